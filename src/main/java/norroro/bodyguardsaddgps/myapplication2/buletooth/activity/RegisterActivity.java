/*
 * Drives a phone-number registration screen: the user asks for an SMS verification code, then
 * submits phone, password twice and that code. Both network calls answer on Volley listeners that
 * report back through one shared handler, whose message codes pick the UI reaction: -1 shows the
 * server's text, 0 reports no network, 1 starts an automatic login, and 2 starts the code
 * countdown. A successful registration saves a new User that keeps the settings of the previously
 * stored user. It then logs in with the same credentials, and once login succeeds it opens
 * HomePageActivity and closes this screen.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.User;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.CheckNumber;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.InputMethod;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.LoginUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.VolleyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity{
    private Button mBtnBack;
    private TextView mTextTitle;
    private EditText mEditUser;
    private EditText mEditPassword;
    private EditText mEditAgainPassword;
    private Button mBtnNext;
    private Button mBtnRegister;
    private EditText mEditVerification;
    private TextView mTextVerificationCode;
    private String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Built once in init and started only by handler case 2, so every code request reuses the same
     * 30-second timer.
     */
    private CountDownTimer countDownTimer;
    /**
     * Created in init, shared with LoginUtils.login for the automatic login, and closed in
     * onDestroy.
     */
    private VolleyUtils volleyUtils;

    public static String userStr;
    public static String passwordStr;
    public static String againPasswordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is applied only on API 19 and above, and before
        // setContentView so the layout is inflated under it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_register);
        // init must run after setContentView, because every findViewById call in it looks into the
        // inflated layout.
        init();
    }

    private void init() {
        volleyUtils = new VolleyUtils(this);
        mBtnBack = (Button)findViewById(R.id.btn_head_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnBack.setOnClickListener(backOnClickListener);

        mTextTitle = (TextView)findViewById(R.id.text_head_title);
        mTextTitle.setText(R.string.register_register);

        mEditUser = (EditText) findViewById(R.id.edit_register_user);
        mEditPassword = (EditText) findViewById(R.id.edit_register_password);
        mEditAgainPassword = (EditText) findViewById(R.id.edit_register_again_password);

        mBtnNext = (Button)findViewById(R.id.btn_head_right);
        // The header's right button belongs to the shared title bar and is hidden here; only the
        // back button is shown.
        mBtnNext.setVisibility(View.GONE);

        mBtnRegister = (Button)findViewById(R.id.btn_register_register);
        mBtnRegister.setOnClickListener(onClickListener);

        mEditVerification = (EditText) findViewById(R.id.edit_register_verification_code);
        mTextVerificationCode = (TextView) findViewById(R.id.text_register_get_verification_code);
        mTextVerificationCode.setOnClickListener(onClickListener);

        // Counts 30 seconds in one-second ticks. With 29,400 ms left, 29400 / 1000 truncates to
        // 29, and the label reads 29 followed by the register_reget text. onFinish re-enables the
        // label so a new code can be requested.
        countDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTextVerificationCode.setText(millisUntilFinished / 1000 + getString(R.string.register_reget));
            }

            @Override
            public void onFinish() {
                mTextVerificationCode.setEnabled(true);
                mTextVerificationCode.setText(R.string.register_get_verification_code);
            }
        };

    }

    /**
     * One listener serves both the code label and the register button and switches on view id;
     * clicks from any other view are ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_register_get_verification_code:
                    getVerificationCode();
                    break;
                case R.id.btn_register_register:
                    register();
                    break;
            }
        }
    };

    private void register() {
        // Read before the request so the callback can copy isShake, isBat and sign_key from the
        // stored user into the newly registered one.
        final User saveUser = LoginUtils.getUser(this);
        InputMethod.closeInputMethod(RegisterActivity.this);
        final String phone = mEditUser.getText().toString().trim();
        final String password = mEditPassword.getText().toString().trim();
        String againPassword = mEditAgainPassword.getText().toString().trim();
        String verificationCode = mEditVerification.getText().toString().trim();
        // checkInfo toasts the first problem it finds and returns false, in which case no request
        // is sent. The fields are trimmed first, so a value made only of spaces counts as empty.
        if (checkInfo(phone, password, againPassword, verificationCode)) {

            InputMethod.closeInputMethod(RegisterActivity.this);

            // The phone number is sent both as mobile and as member_name, so the account name is
            // always the phone number.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("product_key", "YOUR_PRODUCT_KEY");
            map.put("mobile", phone);
            map.put("member_pass", password);
            map.put("captcha", verificationCode);
            map.put("member_name", phone);
            volleyUtils.setMessage(getString(R.string.register_registering));
            // The request carries the tag object so handler cases -1 and 0 can cancel it. The base
            // address comes from the system property ble.register, with a fallback when the
            // property is unset.
            volleyUtils.postShowProgress(tag, System.getProperty("ble.register", "http://app-server.example") + "/index.php?g=Api&m=User&a=Register&", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int status = jsonObject.getInt("status");
                        // A status of 0 means the account was created. The data object must hold
                        // user_id; if it is missing, a JSONException is thrown and this ends in
                        // handler case 0.
                        if(status == 0) {
                            // 注册成功
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                            User user = new User();
                            user.setUser_id(dataJsonObject.getInt("user_id"));
                            user.setMobile(phone);
                            user.setPassword(password);
                            user.setIsShake(saveUser.getIsShake());
                            user.setIsBat(saveUser.getIsBat());
                            user.setSign_key(saveUser.getSign_key());
                            LoginUtils.setUser(mContext, user);

                            // The result is set now, but the caller only receives it when the
                            // activity finishes after login succeeds.
                            setResult(RESULT_OK);
                            Message message = new Message();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            bundle.putString("password", password);
                            message.setData(bundle);
                            // Phone and password travel in the message bundle because handler case
                            // 1 needs them to log in. The one-second delay happens before the
                            // login starts.
                            handler.sendMessageDelayed(message, 1000);
                        } else {
                            // With a non-zero status, the server's message is shown through case
                            // -1. If that message is empty, no handler message is sent at all.
                            String tips = jsonObject.getString("message");
                            if (!TextUtils.isEmpty(tips)) {
                                Message message = handler.obtainMessage(-1, tips);
                                message.sendToTarget();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that cannot be parsed is treated like a network failure,
                        // reported one second later as case 0.
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }, map);
        }
    }

    /**
     * Repeats the first two phone checks of checkInfo. The GET query is built by String.format,
     * appending product_key, mobile and captcha_type=1 to the base address. It uses no progress
     * dialog and no tag.
     */
    private void getVerificationCode() {
        String phone = mEditUser.getText().toString().trim();
        if (phone == null || phone.length() == 0) {
            showToast(R.string.register_phone_hint);
        } else if (!CheckNumber.isMobileNO(phone)) {
            showToast(R.string.register_phone_format_error);
        } else {
            String url = String.format("%sproduct_key=%s&mobile=%s&captcha_type=1", System.getProperty("ble.register", "http://app-server.example") + "/index.php?g=Api&m=User&a=Captcha&", "YOUR_PRODUCT_KEY", phone);
            volleyUtils.getNoProgress(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int status = jsonObject.getInt("status");
                        if (status == 0) {
                            // The label is disabled and the countdown starts only after the server
                            // accepts the request, not when it is clicked.
                            handler.obtainMessage(2).sendToTarget();
                        } else {
                            String tips = jsonObject.getString("message");
                            if (!TextUtils.isEmpty(tips)) {
                                Message message = handler.obtainMessage(-1, tips);
                                message.sendToTarget();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Unlike the other failure paths, a transport error here posts case 0 at once,
                    // without the one-second delay.
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure: empty phone, phone format, empty
     * password, empty confirmation, mismatch, empty code. Only on a mismatch is the confirmation
     * field cleared, so the user retypes it.
     */
    private boolean checkInfo(String user, String password, String againPassword, String verificationCode) {
        boolean flag = false;
        if (user == null || user.length() == 0) {
            showToast(R.string.register_phone_hint);
        } else if (!CheckNumber.isMobileNO(user)) {
            showToast(R.string.register_phone_format_error);
        } else if (password == null || password.length() == 0) {
            showToast(R.string.login_password_hint);
        } else if (againPassword == null || againPassword.length() == 0) {
            showToast(R.string.register_again_password_hint);
        } else if (!password.equals(againPassword)) {
            showToast(R.string.register_password_different_hint);
            mEditAgainPassword.setText("");
        } else if (verificationCode == null || verificationCode.length() == 0) {
            showToast(R.string.register_verification_code_hint);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Every callback moves its work onto the main thread with runOnUiThread, so the UI can be
     * touched whichever thread calls the listener.
     */
    private final LoginUtils.OnLoginListener mOnLoginListener = new LoginUtils.OnLoginListener() {
        @Override
        public void onSuccess(String data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    volleyUtils.cancel();
                    showToast(R.string.login_success);
                    Intent intent = new Intent(RegisterActivity.this, HomePageActivity.class);
                    startActivity(intent);
                    // Finishing removes the registration screen from the back stack, so Back from
                    // the home page does not return here.
                    finish();
                }
            });

        }

        @Override
        public void onNetError(VolleyError volleyError) {
            // A network error or a failed login is only logged and volleyUtils cancelled. The user
            // stays on this screen with no toast, even though the account is already registered
            // and saved.
            Log.e(TAG, "onNetError() - " + volleyError.getMessage());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    volleyUtils.cancel();
                }
            });
        }

        @Override
        public void onFailed(String msg) {
            Log.e(TAG, "" + msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    volleyUtils.cancel();
                }
            });
        }
    };

    /**
     * Acts purely as an identity token that groups the registration request for cancel(tag).
     */
    private Object tag = new Object();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // For case -1, msg.obj always holds the server's message String, put there by
                // obtainMessage(-1, tips).
                case -1://提示信息
                    String message = (String) msg.obj;
                    showToast(message);
                    volleyUtils.cancel(tag);
                    break;
                case 0:
                    volleyUtils.cancel(tag);
                    showToast(R.string.login_no_net);
                    break;
                // The progress message is changed to the logging-in text before LoginUtils.login
                // reuses the same volleyUtils.
                case 1://注册成功登录
                    showToast(R.string.register_success);
                    Bundle bundle = msg.getData();
                    String phone = bundle.getString("phone");
                    String password = bundle.getString("password");
                    volleyUtils.setMessage(getString(R.string.login_logining));
                    LoginUtils.login(volleyUtils, phone, password, mOnLoginListener);
                    break;
                // Runs only after the server confirms the code was sent, as posted from
                // getVerificationCode.
                case 2://开始获取验证码倒计时

                    mTextVerificationCode.setEnabled(false);
                    countDownTimer.start();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy()");
        // The keyboard is closed and volleyUtils shut down before the superclass call. The null
        // check covers the case where init never created volleyUtils.
        InputMethod.closeInputMethod(this);
        if (volleyUtils != null) {
            volleyUtils.close();
        }
        super.onDestroy();
    }

}
