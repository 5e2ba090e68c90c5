// Stand-in for the AMap 2D map MyLocationStyle, written from the app's callers; there is no map drawing here.
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    public MyLocationStyle strokeColor(int color) { return this; }
    public MyLocationStyle radiusFillColor(int color) { return this; }
    public MyLocationStyle strokeWidth(float width) { return this; }
}
