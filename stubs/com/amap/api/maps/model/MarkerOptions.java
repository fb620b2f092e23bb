// Stand-in for AMap's map SDK: com.amap.api.maps.model.MarkerOptions, what a marker is made from.
// The stand-in map draws nothing, so only the position and visibility are kept.
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng mPosition;
    boolean mVisible = true;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
