// Stand-in for AMap's map SDK: com.amap.api.maps.model.Polyline, a line the map keeps until it is cleared.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<LatLng> mPoints;

    public Polyline(PolylineOptions options) {
        mPoints = new ArrayList<LatLng>(options.mPoints);
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
