// Stand-in for AMap's location SDK (old 1.x API): com.amap.api.location.LocationManagerProxy.
// The fixes are the phone's own, handed on from Android's LocationManager (its gps and network
// providers; on a request the freshest last known fix comes first), so a run or a test sets them
// there (Robolectric's ShadowLocationManager). Each reaches the listener on the main looper as an
// AMapLocation in AMap's map coordinates (GCJ-02 inside China, like AMap's own fixes), with its
// city, district, road and address from Android's Geocoder ("" where it knows none).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static LocationManagerProxy sInstance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, LocationListener> mListeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One shared manager per application until it is destroyed. */
    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new LocationManagerProxy(context);
        }
        return sInstance;
    }

    /**
     * The provider argument is ignored and both Android providers are asked, whereas AMap's proxy
     * locates with the provider named, such as its "lbs" network positioning.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        request(minTime, minDistance, listener);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        request(minTime, minDistance, listener);
    }

    /** The phone's fixes come from all its providers either way. */
    public void setGpsEnable(boolean enable) {
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = mListeners.remove(listener);
        if (forward != null) {
            mLocationManager.removeUpdates(forward);
        }
    }

    public void destroy() {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(mListeners.keySet())) {
            removeUpdates(listener);
        }
        synchronized (LocationManagerProxy.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public void destory() {
        destroy();
    }

    private void request(long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        final LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAMapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        mListeners.put(listener, forward);
        Location last = null;
        for (String provider : PROVIDERS) {
            if (mLocationManager.getAllProviders().contains(provider)) {
                mLocationManager.requestLocationUpdates(provider, minTime, minDistance, forward, Looper.getMainLooper());
                Location known = mLocationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        }
        if (last != null) {
            final Location fix = last;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListeners.get(listener) == forward) {
                        forward.onLocationChanged(fix);
                    }
                }
            });
        }
    }

    private AMapLocation toAMapLocation(Location location) {
        AMapLocation fix = new AMapLocation(location);
        LatLng onMap = new CoordinateConverter(mContext).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(location.getLatitude(), location.getLongitude())).convert();
        fix.setLatitude(onMap.latitude);
        fix.setLongitude(onMap.longitude);
        try {
            List<Address> found = Geocoder.isPresent()
                    ? new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1) : null;
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                fix.mCity = orEmpty(a.getLocality());
                fix.mDistrict = orEmpty(a.getSubLocality());
                fix.mRoad = orEmpty(a.getThoroughfare());
                fix.mAddress = orEmpty(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
            }
        } catch (IOException e) {
            // No address for this fix.
        }
        return fix;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
