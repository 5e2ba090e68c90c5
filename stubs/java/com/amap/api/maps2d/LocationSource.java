// Stand-in for the AMap 2D map LocationSource, written from the app's callers.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);
    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
