/*
 * Main screen for a GPS tracker fitted to a battery vehicle. It logs in with stored credentials,
 * checks that the selected device has vehicle settings, then polls the device state every two
 * seconds and shows power, motion, arming, lock, battery charge, range, daily distance and
 * position on a fixed map. A connectivity change starts the chain: setCode succeeds, then
 * postData, getChezhu and getVoltage run, and getVoltage starts the Timer that calls
 * setinstructCheck. Each poll answer is parsed into string fields and handed to handler as message
 * 1, which updates the views and the shared MyApplication flags on the main thread. A phone
 * location result supplies the city for a live weather search. The lenovo_a/lenovo_b flags hold
 * back the logged-in-elsewhere prompt while a re-login is in progress.
 */
package norroro.gps.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.view.ViewHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.receiver.MyReceiver;
import norroro.gps.utils.MDDialog;
import norroro.gps.utils.MusicPlayer;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:主页界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, WeatherSearch.OnWeatherSearchListener {
    String acc, alarm_STATE, working_MODE, automaticProtect;
    String electric, voltage, gprsConnect, buffer1, location_TIME;
    String speed, lockState, stateTime, localStatelatitude, localStatelongitude;
    @Bind(R.id.My_insurance_relative)
    RelativeLayout My_insurance_relative;
    /**
     * Latest phone position from CarLocationListener, sent to the map screen as la/lo. Both stay
     * 0.0 until the first location result arrives.
     */
    double LA, LO;
    String longitude, ex_ELECTRIC_STATE, electric_STATE, localState;
    String sport_STATE;//运动状态
    String fortifi_STATE;//防盗状态
    /**
     * VOLTAGE is the nominal pack voltage from getVoltage, and getRatio has tables only for 36,
     * 48, 60, 72, 80 and 84. latitude is the vehicle latitude as text from the last poll, or "0.0"
     * when the server sent null.
     */
    String VOLTAGE, latitude;
    String imeilist, imei;//设备号
    CoordinateConverter coordinateConverter;
    String todayDistance;//今日里程
    /**
     * Divisor applied to the raw voltage in every poll. It is 1 until getselectVoltage replaces it
     * with the server's coefficient, and it only changes on a result-1 answer from that request.
     */
    double Proportion = 1;//电压系数
    /**
     * True while no offline dialog is showing. The connectivity receiver clears it when it opens
     * the dialog, and both close controls of that dialog set it back, so network drops never stack
     * dialogs.
     */
    boolean Network_state = true;//判断网络状态
    /**
     * Session-conflict gates. Both must be true for a -1 poll answer to raise the
     * logged-in-elsewhere prompt, and lenovo_a also decides whether polls send sessionId. The
     * connectivity receiver clears both, and setCode sets lenovo_a at once and lenovo_b 4000 ms
     * later.
     */
    boolean lenovo_a = true, lenovo_b = true;
    @Bind(R.id.image_connect_ble)
    ImageView image_connect_ble;
    private ImageView mBtnLeft, mBtnRight;
    private DrawerLayout mDrawerLayout;
    private ImageView mSideslip, mLocation, mNews;
    ImageView background;
    private TextView mTextview, mAddress, mCarMotiontext;//车辆地址信息
    private RelativeLayout mRelativeMap, mRelativeCarset, mRelativesecurity, relative1;
    RelativeLayout mRelative2;
    private LinearLayout mLinearFunction;
    private TextView mTime, mElectricOffTextview, mNotFortificationTextView, mMileage_can_be, mEnergyTextView;
    TextView mTemperature, mTextTemperature, telphoneNum,//天气地方
            mUser, mNumber_car, mTimenumber, mLockthecar, mTraveldistance, mElectricstate;
    ImageView mImageViewWeather;// 天气图
    private ImageView mElectricStateImage, mCarMotioImageView, vehicle_offline,
            mEnergyImageView, mElectricOffImageView, mNotFortificationImageView, mImageConnect;
    /////////////////////高德地图/////////////////////////////
    private MapView mMapView;
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private UiSettings mUiSettings;
    private LocationManagerProxy mLocationManger;
    private Marker maker1, marker, marker2, maker4;
    LatLng desLatLng;
    private PopupWindow mPopupWindow;
    ////////////
    TextView mEditText;

    private MusicPlayer musicPlayer = null;

    private static final int ELECTRIC_STATE = 1;
    /**
     * Low-battery dialog flags. getElectricTen clears ElectricTen, and the button of the 20%
     * dialog clears Electric.
     */
    boolean ElectricTen = true, Electric = true;//电量极低
    private List<LocalDayWeatherForecast> forecastlist = null;
    private LocalWeatherLive weatherlive;
    /**
     * IMEIs of the member's vehicles in server order, rebuilt by every getChezhu call. MyListener
     * indexes this list with mSwitch to pick the next vehicle.
     */
    private List<String> dataSet1 = new ArrayList<>();//切换账号
    /**
     * Vehicle names kept index-aligned with dataSet1, so the entry at each position names the IMEI
     * at the same position.
     */
    private List<String> dataSet2 = new ArrayList<>();//切换账号
    /**
     * One-shot guards per activity instance. login is cleared once the session prompt has been
     * queued, and tow_judge once the illegal-user prompt has been queued.
     */
    boolean login = true, tow_judge = true;
    /**
     * Continued decides in onStop whether the poll timer is cancelled (true) or left running while
     * another screen is on top (false).
     */
    boolean location = true, Continued = true;
    /**
     * Message codes for handler, used next to 1 (poll result) and SESSIONID.
     */
    private final static int TOAST5 = 50, TOAST6 = 60, TOAST7 = 70, NETWORK_STATE = 80;
    /**
     * Set from each poll answer: true when exElectricState is "1", false when it is "0". It gates
     * FunctionActivity and the 20% battery dialog.
     */
    boolean function = false;
    //车辆连接状态
    boolean mynavi = false;
    /**
     * Message code for the delayed logged-in-elsewhere prompt.
     */
    final static int SESSIONID = 123;

    /**
     * location_TIME of the last position whose distance was added. A poll repeating the same time
     * adds nothing to the running total.
     */
    String mOldTime = "0";
    /**
     * Collects the comma-joined IMEIs in getTodayDistance. buffer1 holds that text without the
     * trailing comma.
     */
    StringBuffer buffer = new StringBuffer();

    /**
     * IMEIs from the last login answer, used only to build the today-distance request.
     */
    private ArrayList<String> dateSet = new ArrayList<>();

    private static String TAG = "MainActivity";
    private ProgressDialog progDialog = null;// 进度条
    /////////////////////////////////////////////
    int mSwitch = 0;//切换账号
    /**
     * Two-second poll timer, null while none runs. onStop cancels it when Continued is true, and
     * so do onDestroy and a network loss. onRestart and getVoltage create it again only when it is
     * null.
     */
    Timer mTimer;
    ///////////////////////////////////////////////////
    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    ////////////////////////////////////////////////
    double alldistnece;
    LatLonPoint latLonPoint;
    //逆地址
    public GeocodeSearch geocoderSearch;
    //
    int maxMileage;
    /**
     * Charge fraction from 0 to 1. getRatio and setBatter write it, and setEnergy displays it as a
     * percentage.
     */
    double mNow_Electricity;
    //设置地址
    private String cityname;
    //
    LatLng now_latlng;
    private SharedPreferences preferences;
    //////////////////////////////////////////////////////////////////////
    private GoogleApiClient client2;
    /**
     * Push tags collected from owner vehicles (ROLE 1). The set is created once in onCreate and is
     * only ever added to.
     */
    Set<String> tagSet;//极光推送标签


    /**
     * Listener for the phone location request that supplies LA/LO and the city name for the
     * weather query.
     */
    private CarLocationListener carLocationListener;
    private LocationManagerProxy mAMapLocationManager;

    /**
     * Builds the screen and registers the receiver. It starts a phone location request that
     * supplies LA/LO and the city, and sets up the map for viewing only. Polling does not start
     * here: it starts from getVoltage, after the connectivity receiver has caused a login.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT) on, so devices on older versions
        // keep the normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 沉浸式布局
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_gps_main);
        // ButterKnife.bind must run after setContentView, because it looks up the @Bind fields in
        // the inflated layout. The next statement dereferences image_connect_ble, which binding
        // has just filled.
        ButterKnife.bind(this);
        image_connect_ble.setVisibility(View.GONE);//第一次进入应用 把蓝牙隐藏
        //广播未注册,你需要注册此广播接收器   过滤器
        registerReceiver(mReceiver, makeFilter());
        musicPlayer = MusicPlayer.getInstance(mContext);
        tagSet = new LinkedHashSet<>();

        // initView must run before the map and polling code because it creates coordinateConverter
        // and the view references that handler message 1 writes to.
        initView();
        //初始化高德定位
        carLocationListener = new CarLocationListener();
        // Requests updates every 5000 ms or every 10 m. CarLocationListener releases this manager
        // after the first result that has a non-empty city, and onRestart requests again, so LA/LO
        // and the weather are refreshed each time the screen comes back.
        mAMapLocationManager = LocationManagerProxy.getInstance(MainActivity.this);
        //此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
        //注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用removeUpdates()方法来取消定位请求
        //在定位结束后，在合适的生命周期调用destroy()方法
        //其中如果间隔时间为-1，则定位只定一次,
        //                             在单次定位情况下，定位无论成功与否，都无需调用removeUpdates()方法移除请求，定位sdk内部会移除
        mAMapLocationManager.requestLocationUpdates(
                "lbs", 5000, 10, carLocationListener);
        mMapView = (MapView) findViewById(R.id.my_navi_route_map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        // aMap is null on the first pass, so the geocoder and the UI settings are created once.
        // All gestures and the zoom buttons are off, which means the map moves only through the
        // camera calls in this class, starting at zoom 11.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            settings.setScrollGesturesEnabled(false);
            settings.setZoomGesturesEnabled(false);
            settings.setTiltGesturesEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setAllGesturesEnabled(false);
            settings.setZoomControlsEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
        }
    }

    /**
     * Builds the filter for the push receiver's action and for system network changes. mReceiver
     * acts only on the connectivity action, so a push intent delivered here passes through with no
     * effect.
     */
    private IntentFilter makeFilter() {
        //广播未注册,你需要注册此广播接收器   过滤器
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(MyReceiver.ACTION_RECEIVE_PUSH);
        ifilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//系统网络发生改变
        return ifilter;
    }

    //设置一些amap的属性
    private void setUpMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        System.out.println("位置2");
    }

    //  高德天气
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {
    }

    /**
     * Callback for searchliveweather. Only rCode 1000 counts as success, and any other code is
     * shown raw in a toast. A successful answer with no live result shows the no-result string
     * instead of updating the views.
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                weatherlive = weatherLiveResult.getLiveResult();
                mTextTemperature.setText(weatherlive.getWeather());//语言描述
                mTemperature.setText(weatherlive.getTemperature() + "℃");
                System.out.println("当前城市：" + weatherlive.getWeather() + "  " + weatherlive.getTemperature());
                // The exact matches for sunny, cloudy and fog are tested first, then the substring
                // tests for snow, overcast and rain, and the first hit wins. For example, a
                // description containing 雪 such as 小雪 gets the snow icon, and text matched by none
                // of the tests falls back to the cloudy icon.
                if (weatherlive.getWeather().equals("晴")) {
                    mImageViewWeather.setImageResource(R.mipmap.sunny);//晴
                } else if (weatherlive.getWeather().equals("多云")) {
                    mImageViewWeather.setImageResource(R.mipmap.cloudy);//多云
                } else if (weatherlive.getWeather().equals("雾")) {
                    mImageViewWeather.setImageResource(R.mipmap.fog);//雾
                } else if (weatherlive.getWeather().indexOf("雪") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.snow);//下雪
                } else if (weatherlive.getWeather().indexOf("阴") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.overcast);//阴
                } else if (weatherlive.getWeather().indexOf("雨") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.rain);//雨
                } else if (weatherlive.getWeather().indexOf("阵雨") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.shower);//阵雨
                } else {
                    mImageViewWeather.setImageResource(R.mipmap.cloudy);//多云
                }
            } else {
                ToastUtil.show(this, R.string.no_result);
            }
        } else {
            ToastUtil.show(this, rCode);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stops polling only when Continued is true. The drawer and news paths set it true, and so
     * does closing the drawer. Screens opened from the function strip, the map area, the top text
     * or the location icon set it false, so polling keeps running while they are on top.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Continued) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
        System.out.println("onStop   1");
    }

    //1 销毁高德定位
    public void destroyAMapLocationListener() {
        // Stops updates for carLocationListener and releases the phone location manager, then
        // nulls the field. onRestart gets a fresh instance before it requests updates again.
        mAMapLocationManager.removeUpdates(carLocationListener);
        mAMapLocationManager.destory();
        mAMapLocationManager = null;
        System.out.println("当前城市取消");
    }

    /**
     * 实时天气查询
     */
    private void searchliveweather() {
        // Starts a live weather query for the city last reported by CarLocationListener. The
        // answer arrives in onWeatherLiveSearched. A new WeatherSearch is built on every call, so
        // each location result sends its own request.
        mquery = new WeatherSearchQuery(cityname, WeatherSearchQuery.WEATHER_TYPE_LIVE);// 检索参数为城市和天气类型，实时天气为1、天气预报为2
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }


    //    定时器
    @Override
    protected void onRestart() {
        // Coming back to this screen reloads the role and vehicle lists, the battery parameters
        // and the unread-warning count. It then restarts polling if onStop or the offline receiver
        // cancelled it, and asks for a new phone location for the weather.
        super.onRestart();
        getChezhu();
        getVoltage();
        setwarning();

        // The null check keeps a single Timer. getVoltage uses the same guard, so whichever runs
        // first creates the timer and the other leaves it alone. The first tick runs immediately
        // (delay 0), then one every 2000 ms.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new timerTask(), 0, 2000);
        }
        //高德定位
        mAMapLocationManager = LocationManagerProxy.getInstance(MainActivity.this);
        mAMapLocationManager.requestLocationUpdates(
                "lbs", 5000, 10, carLocationListener);
    }

    void sets() {
        // Plays the clip only while isEnd() is true. musicPlayer is set to null in onDestroy,
        // which the null check covers.
        if ((musicPlayer != null) && musicPlayer.isEnd()) {
            musicPlayer.play(R.raw.close_star_failt);
        }
    }

    /**
     * Looks up the views, attaches the click handlers and sets up the drawer. It also creates the
     * converter that handler message 1 uses to turn the device's raw GPS coordinates into map
     * coordinates.
     */
    private void initView() {
        mTextview = (TextView) findViewById(R.id.textview);
        mTextview.setSelected(true);
        mTime = (TextView) findViewById(com.valrerel.common.R.id.time);
        mAddress = (TextView) findViewById(R.id.address);
        mSideslip = (ImageView) findViewById(R.id.sideslip);
        mLinearFunction = (LinearLayout) findViewById(R.id.linear_function);
        mRelativeMap = (RelativeLayout) findViewById(R.id.relative_map);
        mLocation = (ImageView) findViewById(R.id.location);
        mNews = (ImageView) findViewById(R.id.news);
        mElectricStateImage = (ImageView) findViewById(R.id.electric_stateimage);
        mMileage_can_be = (TextView) findViewById(R.id.mileage_can_be);
        mEnergyImageView = (ImageView) findViewById(R.id.energyImageView_main);
        mEnergyTextView = (TextView) findViewById(R.id.energyTextView_main);
        mCarMotioImageView = (ImageView) findViewById(R.id.car_motionimage);
        mCarMotiontext = (TextView) findViewById(R.id.car_motiontext);
        mElectricOffTextview = (TextView) findViewById(R.id.electric_off_textView);
        mElectricOffImageView = (ImageView) findViewById(R.id.electric_off_imageview);
        mNotFortificationImageView = (ImageView) findViewById(R.id.not_Fortification_ImageView);
        mImageConnect = (ImageView) findViewById(R.id.image_connect);
        mNotFortificationTextView = (TextView) findViewById(R.id.not_Fortification_TextView);
        mUser = (TextView) findViewById(R.id.user);
        mNumber_car = (TextView) findViewById(R.id.number_car);
        mRelativeCarset = (RelativeLayout) findViewById(R.id.relativecarset);
        mRelativesecurity = (RelativeLayout) findViewById(R.id.relative_security);
        mBtnRight = (ImageView) findViewById(R.id.btn_right);
        mBtnLeft = (ImageView) findViewById(R.id.btn_left);
        mTemperature = (TextView) findViewById(R.id.temperature);//温度
        mTextTemperature = (TextView) findViewById(R.id.text_temperature);//温度描述
        telphoneNum = (TextView) findViewById(R.id.telphoneNum);
        mImageViewWeather = (ImageView) findViewById(R.id.imageView_weather);
        mRelative2 = (RelativeLayout) findViewById(R.id.relative2);
        mTimenumber = (TextView) findViewById(R.id.time_number);
        mLockthecar = (TextView) findViewById(R.id.Lockthecar);
        mTraveldistance = (TextView) findViewById(R.id.travel_distance);
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        vehicle_offline = (ImageView) findViewById(R.id.vehicle_offline);
        mElectricstate = (TextView) findViewById(R.id.electric_state);


        // Both arrows get their own MyListener, but neither instance has state of its own. Both
        // read and write mSwitch and dataSet1 on the activity.
        mBtnRight.setOnClickListener(new MyListener());
        mBtnLeft.setOnClickListener(new MyListener());
        mNews.setOnClickListener(this);//信件
        mLocation.setOnClickListener(this);//目标
        mRelativeMap.setOnClickListener(this);
        mLinearFunction.setOnClickListener(this);
        mSideslip.setOnClickListener(this);
        mTextview.setOnClickListener(this);
        initView1();
        initEvents();
        coordinateConverter = new CoordinateConverter(MainActivity.this);
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);

        background = (ImageView) findViewById(R.id.bamckground);
    }

    private void initView1() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        // The right drawer starts locked closed and is locked again whenever any drawer closes, so
        // only code can open it. The left drawer stays unlocked and is opened by the sideslip
        // button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

    }

    /**
     * 事件监听
     */
    private void initEvents() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Child 0 of the DrawerLayout is taken as the main content. Each drawer view must
                // carry a tag, because getTag().equals is called on it during every slide step.
                View mContent = mDrawerLayout.getChildAt(0);
                View mMenu = drawerView;
                // scale runs from 1 (closed) to 0 (open), so rightScale shrinks the content from
                // 1.0 down to 0.8. At slideOffset 0.5, for example, scale is 0.5, rightScale 0.9,
                // leftScale 0.85 and the menu alpha 0.8.
                float scale = 1 - slideOffset;
                float rightScale = 0.8f + scale * 0.2f;
                if (drawerView.getTag().equals("LEFT")) {
                    float leftScale = 1 - 0.3f * scale;
                    ViewHelper.setScaleX(mMenu, leftScale);
                    ViewHelper.setScaleY(mMenu, leftScale);
                    ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
                    // For the left drawer, the content moves right by the opened width of the menu
                    // and shrinks around its left-middle point, so its left edge stays against the
                    // menu's right edge. The menu grows from 0.7 to 1.0 and fades in from 0.6 to
                    // full alpha.
                    ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth() * (1 - scale));
                    ViewHelper.setPivotX(mContent, 0);
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                } else {
                    // For a drawer not tagged LEFT, the content moves left by the opened part of
                    // the menu and shrinks around its right-middle point. The menu itself is
                    // neither scaled nor faded in this branch.
                    ViewHelper.setTranslationX(mContent, -mMenu.getMeasuredWidth() * slideOffset);
                    ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                }

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing a drawer sets Continued back to true, so leaving the screen afterwards
                // stops polling unless a navigation click sets it to false again.
                Continued = true;
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }
        });

    }

    private Handler mHandler1 = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    showPopupWindow();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows the offline layout as a popup 80% of the display wide and high and dims the activity
     * window while it is open. Either close control stores 0 under the mPopupWindow preference
     * key. On a 1080×1920 display the popup is 864×1536, placed 108 px from the left and 256 px up
     * from the bottom.
     */
    public void showPopupWindow() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // 屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();
        // 屏幕高度
        int height = wm.getDefaultDisplay().getHeight();

        // 加载PopupWindow布局
        LayoutInflater mLi = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View music_popunwindwow = mLi.inflate(R.layout.dialog_off_line, null);
        TextView button = (TextView) music_popunwindwow
                .findViewById(R.id.text_finish);
        ImageView imageView = (ImageView) music_popunwindwow.findViewById(R.id.dismiss_iamge);
        // 实例化PopupWindow
        mPopupWindow = new PopupWindow(music_popunwindwow,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow宽高
        mPopupWindow.setWidth(width * 8 / 10);
        mPopupWindow.setHeight(height * 8 / 10);

        // 设置背景
        ColorDrawable cd = new ColorDrawable(0x000000);
        // 0x000000 has an alpha of 0, so this background is fully transparent and only the
        // inflated layout shows.
        mPopupWindow.setBackgroundDrawable(cd);
        // popWindow出现时设置屏幕的透明度
        WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        // Dimming changes the activity's own window attributes to alpha 0.4. Both close handlers
        // below dismiss the popup and then set alpha back to 1.0.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                SharePerferenceUtils.getIns().putInt("mPopupWindow", 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                SharePerferenceUtils.getIns().putInt("mPopupWindow", 0);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置PopupWindow显示的位置
        mPopupWindow.showAtLocation(
                findViewById(R.id.select_size_layout11), Gravity.BOTTOM | Gravity.LEFT, width
                        * 1 / 10, height * 2 / 15);
    }

    /**
     * Handles the top text, the map area, the location icon, the function strip, the drawer button
     * and the news icon. Each branch sets Continued before it navigates, which decides in onStop
     * whether polling keeps running while the next screen is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_function://功能
                // mynavi is the online flag and function the power-restored flag, both set by
                // handler message 1. Only an online vehicle with power opens FunctionActivity. An
                // online vehicle without power gets an explanatory alert, and an offline one gets
                // the offline dialog.
                if (mynavi) {
                    if (function) {
                        Intent intent = new Intent(MainActivity.this, FunctionActivity.class);
                        startActivity(intent);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("设备已断电,请检查设备连接");
                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    }
                } else {
                    // The offline dialog is moved 40 px down through its window attributes. Both
                    // the image and the text button only dismiss it.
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
                    dismiss_iamge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dia.dismiss();
                        }
                    });
                    tvTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dia.dismiss();
                        }
                    });
                    dia.show();
                }

                // Set for every outcome of this branch, including the alert and the offline
                // dialog.
                Continued = false;

                break;
            case R.id.relative_map://地图
                Continued = false;
                // MyApplication.LOCATION is the location permission set by getChezhu. An owner
                // always has it, and for a user it comes from pd.LOCATION. Without it this branch
                // shows only a toast.
                if (MyApplication.LOCATION) {
                    // When the device reports localState station, a spinner is shown and
                    // getLastGpsLocation opens the map once the server returns the last GPS
                    // position. The return skips the normal launch below.
                    if (localState != null) {
                        if (localState.equals("station")) {
                            showProgressDialog();
                            getLastGpsLocation();
                            return;
                        }
                    }
                    Intent intent1 = new Intent(MainActivity.this, MyNaviActivity.class);
                    // The map opens only when both coordinate strings are non-null and neither is
                    // exactly "0". Otherwise the user is told that the vehicle position was not
                    // found. The extras carry the vehicle position as doubles, the phone position
                    // LA/LO, the location time, the location state and the online flag.
                    if ((latitude == null || longitude == null || latitude.equals("0") || longitude.equals("0") ||
                            String.valueOf(LA).equals("") || String.valueOf(LO).equals("")
                    )
                            || latitude.equals("0")) {
                        ToastUtil.show(MainActivity.this, "未找到车辆位置");
                    } else {
                        intent1.putExtra("latitude", Double.parseDouble(latitude));
                        intent1.putExtra("longitude", Double.parseDouble(longitude));
                        intent1.putExtra("la", LA);
                        intent1.putExtra("lo", LO);
                        intent1.putExtra("time", location_TIME);
                        intent1.putExtra("localState", localState);
                        intent1.putExtra("mynavi", mynavi);
                        startActivity(intent1);
                    }
                } else {
                    ToastUtil.show(MainActivity.this, "");
                }
                break;

            case R.id.textview://顶部的textview
                Continued = false;
                if (MyApplication.LOCATION) {
                    if (localState != null) {
                        if (localState.equals("station")) {
                            showProgressDialog();
                            getLastGpsLocation();
                            return;
                        }
                    }
                    // Uses the same station shortcut, the same coordinate gate and the same extras
                    // as the map-area branch; only the click source differs.
                    Intent intent2 = new Intent(MainActivity.this, MyNaviActivity.class);
                    if ((latitude == null || longitude == null || latitude.equals("0") || longitude.equals("0") ||
                            String.valueOf(LA).equals("") || String.valueOf(LO).equals("")
                            || latitude.equals("0")) || latitude.equals("0")) {
                        ToastUtil.show(MainActivity.this, "未找到车辆位置");
                    } else {
                        intent2.putExtra("latitude", Double.parseDouble(latitude));
                        intent2.putExtra("longitude", Double.parseDouble(longitude));
                        intent2.putExtra("la", LA);
                        intent2.putExtra("lo", LO);
                        intent2.putExtra("time", location_TIME);
                        intent2.putExtra("localState", localState);
                        intent2.putExtra("mynavi", mynavi);
                        startActivity(intent2);
                    }
                } else {
                    ToastUtil.show(MainActivity.this, "您不具查看位置权限");
                }

                break;

            // The drawer belongs to this activity, so Continued stays true.
            case R.id.sideslip://准备侧滑的东西
                Continued = true;
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;

            case R.id.location://定位跳转地图功能
                Continued = false;
                if (MyApplication.LOCATION) {
                    if (localState != null) {
                        if (localState.equals("station")) {
                            showProgressDialog();
                            getLastGpsLocation();
                            return;
                        }
                    }
                    // Uses the same gate and extras as the map-area branch. Without location
                    // permission it shows the no-permission toast.
                    Intent intent4 = new Intent(MainActivity.this, MyNaviActivity.class);
                    if ((latitude == null || longitude == null || latitude.equals("0") || longitude.equals("0") ||
                            String.valueOf(LA).equals("") || String.valueOf(LO).equals("")
                    )
                            || latitude.equals("0")) {
                        ToastUtil.show(MainActivity.this, "未找到车辆位置");
                    } else {
                        intent4.putExtra("latitude", Double.parseDouble(latitude));
                        intent4.putExtra("longitude", Double.parseDouble(longitude));
                        intent4.putExtra("la", LA);
                        intent4.putExtra("lo", LO);
                        intent4.putExtra("time", location_TIME);
                        intent4.putExtra("localState", localState);
                        intent4.putExtra("mynavi", mynavi);
                        startActivity(intent4);
                    }
                } else {
                    ToastUtil.show(MainActivity.this, "您不具查看位置权限");
                }
                break;
            case R.id.news://侧滑 消息
                // NewsActivity opens with Continued true, so onStop cancels the poll timer and
                // onRestart creates it again on return.
                Continued = true;
                Intent intent3 = new Intent(MainActivity.this, NewsActivity.class);
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the map view, the player and the timer, stores main under the start preference
        // key, and unregisters the receiver registered in onCreate.
        super.onDestroy();
        mMapView.onDestroy();
        if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        SharePerferenceUtils.getIns().putString("start", "main");
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle passed on: onCreate, onResume, onPause,
        // onSaveInstanceState and onDestroy are each forwarded from the matching activity
        // callback.
        mMapView.onResume();//重写此方法  用于高德地图
    }

    @Override
    protected void onPause() {
        super.onPause();
        // deactivate also stops the map's own location source, so the phone location dot stops
        // updating while the screen is hidden.
        mMapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mLocationManger == null) {
            mLocationManger = LocationManagerProxy.getInstance(this);
            //此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            //注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用removeUpdates()方法来取消定位请求
            //在定位结束后，在合适的生命周期调用destroy()方法
            //其中如果间隔时间为-1，则定位只定一次,
            //在单次定位情况下，定位无论成功与否，都无需调用removeUpdates()方法移除请求，定位sdk内部会移除
            mLocationManger.requestLocationData(
                    "lbs", 2000, 10, this);
            System.out.println("位置3");
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationManger != null) {
            mLocationManger.removeUpdates(this);
            mLocationManger.destroy();
        }
        mLocationManger = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Runs only while activate has stored a listener. Each result rebuilds the style with the
        // custom icon and a fully transparent accuracy circle, then zooms to 16 without changing
        // the camera target.
        if (mListener != null) {
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.userposition));// 设置小蓝点的图标

            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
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

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }


    //    心跳接口
    public RequestParams getInstructCheck() {
        // Poll parameters. sessionId is added only while lenovo_a is true. The connectivity
        // receiver clears that flag and a successful setCode sets it again, so polls sent during a
        // reconnect carry no session.
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        if (lenovo_a) {
            params.put("sessionId", MyApplication.sessionId);
        }
        System.out.println("setInstructMain2参数" + MyApplication.memberId + "  设备号  " + MyApplication.imei);
        return params;
    }

    void setinstructCheck() {
        // One poll, with a new client for every call. On result 1 each field is read as text,
        // cleaned, stored on the activity, shown through handler message 1 and broadcast with
        // ACTION_SPORT_STATE. Result -1 leads to the logged-in-elsewhere prompt and -2 to the
        // illegal-user prompt, each at most once per activity instance. Parse errors, including a
        // voltage that is not a number, are printed and that poll is dropped.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getState, getInstructCheck(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("setInstructMain2:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("1")) {
                        location_TIME = jsonObject.getString("locationTime");
                        stateTime = jsonObject.getString("stateTime");
                        // On Android, JSONObject.getString returns the text "null" for a JSON
                        // null, so that string is what is checked. A null position becomes "0.0"
                        // for both coordinates.
                        if (jsonObject.getString("latitude").equals("null")
                                || jsonObject.getString("longitude").equals("null")) {
                            latitude = String.valueOf("0.0");
                            longitude = String.valueOf("0.0");
                            System.out.println("测试1");
                        } else {
                            latitude = jsonObject.getString("latitude");
                            longitude = jsonObject.getString("longitude");
                            System.out.println("测试2" + latitude + longitude);
                        }
                        voltage = jsonObject.getString("voltage");
                        fortifi_STATE = jsonObject.getString("fortifiState");
                        sport_STATE = jsonObject.getString("sportState");//判断运动状态 0是静止 1是运动
                        electric_STATE = jsonObject.getString("electricState");
                        electric = jsonObject.getString("exElectricState");//电门状态
                        voltage = jsonObject.getString("voltage");//电压
                        gprsConnect = jsonObject.getString("gprsConnect");//获取连接GPRS状态，0未连接，1连接
                        todayDistance = jsonObject.getString("todayDistance");//今日行驶驾驶里程
                        localState = jsonObject.getString("localState");//定位状态
                        lockState = jsonObject.getString("lockState");//锁车状态
                        automaticProtect = jsonObject.getString("automaticProtect");//感应电子围栏开关状态
                        // todayDistance and speed fall back to "0" when the server sends null, so
                        // handler case 1 can parse the distance with Double.valueOf.
                        if (todayDistance.equals("null")) {
                            todayDistance = "0";
                        }
                        speed = jsonObject.getString("speed");//速度
                        if (speed.equals("null")) {
                            speed = "0";
                        }
                        System.out.println("防盗器连接状态  " + gprsConnect);
                        // Raw readings below 10 are replaced by 60 before calibration, and the
                        // result is divided by Proportion. For example, a raw 49.2 with Proportion
                        // 1.02 becomes about 48.24, which getRatio reads against the 48 V table
                        // when VOLTAGE is 48.
                        if (Double.parseDouble(voltage) < 10) {
                            voltage = "60";
                        }
                        voltage = String.valueOf((Double.parseDouble(voltage) / Proportion));//提高准确性
                        System.out.println("计算出来的电压 " + voltage + " " + Proportion);
                        // The view update happens in handler case 1, using the fields just stored
                        // on the activity. The broadcast below carries the main state fields to
                        // other receivers.
                        Message msg = handler.obtainMessage(1);
                        msg.sendToTarget();
                        // The broadcast sends latitude and longitude as the raw device strings,
                        // not the converted map coordinates, together with the location time under
                        // the key newtime.
                        Intent intent = new Intent();
                        intent.putExtra("sport_STATE", sport_STATE);
                        intent.putExtra("fortifi_STATE", fortifi_STATE);
                        intent.putExtra("electric_STATE", electric_STATE);//电门状态
                        intent.putExtra("speed", speed);
                        intent.putExtra("lockState", lockState);//锁车状态
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("newtime", location_TIME);
                        intent.putExtra("localState", localState);
                        intent.setAction(ACTION_SPORT_STATE);
                        sendBroadcast(intent);
                    } else if (retult.equals("-1") & login) {
                        // lenovo_a is restored right after a re-login but lenovo_b only 4000 ms
                        // later, so a -1 answer within that window does not queue the prompt.
                        // login is cleared only when the message is actually sent.
                        if (lenovo_a & lenovo_b) {
                            Message msg = handler.obtainMessage(SESSIONID);
                            msg.sendToTarget();
                            login = false;
                        }
                    } else if (retult.equals("-2") & tow_judge) {
                        // tow_judge is shared with getChezhu, so whichever request sees -2 first
                        // shows the illegal-user prompt and the other stays silent.
                        tow_judge = false;
                        Message msg = handler.obtainMessage(TOAST6);
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }
        });
    }

    //    电压接口
    public RequestParams setVoltage() {
        // Battery-parameter request for the selected IMEI. Unlike the poll, it sends no session
        // id.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        System.out.println("setInstructMain2参数" + MyApplication.memberId + "  设备号  " + MyApplication.imei);
        return params;
    }

    void getVoltage() {
        // Loads the battery capacity and nominal voltage, turns them into the full-charge range
        // with getTravelDistance, asks for the calibration coefficient, and starts the poll timer
        // if none runs. CAPACITY and VOLTAGE must both parse as integers; otherwise the exception
        // is printed and polling is not started from here.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getVol, setVoltage(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("获取电压接口:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        String CAPACITY = jsonObject.getString("CAPACITY");
                        VOLTAGE = jsonObject.getString("VOLTAGE");
                        // maxMileage is set before the timer starts below, so the first tick's
                        // getMileage already sees it. Proportion is fetched asynchronously, so the
                        // first polls may still divide by 1.
                        maxMileage = getTravelDistance(Integer.parseInt(CAPACITY), Integer.parseInt(VOLTAGE));
                        getselectVoltage();
                        if (mTimer == null) {
                            mTimer = new Timer();
                            mTimer.schedule(new timerTask(), 0, 2000);
                        }
                    } else {
                        Toast.makeText(MainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(MainActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    查询车主参数接口
    public RequestParams getjudge() {
        // Role request for the selected IMEI. WARNING_TYPE is always sent with the fixed value
        // keren.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("WARNING_TYPE", "keren");
        System.out.println(MyApplication.memberId + "    " + MyApplication.imei);
        return params;
    }

    //    判断车主，车辆接口
    void getChezhu() {
        // Finds out whether the member owns or only uses the selected vehicle, sets the
        // MyApplication permission flags to match, and rebuilds the vehicle lists that the switch
        // arrows cycle through. Result 1 means owner, 2 user, -2 illegal user (one-time prompt),
        // and 0 shows the server message.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_judge, getjudge(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("判断当前用户是否为车主:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The four vehicle lists are cleared right after parsing, before the result is
                    // checked, so after an answer other than 1 or 2 they stay empty until the next
                    // successful call.
                    String retult = jsonObject.getString("result");
                    //  切换账号
                    dataSet1.clear();
                    dataSet2.clear();
                    MyApplication.rechargename.clear();
                    MyApplication.rechargeimei.clear();

                    if (retult.equals("1")) {//车主
                        mRelativeCarset.setVisibility(View.VISIBLE);
                        mRelativesecurity.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonObject.getJSONArray("varList");
                        /////////////////////////////////////////////////////
                        MyApplication.BOOT = true;//右拨（true）
                        MyApplication.SEAT = true;//坐垫（true）
                        MyApplication.POWER = true;//电门（true）
                        MyApplication.LOCATION = true;//定位（true）
                        MyApplication.TRAIL = true;//轨迹（true）
                        MyApplication.PROTECT = true;//防盗（true）
                        MyApplication.MUTE = true;//静音（true）
                        /////////////////////////////////////////////////////
                        if (jsonArray.length() == 1) {
                            mRelative2.setVisibility(View.GONE);

                        } else {
                            mRelative2.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject index = jsonArray.getJSONObject(i);
                            //显示车辆切换设备号
                            String IMEI = index.getString("IMEI");
                            String DEVICE_NAME = index.getString("DEVICE_NAME");
                            // Only the entry for the selected IMEI changes the header. An empty
                            // name opens the naming dialog through TOAST5. Any other name fills
                            // both name views, marks the member as owner, shows the insurance
                            // entry and is saved under DEVICE_NAME.
                            if (IMEI.equals(MyApplication.imei)) {
                                if (DEVICE_NAME.equals("")) {
                                    Modifiednickname();
                                } else {
                                    mNumber_car.setText(DEVICE_NAME);
                                    telphoneNum.setText(DEVICE_NAME);
                                    mUser.setText("您是该车车主");
                                    MyApplication.chezhu = true;
                                    My_insurance_relative.setVisibility(View.VISIBLE);
                                    background.setImageResource(R.mipmap.background);
                                    SharePerferenceUtils.getIns().putString("DEVICE_NAME", DEVICE_NAME);
                                }

                            }
                            // dataSet1 and dataSet2 stay index-aligned (IMEI and name of the same
                            // entry), and so do the two MyApplication lists, all in server order.
                            // One entry is added per array element.
                            dataSet1.add(IMEI);
                            MyApplication.rechargeimei.add(IMEI);
                            dataSet2.add(DEVICE_NAME);
                            MyApplication.rechargename.add(DEVICE_NAME);
                        }
                    } else if (retult.equals("2")) {//用车人

                        mRelativeCarset.setVisibility(View.GONE);
                        mRelativesecurity.setVisibility(View.GONE);
                        JSONObject object = jsonObject.getJSONObject("pd");
                        String BOOT = object.getString("BOOT");
                        // For a user, each permission is off only when its field is exactly "0".
                        // Any other value, including an unexpected one, turns it on.
                        if (BOOT.equals("0")) {
                            MyApplication.BOOT = false;
                        } else {
                            MyApplication.BOOT = true;
                        }
                        String SEAT = object.getString("SEAT");
                        if (SEAT.equals("0")) {
                            MyApplication.SEAT = false;
                        } else {
                            MyApplication.SEAT = true;
                        }
                        String POWER = object.getString("POWER");
                        if (POWER.equals("0")) {
                            MyApplication.POWER = false;
                        } else {
                            MyApplication.POWER = true;
                        }
                        String LOCATION = object.getString("LOCATION");
                        // The location permission also picks the background image: no_background
                        // when the user may not view positions.
                        if (LOCATION.equals("0")) {
                            MyApplication.LOCATION = false;
                            background.setImageResource(R.mipmap.no_background);
                        } else {
                            background.setImageResource(R.mipmap.background);
                            MyApplication.LOCATION = true;

                        }
                        String TRAIL = object.getString("TRAIL");
                        if (TRAIL.equals("0")) {
                            MyApplication.TRAIL = false;
                        } else {
                            MyApplication.TRAIL = true;
                        }
                        String PROTECT = object.getString("PROTECT");
                        if (PROTECT.equals("0")) {
                            MyApplication.PROTECT = false;
                        } else {
                            MyApplication.PROTECT = true;
                        }
                        String MUTE = object.getString("MUTE");
                        if (MUTE.equals("0")) {
                            MyApplication.MUTE = false;
                        } else {
                            MyApplication.MUTE = true;
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("varList");
                        if (jsonArray.length() == 1) {
                            mRelative2.setVisibility(View.GONE);
                        } else {
                            mRelative2.setVisibility(View.VISIBLE);
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject index = jsonArray.getJSONObject(i);
                            //显示用车人车辆切换设备号
                            String IMEI = index.getString("IMEI");
                            dataSet1.add(IMEI);
                            MyApplication.rechargeimei.add(IMEI);
                            String DEVICE_NAME = index.getString("DEVICE_NAME");
                            dataSet2.add(DEVICE_NAME);
                            MyApplication.rechargename.add(DEVICE_NAME);
                            // For a user the lists are filled before the selected-IMEI check, but
                            // the order is the same as in the owner branch: one entry per array
                            // element, in server order.
                            if (IMEI.equals(MyApplication.imei)) {
                                if (DEVICE_NAME.equals("")) {
                                    Modifiednickname();
                                } else {
                                    MyApplication.chezhu = false;//不是车主
                                    My_insurance_relative.setVisibility(View.GONE);
                                    mUser.setText("您是该车用车人");
                                    mNumber_car.setText(DEVICE_NAME);
                                    telphoneNum.setText(DEVICE_NAME);
                                    SharePerferenceUtils.getIns().putString("DEVICE_NAME", DEVICE_NAME);
                                }
                            }
                        }
                    } else if (retult.equals("-2") && tow_judge) {
                        tow_judge = false;
                        Message msg = handler.obtainMessage(TOAST6);
                        msg.sendToTarget();
                    } else if (retult.equals("0")) {
                        ToastUtil.show(MainActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(MainActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //车主
    void Modifiednickname() {
        // Shows the naming dialog through handler message TOAST5 instead of building it inside the
        // HTTP callback.
        Message msg = handler.obtainMessage(TOAST5);
        msg.sendToTarget();

    }

    //    修改车辆昵称接口
    public RequestParams NewPassword(String name) {
        // Rename request: sends the chosen DEVICE_NAME for the selected IMEI, together with the
        // member and session ids.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("DEVICE_NAME", name);

        return params;
    }

    //    注册车主设备号
    private void getNewPassword(String name) {
        // Sends the new vehicle name. On result 1 getChezhu runs again, so the header and the
        // switch lists pick up the new name. The server's message is shown in both cases.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editDevice, NewPassword(name), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("修改设备号" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("1")) {
                        getChezhu();
                        ToastUtil.show(MainActivity.this, jsonObject.getString("message"));
                    } else {
                        ToastUtil.show(MainActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void postLogo() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getLogo, new RequestParams("IMEI",
                MyApplication.imei), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("url_getLogo:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        String logo_url = jsonObject.getString("LOGO");
                        MainActivity.MyASyncTask asyncTask = new MainActivity.MyASyncTask();
                        asyncTask.execute(logo_url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Downloads an image from the URL passed as the first argument, on the background thread. A
     * malformed URL or an I/O error is printed and gives null, and a null bitmap is not stored.
     */
    class MyASyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            URL url = null;
            try {
                url = new URL(params[0]);
                //打开链接
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoInput(true);
                con.connect();
                //获取返回的流
                InputStream inputStream = con.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, and
                // onPostExecute treats that the same as a failed download.
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap Result) {
            if (null != Result) {
                saveBitmapToSharedPreferences(Result);
            }
        }
    }

    /**
     * Stores the bitmap as Base64 text under LOGO_URL_BITMAP in the private GPS preferences. PNG
     * is lossless, so the quality value 80 has no effect. commit writes synchronously on the
     * calling thread, which is the main thread when called from onPostExecute.
     */
    protected void saveBitmapToSharedPreferences(Bitmap bitmap) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, bs);
        byte[] b = bs.toByteArray();
        String imageString = new String(Base64.encodeToString(b, Base64.DEFAULT));
        preferences = getSharedPreferences("GPS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LOGO_URL_BITMAP", imageString);
        editor.commit();
    }

    /**
     * Camera moves go through this wrapper. Any exception from moveCamera is caught and dropped,
     * so the caller goes on to the markers and geocoding even if the move fails.
     */
    private void changeCamera(CameraUpdate update) {
        try {
            aMap.moveCamera(update);
        } catch (Exception e) {
        }
    }

    //    保留一位小数
    public double changeDouble(Double dou) {
        // Rounds to one decimal by formatting and parsing back. The pattern ends with a space,
        // which Double.valueOf ignores as trailing whitespace. For example, 2.36 formats to "2.4 "
        // and parses to 2.4. DecimalFormat rounds HALF_EVEN by default.
        NumberFormat nf = new DecimalFormat("0.0 ");
        Double flag = Double.valueOf(nf.format(dou));
        return flag;
    }

    //    取整
    public double changeDouble2(Double dou) {
        // Uses the same format-and-parse round trip with no decimals, so 2.6 becomes 3.0.
        NumberFormat nf = new DecimalFormat("0");
        Double flag = Double.valueOf(nf.format(dou));
        return flag;
    }

    /**
     * energy is the 0 to 1 fraction from getRatio. It is scaled to a percentage and truncated, not
     * rounded, so 0.9 shows 90% and 0.999 shows 99%.
     */
    private void setEnergy(double energy) {
        Double ddd = new Double(100 * energy);
        int i = ddd.intValue();
        mEnergyTextView.setText(i + "%");
        Log.i(TAG, "电量" + i);
    }


    ////////////////////////////////////////////////////////
    //空电提示
    void getElectricTen() {
        // Shows the 10% warning. ElectricTen is cleared both when the dialog is shown and when it
        // is dismissed, and the dialog can be closed only with its button.
        ElectricTen = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("电池电量不足");
        builder.setMessage("仅剩10%的电量");
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ElectricTen = false;
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    //电池电量警告
    void getElectricQpb() {
        // The stored Electric preference is set to false before the check, so it changes even when
        // function is false and no dialog appears. The 20% dialog is shown only while power is on.
        SharePerferenceUtils.getIns().putBoolean("Electric", false);
        if (function) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("电池电量不足");
            builder.setMessage("仅剩20%的电量");
            builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Electric = false;
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    //剩余里程
    void getMileage() {
        // Remaining range is the charge fraction times the full-charge range, truncated to whole
        // km. voltage is the calibrated live reading and VOLTAGE the nominal pack voltage. For
        // example, 48.3 V on a 48 V pack gives 0.9, and with maxMileage 50 the view shows 45 km.
        // getRatio also stores the fraction in mNow_Electricity, which handler message 1 passes to
        // setEnergy right after this call.
        double mErgodicMileage = getRatio(Double.parseDouble(voltage), Integer.parseInt(VOLTAGE)) * maxMileage;//剩余里程最大值
        Double ddd = new Double(mErgodicMileage);
        int i = ddd.intValue();
        mMileage_can_be.setText(i + " km");

    }

    ///////////根据电池容量和电压计算最大里程/////////////////////////
    private static int getTravelDistance(int electric, int voltage) {
        // Maps capacity (first argument) and nominal voltage to a full-charge range in km, reusing
        // the voltage parameter as the result. For example, 20 and 48 give 50, and 12 and 36 give
        // 20. A capacity or voltage outside the table returns the voltage unchanged, so 18 with 48
        // gives 48.
        if (electric == 12) {
            if (voltage == 36) {
                voltage = 20;
            } else if (voltage == 48) {
                voltage = 30;
            } else if (voltage == 60) {
                voltage = 35;
            } else if (voltage == 72) {
                voltage = 40;
            } else if (voltage == 80) {
                voltage = 50;
            } else if (voltage == 84) {
                voltage = 51;
            }
        } else if (electric == 14) {
            if (voltage == 36) {
                voltage = 25;
            } else if (voltage == 48) {
                voltage = 35;
            } else if (voltage == 60) {
                voltage = 42;
            } else if (voltage == 72) {
                voltage = 50;
            } else if (voltage == 80) {
                voltage = 56;
            } else if (voltage == 84) {
                voltage = 60;
            }
        } else if (electric == 16) {
            if (voltage == 36) {
                voltage = 28;
            } else if (voltage == 48) {
                voltage = 40;
            } else if (voltage == 60) {
                voltage = 48;
            } else if (voltage == 72) {
                voltage = 56;
            } else if (voltage == 80) {
                voltage = 64;
            } else if (voltage == 84) {
                voltage = 68;
            }
        } else if (electric == 20) {
            if (voltage == 36) {
                voltage = 35;
            } else if (voltage == 48) {
                voltage = 50;
            } else if (voltage == 60) {
                voltage = 60;
            } else if (voltage == 72) {
                voltage = 70;
            } else if (voltage == 80) {
                voltage = 80;
            } else if (voltage == 84) {
                voltage = 85;
            }
        } else if (electric == 22) {
            if (voltage == 36) {
                voltage = 38;
            } else if (voltage == 48) {
                voltage = 55;
            } else if (voltage == 60) {
                voltage = 65;
            } else if (voltage == 72) {
                voltage = 77;
            } else if (voltage == 80) {
                voltage = 88;
            } else if (voltage == 84) {
                voltage = 93;
            }
        } else if (electric == 24) {
            if (voltage == 36) {
                voltage = 42;
            } else if (voltage == 48) {
                voltage = 60;
            } else if (voltage == 60) {
                voltage = 72;
            } else if (voltage == 72) {
                voltage = 84;
            } else if (voltage == 80) {
                voltage = 96;
            } else if (voltage == 84) {
                voltage = 102;
            }
        } else if (electric == 28) {
            if (voltage == 36) {
                voltage = 50;
            } else if (voltage == 48) {
                voltage = 70;
            } else if (voltage == 60) {
                voltage = 85;
            } else if (voltage == 72) {
                voltage = 98;
            } else if (voltage == 80) {
                voltage = 112;
            } else if (voltage == 84) {
                voltage = 119;
            }
        } else if (electric == 30) {
            if (voltage == 36) {
                voltage = 53;
            } else if (voltage == 48) {
                voltage = 75;
            } else if (voltage == 60) {
                voltage = 90;
            } else if (voltage == 72) {
                voltage = 105;
            } else if (voltage == 80) {
                voltage = 120;
            } else if (voltage == 84) {
                voltage = 127;
            }
        } else if (electric == 32) {
            if (voltage == 36) {
                voltage = 56;
            } else if (voltage == 48) {
                voltage = 80;
            } else if (voltage == 60) {
                voltage = 95;
            } else if (voltage == 72) {
                voltage = 112;
            } else if (voltage == 80) {
                voltage = 128;
            } else if (voltage == 84) {
                voltage = 136;
            }
        } else if (electric == 35) {
            if (voltage == 36) {
                voltage = 60;
            } else if (voltage == 48) {
                voltage = 87;
            } else if (voltage == 60) {
                voltage = 105;
            } else if (voltage == 72) {
                voltage = 120;
            } else if (voltage == 80) {
                voltage = 140;
            } else if (voltage == 84) {
                voltage = 148;
            }
        } else if (electric == 42) {
            if (voltage == 36) {
                voltage = 73;
            } else if (voltage == 48) {
                voltage = 105;
            } else if (voltage == 60) {
                voltage = 125;
            } else if (voltage == 72) {
                voltage = 145;
            } else if (voltage == 80) {
                voltage = 168;
            } else if (voltage == 84) {
                voltage = 178;
            }
        } else if (electric == 45) {
            if (voltage == 36) {
                voltage = 80;
            } else if (voltage == 48) {
                voltage = 115;
            } else if (voltage == 60) {
                voltage = 135;
            } else if (voltage == 72) {
                voltage = 155;
            } else if (voltage == 80) {
                voltage = 180;
            } else if (voltage == 84) {
                voltage = 190;
            }
        }
        return voltage;
    }

    /*
	 * 剩余电量比例
	 *
	 */
    private double getRatio(double cVoltage, int mVoltage) {
        // Each table walks down from full charge. A reading at or above the top voltage gives 1.0.
        // A reading at or above a step's voltage gives that step's fraction. Most bands strictly
        // between two steps are refined by setBatter in 0.01 increments on top of the lower step's
        // fraction. A reading below the lowest listed voltage gives 0.
        if (mVoltage == 36) {

            if (cVoltage >= 36.5) {// 满电
                mNow_Electricity = 1;
            } else if (cVoltage >= 36.42) {
                mNow_Electricity = (double) 95 / 100;
            } else if (36.32 < cVoltage && cVoltage < 36.42) {
                mNow_Electricity = setBatter(36.42, 36.32, 0.9, cVoltage);
            } else if (cVoltage >= 36.32) {
                mNow_Electricity = (double) 90 / 100;
            } else if (36.24 < cVoltage && cVoltage < 36.32) {
                mNow_Electricity = setBatter(36.32, 36.24, 0.85, cVoltage);
            } else if (cVoltage >= 36.24) {
                mNow_Electricity = (double) 85 / 100;
            } else if (36.12 < cVoltage && cVoltage < 36.24) {
                mNow_Electricity = setBatter(36.24, 36.12, 0.8, cVoltage);
            } else if (cVoltage >= 36.12) {
                mNow_Electricity = (double) 80 / 100;
            } else if (36.0 < cVoltage && cVoltage < 36.12) {
                mNow_Electricity = setBatter(36.12, 36.0, 0.75, cVoltage);
            } else if (cVoltage >= 36.0) {
                mNow_Electricity = (double) 75 / 100;
            } else if (35.87 < cVoltage && cVoltage < 36.0) {
                mNow_Electricity = setBatter(36.0, 35.87, 0.7, cVoltage);
            } else if (cVoltage >= 35.87) {
                mNow_Electricity = (double) 70 / 100;
            } else if (35.75 < cVoltage && cVoltage < 35.87) {
                mNow_Electricity = setBatter(35.87, 35.75, 0.65, cVoltage);
            } else if (cVoltage >= 35.75) {
                mNow_Electricity = (double) 65 / 100;
            } else if (35.57 < cVoltage && cVoltage < 35.75) {
                mNow_Electricity = setBatter(35.75, 35.57, 0.6, cVoltage);
            } else if (cVoltage >= 35.57) {
                mNow_Electricity = (double) 60 / 100;
            } else if (35.42 < cVoltage && cVoltage < 35.57) {
                mNow_Electricity = setBatter(35.57, 35.42, 0.55, cVoltage);
            } else if (cVoltage >= 35.42) {
                mNow_Electricity = (double) 55 / 100;
            } else if (35.42 < cVoltage && cVoltage < 35.42) {
                mNow_Electricity = setBatter(35.42, 35.42, 0.5, cVoltage);
            } else if (cVoltage >= 35.22) {
                mNow_Electricity = (double) 50 / 100;
            } else if (35.05 < cVoltage && cVoltage < 35.22) {
                mNow_Electricity = setBatter(35.22, 35.05, 0.45, cVoltage);
            } else if (cVoltage >= 35.05) {
                mNow_Electricity = (double) 45 / 100;
            } else if (34.82 < cVoltage && cVoltage < 35.05) {
                mNow_Electricity = setBatter(35.05, 34.82, 0.4, cVoltage);
            } else if (cVoltage >= 34.82) {
                mNow_Electricity = (double) 40 / 100;
            } else if (34.6 < cVoltage && cVoltage < 34.82) {
                mNow_Electricity = setBatter(34.82, 34.6, 0.35, cVoltage);
            } else if (cVoltage >= 34.6) {
                mNow_Electricity = (double) 35 / 100;
            } else if (34.32 < cVoltage && cVoltage < 34.6) {
                mNow_Electricity = setBatter(34.6, 34.32, 0.3, cVoltage);
            } else if (cVoltage >= 34.32) {
                mNow_Electricity = (double) 30 / 100;
            } else if (34.02 < cVoltage && cVoltage < 34.32) {
                mNow_Electricity = setBatter(34.32, 34.02, 0.25, cVoltage);
            } else if (cVoltage >= 34.02) {
                mNow_Electricity = (double) 25 / 100;
            } else if (33.62 < cVoltage && cVoltage < 34.02) {
                mNow_Electricity = setBatter(34.02, 33.62, 0.2, cVoltage);
            } else if (cVoltage >= 33.62) {
                mNow_Electricity = (double) 20 / 100;
            } else if (33.2 < cVoltage && cVoltage < 33.62) {
                mNow_Electricity = setBatter(33.62, 33.2, 0.15, cVoltage);
            } else if (cVoltage >= 33.2) {
                mNow_Electricity = (double) 15 / 100;
            } else if (32.62 < cVoltage && cVoltage < 33.2) {
                mNow_Electricity = setBatter(33.2, 32.62, 0.1, cVoltage);
            } else if (cVoltage >= 32.62) {
                mNow_Electricity = (double) 10 / 100;
            } else if (31.85 < cVoltage && cVoltage < 32.62) {
                mNow_Electricity = setBatter(32.62, 31.85, 0.05, cVoltage);
            } else if (cVoltage >= 31.85) {
                mNow_Electricity = (double) 5 / 100;
            } else if (31 < cVoltage && cVoltage < 31.85) {
                mNow_Electricity = setBatter(31.85, 31, 0, cVoltage);
            } else if (cVoltage >= 31) {
                mNow_Electricity = 0;
            } else {
                mNow_Electricity = 0;
            }
        } else if (mVoltage == 48) {

            // Example for the 48 V table: 48.45 fails the full-charge test, falls in the 48.4 to
            // 48.5 band, and setBatter(48.5, 48.4, 0.95, 48.45) returns 0.97. A reading of exactly
            // 48.4 reaches the flat 0.95 step, and 41.5 reaches the last else and gives 0.
            if (cVoltage >= 48.5) {// 满电
                mNow_Electricity = 1;
            } else if (48.4 < cVoltage && cVoltage < 48.5) {
                mNow_Electricity = setBatter(48.5, 48.4, 0.95, cVoltage);
            } else if (cVoltage >= 48.4) {
                mNow_Electricity = (double) 95 / 100;
            } else if (48.3 < cVoltage && cVoltage < 48.4) {
                mNow_Electricity = setBatter(48.4, 48.3, 0.9, cVoltage);
            } else if (cVoltage >= 48.3) {
                mNow_Electricity = (double) 90 / 100;
            } else if (48.2 < cVoltage && cVoltage < 48.3) {
                mNow_Electricity = setBatter(48.3, 48.2, 0.85, cVoltage);
            } else if (cVoltage >= 48.2) {
                mNow_Electricity = (double) 85 / 100;
            } else if (48.1 < cVoltage && cVoltage < 48.2) {
                mNow_Electricity = setBatter(48.2, 48.1, 0.8, cVoltage);
            } else if (cVoltage >= 48.1) {
                mNow_Electricity = (double) 80 / 100;
            } else if (47.95 < cVoltage && cVoltage < 48.1) {
                mNow_Electricity = setBatter(48.1, 47.95, 0.75, cVoltage);
            } else if (cVoltage >= 47.95) {
                mNow_Electricity = (double) 75 / 100;
            } else if (47.8 < cVoltage && cVoltage < 47.95) {
                mNow_Electricity = setBatter(47.95, 47.8, 0.7, cVoltage);
            } else if (cVoltage >= 47.8) {
                mNow_Electricity = (double) 70 / 100;
            } else if (47.65 < cVoltage && cVoltage < 47.8) {
                mNow_Electricity = setBatter(47.8, 47.65, 0.65, cVoltage);
            } else if (cVoltage >= 47.65) {
                mNow_Electricity = (double) 65 / 100;
            } else if (47.5 < cVoltage && cVoltage < 47.65) {
                mNow_Electricity = setBatter(47.65, 47.5, 0.6, cVoltage);
            } else if (cVoltage >= 47.5) {
                mNow_Electricity = (double) 60 / 100;
            } else if (47.3 < cVoltage && cVoltage < 47.5) {
                mNow_Electricity = setBatter(47.5, 47.3, 0.55, cVoltage);
            } else if (cVoltage >= 47.3) {
                mNow_Electricity = (double) 55 / 100;
            } else if (47.1 < cVoltage && cVoltage < 47.3) {
                mNow_Electricity = setBatter(47.3, 47.1, 0.5, cVoltage);
            } else if (cVoltage >= 47.1) {
                mNow_Electricity = (double) 50 / 100;
            } else if (46.9 < cVoltage && cVoltage < 47.1) {
                mNow_Electricity = setBatter(47.1, 46.9, 0.45, cVoltage);
            } else if (cVoltage >= 46.9) {
                mNow_Electricity = (double) 45 / 100;
            } else if (46.7 < cVoltage && cVoltage < 46.9) {
                mNow_Electricity = setBatter(46.9, 46.7, 0.4, cVoltage);
            } else if (cVoltage >= 46.7) {
                mNow_Electricity = (double) 40 / 100;
            } else if (46.4 < cVoltage && cVoltage < 46.7) {
                mNow_Electricity = setBatter(46.7, 46.4, 0.35, cVoltage);
            } else if (cVoltage >= 46.4) {
                mNow_Electricity = (double) 35 / 100;
            } else if (46 < cVoltage && cVoltage < 46.4) {
                mNow_Electricity = setBatter(46.4, 46, 0.3, cVoltage);
            } else if (cVoltage >= 46) {
                mNow_Electricity = (double) 30 / 100;
            } else if (45.6 < cVoltage && cVoltage < 46) {
                mNow_Electricity = setBatter(46, 45.6, 0.25, cVoltage);
            } else if (cVoltage >= 45.6) {
                mNow_Electricity = (double) 25 / 100;
            } else if (45 < cVoltage && cVoltage < 45.6) {
                mNow_Electricity = setBatter(45.6, 45, 0.2, cVoltage);
            } else if (cVoltage >= 45.0) {
                mNow_Electricity = (double) 20 / 100;
            } else if (44.4 < cVoltage && cVoltage < 45.0) {
                mNow_Electricity = setBatter(45.0, 44.4, 0.15, cVoltage);
            } else if (cVoltage >= 44.4) {
                mNow_Electricity = (double) 15 / 100;
            } else if (43.7 < cVoltage && cVoltage < 44.4) {
                mNow_Electricity = setBatter(44.4, 43.7, 0.1, cVoltage);
            } else if (cVoltage >= 43.7) {
                mNow_Electricity = (double) 10 / 100;
            } else if (42.9 < cVoltage && cVoltage < 43.7) {
                mNow_Electricity = setBatter(43.7, 42.9, 0.05, cVoltage);
            } else if (cVoltage >= 42.9) {
                mNow_Electricity = (double) 5 / 100;
            } else if (42 < cVoltage && cVoltage < 42.9) {
                mNow_Electricity = setBatter(42.9, 42, 0, cVoltage);
            } else if (cVoltage >= 42) {
                mNow_Electricity = 0;
            } else {
                mNow_Electricity = 0;
            }
        } else if (mVoltage == 60) {

            // The 60 V table bands the same way. For example, 59.0 lies between 58.8 and 59.2, and
            // setBatter with base 0.5 splits that 0.4 V band into 0.08 V slices. 59.0 is in the
            // third slice, which gives 0.52.
            if (cVoltage >= 61.2) {// 满电
                mNow_Electricity = 1;
            } else if (61.1 < cVoltage && cVoltage < 61.2) {
                mNow_Electricity = setBatter(61.2, 61.1, 0.95, cVoltage);
            } else if (cVoltage >= 61.1) {
                mNow_Electricity = (double) 95 / 100;
            } else if (61 < cVoltage && cVoltage < 61.1) {
                mNow_Electricity = setBatter(61.1, 61, 0.9, cVoltage);
            } else if (cVoltage >= 61) {
                mNow_Electricity = (double) 90 / 100;
            } else if (60.8 < cVoltage && cVoltage < 61) {
                mNow_Electricity = setBatter(61, 60.8, 0.85, cVoltage);
            } else if (cVoltage >= 60.8) {
                mNow_Electricity = (double) 85 / 100;
            } else if (60.6 < cVoltage && cVoltage < 60.8) {
                mNow_Electricity = setBatter(60.8, 60.6, 0.8, cVoltage);
            } else if (cVoltage >= 60.6) {
                mNow_Electricity = (double) 80 / 100;
            } else if (60.4 < cVoltage && cVoltage < 60.6) {
                mNow_Electricity = setBatter(60.6, 60.4, 0.75, cVoltage);
            } else if (cVoltage >= 60.4) {
                mNow_Electricity = (double) 75 / 100;
            } else if (60.1 < cVoltage && cVoltage < 60.4) {
                mNow_Electricity = setBatter(60.6, 60.1, 0.7, cVoltage);
            } else if (cVoltage >= 60.1) {
                mNow_Electricity = (double) 70 / 100;
            } else if (59.8 < cVoltage && cVoltage < 60.1) {
                mNow_Electricity = setBatter(60.1, 59.8, 0.65, cVoltage);
            } else if (cVoltage >= 59.8) {
                mNow_Electricity = (double) 65 / 100;
            } else if (59.5 < cVoltage && cVoltage < 59.8) {
                mNow_Electricity = setBatter(59.8, 59.5, 0.6, cVoltage);
            } else if (cVoltage >= 59.5) {
                mNow_Electricity = (double) 60 / 100;
            } else if (59.2 < cVoltage && cVoltage < 59.5) {
                mNow_Electricity = setBatter(59.5, 59.2, 0.55, cVoltage);
            } else if (cVoltage >= 59.2) {
                mNow_Electricity = (double) 55 / 100;
            } else if (58.8 < cVoltage && cVoltage < 59.2) {
                mNow_Electricity = setBatter(59.2, 58.8, 0.5, cVoltage);
            } else if (cVoltage >= 58.8) {
                mNow_Electricity = (double) 50 / 100;
            } else if (58.5 < cVoltage && cVoltage < 58.8) {// 待测
                mNow_Electricity = setBatter(58.8, 58.5, 0.45, cVoltage);
            } else if (cVoltage >= 58.5) {
                mNow_Electricity = (double) 45 / 100;
            } else if (58 < cVoltage && cVoltage < 58.5) {
                mNow_Electricity = setBatter(58.5, 58, 0.4, cVoltage);
            } else if (cVoltage >= 58) {
                mNow_Electricity = (double) 40 / 100;
            } else if (57.6 < cVoltage && cVoltage < 58) {
                mNow_Electricity = setBatter(58, 57.6, 0.35, cVoltage);
            } else if (cVoltage >= 57.6) {
                mNow_Electricity = (double) 35 / 100;
            } else if (57.1 < cVoltage && cVoltage < 57.6) {
                mNow_Electricity = setBatter(57.6, 57.1, 0.3, cVoltage);
            } else if (cVoltage >= 57.1) {
                mNow_Electricity = (double) 30 / 100;
            } else if (56.6 < cVoltage && cVoltage < 57.1) {
                mNow_Electricity = setBatter(57.1, 56.6, 0.25, cVoltage);
            } else if (cVoltage >= 56.6) {
                mNow_Electricity = (double) 25 / 100;
            } else if (55.9 < cVoltage && cVoltage < 56.6) {
                mNow_Electricity = setBatter(56.6, 55.9, 0.2, cVoltage);
            } else if (cVoltage >= 55.9) {
                mNow_Electricity = (double) 20 / 100;
            } else if (55.2 < cVoltage && cVoltage < 55.9) {
                mNow_Electricity = setBatter(55.9, 55.2, 0.15, cVoltage);
            } else if (cVoltage >= 55.2) {
                mNow_Electricity = (double) 15 / 100;
            } else if (54.4 < cVoltage && cVoltage < 55.2) {
                mNow_Electricity = setBatter(55.2, 54.4, 0.1, cVoltage);
            } else if (cVoltage >= 54.4) {
                mNow_Electricity = (double) 10 / 100;
            } else if (53.3 < cVoltage && cVoltage < 54.4) {
                mNow_Electricity = setBatter(54.4, 53.3, 0.05, cVoltage);
            } else if (cVoltage >= 53.3) {
                mNow_Electricity = (double) 5 / 100;
            } else if (52 < cVoltage && cVoltage < 53.3) {
                mNow_Electricity = setBatter(53.3, 52, 0, cVoltage);
            } else if (cVoltage >= 52) {
                mNow_Electricity = 0;
            } else {
                mNow_Electricity = 0;
            }
        } else if (mVoltage == 72) {

            // In the 72 V table, 74 V or more reads full. For example, 70.25 lies in the 69.9 to
            // 70.4 band, where each slice is 0.1 V wide; it falls in the fourth slice and gives
            // 0.35 + 0.03 = 0.38.
            if (cVoltage >= 74) {// 满电
                mNow_Electricity = 1;
            } else if (73.9 < cVoltage && cVoltage < 74) {
                mNow_Electricity = setBatter(74, 73.9, 0.95, cVoltage);
            } else if (cVoltage >= 73.9) {
                mNow_Electricity = (double) 95 / 100;
            } else if (73.7 < cVoltage && cVoltage < 73.9) {
                mNow_Electricity = setBatter(73.9, 73.7, 0.9, cVoltage);
            } else if (cVoltage >= 73.7) {
                mNow_Electricity = (double) 90 / 100;
            } else if (73.5 < cVoltage && cVoltage < 73.7) {
                mNow_Electricity = setBatter(73.7, 73.5, 0.85, cVoltage);
            } else if (cVoltage >= 73.5) {
                mNow_Electricity = (double) 85 / 100;
            } else if (73.3 < cVoltage && cVoltage < 73.5) {
                mNow_Electricity = setBatter(73.5, 73.3, 0.8, cVoltage);
            } else if (cVoltage >= 73.3) {
                mNow_Electricity = (double) 80 / 100;
            } else if (73.1 < cVoltage && cVoltage < 73.3) {
                mNow_Electricity = setBatter(73.3, 73.1, 0.75, cVoltage);
            } else if (cVoltage >= 73.1) {
                mNow_Electricity = (double) 75 / 100;
            } else if (72.8 < cVoltage && cVoltage < 73.1) {
                mNow_Electricity = setBatter(73.13, 72.8, 0.7, cVoltage);
            } else if (cVoltage >= 72.8) {
                mNow_Electricity = (double) 70 / 100;
            } else if (72.55 < cVoltage && cVoltage < 72.8) {
                mNow_Electricity = setBatter(72.8, 72.55, 0.65, cVoltage);
            } else if (cVoltage >= 72.55) {
                mNow_Electricity = (double) 65 / 100;
            } else if (72.2 < cVoltage && cVoltage < 72.55) {
                mNow_Electricity = setBatter(72.55, 72.2, 0.6, cVoltage);
            } else if (cVoltage >= 72.2) {
                mNow_Electricity = (double) 60 / 100;
            } else if (71.85 < cVoltage && cVoltage < 72.2) {
                mNow_Electricity = setBatter(72.2, 71.85, 0.55, cVoltage);
            } else if (cVoltage >= 71.85) {
                mNow_Electricity = (double) 55 / 100;
            } else if (71.4 < cVoltage && cVoltage < 71.85) {
                mNow_Electricity = setBatter(71.85, 71.4, 0.5, cVoltage);
            } else if (cVoltage >= 71.4) {
                mNow_Electricity = (double) 50 / 100;
            } else if (71 < cVoltage && cVoltage < 71.4) {// 待测
                mNow_Electricity = setBatter(71.4, 71, 0.45, cVoltage);
            } else if (cVoltage >= 71) {
                mNow_Electricity = (double) 45 / 100;
            } else if (70.4 < cVoltage && cVoltage < 71) {
                mNow_Electricity = setBatter(71, 70.4, 0.4, cVoltage);
            } else if (cVoltage >= 70.4) {
                mNow_Electricity = (double) 40 / 100;
            } else if (69.9 < cVoltage && cVoltage < 70.4) {
                mNow_Electricity = setBatter(70.4, 69.9, 0.35, cVoltage);
            } else if (cVoltage >= 69.9) {
                mNow_Electricity = (double) 35 / 100;
            } else if (69.2 < cVoltage && cVoltage < 69.9) {
                mNow_Electricity = setBatter(69.9, 69.2, 0.3, cVoltage);
            } else if (cVoltage >= 69.2) {
                mNow_Electricity = (double) 30 / 100;
            } else if (68.6 < cVoltage && cVoltage < 69.2) {
                mNow_Electricity = setBatter(69.2, 68.6, 0.25, cVoltage);
            } else if (cVoltage >= 68.6) {
                mNow_Electricity = (double) 25 / 100;
            } else if (67.8 < cVoltage && cVoltage < 68.6) {
                mNow_Electricity = setBatter(68.6, 67.8, 0.2, cVoltage);
            } else if (cVoltage >= 67.8) {
                mNow_Electricity = (double) 20 / 100;
            } else if (67 < cVoltage && cVoltage < 67.8) {
                mNow_Electricity = setBatter(67.8, 67, 0.15, cVoltage);
            } else if (cVoltage >= 67) {
                mNow_Electricity = (double) 15 / 100;
            } else if (65.8 < cVoltage && cVoltage < 67) {
                mNow_Electricity = setBatter(67, 65.8, 0.1, cVoltage);
            } else if (cVoltage >= 65.8) {
                mNow_Electricity = (double) 10 / 100;
            } else if (64.6 < cVoltage && cVoltage < 65.8) {
                mNow_Electricity = setBatter(65.8, 64.6, 0.05, cVoltage);
            } else if (cVoltage >= 64.6) {
                mNow_Electricity = (double) 5 / 100;
            } else if (63 < cVoltage && cVoltage < 64.6) {
                mNow_Electricity = setBatter(64.6, 63, 0, cVoltage);
            } else if (cVoltage >= 63) {
                mNow_Electricity = 0;
            } else {
                mNow_Electricity = 0;
            }
        } else if (mVoltage == 80) {

            // In the 80 V table, 82 V or more reads full and 69 V or less reads 0.
            if (cVoltage >= 82) {// 满电
                mNow_Electricity = 1;
            } else if (81.9 < cVoltage && cVoltage < 82) {
                mNow_Electricity = setBatter(82, 81.9, 0.95, cVoltage);
            } else if (cVoltage >= 81.9) {
                mNow_Electricity = (double) 95 / 100;
            } else if (81.7 < cVoltage && cVoltage < 81.9) {
                mNow_Electricity = setBatter(81.9, 81.7, 0.9, cVoltage);
            } else if (cVoltage >= 81.7) {
                mNow_Electricity = (double) 90 / 100;
            } else if (81.5 < cVoltage && cVoltage < 81.7) {
                mNow_Electricity = setBatter(81.7, 81.5, 0.85, cVoltage);
            } else if (cVoltage >= 81.5) {
                mNow_Electricity = (double) 85 / 100;
            } else if (81.3 < cVoltage && cVoltage < 81.5) {
                mNow_Electricity = setBatter(81.5, 81.3, 0.8, cVoltage);
            } else if (cVoltage >= 81.3) {
                mNow_Electricity = (double) 80 / 100;
            } else if (81 < cVoltage && cVoltage < 81.3) {
                mNow_Electricity = setBatter(81.3, 81, 0.75, cVoltage);
            } else if (cVoltage >= 81) {
                mNow_Electricity = (double) 75 / 100;
            } else if (80.7 < cVoltage && cVoltage < 81) {
                mNow_Electricity = setBatter(81, 80.7, 0.7, cVoltage);
            } else if (cVoltage >= 80.7) {
                mNow_Electricity = (double) 70 / 100;
            } else if (80.4 < cVoltage && cVoltage < 80.7) {
                mNow_Electricity = setBatter(80.7, 80.4, 0.65, cVoltage);
            } else if (cVoltage >= 80.4) {
                mNow_Electricity = (double) 65 / 100;
            } else if (79.9 < cVoltage && cVoltage < 80.4) {
                mNow_Electricity = setBatter(80.4, 79.9, 0.6, cVoltage);
            } else if (cVoltage >= 79.9) {
                mNow_Electricity = (double) 60 / 100;
            } else if (79.5 < cVoltage && cVoltage < 79.9) {
                mNow_Electricity = setBatter(79.9, 79.5, 0.55, cVoltage);
            } else if (cVoltage >= 79.5) {
                mNow_Electricity = (double) 55 / 100;
            } else if (79 < cVoltage && cVoltage < 79.5) {
                mNow_Electricity = setBatter(79.5, 79, 0.5, cVoltage);
            } else if (cVoltage >= 79) {
                mNow_Electricity = (double) 50 / 100;
            } else if (78.6 < cVoltage && cVoltage < 79) {// 待测
                mNow_Electricity = setBatter(79, 78.6, 0.45, cVoltage);
            } else if (cVoltage >= 78.6) {
                mNow_Electricity = (double) 45 / 100;
            } else if (78 < cVoltage && cVoltage < 78.6) {
                mNow_Electricity = setBatter(78.6, 78, 0.4, cVoltage);
            } else if (cVoltage >= 78) {
                mNow_Electricity = (double) 40 / 100;
            } else if (77.5 < cVoltage && cVoltage < 78) {
                mNow_Electricity = setBatter(78, 77.5, 0.35, cVoltage);
            } else if (cVoltage >= 77.5) {
                mNow_Electricity = (double) 35 / 100;
            } else if (76.9 < cVoltage && cVoltage < 77.5) {
                mNow_Electricity = setBatter(77.5, 76.9, 0.3, cVoltage);
            } else if (cVoltage >= 76.9) {
                mNow_Electricity = (double) 30 / 100;
            } else if (76 < cVoltage && cVoltage < 76.9) {
                mNow_Electricity = setBatter(76.9, 76, 0.25, cVoltage);
            } else if (cVoltage >= 76) {
                mNow_Electricity = (double) 25 / 100;
            } else if (75.1 < cVoltage && cVoltage < 76) {
                mNow_Electricity = setBatter(76, 75.1, 0.2, cVoltage);
            } else if (cVoltage >= 75.1) {
                mNow_Electricity = (double) 20 / 100;
            } else if (74 < cVoltage && cVoltage < 75.1) {
                mNow_Electricity = setBatter(75.1, 74, 0.15, cVoltage);
            } else if (cVoltage >= 74) {
                mNow_Electricity = (double) 15 / 100;
            } else if (72.7 < cVoltage && cVoltage < 74) {
                mNow_Electricity = setBatter(74, 72.7, 0.1, cVoltage);
            } else if (cVoltage >= 72.7) {
                mNow_Electricity = (double) 10 / 100;
            } else if (70.9 < cVoltage && cVoltage < 72.7) {
                mNow_Electricity = setBatter(72.7, 70.9, 0.05, cVoltage);
            } else if (cVoltage >= 70.9) {
                mNow_Electricity = (double) 5 / 100;
            } else if (69 < cVoltage && cVoltage < 70.9) {
                mNow_Electricity = setBatter(70.9, 69, 0, cVoltage);
            } else if (cVoltage >= 69) {
                mNow_Electricity = 0;
            } else {
                mNow_Electricity = 0;
            }
        } else if (mVoltage == 84) {

            // In the 84 V table, 85.8 V or more reads full and 73 V or less reads 0.
            if (cVoltage >= 85.8) {// 满电
                mNow_Electricity = 1;
            } else if (85.7 < cVoltage && cVoltage < 85.87) {
                mNow_Electricity = setBatter(85.8, 85.7, 0.95, cVoltage);
            } else if (cVoltage >= 85.7) {
                mNow_Electricity = (double) 95 / 100;
            } else if (85.5 < cVoltage && cVoltage < 85.7) {
                mNow_Electricity = setBatter(85.7, 85.5, 0.9, cVoltage);
            } else if (cVoltage >= 85.5) {
                mNow_Electricity = (double) 90 / 100;
            } else if (85.3 < cVoltage && cVoltage < 85.5) {
                mNow_Electricity = setBatter(85.5, 85.3, 0.85, cVoltage);
            } else if (cVoltage >= 85.3) {
                mNow_Electricity = (double) 85 / 100;
            } else if (85.1 < cVoltage && cVoltage < 85.3) {
                mNow_Electricity = setBatter(85.3, 85.1, 0.8, cVoltage);
            } else if (cVoltage >= 85.1) {
                mNow_Electricity = (double) 80 / 100;
            } else if (84.8 < cVoltage && cVoltage < 85.1) {
                mNow_Electricity = setBatter(85.1, 84.8, 0.75, cVoltage);
            } else if (cVoltage >= 84.8) {
                mNow_Electricity = (double) 75 / 100;
            } else if (84.4 < cVoltage && cVoltage < 84.8) {
                mNow_Electricity = setBatter(84.8, 84.4, 0.7, cVoltage);
            } else if (cVoltage >= 84.4) {
                mNow_Electricity = (double) 70 / 100;
            } else if (84.1 < cVoltage && cVoltage < 84.4) {
                mNow_Electricity = setBatter(84.4, 84.1, 0.65, cVoltage);
            } else if (cVoltage >= 84.1) {
                mNow_Electricity = (double) 65 / 100;
            } else if (83.6 < cVoltage && cVoltage < 84.1) {
                mNow_Electricity = setBatter(84.1, 83.6, 0.6, cVoltage);
            } else if (cVoltage >= 83.6) {
                mNow_Electricity = (double) 60 / 100;
            } else if (83.2 < cVoltage && cVoltage < 83.6) {
                mNow_Electricity = setBatter(83.6, 83.2, 0.55, cVoltage);
            } else if (cVoltage >= 83.2) {
                mNow_Electricity = (double) 55 / 100;
            } else if (82.7 < cVoltage && cVoltage < 83.2) {
                mNow_Electricity = setBatter(83.2, 82.7, 0.5, cVoltage);
            } else if (cVoltage >= 82.7) {
                mNow_Electricity = (double) 50 / 100;
            } else if (82.3 < cVoltage && cVoltage < 82.7) {// 待测
                mNow_Electricity = setBatter(82.7, 82.3, 0.45, cVoltage);
            } else if (cVoltage >= 82.3) {
                mNow_Electricity = (double) 45 / 100;
            } else if (81.7 < cVoltage && cVoltage < 82.3) {
                mNow_Electricity = setBatter(82.3, 81.7, 0.4, cVoltage);
            } else if (cVoltage >= 81.7) {
                mNow_Electricity = (double) 40 / 100;
            } else if (81.2 < cVoltage && cVoltage < 81.7) {
                mNow_Electricity = setBatter(81.7, 81.2, 0.35, cVoltage);
            } else if (cVoltage >= 81.2) {
                mNow_Electricity = (double) 35 / 100;
            } else if (80.6 < cVoltage && cVoltage < 81.2) {
                mNow_Electricity = setBatter(81.2, 80.6, 0.3, cVoltage);
            } else if (cVoltage >= 80.6) {
                mNow_Electricity = (double) 30 / 100;
            } else if (79.8 < cVoltage && cVoltage < 80.6) {
                mNow_Electricity = setBatter(80.6, 79.8, 0.25, cVoltage);
            } else if (cVoltage >= 79.8) {
                mNow_Electricity = (double) 25 / 100;
            } else if (78.8 < cVoltage && cVoltage < 79.8) {
                mNow_Electricity = setBatter(79.8, 78.8, 0.2, cVoltage);
            } else if (cVoltage >= 78.8) {
                mNow_Electricity = (double) 20 / 100;
            } else if (77.7 < cVoltage && cVoltage < 78.8) {
                mNow_Electricity = setBatter(78.8, 77.7, 0.15, cVoltage);
            } else if (cVoltage >= 77.7) {
                mNow_Electricity = (double) 15 / 100;
            } else if (76.4 < cVoltage && cVoltage < 77.7) {
                mNow_Electricity = setBatter(77.7, 76.4, 0.1, cVoltage);
            } else if (cVoltage >= 76.4) {
                mNow_Electricity = (double) 10 / 100;
            } else if (74.8 < cVoltage && cVoltage < 76.4) {
                mNow_Electricity = setBatter(76.4, 74.8, 0.05, cVoltage);
            } else if (cVoltage >= 74.8) {
                mNow_Electricity = (double) 5 / 100;
            } else if (73 < cVoltage && cVoltage < 74.8) {
                mNow_Electricity = setBatter(74.8, 73, 0, cVoltage);
            } else if (cVoltage >= 73) {
                mNow_Electricity = 0;
            } else {
                mNow_Electricity = 0;
            }
        } else {
            // 不支持的电压等级，不改动当前电量
            return 0;
        }
        // Each supported table writes mNow_Electricity before this return. The unsupported-voltage
        // path above returns 0 without writing it, so setEnergy keeps showing the previous value.
        return mNow_Electricity;
    }

    // 计算电量
    // higtvoltage:最高电压 lowvoltage:最低电压 percent:较高百分比
    // batter:当前电压
    double setBatter(double higtvoltage, double lowvoltage, double percent,
                     double batter) {
        // 以5%电量差算出基础电压
        double temp = (higtvoltage - lowvoltage) / 5;

        // temp is one fifth of the band. The band is cut into five equal slices above lowvoltage,
        // and each slice adds 0.01 to percent. With higtvoltage 47.65, lowvoltage 47.5 and percent
        // 0.6, temp is 0.03: 47.51 gives 0.6, 47.55 gives 0.61 and 47.64 gives 0.64. A value
        // outside the band gets percent + 0.05. The result is also written to mNow_Electricity.
        if (batter >= lowvoltage && batter < lowvoltage + temp) {
            mNow_Electricity = percent;
        } else if (batter >= lowvoltage + temp
                && batter < lowvoltage + 2 * temp) {
            mNow_Electricity = percent + 0.01;
        } else if (batter >= lowvoltage + 2 * temp
                && batter < lowvoltage + 3 * temp) {
            mNow_Electricity = percent + 0.02;
        } else if (batter >= lowvoltage + 3 * temp
                && batter < lowvoltage + 4 * temp) {
            mNow_Electricity = percent + 0.03;
        } else if (batter >= lowvoltage + 4 * temp
                && batter < lowvoltage + 5 * temp) {
            mNow_Electricity = percent + 0.04;
        } else {
            mNow_Electricity = percent + 0.05;
        }
        return mNow_Electricity;
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

        // Only rCode 1000 is handled; other codes leave the previous address text in place. The
        // formatted address has 附近 (nearby) appended before it is shown.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                mAddress.setText(addressName);// 地址
            } else {
                ToastUtil.show(MainActivity.this, R.string.no_result);
            }
        }
    }


    /**
     * Reverse-geocodes within 50 m of the point. The answer arrives asynchronously in
     * onRegeocodeSearched. Handler message 1 calls this with the position of the car marker.
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50,
                "gps");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within 2000 ms to leave. The first press only shows a hint
        // and stores exitTime, which starts at 0, so the very first press always shows the hint.
        // Leaving calls finish() and then ends the process with System.exit(1).
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(1);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    //    设置设备用户唯一标识接口
    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return params;
    }

    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("测试接口111", "测试接口111:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("1")) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        MainActivity.this.finish();
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(MainActivity.this, "退出成功");
                    } else {
                        ToastUtil.show(MainActivity.this, "退出失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    获取未读警告信息条数
    private RequestParams getwarning() {
        // Unread-warning request, keyed by member and session and not by vehicle.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return params;
    }

    /**
     * Shows the unread-warning count as a badge: hidden at 0 or below, the plain number up to 99,
     * and 99+ above that, so 150 shows 99+. A result other than 1 leaves the badge unchanged.
     */
    private void setwarning() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getPrompt, getwarning(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("获取警告未读次数接口", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        int mTime = jsonObject.getInt("time");

                        if (mTime > 0) {
                            mTimenumber.setVisibility(View.VISIBLE);
                            if (mTime > 99) {
                                mTimenumber.setText("99+");
                            } else {
                                mTimenumber.setText(mTime + "");
                            }
                        } else {
                            mTimenumber.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 用户登录参数
     */
    public RequestParams getCode() {
        // Login parameters come from the credentials stored in preferences. Empty strings are sent
        // when nothing is stored.
        String password = SharePerferenceUtils.getIns().getString("PASSWORD", "");
        String LOGINNAME = SharePerferenceUtils.getIns().getString("LOGINNAME", "");
        RequestParams params = new RequestParams();
        params.put("PASSWORD", password);
        params.put("LOGINNAME", LOGINNAME);
        System.out.println("用户登录: " + LOGINNAME);
        return params;
    }

    //用户登录
    private void setCode() {
        // Re-login with stored credentials, triggered by NETWORK_STATE and by a -1 answer to the
        // today-distance request. On success it refreshes the member and session ids, re-arms the
        // session flags, selects the first vehicle, registers push tags, saves the session, and
        // continues with setTodayDistance and postData.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_login, getCode(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("用户登录" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        //获取MEMBER_ID
                        String memberId = jsonObject.getString("MEMBER_ID");
                        SharePerferenceUtils.getIns().putString("memberId", memberId);
                        MyApplication.memberId = memberId;
                        //获取SessionId
                        String sessionId = jsonObject.getString("SESSION_ID");
                        MyApplication.sessionId = sessionId;
                        // lenovo_a is set at once so polls carry the session again. lenovo_b
                        // follows 4000 ms later, and until then a -1 poll answer cannot raise the
                        // logged-in-elsewhere prompt.
                        lenovo_a = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lenovo_b = true;
                            }
                        }, 4000);
                        //获取车辆信息数组

                        JSONArray varList = jsonObject.getJSONArray("varList");
                        // An account with no vehicles goes to the binding screen, and this
                        // activity finishes.
                        if (varList.length() == 0) {
                            Intent intent = new Intent(MainActivity.this, HandBindingActivity.class);
                            startActivity(intent);
                            MainActivity.this.finish();
                        } else {
                            //获取车辆设备号
                            String IMEI = ((JSONObject) varList.get(0)).getString("IMEI");
                            System.out.println("IMEI  :" + IMEI + "  IMEI2  " + ((JSONObject) varList.get(0)).getString("IMEI"));
                            MyApplication.imei = IMEI;
                            SharePerferenceUtils.getIns().putString("imei", IMEI);
                            dateSet.clear();
                            for (int i = 0; i < varList.length(); i++) {
                                JSONObject index = varList.getJSONObject(i);
                                String ROLE = index.getString("ROLE");
                                String IMEILIST = index.getString("IMEI");
                                dateSet.add(IMEILIST);

                                // Only entries with ROLE 1 add push tags. Each such IMEI value is
                                // split on commas and every part is added. The LinkedHashSet drops
                                // duplicates and keeps insertion order.
                                if (ROLE.equals("1")) {
                                    String IMEIAA = index.getString("IMEI");
                                    String[] sArray = IMEIAA.split(",");
                                    for (String sTagItme : sArray) {
                                        tagSet.add(sTagItme);
                                    }
                                }
                            }
                            // resumePush undoes the stopPush done by the session-conflict and
                            // illegal-user prompts. The tag callback only logs the status.
                            JPushInterface.resumePush(MainActivity.this);
                            JPushInterface.setTags(MainActivity.this, tagSet,
                                    new TagAliasCallback() {

                                        @Override
                                        public void gotResult(int i, String s, Set<String> set) {
                                            System.out.println("JPush status:" + i + "   " + s + "    " + set);
                                        }
                                    });

                            // The session id is saved to preferences only on this path, after the
                            // vehicle checks. With no vehicles it is kept only in MyApplication.
                            SharePerferenceUtils.getIns().putString("sessionId", sessionId);
                            setTodayDistance();//用户登录获取今日驾驶
                            postData(IMEI);
                        }
                    } else {
                        // A failed login shows the server message and returns to LoginActivity,
                        // finishing this screen.
                        ToastUtil.show(MainActivity.this, jsonObject.getString("message"));
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                        MainActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();

            }
        });

    }

    // 今日里程数接口参数
    public RequestParams getTodayDistance() {
        // Appends each IMEI of the last login, plus a comma, to the buffer field, and keeps the
        // text without the last comma in buffer1. For an empty buffer and dateSet [A, B], the imei
        // parameter is A,B. setCode calls this only after filling dateSet from a non-empty list.
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        for (int i = 0; i < dateSet.size(); i++) {
            imeilist = dateSet.get(i);
            buffer.append(imeilist.toString()).append(",");
            buffer1 = buffer.substring(0, buffer.length() - 1);
        }
        params.put("imei", buffer1.toString());
        params.put("sessionId", MyApplication.sessionId);
        System.out.println("今日里程0接口" + buffer1.toString());
        return params;
    }

    // 今日里程数接口
    private void setTodayDistance() {
        // Today-distance request. The only result acted on is -1, which runs setCode again; the
        // distance value in this answer is not read.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getTodayDistance, getTodayDistance(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("今日里程0接口" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("-1")) {
                        setCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //判断车辆设置参数
    public RequestParams responseCarParams(String imei) {
        // Building this request also makes imei the selected vehicle, both in memory and in
        // preferences, before the server has answered.
        RequestParams params = new RequestParams();
        params.put("IMEI", imei);
        MyApplication.imei = imei;
        SharePerferenceUtils.getIns().putString("imei", imei);
        System.out.println("是否存在车辆设置参数： IMEI  " + MyApplication.imei);
        return params;
    }

    //判断车辆设置是否存在
    private void postData(final String imei) {
        // Checks that vehicle settings exist for the IMEI. Result 1 refreshes the role data and
        // the warning count through TOAST7 and calls getVoltage, which starts polling. Any other
        // result replaces this screen with CarSettingActivity.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_checkVe, responseCarParams(imei), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("是否存在车辆设置:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        //解析出结果代码，则不弹出车辆设置对话框
                        Message msg = handler.obtainMessage(TOAST7);
                        msg.sendToTarget();
                        getVoltage();
                    } else {
                        // The vehicle has no settings yet, so the settings screen opens and this
                        // one finishes.
                        Intent intent = new Intent(MainActivity.this, CarSettingActivity.class);
                        startActivity(intent);
                        MainActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so its messages run on the main
     * looper. Poll answers and login results send their view work here. Code 1 is a poll result;
     * SESSIONID, TOAST5, TOAST6, TOAST7 and NETWORK_STATE are the prompts, the naming dialog, the
     * refresh after the settings check and the re-login.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SESSIONID:
                    // The prompt waits 1000 ms and then checks both flags again, so a connectivity
                    // change within that second drops it. Confirming clears the stored member id,
                    // session id and IMEI and restarts at LoginActivity in a new task.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (lenovo_a & lenovo_b) {
                                try {
                                    JPushInterface.stopPush(MainActivity.this);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    builder.setTitle("温馨提示");
                                    builder.setMessage("您的账号已在别处登录，请重新登录");
                                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            MainActivity.this.finish();
                                            SharePerferenceUtils.getIns().putString("memberId", "");
                                            SharePerferenceUtils.getIns().putString("sessionId", "");
                                            SharePerferenceUtils.getIns().putString("imei", "");
                                            ToastUtil.show(MainActivity.this, "退出成功");
                                        }

                                    });


                                    builder.setCancelable(false);
                                    builder.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 1000);
                    break;
                case TOAST5://给车辆起名
                    LayoutInflater factory = LayoutInflater.from(MainActivity.this);
                    View textEntryView = factory.inflate(R.layout.edit_text, null);
                    mEditText = (TextView) textEntryView.findViewById(R.id.edit_text);
                    new MDDialog.Builder(MainActivity.this).setTitle("请给您的爱车起个名字").setContentView(textEntryView).setContentViewOperator(new MDDialog.ContentViewOperator() {
                        @Override
                        public void operate(View contentView) {

                        }
                    }).setTitle("请输入名字").setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(View clickedView, View contentView) {
                            // A blank name is rejected with a toast. Otherwise the untrimmed text
                            // is sent to getNewPassword, and the dialog's negative button does
                            // nothing.
                            if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                                ToastUtil.show(MainActivity.this, "名字不能为空");
                            } else {
                                getNewPassword(mEditText.getText().toString());
                            }
                        }
                    }).setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(View clickedView, View contentView) {
                        }
                    }).setWidthMaxDp(600).create().show();
                    break;
                case TOAST6:
                    // Stops push and then forces a return to LoginActivity. This prompt leaves the
                    // stored ids in place.
                    JPushInterface.stopPush(MainActivity.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您不是合法用户，您将返回到登录页，想使用该车请联系车主");
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            MainActivity.this.finish();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    break;
                case TOAST7:
                    // Reached after postData has confirmed the vehicle settings.
                    getChezhu();
                    setwarning();
                    break;
                case 1:
                    // getMileage must run before setEnergy, because getRatio inside it stores the
                    // fraction in mNow_Electricity that setEnergy shows. If electric is "0"
                    // further down, both texts are overwritten with 未知 (unknown).
                    getMileage();
                    setEnergy(mNow_Electricity);
                    // A latitude of exactly "0" shows the no-position text and leaves the map as
                    // it was. Otherwise the phone location source is stopped and the GPS position
                    // is converted for the map. The camera is set to zoom 16 with 30° tilt and 30°
                    // bearing, all markers are replaced by the car marker, and a reverse geocode
                    // is requested.
                    if (latitude.equals("0")) {
                        System.out.println("位置");
                        mAddress.setText("暂无车辆位置信息");//车辆地址信息

                    } else {
                        deactivate();
                        System.out.println("位置5");
                        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        coordinateConverter.coord(latLng);
                        desLatLng = coordinateConverter.convert();
                        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(desLatLng, 16, 30, 30)));//设置中心点，层级等位置信息
                        aMap.clear();// 清理所有图标
                        //创建一个Marker对象 图标要更换
                        aMap.addMarker(new MarkerOptions().position(desLatLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.carposition)));
                        System.out.println("测试  " + desLatLng);
                        //获取车辆地址信息
                        latLonPoint = new LatLonPoint(desLatLng.latitude, desLatLng.longitude);
                        getAddress(latLonPoint);
                    }

                    // Positions reported with localState gprs are also saved as gprslatitude and
                    // gprslongitude in preferences.
                    if (localState != null) {
                        if (localState.equals("gprs")) {
                            System.out.println("定位是gps");
                            SharePerferenceUtils.getIns().putString("gprslatitude", latitude);
                            SharePerferenceUtils.getIns().putString("gprslongitude", longitude);
                        }
                    }
                    // gprsConnect "0" marks the tracker's data link as down in MyApplication; any
                    // other value marks it as up.
                    if (gprsConnect.equals("0")) {//防盗器连接状态
                        MyApplication.mgprsConnect = false;
                    } else {
                        MyApplication.mgprsConnect = true;
                    }
                    // todayDistance is in metres. Above 1000 it is shown in km with one decimal
                    // (2360 becomes 2.4 km); otherwise it is shown as whole metres (800 becomes
                    // 800 米).
                    double Travel_distancea = Double.valueOf(todayDistance);
                    if (Travel_distancea > 1000) {
                        Travel_distancea = Travel_distancea / 1000;
                        double Travel_distance = changeDouble(Travel_distancea);//转换器
                        mTraveldistance.setText("今日: 约" + Travel_distance + "公里");
                    } else {
                        double Travel_distance = Travel_distancea;
                        mTraveldistance.setText("今日: 约" + new DecimalFormat("0").format(Travel_distance) + " 米");
                    }
                    // With electricState not "1", the app-wide trip accumulation is reset, so the
                    // distance below starts again from zero the next time the ignition comes on.
                    if (electric_STATE.equals("1")) {//acc
                        mElectricStateImage.setImageResource(R.mipmap.electric_open2x);
                        MyApplication.mBolstart = true;
                    } else {
                        //过滤点重新算距离
                        mElectricStateImage.setImageResource(R.mipmap.electric_imagoff2x);
                        MyApplication.mBolstart = false;
                        MyApplication.list.clear();
                        MyApplication.Alldistance = 0;
                        now_latlng = null;
                    }
                    if (sport_STATE.equals("1")) {//实时运动状态
                        mCarMotioImageView.setImageResource(R.mipmap.car_motion2x);
                        mCarMotiontext.setText("运动");
                    } else {
                        mCarMotioImageView.setImageResource(R.mipmap.car_static2x);
                        mCarMotiontext.setText("静止");
                    }
                    // Distance is added once per new location_TIME and only while the ignition is
                    // on. Hidden markers are placed at the new position and at the previous one
                    // (the new one again when there is none), and their straight-line distance in
                    // metres is added to MyApplication.Alldistance. The first position after the
                    // ignition comes on therefore adds 0.
                    if (!mOldTime.equals(location_TIME)) {
                        if (electric_STATE.equals("1")) {
                            marker2 = aMap.addMarker(new MarkerOptions().position(desLatLng).visible(false)
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_car)));
                            if (now_latlng != null && !now_latlng.equals("")) {
                                maker4 = aMap.addMarker(new MarkerOptions().position(now_latlng).visible(false)
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_car)));
                            } else {
                                maker4 = aMap.addMarker(new MarkerOptions().position(desLatLng).visible(false)
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.red_car)));
                            }
                            now_latlng = desLatLng;
                            alldistnece = AMapUtils
                                    .calculateLineDistance(marker2.getPosition(), maker4.getPosition());
                            System.out.println("marker2" + marker2.getPosition() + "  " + maker4.getPosition());
                            MyApplication.Alldistance += alldistnece;
                            System.out.println("今日行驶：" + MyApplication.Alldistance);
                            mOldTime = location_TIME;
                        }
                    }
                    // lockState "1" shows the remote-lock notice. MyApplication.mbolPowerfailure
                    // is always set to the opposite of the lock state.
                    if (lockState.equals("1")) {
                        MyApplication.mbolPowerfailure = false;
                        mLockthecar.setVisibility(View.VISIBLE);
                        mLockthecar.setText("已远程锁车，请在“地图”里点击“远程解锁");
                    } else {
                        MyApplication.mbolPowerfailure = true;
                        mLockthecar.setText("");
                        mLockthecar.setVisibility(View.GONE);
                    }
                    if (automaticProtect.equals("1")) {
                        MyApplication.automaticProtect = true;
                    } else {
                        MyApplication.automaticProtect = false;
                    }
                    // electric here is exElectricState from the poll. "1" enables the function
                    // page. "0" disables it and overwrites the battery, range, motion and switch
                    // views with unknown. Any other value leaves function and the views as they
                    // were.
                    if(electric.equals("1")){
                        mElectricOffTextview.setText("已恢复供电");
                        function=true;
                        mElectricOffImageView.setImageResource(R.mipmap.power_supply2x);
                        mElectricstate.setText("电门状态");
                    }else if (electric.equals("0")) {
                        function=false;
                        mElectricOffTextview.setText("已断电");
                        mEnergyTextView.setText("未知");
                        mMileage_can_be.setText("未知");
                        mCarMotiontext.setText("未知");
                        mElectricstate.setText("未知");
                        mCarMotioImageView.setImageResource(R.mipmap.car_static2x);
                        mElectricStateImage.setImageResource(R.mipmap.electric_imagoff2x);
                        mElectricOffImageView.setImageResource(R.mipmap.power_failure2x);
                        mEnergyImageView.setImageResource(R.mipmap.electricity_unknown);
                    }
                    // Arming states 1 (armed), 2 (silent armed) and 0 (unarmed) are shown and
                    // saved under shefang. Any other value leaves the views and the saved value
                    // unchanged.
                    if (fortifi_STATE.equals("1")) {//报警灯状态判断
                        mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
                        mNotFortificationTextView.setText("设防");
                        SharePerferenceUtils.getIns().putString("shefang", "1");
                    } else if (fortifi_STATE.equals("2")) {
                        mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
                        mNotFortificationTextView.setText("静音设防");
                        SharePerferenceUtils.getIns().putString("shefang", "2");
                    } else if (fortifi_STATE.equals("0")) {
                        mNotFortificationImageView.setImageResource(R.mipmap.not_fortified);
                        mNotFortificationTextView.setText("未设防");
                        SharePerferenceUtils.getIns().putString("shefang", "0");
                    }
                    // Online check. A missing stateTime means offline. Otherwise minutes2 is the
                    // whole number of minutes since the device's last state report, so 3 min 59 s
                    // counts as 3 and still passes, while 4 min fails.
                    if (stateTime.equals("null") || stateTime.equals("")) {
                        mImageConnect.setImageResource(R.mipmap.image_connect);
                        vehicle_offline.setVisibility(View.VISIBLE);
                        vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                        relative1.setVisibility(View.GONE);
                        mynavi = false;
                    } else {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());
                        String buydate = df.format(curDate);
                        Log.i(TAG, "xianz " + buydate);
                        Date d2, d3, d1;
                        try {
                            d2 = df.parse(buydate);
                            d3 = df.parse(stateTime);
                            long diff2 = d2.getTime() - d3.getTime();
                            long days2 = diff2 / (1000 * 60 * 60 * 24);
                            long mouth2 = days2 / 30;
                            long years2 = days2 / 30 / 12;
                            long minutes2 = diff2 / (1000 * 60);
                            // Without a location time, only the age of the state report decides.
                            // The break leaves the switch early and skips the location-age check;
                            // super.handleMessage still runs after the switch.
                            if (location_TIME.equals("null") || location_TIME.equals("")) {
                                if (minutes2 > 3) {//网络
                                    vehicle_offline.setVisibility(View.VISIBLE);
                                    vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                                    relative1.setVisibility(View.GONE);
                                    mImageConnect.setImageResource(R.mipmap.image_connect);
                                    mynavi = false;
                                    System.out.println("是否gps连接2");
                                } else {
                                    mynavi = true;
                                    vehicle_offline.setVisibility(View.GONE);
                                    relative1.setVisibility(View.VISIBLE);
                                    mImageConnect.setImageResource(R.mipmap.connect);
                                }
                                break;
                            }
                            d1 = df.parse(location_TIME);
                            long diff = d2.getTime() - d1.getTime();
                            //时间差为。秒,分钟 小时 天 月 年
                            long days = diff / (1000 * 60 * 60 * 24);
                            long mouth = days / 30;
                            long years = days / 30 / 12;
                            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                            mTime.setText("当前位置");
                            // With both times present, the vehicle counts as offline only when
                            // both the last position and the last state report are more than 3
                            // whole minutes old. A 10-minute-old position with a 1-minute-old
                            // state report still shows online. A parse failure is swallowed, and
                            // mynavi keeps its last value.
                            if (diff / (1000 * 60) > 3 && minutes2 > 3) {//3分钟没发送位置将关闭navi图标    GPS
                                mynavi = false;
                                mImageConnect.setImageResource(R.mipmap.image_connect);
                                vehicle_offline.setVisibility(View.VISIBLE);
                                vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                                relative1.setVisibility(View.GONE);
                                System.out.println("是否gps连接1");
                            } else {
                                mynavi = true;
                                mImageConnect.setImageResource(R.mipmap.connect);
                                vehicle_offline.setVisibility(View.GONE);
                                relative1.setVisibility(View.VISIBLE);
                            }
                            System.out.println("时间year年" + mouth + "月" + days + "天" + hours + "小时" + minutes + "分");
                        } catch (Exception e) {
                        }
                    }
                    break;
                case NETWORK_STATE://网络
                    setCode();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Time of the last Back press that showed the exit hint; 0 until the first press.
     */
    private long exitTime = 0;//退出程序

    //时间间隔为2秒
    class timerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread every 2000 ms. setinstructCheck only sends the
            // request; the view work happens later in handler.
            setinstructCheck();
            System.out.println("2秒执行");
        }
    }

    /////////////////////////////电压系数////////////////////////

    public RequestParams selectVoltage() {
        // Calibration request, keyed only by IMEI.
        RequestParams params = new RequestParams();
        params.put("IMEI", MyApplication.imei);

        return params;
    }

    /**
     * 电压系数查询接口
     */
    void getselectVoltage() {
        // Fetches the voltage coefficient into Proportion. It keeps its previous value (1 at
        // first) when the request fails or returns another result, and the new divisor applies
        // from the next poll on.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_selectVoltage, selectVoltage(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("电压系数查询接口:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("1")) {
                        String voltageaa = jsonObject.getString("voltage");
                        Proportion = Double.parseDouble(voltageaa);

                    } else {
                        Toast.makeText(MainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);

            }
        });
    }

    /**
     * 断网后监听网络状态
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When the network comes back, both session flags are cleared and NETWORK_STATE makes
            // handler run setCode, which sets them again. When it drops, polling is cancelled, the
            // offline image replaces the status area, and the offline dialog is shown.
            // Network_state keeps it to one dialog at a time.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                System.out.println("网络状态的变化 " + isConnect(MainActivity.this));
                if (isConnect(MainActivity.this)) {//有网络
                    lenovo_a = false;
                    lenovo_b = false;
                    Message msg = handler.obtainMessage(NETWORK_STATE);
                    msg.sendToTarget();
                    vehicle_offline.setVisibility(View.GONE);
                    relative1.setVisibility(View.VISIBLE);
                } else {//无网络
                    lenovo_a = false;
                    lenovo_b = false;
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    vehicle_offline.setVisibility(View.VISIBLE);
                    vehicle_offline.setImageResource(R.mipmap.disconnection);
                    relative1.setVisibility(View.GONE);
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
                        ImageView off_line_iamge = (ImageView) dia.findViewById(R.id.off_line_iamge);
                        off_line_iamge.setImageResource(R.mipmap.network_anomaly_image);
                        dismiss_iamge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.dismiss();
                                Network_state = true;
                            }
                        });
                        tvTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dia.dismiss();
                                Network_state = true;
                            }
                        });
                        // setCancelable(false) also blocks Back and outside touches, so only the
                        // two close controls dismiss this dialog and reset Network_state.
                        dia.setCancelable(false);
                        dia.show();
                    }


                }

            }
        }
    };


    @Override
    public boolean isConnect(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }


    /**
     * Phone location listener that supplies LA/LO and the city name; only the AMapLocation
     * callback does any work.
     */
    class CarLocationListener implements AMapLocationListener {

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

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Each result overwrites the phone position and the city and starts a weather query. A
            // non-empty city makes a new Handler release the manager 10 ms later, outside this
            // callback, so updates stop. An empty city keeps updates coming every 5000 ms.
            LA = location.getLatitude();
            LO = location.getLongitude();
            cityname = location.getCity();
            System.out.println("当前城市：" + cityname);
            searchliveweather();
            if (!cityname.equals("")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        destroyAMapLocationListener();//取消定位
                    }
                }, 10);
            }
        }

    }


    /**
     * 判断程序是否在后台运行的方法
     *
     * @param context
     * @return
     */
    public static boolean isApplicationBroughtToBackground(
            final Context context) {
        // Returns true only when the top activity of the first running task belongs to another
        // package. An empty task list counts as foreground.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                //后台
                System.out.println("后台1");
                return true;
            }
        }
        System.out.println("前台2");
        return false;
    }

    //*********************************************************************************************
    private void showProgressDialog() {
        // Reuses a single ProgressDialog, which the Back key can cancel. getLastGpsLocation
        // dismisses it on result 1 and on a network failure.
        if (progDialog == null)
            progDialog = new ProgressDialog(MainActivity.this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("请稍后");
        progDialog.show();
    }

    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    //
    public RequestParams getInstructCheck1() {
        // Has the same fields as getInstructCheck, but sessionId is always included whatever the
        // value of lenovo_a.
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("sessionId", MyApplication.sessionId);

        return params;
    }

    //   最后的GPS位置
    void getLastGpsLocation() {
        // Fetches the last GPS position for a vehicle whose current state is station and opens
        // MyNaviActivity with it, next to the usual extras. Only result 1 dismisses the spinner
        // and opens the map.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getLastGpsLocation, getInstructCheck1(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("获取最后GPS位置坐标接口:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");

                    if (result.equals("1")) {
                        dissmissProgressDialog();
                        localStatelatitude = jsonObject.getString("latitude");
                        localStatelongitude = jsonObject.getString("longitude");
                        Intent intent1 = new Intent(MainActivity.this, MyNaviActivity.class);
                        // If either stored vehicle coordinate is null or empty, zeros are sent for
                        // both the vehicle and the phone positions, and only the last-GPS strings
                        // carry a location. Otherwise the usual values are parsed and sent.
                        if ((latitude == null || longitude == null || latitude.equals("") || longitude.equals("") ||
                                String.valueOf(LA).equals("") || String.valueOf(LO).equals("")
                        )) {
                            intent1.putExtra("latitude", 0.0); //车辆纬度
                            intent1.putExtra("longitude", 0.0);//车辆经度
                            intent1.putExtra("la", 0.0);//手机纬度
                            intent1.putExtra("lo", 0.0);//手机经度
                            intent1.putExtra("time", location_TIME);//定位时间
                            intent1.putExtra("localState", localState);//定位状态
                            intent1.putExtra("mynavi", mynavi);//连接状态
                            intent1.putExtra("localStatelatitude", localStatelatitude);//最后的gps
                            intent1.putExtra("localStatelongitude", localStatelongitude);//最后的gps
                        } else {
                            intent1.putExtra("latitude", Double.parseDouble(latitude)); //车辆纬度
                            intent1.putExtra("longitude", Double.parseDouble(longitude));//车辆经度
                            intent1.putExtra("la", LA);//手机纬度
                            intent1.putExtra("lo", LO);//手机经度
                            intent1.putExtra("time", location_TIME);//定位时间
                            intent1.putExtra("localState", localState);//定位状态
                            intent1.putExtra("mynavi", mynavi);//连接状态
                            intent1.putExtra("localStatelatitude", localStatelatitude);//最后的gps
                            intent1.putExtra("localStatelongitude", localStatelongitude);//最后的gps
                        }
                        startActivity(intent1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                dissmissProgressDialog();
                Toast.makeText(MainActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both arrows first clear the trip accumulation, so no distance carries over to the
            // newly selected vehicle. They then select the neighbouring IMEI and reload the role
            // data and battery parameters for it.
            switch (v.getId()) {
                //            向左边切换
                case R.id.btn_left:
                    MyApplication.list.clear();
                    MyApplication.Alldistance = 0;
                    now_latlng = null;
                    mSwitch--;
                    // mSwitch indexes dataSet1 and wraps. For 3 vehicles: from 0, Left selects
                    // index 2 and sets mSwitch to 2. dataSet1
                    // must not be empty here, because get throws on an empty list.
                    if (mSwitch < 0) {
                        MyApplication.imei = dataSet1.get(dataSet1.size() - 1);//发送设备号给地图
                        getChezhu();
                        getVoltage();
                        mSwitch = dataSet1.size() - 1;
                        System.out.println("切换账号得值3 " + mSwitch);

                    } else {
                        MyApplication.imei = dataSet1.get(mSwitch);//发送设备号给地图
                        getChezhu();
                        getVoltage();
                        System.out.println("切换账号得值5 " + mSwitch);
                    }
                    break;
                //    向右边切换
                case R.id.btn_right:
                    MyApplication.list.clear();
                    MyApplication.Alldistance = 0;
                    now_latlng = null;
                    mSwitch++;
                    // Right wraps to index 0 once mSwitch reaches the list size. With 3 vehicles,
                    // a press from index 2 selects index 0.
                    if (mSwitch == dataSet1.size() || mSwitch > dataSet1.size()) {
                        MyApplication.imei = dataSet1.get(0);//发送设备号给地图
                        getChezhu();
                        getVoltage();
                        mSwitch = 0;
                        System.out.println("切换账号得值1 " + mSwitch);

                    } else {
                        MyApplication.imei = dataSet1.get(mSwitch);//发送设备号给地图
                        getChezhu();
                        getVoltage();
                        System.out.println("切换账号得值2 " + mSwitch);
                    }
                    break;
            }
        }
    }


}
