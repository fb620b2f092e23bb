// Stand-in for AMap's location SDK (old 1.x API): com.amap.api.location.AMapLocationListener, the
// listener of LocationManagerProxy; it is also an Android LocationListener.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
