package norroro.com.gps.activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.WeatherSearch;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackInteger;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackReader;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.utils.MDDialog;
import norroro.com.gps.utils.MusicPlayer;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

public class MainActivity extends BaseActivity implements View.OnClickListener, LocationSource,
        AMapLocationListener , GeocodeSearch.OnGeocodeSearchListener , WeatherSearch.OnWeatherSearchListener{

    private static String TAG = "MainActivity";
    @Bind(R.id.edit_text)
    EditText edit_text;

    @Bind(R.id.mileage_can_be_km)
    TextView mMileagecanbekm;
    @Bind(R.id.image_connect_ble)
    TextView image_connect_ble;//蓝牙连接状态

    private TextView mTime;
    private TextView mImageConnect,mNotFortificationTextView,mElectricOffTextview

            ,mEnergyTextView,mMileage_can_be, mAddress;
    private ImageView mNotFortificationImageView, mEnergyImageView, mElectricOffImageView;
    private TextView mCarMotiontext;//运动状态
    private ImageView mCarMotioImageView;//运动状态
    private ImageView mElectricStateImage;
    private Marker maker4,marker2;

    private AMap aMap;
    private RelativeLayout relative1;
    private ImageView vehicle_offline;//车离线
    private MusicPlayer musicPlayer = null;
    private MusicPlayer musicPlayer2 = null;


    boolean function = true;//电门开启
    boolean mynavi = true;//是否连接上gps
    /**
     * Starts as "0" so that the first real location time is treated as new.
     */
    String mOldTime = "0";//之前的定位时间

    boolean lenovo_a = true,lenovo_b = true;
    boolean isShake = false;//是否进行摇一摇

    /**
     * Holds recent RSSI readings for the moving average. total is only scratch space for summing
     * them.
     */
    private ArrayList<Integer> timeList = new ArrayList<Integer>();
    int total = 0;//三个数的总和
    int  Rssivalue = 0;
    int unlockrssi = 0;

    String todayDistance;
    TextView mTraveldistance;//今日行驶
    double alldistnece;//今日行驶距离
    boolean Once = true;
    boolean lock = false;
    boolean unlock = false;
    boolean unlock_speke = true;



   CoordinateConverter coordinateConverter;
    LatLng desLatLng;
    TextView mElectricstate;
    TextView mLockthecar;
    LatLonPoint latLonPoint;
    double mNow_Electricity;
    LatLng now_latlng;

    String localState, latitude, longitude,sport_STATE,location_TIME,fortifi_STATE,electric_STATE,
            automaticProtect,electric,gprsConnect,stateTime,lockState,battery,  batteryPercent;

    TextView mEditText;

     /**
      * A Handler built with no Looper argument uses the looper of the thread that creates it,
      * which here is the activity's main thread. Every case below therefore runs on the UI thread,
      * so views can be touched directly and blocking work has to be moved off it.
      */
     Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://服务器查询返回
                    //最新位置信息
                    if(!battery.equals("") && !batteryPercent.equals("") && !battery.equals("FFFF")){
                        StackInteger integer = new StackInteger(0);
                        int b = StackReader.ReadBig2Uint16(MainActivity.toBytes(battery), integer.getValue(), integer);
                        // The estimate scales linearly with b. For example, b = 7000 gives (7000 /
                        // 14000) * 40 = 20.
                        int mileage = (int) (((float) b / 14000) * 40);//根据电压求出剩余里程数
                        mMileage_can_be.setText(mileage+"");//估计里程

                        StackInteger integer1 = new StackInteger(0);
                        double batteryPercenttwo = StackReader.ReadUint8(MainActivity.toBytes(batteryPercent), integer1.getValue(), integer1);
                        // The percentage is divided by 100, so a reading of 75 is passed as 0.75.
                        setEnergy(batteryPercenttwo / 100);//能量图标设置
                    }else {
                        getMileage();//计算估计里程
                        setEnergy(mNow_Electricity);//能量图标设置
                    }

                    // Only the exact text "0.0" means there is no position. Any other value goes
                    // to parseDouble, which throws on text that is not a number.
                    if (latitude.equals("0.0")){
                        System.out.println("位置");
                        //设备没有上线  无位置数据
                        mAddress.setText("暂无车辆位置信息");

                    } else {
                        deactivate();//停止定位
                        System.out.println("位置5");
                        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        // Device coordinates are converted into the map's coordinate system before
                        // the camera moves, the marker is placed and the address lookup runs.
                        coordinateConverter.coord(latLng);
                        desLatLng = coordinateConverter.convert();
                        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(desLatLng,
                                16, 30, 30)));//设置地图中心点

                        // clear() also removes the hidden distance markers from earlier rounds.
                        // marker2 and maker4 are only read right after they are created.
                        aMap.clear();//清除之前在地图所加的marker
                        aMap.addMarker(new MarkerOptions().position(desLatLng).icon(BitmapDescriptorFactory.fromResource(
                                R.mipmap.carposition)));
                        System.out.println("测试  "+desLatLng);
                        latLonPoint = new LatLonPoint(desLatLng.latitude, desLatLng.longitude);//经纬度转地址

                        getAddress(latLonPoint);
                    }
                    // Only positions whose source is "gprs" are saved to preferences.
                    if (localState != null && localState.equals("gprs")){
                        System.out.println("定位是gps");
                        SharePerferenceUtils.getIns().putString("gprslatitude",latitude);
                        SharePerferenceUtils.getIns().putString("gprslongitude",longitude);
                    }
                    //GPRS连接状态
                    if (gprsConnect.equals("0")){
                        MyApplication.mgprsConnect = false;
                    }else {
                        MyApplication.mgprsConnect = true;
                    }

                    //今日行驶
                    double todaydistance = Double.valueOf(todayDistance);
                    if (todaydistance>1000){
                        todaydistance /= 1000;
                        double distance = changeDouble(todaydistance);
                        mTraveldistance.setText("今日: 约"+distance+"公里");
                    }else {
                        DecimalFormat df = new DecimalFormat("0");
                        double distance = todaydistance;
                        mTraveldistance.setText("今日: 约"+df.format(distance)+" 米");
                    }

                    //电门状态
                     if (electric_STATE.equals("1")){
                         mElectricStateImage.setImageResource(R.mipmap.electric_open2x);
                         MyApplication.mBolstart = true;
                    }else {
                         mElectricStateImage.setImageResource(R.mipmap.electric_imagoff2x);//运动状态
                         MyApplication.mBolstart = false;

                         MyApplication.list.clear();
                         MyApplication.Alldistance = 0;//清空行驶距离
                         now_latlng = null;
                     }
                    //运动状态
                    if(sport_STATE.equals("1")){
                        mCarMotioImageView.setImageResource(R.mipmap.car_motion2x);
                        mCarMotiontext.setText("车辆运动");
                    }else {
                        mCarMotioImageView.setImageResource(R.mipmap.car_static2x);
                        mCarMotiontext.setText("车辆静止");
                    }
                    //计算行驶过的距离（当前位置与之前位置的距离，电门开启之后的距离總和）
                    if(!mOldTime.equals(location_TIME)){
                        // desLatLng comes from the latest message with a real latitude. When
                        // latitude is "0.0" it keeps its earlier value, and it is null if none has
                        // arrived yet.
                        if(electric_STATE.equals("1")){//电门打开
                            // The markers are invisible and serve only to carry the two positions
                            // into calculateLineDistance. maker4 must take now_latlng before it is
                            // overwritten. On the first fix both markers sit at desLatLng, so 0 is
                            // added.
                            marker2 = aMap.addMarker(new MarkerOptions().position(desLatLng).visible(false).icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.red_car)));
                            if(now_latlng != null && !now_latlng.equals("")){
                                maker4 = aMap.addMarker(new MarkerOptions().position(now_latlng).visible(false).icon(BitmapDescriptorFactory
                                        .fromResource(R.mipmap.red_car)));
                            }else{
                                maker4 = aMap.addMarker(new MarkerOptions().position(desLatLng).visible(false).icon(BitmapDescriptorFactory
                                        .fromResource(R.mipmap.red_car)));
                            }
                            now_latlng = desLatLng;//当前这次的定位设置为之前位置
                            alldistnece  = AMapUtils.calculateLineDistance(marker2.getPosition(), maker4.getPosition());
                            System.out.println("marker2"+marker2.getPosition()+"  "+maker4.getPosition());
                            MyApplication.Alldistance += alldistnece;
                            System.out.println("今日行驶："+MyApplication.Alldistance);
                            mOldTime = location_TIME;
                        }
                    }
                    //远程锁车
                    if(lockState.equals("1")){//1：已锁车
                        MyApplication.mbolPowerfailure = false;

                        mLockthecar.setVisibility(View.VISIBLE);
                        mLockthecar.setText("已远程锁车，请在“定位”里点击“远程解锁");

                    }else {//未锁车
                        MyApplication.mbolPowerfailure = true;

                        mLockthecar.setText("");
                        mLockthecar.setVisibility(View.GONE);
                    }
                    //自动报警
                    if(automaticProtect.equals("1")){//开启自动报警
                        MyApplication.automaticProtect = true;
                    }else{
                        MyApplication.automaticProtect = false;
                    }

                    //是否电门断电
                    if(electric.equals("1")){
                        mElectricOffTextview.setText("已恢复供电");
                         function = true;//电门就开启了
                        mElectricOffImageView.setImageResource(R.mipmap.power_supply2x);
                        mElectricstate.setText("电门状态");
                        mMileagecanbekm.setVisibility(View.VISIBLE);

                    }else if(electric.equals("0")){
                         function = false;//电门断开
                        mElectricOffTextview.setText("已断电");//电门状态
                        mEnergyTextView.setText("未知");//能量
                        mMileage_can_be.setText("未知");//剩余里程
                        mMileagecanbekm.setVisibility(View.GONE);//公里
                        mCarMotiontext.setText("未知");//运动状态
                        mElectricstate.setText("未知");//电门状态
                        mCarMotioImageView.setImageResource(R.mipmap.car_static2x);//运动
                        mElectricStateImage.setImageResource(R.mipmap.electric_imagoff2x);//电门状态
                        mElectricOffImageView.setImageResource(R.mipmap.power_failure2x);//电门断电
                        mEnergyImageView.setImageResource(R.mipmap.electricity_unknown);//电池
                    }
                    //是否设防
                    if(fortifi_STATE.equals("1")){//开启设防
                        mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
                        mNotFortificationTextView.setText("设防");
                        SharePerferenceUtils.getIns().putString("shefang","1");
                    }else if(fortifi_STATE.equals("2")){
                        mNotFortificationImageView.setImageResource(R.mipmap.fortified2x_mute);
                        mNotFortificationTextView.setText("静音设防");
                        SharePerferenceUtils.getIns().putString("shefang","2");
                    }else if(fortifi_STATE.equals("0")){//未开启设防
                        mNotFortificationImageView.setImageResource(R.mipmap.not_fortified);
                        mNotFortificationTextView.setText("未设防");
                        SharePerferenceUtils.getIns().putString("shefang","0");
                    }


                    //判断当前时间和状态时间、定位时间相差多少  -- 超过3分钟为离线状态
                    if(stateTime.equals("null") || stateTime.equals("")){
                        Drawable nav_up = getResources().getDrawable(R.mipmap.image_connect);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                        mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                        mImageConnect.setText("未连接");//连接状态
                        mImageConnect.setTextColor(getResources().getColor(R.color.gray));
                        vehicle_offline.setVisibility(View.VISIBLE);//离线提示
                        vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                        relative1.setVisibility(View.GONE);
                        mynavi = false;
                    }else {

                        // The current time is formatted and parsed with the same pattern as the
                        // server times, so both sides have whole-second precision and use the
                        // default time zone.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        String buydate = df.format(curDate);
                        Log.i(TAG, "xianz " + buydate);

                        // Any parse failure lands in the empty catch, which leaves the connection
                        // views and mynavi exactly as they were before this message.
                        try {
                            Date d2 = df.parse(buydate);
                            Date d3 = df.parse(stateTime);
                            long diff2 = d2.getTime() - d3.getTime();//这样得到的差值是毫秒级别
                            long days2 = diff2 / (1000 * 60 * 60 * 24);
                            long mouth2 = (diff2 / (1000 * 60 * 60 * 24)) / 30;
                            long year2 = ((diff2 / (1000 * 60 * 60 * 24)) / 30) / 12;

                            // minutes2 is counted within the current day. A state time 1 day and 5
                            // minutes old gives 5, not 1445, so the three-minute check below only
                            // looks at that remainder.
                            long minutes2 = ((diff2 - days2 * (1000 * 60 * 60 * 24)) - mouth2 * (1000 * 60 * 60)) / (1000 * 60);

                            if (location_TIME.equals("null") || location_TIME.equals("")) {
                                if (minutes2>3){
                                    vehicle_offline.setVisibility(View.VISIBLE);//离线提示
                                    vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                                    relative1.setVisibility(View.GONE);
                                    Drawable nav_up = getResources().getDrawable(R.mipmap.image_connect);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                                    mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                                    mImageConnect.setText("未连接");//连接状态
                                    mImageConnect.setTextColor(getResources().getColor(R.color.gray));
                                    mynavi = false;
                                    System.out.println("是否gps连接2");
                                }else {
                                    mynavi = true;
                                    vehicle_offline.setVisibility(View.GONE);
                                    relative1.setVisibility(View.VISIBLE);
                                    Drawable nav_up = getResources().getDrawable(R.mipmap.connect);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                                    mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                                    mImageConnect.setText("已连接");//连接状态
                                    mImageConnect.setTextColor(getResources().getColor(R.color.kerenred));
                                }
                            } else {
                                Date d1 = df.parse(location_TIME);
                                long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别
                                long days = diff / (1000 * 60 * 60 * 24);
                                long mouth =(diff / (1000 * 60 * 60 *24))/30;
                                long year =((diff / (1000 * 60 * 60 *24))/30)/12;
                                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                                // minutes is counted within the current hour. A fix 2 hours and 2
                                // minutes old gives 2, which counts as fresh.
                                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                                mTime.setText("当前位置");
                                // The vehicle is shown offline only when both the location age and
                                // the state age exceed 3 minutes. Either one being fresh keeps it
                                // shown as connected.
                                if (minutes > 3 && minutes2 > 3){
                                    mynavi = false;
                                    Drawable nav_up = getResources().getDrawable(R.mipmap.image_connect);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                                    mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                                    mImageConnect.setText("未连接");//连接状态
                                    mImageConnect.setTextColor(getResources().getColor(R.color.gray));

                                    vehicle_offline.setVisibility(View.VISIBLE);//离线提示
                                    vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                                    relative1.setVisibility(View.GONE);

                                    System.out.println("是否gps连接1");
                                }else {
                                    mynavi = true;
                                    vehicle_offline.setVisibility(View.GONE);
                                    relative1.setVisibility(View.VISIBLE);
                                    Drawable nav_up = getResources().getDrawable(R.mipmap.connect);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                                    mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                                    mImageConnect.setText("已连接");//连接状态
                                    mImageConnect.setTextColor(getResources().getColor(R.color.kerenred));
                                }
                                System.out.println("时间year年" + mouth + "月" + days + "天" + hours + "小时" + minutes + "分");
                            }
                        } catch (Exception e1) {
                        }
                    }

                    break;

                // This applies the same offline view state as the stale-time branches in case 1.
                case 120://离线
                    //图标位置
                    vehicle_offline.setVisibility(View.VISIBLE);//离线提示
                    vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                    relative1.setVisibility(View.GONE);
                    Drawable nav_up = getResources().getDrawable(R.mipmap.image_connect);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                    mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                    mImageConnect.setText("未连接");//连接状态
                    mImageConnect.setTextColor(getResources().getColor(R.color.gray));
                    mynavi = false;
                    System.out.println("是否gps连接2");
                    break;

                case 123://账号在别处登录
                    // The dialog appears after 1 second and only if both lenovo_a and lenovo_b are
                    // still true then. It cannot be cancelled, so the login screen is reached only
                    // through its button, which also clears memberId, sessionId and imei.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (lenovo_a && lenovo_b) {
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
                                            finish();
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

                case 10:
                    isShake = true;//是否进行摇一摇
                    initializeTimer();
                    break;

                case 70:
                    getNews();
                    getChezhu();
                    setwarning();
                    setquery();

                    String deviceName = norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SharePerferenceUtils.getIns()
                            .getString("deviceName", "");
                    if (deviceName != null && !deviceName.equals("")){
                        // The device name prefix "170" sets Parameter.Device_name to true. Any
                        // other non-empty name sets it to false, and an empty name leaves it
                        // unchanged.
                        if (deviceName.startsWith("170")){
                            Parameter.Device_name = true;
                            Log.e("设备的归宿", "南京 "+deviceName);
                        }else {
                            Parameter.Device_name = false;
                            Log.e("设备的归宿","深圳 "+deviceName);
                        }
                    }
                    break;

                case 80:
                    setCode();
                    break;

                case 60:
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
                            finish();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    break;

                case 50:
                    //输入设备名称
                    LayoutInflater factory = LayoutInflater.from(MainActivity.this);
                    final View textEntryView = factory.inflate(R.layout.edit_text, null);
                     mEditText = (TextView)textEntryView.findViewById(  R.id.edit_text);
                    new MDDialog.Builder(MainActivity.this).setTitle("添加设备名称")
                            .setContentView(textEntryView)
                            .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                @Override
                                public void operate(View contentView) {

                                }
                            })
                            .setTitle("请输入设备名称")
                            .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                @Override
                                public void onClick(View clickedView, View contentView) {

                                    // Blank or whitespace-only names are rejected. The untrimmed
                                    // text is what gets passed on.
                                    if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                                        ToastUtil.show(MainActivity.this, "设备名称不能为空");
                                        return;
                                    } else {
                                        getNewPassword(mEditText.getText().toString());
                                    }
                                }
                            })
                            .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                @Override
                                public void onClick(View clickedView, View contentView) {

                                }
                            }).setWidthMaxDp(600).create().show();
                    break;

                case 90:
                    //蓝牙已连接
                    Drawable image_connect = getResources().getDrawable(R.mipmap.ble_content);
                    image_connect.setBounds(0, 0, image_connect.getMinimumWidth(), image_connect.getMinimumHeight());//这一步必须要做,否则不会显示.
                    image_connect_ble.setCompoundDrawables(image_connect,null,null,null);//只放左边
                    image_connect_ble.setText("已连接");//连接状态
                    image_connect_ble.setTextColor(getResources().getColor(R.color.kerenred));
                    break;

                case 12://解锁
                    // The Bluetooth unlock call runs on a new thread so it stays off the main
                    // thread.
                    new Thread(){
                        @Override
                        public void run() {
                            MyApp.getmBluetoothService().sendMessage(SendMessage.unlock,true);
                        }
                    }.start();

                    break;


                case 1230://蓝牙信号强度
                    Bundle bd = msg.getData();
                    int rssi = bd.getInt("rssi");
                    unlockrssi = rssi;//解锁rssi

                    System.out.println("灵敏度:" + rssi);
                    int currentProgress_lock = Parameter.getToShareInt(MainActivity.this, "seekBar_lock");
                    // A saved seek bar position of -1 means unset and gives -80. Positions 0 to 20
                    // map to -70 minus the position, so 5 gives -75 and 20 gives -90. Any other
                    // saved value is used as the threshold unchanged.
                    if (currentProgress_lock == -1){
                        currentProgress_lock = -80;//默认
                    }else if (currentProgress_lock == 0){
                        currentProgress_lock = -70;
                    }else if (currentProgress_lock == 1){
                        currentProgress_lock = -71;
                    }else if (currentProgress_lock == 2){
                        currentProgress_lock = -72;
                    }else if (currentProgress_lock == 3){
                        currentProgress_lock = -73;
                    }else if (currentProgress_lock == 4){
                        currentProgress_lock = -74;
                    }else if (currentProgress_lock == 5){
                        currentProgress_lock = -75;
                    }else if (currentProgress_lock == 6){
                        currentProgress_lock = -76;
                    }else if (currentProgress_lock == 7){
                        currentProgress_lock = -77;
                    }else if (currentProgress_lock == 8){
                        currentProgress_lock = -78;
                    }else if (currentProgress_lock == 9){
                        currentProgress_lock = -79;
                    }else if (currentProgress_lock == 10){
                        currentProgress_lock = -80;
                    }else if (currentProgress_lock == 11){
                        currentProgress_lock = -81;
                    }else if (currentProgress_lock == 12){
                        currentProgress_lock = -82;
                    }else if (currentProgress_lock == 13){
                        currentProgress_lock = -83;
                    }else if (currentProgress_lock == 14){
                        currentProgress_lock = -84;
                    }else if (currentProgress_lock == 15){
                        currentProgress_lock = -85;
                    }else if (currentProgress_lock == 16){
                        currentProgress_lock = -86;
                    }else if (currentProgress_lock == 17){
                        currentProgress_lock = -87;
                    }else if (currentProgress_lock == 18){
                        currentProgress_lock = -88;
                    }else if (currentProgress_lock == 19){
                        currentProgress_lock = -89;
                    }else if (currentProgress_lock == 20){
                        currentProgress_lock = -90;
                    }

                    // A reading of 0 is replaced by the lock threshold itself. That value is not
                    // below the threshold, so on its own it can never trigger a lock.
                    if (rssi == 0){//为0时使用设置值
                        rssi = currentProgress_lock;
                    }

                    System.out.println("我要的值  "+rssi);

                    // This is a moving average over the last three readings. Once the list reaches
                    // three, their average goes into Rssivalue and the oldest is removed, so
                    // between messages the list holds at most two. For example, -60, -70 and -80
                    // average to -70. Integer division truncates toward zero, so -70, -71 and -71
                    // give -212 / 3 = -70.
                    timeList.add(rssi);//加入
                    if (timeList.size()>2){
                        //计算平均值  在设置相应计算的连接值范围内是否锁车和解锁
                        for (int i = 0; i <timeList.size() ; i++) {
                            total += timeList.get(i);
                        }
                        System.out.println("我要的值  "+String.valueOf(timeList.get(0))+" "+String.valueOf(timeList.get(1))+" "+String.valueOf(timeList.get(2)));
                        //计算平均值
                        int avg = total / timeList.size();
                        System.out.println("我要的值  "+avg);
                        timeList.remove(0);//删除第一个数据
                        // total is a field, so it must go back to 0 after each use or the next
                        // average would include old sums.
                        total = 0;
                        Rssivalue = avg;
                    }

                    // Rssivalue of 0 means no average has been taken yet. An average above -65
                    // re-arms unlock_speke, which auto-lock requires.
                    if (Rssivalue != 0 && Rssivalue>-65){
                        unlock_speke = true;//可以解锁语言提示
                    }

                    //信号低于锁车阈值时自动锁车
                    if (Rssivalue != 0 && Rssivalue < currentProgress_lock && lock && unlock_speke){
                        lock = false;
                        MainActivity.this.sendMessage(SendMessage.lock);

                        System.out.println("Rssivalue  设防  "+Rssivalue+"  "+lock);
                        lock = false;
                        // The sound plays only if the shared player has finished, and the field is
                        // then reset so the next lock fetches the instance again. If the player is
                        // still busy, the field stays non-null and later locks play no sound.
                        if (musicPlayer == null) {
                            musicPlayer = MusicPlayer.getInstance(MainActivity.this);
                            if (musicPlayer.isEnd()) {
                                musicPlayer.play(R.raw.over_far);
                                musicPlayer = null;
                            }
                        }
                    }

                    System.out.println("Rssivalue "+Rssivalue);

                    break;

                case 4560://解锁
                    // The unlock threshold uses the same scheme shifted by 10: unset gives -70,
                    // and positions 0 to 20 give -60 to -80, so 3 gives -63.
                    int currentProgress_unlock = Parameter.getToShareInt(MainActivity.this, "seekBar_unlock");
                    if (currentProgress_unlock == -1){
                        currentProgress_unlock = -70;//默认
                    }else if (currentProgress_unlock == 0){
                        currentProgress_unlock = -60;
                    }else if (currentProgress_unlock == 1){
                        currentProgress_unlock = -61;
                    }else if (currentProgress_unlock == 2){
                        currentProgress_unlock = -62;
                    }else if (currentProgress_unlock == 3){
                        currentProgress_unlock = -63;
                    }else if (currentProgress_unlock == 4){
                        currentProgress_unlock = -64;
                    }else if (currentProgress_unlock == 5){
                        currentProgress_unlock = -65;
                    }else if (currentProgress_unlock == 6){
                        currentProgress_unlock = -66;
                    }else if (currentProgress_unlock == 7){
                        currentProgress_unlock = -67;
                    }else if (currentProgress_unlock == 8){
                        currentProgress_unlock = -68;
                    }else if (currentProgress_unlock == 9){
                        currentProgress_unlock = -69;
                    }else if (currentProgress_unlock == 10){
                        currentProgress_unlock = -70;
                    }else if (currentProgress_unlock == 11){
                        currentProgress_unlock = -71;
                    }else if (currentProgress_unlock == 12){
                        currentProgress_unlock = -72;
                    }else if (currentProgress_unlock == 13){
                        currentProgress_unlock = -73;
                    }else if (currentProgress_unlock == 14){
                        currentProgress_unlock = -74;
                    }else if (currentProgress_unlock == 15){
                        currentProgress_unlock = -75;
                    }else if (currentProgress_unlock == 16){
                        currentProgress_unlock = -76;
                    }else if (currentProgress_unlock == 17){
                        currentProgress_unlock = -77;
                    }else if (currentProgress_unlock == 18){
                        currentProgress_unlock = -78;
                    }else if (currentProgress_unlock == 19){
                        currentProgress_unlock = -79;
                    }else if (currentProgress_unlock == 20){
                        currentProgress_unlock = -80;
                    }


                    String reaction_close = Parameter.getToShareStr(MainActivity.this, "reaction");

                    //距离足够近时自动解锁
                    if (reaction_close.equals("true") &&unlockrssi != 0  && unlockrssi > currentProgress_unlock && !lock){
                        Once = false;
                        MainActivity.this.sendMessage(SendMessage.unlock);
                       if (musicPlayer2 != null){
                            System.out.println("Rssivalue  解锁"+Rssivalue);
                            musicPlayer2.play(R.raw.unlock_speke);
                        }
                    }
                    break;

            }
            // The superclass runs after the switch, whichever case was taken.
            super.handleMessage(msg);
        }
    };
}
