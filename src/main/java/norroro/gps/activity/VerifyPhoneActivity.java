/*
 * Checks that the user controls the bound phone number before opening ChangePhoneActivity. code()
 * posts the number to the send-SMS endpoint and starts a 60-second TimeCount on the code button.
 * next() validates the input and compares the number with the stored "phone" preference. It then
 * shows a progress dialog, arms a 10-second Timer that closes the dialog, and posts the number and
 * code to the check endpoint. A "result" of "1" opens ChangePhoneActivity and finishes; any other
 * result ends the countdown and shows the server's message.
 */
package norroro.gps.activity;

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
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.TimeCount;
import norroro.gps.utils.ToastUtil;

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
     * Built with 60000 ms total and 1000 ms ticks on mCode; this class only starts it, cancels it
     * and calls onFinish on it.
     */
    private TimeCount time;
    CustomProgress mDialog;
    /**
     * One-shot timer that closes mDialog after 10 seconds if no response has closed it first; each
     * next() replaces it.
     */
    Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_TRANSLUCENT_STATUS is only applied from API 19 upward.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_binding_phone);

        // Must follow setContentView, or the required ids are not found and binding throws.
        ButterKnife.bind(this);
        mTitle.setText("验证绑定手机");
        mDialog = new CustomProgress(this);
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
                // The clear icon tracks whether the field has any text, including after delete()
                // empties it.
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
        // Only an 11-character entry sends the request; a 10-digit entry shows the error toast and
        // does not start the countdown. The length is taken before trimming, and the countdown
        // starts as soon as the request is sent, whatever the server replies.
        if (mEditPhone.getText().toString().length() == 11) {
            setforgetCode();
            time.start();
        } else {
            ToastUtil.show(this, "手机号输入有误");
        }
    }

    @OnClick(R.id.next)
    void next() {
        // Checks run in order and stop at the first failure: empty after trim, length not exactly
        // 11 before trim, then empty code.
        if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            ToastUtil.show(this, "请输入手机号");
        } else if (mEditPhone.getText().toString().length() != 11) {
            ToastUtil.show(this, "手机号输入有误");
        } else if (TextUtils.isEmpty(mEditCode.getText().toString().trim())) {
            ToastUtil.show(this, "请输入验证码");
        } else {
            // The entry must equal the stored "phone" exactly; when nothing is stored the default
            // "" matches no 11-character entry, so verification cannot proceed.
            String phone = SharePerferenceUtils.getIns().getString("phone", "");
            if (!phone.equals(mEditPhone.getText().toString())) {
                ToastUtil.show(this, "手机号验证错误");
                return;
            }
            mDialog.show(this, "", true, null);
            // Cancelling the earlier Timer keeps only one pending dialog-close task when next() is
            // tapped repeatedly.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            // 1000 * 10 = 10000 ms, so the dialog closes after 10 seconds even if the request
            // never answers.
            mTimer.schedule(new timerTask(), 1000 * 10);
            VerificationCode();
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


    //获取验证码参数
    public RequestParams getCode() {
        // Sends the trimmed number with the fixed type "gps".
        RequestParams params = new RequestParams();
        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("type", "gps");
        return params;
    }

    //获取验证码接口
    private void setforgetCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_forgetSendSMS, getCode(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("验证码" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("result");
                    // "result" is compared as a string. A reply without it throws, the exception
                    // is only printed, and no toast appears.
                    if (result.equals("1")) {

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
                // The toast uses the application context.
                Toast.makeText(VerifyPhoneActivity.this.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    //验证码请求参数
    public RequestParams getVerificationCode() {
        RequestParams params = new RequestParams();
        params.put("phone", mEditPhone.getText().toString().trim());
        params.put("check", mEditCode.getText().toString().trim());
        // Building these params also saves the untrimmed entry as "phone", before the server has
        // answered.
        SharePerferenceUtils.getIns().putString("phone", mEditPhone.getText().toString());
        return params;
    }

    //验证码接口
    private void VerificationCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_CheckSMS, getVerificationCode(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("验证码" + content);
                try {
                    // The dialog is closed before parsing, so it goes away even if the JSON below
                    // fails.
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        Intent intent = new Intent(VerifyPhoneActivity.this, ChangePhoneActivity.class);
                        startActivity(intent);
                        finish();
                        System.out.println("验证码成功");
                    } else {
                        // On a rejected code the countdown is cancelled and onFinish is called
                        // directly, so TimeCount's end-of-countdown handling on mCode runs at
                        // once.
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
                Toast.makeText(VerifyPhoneActivity.this.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // getCurrentFocus can return null; isHideInput then returns false and nothing is
            // hidden.
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // true when the touch falls outside the focused EditText
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            // Builds the focused field's box in window coordinates. For example, left 40, top 200,
            // width 600 and height 100 give x in (40, 640) and y in (200, 300); a touch at (50,
            // 350) is outside, so the keyboard is hidden. The comparisons are strict, so a touch
            // exactly on an edge counts as outside.
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        } else {
            return false;
        }
    }

    private void HideSoftInput(IBinder token) {
        // A null token skips hiding.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs on java.util.Timer's background thread ten seconds after next() and closes the progress
     * dialog from there.
     */
    class timerTask extends TimerTask {
        @Override
        public void run() {
            mDialog.cancel();
        }
    }
}
