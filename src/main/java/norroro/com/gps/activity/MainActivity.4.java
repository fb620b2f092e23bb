package norroro.com.gps.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.nineoldandroids.view.ViewHelper;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.utils.MusicPlayer;
import norroro.com.gps.utils.ToastUtil;

/**
 * Main screen that combines the map, the vehicle status panel and the side drawers. As a
 * LocationSource, the map's own location layer drives it by calling activate() and deactivate().
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener,
        WeatherSearch.OnWeatherSearchListener{

    private AMap aMap;
    private MapView mMapView;
    private LocationManagerProxy mLocationManger;
    private LocationManagerProxy mAMapLocationManager;
    private LocationSource.OnLocationChangedListener mListener;
    private TextView mTime, mAddress;
    private ImageView mSideslip;
    private LinearLayout mLinearFunction;
    private AMap1 aMap1;

    TextView mElectricstate;
    private RelativeLayout mRelativeCarset, mRelativesecurity;// 左右布局

    TextView mLockthecar;// 锁车

    TextView mUser, mNumber_car, mTextTemperature, mTemperature,
            mTraveldistance, telphoneNum;

    TextView mTimenumber;
    Timer mTimer;

    private LinearLayout selectSizeFragmentLayout;
    private MusicPlayer musicPlayer = null;
    private DrawerLayout mDrawerLayout;
    ImageView mImageViewWeather;
    RelativeLayout mRelative2;
    private RelativeLayout relative1;
    private ImageView mNotFortificationImageView;
    private ImageView mElectricOffImageView;
    private TextView mElectricOffTextview;
    private TextView mImageConnect;

    private ImageView mBtnLeft, mBtnRight;
    private ImageView mCarMotioImageView;
    private TextView mCarMotiontext;
    private TextView mTextview;
    private TextView mMileage_can_be;
    private ImageView mElectricStateImage;
    private ImageView mEnergyImageView;
    private TextView mEnergyTextView;
    private ImageView mNews;
    private TextView mNotFortificationTextView;
    private ImageView mLocation;
    private RelativeLayout mRelativeMap;
    private ImageView vehicle_offline;// 车辆状态


    boolean Continued=true;
    boolean function=true;
    boolean mynavi=true;

    String latitude;
    String longitude;

    //还原坐标
    CoordinateConverter coordinateConverter;
    double LA;//还原坐标
    double LO;//还原坐标
    private String cityname;

    boolean isShake = false;

    private WeatherSearch mweathersearch;
    private WeatherSearchQuery mquery;
    String location_TIME;//保存时间/时间戳
    String localState;//定位方式

    /**
     * Runs on the Timer's background thread, not the main thread, so anything setinstructCheck()
     * touches is reached off the UI thread.
     */
    class timerTask extends  TimerTask{//定时2秒

        @Override
        public void run() {

                 setinstructCheck();//更新数据
            System.out.println("2秒执行");
        }
    }


    /**
     * mAMapLocationManager must be non-null on entry. It is nulled here, so a second call without
     * onRestart() in between throws a NullPointerException.
     */
    public void destroyAMapLocationListener() {
        mAMapLocationManager.removeUpdates(aMap1);//需要在onDestroy方法中注销监听，否则定位会一直执行
        mAMapLocationManager.destory();//销毁定位对象
        mAMapLocationManager=null;
        System.out.println("当前城市取消");
    }

    private void searchliveweather(){
        // cityname must already be set. The call returns at once, and the result is delivered
        // later to this activity's weather listener.
        mquery = new WeatherSearchQuery(cityname, 1);
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }


    /**
     * Refreshes the owner, battery and alarm data when the user comes back from another screen,
     * then resumes polling and the aMap1 location updates.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getChezhu();//车主信息
        getVoltage();//电量
        setwarning();//防盗报警
        // The timer is created only when absent, so repeated restarts never stack two 2-second
        // tasks. onDestroy() cancels it and nulls it again.
        if (mTimer == null) {
            mTimer = new Timer();
            // A delay of 0 and a period of 2000 ms give a first check immediately and then one
            // every 2 seconds.
            mTimer.schedule(new timerTask(), 0, 2000);
        }

        // A new proxy is fetched on each restart. Updates come every 5000 ms, or after a move of
        // 10 metres.
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        mAMapLocationManager.requestLocationUpdates(
                "lbs", 5000, 10, aMap1);
    }


    private void initView() {
        mTextview = (TextView) findViewById(R.id.textview);
        // Selected state is what lets a marquee-ellipsized TextView scroll.
        mTextview.setSelected(true);
        mTime = (TextView) findViewById(com.valrerel.common.R.id.time);
        mAddress = (TextView) findViewById(R.id.address);
        mSideslip = (ImageView) findViewById(R.id.sideslip);
        mLinearFunction = (LinearLayout) findViewById(R.id.linear_function);
        mRelativeMap = (RelativeLayout) findViewById(R.id.relative_map);
        mLocation = (ImageView) findViewById(R.id.location);
        mNews = (ImageView) findViewById(R.id.news);
        // 以下是车辆状态
        mElectricStateImage = (ImageView) findViewById(R.id.electric_stateimage);// 电池状态图片
        mMileage_can_be = (TextView) findViewById(R.id.mileage_can_be);// 剩余里程
        mEnergyImageView = (ImageView) findViewById(R.id.energyImageView_main);//电量图片
        mEnergyTextView = (TextView) findViewById(R.id.energyTextView_main);//电量百分比
        mCarMotioImageView = (ImageView) findViewById(R.id.car_motionimage);//车动/停图片
        mCarMotiontext = (TextView) findViewById(R.id.car_motiontext);//车动/停文字
        mElectricOffTextview = (TextView) findViewById(R.id.electric_off_textView);//是否断电文字
        mElectricOffImageView = (ImageView) findViewById(R.id.electric_off_imageview);//是否断电图片
        mNotFortificationImageView = (ImageView) findViewById(R.id.not_Fortification_ImageView);//是否报警图片
        mImageConnect = (TextView) findViewById(R.id.image_connect);//是否连接文字
        mNotFortificationTextView = (TextView) findViewById(R.id.not_Fortification_TextView);//是否报警文字
        // 当前车辆信息
        mUser = (TextView) findViewById(R.id.user);// 车主
        mNumber_car = (TextView) findViewById(R.id.number_car);// 车牌号
        // 左右键
        mRelativeCarset = (RelativeLayout) findViewById(R.id.relativecarset);
        mRelativesecurity = (RelativeLayout) findViewById(R.id.relative_security);
        mBtnRight = (ImageView) findViewById(R.id.btn_right);
        mBtnLeft = (ImageView) findViewById(R.id.btn_left);
        // 温度
        mTemperature = (TextView) findViewById(R.id.temperature);
        mTextTemperature = (TextView) findViewById(R.id.text_temperature);
        // 服务电话
        telphoneNum = (TextView) findViewById(R.id.telphoneNum);
        mImageViewWeather = (ImageView) findViewById(R.id.imageView_weather);
        mRelative2 = (RelativeLayout) findViewById(R.id.relative2);
        mTimenumber = (TextView) findViewById(R.id.time_number);
        mLockthecar = (TextView) findViewById(R.id.Lockthecar);
        mTraveldistance = (TextView) findViewById(R.id.travel_distance);
        // 车辆状态
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        vehicle_offline = (ImageView) findViewById(R.id.vehicle_offline);

        mElectricstate = (TextView) findViewById(R.id.electric_state);

        mBtnRight.setOnClickListener(new MyListener());
        mBtnLeft.setOnClickListener(new MyListener());

        mNews.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mRelativeMap.setOnClickListener(this);
        mLinearFunction.setOnClickListener(this);
        mSideslip.setOnClickListener(this);
        mTextview.setOnClickListener(this);

        // initView1() must run before initEvents(), because initEvents() uses mDrawerLayout.
        initView1();
        initEvents();

        coordinateConverter = new CoordinateConverter(this);
        // CoordType.GPS 待转换坐标类型
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        selectSizeFragmentLayout= (LinearLayout) findViewById(R.id.select_size_layout11);




    }


    private void initView1() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        // The right drawer stays locked closed, so a swipe can only open the left one.
        // onDrawerClosed() applies the lock again.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

    }

    private void initEvents() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {


                View mContent = mDrawerLayout.getChildAt(0);

                View mMenu = drawerView;

                // slideOffset runs from 0 (closed) to 1 (open), so scale runs from 1 to 0 and
                // rightScale from 1.0 down to 0.8. For example, an offset of 0.5 gives scale 0.5,
                // rightScale 0.9, leftScale 0.85 and menu alpha 0.8.
                float scale = 1 - slideOffset;

                float rightScale = 0.8f + scale * 0.2f;

                // Every drawer view needs a tag, or getTag() returns null and this throws. Only
                // the tag "LEFT" takes this branch; any other tag is treated as the right drawer.
                if (drawerView.getTag().equals("LEFT")) {
                    float leftScale = 1 - 0.3f * scale;
                    ViewHelper.setScaleX(mMenu, leftScale);
                    ViewHelper.setScaleY(mMenu, leftScale);
                    ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
                    // The content moves right by the opened part of the menu's width. With the
                    // pivot on its left edge, it shrinks toward the menu instead of away from it.
                    ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth() * (1 - scale));
                    ViewHelper.setPivotX(mContent, 0);
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                } else {
                    // Mirror of the left case: the content moves left, and the pivot on its right
                    // edge keeps that edge next to the right menu.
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
                Continued = true;
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_function://功能页
                if(mynavi){
                    if(function) {
                        // When function is true, a GPRS connection or a missing Bluetooth link
                        // opens FunctionActivity; only an active Bluetooth link without GPRS opens
                        // BleFunctionActivity.
                        if (MyApplication.mgprsConnect || !Parameter.isConnected) {
                            Intent intent = new Intent(this, FunctionActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, BleFunctionActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        // When function is false, only the Bluetooth screen is allowed, and
                        // without a link the user just gets a notice.
                        if (Parameter.isConnected) {
                            Intent intent = new Intent(this, BleFunctionActivity.class);
                            startActivity(intent);
                        }else {
                            AlertDialog.Builder builder=new AlertDialog.Builder(this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("设备已断电,请检查设备连接");
                            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        }
                    }
                }else{
                    // When mynavi is false, the Bluetooth screen is the only target; without a
                    // link, the offline dialog is shown instead.
                    if (Parameter.isConnected) {
                        Intent intent = new Intent(this, BleFunctionActivity.class);
                        startActivity(intent);
                    }else {
                        final Dialog dia =new  Dialog(this, R.style.edit_AlertDialog_style);
                        dia.setContentView(R.layout.dialog_off_line);
                        dia.setCanceledOnTouchOutside(true);
                        Window w = dia.getWindow();
                        WindowManager.LayoutParams lp = w.getAttributes();
                        // Places the dialog 40 pixels down from its gravity position.
                        lp.x = 0;
                        lp.y = 40;
                        dia.onWindowAttributesChanged(lp);
                        TextView tvTitle = (TextView) dia.findViewById(R.id.text_finish);
                        ImageView dismiss_iamge= (ImageView) dia.findViewById(R.id.dismiss_iamge);
                        //关闭
                        dismiss_iamge.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
                        //我已知道了
                        tvTitle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
                            dia.show();
                    }
                }
                // Set on every path through this case, including when only a dialog was shown.
                Continued = false;
                break;
            case R.id.relative_map:
                Continued = false;
                // MyApplication.LOCATION gates all location views; without it the user only sees a
                // toast.
                if (MyApplication.LOCATION){
                    // In "station" mode the last GPS fix is fetched first instead of opening the
                    // map screen with the current values.
                    if (localState != null && localState.equals("station")) {
                        showProgressDialog();
                        getLastGpsLocation();
                    } else {
                        Intent intent1 = new Intent(this, MyNaviActivity.class);
                        // Null or empty coordinates send 0.0 in all four extras. Otherwise
                        // latitude and longitude must be numeric text, or parseDouble throws a
                        // NumberFormatException. "la" and "lo" carry the converted coordinates.
                        if (latitude == null || longitude == null || latitude.equals("")
                                || longitude .equals("") || String.valueOf(LA).equals("")||
                                String.valueOf(LO).equals("") ) {
                            intent1.putExtra("latitude", 0.0d);
                            intent1.putExtra("longitude", 0.0d);
                            intent1.putExtra("la", 0.0d);
                            intent1.putExtra("lo", 0.0d);
                            intent1.putExtra("time",location_TIME);
                            intent1.putExtra("localState",localState);
                            intent1.putExtra("mynavi",mynavi);
                        } else {
                            intent1.putExtra("latitude", Double.parseDouble(latitude));
                            intent1.putExtra("longitude", Double.parseDouble(longitude));
                            intent1.putExtra("la", LA);
                            intent1.putExtra("lo", LO);
                            intent1.putExtra("time",location_TIME);
                            intent1.putExtra("localState",localState);
                            intent1.putExtra("mynavi",mynavi);
                        }
                        startActivity(intent1);
                    }
                }else {
                    ToastUtil.show(this,"");
                }
                break;
            //位置自己寻找
            case R.id.textview:
                Continued = false;
                if (MyApplication.LOCATION){
                    // Same flow as the map tile: in "station" mode the last GPS fix is fetched
                    // first.
                    if (localState != null && localState.equals("station")) {
                        showProgressDialog();
                        getLastGpsLocation();

                    } else {
                        Intent intent2 = new Intent(this, MyNaviActivity.class);
                        if (latitude == null || longitude == null || latitude.equals("")
                                || longitude .equals("") || String.valueOf(LA).equals("")||
                                String.valueOf(LO).equals("") ) {
                            intent2.putExtra("latitude", 0.0d);
                            intent2.putExtra("longitude", 0.0d);
                            intent2.putExtra("la", 0.0d);
                            intent2.putExtra("lo", 0.0d);
                            intent2.putExtra("time",location_TIME);
                            intent2.putExtra("localState",localState);
                            intent2.putExtra("mynavi",mynavi);
                        } else {
                            intent2.putExtra("latitude", Double.parseDouble(latitude));
                            intent2.putExtra("longitude", Double.parseDouble(longitude));
                            intent2.putExtra("la", LA);
                            intent2.putExtra("lo", LO);
                            intent2.putExtra("time",location_TIME);
                            intent2.putExtra("localState",localState);
                            intent2.putExtra("mynavi",mynavi);
                        }
                        startActivity(intent2);
                    }
                }else {
                    ToastUtil.show(this,"您不具查看位置权限");
                }
                break;

            // Opens the left drawer, the only one not locked.
            case R.id.sideslip://掌上管家开始布局
                Continued = true;
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.location://地址改变
                Continued = false;
                if (MyApplication.LOCATION) {
                    // Same flow as the map tile and the address text.
                    if (localState != null && localState.equals("station")) {
                        showProgressDialog();
                        getLastGpsLocation();
                    } else {
                        Intent intent4 = new Intent(this, MyNaviActivity.class);
                        if (latitude == null || longitude == null || latitude.equals("")
                                || longitude.equals("") || String.valueOf(LA).equals("") ||
                                String.valueOf(LO).equals("")) {
                            intent4.putExtra("latitude", 0.0d);
                            intent4.putExtra("longitude", 0.0d);
                            intent4.putExtra("la", 0.0d);
                            intent4.putExtra("lo", 0.0d);
                            intent4.putExtra("time", location_TIME);
                            intent4.putExtra("localState", localState);
                            intent4.putExtra("mynavi", mynavi);
                        } else {
                            intent4.putExtra("latitude", Double.parseDouble(latitude));
                            intent4.putExtra("longitude", Double.parseDouble(longitude));
                            intent4.putExtra("la", LA);
                            intent4.putExtra("lo", LO);
                            intent4.putExtra("time", location_TIME);
                            intent4.putExtra("localState", localState);
                            intent4.putExtra("mynavi", mynavi);
                        }
                        startActivity(intent4);
                    }
            }else {
                    ToastUtil.show(this,"您不具查看位置权限");
                }
                break;
            case R.id.news:
                Continued = true;
                Intent intent3 = new Intent(this, NewsActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }


    /**
     * 上一段播放结束后播放提示音.
     */
    void sets() {
        // Plays the prompt only after earlier playback has ended, so sounds never overlap.
        // musicPlayer is null after onDestroy().
        if (musicPlayer != null) {
            if (musicPlayer.isEnd()) {
                musicPlayer.play(R.raw.close_star_failt);
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // unregisterReceiver throws an IllegalArgumentException if mReceiver was never registered
        // with this context.
        super.onDestroy();
        mMapView.onDestroy();
        if(musicPlayer!=null){
            musicPlayer.stop();
            musicPlayer=null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        unregisterReceiver(mReceiver);
    }

    /**
     * 页面恢复时继续或重启
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // getIsShake() must not return null, since equals is called on it. Only the exact text
        // "true" turns shake on.
        isShake = MyApp.getSaveUser().getIsShake().equals("true");
        if (isShake) {
            openShake();
        } else {
            closeShake();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops location updates while the screen is hidden. The map calls activate() again to
        // restart them.
        deactivate();

    }

    /**
     * 当页面为其他页面时需要存储的信息
     *
     * @param savedInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mMapView.onSaveInstanceState(savedInstanceState);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The null check keeps a single proxy per activation. Network ("lbs") fixes arrive every
        // 2000 ms, or after a move of 10 metres.
        if (mLocationManger == null) {
            mLocationManger = LocationManagerProxy.getInstance(this);
            // "lbs" 表示使用网络定位
            mLocationManger.requestLocationData("lbs", 2000, 10, this);
            System.out.println("位置3");

        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationManger != null) {
            mLocationManger.removeUpdates(this);
            mLocationManger.destroy();
        }
        // Nulled even when it already was, so the next activate() always builds a fresh proxy.
        mLocationManger = null;
    }

    /**
     * 得到定位数据
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // mListener is null after deactivate(), so a fix that arrives late is dropped rather than
        // drawn.
        if (mListener != null) {
            mListener.onLocationChanged(aMapLocation);// 在地图显示添加定位标记

            //地图上设置定位标记图片
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.userposition));// 设置小蓝点的图标
            // Alpha 0 on both border and fill hides the accuracy circle, leaving only the custom
            // icon.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
            aMap.setMyLocationStyle(myLocationStyle);

            // Zoom is reset to level 16 on every fix, which overrides any zoom the user has set in
            // between.
            aMap.moveCamera(CameraUpdateFactory
                    .zoomTo(16));// 设置缩放级别
        }

    }

}
