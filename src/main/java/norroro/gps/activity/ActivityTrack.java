/*
 * Live tracking screen for one vehicle on an AMap map. onCreate binds the views, sets up the map
 * and two GPS coordinate converters, and plots the starting point from the launching intent. It
 * then registers SportReceiver. Each broadcast updates the fix time at once. One second later it
 * posts the new position to handler, unless the fix time equals the last one seen. handler
 * converts the fix and moves the car marker and camera. It also leaves a track dot at the previous
 * spot, redraws the route through every point so far and adds the new segment's length to the
 * running mileage.
 */
package norroro.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;

public class ActivityTrack extends BaseActivity {

    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.now_speed)
    TextView mNowSpeed;
    @Bind(R.id.now_state)
    TextView mNowState;
    @Bind(R.id.mileage)
    TextView mMileage;
    @Bind(R.id.locationtime)
    TextView mLocationtime;

    /**
     * Both converters take raw GPS coordinates. coordinateConverter handles the live fixes and the
     * first point, and coordinateConverter1 converts the start point again on every update.
     */
    private CoordinateConverter coordinateConverter, coordinateConverter1;
    private AMap aMap;
    /**
     * TOAST7 carries a new position to handler, and TOAST carries only a new fix time; the
     * receiver sends TOAST as the literal 10.
     */
    private static final int TOAST7 = 70;
    private static final int TOAST = 10;
    private MapView mMapView;
    private UiSettings mUiSettings;
    private Marker marker1, marker2, maker4, maker5;
    /**
     * Last converted position. handler places the track dot here before moving it to the new fix.
     */
    LatLng now_latlng;
    /**
     * Raw start coordinates from the intent, kept so every update can redraw the start marker.
     */
    double latitude1, longitude1;
    private Polyline polyline;
    /**
     * Alldistance is the running total in metres. Alldistance1 is the displayed value: kilometres
     * above 1000 m, metres otherwise.
     */
    double Alldistance = 0.0;
    double Alldistance1 = 0.0;
    double distance;
    /**
     * Every converted point in arrival order, starting with the intent's position; the route line
     * is always drawn through the whole list.
     */
    final List<LatLng> list = new ArrayList<>();
    /**
     * Fix time of the last plotted position, seeded from the intent's time extra, which may be
     * null.
     */
    String mOldTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_rack);
        // bind must run before mTitle is used below, and mMapView.onCreate must run before init
        // asks the view for its AMap.
        ButterKnife.bind(this);
        mMapView = (MapView) findViewById(R.id.my_navi_route_map);
        mMapView.onCreate(savedInstanceState);
        mTitle.setText("正在追踪中");
        // init comes before inView, which needs aMap and coordinateConverter. The receiver is
        // registered last, so no position reaches handler before list and now_latlng hold the
        // first point.
        init();
        inView();
        registerReceiver(SportReceiver, makeFilter());
    }

    private void inView() {
        // The displayed time drops the first six characters, so substring(6) needs at least six of
        // them.
        mOldTime = getIntent().getStringExtra("time");
        if (mOldTime != null && !mOldTime.equals("")) {
            mLocationtime.setText("" + mOldTime.substring(6));
        }
        // Missing coordinates default to 0, which plots the start at latitude 0, longitude 0.
        latitude1 = getIntent().getDoubleExtra("latitude", 0);
        longitude1 = getIntent().getDoubleExtra("longitude", 0);
        LatLng latLng1 = new LatLng(latitude1, longitude1);
        // coord followed by convert moves the raw GPS point into the map's coordinate system; only
        // the converted point goes into list and now_latlng.
        coordinateConverter.coord(latLng1);//需要转换的坐标点
        LatLng latLng4 = coordinateConverter.convert();
        // Zoom 16 with tilt and bearing of 30, the same camera used for every later fix.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng4, 16, 30, 30)));
        marker2 = aMap.addMarker(new MarkerOptions().position(latLng4).icon((BitmapDescriptorFactory.fromResource(R.mipmap.red_car))));
        list.add(latLng4);
        now_latlng = latLng4;
    }

    private void init() {
        // Only the first call fetches the AMap, and mMapView must already have had onCreate.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
         /*控制缩放按钮的显示与隐藏*/
        mUiSettings.setZoomControlsEnabled(false);
        coordinateConverter = new CoordinateConverter(this);
        coordinateConverter1 = new CoordinateConverter(this);
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter1.from(CoordinateConverter.CoordType.GPS);
    }

    private IntentFilter makeFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SPORT_STATE);
        return intentFilter;
    }

    @OnClick(R.id.title_left)
    void left() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view has to see each lifecycle call. Unregistering here pairs with the
        // registration in onCreate.
        mMapView.onDestroy();
        unregisterReceiver(SportReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    /**
     * Skips a null map or update and swallows any exception from moveCamera, so a failed camera
     * move never stops the marker work that follows it.
     */
    private void changeCamera(CameraUpdate update) {
        try {
            if (aMap != null && update != null) {
                aMap.moveCamera(update);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver SportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (ACTION_SPORT_STATE.equals(intent.getAction())) {
                // latitude, longitude and sportState are read now; newtime, localState and speed
                // are read later inside the delayed task from the same intent.
                final String latitude = intent.getStringExtra("latitude");//纬度
                final String longitude = intent.getStringExtra("longitude");//经度
                final String sportState = intent.getStringExtra("sport_STATE");//当前车的状态值 0：静止，其他：运动
                // The position update waits one second, while the fix-time message below goes out
                // at once, so the time text changes before the map does.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String newtime = intent.getStringExtra("newtime");
                        String localState = intent.getStringExtra("localState");
                        String speed = intent.getStringExtra("speed");
                        // A sport_STATE of "0" shows stationary; any other value shows moving.
                        if (sportState.equals("0")) {
                            mNowState.setText("当前状态: 静止中");
                        } else {
                            mNowState.setText("当前状态: 运动中");
                        }
                        System.out.println("setInstructMain时间： " + "旧时间 " + mOldTime + " 新时间： " + newtime + "  " + latitude + " " + longitude);
                        // If newtime equals mOldTime the fix is skipped; a first or different time
                        // sends TOAST7 and becomes the new mOldTime.
                        if (mOldTime == null || !mOldTime.equals(newtime)) { //时间
                            Message message = handler.obtainMessage(TOAST7);
                            Bundle b1 = new Bundle();
                            b1.putString("latitude", latitude);
                            b1.putString("longitude", longitude);
                            b1.putString("localState", localState);
                            b1.putString("speed", speed);
                            message.setData(b1);
                            message.sendToTarget();
                            mOldTime = newtime;

                        }

                    }
                }, 1 * 1000);

            }

            // 推送的定位时间
            String newtime = intent.getStringExtra("newtime");
            // Sent for every broadcast, independent of the time check above, so the shown fix time
            // updates even when the position is skipped.
            Message message = handler.obtainMessage(10);
            Bundle b1 = new Bundle();
            b1.putString("newtime", newtime);
            message.setData(b1);
            message.sendToTarget();
            System.out.println("是否不走这里");
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so both cases update views on
     * that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TOAST7:
                    Bundle b1 = msg.getData();
                    String latitude = b1.getString("latitude");
                    String longitude = b1.getString("longitude");
                    String speed = b1.getString("speed");
                    // Speed is rounded to a whole number, for example "42.6" shows as 43 km/h.
                    mNowSpeed.setText("当前车速: " + new DecimalFormat("0").format(Double.parseDouble(speed)) + " km/h");//当前车速
                    LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                    coordinateConverter.coord(latLng);
                    LatLng desLatLng = coordinateConverter.convert();
                    // The dot goes at the previous position before now_latlng advances. It is
                    // kept, so one stays at every visited point.
                    maker4 = aMap.addMarker(new MarkerOptions().position(now_latlng).visible(true).icon
                            (BitmapDescriptorFactory.fromResource(R.mipmap.trackingpoints)));
                    now_latlng = desLatLng;
                    // Removes the previous car icon before a new one is added at desLatLng.
                    if (marker2 != null) {
                        marker2.destroy();
                    }

                    changeCamera(CameraUpdateFactory
                            .newCameraPosition(new CameraPosition(desLatLng, 16, 30, 30)));
                    marker2 = aMap.addMarker(new MarkerOptions().position(desLatLng).icon((BitmapDescriptorFactory.fromResource(R.mipmap.red_car))));
                    System.out.println("获取的位置; " + desLatLng);
                    list.add(desLatLng);
                    // Each update draws a new polyline through the whole list, so the third fix
                    // draws through three points.
                    polyline = aMap.addPolyline(new PolylineOptions().addAll(list).width(6).color(getResources().getColor(
                            R.color.pickerview_timebtn_nor)));
                    // The start marker is rebuilt on every update from latitude1 and longitude1
                    // through coordinateConverter1.
                    if (maker5 != null) {
                        maker5.destroy();
                    }
                    LatLng latLng11 = new LatLng(latitude1, longitude1);
                    System.out.println("获取的位置latLng1" + latLng11);
                    coordinateConverter1.coord(latLng11);
                    LatLng latLng1 = coordinateConverter1.convert();
                    maker5 = aMap.addMarker(new MarkerOptions().position(latLng1).visible(true).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qidian)));
                    // marker2 now sits at the new point and maker4 at the previous one, so
                    // distance is the straight-line length in metres of the latest segment.
                    distance = AMapUtils.calculateLineDistance(marker2.getPosition(), maker4.getPosition());
                    Alldistance += distance;
                    System.out.println("Alldistance" + Alldistance);
                    // Totals above 1000 m show in km with one decimal, so 2340 m shows as 2.3 km.
                    // Totals up to and including 1000 m show as truncated whole metres, so 999.7 m
                    // shows as 999 m.
                    if (Alldistance > 1000) {
                        Alldistance1 = Alldistance / 1000;
                        mMileage.setText("行驶里程: " + new DecimalFormat("0.0").format(Alldistance1) + " km");
                    } else {
                        Alldistance1 = Alldistance;
                        int mOldState = new Double(Alldistance1).intValue();
                        mMileage.setText("行驶里程: " + mOldState + " m");
                    }

                    break;
                case TOAST:
                    String newtime = msg.getData().getString("newtime");
                    // A null or empty time leaves the text unchanged; any other time loses its
                    // first six characters, as in inView.
                    if (newtime != null && !newtime.equals("")) {
                        mLocationtime.setText("" + newtime.substring(6));
                    }
                    break;

            }
        }
    };

}
