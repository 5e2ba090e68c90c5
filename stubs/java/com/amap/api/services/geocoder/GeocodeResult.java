// Stand-in for the AMap search GeocodeResult, written from the app's callers.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    public GeocodeResult(List<GeocodeAddress> addresses) { this.addresses = addresses; }

    public List<GeocodeAddress> getGeocodeAddressList() { return addresses; }
}
