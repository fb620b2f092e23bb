/*
 * Lets a logged-in user replace the bound phone number, using an SMS code to confirm the new
 * number. Tapping code sends a code to the typed number. Tapping next first checks the entered
 * code, then posts the new number with the member and session ids, and then ends the session and
 * returns to the login screen. Each request is started from the previous one's success callback,
 * and the progress dialog shown by next is closed by the response handlers or by a 10-second
 * timer. Tapping outside the focused EditText hides the soft keyboard.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换绑定手机
 */
public class ChangePhoneActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.chax)
    ImageView mchax;
    @Bind(R.id.edit_phone)
    EditText mEditPhone;
    @Bind(R.id.edit_code)
    EditText mEdieCode;
    @Bind(R.id.code)
    TextView mCode;
    /**
     * Created in onCreate with 60000 ms total, 1000 ms steps and mCode as its target; code()
     * starts it and a failed verification stops it.
     */
    private TimeCount time;
    /**
     * Shown by next(); closed by error responses, by the edit-phone response, or by timerTask.
     */
    CustomProgress mDialog;
    /**
     * Kept so that a second tap on next cancels the earlier pending dismissal before scheduling a
     * new one.
     */
    Timer mTimer;

       @Override
       protected void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           if (Build.VERSION.SDK_INT >= 19) {
               //透明状态栏
               getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
           }
           setContentView(R.layout.activity_change_phone);
           // Must follow setContentView so the bound ids can be found, and must come before the
           // first use of mTitle and the other fields.
           ButterKnife.bind(this);
           mDialog = new CustomProgress(this);
           mTitle.setText("更换绑定手机");
           //确定验证码获取后的倒计时
           time = new TimeCount(60000, 1000, mCode);
           mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
               public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

               }

               @Override
               public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

               }

               @Override
               public void afterTextChanged(Editable editable) {
                   // The clear icon shows only while the field has text, e.g. deleting the last
                   // digit hides it again.
                   if (mEditPhone.length() > 0){
                       mchax.setVisibility(View.VISIBLE);
                   }else {
                       mchax.setVisibility(View.GONE);
                   }
               }
           });
       }


       @OnClick(R.id.title_left)
       void titleLeft(){
           finish();
       }
    @OnClick(R.id.chax)
    void delete(){
        // Clearing the text fires afterTextChanged, which hides mchax.
        mEditPhone.setText("");
    }
    @OnClick(R.id.code)
    void code(){
        // Only the length is checked: any 11 characters pass, while 10 or 12 show the error toast
        // and send nothing.
        if (mEditPhone.getText().toString().length() == 11){
            setCode();
            // The countdown starts as soon as the request is queued, without waiting for the
            // server reply, so it also runs when sending fails.
            time.start();
        }else {
            ToastUtil.show(this,"手机号输入有误");
        }

    }
    @OnClick(R.id.next)
    void next(){
        mDialog.show(this,"",true,null);
        if(mTimer!=null){
            mTimer.cancel();
        }
        mTimer = new Timer();
        // 1000*10 = 10000 ms, after which timerTask closes the dialog if no response has closed it
        // first.
        mTimer.schedule(new timerTask(),1000*10);
        VerificationCode();
    }

    /**
     * 发送验证码的请求参数
     *
     * @return
     */

    public RequestParams getCode() {
        RequestParams params = new RequestParams();
        params.put("phone", mEditPhone.getText().toString().trim());
        // The type value is fixed to "gps" for every request.
        params.put("type", "gps");
        return params;
    }

    /**
     * 发送验证码回调
     */
    private void setCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_sendSMS, getCode(), new AsyncHttpResponseHandler() {
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                System.out.println("验证码" + arg0);
                try {
                    JSONObject json = new JSONObject(arg0);
                    // Any result other than "1" counts as failure; a body without "result" throws,
                    // and the catch only logs it.
                    if (json.getString("result").equals("1")) {
                        ToastUtil.show(ChangePhoneActivity.this,"验证码发送成功");
                    } else {
                        ToastUtil.show(ChangePhoneActivity.this,"验证码发送失败");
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
     * 校验验证码的请求参数
     *
     * @return
     */
    public RequestParams getVerificationCode() {
        RequestParams params = new RequestParams();
        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("check", mEdieCode.getText().toString().trim());
        //存储手机号
        SharePerferenceUtils.getIns().putString("phone",mEditPhone.getText().toString());
        return params;
    }
    /**
     * 验证验证码回调
     */
    private void VerificationCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_CheckSMS, getVerificationCode(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                System.out.println("验证码" + arg0);
                try {
                    JSONObject json = new JSONObject(arg0);
                    // The dialog stays open here because seteditphone closes it when its own
                    // response arrives.
                    if (json.getString("result").equals("1")) {
                            // 验证码验证成功，提交新手机号
                        seteditphone();
                    } else {
                        mDialog.cancel();
                        // The countdown is cancelled and its finishing step is then run at once,
                        // so a wrong code ends the waiting period right away.
                        time.cancel();
                        time.onFinish();
                        System.out.println("验证码失败");
                        ToastUtil.show(ChangePhoneActivity.this,json.getString("message"));
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed leaves the dialog open until timerTask
                    // closes it after 10 s.
                    e.printStackTrace();
                }
            }

            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 更换手机号的请求参数
     *
     * @return
     */
    public RequestParams geteditphone() {
        RequestParams params = new RequestParams();
        params.put("PHONE", mEditPhone.getText().toString().trim());
        // Reads the static ids held in MyApplication; this request uses upper-case keys, unlike
        // the SMS requests.
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        return params;
    }
    /**
     * 更换绑定的手机号
     */
    private void seteditphone() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editPhone, geteditphone(), new AsyncHttpResponseHandler() {
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                System.out.println("更换绑定手机" + arg0);
                try {
                    // The dialog is closed before parsing, so a malformed body cannot leave it
                    // open.
                    mDialog.cancel();
                    JSONObject json = new JSONObject(arg0);
                    String result = json.getString("result");
                    // "1" means the number was changed, and the session is then ended; "-1" means
                    // the account is logged in elsewhere; any other value shows the server's
                    // message.
                    if (result.equals("1")) {
                        SetsessionId();
                    }else if (result.equals("-1")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePhoneActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //result等于-1,进行重新登录操作
                                SetsessionId();
                                //停止极光推送
                                JPushInterface.stopPush(ChangePhoneActivity.this);
                            }
                        });
                        // With cancelling turned off, the back key cannot close the dialog, so
                        // only the button can, and the button always ends the session.
                        builder.setCancelable(false);
                        builder.show();
                    }else {
                        ToastUtil.show(ChangePhoneActivity.this,json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so each tap hides the keyboard at most once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        // The event is always passed on, so hiding the keyboard does not swallow the tap.
        return super.dispatchTouchEvent(ev);
    }
    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isHideInput(View v, MotionEvent event) {
        // Returns false for a null or non-EditText focus, so the keyboard is hidden only when an
        // EditText has focus.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Example: an EditText at left 100, top 300, 500 wide and 80 tall keeps taps with
            // 100<x<600 and 300<y<380; a tap at y=400 hides the keyboard, and a tap exactly on an
            // edge also counts as outside.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     *
     * @param token
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 注销会话的请求参数
     *
     * @return
     */
    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        // Only the member id is sent to end the session.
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
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                Log.i("", "测试接口111:" + arg0);
                try {
                    JSONObject json = new JSONObject(arg0);
                    String result = json.getString("result");
                    if (result.equals("1")) {
                        Intent i= new Intent(ChangePhoneActivity.this,LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every existing activity from
                        // the task, so back cannot return to this screen after logout.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                        // The stored member, session and imei values are set to empty strings
                        // after the login screen has been started.
                        SharePerferenceUtils.getIns().putString("memberId","");
                        SharePerferenceUtils.getIns().putString("sessionId","");
                        SharePerferenceUtils.getIns().putString("imei","");
                        ToastUtil.show(ChangePhoneActivity.this,"退出成功");
                    } else {
                        ToastUtil.show(ChangePhoneActivity.this,"退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Runs on the Timer's own thread once the delay set in next() has passed, so the dialog cannot
     * stay up forever when no response closes it.
     */
    class timerTask extends TimerTask {
        @Override
        public void run() {
            mDialog.cancel();
        }
    }
}
