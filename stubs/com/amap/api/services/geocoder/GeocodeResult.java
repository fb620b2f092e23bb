// Stand-in for AMap's search SDK: com.amap.api.services.geocoder.GeocodeResult (the app asks for no
// forward geocoding, so none is ever made).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
