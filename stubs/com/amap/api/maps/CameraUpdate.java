// Stand-in for AMap's map SDK: com.amap.api.maps.CameraUpdate, a change of where the map looks.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    private final CameraPosition mPosition;
    private final float mZoom;

    /** To position, or (position null) to zoom level zoom where the map looks now. */
    CameraUpdate(CameraPosition position, float zoom) {
        mPosition = position;
        mZoom = zoom;
    }

    CameraPosition applyTo(CameraPosition now) {
        return mPosition != null ? mPosition : new CameraPosition(now.target, mZoom, now.tilt, now.bearing);
    }
}
