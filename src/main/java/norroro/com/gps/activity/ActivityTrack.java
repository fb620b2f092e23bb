/*
 * Shows a live track of one device on an AMap map. The start point and first position come from
 * the launching Intent. Each ACTION_SPORT_STATE broadcast then updates the status text and, after
 * a one-second delay, posts a new fix to the main-thread handler. The handler converts the GPS fix
 * to map coordinates, moves the car marker and camera, appends the point, redraws the path and
 * adds the step distance to the running mileage. onCreate must call init before inView, and the
 * receiver is registered last so now_latlng is set before any update arrives.
 */
package norroro.com.gps.activity;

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

    /**
     * TOAST carries only a time string and TOAST7 a position fix; they are the what codes
     * handleMessage switches on.
     */
    private static final int TOAST = 10;
    private static final int TOAST7 = 70;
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

    private AMap aMap;
    private MapView mMapView;
    private UiSettings mUiSettings;
    private Marker marker1;
    private Marker marker2;
    /**
     * Invisible marker placed at the previous fix, used only as the far end of the step-distance
     * measurement.
     */
    private Marker maker4;
    /**
     * Both converters translate GPS coordinates; the second one serves only the fixed start point,
     * so its state is kept apart from the live-position converter.
     */
    CoordinateConverter coordinateConverter,coordinateConverter1;
    /**
     * Raw, unconverted start coordinates from the launching Intent, converted again on every
     * update to redraw the start marker.
     */
    double latitude1,longitude1;
    private Marker maker5;
    private Polyline polyline;
    double distance;
    /**
     * Cumulative distance in metres; Alldistance1 holds the same total in whichever unit is being
     * displayed.
     */
    double Alldistance =0.0;
    double Alldistance1 =0.0;
    /**
     * Converted points in arrival order; the path is rebuilt from the whole list on each update.
     */
    final List<LatLng> list = new ArrayList<>();
    /**
     * Converted position of the previous fix; it places maker4 before it is overwritten with the
     * new one.
     */
    LatLng now_latlng;
    /**
     * Time string of the last fix forwarded to the handler; a broadcast carrying the same time
     * does not move the track.
     */
    String mOldTime;
    /**
     * Created on the main thread, so handleMessage can touch views and the map directly.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case TOAST:
                    Bundle bundle = msg.getData();
                    String locationtime = bundle.getString("newtime");
                    // substring(6) drops the first six characters, so a string of exactly six
                    // yields empty text and a shorter one would throw without this guard.
                    if(locationtime != null && locationtime.length() >= 6){
                        mLocationtime.setText(""+locationtime.substring(6));
                    }
                    break;
                case TOAST7:
                    Bundle b = msg.getData();
                    String latitude = b.getString("latitude");
                    String longitude = b.getString("longitude");
                    String speed = b.getString("speed");
                    // A missing, unparseable, NaN or infinite value drops the whole update, so no
                    // marker, path point or distance is recorded from it.
                    if (latitude == null || longitude == null || speed == null) {
                        break;
                    }
                    double latValue;
                    double lngValue;
                    double speedValue;
                    try {
                        latValue = Double.parseDouble(latitude);
                        lngValue = Double.parseDouble(longitude);
                        speedValue = Double.parseDouble(speed);
                    } catch (NumberFormatException e) {
                        break;
                    }
                    if (Double.isNaN(latValue) || Double.isInfinite(latValue)
                            || Double.isNaN(lngValue) || Double.isInfinite(lngValue)
                            || Double.isNaN(speedValue) || Double.isInfinite(speedValue)) {
                        break;
                    }
                    // DecimalFormat("0") rounds to a whole number, e.g. 42.6 shows as "43".
                    mNowSpeed.setText("当前车速: "+ new DecimalFormat("0").format(speedValue) +" km/h");
                    LatLng latLng = new LatLng(latValue,lngValue);
                    coordinateConverter.coord(latLng);
                    LatLng desLatLng = coordinateConverter.convert();
                    // The previous position must be captured before now_latlng is replaced below,
                    // so the distance at the end spans from the old fix to the new one.
                    maker4 = aMap.addMarker(new MarkerOptions()
                            .position(now_latlng)
                            .visible(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.trackingpoints)));
                    now_latlng = desLatLng;
                    // Removes the previous car marker so only one car shows.
                    if(marker2 != null) {
                        marker2.destroy();
                    }
                    changeCamera(CameraUpdateFactory
                            .newCameraPosition(new CameraPosition(desLatLng, 16,
                                    30, 30)));
                    marker2 = aMap.addMarker(new MarkerOptions().position(desLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_car)));
                    System.out.println("获取的位置; "+desLatLng);
                    list.add(desLatLng);
                    polyline = aMap.addPolyline(new PolylineOptions().addAll(list).width(6)
                            .color(getResources().getColor(R.color.pickerview_timebtn_nor)));
                    if(maker5 != null ){
                        maker5.destroy();
                    }
                    // The start marker is rebuilt from the raw start coordinates on each update.
                    LatLng latLng1 = new LatLng(latitude1,longitude1);
                    System.out.println("获取的位置latLng1"+latLng1);
                    coordinateConverter1.coord(latLng1);
                    LatLng desLatLng1 = coordinateConverter1.convert();
                    maker5 = aMap.addMarker(new MarkerOptions()
                            .position(desLatLng1).visible(true)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.qidian)));
                    // Straight-line metres between the new car position and the previous fix; a
                    // fix with no movement adds 0.
                    distance = AMapUtils.calculateLineDistance(marker2.getPosition(), maker4.getPosition());
                    Alldistance+=distance;
                    System.out.println("Alldistance" + Alldistance);
                    // Above 1000 m the total shows in km with one decimal, e.g. 1530.0 gives "1.5
                    // km"; otherwise intValue truncates to whole metres, e.g. 820.7 gives "820 m".
                    if(Alldistance > 1000){
                        Alldistance1 = Alldistance/1000;
                        mMileage.setText("行驶里程: "+new DecimalFormat("0.0").format(Alldistance1)+" km");
                    }else{
                        Alldistance1 = Alldistance;
                        int i = new Double(Alldistance1).intValue();
                        mMileage.setText("行驶里程: "+i+" m");
                    }
                    break;
            }
        }
    };

    /**
     * The position fields are read as soon as the broadcast arrives but acted on one second later,
     * through a Handler created here on the main thread.
     */
    private final BroadcastReceiver SportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {


            // Only this branch can move the track; the time display below is refreshed for every
            // received intent.
            if (ACTION_SPORT_STATE.equals(intent.getAction())) {
                final String latitude = intent.getStringExtra("latitude");
                final String longitude = intent.getStringExtra("longitude");
                final String sportState = intent.getStringExtra("sport_STATE");
                Handler dialogHandler = new Handler();
                dialogHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String newtime = intent.getStringExtra("newtime");
                        String localState = intent.getStringExtra("localState");
                        String speed = intent.getStringExtra("speed");
                        // Any sport_STATE other than "0", null included, is shown as moving.
                        if ("0".equals(sportState)) {
                            mNowState.setText("当前状态: " + "静止中");
                        } else {
                            mNowState.setText("当前状态: " + "运动中");
                        }
                        //校验时间
                        System.out.println("setInstructMain时间： 旧时间 " + mOldTime + " 新时间： " + newtime + "  " + latitude+" "+ longitude);
                        // Forwards when the time differs from the last forwarded one; null to
                        // non-null and non-null to null both count as changes, while two nulls in
                        // a row are skipped. mOldTime advances only when a fix is forwarded.
                        if (mOldTime == null ? newtime != null : !mOldTime.equals(newtime)) {
                            Message message = handler.obtainMessage(TOAST7);
                            Bundle b = new Bundle();
                            b.putString("latitude", latitude);
                            b.putString("longitude", longitude);
                            b.putString("localState", localState);
                            b.putString("speed", speed);
                            message.setData(b);
                            message.sendToTarget();
                            mOldTime = newtime;
                        }
                    }
                }, 1000);

            }
            // The time update goes through the handler as a TOAST message, so it is shown before
            // the delayed position update.
            String newtime = intent.getStringExtra("newtime");
            Message message = handler.obtainMessage(TOAST);
            Bundle b = new Bundle();
            b.putString("newtime", newtime);
            message.setData(b);
            message.sendToTarget();
            System.out.println("是否不走这里");

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is set only on API 19 and up.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_rack);
        // bind needs setContentView first so the bound views exist.
        ButterKnife.bind(this);
        mMapView = (MapView) findViewById(R.id.my_navi_route_map);

        // The MapView must receive onCreate before init calls getMap.
        mMapView.onCreate(savedInstanceState);
        mTitle.setText("正在追踪中");
        //获取上一个界面跳转传递过来的数据
        init();
        inView();

        // Registered after the initial marker and now_latlng are in place; onDestroy unregisters
        // it.
        registerReceiver(SportReceiver, makeFilter());



    }

    private void inView(){
        // The launching time seeds mOldTime, so a first broadcast carrying the same time is not
        // treated as a new fix.
        mOldTime = getIntent().getStringExtra("time");
        if(mOldTime != null && mOldTime.length() >= 6){
            mLocationtime.setText(""+mOldTime.substring(6));
        }

        // Missing extras default to 0, which places the start at 0,0.
        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude1 = latitude;
        longitude1 = longitude;
        LatLng latLng = new LatLng(latitude,longitude);
        coordinateConverter.coord(latLng);
        LatLng desLatLnga = coordinateConverter.convert();
        //移动镜头到当前的位置
        changeCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition(desLatLnga, 16,
                        30, 30)));
        marker2 = aMap.addMarker(new MarkerOptions().position(desLatLnga).icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_car)));
        // The start position becomes the first path point and the first previous fix for the
        // distance.
        list.add(desLatLnga);
        now_latlng = desLatLnga;

    }

    private void init() {
        // The map is fetched only once, while the converters are recreated on every call.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();

        mUiSettings.setZoomControlsEnabled(false);

        coordinateConverter = new CoordinateConverter(this);
        coordinateConverter1 = new CoordinateConverter(this);
        // Both converters take GPS input; calling coord then convert returns map coordinates.
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        coordinateConverter1.from(CoordinateConverter.CoordType.GPS);
    }
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SPORT_STATE);
        return filter;
    }

    @OnClick(R.id.title_left)
    void left() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback is forwarded to the MapView so the map follows the activity's
        // state.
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
     * 移动地图镜头
     */
    private void changeCamera(CameraUpdate update) {
        try {
            // The null guard and the catch keep a failed camera move from stopping the marker and
            // path updates that follow it.
            if (aMap != null && update != null) {
                aMap.moveCamera(update);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
