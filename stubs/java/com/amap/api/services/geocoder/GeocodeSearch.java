// Stand-in for the AMap geocoding search, written from the app's callers. No map service here: a reverse
// geocode answers (code 0, on the main looper) with the configured device location's province and city,
// from system properties stub.location.province and stub.location.city (default 江苏省, 南京市).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {}

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        if (l == null) return;
        String city = System.getProperty("stub.location.city", "南京市");
        String province = System.getProperty("stub.location.province", "江苏省");
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(province + city, city));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() { l.onRegeocodeSearched(result, 0); }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);
        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
