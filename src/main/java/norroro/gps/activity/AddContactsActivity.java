/*
 * Form for adding a vehicle user by name and phone number. A submit click checks the fields, shows
 * a progress dialog with a 10-second timeout and posts the request. Result "1" closes the screen,
 * and "-1" reports a login elsewhere and forces a new login through SetsessionId. SetsessionId
 * posts the member id to the session endpoint. On success it opens LoginActivity in a cleared task
 * and blanks the stored member id, session id and imei.
 */
package norroro.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import norroro.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddContactsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mTitleLeft;
    private EditText mName, mPhone;
    private TextView mTitle;
    private Button mButton;
    private final String TAG = "ContactsActivity";
    /**
     * Read from the loginInfo preferences, with missing keys as empty strings; the request itself
     * takes its ids from the static fields of MyApplication.
     */
    private String VEHICLE_ID, MEMBER_ID;
    /**
     * mTimer holds the pending dialog timeout, and each submit replaces it.
     */
    Timer mTimer;
    CustomProgress mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_addcontacts);
        mDialog = new CustomProgress(this);
        SharedPreferences loginshared = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
        VEHICLE_ID = loginshared.getString("VEHICLE_ID", "");
        MEMBER_ID = loginshared.getString("memberId", "");
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mName = (EditText) findViewById(R.id.name);
        mPhone = (EditText) findViewById(R.id.phone);
        mTitle = (TextView) findViewById(com.valrerel.common.R.id.title);
        mButton = (Button) findViewById(R.id.submit);
        mButton.setOnClickListener(this);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("添加用车人");
        mTitleLeft.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.submit://添加用车人
                AddUser();
                break;
        }
    }

    /**
     * Builds the add request from the session values in MyApplication plus the name and phone
     * exactly as typed, without trimming.
     */
    private RequestParams AddContacts() {
        RequestParams loginParams = new RequestParams();
        loginParams.put("MEMBER_ID", MyApplication.memberId);
        loginParams.put("IMEI", MyApplication.imei);
        loginParams.put("SESSION_ID", MyApplication.sessionId);
        loginParams.put("PHONE", mPhone.getText().toString());
        loginParams.put("NICKNAME", mName.getText().toString());
        Log.e(TAG, "测试接口参数： " + MEMBER_ID + " " + VEHICLE_ID);
        return loginParams;
    }

    /**
     * 添加用户
     */
    void AddUser() {
        // Checks run in order and stop at the first failure: an empty name, then an empty phone,
        // then a phone whose length is not exactly 11. A 10-character entry therefore shows the
        // wrong-number toast.
        if (TextUtils.isEmpty(mName.getText().toString())) {
            ToastUtil.show(AddContactsActivity.this, "没有填写用户人姓名");
        } else if (TextUtils.isEmpty(mPhone.getText().toString())) {
            ToastUtil.show(AddContactsActivity.this, "没有填写用户人电话");
        } else if (mPhone.getText().toString().length() != 11) {
            ToastUtil.show(AddContactsActivity.this, "手机号输入有误");
        } else {
            mDialog.show(this, "", true, null);
            // Cancelling the previous Timer stops an earlier submit's timeout from closing this
            // submit's dialog early.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            // The timeout closes the dialog after 10 s even if the server has not answered; the
            // request keeps running and its callbacks can still arrive later.
            mTimer.schedule(new timerTask(), 10 * 1000);
            getAddContacts();
        }
    }

    private void getAddContacts() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams loginParams = AddContacts();
        client.post(HttpUtil.url_pull, loginParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i(TAG, "测试接口111:" + content);
                try {
                    // The dialog closes before parsing, so a malformed reply, which only reaches
                    // the catch below, does not leave it open.
                    mDialog.cancel();
                    JSONObject json = new JSONObject(content);
                    String state = json.getString("result");
                    // "1" is success, "-1" means another login replaced this session, and any
                    // other value shows the server's message. A reply missing "message" ends in
                    // the catch with no toast.
                    if (state.equals("1")) {
                        ToastUtil.show(AddContactsActivity.this, json.getString("message"));
                        finish();
                    } else if (state.equals("-1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddContactsActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                            }
                        });
                        // The dialog cannot be cancelled, so its button, which ends the session,
                        // is the only way out.
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        ToastUtil.show(AddContactsActivity.this, json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Only MEMBER_ID is sent to the session endpoint.
     */
    private RequestParams getContacts() {
        RequestParams loginParams = new RequestParams();
        loginParams.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数： ", " " + MyApplication.memberId);
        return loginParams;
    }

    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams loginParams = getContacts();
        client.post(HttpUtil.url_editSession, loginParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("", "测试接口111:" + content);
                try {
                    JSONObject json = new JSONObject(content);
                    String result = json.getString("result");
                    if (result.equals("1")) {
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing
                        // back from LoginActivity cannot return to the logged-in screens.
                        Intent intent = new Intent(AddContactsActivity.this,
                                LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        // finish does not end this method, so the stored member id, session id and
                        // imei are still blanked after the login screen starts.
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(AddContactsActivity.this, "退出成功");
                    } else {
                        ToastUtil.show(AddContactsActivity.this, "退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                // On a network failure the user stays on this screen, and the session dialog is
                // already closed.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 超时后关闭加载框
     */
    class timerTask extends TimerTask {
        /**
         * Called on the Timer's background thread ten seconds after AddUser schedules it, and
         * closes the dialog whatever state the request is in.
         */
        @Override
        public void run() {
            mDialog.cancel();
        }
    }
}
