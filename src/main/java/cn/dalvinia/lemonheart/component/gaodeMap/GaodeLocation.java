package cn.dalvinia.lemonheart.component.gaodeMap;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.MyLocationStyle;

/**
 * GPS on/off is tracked with the platform LocationManager. The fixes themselves come from the AMap
 * network provider and go to the map's blue dot and to ILocationListener.
 */
public class GaodeLocation extends GaodeMap implements AMapLocationListener,
		LocationSource {
	private OnLocationChangedListener mListener = null;
	private AMapLocation aMapLocation = null;
	private LocationManagerProxy locationManager = null;
	private LocationManager locManager;
	private ILocationListener locationListener;

	private boolean isGPSLocationComplete = false;
	private boolean isGPSOpened = false;

	/**
	 * At least 30 000 ms and 60 m between updates, for both managers.
	 */
	private int locationMineTime = 30 * 1000;
	private int locationMineDistance = 60;

	public GaodeLocation(Context context) {
		this.context = context;

	}

	/**
	 * Must run before startlLocation, because setUpMap needs the aMap created by super.init.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		initGPS();

	}

	public void startlLocation(ILocationListener locationListener) {
		this.locationListener = locationListener;
		setUpMap();
	}

	private void initGPS() {
		locManager = (LocationManager) getActivity().getSystemService(
				Context.LOCATION_SERVICE);
		isGPSOpened = locManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Removing first keeps a repeated init from registering twice.
		locManager.removeUpdates(this);
		locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				locationMineTime, locationMineDistance, this);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if (status == LocationProvider.AVAILABLE) {// 开启
			// Requests again once when GPS becomes available. The flag then blocks more requests
			// until onProviderEnabled clears it.
			if (!isGPSLocationComplete) {
				requestLocation();
			}
			isGPSLocationComplete = true;
		}

	}

	@Override
	public void onProviderEnabled(String provider) {
		// The flag keeps repeated callbacks from toasting again.
		if (!isGPSOpened)
			showToast("GPS开启");
		isGPSOpened = true;
		isGPSLocationComplete = false;

	}

	@Override
	public void onProviderDisabled(String provider) {
		if (isGPSOpened)
			showToast("GPS关闭");
		isGPSOpened = false;

	}

	/**
	 * Platform fixes are ignored; this listener is only used for GPS status and provider changes.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes arriving after deactivate are dropped. locationListener must have been set by
		// startlLocation first.
		if (mListener != null && aLocation != null) {
			aMapLocation = aLocation;
			mListener.onLocationChanged(aLocation);// 显示系统定位小蓝点
			locationListener.onLocationChanged(aLocation);
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// One proxy per activation; deactivate destroys it and nulls it, so the next activate
		// makes a new one.
		if (locationManager == null) {
			locationManager = LocationManagerProxy.getInstance(getActivity());
			locationManager.setGpsEnable(true);
			requestLocation();
		}

	}

	@Override
	public void deactivate() {
		mListener = null;
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
		}
		locationManager = null;

	}

	private void setUpMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// Alpha 0 makes the accuracy circle's stroke and fill invisible.
		myLocationStyle.strokeColor(Color.argb(0, 78, 208, 250));
		myLocationStyle.radiusFillColor(Color.argb(0, 222, 238, 240));
		myLocationStyle.strokeWidth(0.1f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	/**
	 * Needs activate to have made locationManager. The toast reports GPS state, but the request
	 * always goes to AMapNetwork.
	 */
	private void requestLocation() {
		isGPSLocationComplete = false;
		locationManager.removeUpdates(this);
		if (!isGPSOpened)
			showToast("GPS未开启，正在进行网络定位");
		else
			showToast("GPS已开启，正在进行GPS定位");
		locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork,
				locationMineTime, locationMineDistance, this);
	}

	public void refreshLocation() {
		requestLocation();
	}

	public final void openGPS(Context context) {
		Intent GPSIntent = new Intent();  
		GPSIntent.setClassName("com.android.settings",  
		"com.android.settings.widget.SettingsAppWidgetProvider");  
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");  
		GPSIntent.setData(Uri.parse("custom:3"));  
		try {  
		PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();  
		} catch (PendingIntent.CanceledException e) {  
		e.printStackTrace();  
		}  
	}
}
