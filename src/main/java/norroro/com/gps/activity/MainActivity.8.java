package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.WeatherSearch;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import java.util.ArrayList;
import java.util.Set;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener,GeocodeSearch.OnGeocodeSearchListener, WeatherSearch.OnWeatherSearchListener {

    String imeilist;
    public GeocodeSearch geocoderSearch;
    StringBuffer buffer = new StringBuffer();
    Set<String> tagSet;
    private ArrayList<String> dateSet = new ArrayList<String>();
    private TextView mAddress;
    private TextView mTime;
    double mNow_Electricity;

    /**
     * Splits the span from lowvoltage to higtvoltage into five equal steps and adds 0.01 to
     * percent for each full step batter lies above lowvoltage. The result is also kept in
     * mNow_Electricity. Example: with high 10 and low 5 each step is 1, so batter 7.5 falls in [7,
     * 8) and gives percent + 0.02. Readings below lowvoltage, or at or above higtvoltage, fall
     * through to percent + 0.05. If both voltages are equal, every band is empty and the result is
     * always percent + 0.05.
     */
    double setBatter(double higtvoltage, double lowvoltage, double percent, double batter) {
        double temp = (higtvoltage - lowvoltage) / 5;
        if (batter >= lowvoltage && batter < lowvoltage + temp) {
            return mNow_Electricity = percent;
        } else if (batter >= lowvoltage + temp && batter < lowvoltage + 2 * temp) {
            return mNow_Electricity = 0.01 + percent;
        } else if (batter >= lowvoltage + 2 * temp && batter < lowvoltage + 3 * temp) {
            return mNow_Electricity = 0.02 + percent;
        } else if (batter >= lowvoltage + 3 * temp && batter < lowvoltage + 4 * temp) {
            return mNow_Electricity = 0.03 + percent;
        } else if (batter >= lowvoltage + 4 * temp && batter < lowvoltage + 5 * temp) {
            return mNow_Electricity = 0.04 + percent;
        } else {
            return mNow_Electricity = 0.05 + percent;
        }
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {//逆地理编码结果
        // Only code 1000 is handled. Any other code leaves the address text as it was and shows
        // nothing.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                mAddress.setText(addressName);
            } else {
                ToastUtil.show(this, R.string.no_result);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {}

    String imei;

    /**
     * geocoderSearch must already exist. The address arrives later through onRegeocodeSearched,
     * not as a return value.
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, "gps");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * A back press shows a hint and records the time. A second press within 2000 ms ends the app.
     * Back presses are always consumed here and never reach super. Volume up sends lock only when
     * "isBat" is stored true and Parameter.no_start is set. Volume down sends unlock when "isBat"
     * is true. Other keys go to super, and its result is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first back press always takes this branch.
            if ((System.currentTimeMillis() - this.exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                this.exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the whole process, not just this activity.
                System.exit(1);
            }

        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    boolean isBat = SharePerferenceUtils.getIns().getBoolean("isBat", false);
                    if (isBat) {
                        if (Parameter.no_start) {
                            MyApp.getmBluetoothService().sendMessage(SendMessage.lock, true);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    boolean isBat2 = SharePerferenceUtils.getIns().getBoolean("isBat", false);
                    if (isBat2) {
                        MyApp.getmBluetoothService().sendMessage(SendMessage.unlock, true);
                    }
                    break;
                default:
                    break;
            }
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }

    String buffer1;
    boolean lenovo_a = true;
    boolean lenovo_b = true;
    private long exitTime = 0;

    TextView mTimenumber;


    /**
     * 写会话销毁接口
     */
    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        Log.i("测试接口111", "测试接口111:" + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            String result1 = json.getString("result");
                            if (result1.equals("1")) {
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                // Clearing the task means back from the login screen cannot return
                                // here.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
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
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //写会话销毁接口参数
    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return params;

    }

    /**
     * 获取警告未读次数接口
     */
    private void setwarning() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getPrompt, getwarning(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        Log.i("获取警告未读次数接口", arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            String result1 = json.getString("result");
                            if (result1.equals("1")) {
                                // This local int hides the mTime TextView field inside this
                                // callback.
                                int mTime = json.getInt("time");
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
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //获取警告未读次数接口
    private RequestParams getwarning() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return params;

    }

    /**
     * 写登录系统
     */
    public RequestParams getCode() {
        String password = SharePerferenceUtils.getIns().getString("PASSWORD", "");
        String LOGINNAME = SharePerferenceUtils.getIns().getString("LOGINNAME", "");

        RequestParams params = new RequestParams();
        params.put("PASSWORD", password);
        params.put("LOGINNAME", LOGINNAME);
        System.out.println("用户登录: " + LOGINNAME);
        return params;
    }

    /**
     * Logs in again with the stored credentials. On result "1" it saves the member and session
     * ids. An empty varList sends the user to HandBindingActivity. Otherwise the first entry's
     * IMEI becomes the current device, every IMEI goes into dateSet, and IMEIs of ROLE "1"
     * entries, split on commas, become push tags. Any other result shows the server message and
     * opens LoginActivity. Missing keys or bad JSON are only printed.
     */
    private void setCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_login,
                getCode(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        System.out.println("用户登录" + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            String result = json.getString("result");
                            if (result.equals("1")) {//result  =1代表用户登录正常
                                String memberId = json.getString("MEMBER_ID");
                                SharePerferenceUtils.getIns().putString("memberId", memberId);
                                MyApplication.memberId = memberId;//全局的变量
                                String sessionId = json.getString("SESSION_ID");
                                MyApplication.sessionId = sessionId;
                                lenovo_a = true;
                                // lenovo_b becomes true only 4000 ms after a successful login,
                                // while lenovo_a is set at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lenovo_b = true;
                                    }
                                }, 4000);

                                JSONArray array = json.getJSONArray("varList");
                                if (array.length() == 0) {
                                    Intent intent = new Intent(MainActivity.this, HandBindingActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    String IMEI = ((JSONObject) array.get(0)).getString("IMEI");
                                    System.out.println("IMEI  :" + IMEI + "  IMEI2  " + ((JSONObject) array.get(0)).getString("IMEI"));
                                    MyApplication.imei = IMEI;
                                    SharePerferenceUtils.getIns().putString("imei", IMEI);
                                    // dateSet is rebuilt from the current varList on every
                                    // successful login.
                                    dateSet.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        String ROLE = object.getString("ROLE");
                                        String IMEILIST = object.getString("IMEI");
                                        dateSet.add(IMEILIST);
                                        if (ROLE.equals("1")) {
                                            String IMEIAA = object.getString("IMEI");
                                            String str[] = IMEIAA.split(",");
                                            for (String sTagItme : str) {
                                                tagSet.add(sTagItme);
                                            }
                                        }

                                    }
                                    JPushInterface.resumePush(MainActivity.this);
                                    // setTags sends the whole of tagSet, and the callback only
                                    // logs the status.
                                    JPushInterface.setTags(MainActivity.this, tagSet, new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int status, String alias, Set<String> tags) {
                                            System.out.println("JPush status:" + status + "   " + alias + "    " + tags);
                                        }
                                    });
                                    // sessionId is persisted only when a device is bound; the
                                    // HandBindingActivity path keeps it only in MyApplication.
                                    SharePerferenceUtils.getIns().putString("sessionId", sessionId);
                                    // Carries on with the vehicle check for the first IMEI only.
                                    postData(IMEI);
                                }
                            } else {
                                ToastUtil.show(MainActivity.this, json.getString("message"));
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 今日里程
     */
    public RequestParams getTodayDistance() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        // Each IMEI is appended with a trailing comma, and buffer1 is the buffer minus its last
        // comma. For example, a then b in an empty buffer gives "a,b". buffer1 is only assigned
        // inside the loop, so dateSet needs at least one IMEI before this runs.
        for (int i = 0; i < dateSet.size(); i++) {
            imeilist = dateSet.get(i);
            buffer.append(imeilist.toString() + ",");
            buffer1 = buffer.substring(0, buffer.length() - 1);
        }

        params.put("imei", buffer1.toString());
        params.put("sessionId", MyApplication.sessionId);
        System.out.println("今日里程0接口" + buffer1.toString());
        return params;
    }

    /**
     * A "-1" result triggers a fresh login through setCode. Every other result is ignored here.
     */
    private void setTodayDistance() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getTodayDistance, getTodayDistance(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        System.out.println("今日里程0接口" + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            String result = json.getString("result");
                            if (result.equals("-1")) {
                                setCode();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 是否存在车辆设置
     */
    public RequestParams responseCarParams(String imei) {
        RequestParams params = new RequestParams();
        params.put("IMEI", imei);
        MyApplication.imei = imei;
        SharePerferenceUtils.getIns().putString("imei", imei);
        System.out.println("是否存在车辆设置参数： IMEI  " + MyApplication.imei);
        return params;
    }

    /**
     * A result of "1" posts message 70 to handler and then reads the voltage. Any other result
     * opens CarSettingActivity and closes this screen.
     */
    private void postData(final String imei) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_checkVe, responseCarParams(imei),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        System.out.println("是否存在车辆设置:" + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            String result = json.getString("result");
                            if (result.equals("1")) {
                                Message msg = handler.obtainMessage(70);
                                msg.sendToTarget();
                                getVoltage();
                            } else {
                                Intent intent = new Intent(MainActivity.this, CarSettingActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //发送指令的请求参数

    public RequestParams getInstructCheck1() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("sessionId", MyApplication.sessionId);
        return params;
    }

}
