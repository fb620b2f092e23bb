/*
 * Lets the user set and confirm a password, then registers it with the server. Tapping
 * next_password runs setNewUser, which validates the two fields, shows a progress dialog with a
 * ten-second timer that closes it, and calls getNewUser. getNewUser posts the member id, the phone
 * number kept in shared preferences and the password; on result "1" it stores the session id
 * globally and in preferences with the login name and password, then opens HandBindingActivity.
 * Touching outside the focused EditText hides the soft keyboard.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.CheckNumber;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONObject;

public class PasswordActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mtitleLeft;
    /**
     * Holds the pending dialog timeout; it is replaced on each submission, with the previous one
     * cancelled first.
     */
    Timer mTimer;
    private TextView mNextPassword;
    private EditText mUserNumber;
    private EditText mUserPassword;
    private RadioGroup mSex;
    private CheckBox mDisplayPassword;
    CustomProgress mDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activitu_password);
        mDialog = new CustomProgress(PasswordActivity.this);
        inteView();
    }
    private void inteView()
    {
        mtitleLeft = (ImageView) findViewById(R.id.title_left);
        mtitleLeft.setOnClickListener(this);
        mNextPassword = (TextView) findViewById(R.id.next_password);
        mNextPassword.setOnClickListener(this);
        mUserNumber = (EditText) findViewById(R.id.user_number);
        mUserPassword = (EditText) findViewById(R.id.user_password);
        mDisplayPassword = (CheckBox) findViewById(R.id.display_password);
        // Both fields start masked; the checkbox below reveals or masks them together.
        mUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mUserNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Checked shows the text of both fields in plain form; unchecked masks both again.
        mDisplayPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    mUserPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mUserNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    mUserPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mUserNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }
    /**
     * Uses the phone number saved under "phone" as USER_NAME, or an empty string if none is saved;
     * the password is mUserPassword's trimmed text.
     */
    public RequestParams NewUser()
    {
        String phone= SharePerferenceUtils.getIns().getString("phone", "");
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("USER_NAME", phone);
        params.put("PASSWORD", mUserPassword.getText().toString().trim());
        return  params;
    }
    private void getNewUser()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_saveUser, NewUser(), new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(String s)
            {
                super.onSuccess(s);
                try
                {
                    // The dialog is dismissed before parsing, so it closes even when the reply
                    // cannot be parsed.
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1"))
                    {
                        String SESSION_ID=jsonObject.getString("SESSION_ID");
                        // The new session id is stored both in MyApplication for later requests
                        // and in preferences, together with the login name and password.
                        MyApplication.sessionId=SESSION_ID;
                        String phone= SharePerferenceUtils.getIns().getString("phone", "");
                        SharePerferenceUtils.getIns().putString("PASSWORD", mUserPassword.getText().toString().trim());
                        SharePerferenceUtils.getIns().putString("LOGINNAME", phone);
                        SharePerferenceUtils.getIns().putString("sessionId", SESSION_ID);
                        Intent intent =new Intent();
                        intent.setClass(PasswordActivity.this,HandBindingActivity.class);
                        startActivity(intent);
                    } else
                    {
                        ToastUtil.show(PasswordActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e)
                {
                    // Any parse or key error is only printed; the user sees no message and stays
                    // on this screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s)
            {
                super.onFailure(throwable, s);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();

            }
        });

    }
    /**
     * Checks run in order and stop at the first failure: both fields non-empty after trimming,
     * mUserPassword passing CheckNumber.isPassword on its untrimmed text, mUserNumber shorter than
     * 16 characters, and the two trimmed values equal.
     */
    private void setNewUser(){
        if(TextUtils.isEmpty(mUserNumber.getText().toString().trim()))
        {
            ToastUtil.show(PasswordActivity.this,"请填写密码");
            return;
        }
        if (TextUtils.isEmpty(mUserPassword.getText().toString().trim()))
        {
            ToastUtil.show(PasswordActivity.this,"请确认密码");
            return;
        }
        if (!CheckNumber.isPassword(mUserPassword.getText().toString()))
        {
            ToastUtil.show(PasswordActivity.this,"密码不符合规范");
            return;
        }
        // Length is counted on the untrimmed text, spaces included; 15 characters pass and 16 are
        // rejected.
        if (mUserNumber.length() >= 16)
        {
            ToastUtil.show(PasswordActivity.this, "账号得小于16个字符");
            return;
        }
        if(!mUserNumber.getText().toString().trim().equals(mUserPassword.getText().toString().trim()))
        {
            ToastUtil.show(PasswordActivity.this,"密码不一致");
            return;
        }
        mDialog.show(PasswordActivity.this, "", true, null);
        if (mTimer != null)
        {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // After ten seconds the dialog is closed even if no reply has arrived; the request itself
        // keeps running.
        mTimer.schedule(new timerTask(), 10 * 1000);
        getNewUser();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.next_password:
                setNewUser();
                break;
        }
    }
    /**
     * On each press, hides the keyboard if the touch lands outside the focused EditText; the event
     * is always passed on, so normal touch handling still happens.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev))
            {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The comparisons are strict, so for a field at left 100 with width 200, a touch at x
     * 100 or x 300 counts as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev)
    {
        if (v != null && (v instanceof EditText))
        {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom)
            {
                return false;
            } else
            {
                return true;
            }
        }
        return false;
    }
    private void HideSoftInput(IBinder token)
    {
        // A view with no window token is skipped, so nothing is hidden.
        if (token != null)
        {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Runs once on the Timer's thread when the ten-second timeout expires and closes the progress
     * dialog.
     */
    class timerTask extends TimerTask {

        @Override
        public void run() {
            mDialog.cancel();
        }
    }
}
