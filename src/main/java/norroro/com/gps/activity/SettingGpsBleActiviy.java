/*
 * Shows a small settings hub. onCreate inflates activity_setting_blegps and binds the title, and
 * three rows open SettingActivity, open BleSettingActivity or ask to log out. Logout posts the
 * static member id to the same url_editSession endpoint as SettingActivity. On a result of 1 it
 * restarts the task on LoginActivity and blanks the stored memberId, sessionId and imei. The
 * logout flow matches SettingActivity's line for line, so a change to that protocol has to be made
 * in both places.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.R;

import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingGpsBleActiviy extends BaseActivity{
    /**
     * R in this file is com.valrerel.common.R, so every app id below has to be fully qualified.
     */
    @Bind(R.id.title)
    TextView mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            //call before setContentView
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(norroro.bodyguardsaddgps.myapplication2.R.layout.activity_setting_blegps);
        // Binding must follow setContentView; mTitle is null until this line.
        ButterKnife.bind(this);
        mTitle.setText("设置");
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.title_left)
    void left(){
       finish();
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.relative_phone)
    void relative_phone(){
        Intent intent = new Intent(this,SettingActivity.class);
        startActivity(intent);
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.modify)
    void modify(){
        Intent intent = new Intent(this,BleSettingActivity.class);
        startActivity(intent);
    }
    /**
     * This handler asks for logout, and only the confirm button sends the request.
     */
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.Security_setting)
    void Security_setting(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否退出");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getAddContacts();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private RequestParams Contacts(){
        // This activity and SettingActivity both import norroro.com.gps.application.MyApplication,
        // so the two send the same static memberId.
        RequestParams params = new RequestParams();
        // This MyApplication is norroro.com.gps.application.MyApplication, a different class from
        // the one SettingActivity imports.
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：",  " "+ MyApplication.memberId);
        return params;
    }
    private void getAddContacts() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, Contacts(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("", "测试接口111:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        Intent intent = new Intent(SettingGpsBleActiviy.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the task, so no settings
                        // screen is left behind the login screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        SettingGpsBleActiviy.this.finish();
                        // These blanks are what StartActivity checks: an empty memberId sends the
                        // next launch to LoginActivity.
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(SettingGpsBleActiviy.this,"退出成功");
                    } else {
                        // Any other result leaves the session and the stored ids as they were.
                        ToastUtil.show(SettingGpsBleActiviy.this,"退出失败");
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing result key is only printed.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A failed request changes nothing stored.
                Toast.makeText(SettingGpsBleActiviy.this.getApplicationContext(),"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
