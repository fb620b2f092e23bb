/*
 * Runs the sign-in screen. It checks the typed name and password, posts them to the login
 * endpoint, and on success stores the member id, session id and device IMEIs in MyApplication
 * statics and in shared preferences. A login with no devices opens the binding screen. Otherwise
 * it registers push tags, posts today's distance for all devices, and posts the first IMEI to the
 * vehicle check, whose answer picks the next screen. The requests chain through callbacks and
 * share mDialog, dateSet, tagSet and buffer.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.LoginMain;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：登陆注册类
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView mLogin;
    private TextView mRegister;
    private TextView mForgetPassword;
    private EditText mUserName;
    private EditText mUserPassWord;
    /**
     * Holds the IMEIs of every device in the latest login response. setCode clears and refills it,
     * and getTodayDistance reads it.
     */
    private ArrayList<String> dateSet = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always fall outside the 2000 ms window.
     */
    private long exitTime = 0;
    /**
     * IMEI and ROLE come from the first entry of varList. IMEI is the value postData checks and
     * the one saved as "imei".
     */
    String IMEI;
    String ROLE;
    CustomProgress mDialog;
    /**
     * Cancels the progress dialog automatically; a new one is made on every login attempt.
     */
    Timer mTimer;
    /**
     * Push tags gathered from devices with ROLE "1". It is created once in onCreate and added to
     * on each successful login, so a repeated IMEI counts only once.
     */
    Set<String> tagSet;

    /**
     * Reused by getTodayDistance to join IMEIs, and reset to length zero before each use.
     */
    StringBuffer buffer = new StringBuffer();

    /**
     * Static so other classes can tell whether this screen is resumed. onResume sets it and
     * onPause clears it.
     */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only applied from API 19 upward.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow()
                    .addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_gps_login);
        ButterKnife.bind(this);
        // Empties the stored member id and list each time this screen is created, before any login
        // has run.
        SharePerferenceUtils.getIns().putString("memberId", "");
        SharePerferenceUtils.getIns().putString("NewList", "");

        inteView();
            tagSet = new LinkedHashSet<String>();
        // Push stays stopped until a login returns at least one device, which is where resumePush
        // is called.
        JPushInterface.stopPush(LoginActivity.this);

    }

    /**
     * 初始化界面
     */
    private void inteView() {
        mLogin = (TextView) findViewById(R.id.login);
        mLogin.setOnClickListener(this);
        mRegister = (TextView) findViewById(R.id.register);
        mRegister.setOnClickListener(this);
        mForgetPassword = (TextView) findViewById(R.id.forgetpassword);
        mForgetPassword.setOnClickListener(this);
        mUserName = (EditText) findViewById(R.id.user_name);
        mUserPassWord = (EditText) findViewById(R.id.user_password);
    }
    /**
     * Wired through LoginActivity$$ViewBinder. It opens LoginMain and closes this screen.
     */
    @OnClick(R.id.dismiss_iamge)
     void dismiss_iamge(){
        Intent intent = new Intent(this, LoginMain.class);
        startActivity(intent);
        finish();
    }



    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent1 = null;
        Intent intent2 = null;
        switch (v.getId()) {
            case R.id.login:
                // userLogin only validates and starts the request, so the typed name is stored as
                // "phone" whatever the outcome.
                userLogin();
                SharePerferenceUtils.getIns().putString("phone",mUserName.getText().toString());
                break;
            case R.id.register:
                intent1 = new Intent(LoginActivity.this, RegisterActivity.class);
                // RegisterActivity gets "1" for registration and "2" for password reset, both
                // through the same "Register" extra.
                intent1.putExtra("Register", "1");
                startActivity(intent1);
                break;
            case R.id.forgetpassword:
                intent2 = new Intent(LoginActivity.this, RegisterActivity.class);
                intent2.putExtra("Register", "2");
                startActivity(intent2);
                break;
        }
    }

    /**
     * 判断具体输入
     */
    private void userLogin() {

        // Both fields are checked after trimming, so input of only spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(mUserName.getText().toString().trim())) {
            ToastUtil.show(LoginActivity.this, "请输入用户名");
        } else if (TextUtils.isEmpty(mUserPassWord.getText().toString().trim())) {
            ToastUtil.show(LoginActivity.this, "请输入密码");
        } else {
            mDialog = new CustomProgress(LoginActivity.this);
            mDialog.show(LoginActivity.this, "正在登陆", true, null);
            //10s后自动取消
            if (mTimer != null){
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new timerTask(),10000);
            setCode();
        }
    }

    /**
     * Runs on the Timer's own thread 10000 ms after scheduling and closes the progress dialog if
     * no response has closed it first.
     */
    class timerTask extends TimerTask {
        @Override
        public void run() {
            mDialog.cancel();
        }
    }

    /**
     * Besides building the form fields, this saves the trimmed password and login name to
     * preferences before the request is sent.
     */
    public RequestParams getCode() {
        RequestParams params = new RequestParams();
        params.put("PASSWORD", mUserPassWord.getText().toString().trim());
        params.put("LOGINNAME", mUserName.getText().toString().trim());
        SharePerferenceUtils.getIns().putString("PASSWORD", mUserPassWord.getText().toString().trim());
        SharePerferenceUtils.getIns().putString("LOGINNAME", mUserName.getText().toString().trim());
        return params;
    }
    /**
     * 接口调用
     */
    private void setCode() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        asyn.post(HttpUtil.url_login, getCode(), new AsyncHttpResponseHandler() {
            public void onSuccess(String responseInfo) {
                super.onSuccess(responseInfo);
                System.out.println("用户登录"+responseInfo);
                try {
                    // The dialog is closed before parsing, so a response that fails to parse still
                    // leaves no spinner showing.
                    mDialog.cancel();
                    JSONObject object = new JSONObject(responseInfo);

                    // result is compared as a string. Only "1" counts as success, and any other
                    // value shows the server's message.
                    String result = object.getString("result") + "";

                    if (result.equals("1")) {
                        String memberId = object.getString("MEMBER_ID");
                        SharePerferenceUtils.getIns().putString("memberId", memberId);
                        MyApplication.memberId = memberId;

                        String sessionId = object.getString("SESSION_ID");
                        MyApplication.sessionId = sessionId;

                        JSONArray array = object.getJSONArray("varList");
                        // An empty varList means the account has no device, so the binding screen
                        // opens and no further request is made.
                        if (array.length() == 0){
                            Intent intent = new Intent(LoginActivity.this,HandBindingActivity.class);
                            startActivity(intent);
                        }else {
                            IMEI = ((JSONObject) (array.get(0))).getString("IMEI");
                            ROLE = ((JSONObject) (array.get(0))).getString("ROLE");
                            MyApplication.imei = IMEI;

                            // 设备数组
                            dateSet.clear();
                            // Every device's IMEI goes into dateSet, but only devices with ROLE
                            // "1" become push tags.
                            for (int i = 0; i < array.length(); i++) {
                                final JSONObject jsonObject = array.getJSONObject(i);
                                String role = jsonObject.getString("ROLE");
                                String imeilist = jsonObject.getString("IMEI");
                                dateSet.add(imeilist);
                                // 角色为1时加入推送标签
                                if (role.equals("1")) {
                                    System.out.println("ROLE:+" + role);
                                    String imei = jsonObject.getString("IMEI");
                                    // An IMEI value holding commas becomes several tags; for
                                    // example "111,222" adds "111" and "222".
                                    String[] sArray = imei.split(",");
                                    for (String sTagItme : sArray) {
                                        tagSet.add(sTagItme);
                                    }
                                }
                            }
                            JPushInterface.resumePush(LoginActivity.this);
                            JPushInterface.setTags(LoginActivity.this, tagSet, new TagAliasCallback() {
                                @Override
                                public void gotResult(int status, String alias, Set<String> tags) {
                                    System.out.println("JPush status:" + status + "   " + alias + "    " + tags);
                                }
                            });

                            SharePerferenceUtils.getIns().putString("imei", IMEI);
                            SharePerferenceUtils.getIns().putString("sessionId", sessionId);

                            // Must come after the loop above, because getTodayDistance reads
                            // dateSet. postData then decides the next screen.
                            setTodayDistance();
                            norroro.com.gps.utils.SharePerferenceUtils.getIns().putString("gpsble", "gpsble");
                            postData(IMEI);
                        }
                    } else {
                        ToastUtil.show(LoginActivity.this, object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A network failure closes the dialog and shows a retry toast, and no session data is
            // stored.
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 设置请求车辆信息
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
     * 拿去车辆信息
     *
     * @param imei
     */
    private void postData(String imei) {

        AsyncHttpClient asyn = new AsyncHttpClient();
        asyn.post(HttpUtil.url_checkVe, responseCarParams(imei), new AsyncHttpResponseHandler() {
            public void onSuccess(String responseInfo) {
                super.onSuccess(responseInfo);
                System.out.println("是否存在车辆设置:" + responseInfo);
                try {
                    mDialog.cancel();
                    JSONObject object = new JSONObject(responseInfo);
                    String result = object.getString("result") + "";
                    // result "1" opens QuitActivity and any other value opens CarSettingActivity.
                    // Either way this screen finishes.
                    if (result.equals("1")) {
                        Intent intent = new Intent(LoginActivity.this, QuitActivity.class);
                        startActivity(intent);
                        LoginActivity.this.finish();
                    } else {
                        Intent intent = new Intent(LoginActivity.this, CarSettingActivity.class);
                        startActivity(intent);
                        LoginActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    String imeilist;
    String buffer1;
    /**
     * Joins dateSet with commas. For ["111","222"] the buffer becomes "111,222," and buffer1 takes
     * all but the last character, giving "111,222". buffer1 is recomputed on each pass, so the
     * last pass wins. It is only set when dateSet has at least one entry, which setCode ensures by
     * calling this only for a non-empty varList.
     */
    public RequestParams getTodayDistance() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);

        //多个设备
        buffer.setLength(0);
        for (int j = 0; j < dateSet.size(); j++) {
            imeilist = dateSet.get(j);
            buffer.append(imeilist.toString()).append(",");
            buffer1 = buffer.substring(0, buffer.length() - 1);
        }

        params.put("imei", buffer1.toString());
        params.put("sessionId", MyApplication.sessionId);

        System.out.println("今日里程0接口"+ buffer1.toString());
        return params;
    }
    private void setTodayDistance() {
        AsyncHttpClient asyn = new AsyncHttpClient();
        asyn.post(HttpUtil.url_getTodayDistance, getTodayDistance(), new AsyncHttpResponseHandler() {
            public void onSuccess(String responseInfo) {
                super.onSuccess(responseInfo);
                System.out.println("今日里程0接口"+responseInfo);
                try {
                    JSONObject object = new JSONObject(responseInfo);

                    String result = object.getString("result") + "";

                    if (result.equals("1")){

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Also closes the shared login dialog, which postData may already have closed.
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    /**
     * 点击空白区域隐藏虚拟键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so the keyboard is hidden at most once per gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();

            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v
     * @param ev
     * @return
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // Compares the touch point with the focused EditText's bounds in window coordinates. The
        // checks are strict, so a touch exactly on an edge counts as outside and hides the
        // keyboard. For a field with left 100 and width 200, with y inside, a touch at x 150 keeps
        // the keyboard and x 300 hides it.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token
     */
    private void HideSoftInput(IBinder token) {
        // A null token means the focused view has no window, so nothing is hidden.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 双击退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // A second back press within 2000 ms of the toast finishes the activity and ends the
            // process with System.exit(1). A slower press shows the toast again and restarts the
            // window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
                System.exit(1);
            }
            // Returning true consumes the back press, so the default handling does not close the
            // screen on the first press.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
