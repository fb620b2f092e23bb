/*
 * Sets a new password for the phone number saved in preferences, once the user has typed the same
 * valid password into both fields. Validation runs on tap, in a fixed order, and stops at the
 * first failure. Only a fully valid entry shows the dialog and posts the request. On a "1" result
 * the user is sent back to the login screen and this screen closes. Any other result just shows
 * the server's message.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.CheckNumber;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 找回密码: after RegisterActivity ("Register" = "2") has checked the SMS code for the stored
 * phone, sets that account's new password and returns to the login screen.
 */
public class NewPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * mUserNumber holds the repeated password entry that is compared with mUserPassword, not a
     * phone number.
     */
    private EditText mUserNumber;
    private EditText mUserPassword;
    CustomProgress mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activitu_password);
        mDialog = new CustomProgress(this);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.next_password).setOnClickListener(this);
        mUserNumber = (EditText) findViewById(R.id.user_number);
        mUserPassword = (EditText) findViewById(R.id.user_password);
        ((CheckBox) findViewById(R.id.display_password)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box shows both fields as plain text, and unchecking it masks both
                // again.
                TransformationMethod method = isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance();
                mUserNumber.setTransformationMethod(method);
                mUserPassword.setTransformationMethod(method);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.next_password:
                String password = mUserPassword.getText().toString().trim();
                // Checked in order: repeat entry not empty, then the first entry's format by
                // CheckNumber.isPassword, then whether the two match. If the format check fails,
                // the toast is "密码不符合规范" even when both entries are equal.
                if (TextUtils.isEmpty(mUserNumber.getText().toString().trim())) {
                    ToastUtil.show(this, "请填写密码");
                } else if (!CheckNumber.isPassword(password)) {
                    ToastUtil.show(this, "密码不符合规范");
                } else if (!mUserNumber.getText().toString().trim().equals(password)) {
                    ToastUtil.show(this, "密码不一致");
                } else {
                    mDialog.show(this, "", true, null);
                    setNewPassword();
                }
                break;
        }
    }

    public RequestParams getNewPassword() {
        RequestParams params = new RequestParams();
        // The phone comes from preferences and defaults to "", which would then be sent as an
        // empty PHONE.
        params.put("PHONE", SharePerferenceUtils.getIns().getString("phone", "").trim());
        // Only the first entry is sent, since the checks have already made it equal to the repeat
        // entry.
        params.put("PASSWORD", mUserPassword.getText().toString().trim());
        return params;
    }

    private void setNewPassword() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_forgetPass, getNewPassword(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("找回密码" + s);
                try {
                    // Cancelled before parsing, so the dialog closes even if the reply is not
                    // JSON.
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(s);
                    ToastUtil.show(NewPasswordActivity.this, jsonObject.getString("message"));
                    if (jsonObject.getString("result").equals("1")) {
                        Intent intent = new Intent(NewPasswordActivity.this, LoginActivity.class);
                        // If a LoginActivity is already in the task, CLEAR_TOP removes the screens
                        // above it and brings it forward. finish() closes this screen in either
                        // case.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
