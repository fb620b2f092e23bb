/*
 * Handles both phone registration and password-reset verification, chosen by the "Register" intent
 * extra ("1" or "2"). The code button checks for an 11-character phone, starts the resend
 * countdown and requests an SMS from the matching endpoint. The next button validates both inputs,
 * shows a progress dialog guarded by a 10-second timer, and posts the code to url_CheckSMS. A
 * passing check sends registration on to getNewUser, which saves memberId and then opens
 * PasswordActivity or closes; reset goes to NewPasswordActivity. mDialog, time and mTimer are
 * shared by these callbacks to close the dialog and stop the countdown on each outcome.
 */
package norroro.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.TimeCount;
import norroro.gps.utils.ToastUtil;

import org.json.JSONObject;

//注册
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    private TextView mNextRegister;
    private ImageView mTitleLeft;
    private TextView mTextCode;
    /**
     * Countdown for the code button, built in inteView with 60000 ms total and 1000 ms steps. It
     * starts on each SMS request and is stopped early when a code is rejected.
     */
    private TimeCount time;
    private EditText mEditPhone;
    private EditText mEditCode;
    CustomProgress mDialog;
    /**
     * Watchdog for mDialog; it is replaced on each submit, so only one is ever pending.
     */
    Timer mTimer;
    /**
     * Mode from the starting Intent: "1" is registration, "2" is password reset. Other values send
     * no SMS and skip the follow-up after a passed check. The extra must be present, because
     * equals is called on it directly.
     */
    String mRegister;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_gps_register);
        mDialog=new CustomProgress(this);
        mRegister=getIntent().getStringExtra("Register");
        inteView();
    }

    private void inteView() {
        mNextRegister = (TextView) findViewById(R.id.next_register);
        mNextRegister.setOnClickListener(this);
        mTitleLeft= (ImageView) findViewById(R.id.title_left);
        mTitleLeft.setOnClickListener(this);
        mTextCode= (TextView) findViewById(R.id.text_code);
        mTextCode.setOnClickListener(this);
        mEditPhone= (EditText) findViewById(R.id.edit_phone);
        mEditCode= (EditText) findViewById(R.id.edit_code);
        time = new TimeCount(60000, 1000,mTextCode);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.text_code:
                String tel = mEditPhone.getText().toString().trim();
                // This is only a length check, so any 11 characters pass. The countdown starts
                // before the request and keeps running even if sending fails.
                if (tel.length()==11) {
                    System.out.println("手机号："+tel);
                    time.start();
                    if(mRegister.equals("1")){
                        setCode();
                    }else if(mRegister.equals("2")){
                        setforgetCode();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "手机号输入有误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_register:
                setNewUser();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by both SMS requests: the trimmed phone plus a fixed type of gps.
     */
    public RequestParams getCode() {
        RequestParams params = new RequestParams();
        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("type", "gps");
        return params;
    }
    /**
     * Requests a registration code. A reply with result "1" means sent and anything else means not
     * sent; both cases only show a toast, and the countdown keeps running either way.
     */
    private void setCode() {
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(HttpUtil.url_sendSMS,getCode(),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("验证码"+content);
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    String result=jsonObject.getString("result");
                    if(result.equals("1")){
                        ToastUtil.show(RegisterActivity.this,"验证码发送成功");
                    }else {
                        ToastUtil.show(RegisterActivity.this,"验证码发送失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Works like setCode but posts to the reset endpoint url_forgetSendSMS.
     */
    private void setforgetCode() {
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(HttpUtil.url_forgetSendSMS,getCode(),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("验证码"+content);
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    String result=jsonObject.getString("result");
                    if(result.equals("1")){
                        ToastUtil.show(RegisterActivity.this,"验证码发送成功");
                    }else {
                        ToastUtil.show(RegisterActivity.this,"验证码发送失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Also stores the phone under "phone" as a side effect. The stored value is untrimmed, while
     * the request uses the trimmed text.
     */
    public RequestParams getVerificationCode() {
        RequestParams params = new RequestParams();
        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("check", mEditCode.getText().toString().trim());
        SharePerferenceUtils.getIns().putString("phone",mEditPhone.getText().toString());
        return params;
    }
    /**
     * On result "1" in registration mode, the dialog stays open until getNewUser replies or the
     * watchdog fires. In reset mode it closes before NewPasswordActivity opens. Any other result
     * closes the dialog and shows the server message.
     */
    private void VerificationCode() {
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(HttpUtil.url_CheckSMS,getVerificationCode(),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("验证码"+content);
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    String result=jsonObject.getString("result");
                    if(result.equals("1")){
                        if(mRegister.equals("1")){
                            getNewUser();
                        } else if (mRegister.equals("2")) {
                            mDialog.cancel();
                            Intent intent=new Intent(RegisterActivity.this, NewPasswordActivity.class);
                            startActivity(intent);
                        }
                        System.out.println("验证码成功");
                    }else {
                        mDialog.cancel();
                        System.out.println("验证码失败");
                        // Stops the countdown and runs its finish step right away, without waiting
                        // out the rest of the 60 seconds.
                        time.cancel();
                        time.onFinish();
                        ToastUtil.show(RegisterActivity.this,jsonObject.getString("message"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
///保存添加
    public RequestParams NewUser() {
        // Registration body: the trimmed phone, the device brand from Build.BRAND and a fixed
        // software type.
        RequestParams params = new RequestParams();
        params.put("PHONE", mEditPhone.getText().toString().trim());//得到电话号码
        params.put("PHONE_TYPE", android.os.Build.BRAND);//手机品牌
        params.put("SOFTWARE_TYPE", "YOUR_SOFTWARE_TYPE_ID");
        return params;
    }
    /**
     * Posts the registration body to url_saveMember. The dialog is cancelled first, so it is gone
     * whatever result comes back; parse errors are only printed.
     */
    private void getNewUser() {
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(HttpUtil.url_saveMember,NewUser(),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("用户新增" + content);
                try {
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("result");
                    // result "1" means a new member: memberId is saved to preferences and
                    // MyApplication, then the password screen opens.
                    if(result.equals("1")){
                        String memberId = jsonObject.getString("memberId");
                        SharePerferenceUtils.getIns().putString("memberId", memberId);
                        MyApplication.memberId = memberId;
                        //进入密码设置页设置密码
                        Intent intent = new Intent(RegisterActivity.this, PasswordActivity.class);
                        startActivity(intent);
                    }else if(result.equals("2")){
                        String memberId = jsonObject.getString("memberId");
                        SharePerferenceUtils.getIns().putString("memberId", memberId);
                        MyApplication.memberId = memberId;
                        String login = jsonObject.getString("login");
                        if(login.equals("1")){
                            ToastUtil.show(RegisterActivity.this,jsonObject.getString("message"));
                            finish();
                        }else if(login.equals("0")){
                            ToastUtil.show(RegisterActivity.this,jsonObject.getString("message"));
                            //进入密码设置页设置密码
                            Intent intent = new Intent(RegisterActivity.this, PasswordActivity.class);
                            startActivity(intent);
                        }
                    }else{
                        ToastUtil.show(RegisterActivity.this,jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Checks run in order: phone length of 11, then a non-empty code. Only when both pass do the
     * dialog, watchdog and request start.
     */
    private void setNewUser() {
//        提交
        if (mEditPhone.getText().toString().trim().length()!=11){
            ToastUtil.show(RegisterActivity.this,"请填写正确的手机号");
        }else if(TextUtils.isEmpty(mEditCode.getText().toString().trim())){
            ToastUtil.show(RegisterActivity.this,"请填写正确的验证码");
        }else{
            mDialog.show(RegisterActivity.this, "", true, null);
            // Cancels any earlier watchdog so a second submit does not leave two timers closing
            // the dialog.
            if(mTimer != null){
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new timerTask(), 10000);
            VerificationCode();
        }
    }

    //    超时器
    class timerTask extends TimerTask {
        /**
         * Runs on the Timer's own thread 10 seconds after a submit and cancels mDialog whether or
         * not a reply has arrived.
         */
        @Override
        public void run() {
            mDialog.cancel();
        }
    }
}
