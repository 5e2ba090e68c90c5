// Stand-in for the AMap (old location API) LocationManagerProxy, written from the app's callers. There is no
// location service here: each request posts one AMapLocation at the configured device location (see
// AMapLocation) to the listener through a main-looper Handler.
package com.amap.api.location;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationManagerProxy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object[]> pending = new ArrayList<Object[]>(); // {listener, runnable}

    public static LocationManagerProxy getInstance(Activity activity) { return new LocationManagerProxy(); }

    public void setGpsEnable(boolean enable) {}

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        post(provider, listener);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        post(provider, listener);
    }

    public void removeUpdates(AMapLocationListener listener) {
        for (Iterator<Object[]> it = pending.iterator(); it.hasNext(); ) {
            Object[] p = it.next();
            if (p[0] == listener) {
                handler.removeCallbacks((Runnable) p[1]);
                it.remove();
            }
        }
    }

    public void destory() {
        for (Object[] p : pending) handler.removeCallbacks((Runnable) p[1]);
        pending.clear();
    }

    private void post(final String provider, final AMapLocationListener listener) {
        if (listener == null) return;
        final Object[] entry = new Object[2];
        Runnable r = new Runnable() {
            @Override public void run() {
                pending.remove(entry);
                listener.onLocationChanged(new AMapLocation(provider));
            }
        };
        entry[0] = listener;
        entry[1] = r;
        pending.add(entry);
        handler.post(r);
    }
}
