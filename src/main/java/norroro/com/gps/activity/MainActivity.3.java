package norroro.com.gps.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.adapter.MyPageAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.Ads;
import norroro.com.gps.receiver.MyReceiver;
import norroro.com.gps.utils.MusicPlayer;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener,
        LocationSource,
        AMapLocationListener,
        OnGeocodeSearchListener, WeatherSearch.OnWeatherSearchListener {

    private MapView mMapView;
    private AMap aMap;
    private AMap1 aMap1;
    private MyPageAdapter adsAdapter;
    public GeocodeSearch geocoderSearch;
    private SensorManager sensorManager;

    // 定义Vibrate
    private Vibrator vibrator;
    private LocationManagerProxy mAMapLocationManager;
    private LocalWeatherLive weatherlive;
    private RelativeLayout relative1;
    @Bind(R.id.ads_view_pager)
    ViewPager mAdsViewPage;
    @Bind(R.id.image_connect_ble)
    TextView image_connect_ble;

    private ImageView vehicle_offline;

    TextView mTextTemperature;
    TextView mTemperature;
    ImageView mImageViewWeather;
    Timer mTimer;
    Timer ismTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_gpsble_main);
        ButterKnife.bind(this);
        registerReceiver(mReceiver, makeFilter());


        musicPlayer = MusicPlayer.getInstance(this);
        musicPlayer2 = MusicPlayer.getInstance(this);
        tagSet = new LinkedHashSet<>();
        initView();

        // The adapter is given the ads list itself. Changes to ads show only after the adapter is
        // notified.
        adsAdapter = new MyPageAdapter(mContext, ads);
        mAdsViewPage.setAdapter(adsAdapter);
        //获取传感器管理服务
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        //获取定位
        aMap1 = new AMap1();
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        // Updates go to aMap1, not to this activity's own AMapLocationListener methods. The 5000
        // and 10 fill the minTime (ms) and minDistance (m) slots of the request.
        mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, aMap1);

        mMapView = (MapView) findViewById(R.id.my_navi_route_map);
        mMapView.onCreate(savedInstanceState);

        // aMap starts null, so the gesture and zoom setup runs once per activity instance. It
        // leaves a fixed, non-interactive map at zoom 11.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);

            settings.setScrollGesturesEnabled(false);
            settings.setZoomGesturesEnabled(false);
            settings.setTiltGesturesEnabled(false);
            settings.setRotateGesturesEnabled(false);
            // This disables every gesture at once, including any not listed above.
            settings.setAllGesturesEnabled(false);
            settings.setZoomControlsEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
        }

        // The connection label reflects Parameter.isConnected only at creation. Later state
        // changes arrive through broadcasts.
        if(Parameter.isConnected){
            Drawable nav_up2=getResources().getDrawable(R.mipmap.ble_content);
            // 这一步必须要做,否则不会显示.
            nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
            image_connect_ble.setCompoundDrawables(nav_up2, null, null, null);
            image_connect_ble.setText("已连接");
            image_connect_ble.setTextColor(getResources().getColor(R.color.kerenred));
        }else{
            Drawable nav_up2=getResources().getDrawable(R.mipmap.ble_content_not);
            // 这一步必须要做,否则不会显示.
            nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
            image_connect_ble.setCompoundDrawables(nav_up2, null, null, null);
            image_connect_ble.setText("未连接");
            image_connect_ble.setTextColor(getResources().getColor(R.color.gray));

            // On first access, the app reconnects to the stored device address. If none is stored,
            // it goes to disConnected().
            if(Parameter.isFirstAccess){
                String address = Parameter.getToShareStr(MyApp.getmContext(), "address");
                if (address != null) {
                    MyApp.getmBluetoothService().connect(address);
                }else{
                    disConnected();
                }
            }
        }

    }

    class calculagraphTimerTask extends TimerTask {
        @Override
        public void run() {//每次需要执行的代码放到这里面。
            vibrator.vibrate(200);
            // Clearing isShake stops onSensorChanged from scheduling another timer until isShake
            // is set true again.
            isShake= false;
            handler.sendEmptyMessage(12);
            // Runs on the Timer thread, so the sleep blocks only that thread. With the 3000 ms
            // period, message 10 follows message 12 about 2.98 s later, just before the next run
            // starts.
            SystemClock.sleep(2980);
            handler.sendEmptyMessage(10);
        }
    }

    /**
     * Every action here must have a matching branch in mReceiver, which is registered with this
     * filter in onCreate.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(MyReceiver.ACTION_RECEIVE_PUSH);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Actions.DATA_CHARGEREFRESH);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        return filter;
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 如果要设置定位的默认状态，可以在此处进行设置
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位、且将视角移动到地图中心点
        System.out.println("位置2");
    }

    class AMap1 implements AMapLocationListener {

        @Override
        public void onLocationChanged(Location loc) {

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

        @Override
        public void onLocationChanged(AMapLocation loc) {
            LA = loc.getLatitude();//获取纬度
            LO = loc.getLongitude();//获取经度

            cityname = loc.getCity();
            System.out.println("当前城市：" + cityname);
            searchliveweather();
            // Once a fix carries a city name, the location listener is removed. The removal is
            // posted 10 ms later, so it runs after this callback returns. Until then, every fix
            // triggers a new weather search.
            if (!cityname.equals("")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        destroyAMapLocationListener();
                    }
                }, 10);
            }
        }
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Only result code 1000 is treated as success. Any other code is shown as a toast.
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                weatherlive = weatherLiveResult.getLiveResult();
                mTextTemperature.setText(weatherlive.getWeather());
                mTemperature.setText(weatherlive.getTemperature() + "℃");
                System.out.println("当前城市：" + weatherlive.getWeather() + "  " + weatherlive.getTemperature());
                if (weatherlive.getWeather().equals("晴")) {
                    mImageViewWeather.setImageResource(R.mipmap.sunny);
                } else if (weatherlive.getWeather().equals("多云")) {
                    mImageViewWeather.setImageResource(R.mipmap.cloudy);
                } else if (weatherlive.getWeather().equals("雾")) {
                    mImageViewWeather.setImageResource(R.mipmap.fog);
                } else if (weatherlive.getWeather().indexOf("雪") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.snow);
                } else if (weatherlive.getWeather().indexOf("阴") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.overcast);
                } else if (weatherlive.getWeather().indexOf("阵雨") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.shower);
                } else if (weatherlive.getWeather().indexOf("雨") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.rain);
                } else {
                    mImageViewWeather.setImageResource(R.mipmap.cloudy);
                }

            } else {
                ToastUtil.show(MainActivity.this, R.string.no_result);
            }
        } else {
            ToastUtil.show(MainActivity.this, rCode);
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

    private long exitTime = 0;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyReceiver.ACTION_RECEIVE_PUSH.equals(intent.getAction())) {
                if (MyApplication.Mapfinish) {
                    String NAME = intent.getStringExtra("name");
                    final String warningId = intent.getStringExtra("warningId");
                    System.out.println("推送的消息  " + NAME + "  warningId: " + warningId);
                    // Continued=false makes onStop keep mTimer running when WarningActivity comes
                    // to the front.
                    Continued = false;
                    // A push without a "name" extra throws on indexOf here. The catch swallows it,
                    // so no screen opens.
                    try {
                        System.out.println("我的推送2");
                        boolean mShakeToggle = SharePerferenceUtils.getIns().getBoolean("mShakeToggleButtonSetting", true);
                        boolean Powerfailure = SharePerferenceUtils.getIns().getBoolean("Powerfailure", true);
                        boolean Speeding = SharePerferenceUtils.getIns().getBoolean("Speeding", true);
                        // Branches are tested in order. A name that matches a disabled alarm falls
                        // through to the next keyword. "电门" alarms open WarningActivity regardless
                        // of any setting. The three toggles default to true when never saved.
                        if (NAME.indexOf("震动") > -1 && mShakeToggle) {
                            Intent intent1 = new Intent(mContext, WarningActivity.class);
                            intent1.putExtra("NAME", NAME);
                            intent1.putExtra("warningId", warningId);
                            startActivity(intent1);
                        } else if (NAME.indexOf("断电") > -1 && Powerfailure) {
                            Intent intent1 = new Intent(mContext, WarningActivity.class);
                            intent1.putExtra("NAME", NAME);
                            intent1.putExtra("warningId", warningId);
                            startActivity(intent1);
                        } else if (NAME.indexOf("超速") > -1 && Speeding) {
                            Intent intent1 = new Intent(mContext, WarningActivity.class);
                            intent1.putExtra("warningId", warningId);
                            intent1.putExtra("NAME", NAME);
                            startActivity(intent1);
                        } else if (NAME.indexOf("电门") > -1) {
                            Intent intent1 = new Intent(mContext, WarningActivity.class);
                            intent1.putExtra("warningId", warningId);
                            intent1.putExtra("NAME", NAME);
                            startActivity(intent1);
                        }
                        System.out.println("推送的消息" + NAME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                System.out.println("网络状态的变化 " + isConnect(MainActivity.this));
                // Coming back online resets both lenovo flags and hides the offline image. Going
                // offline also cancels mTimer and sets function=false.
                if (isConnect(MainActivity.this)) {
                    lenovo_a = false;
                    lenovo_b = false;
                    Message message = handler.obtainMessage(80);
                    message.sendToTarget();
                    vehicle_offline.setVisibility(View.GONE);
                    relative1.setVisibility(View.VISIBLE);
                } else {
                    lenovo_a = false;
                    lenovo_b = false;
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    vehicle_offline.setVisibility(View.VISIBLE);
                    vehicle_offline.setImageResource(R.mipmap.disconnection);
                    relative1.setVisibility(View.GONE);
                    function = false;

                    // Network_state is true while no offline dialog is showing. It guards against
                    // stacking a new dialog on every disconnect broadcast.
                    if (Network_state) {
                        Network_state = false;
                        final Dialog dia = new Dialog(MainActivity.this, R.style.edit_AlertDialog_style);
                        dia.setContentView(R.layout.dialog_off_line);
                        dia.setCanceledOnTouchOutside(true);
                        Window w = dia.getWindow();
                        WindowManager.LayoutParams lp = w.getAttributes();
                        lp.x = 0;
                        lp.y = 40;
                        dia.onWindowAttributesChanged(lp);
                        TextView tvTitle = (TextView) dia.findViewById(R.id.text_finish);
                        ImageView dismiss_iamge = (ImageView) dia.findViewById(R.id.dismiss_iamge);
                        ImageView imageView = (ImageView) dia.findViewById(R.id.off_line_iamge);
                        imageView.setImageResource(R.mipmap.network_anomaly_image);
                        dismiss_iamge.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                dia.dismiss();
                                Network_state = true;
                            }
                        });
                        tvTitle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                dia.dismiss();
                                Network_state = true;
                            }
                        });
                        // This must come after setCanceledOnTouchOutside(true), because the later
                        // call wins. The back key and outside touches then cannot close the
                        // dialog, so only the two views below close it and re-arm Network_state.
                        dia.setCancelable(false);
                        dia.show();
                    }
                }
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // This reads the bluetooth package's SharePerferenceUtils, a different class from
                // the one used for the push toggles. Every screen-on sends the unlock command
                // while "isBat" is true.
                boolean isBat = norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SharePerferenceUtils.getIns().getBoolean("isBat", false);
                if (isBat) {
                    MyApp.getmBluetoothService().sendMessage(SendMessage.unlock, true);
                    System.out.println("执行了1次");
                }
            }
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // The default 0 matches no BluetoothAdapter state, so a missing extra is ignored.
                // Only TURNING_OFF is acted on: it broadcasts state 0 and marks the link
                // disconnected.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_OFF:

                        Parameter.sendBroadCast("com.tuner168.bodyguards.connect.STATE",0,mContext);
                        Parameter.isConnected = false;
                        break;
                }
            }
            if (Actions.DATA_CHARGEREFRESH.equals(intent.getAction())) {
                String reaction = Parameter.getToShareStr(MainActivity.this, "reaction");
                // RSSI is forwarded only when the stored "reaction" string equals "true". A
                // missing rssi extra is sent as 0.
                if (reaction.equals("true")) {
                    int rssi = intent.getIntExtra("rssi", 0);
                    Message msg = handler.obtainMessage(1230);
                    Bundle b = new Bundle();
                    b.putInt("rssi", rssi);
                    msg.setData(b);
                    msg.sendToTarget();

                }
            }

        }
    };
    private boolean isConnected = false;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // mTimer is cancelled on stop only while no push has been received since creation.
        if (Continued) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
        System.out.println("onStop1");
    }

    boolean Continued = true;
    boolean function = true;
    boolean Network_state = true;
    boolean lenovo_a = true;
    boolean lenovo_b = true;

    boolean isShake = false;
    private MusicPlayer musicPlayer = null;
    private MusicPlayer musicPlayer2 = null;

    Set<String> tagSet;
    private List<Ads> ads = new ArrayList<>();

    boolean unlock = false;

    @OnClick(R.id.image_connect_ble)
    void image_connect_ble() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否返回匹配页？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The vehicle id and the stored address are both blanked before disconnecting.
                // Then the activity finishes, after QuitActivity starts.
                SharedPreferences sharedPreferences = getSharedPreferences("loginInfo",
                        Activity.MODE_PRIVATE);
                Editor editor = sharedPreferences.edit();
                editor.putString("VEHICLE_IDTest", "");
                Parameter.savaToSharedStr(MainActivity.this,"address", "");
                editor.commit();
                MyApp.getmBluetoothService().disconnect();
                Intent intent = new Intent(MainActivity.this, QuitActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }


    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 传感器信息改变时执行该方法
            float[] values = event.values;
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正
            float z = values[2]; // z轴方向的重力加速度，向上为正
            int medumValue = 20;// 这里设置晃动的范围 数值越小越灵敏
            // Magnitude of the acceleration vector. At rest it is about 9.8 (gravity only), so the
            // threshold of 20 needs roughly twice gravity. For example, x=12, y=12, z=9.8 gives
            // sqrt(384) ≈ 19.6, which does not trigger.
            float value = (float) Math.sqrt(x * x + y * y + z * z);
            if (value > medumValue) {
                boolean aa = MyApp.getSaveUser().getIsShake().equals("true");
                // Both the in-memory flag and the saved user setting must be on. The setting is
                // compared as the string "true".
                if (isShake && aa) {
                    initializeTimer();
                    ismTimer = new Timer();
                    // First run 10 ms after scheduling, then every 3000 ms. Each run vibrates for
                    // 200 ms.
                    ismTimer.schedule(new calculagraphTimerTask(), 10, 3000);
                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

}
