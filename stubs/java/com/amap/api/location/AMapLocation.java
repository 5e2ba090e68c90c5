// Stand-in for the AMap (old location API) AMapLocation, written from the app's callers. The device location
// comes from a setting: system properties stub.location.city, .province, .lat, .lng (default Nanjing).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final String city;
    private final String province;

    /** A fix at the configured device location, reported by the given provider. */
    public AMapLocation(String provider) {
        super(provider);
        city = System.getProperty("stub.location.city", "南京市");
        province = System.getProperty("stub.location.province", "江苏省");
        setLatitude(number("stub.location.lat", 32.06));
        setLongitude(number("stub.location.lng", 118.79));
        setTime(System.currentTimeMillis());
    }

    private static double number(String key, double def) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public String getCity() { return city; }

    public String getProvince() { return province; }

    public AMapLocException getAMapException() { return new AMapLocException(0); }
}
