// Stand-in for the AMap 2D map UiSettings, written from the app's callers; there is no map drawing here.
package com.amap.api.maps2d;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {}
}
