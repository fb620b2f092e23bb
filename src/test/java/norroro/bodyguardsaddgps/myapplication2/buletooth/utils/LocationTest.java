package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The phone's fix, set on Android's LocationManager, reaches the AMap listeners (LocationUtils' way in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationTest {

    @Test
    public void aFixSetOnTheLocationManagerReachesTheAMapListenerInMapCoordinates() {
        Context app = RuntimeEnvironment.getApplication();
        final AMapLocation[] got = new AMapLocation[1];
        LocationManagerProxy.getInstance(app).requestLocationData(LocationProviderProxy.AMapNetwork, 5, 15,
                new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        got[0] = location;
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                });

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(got[0]);
        LatLng onMap = new CoordinateConverter(app).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(30.25, 120.15)).convert();
        assertEquals(onMap.latitude, got[0].getLatitude(), 1e-9);
        assertEquals(onMap.longitude, got[0].getLongitude(), 1e-9);
        assertEquals(0, got[0].getAMapException().getErrorCode());
    }
}
