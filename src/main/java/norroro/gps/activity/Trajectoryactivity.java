/*
 * Shows a map centred on the device and lets the user choose a day within the last 15 to request
 * its GPS track. The day can come from a date picker or from previous-day and next-day buttons.
 * Each accepted choice updates startDate and shows a progress dialog. It then arms a Timer that
 * dismisses the dialog and posts a query covering 00:00:00 to 23:59:00 of that day. A non-empty
 * reply is stored in shared preferences and SegmentQueryActivity is opened. A result of "-1"
 * forces a logout through the session endpoint back to LoginActivity. The activity also acts as
 * the map's location source, and it forwards lifecycle calls to the MapView.
 */
package norroro.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.pickerview.TimePickerView;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trajectoryactivity extends BaseActivity implements View.OnClickListener,
        LocationSource, AMapLocationListener {
    private MapView mMapView;
    private AMap aMap;
    private TextView mtime;
    ImageView mTitle_Left;
    TextView mTitle;

    /**
     * Pattern yyyy-MM-dd, used both to display startDate and to parse it back for day arithmetic.
     */
    private SimpleDateFormat sdf;
    private TimePickerView pvTime;

    boolean current = true;
    TextView Thedaybefore;
    TextView Afteroneday;
    String datetime;
    DateFormat sdf1;
    /**
     * At most one pending dismiss timer: each new request cancels the previous Timer before
     * creating a fresh one.
     */
    Timer mTimer;
    DateFormat sdf11;
    /**
     * Today at local midnight, the reference point for the 15-day limit.
     */
    Date nowDate;//当前时间
    String aa;
    /**
     * 开启定位
     **/
    private LocationSource.OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    /**
     * True until the first location fix; it makes the camera zoom only once.
     */
    private boolean location = true;
    private UiSettings mUiSettings;

    CustomProgress mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_guiji);

        mMapView = (MapView) findViewById(R.id.my_navi_route_map);
        // MapView must receive onCreate before getMap is called in init, which inteView runs next.
        mMapView.onCreate(savedInstanceState);
        inteView();
        mDialog = new CustomProgress(Trajectoryactivity.this);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf1 = new SimpleDateFormat("yyyy-mm-dd");
        sdf11 = new SimpleDateFormat("yyyy-MM-dd");
        // The screen opens on today's date, formatted as yyyy-MM-dd.
        startDate = sdf.format(new Date());
        mtime.setText(startDate);
        try {
            // nowDate is parsed back from the formatted string, so it drops the time of day and
            // holds today's midnight.
            nowDate = sdf.parse(startDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //自定义时间格式
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {

                System.out.println("计算两个的时间 " + twoDateDistance(date, nowDate));
                // twoDateDistance returns nowDate minus the picked date in whole days. A pick 16
                // days back gives 16 and is refused, while 15 days back is allowed. A later day
                // gives a negative value, such as -1 for tomorrow, and is refused below.
                if (twoDateDistance(date, nowDate) > 15) {
                    ToastUtil.show(Trajectoryactivity.this, "暂不支持15天以前的轨迹查询");
                } else if (twoDateDistance(date, nowDate) < 0) {//0代表同一天
                    ToastUtil.show(Trajectoryactivity.this, "选择时间不能超过当前时间");
                } else {
                    startDate = sdf.format(date);
                    mtime.setText(startDate);
                    mDialog.show(Trajectoryactivity.this, "", true, null);
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    // The dialog is closed after 60 s even if no reply arrives, which matches the
                    // client timeout set in getHistorical.
                    mTimer.schedule(new timerTask(), 60000);
                    // Queries the selected day from midnight up to 23:59:00.
                    getHistorical(startDate + " 00:00:00", startDate + " 23:59:00");
                }
            }
        });
    }

    private void inteView() {
        mtime = (TextView) findViewById(R.id.time);
        mtime.setOnClickListener(this);
        Thedaybefore = (TextView) findViewById(R.id.Thedaybefore);
        Thedaybefore.setOnClickListener(this);
        Afteroneday = (TextView) findViewById(R.id.Afteroneday);
        Afteroneday.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("历史轨迹");
        mTitle_Left = (ImageView) findViewById(R.id.title_left);
        mTitle_Left.setOnClickListener(this);

        init();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // getMap and setUpMap run only on the first init. The UI settings are applied on every
        // call.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//地图不显示放大缩小的按钮
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The location-source setup is applied again when the activity returns from being stopped.
        setUpMap();
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Registering this activity as the LocationSource means AMap calls activate when the
        // location layer is enabled and deactivate when it is turned off.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

    }

    /*************
     * 历史轨迹
     ***************/
    public RequestParams getInstructCheck1(String startTime, String endTime) {
        RequestParams params = new RequestParams();
        // The member, device and session values are read from the application's static fields at
        // the moment of the request.
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("startDate", startTime);
        params.put("endDate", endTime);
        params.put("sessionId", MyApplication.sessionId);
        Log.i("HistoricalActivity", "startTime  " + startTime + " endTime " + endTime + " " + MyApplication.memberId);
        return params;
    }

    /**
     * 历史轨迹
     */
    void getHistorical(final String startTime, final String endTime) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 60000 ms timeout, the same length as the dismiss timer armed before each call.
        client.setTimeout(60000);//设置链接超时，单位为毫秒
        client.post(HttpUtil.url_getHistorical, getInstructCheck1(startTime, endTime), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                System.out.println("历史轨迹:" + response);
                try {
                    // The dialog is cancelled first so that it closes whatever the result turns
                    // out to be.
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(response);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("map");
                        // Only a non-empty "map" array opens the next screen; an empty one shows a
                        // toast instead.
                        if(jsonArray.length()>0) {
                            Intent intent = new Intent(Trajectoryactivity.this, SegmentQueryActivity.class);
                            // The whole raw response is saved under the key "historical" before
                            // the activity starts, instead of being passed as an intent extra.
                            SharePerferenceUtils.getIns().putString("historical", response);
                            intent.putExtra("title", startDate);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            System.out.println("执行在这1");
                        }else {
                            ToastUtil.show(Trajectoryactivity.this, "没有数据");
                        }
                    } else if (retult.equals("-1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Trajectoryactivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                                JPushInterface.stopPush(Trajectoryactivity.this);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        // Any other result shows the server's "message" text.
                        Toast.makeText(Trajectoryactivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String response) {
                super.onFailure(throwable, response);
                mDialog.cancel();
                Toast.makeText(Trajectoryactivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The day currently shown and queried, in yyyy-MM-dd form. The picker and both day buttons
     * read and replace it.
     */
    private String startDate;

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state goes into outState so that mMapView.onCreate(savedInstanceState) can
        // restore it.
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: back, open the date picker, step back a day or step
        // forward a day.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.time:
                pvTime.show();
                break;
            case R.id.Thedaybefore:
                try {
                    Calendar c = Calendar.getInstance();
                    // startDate is parsed and stepped back one calendar day. If startDate is 15
                    // days back, the new day is 16 and is refused, and startDate stays unchanged.
                    c.setTime(sdf.parse(startDate));
                    c.add(Calendar.DAY_OF_MONTH, -1);// 前一天
                    datetime = sdf.format(c.getTime());
                    Date d = sdf.parse(datetime);
                    if (twoDateDistance(d, nowDate) > 15) {
                        ToastUtil.show(Trajectoryactivity.this, "暂不支持15天以前的轨迹查询");
                    } else {
                        mDialog.show(Trajectoryactivity.this, "", true, null);
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        mTimer = new Timer();
                        mTimer.schedule(new timerTask(), 60000);
                        // startDate changes only after the 15-day check passes.
                        startDate = datetime;
                        mtime.setText(startDate);
                        getHistorical(startDate + " 00:00:00", startDate + " 23:59:00");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.Afteroneday:
                // Here the dialog and a 10 s timer are started before the check, so the refusal
                // branch cancels the dialog itself.
                mDialog.show(Trajectoryactivity.this, "", true, null);
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 10000);
                Date date = new Date(System.currentTimeMillis());
                aa = sdf11.format(date);
                try {
                    Date d = sdf.parse(startDate);
                    getDistanceDays(startDate, aa);
                    System.out.println("时间相差：" + "今天:" + aa + " 测试：" + startDate + " 相差： " + getDistanceDays(startDate, aa));
                    // getDistanceDays returns an absolute difference, so 0 means startDate is
                    // already today. If startDate is yesterday the difference is 1, and the date
                    // advances to today.
                    if (getDistanceDays(startDate, aa) <= 0) {
                        ToastUtil.show(Trajectoryactivity.this, "选择时间不能超过当前时间");
                        mDialog.cancel();
                    } else {
                        Calendar c = new GregorianCalendar();
                        c.setTime(d);
                        c.add(Calendar.DAY_OF_MONTH, 1);// 后一天
                        d = c.getTime();
                        datetime = sdf.format(d);
                        startDate = datetime;
                        mtime.setText(startDate);
                        getHistorical(startDate + " 00:00:00", startDate + " 23:59:00");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /*
     * 计算两个日期之间相差的天数
     */
    public static long getDistanceDays(String str1, String str2) throws Exception {
        // Both strings are parsed as yyyy-MM-dd. The absolute difference in milliseconds is
        // divided by 86,400,000 and truncated. Consecutive days give 1, and equal days or a parse
        // failure give 0.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date one;
        Date two;
        long days = 0;
        try {
            one = df.parse(str1);
            two = df.parse(str2);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            days = diff / (1000 * 60 * 60 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is always replaced, but the location manager is created only once while it
        // is active. It requests network fixes every 2000 ms or after 10 m of movement.
        mListener = onLocationChangedListener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 2000, 10, this);
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The manager is set to null so that the next activate builds a new one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are forwarded only while the map's location layer is active.
        if (mListener != null) {
            mListener.onLocationChanged(amapLocation);
            MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.userposition));
            //设置图标
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
            aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style

            if (location) {
                // Zooms to level 16 on the first fix only, so later fixes do not undo the user's
                // zoom.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                location = false;
            }
        }
    }

    /**
     * This and the provider callbacks below are required by the listener interface and do nothing.
     */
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

    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        // Sends only the member id, which identifies the session to end.
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return params;
    }

    /**
     * 注销会话并返回登录页
     */
    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.i("", "测试接口111:" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resault = jsonObject.getString("result");

                    if (resault.equals("1")) {
                        Intent intent = new Intent(Trajectoryactivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back cannot
                        // return to the logged-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        // The stored member, session and device values are reset to empty strings
                        // after a successful logout.
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(Trajectoryactivity.this, "退出成功");
                    } else {
                        ToastUtil.show(Trajectoryactivity.this, "退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String response) {
                super.onFailure(throwable, response);
                // The application context is used for the toast because the activity may already
                // be finishing.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 判断两个日期之间的天数
     */

    public long twoDateDistance(Date startDate, Date endDate) {
        long totalDate = 0;
        long timestart = startDate.getTime();
        long timeend = endDate.getTime();
        // Signed difference from endDate back to startDate in whole days, truncated toward zero. A
        // start 16 days before the end gives 16, and a start one day after the end gives -1.
        totalDate = (timeend - timestart) / 1000 / 60 / 60 / 24;
        return totalDate;
    }

    class timerTask extends TimerTask {
        @Override
        public void run() {
            // Dismisses the progress dialog when the timer fires, in case no response has closed
            // it yet.
            mDialog.cancel();
        }
    }

}
