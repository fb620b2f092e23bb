// Stand-in for AMap's map SDK: com.amap.api.maps.model.Marker, a marker the map keeps until it is
// destroyed or the map cleared.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final MarkerOptions mOptions;
    private final List<Marker> mOnMap;

    /** A marker kept in onMap, the list of the map it is on. */
    public Marker(MarkerOptions options, List<Marker> onMap) {
        mOptions = options;
        mOnMap = onMap;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }

    public boolean isVisible() {
        return mOptions.mVisible;
    }

    /** The stand-in map draws no info window. */
    public void showInfoWindow() {
    }

    public void destroy() {
        mOnMap.remove(this);
    }
}
