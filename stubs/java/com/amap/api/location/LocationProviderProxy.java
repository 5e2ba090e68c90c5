// Stand-in for the AMap (old location API) LocationProviderProxy, written from the app's callers.
package com.amap.api.location;

public class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";
}
