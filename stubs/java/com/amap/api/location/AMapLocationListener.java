// Stand-in for the AMap (old location API) AMapLocationListener, written from the app's callers.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
