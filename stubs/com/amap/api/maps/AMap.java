// Stand-in for AMap's map SDK: com.amap.api.maps.AMap, the map of a MapView. It draws nothing; it
// keeps the markers, lines and camera the app sets (getMapScreenMarkers, getPolylines,
// getCameraPosition read them back), and runs its own-position layer: with a LocationSource set and
// the layer enabled it activates the source (again on MapView.onResume, deactivating it on
// onPause) and keeps the fixes the source hands it; with LOCATION_TYPE_LOCATE the camera follows them.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polyline> mPolylines = new ArrayList<Polyline>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private boolean mLocating;
    private int mMyLocationType = LOCATION_TYPE_LOCATE;
    private Location mMyLocation;
    private OnMarkerClickListener mOnMarkerClickListener;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.applyTo(mCamera);
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        return marker;
    }

    /** Adds the markers; with moveToCenter the camera looks at the middle of their extent. */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (MarkerOptions o : options) {
            Marker marker = addMarker(o);
            added.add(marker);
            LatLng p = marker.getPosition();
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLon = Math.min(minLon, p.longitude);
            maxLon = Math.max(maxLon, p.longitude);
        }
        if (moveToCenter && !added.isEmpty()) {
            LatLng centre = new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
            mCamera = new CameraPosition(centre, mCamera.zoom, mCamera.tilt, mCamera.bearing);
        }
        return added;
    }

    public List<Marker> getMapScreenMarkers() {
        // Returns every marker added, on screen or not, whereas AMap gives only the markers in the
        // visible part of the map.
        return new ArrayList<Marker>(mMarkers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        mPolylines.add(line);
        return line;
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(mPolylines);
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // The listener is only kept: with nothing drawn no tap ever reaches it, whereas AMap calls
        // it when a marker is tapped.
        mOnMarkerClickListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        stopLocating();
        mLocationSource = source;
        if (mMyLocationEnabled) {
            startLocating();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (enabled) {
            startLocating();
        } else {
            stopLocating();
        }
    }

    public void setMyLocationType(int type) {
        mMyLocationType = type;
    }

    /** The stand-in map draws nothing, so the style is not kept. */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    /** The last fix the location source handed the map, or null. */
    public Location getMyLocation() {
        return mMyLocation;
    }

    void onResume() {
        if (mMyLocationEnabled) {
            startLocating();
        }
    }

    void onPause() {
        stopLocating();
    }

    private void startLocating() {
        if (mLocationSource != null && !mLocating) {
            mLocating = true;
            mLocationSource.activate(mMyLocationLayer);
        }
    }

    private void stopLocating() {
        if (mLocating) {
            mLocating = false;
            mLocationSource.deactivate();
        }
    }

    private final LocationSource.OnLocationChangedListener mMyLocationLayer = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            mMyLocation = location;
            if (mMyLocationType == LOCATION_TYPE_LOCATE) {
                LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
                mCamera = new CameraPosition(here, mCamera.zoom, mCamera.tilt, mCamera.bearing);
            }
        }
    };
}
