package cn.dalvinia.lemonheart.component.gaodeMap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;

/**
 * Holds the map view. context must be an Activity, since getActivity casts it.
 */
public class GaodeMap {

	protected Context context = null;

	protected MapView mapView = null;
	protected AMap aMap = null;

	public GaodeMap() {

	}

	public void init(Bundle savedInstanceState) {
		mapView = new MapView(getActivity());
		mapView.onCreate(savedInstanceState);

		// A new MapView is made on every call, but an existing aMap is kept.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
	}

	protected Activity getActivity() {
		return (Activity) context;
	}

	protected void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

}
