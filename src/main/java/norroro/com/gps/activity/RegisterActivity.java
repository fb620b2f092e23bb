/*
 * Handles phone-number verification by text message for either new-user registration or password
 * recovery, picking the mode from the "Register" intent extra ("1" registers, "2" recovers).
 * Tapping the code button checks the phone length, starts a 60-second countdown on that button and
 * posts a send-code request to the mode's endpoint. Tapping next checks phone and code, shows a
 * progress dialog that a background timer closes after 10 seconds, and posts the code for
 * checking. A passed check either saves the member and moves on to PasswordActivity, or opens
 * NewPasswordActivity. Handlers share mRegister, mDialog, time and mTimer.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.TimeCount;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTitleLeft;
    private TextView mTextCode;
    private TextView mNextRegister;
    /**
     * Countdown bound to the code button, started on every accepted send-code tap and stopped
     * early when a code check fails.
     */
    private TimeCount time;
    private EditText mEditPhone;
    private EditText mEditCode;
    /**
     * Mode string from the intent; a value other than "1" or "2" still starts the countdown but
     * sends no code, and after a passed check neither branch runs, so the dialog is left for the
     * timer to close.
     */
    String mRegister ;
    /**
     * Shown by setNewUser and closed by whichever comes first: a response handler or the 10-second
     * timer task.
     */
    CustomProgress mDialog;
    /**
     * Holds the pending auto-close so a later submit can cancel it before scheduling its own.
     */
    Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists only from API level 19, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_gps_register);

        mDialog = new CustomProgress(this);

        mRegister = getIntent().getStringExtra("Register");

        inteView();
    }

    private void inteView() {
        mNextRegister = (TextView) findViewById(R.id.next_register);
        mNextRegister.setOnClickListener(this);
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mTitleLeft.setOnClickListener(this);
        mTextCode = (TextView) findViewById(R.id.text_code);
        mTextCode.setOnClickListener(this);
        mEditPhone = (EditText) findViewById(R.id.edit_phone);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        // 60000 ms total in 1000 ms steps, which gives 60 ticks before the button is free again.
        time = new TimeCount(60000, 1000,mTextCode);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.text_code:
                String tel = mEditPhone.getText().toString().trim();
                // Only the trimmed length is checked, so any 11 characters pass; the countdown
                // starts before the request goes out.
                if (tel.length() == 11) {
                    System.out.println("手机号：" + tel);
                    time.start();
                    if (mRegister.equals("1")) {
                        setCode();
                    } else if (mRegister.equals("2")) {
                        setforgetCode();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "手机号输入有误", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.next_register:
                setNewUser();
                break;
        }
    }

    /**
     * Shared request body for both send-code endpoints; the mode decides only which URL receives
     * it.
     */
    public RequestParams getCode() {
        RequestParams params = new RequestParams();
        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("type", "gps");

        return params;
    }
    /*发送验证码*/
    private void setCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_sendSMS, getCode(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String con) {
                super.onSuccess(con);
                System.out.println("验证码" + con);
                try {

                    // The reply must be JSON with a string "result", where "1" means sent; a parse
                    // error is only printed, so the user gets no toast.
                    JSONObject jsonObject = new JSONObject(con);
                    String result2 = jsonObject.getString("result");
                    if (result2.equals("1")){
                        ToastUtil.show(RegisterActivity.this,"验证码发送成功");
                    }else {
                        ToastUtil.show(RegisterActivity.this,"验证码发送失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable error, String message) {
                super.onFailure(error, message);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /*忘记密码*/
    private void setforgetCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Same body and reply handling as setCode; only the endpoint differs, for the recovery
        // flow.
        client.post(HttpUtil.url_forgetSendSMS, getCode(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String con) {
                super.onSuccess(con);
                System.out.println("验证码" + con);
                try {

                    JSONObject jsonObject = new JSONObject(con);
                    String result2 = jsonObject.getString("result");
                    if (result2.equals("1")){
                        ToastUtil.show(RegisterActivity.this,"验证码发送成功");
                    }else {
                        ToastUtil.show(RegisterActivity.this,"验证码发送失败");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable error, String message) {
                super.onFailure(error, message);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /* 验证 验证码*/
    public RequestParams getVerificationCode() {
        RequestParams params = new RequestParams();
        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("check", mEditCode.getText().toString().trim());
        // Saves the untrimmed phone to preferences each time the body is built, before the server
        // has confirmed the code.
        SharePerferenceUtils.getIns().putString("phone", mEditPhone.getText().toString());


        return params;
    }

    /*判断验证码*/
    private void VerificationCode() {


        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_CheckSMS, getVerificationCode(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String con) {
                super.onSuccess(con);
                System.out.println("验证码" + con);
                try {
                    JSONObject jsonObject = new JSONObject(con);
                    String result = jsonObject.getString("result");
                    // On a passed check the registration mode keeps the dialog open until
                    // getNewUser replies, while recovery closes it before opening the new-password
                    // screen.
                    if (result.equals("1")) {

                        if (mRegister.equals("1")) {
                            getNewUser();
                        } else if (mRegister.equals("2")) {
                            mDialog.cancel();
                            Intent intent1 = new Intent(RegisterActivity.this, NewPasswordActivity.class);
                            startActivity(intent1);
                        }

                        System.out.println("验证码成功" );

                    } else {
                        // On a rejected code the countdown is stopped and its finish step run at
                        // once, so the user can ask for a new code without waiting out the
                        // remaining seconds.
                        mDialog.cancel();
                        System.out.println("验证码失败" );
                        time.cancel();
                        time.onFinish();
                        // Shows the server's own "message" text; if that key is absent the lookup
                        // throws and only the stack trace is printed.
                        ToastUtil.show(RegisterActivity.this,jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable error, String message) {
                super.onFailure(error, message);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /*添加新用户*/
    public RequestParams NewUser() {
        RequestParams params = new RequestParams();
        params.put("PHONE", mEditPhone.getText().toString().trim());
        params.put("PHONE_TYPE", Build.BRAND);
        params.put("SOFTWARE_TYPE", "YOUR_SOFTWARE_TYPE_ID");

        return params;
    }

    private void getNewUser() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_saveMember, NewUser(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String con) {
                super.onSuccess(con);
                System.out.println("用户新增" + con);
                try {
                    // The dialog is closed before parsing, so it goes away even when the reply is
                    // not valid JSON.
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(con);
                    String result = jsonObject.getString("result");
                    // "1" is a new member: its id is kept in preferences and in the
                    // application-wide field, then password setup follows.
                    if (result.equals("1")) {
                        String memberId = jsonObject.getString("memberId");
                        SharePerferenceUtils.getIns().putString("memberId", memberId);
                        MyApplication.memberId = memberId;
                        Intent intent1 = new Intent(RegisterActivity.this, PasswordActivity.class);
                        startActivity(intent1);
                    } else if ((result.equals("2"))) {

                        String memberId = jsonObject.getString("memberId");
                        SharePerferenceUtils.getIns().putString("memberId", memberId);
                        MyApplication.memberId = memberId;
                        String login = jsonObject.getString("login");
                        if (login.equals("1")) {
                            ToastUtil.show(RegisterActivity.this, jsonObject.getString("message"));
                            finish();
                        } else if (login.equals("0")) {
                            ToastUtil.show(RegisterActivity.this, jsonObject.getString("message"));
                            Intent intent1 = new Intent(RegisterActivity.this, PasswordActivity.class);
                            startActivity(intent1);
                        }


                    } else {
                        // Any other result only shows the server message and keeps the user on
                        // this screen.
                        ToastUtil.show(RegisterActivity.this,jsonObject.getString("message"));



                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable error, String message) {
                super.onFailure(error, message);
                // A network failure here leaves the dialog for the 10-second timer to close.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

        });

    }

    private void setNewUser() {
        // Checks run in order: phone length first, then a non-blank code; only when both pass is
        // anything sent.
        if (mEditPhone.getText().toString().trim().length() != 11) {
            ToastUtil.show(this, "请填写正确的手机号");
        } else if (TextUtils.isEmpty(mEditCode.getText().toString().trim())) {
            ToastUtil.show(this, "请填写正确的验证码");
        } else {
            mDialog.show(this,"", true, null);
            // Cancelling the earlier timer stops an earlier 10-second close from ending this new
            // dialog early.
            if(mTimer!=null){
                mTimer.cancel();
            }
            mTimer = new Timer();
            // Fallback close after 10000 ms in case no handler closes the dialog first.
            mTimer.schedule(new timerTask(), 10000);
            VerificationCode();

        }

    }
  /**
   * Runs on the Timer's own background thread rather than the UI thread, and only cancels the
   * shared dialog.
   */
  class timerTask extends TimerTask {
      @Override
      public void run() {
          mDialog.cancel();
      }
  }

}
