/*
 * Screen that checks that the user owns the bound phone number before opening ChangePhoneActivity.
 * The user types the number and taps code, which posts it to the send-SMS URL and starts a
 * 60-second countdown tied to the code button. Then next validates the inputs locally and compares
 * the number with the one stored in shared preferences. It shows a progress dialog guarded by a
 * 10-second timer and posts number and code to the check URL. A result of "1" opens
 * ChangePhoneActivity and finishes this screen; any other result ends the countdown and shows the
 * server's message. Touches outside the focused EditText hide the soft keyboard.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.TimeCount;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONObject;

public class VerifyPhoneActivity extends BaseActivity {
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.delete)
    ImageView mDelete;
    @Bind(R.id.edit_phone)
    EditText mEditPhone;
    @Bind(R.id.edit_code)
    EditText mEditCode;
    @Bind(R.id.code)
    TextView mCode;
    /**
     * Countdown over 60000 ms ticking every 1000 ms, bound to mCode; started in code() and ended
     * early when the check fails.
     */
    private TimeCount time;
    CustomProgress mDialog;

    /**
     * Holds the single pending 10-second timer that closes mDialog if the check request has not
     * returned; replaced on each accepted next() call.
     */
    Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_binding_phone);
        // Must run after setContentView so the @Bind fields are found in the inflated layout;
        // every line below depends on them.
        ButterKnife.bind(this);
        mTitle.setText("验证绑定手机");
        mDialog = new CustomProgress(VerifyPhoneActivity.this);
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
                // The clear button shows only while the phone field has text: typing "1" makes it
                // visible, and deleting that character hides it again.
                if (mEditPhone.length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    mDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.code)
    void code() {
        // Only the length is checked, untrimmed. Exactly 11 characters sends the request and
        // starts the countdown at once, without waiting for the server's answer. For example, 10
        // digits only shows the input-error toast.
        if (mEditPhone.getText().toString().length() == 11) {
            setforgetCode();
            time.start();
        } else {
            ToastUtil.show(VerifyPhoneActivity.this, "手机号输入有误");
        }
    }

    @OnClick(R.id.next)
    void next() {
        // Checks run in order and only the first failing one is reported: empty phone, phone
        // length not 11, empty code, then a phone that differs from the stored "phone" preference
        // (read as an empty string if none was saved).
        if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            ToastUtil.show(VerifyPhoneActivity.this, "请输入手机号");
        } else if (mEditPhone.getText().toString().length() != 11) {
            ToastUtil.show(VerifyPhoneActivity.this, "手机号输入有误");
        } else if (TextUtils.isEmpty(mEditCode.getText().toString().trim())) {
            ToastUtil.show(VerifyPhoneActivity.this, "请输入验证码");
        } else {
            String phone = SharePerferenceUtils.getIns().getString("phone", "");
            if (!phone.equals(mEditPhone.getText().toString())) {
                ToastUtil.show(VerifyPhoneActivity.this, "手机号验证错误");
            } else {
                // The dialog is shown before the request is sent. The timer closes it after 10000
                // ms even if no response arrives. Any earlier timer is cancelled first, so only
                // one is ever pending.
                mDialog.show(VerifyPhoneActivity.this, "", true, null);
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 10000);
                VerificationCode();
            }
        }
    }

    /**
     * Fires once, 10 seconds after next() schedules it, and closes the progress dialog.
     */
    class timerTask extends TimerTask {

        @Override
        public void run() {
            mDialog.cancel();
        }
    }

    @OnClick(R.id.title_left)
    void titleLeft() {
        finish();
    }

    @OnClick(R.id.delete)
    void delete() {
        mEditPhone.setText("");
    }

    /**
     * Builds the send-code request from the trimmed phone number plus a fixed type of "gps".
     */
    public RequestParams getCode() {

        RequestParams params = new RequestParams();
        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("type", "gps");
        return params;
    }

    /**
     * The response is parsed as JSON. A result of "1" gives a success toast and any other value a
     * failure toast. Unparsable JSON or a missing result key is only printed. A network failure
     * shows a toast asking the user to check the network.
     */
    private void setforgetCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_forgetSendSMS, getCode(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                System.out.println("验证码" + response);
                org.json.JSONObject jsonObject = null;
                try {
                    jsonObject = new org.json.JSONObject(response);
                    if (jsonObject.getString("result").equals("1")) {
                        ToastUtil.show(VerifyPhoneActivity.this, "验证码发送成功");
                    } else {
                        ToastUtil.show(VerifyPhoneActivity.this, "验证码发送失败");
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
     * 校验验证码参数
     */
    public RequestParams getVerificationCode() {
        RequestParams params = new RequestParams();
        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("check", mEditCode.getText().toString().trim());
        // Each time the check request is built, this also saves the untrimmed phone under "phone"
        // in shared preferences, the same key that next() compares against.
        SharePerferenceUtils.getIns().putString("phone", mEditPhone.getText().toString());
        return params;
    }

    /**
     * 校验绑定手机的验证码
     */
    private void VerificationCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_CheckSMS, getVerificationCode(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                System.out.println("验证码" + response);
                try {
                    // The dialog is closed before parsing, so it disappears whatever the result or
                    // any parse error.
                    mDialog.cancel();
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    if (jsonObject.getString("result").equals("1")) {
                        Intent intent = new Intent(VerifyPhoneActivity.this, ChangePhoneActivity.class);
                        VerifyPhoneActivity.this.startActivity(intent);
                        VerifyPhoneActivity.this.finish();
                        System.out.println("验证码成功");
                    } else {
                        // Cancelling and then calling onFinish directly ends the countdown at once
                        // instead of waiting out the 60 seconds.
                        time.cancel();
                        time.onFinish();
                        System.out.println("验证码失败");
                        ToastUtil.show(VerifyPhoneActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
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

    /**
     * 收键盘*
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined. The event is always passed on to the superclass, so the
        // touch still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    private boolean isHideInput(View v, MotionEvent ev) {
        boolean isInEt = false;
        // A null focus or a focused view that is not an EditText never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Window coordinates of the field are compared with the event's x and y. For a 600x100
            // field at left 40, top 300, a touch at (100, 350) keeps the keyboard, while (100,
            // 500) falls below bottom 400 and hides it. Because the comparisons are strict, a
            // touch exactly on an edge counts as outside.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                isInEt = false;
            } else {
                isInEt = true;
            }
        }

        return isInEt;
    }

    /**
     * 强制隐藏
     */
    private void HideSoftInput(IBinder token) {
        // A null token is skipped. HIDE_NOT_ALWAYS hides the keyboard unless it was opened with
        // SHOW_FORCED.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
