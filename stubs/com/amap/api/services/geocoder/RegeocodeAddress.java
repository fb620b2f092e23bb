// Stand-in for AMap's search SDK: com.amap.api.services.geocoder.RegeocodeAddress, the address found.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String mFormatAddress;

    RegeocodeAddress(String formatAddress) {
        mFormatAddress = formatAddress;
    }

    /** The whole address as one line, or null when none was found. */
    public String getFormatAddress() {
        return mFormatAddress;
    }
}
