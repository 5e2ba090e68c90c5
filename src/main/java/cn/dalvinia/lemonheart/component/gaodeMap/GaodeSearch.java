package cn.dalvinia.lemonheart.component.gaodeMap;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only reverse-geocode results reach IGaodeSearchListener. Other searches end in toasts or are
 * dropped. context must be an Activity.
 */
public class GaodeSearch implements GeocodeSearch.OnGeocodeSearchListener,
		PoiSearch.OnPoiSearchListener {

	private GeocodeSearch geoSearch;
	private PoiSearch poiSearch;

	private Context context;
	private IGaodeSearchListener searchListener;

	public GaodeSearch(Context context) {
		this.context = context;
	}

	/**
	 * Must run before startGeoSearch, which uses geoSearch.
	 */
	public void init(IGaodeSearchListener searchListener) {
		this.searchListener = searchListener;
		geoSearch = new GeocodeSearch(getActivity());
		geoSearch.setOnGeocodeSearchListener(this);

		poiSearch = new PoiSearch(getActivity(), null);
		poiSearch.setOnPoiSearchListener(this);
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiitemDetail, int code) {
		if (checkResultCode(code)) {
			if (!checkResult(poiitemDetail))
				return;
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int code) {
		if (checkResultCode(code)) {
			if (!checkResult(result))
				return;

			ArrayList<PoiItem> pois = result.getPois();

			List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
			int i = 0;
			for (PoiItem item : pois) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", item.getTitle());
				map.put("detail", item.getSnippet());
				map.put("lat", item.getLatLonPoint().getLatitude());
				map.put("lon", item.getLatLonPoint().getLongitude());
				listItem.add(map);
				i++;
			}
			showToast(String.valueOf(i));
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int code) {
		if (checkResultCode(code)) {
			if (!checkResult(result))
				return;

			List<GeocodeAddress> address = result.getGeocodeAddressList();
			for (GeocodeAddress geocodeAddress : address) {
				geocodeAddress.getFormatAddress();
			}

		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int code) {
		if (checkResultCode(code)) {
			if (!checkResult(result))
				return;
			// Address and city come from the same reverse-geocode result.
			String address = result.getRegeocodeAddress().getFormatAddress();
			searchListener.onRegeocodeSearched(address, result
					.getRegeocodeAddress().getCity());

		}
	}

	/**
	 * 0 is success. 27 and 32 get their own messages and any other code a generic one; every
	 * non-zero code returns false.
	 */
	private boolean checkResultCode(int code) {
		if (code == 0)
			return true;
		else if (code == 27)
			showToast("网络故障");
		else if (code == 32)
			showToast("秘钥错误");
		else
			showToast("其他错误");
		return false;
	}

	private boolean checkResult(Object result) {
		if (result == null) {
			showToast("未搜索到结果");
			return false;
		}
		return true;
	}

	private Activity getActivity() {
		return (Activity) context;
	}

	private void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	public void startGeoSearch(AMapLocation aMapLocation) {
		// Looks up 1000 m around the fix. Only AMapNetwork and GPS fixes start a query; other
		// providers are ignored.
		if (aMapLocation.getProvider().equals(LocationProviderProxy.AMapNetwork)) {
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
					aMapLocation.getLatitude(), aMapLocation.getLongitude()),
					1000, GeocodeSearch.AMAP);
			geoSearch.getFromLocationAsyn(query);
		}
		if (aMapLocation.getProvider().equals(LocationManager.GPS_PROVIDER)) {
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
					aMapLocation.getLatitude(), aMapLocation.getLongitude()),
					1000, GeocodeSearch.GPS);
			geoSearch.getFromLocationAsyn(query);
		}

	}

}
