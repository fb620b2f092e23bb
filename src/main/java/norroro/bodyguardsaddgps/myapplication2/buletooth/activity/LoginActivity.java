/*
 * Runs phone-number login with an SMS code. Tapping the get-code button posts the number to the
 * send-SMS endpoint and starts a countdown on that button. The continue button or the unbind text
 * then validates input in information(), and setCheckSms() posts the phone and code for checking.
 * Only a result of "1" chains into Login(). Login() posts the phone with the device brand, and
 * getLoginParams() registers the member id as the push alias, saves it with the phone and moves to
 * QuitActivity. Back returns to LoginMain, and a local login-success broadcast or a successful
 * registration result closes this screen.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.utils.TimeCount;
import com.valrerel.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.CheckNumber;
import norroro.com.gps.utils.CustomProgress;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.InputMethod;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.LoginUtils;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.VolleyUtils;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private final String TAG = LoginActivity.class.getSimpleName();

    private Button mBtnLogin;
    private EditText mEditUserName;
    private EditText mEditPassword;
    private TextView mCheckRemember;
    private TextView mTextTitle;
    private ImageView mTitleLeft;
    private Button getButton;
    TextView title;
    private String userName;
    private TimeCount time;
    CustomProgress dialog ;
    private VolleyUtils volleyUtils;

    //验证码中的
    CustomProgress mDialog;
    Timer mTimer;
    /**
     * Static flag that is true only between onResume and onPause, so other classes can check
     * whether this screen is visible.
     */
    public static boolean isForeground = false;
    /**
     * Serves two roles: the request code for RegisterActivity and the handler message code for a
     * successful login.
     */
    private static final int REGISTER = 1;
    /**
     * Shared static list; exit() finishes every activity in it before ending the process.
     */
    private static ArrayList<Activity> activitys = new ArrayList<Activity>();
    private ProgressDialog pd;
    private String message;
    private String des;
    private long exitTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_login);
        // Clears the "chezhu" preference every time this screen is created.
        SharePerferenceUtils.getIns().putString("chezhu", "");
        init();
        // This registration must be paired with unregisterReceiver in onDestroy, or the receiver
        // stays attached to the manager after the activity is gone.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("com.tuner168.bodyguards.utils.LoginUtils.ACTION_LOGIN_SUCCESS"));
       // Created after init(); this is the dialog that timerTask cancels.
       mDialog = new CustomProgress(this);
    }

    //判断登陆
    private void Login() {
        // A new client is created for each call, and no retry happens on failure.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_login, requestPhoneParams(), new AsyncHttpResponseHandler() {//回调
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                System.out.println("" + response);
                // Written as soon as any HTTP success arrives, before the body is parsed, so it is
                // set to "ble" even when the server rejects the login; LoginMain resets it to
                // empty.
                norroro.com.gps.utils.SharePerferenceUtils.getIns().putString("gpsble", "ble");
                getLoginParams(response);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //解析数据
    private void getLoginParams(String json) {
        // JSONObject.getString throws when a key is absent. Any such throw, or malformed JSON, is
        // caught below and only printed, so the user stays here with no message.
        try {
            JSONObject jsonObject = new JSONObject(json);//开始解析
            String result = jsonObject.getString("result");
            // "0" means the server rejected the login and its message is shown. Any other value
            // counts as success and requires a memberId field.
            if (result.equals("0")) {
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            } else {
                String memberId = jsonObject.getString("memberId");
                System.out.println("result=" + result + " memberId=" + memberId);
                // The alias is registered asynchronously, and the callback only logs the response
                // code, alias and tags.
                JPushInterface.setAlias(this, memberId, new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> set) {
                        System.out.println("JPush status:" + responseCode + "   " + alias + "    " + set);
                    }
                });
                //保存
                SharedPreferences sharedPreferences = this.getSharedPreferences("loginInfo", this.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("memberId", memberId);
                // The phone is read from the field when the reply arrives, not taken from the
                // value that was sent.
                userName = mEditUserName.getText().toString().trim();
                SharePerferenceUtils.getIns().putString("phone", userName);
                System.out.println("phone"+userName);
                // commit() writes synchronously, so memberId is stored before this screen
                // finishes.
                editor.commit();
                SharePerferenceUtils.getIns().putString("loginactivity","1");
                Intent unbindIntent = new Intent(LoginActivity.this, QuitActivity.class);
                startActivity(unbindIntent);
                // Finishing removes this screen, so backing out of QuitActivity does not return
                // here.
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //登录请求参数
    public RequestParams requestPhoneParams() {
        // The phone is trimmed, and PHONE_TYPE is the device brand from Build.BRAND.
        RequestParams params = new RequestParams();
        params.put("PHONE", mEditUserName.getText().toString().trim());
        params.put("PHONE_TYPE", android.os.Build.BRAND);
        params.put("SOFTWARE_TYPE", "YOUR_SOFTWARE_TYPE_ID");
        return params;
    }

    //计时器
    class timerTask extends TimerTask {


        @Override
        public void run() {

            // Only cancels mDialog, so it must not run before onCreate has created mDialog.
            mDialog.cancel();

        }
    }

    private void init() {
        dialog = new CustomProgress(mContext);
        volleyUtils = new VolleyUtils(this, getString(R.string.login_logining));
        mBtnLogin = (Button) findViewById(R.id.btn_login_login);
        mBtnLogin.setOnClickListener(onClickListener);
        mEditUserName = (EditText) findViewById(R.id.edit_login_username);
        mEditPassword = (EditText) findViewById(R.id.edit_login_password);
        // Despite its name, this view is the text_login_unbind text, and it acts as a second
        // submit path.
        mCheckRemember = (TextView) findViewById(R.id.text_login_unbind);
        mCheckRemember.setOnClickListener(onClickListener);
        getButton = (Button) findViewById(R.id.getbutton);
        getButton.setOnClickListener(onClickListener);
        findViewById(R.id.register).setOnClickListener(onClickListener);
        // Counts down 60000 ms in 1000 ms steps (60 ticks) on getButton; it is started on each
        // valid get-code tap.
        time = new TimeCount(60000,1000,getButton);
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        title = (TextView) findViewById(R.id.title);
        title.setText("登录");
        mTitleLeft.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:
                    // Same navigation as the hardware back key in onKeyDown: open LoginMain and
                    // finish this screen.
                    Intent intent2 = new Intent(LoginActivity.this, LoginMain.class);
                    startActivity(intent2);
                    finish();
                    break;
                case R.id.btn_login_login://继续按钮
                    // information() only starts the async check. The three preferences below are
                    // written whether or not validation passes, with fixed values 60 and 20.
                    information();//短信验证
                    SharePerferenceUtils.getIns().putInt("getVOLTAGE", 60);
                    SharePerferenceUtils.getIns().putInt("getBATTERY", 20);
                    SharePerferenceUtils.getIns().putString("activityindex",mEditUserName.getText().toString().trim());
                    break;
                case R.id.getbutton://获取验证码
                    String tel = mEditUserName.getText().toString().trim();
                    // Only the length is checked, so any 11-character text such as "abcdefghijk"
                    // passes. The countdown starts before the request, so it runs even if sending
                    // fails.
                    if (tel.length() == 11) {
                        System.out.println("手机号：" + tel);
                        time.start();
                        setCode();
                    } else {
                        Toast.makeText(getApplicationContext(), "手机号输入有误", Toast.LENGTH_SHORT).show();
                    }


                    break;
                case R.id.register:
                    // onActivityResult closes this screen when registration returns RESULT_OK for
                    // this request code.
                    startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REGISTER);
                    break;
                case R.id.text_login_unbind://短信校验后登陆
                    // The loading dialog appears before validation runs.
                    dialog.show(LoginActivity.this,"登录中...",true,null);
                    SharePerferenceUtils.getIns().putString("activityindex",mEditUserName.getText().toString().trim());
                    System.out.println("手机号"+mEditUserName.getText().toString().trim());
                    information();//短信验证
                    break;
            }
        }
    };

    //电话号码发送
    public RequestParams getCode() {
        RequestParams params = new RequestParams();
        params.put("phone", mEditUserName.getText().toString().trim());
        // The type is always the fixed value "bodyguard".
        params.put("type", "bodyguard");
        return params;
    }

    private void setCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_sendsms, getCode(), new AsyncHttpResponseHandler() {//回调
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                System.out.println("验证码" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Both branches show the server's message, so the result value changes nothing
                    // here.
                    if (jsonObject.getString("result").equals("1")) {
                        ToastUtils.showToast(mContext, jsonObject.getString("message"));
                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //短信校验
    void information() {
        // Checks run in order: the phone length first, then an empty code; only when both pass is
        // the check request sent. Length is measured on the raw text, while the requests send
        // trimmed text.
        if (mEditUserName.getText().toString().length() != 11) {
            ToastUtils.showToast(mContext, "手机号输入有误");
        } else if (TextUtils.isEmpty(mEditPassword.getText().toString())) {
            ToastUtils.showToast(mContext, "请输入验证码");
        } else {
            setCheckSms();
        }
    }

    //短信校验参数
    public RequestParams getCheckSms() {
        RequestParams params = new RequestParams();
        params.put("phone", mEditUserName.getText().toString().trim());
        // The SMS code is taken from the password field.
        params.put("check", mEditPassword.getText().toString().trim());
        return params;
    }

    private void setCheckSms() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_checksms, getCheckSms(), new AsyncHttpResponseHandler() {//回调
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                System.out.println("验证码" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Only "1" starts the second request, Login(); any other result shows the
                    // server's message instead.
                    if (jsonObject.getString("result").equals("1")) {

                        Login();

                    } else {
                        ToastUtils.showToast(mContext, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Maps LoginUtils callbacks to handler messages: success sends REGISTER, a network error sends
     * 0 after a 1000 ms delay, and a failure sends -1 with the error text in obj.
     */
    private LoginUtils.OnLoginListener mOnLoginListener = new LoginUtils.OnLoginListener() {
        @Override
        public void onSuccess(String phone) {
            handler.sendEmptyMessage(REGISTER);
        }

        @Override
        public void onNetError(VolleyError error) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onFailed(String error) {
            handler.obtainMessage(-1, error).sendToTarget();
        }
    };

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity; all
     * three cases therefore run their UI work on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    volleyUtils.cancel();
                    // obj is the String that onFailed put into the message.
                    showToast((String) msg.obj);
                    break;
                case 0:
                    volleyUtils.cancel();
                    showToast(R.string.login_no_net);
                    break;
                // On success the handler sets RESULT_OK for any caller, opens HomePageActivity and
                // finishes this screen.
                case REGISTER:
                    volleyUtils.cancel();
                    showToast(R.string.login_success);
                    setResult(RESULT_OK);
                    Intent intent = new Intent(LoginActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    finish();

                    break;
                default:
                    break;
            }
        }

    }

            ;

    /**
     * Checks in order: empty phone, mobile format via CheckNumber.isMobileNO, then empty password.
     * The first failure shows its toast and returns false; only when all three pass does it return
     * true.
     */
    private boolean checkInfo(String userName, String password) {
        boolean isAble = false;
        if (userName == null || userName.length() == 0) {
            showToast(R.string.register_phone_hint);
        } else {
            if (CheckNumber.isMobileNO(userName)) {
                if (password == null || password.length() == 0) {
                    showToast(R.string.login_password_hint);
                } else {
                    isAble = true;
                }
            } else {
                showToast(R.string.register_phone_format_error);
            }
        }
        return isAble;
    }//输入框的东西传过来

    //广播
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the action check the IntentFilter already applies; a login-success broadcast
            // closes this screen.
            if ("com.tuner168.bodyguards.utils.LoginUtils.ACTION_LOGIN_SUCCESS".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the REGISTER request closes this screen; all other results are
        // ignored.
        if (requestCode == REGISTER && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy()");
        // Undoes the registration from onCreate. volleyUtils is null-checked because it is only
        // assigned in init().
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        InputMethod.closeInputMethod(this);
        if (volleyUtils != null) {
            volleyUtils.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to LoginMain and consumes the key; this screen has no double-press
        // exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(LoginActivity.this, LoginMain.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Finishes every listed activity, then System.exit(0) ends the whole process.
        if (activitys != null && activitys.size() > 0) {
            for (Activity activity : activitys) {
                activity.finish();
            }
        }
        System.exit(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN and always passes the event on, so taps still reach their views
        // after the keyboard hides.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     *  根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // Only a focused EditText is tested. Example: a field at left 20, top 100, width 300,
        // height 50 spans to 320 and 150. A tap at (330, 120) is outside and returns true to hide
        // the keyboard; a tap at (100, 120) returns false. The comparisons are strict, so a tap
        // exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                //点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void HideSoftInput(IBinder token) {
        // With no window token there is nothing to hide, so the call is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard open if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
