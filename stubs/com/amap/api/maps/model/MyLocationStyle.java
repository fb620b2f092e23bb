// Stand-in for AMap's map SDK: com.amap.api.maps.model.MyLocationStyle, how the map shows the
// phone's own position (the stand-in map draws nothing, so nothing of it is kept).
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
