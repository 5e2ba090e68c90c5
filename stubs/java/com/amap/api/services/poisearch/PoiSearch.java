// Stand-in for the AMap POI search, written from the app's callers. No map service here; the app only builds
// it and sets the listener (it starts no POI search), so nothing is ever reported.
package com.amap.api.services.poisearch;

import android.content.Context;

public class PoiSearch {
    public PoiSearch(Context context, Query query) {}

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {}

    public static class Query {
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);
        void onPoiItemDetailSearched(PoiItemDetail detail, int code);
    }
}
