/*
 * Takes a device number typed by the user and posts it with the logged-in member's id and session
 * to the server. A progress dialog is held from the tap until either callback closes it. When the
 * server accepts, the returned IMEI becomes the current device, in memory and in preferences. The
 * profile screen is then opened and this screen closes.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 绑定设备: binds the tracker whose IMEI is typed in to the member (the server call the home's
 * "新增车辆" binds with), then goes on to its vehicle profile. Opened from the car list (extra
 * "carlist" = "1"), the profile's back key returns there.
 */
public class HandBindingActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditImei;
    CustomProgress mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_query_carimei);
        ((TextView) findViewById(R.id.title)).setText("绑定设备");
        mEditImei = (EditText) findViewById(R.id.edit_text);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.bingding).setOnClickListener(this);
        mDialog = new CustomProgress(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.bingding:
                // Trimmed first, so input of spaces alone counts as empty and no request is made.
                if (TextUtils.isEmpty(mEditImei.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入设备号");
                } else {
                    // Shown before the request starts and cancelled in both callbacks, so a second
                    // tap cannot be made while a bind is pending.
                    mDialog.show(this, "正在绑定", true, null);
                    setBinding();
                }
                break;
        }
    }

    public RequestParams getBinding() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        // Trimmed the same way as the check, so the server gets exactly what passed validation.
        params.put("DEVICE_NAME", mEditImei.getText().toString().trim());
        params.put("SESSION_ID", MyApplication.sessionId);
        return params;
    }

    private void setBinding() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_checkImei, getBinding(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String responseInfo) {
                super.onSuccess(responseInfo);
                System.out.println("绑定设备" + responseInfo);
                try {
                    // Cancelled before parsing, so the dialog closes even when the reply is not
                    // JSON and the catch below swallows the error.
                    mDialog.cancel();
                    JSONObject object = new JSONObject(responseInfo);
                    ToastUtil.show(HandBindingActivity.this, object.getString("message"));
                    // Only "1" counts as bound. For any other result, the toast of the server's
                    // message is the only feedback and the user stays here to try again.
                    if (object.getString("result").equals("1")) {
                        // The IMEI the server returns is used, not the typed text, and it is kept
                        // both in the app-wide field and under "imei" in preferences.
                        String imei = object.getString("IMEI");
                        MyApplication.imei = imei;
                        SharePerferenceUtils.getIns().putString("imei", imei);
                        Intent intent = new Intent(HandBindingActivity.this, CarSettingActivity.class);
                        // Passes on the "carlist" value unchanged, which is null when this screen
                        // was not opened from the car list.
                        intent.putExtra("finish", getIntent().getStringExtra("carlist"));
                        startActivity(intent);
                        // Closing here means that backing out of the profile does not land on this
                        // screen again.
                        finish();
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
}
