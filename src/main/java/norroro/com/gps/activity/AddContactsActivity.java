/*
 * Collects a name and an 11-character phone number and posts them to the server together with the
 * stored member, IMEI and session values, then reacts to the JSON "result" field. A submit click
 * runs AddUser, which validates the inputs, shows the progress dialog and arms a 10-second timer
 * that closes it. It then calls getAddContacts, whose request body comes from AddContacts. A
 * result of "1" shows the server message and closes the screen. A result of "-1" shows a dialog
 * that cannot be dismissed and whose button calls SetsessionId, which resets the session and
 * restarts at the login screen.
 */
package norroro.com.gps.activity;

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
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:添加用车人
 */
public class AddContactsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mTitleLeft;
    private TextView mTitle;
    private Button mButton;
    /**
     * Read from the "loginInfo" preferences in onCreate; the request parameters take the member id
     * from MyApplication, not from this field.
     */
    private String MEMBER_ID;
    private String VEHICLE_ID;
    private EditText mName;
    private EditText mPhone;
    private final String TAG = "ContactsActivity";
    /**
     * Shown while a request is pending; closed by the response handlers or by timerTask, whichever
     * runs first.
     */
    CustomProgress mDialog;
    /**
     * Holds the single pending timeout; AddUser cancels the previous timer before scheduling a new
     * one, so repeated taps leave only the latest 10-second timer.
     */
    Timer mTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_addcontacts);
        mDialog = new CustomProgress(this);
        // Mode 0 is MODE_PRIVATE; keys that are missing yield empty strings.
        SharedPreferences mPreferences = getSharedPreferences("loginInfo", 0);
        VEHICLE_ID = mPreferences.getString("VEHICLE_ID", "");
        MEMBER_ID = mPreferences.getString("memberId", "");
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
        // Both the back arrow and the submit button route here; clicks on other ids fall through
        // and are ignored.
        switch (v.getId()){
            case R.id.title_left:
                this.finish();
                break;
            case R.id.submit:
                AddUser();
                break;
        }
    }

    /**
     * Builds the POST body: the credentials come from the MyApplication fields, and PHONE and
     * NICKNAME are read from the inputs when the method is called, so the values sent are those
     * that passed AddUser's checks.
     */
    private RequestParams AddContacts(){
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        //手机
        params.put("PHONE", mPhone.getText().toString());
        //姓名
        params.put("NICKNAME", mName.getText().toString());
        Log.e(TAG, "测试接口参数： " + MEMBER_ID + " "+VEHICLE_ID);
        return params;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty name, empty phone,
     * then length. The length is counted on the raw text, so ten digits plus a trailing space (11
     * characters) pass, while a 10-digit number fails.
     */
    void AddUser(){
        if(TextUtils.isEmpty(mName.getText().toString())){
            ToastUtil.show(this, "没有填写用户人姓名");
            return;
        }
        if(TextUtils.isEmpty(mPhone.getText().toString())){
            ToastUtil.show(this, "没有填写用户人电话");
            return;
        }
        if(mPhone.getText().toString().length()!=11){
            ToastUtil.show(this, "手机号输入有误");
            return;
        }
        mDialog.show(this,"",true,null);
        if(mTimer != null){
            mTimer.cancel();
        }
        // The timer only hides the dialog after 10000 ms; it does not abort the HTTP request, so a
        // late response can still finish the screen.
        mTimer = new Timer();
        mTimer.schedule(new timerTask(),10000);
        getAddContacts();
    }

    private void getAddContacts(){
        AsyncHttpClient client = new AsyncHttpClient();
        //第一个参数是请求的服务器地址，第二个参数是设置参数，第三个参数是设置handler
        client.post(HttpUtil.url_pull, AddContacts(), new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.i(TAG,"测试接口111:"+response);
                try {
                    mDialog.cancel();
                    // "result" is read as a string; a body that is not JSON, or that has no such
                    // key, throws JSONException, which is printed while the screen stays open with
                    // the dialog already cancelled.
                    JSONObject obj = new JSONObject(response);
                    String s = obj.getString("result");
                    if(s.equals("1")){
                        ToastUtil.show(AddContactsActivity.this, obj.getString("message"));
                        AddContactsActivity.this.finish();
                    }else if(s.equals("-1")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddContactsActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }else{
                        ToastUtil.show(AddContactsActivity.this, obj.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String response) {
                super.onFailure(throwable, response);
                mDialog.cancel();
                Toast.makeText(AddContactsActivity.this.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Timeout callback for the progress dialog; it runs on the Timer's own background thread.
     */
    class timerTask extends TimerTask{

        @Override
        public void run() {
            mDialog.cancel();
        }
    }


    /**
     * Body for the session-reset call, holding only MEMBER_ID from MyApplication.
     */
    private RequestParams getContacts(){
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        //MEMBER_ID 用户id
        Log.e("测试接口参数：", " "+MyApplication.memberId);
        return params;
    }

    /**
     * Called only from the "-1" dialog button. On result "1" it opens LoginActivity, finishes this
     * screen and blanks the stored memberId, sessionId and imei. Any other result shows a failure
     * toast and leaves the user here.
     */
    private void SetsessionId(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession,getContacts(),new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.i("","测试接口111:"+response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String s = obj.getString("result");
                    if(s.equals("1")){
                        Intent intent = new Intent(AddContactsActivity.this, LoginActivity.class);
                        // NEW_TASK combined with CLEAR_TASK removes every activity of the current
                        // task, so Back cannot return to screens opened under the old session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        AddContactsActivity.this.finish();
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei","");
                        ToastUtil.show(AddContactsActivity.this, "退出成功");
                    }else{
                        ToastUtil.show(AddContactsActivity.this, "退出失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String response) {
                super.onFailure(throwable, response);
                Toast.makeText(AddContactsActivity.this.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
