// Stand-in for AMap's map SDK: com.amap.api.maps.LocationSource, what feeds the map's own-position
// layer; the map activates it (AMap.setMyLocationEnabled, MapView.onResume) and deactivates it.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
