/*
 * Lets a logged-in user change the phone number bound to the account through a chain of POST
 * requests. Tapping the code view sends an SMS code to an 11-character number and starts a
 * countdown on that view. Tapping next shows a progress dialog and checks the entered code; if it
 * is accepted, the new number is submitted with the member and session ids held in MyApplication.
 * A successful change, or a reply saying the account is logged in elsewhere, clears the session on
 * the server, blanks the saved ids and restarts at the login screen. mDialog, time and mTimer are
 * shared by these callbacks.
 */
package norroro.gps.activity;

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
import android.view.Window;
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
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.TimeCount;
import norroro.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneActivity extends BaseActivity {

    @Bind(com.valrerel.common.R.id.title)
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
     * Built in onCreate with 60000, 1000 and mCode. code() starts it, and a rejected verification
     * cancels it and then finishes it.
     */
    private TimeCount time;

    /**
     * Shown by next(). It is closed by a rejected code, a network failure, any reply to the number
     * change, or by timerTask after 10 seconds.
     */
    CustomProgress mDialog;

    /**
     * Holds at most one pending timeout. next() cancels the old Timer before creating a new one,
     * so repeated taps do not stack several timeouts.
     */
    Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // FLAG_TRANSLUCENT_STATUS only exists from API 19, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_change_phone);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; until this line mTitle and the other fields are null.
        ButterKnife.bind(this);

        mDialog=new CustomProgress(this);

        mTitle.setText("更换绑定手机");

        time = new TimeCount(60000, 1000, mCode);

        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon is visible only while there is text. After delete() sets "", this
                // callback hides the icon again.
                if (mEditPhone.length() > 0) {
                    mchax.setVisibility(View.VISIBLE);
                } else {
                    mchax.setVisibility(View.GONE);
                }
            }
        });

    }

    @OnClick(R.id.title_left)
    void titleLeft() {
        finish();
    }

    @OnClick(R.id.chax)
    void delete() {
        mEditPhone.setText("");
    }

    @OnClick(R.id.code)
    void code() {
        // Only the exact length is checked, so any 11 characters pass. The countdown starts as
        // soon as the request is sent, without waiting for the reply.
        if (mEditPhone.getText().toString().length() == 11) {
            setCode();
            time.start();
        } else {
            ToastUtil.show(ChangePhoneActivity.this, "手机号输入有误");
        }
    }

    @OnClick(R.id.next)
    void next() {
        mDialog.show(this,"",true,null);


        if(mTimer!=null)
            mTimer.cancel();

        mTimer=new Timer();
        // 10*1000 = 10000 ms. If no reply has closed the dialog by then, timerTask cancels it.
        mTimer.schedule(new timerTask(),10*1000);

        VerificationCode();
    }

    class timerTask extends TimerTask {

        @Override
        public void run() {
            mDialog.cancel();
        }
    }


    public RequestParams getCode() {

        // The request carries the trimmed phone and a fixed type of "gps".
        RequestParams params = new RequestParams();

        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("type", "gps");


        return params;
    }

    private void setCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_sendSMS, getCode(), new AsyncHttpResponseHandler() {
            public void onSuccess(String string) {
                super.onSuccess(string);

                System.out.println("验证码" + string);

                try {
                    JSONObject jsonObject = new JSONObject(string);

                    // A result of "1" means the code was sent and any other value shows a failure
                    // toast. Unparsable JSON or a missing "result" key is caught and only printed.
                    if (jsonObject.getString("result").equals("1")) {

                        ToastUtil.show(ChangePhoneActivity.this, "验证码发送成功");
                    } else {
                        ToastUtil.show(ChangePhoneActivity.this, "验证码发送失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Throwable error, String errorResponse) {
                super.onFailure(error, errorResponse);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public RequestParams getVerificationCode() {

        RequestParams params = new RequestParams();

        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("check", mEdieCode.getText().toString().trim());
        // Building these params also saves the untrimmed phone to preferences, before the server
        // has accepted the code.
        SharePerferenceUtils.getIns().putString("phone",mEditPhone.getText().toString());

        return params;
    }

    private void VerificationCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_CheckSMS, getVerificationCode(), new AsyncHttpResponseHandler() {
            public void onSuccess(String string) {
                super.onSuccess(string);

                System.out.println("验证码" + string);

                try {
                    JSONObject jsonObject = new JSONObject(string);

                    // On "1" the dialog stays up while seteditphone continues the chain. Any other
                    // result closes the dialog and stops the countdown, then calls onFinish
                    // straight away so its end-of-countdown handling runs now.
                    if (jsonObject.getString("result").equals("1")) {
                        seteditphone();
                    } else {
                        mDialog.cancel();
                        time.cancel();
                        time.onFinish();
                        System.out.println("验证码失败");
                        ToastUtil.show(ChangePhoneActivity.this, jsonObject.getString("message"));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String errorResponse) {
                super.onFailure(error, errorResponse);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public RequestParams geteditphone() {
        RequestParams params = new RequestParams();
        // The keys here are upper case, unlike the earlier SMS requests. The member and session
        // ids come from MyApplication's static fields.
        params.put("PHONE", mEditPhone.getText().toString().trim());
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);

        return params;
    }

    private void seteditphone() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editPhone, geteditphone(), new AsyncHttpResponseHandler() {
            public void onSuccess(String string) {
                super.onSuccess(string);

                System.out.println("更换绑定手机" + string);

                try {
                    // The dialog is cancelled before parsing, so it closes even when the reply is
                    // not valid JSON.
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(string);
                    String result = jsonObject.getString("result");
                    // "1" goes straight to the session reset. "-1" means the account is logged in
                    // elsewhere and asks the user before resetting. Any other value shows the
                    // server's message.
                    if (result.equals("1")) {
                        SetsessionId();
                        return;
                    } else if (result.equals("-1")) {
                        AlertDialog.Builder Popup = new AlertDialog.Builder(ChangePhoneActivity.this);
                        Popup.setTitle("温馨提示");
                        Popup.setMessage("您的账号已在别处登录，请重新登录");
                        Popup.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                                JPushInterface.stopPush(ChangePhoneActivity.this);
                            }
                        });
                        // Because the dialog cannot be cancelled, the back key cannot dismiss it.
                        // Only its button closes it, which resets the session and stops JPush.
                        Popup.setCancelable(false);
                        Popup.show();
                        return;
                    } else {
                        ToastUtil.show(ChangePhoneActivity.this, jsonObject.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String errorResponse) {
                super.onFailure(error, errorResponse);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 点击输入框外收起输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard hides once per touch. The event is always
        // passed on to super afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The tap counts as outside the focused EditText unless it lies strictly inside the view's
     * window bounds. For example, with left 40 and width 200, right is 240 and a tap at x = 240
     * hides the keyboard. When the focus is not on an EditText, this returns false.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略。
        return false;
    }

    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /***
     * 更换绑定手机后删除sessionId
     */
    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        // Only the member id is sent, taken from MyApplication.
        params.put("MEMBER_ID", MyApplication.memberId);

      Log.e("测试接口参数：", " "+MyApplication.memberId);
        return params;
    }

    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            public void onSuccess(String string) {
                super.onSuccess(string);

                Log.i("", "测试接口111:" + string);

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        Intent intent=new Intent(ChangePhoneActivity.this,LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes the task's existing
                        // activities, so back cannot return to the logged-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        finish();

                        // The stored member id, session id and imei are blanked only after the
                        // server confirms with "1". On any other result they are left as they
                        // were.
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

            public void onFailure(Throwable error, String errorResponse) {
                super.onFailure(error, errorResponse);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


}
