// Stand-in for AMap's location SDK (old 1.x API): com.amap.api.location.LocationProviderProxy, the
// name of AMap's network ("lbs") positioning.
package com.amap.api.location;

public class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";
}
