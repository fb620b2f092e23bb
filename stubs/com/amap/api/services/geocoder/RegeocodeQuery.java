// Stand-in for AMap's search SDK: com.amap.api.services.geocoder.RegeocodeQuery, a reverse-geocoding
// request: a point, a search radius in metres and the point's coordinate system (GeocodeSearch.AMAP,
// else GPS).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint mPoint;
    final String mLatLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mLatLonType = latLonType;
    }
}
