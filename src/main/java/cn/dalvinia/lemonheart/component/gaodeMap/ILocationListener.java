package cn.dalvinia.lemonheart.component.gaodeMap;

import com.amap.api.location.AMapLocation;

public interface ILocationListener {
	/**
	 * Gets each non-null AMap fix while the location source is active.
	 */
	void onLocationChanged(AMapLocation amapLocation);
}
