// Stand-in for AMap's map SDK: com.amap.api.maps.model.BitmapDescriptor, an icon (the stand-in map draws none).
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
