package norroro.com.gps.activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.WeatherSearch;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.adapter.MyPageAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.Ads;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that polls the server for the state of the device in MyApplication.imei and loads the ads
 * and vehicle list for the signed-in member. Each network callback writes into fields and
 * MyApplication statics, so the latest response to arrive replaces earlier values.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, WeatherSearch.OnWeatherSearchListener {
    //设置当前用户是否是车主,并设置不同的车主相应的布防等状态
    private List<String> dataSet1 = new ArrayList<>();
    /**
     * Filled in step with dataSet1: entry i here is the DEVICE_NAME of the IMEI at entry i there.
     */
    private List<String> dataSet2 = new ArrayList<>();
    RelativeLayout mRelative2;
    TextView telphoneNum;
    //底部相对布局,包括控件
    private RelativeLayout mRelativeCarset ,mRelativesecurity;
    //车主下面的保险的相对布局
    @Bind(R.id.My_insurance_relative)
    RelativeLayout My_insurance_relative;
    TextView mNumber_car;
    TextView  mUser;
    Timer mTimer;
    /**
     * Set false once the first -1 result has posted its message, so that message goes out at most
     * once.
     */
    boolean login = true;
    /**
     * Shared by setinstructCheck and getChezhu: whichever sees result -2 first posts message 60,
     * and later -2 results from either stay silent.
     */
    boolean tow_judge = true;
    /**
     * When false, state requests go out without sessionId, and a -1 result posts nothing.
     */
    boolean lenovo_a = true;
    /**
     * Must also be true for a -1 result to post message 123.
     */
    boolean lenovo_b = true;
    String imei;
    String location_TIME, stateTime, latitude, longitude, voltage, fortifi_STATE, sport_STATE, electric_STATE;
    String electric, gprsConnect,  todayDistance, localState, speed, lockState,VOLTAGE,battery,batteryPercent,automaticProtect;
    /**
     * Set from getTravelDistance on each successful voltage response; stays 0 until then.
     */
    int maxMileage;

    //轮播图
    @Bind(R.id.ads_view_pager)
    ViewPager mAdsViewPage;
    @Bind(R.id.pager_radiogroup)
    RadioGroup pager_radiogroup;
    /**
     * Runs on the Timer's own thread, not the UI thread, and starts a new state request on every
     * tick.
     */
    class timerTask extends TimerTask{

        @Override
        public void run() {
            setinstructCheck();
            System.out.println("2秒执行");
        }

    }



    private List<Ads> ads = new ArrayList<>();
    private MyPageAdapter adsAdapter;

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

    //获取用户状态的请求参数
    public RequestParams getInstructCheck() {
        // memberId and imei are always sent under lower-case keys; sessionId is added only while
        // lenovo_a is true.
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", MyApplication.memberId);
        requestParams.put("imei", MyApplication.imei);
        if (lenovo_a) {
            requestParams.put("sessionId", MyApplication.sessionId);
        }

        System.out.println("setInstructMain2参数" + MyApplication.memberId + "  设备号  " + MyApplication.imei + "    " + MyApplication.sessionId);
        return requestParams;
    }

    /**
     * The ad request carries only the member id, under the upper-case key MEMBER_ID.
     */
    private RequestParams modify() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("MEMBER_ID", MyApplication.memberId);
        return requestParams;
    }

    //网络请求获取广告
    private void getNews() {
        AsyncHttpClient client = new AsyncHttpClient();//网络请求用的client
        RequestParams getNews = modify();
        client.post(HttpUtil.url_getNews,  getNews, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("图片获取接口:" + s);

                try {

                    JSONObject jsonObj = new JSONObject(s);
                    if (jsonObj.getString("result").equals("1")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("varList");
                        // Old ads are dropped only after a result of 1 that has a varList, so a
                        // rejected response keeps the current pages.
                        ads.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                            Ads ad_data = new Ads();
                            ad_data.setImage(jsonObj1.getString("PHOTO_URL"));
                            ads.add(ad_data);
                            // The adapter is notified after each added ad. A JSON error partway
                            // through keeps the ads added so far and skips setdot.
                            adsAdapter.notifyDataSetChanged();

                            System.out.println("图片获取接口:" + i);
                        }

                        setdot(ads);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                System.out.println("报警消息1:"+s);
            }
        });
    }

    //设置轮播的小圆点
    private void setdot(final List<Ads> imgurl_list){

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        pager_radiogroup.check(0);
        mAdsViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The page index wraps onto the ad count. For example, page 7 with 3 ads passes 1
                // to check.
                pager_radiogroup.check( arg0%ads.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    //网络请求获取用户状态
    void setinstructCheck() {
        // Each call builds its own client, so every tick starts a request whether or not the
        // previous one has answered.
        AsyncHttpClient client = new AsyncHttpClient();//网络请求用的client
        RequestParams instructCheck = getInstructCheck();
        client.post(HttpUtil.url_getState,  instructCheck, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("setInstructMain2:" + s);

                try {

                    JSONObject jsonObj = new JSONObject(s);
                    // Result 1 carries the state. Results -1, -2 and 2 only post handler messages,
                    // and any other value is ignored.
                    String retult = jsonObj.getString("result");
                    if (retult.equals("1")) {
                         location_TIME=jsonObj.getString("locationTime");
                        stateTime =jsonObj.getString("stateTime");


                        //判断定位数据是否存在
                        if (!jsonObj.getString("latitude").equals("null") && !jsonObj.getString("longitude").equals("null")) {
                            latitude = jsonObj.getString("latitude");
                            longitude = jsonObj.getString("longitude");
                            System.out.println("测试2" + latitude + longitude);
                        } else {
                            // Both coordinates become "0.0" when either one is the text "null",
                            // which is what getString returns for a JSON null.
                            latitude = String.valueOf("0.0");
                            longitude = String.valueOf("0.0");
                            System.out.println("测试1");
                        }
                        voltage = jsonObj.getString("voltage");
                        fortifi_STATE = jsonObj.getString("fortifiState");
                        sport_STATE = jsonObj.getString("sportState");
                        electric_STATE = jsonObj.getString("electricState");
                        electric = jsonObj.getString("exElectricState");
                        voltage = jsonObj.getString("voltage");
                        gprsConnect = jsonObj.getString("gprsConnect");
                        todayDistance = jsonObj.getString("todayDistance");
                        localState = jsonObj.getString("localState");
                        lockState = jsonObj.getString("lockState");
                        battery = jsonObj.getString("battery");
                        batteryPercent = jsonObj.getString("batteryPercent");
                        automaticProtect = jsonObj.getString("automaticProtect");
                        // Same "null" text check: distance and speed fall back to "0".
                        if (todayDistance.equals("null")) {
                            todayDistance = "0";
                        }
                        speed = jsonObj.getString("speed");
                        if (speed.equals("null")) {
                            speed = "0";
                        }
                        System.out.println("防盗器连接状态  " + gprsConnect);
                        // A voltage below 10 is replaced with 60. A voltage that is not a number
                        // makes parseDouble throw, and the catch below then skips both message 1
                        // and the broadcast.
                        if(Double.parseDouble(voltage)<10){
                            voltage = "60";
                        }
                        // Message 1 is queued before the broadcast is sent.
                        Message msg = handler.obtainMessage(1);
                        msg.sendToTarget();
                        Intent intent1 = new Intent();
                        intent1.putExtra("sport_STATE", sport_STATE);
                        intent1.putExtra("fortifi_STATE", fortifi_STATE);
                        intent1.putExtra("electric_STATE", electric_STATE);
                        intent1.putExtra("speed", speed);
                        intent1.putExtra("lockState", lockState);
                        intent1.putExtra("latitude", latitude);
                        intent1.putExtra("longitude", longitude);
                        intent1.putExtra("newtime",location_TIME);
                        intent1.putExtra("localState", localState);
                        // Receivers of ACTION_SPORT_STATE get the position and state strings;
                        // voltage, battery and distance are not included.
                        intent1.setAction(ACTION_SPORT_STATE);
                        sendBroadcast(intent1);

                    } else if (retult.equals("-1")) {
                        if (login) {
                            // login is cleared only when message 123 is actually posted. A -1
                            // result that arrives while either lenovo flag is false leaves login
                            // set.
                            if (lenovo_a && lenovo_b) {
                                Message msg = handler.obtainMessage(123);
                                msg.sendToTarget();
                                login = false;
                            }
                        }
                    } else if (retult.equals("-2")) {
                        if (tow_judge) {
                            tow_judge = false;
                            Message msg = handler.obtainMessage(60);
                            msg.sendToTarget();
                        }
                    }else if(retult.equals("2")){
                        // Unlike -1 and -2, result 2 posts message 120 on every poll that returns
                        // it.
                        Message msg = handler.obtainMessage(120);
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


    // 获取电池容量和电压的请求参数
    public  RequestParams setVoltage() {
        RequestParams requestParams = new RequestParams();
        // This endpoint takes upper-case MEMBER_ID and IMEI and no session id.
        requestParams.put("MEMBER_ID", MyApplication.memberId);
        requestParams.put("IMEI", MyApplication.imei);
        System.out.println("setInstructMain2参数" + MyApplication.memberId + "  设备号  " + MyApplication.imei + "    " + MyApplication.sessionId);
        return requestParams;
    }
    //获取车子电量
    void getVoltage() {

        AsyncHttpClient mGetVoltage = new AsyncHttpClient();
        mGetVoltage.post(HttpUtil.url_getVol,  setVoltage(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("获取电压接口:" + s);
                try {

                    JSONObject jsonObj = new JSONObject(s);
                    if (jsonObj.getString("result").equals("1")) {
                        //输进去电池容量和电池电压两个值就会有一个返回结果续航
                       String CAPACITY = jsonObj.getString("CAPACITY");
                       VOLTAGE = jsonObj.getString("VOLTAGE");
                         // CAPACITY and VOLTAGE must parse as integers. Otherwise the catch skips
                         // both the timer start and message 10000.
                         maxMileage = getTravelDistance(Integer.parseInt(CAPACITY), Integer.parseInt(VOLTAGE));
                        //每2秒刷新一次状态
                        if(mTimer == null) {
                            // Started only once, even though every successful voltage response
                            // reaches here. The first tick runs at once, then one runs every 2000
                            // ms.
                            mTimer = new Timer();
                            mTimer.schedule(new timerTask(), 0, 2000);
                        }

                        //4秒后发送消息10000
                        android.os.Handler handler = new android.os.Handler();
                        // The local handler shadows the field, hence MainActivity.this.handler
                        // below; the local one is used only for the delay.
                        Runnable runnable = new Runnable() {
                            public void run() {
                                Message msg = MainActivity.this.handler.obtainMessage(10000);
                                msg.sendToTarget();
                            }
                        };
                        // 1000 * 4 = 4000 ms. Message 10000 is sent after every successful voltage
                        // response, not just the first.
                        handler.postDelayed(runnable, 1000 * 4);

                    } else {
                        Toast.makeText(MainActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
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






    //参数
    public RequestParams getjudge() {

        RequestParams rp = new RequestParams();
        rp.put("MEMBER_ID", MyApplication.memberId);
        rp.put("IMEI", MyApplication.imei);
        rp.put("SESSION_ID", MyApplication.sessionId);
        // WARNING_TYPE is always the fixed text "keren".
        rp.put("WARNING_TYPE", "keren");
        System.out.println(MyApplication.memberId + "    " + MyApplication.imei + "    " + MyApplication.sessionId);
        return rp;
    }

    //网络请求查询用户是否是车主或车用人
    void getChezhu() {
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpUtil.url_judge, getjudge(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("判断当前用户是否为车主:" + s);
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    String result = jsonObj.getString("result");
                    // The lists are emptied before result is checked, so results 0 and -2 leave
                    // them empty, and a parse error later leaves them partly filled.
                    dataSet1.clear();
                    dataSet2.clear();
                    MyApplication.rechargename.clear();
                    MyApplication.rechargeimei.clear();

                    if (result.equals("1")) {
                        //用户为车主的标签
                        mRelativeCarset.setVisibility(View.VISIBLE);
                        mRelativesecurity.setVisibility(View.VISIBLE);
                        // For an owner, every MyApplication permission flag below is set true;
                        // none are read from the response.
                        JSONArray jsonArray = jsonObj.getJSONArray("varList");//车辆信息

                        //开启权限
                        MyApplication.BOOT = true;
                        MyApplication.SEAT = true;
                        MyApplication.POWER = true;
                        MyApplication.LOCATION = true;
                        MyApplication.TRAIL = true;
                        MyApplication.PROTECT = true;
                        MyApplication.MUTE = true;
                        // The row is hidden only for exactly one vehicle; an empty list or two or
                        // more vehicles show it.
                        if (jsonArray.length() == 1) {
                            mRelative2.setVisibility(View.GONE);
                        } else {
                            mRelative2.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                            String IMEI = jsonObj1.getString("IMEI");
                            String DEVICE_NAME = jsonObj1.getString("DEVICE_NAME");

                            if (IMEI.equals(MyApplication.imei)) {
                                // An empty name for the current IMEI calls Modifiednickname and
                                // leaves the labels, chezhu and the stored DEVICE_NAME unchanged.
                                // The vehicle is still added to the lists below.
                                if (DEVICE_NAME.equals("")) {
                                    Modifiednickname();
                                } else {
                                    mNumber_car.setText(DEVICE_NAME);
                                    telphoneNum.setText(DEVICE_NAME);
                                    mUser.setText("您是该车车主");

                                    MyApplication.chezhu = true;
                                    My_insurance_relative.setVisibility(View.VISIBLE);
                                    SharePerferenceUtils.getIns().putString("DEVICE_NAME", DEVICE_NAME);
                                }
                            }
                            // Added for every vehicle in response order, so the two local lists
                            // and the two MyApplication lists stay index-aligned.
                            dataSet1.add(IMEI);
                            MyApplication.rechargeimei.add(IMEI);

                            dataSet2.add(DEVICE_NAME);
                            MyApplication.rechargename.add(DEVICE_NAME);

                        }

                    } else if (result.equals("2")) {
                        //用户为车用人的标签

                        mRelativeCarset.setVisibility(View.GONE);
                        mRelativesecurity.setVisibility(View.GONE);
                        JSONObject jsonObj1 = jsonObj.getJSONObject("pd");
                        String BOOT = jsonObj1.getString("BOOT");//远程启动模式
                        // Only "0" clears a flag; any other value, including "null", sets it.
                        if (BOOT.equals("0")) {
                            MyApplication.BOOT = false;
                        } else {
                            MyApplication.BOOT = true;
                        }
                        String SEAT = jsonObj1.getString("SEAT");//座椅调节模式
                        if (SEAT.equals("0")) {
                            MyApplication.SEAT = false;
                        } else {
                            MyApplication.SEAT = true;
                        }
                        String POWER = jsonObj1.getString("POWER");//车窗  电源控制
                        if (POWER.equals("0")) {
                            MyApplication.POWER = false;
                        } else {
                            MyApplication.POWER = true;
                        }
                        String LOCATION = jsonObj1.getString("LOCATION");//位置跟踪
                        if (LOCATION.equals("0")) {
                            MyApplication.LOCATION = false;
                        } else {
                            MyApplication.LOCATION = true;
                        }
                        String TRAIL = jsonObj1.getString("TRAIL");//轨迹监控
                        if (TRAIL.equals("0")) {
                            MyApplication.TRAIL = false;
                        } else {
                            MyApplication.TRAIL = true;
                        }
                        String PROTECT = jsonObj1.getString("PROTECT");//防护
                        if (PROTECT.equals("0")) {
                            MyApplication.PROTECT = false;
                        } else {
                            MyApplication.PROTECT = true;
                        }
                        String MUTE = jsonObj1.getString("MUTE");//车辆蜂鸣静音
                        if (MUTE.equals("0")) {
                            MyApplication.MUTE = false;
                        } else {
                            MyApplication.MUTE = true;
                        }

                        //将查询出来的数据进行对比，查出与该用户imei对应的车牌
                        JSONArray jsonArray1 = jsonObj.getJSONArray("varList");//车辆信息
                        // Same visibility rule as for owners: hidden only for exactly one vehicle.
                        if (jsonArray1.length() == 1) {
                            mRelative2.setVisibility(View.GONE);
                        } else {
                            mRelative2.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObj2 = jsonArray1.getJSONObject(i);
                            String imei = jsonObj2.getString("IMEI");
                            dataSet1.add(imei);
                            MyApplication.rechargeimei.add(imei);

                            String deviceName = jsonObj2.getString("DEVICE_NAME");
                            dataSet2.add(deviceName);
                            MyApplication.rechargename.add(deviceName);
                            // Here IMEI and name are added before matching, unlike the owner
                            // branch, but the order in the lists is the same.
                            if (imei.equals(MyApplication.imei)) {
                                if (deviceName.equals("")) {
                                    Modifiednickname();
                                } else {
                                    MyApplication.chezhu = false;
                                    My_insurance_relative.setVisibility(View.GONE);
                                    mUser.setText("您是该车用车人");
                                    mNumber_car.setText(deviceName);
                                    telphoneNum.setText(deviceName);
                                    SharePerferenceUtils.getIns().putString("DEVICE_NAME", deviceName);
                                }

                            }
                        }

                    } else if (result.equals("-2")) {
                        if (tow_judge) {
                            tow_judge = false;
                            Message msg = handler.obtainMessage(60);
                            msg.sendToTarget();
                        }
                    } else if (result.equals("0")) {
                        // Result 0 shows the server's message. Unlisted results only leave the
                        // lists cleared.
                        ToastUtil.show(MainActivity.this, jsonObj.getString("message"));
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

}
