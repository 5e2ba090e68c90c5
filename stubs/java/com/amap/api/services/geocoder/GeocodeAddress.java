// Stand-in for the AMap search GeocodeAddress, written from the app's callers.
package com.amap.api.services.geocoder;

public class GeocodeAddress {
    private final String formatAddress;

    public GeocodeAddress(String formatAddress) { this.formatAddress = formatAddress; }

    public String getFormatAddress() { return formatAddress; }
}
