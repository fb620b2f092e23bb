/*
 * Builds a static map from the launching intent's extras. Each known position becomes a marker,
 * and the camera centres on the car. A label under the map joins the online state, the position
 * source and the time: with "mynavi" true and any source other than "station", it reads "GPS定位"
 * followed by two spaces and the time. Nothing updates after onCreate. The MapView runs by having
 * each activity lifecycle call forwarded to it.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.utils.ToastUtil;

/**
 * 车辆位置: the car (tracker GPS coordinates "latitude"/"longitude", converted like the home map)
 * and the phone ("la"/"lo") on the map, with the fix time and source. On a base-station fix the
 * last GPS fix ("localStatelatitude"/"localStatelongitude") is marked too. The title's right
 * button opens the track history.
 */
public class MyNaviActivity extends BaseActivity implements View.OnClickListener {
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_my_navi);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.my_navi_route_map);
        mMapView.onCreate(savedInstanceState);
        AMap aMap = mMapView.getMap();

        Intent intent = getIntent();
        String localState = intent.getStringExtra("localState");
        // Missing extras default to 0.0, which convert treats as absent. In that case there is no
        // car marker and the camera stays where the map starts.
        LatLng car = convert(intent.getDoubleExtra("latitude", 0.0), intent.getDoubleExtra("longitude", 0.0));
        if (car != null) {
            aMap.addMarker(new MarkerOptions().position(car).icon(BitmapDescriptorFactory.fromResource(R.mipmap.carposition)));
            // Zoom 16, with no tilt and no bearing.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(car, 16, 0, 0)));
        }
        double la = intent.getDoubleExtra("la", 0.0);
        double lo = intent.getDoubleExtra("lo", 0.0);
        // Phone coordinates are drawn as given, without conversion. Both values being zero means
        // none were passed.
        if (la != 0.0 || lo != 0.0) {
            aMap.addMarker(new MarkerOptions().position(new LatLng(la, lo)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.userposition)));
        }
        if ("station".equals(localState)) {
            try {
                // These arrive as strings. A missing or non-numeric one makes parseDouble throw,
                // and the catch leaves only the other markers.
                LatLng gps = convert(Double.parseDouble(intent.getStringExtra("localStatelatitude")),
                        Double.parseDouble(intent.getStringExtra("localStatelongitude")));
                if (gps != null) {
                    aMap.addMarker(new MarkerOptions().position(gps).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_car)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((TextView) findViewById(com.valrerel.common.R.id.time)).setText(
                (intent.getBooleanExtra("mynavi", false) ? "" : "车辆离线  ")
                        + ("station".equals(localState) ? "基站定位" : "GPS定位")
                        + "  " + intent.getStringExtra("time"));
    }

    /** Tracker (GPS) coordinates to the map's, as MainActivity converts them; null for no fix. */
    private LatLng convert(double latitude, double longitude) {
        if (latitude == 0.0 && longitude == 0.0) {
            return null;
        }
        CoordinateConverter converter = new CoordinateConverter(this);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(latitude, longitude));
        return converter.convert();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // TRAIL is read when the button is tapped, not when the screen opens.
                if (MyApplication.TRAIL) {
                    startActivity(new Intent(this, Trajectoryactivity.class));
                } else {
                    ToastUtil.show(this, "您不具查看轨迹权限");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView needs each activity lifecycle call forwarded to it. This includes
        // onCreate with the saved bundle and onSaveInstanceState, which stores the map's own
        // state.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
