// Stand-in for the AMap 2D MapView, written from the app's callers: a plain View (no map tiles here).
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class MapView extends View {
    private final AMap map = new AMap();

    public MapView(Context context) { super(context); }

    public void onCreate(Bundle savedInstanceState) {}

    public AMap getMap() { return map; }
}
