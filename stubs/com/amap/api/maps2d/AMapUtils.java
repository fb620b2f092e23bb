// Stand-in for AMap's 2D map SDK: com.amap.api.maps2d.AMapUtils; the distance is computed (great
// circle), the same as com.amap.api.maps.AMapUtils.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class AMapUtils {
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return com.amap.api.maps.AMapUtils.calculateLineDistance(
                new com.amap.api.maps.model.LatLng(a.latitude, a.longitude),
                new com.amap.api.maps.model.LatLng(b.latitude, b.longitude));
    }
}
