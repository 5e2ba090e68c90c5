// Stand-in for the AMap 2D map controller, written from the app's callers. No map service or tiles here;
// enabling the my-location layer activates the LocationSource as the map would; its fixes
// would only move the my-location dot, which is not drawn.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.MyLocationStyle;

public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private LocationSource source;
    private boolean myLocationEnabled;

    AMap() {}

    public void setMyLocationStyle(MyLocationStyle style) {}

    public void setMyLocationRotateAngle(float angle) {}

    public void setLocationSource(LocationSource source) {
        if (myLocationEnabled && this.source != null) this.source.deactivate();
        this.source = source;
        if (myLocationEnabled && source != null) activate();
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        if (source == null) return;
        if (enabled) activate(); else source.deactivate();
    }

    private void activate() {
        source.activate(new LocationSource.OnLocationChangedListener() {
            @Override public void onLocationChanged(Location location) {}
        });
    }
}
