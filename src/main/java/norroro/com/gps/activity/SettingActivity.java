/*
 * Shows the settings screen: onCreate inflates the layout, binds views through the generated
 * ViewBinder and fills the device name from stored preferences. Row clicks open other screens, and
 * only the device-name row is started for a result, which onActivityResult copies back into the
 * label. Logout goes through a confirmation dialog and then a POST of the static member id. On a
 * result of 1 it opens a cleared task on LoginActivity and blanks the stored ids, which
 * StartActivity later reads as logged out.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;
import norroro.com.gps.application.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity{
    /**
     * Request code for the rename screen; onActivityResult acts only on this value.
     */
    private static final int MODIFY = 1;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.device_name)
    TextView mdeviceName;
    @Bind(R.id.Security_setting)
    RelativeLayout Security_setting;
    @Bind(R.id.exit_login)
    TextView exit_login;
    private RelativeLayout mRelative1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            //call before setContentView
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_gps_setting);
        // Binding has to follow setContentView because the binder looks the views up in the
        // inflated layout; the fields below are null before this line.
        ButterKnife.bind(this);
        mTitle.setText("设置");
        // The logout button starts hidden, and a GONE view takes no taps, so exitlogin runs from
        // it only once other code makes it visible.
        exit_login.setVisibility(View.GONE);
        String DEVICE_NAME = SharePerferenceUtils.getIns().getString("DEVICE_NAME","");
        // A missing or empty saved name falls back to the default label, so the label never shows
        // blank.
        if(DEVICE_NAME == null || DEVICE_NAME.equals("")){
            mdeviceName.setText("我的电动车");
        }else{
            mdeviceName.setText(DEVICE_NAME);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case MODIFY:
                // The result code must be 1, not RESULT_OK (-1). A rename screen that finishes
                // with setResult(1, data) and modifyname="Bike A" sets the label to Bike A, while
                // RESULT_OK or a back press (0) leaves it unchanged. The new name is only shown
                // here, not saved to preferences.
                if (requestCode == 1 && resultCode == 1) {
                    String name = data.getStringExtra("modifyname");
                    mdeviceName.setText(name);
                }
                break;
        }
        super.onActivityResult(requestCode,resultCode,data);
    }

    @OnClick(R.id.relative)
    void relative(){
        Intent intent = new Intent(this,ModifynameActivity.class);
        // Sends the text currently shown, which is the default label when no name was saved.
        intent.putExtra("name",mdeviceName.getText().toString());
        startActivityForResult(intent,MODIFY);
    }
    @OnClick(R.id.title_left)
    void left(){
        finish();
    }
    @OnClick(R.id.modify)
    void relative1(){
        System.out.println("点击了");
        Intent intent = new Intent(this,ModifyPasswordActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.relative_phone)
    void relativephone(){
        Intent intent = new Intent(this,VerifyPhoneActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.newsset)
    void newsset(){
        Intent intent = new Intent(this,NewsSetActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.rechargerecord)
    void rechargerecord(){
        Intent intent = new Intent(this, OrderListActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.Security_setting)
    void Security_setting(){
        Intent intent = new Intent(this, SecuritySettingActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.exit_login)
    void exitlogin(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否退出");
        // Only the confirm button sends the logout request; cancel just closes the dialog.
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
        RequestParams params = new RequestParams();
        // MyApplication.memberId is a static field read at call time, so the request carries
        // whatever id the app holds at that moment.
        params.put("MEMBER_ID",MyApplication.memberId);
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
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back
                        // from the login screen cannot return to settings.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        SettingActivity.this.finish();
                        // Blanking memberId is what makes StartActivity route to the login screen
                        // on the next launch; the static MyApplication.memberId is not cleared
                        // here.
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(SettingActivity.this,"退出成功");
                    } else {
                        // Any result other than "1" keeps the user signed in and on this screen.
                        ToastUtil.show(SettingActivity.this,"退出失败");
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks a result key is only printed; no toast is
                    // shown.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A network or HTTP failure leaves all stored ids untouched.
                Toast.makeText(SettingActivity.this.getApplicationContext(),"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
