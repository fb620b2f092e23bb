// Stand-in for AMap's location SDK (old 1.x API): com.amap.api.location.AMapLocation, a fix (an
// Android Location) with its address; see LocationManagerProxy for where both come from.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /**
     * Always code 0 here; AMap's fixes carry a nonzero code when locating fails.
     */
    private final AMapLocException mException = new AMapLocException(0);
    String mCity = "";
    String mDistrict = "";
    String mRoad = "";
    String mAddress = "";

    AMapLocation(Location location) {
        super(location);
    }

    public AMapLocException getAMapException() {
        return mException;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getRoad() {
        return mRoad;
    }

    public String getAddress() {
        return mAddress;
    }
}
