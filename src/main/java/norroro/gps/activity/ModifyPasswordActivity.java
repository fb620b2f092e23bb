/*
 * Lets a logged-in member change their password. onCreate masks both fields and lets a checkbox
 * show or hide them. nextnewpassword validates the input, shows a progress dialog capped at 10
 * seconds, and posts old and new passwords with member and session ids to url_editPass. Result "1"
 * shows the server message and calls SetsessionId, which posts to url_editSession and, on success,
 * restarts at LoginActivity and blanks stored login data. Result "-1" means the account is signed
 * in elsewhere: a dialog that cannot be dismissed does the same logout and stops JPush.
 */
package norroro.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import norroro.gps.utils.CheckNumber;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {

    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.checkBox)
    CheckBox mCheckBox;
    @Bind(R.id.old_password)
    EditText mOldPassword;
    @Bind(R.id.new_password)
    EditText mNewPassword;
    /**
     * mDialog is shown while the request runs; mTimer closes it after 10 seconds and is replaced
     * on each submission.
     */
    CustomProgress mDialog;
    Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_modify_password);
        mDialog = new CustomProgress(this);
        // Must run after setContentView so the bound views exist, and before mTitle is used on the
        // next line.
        ButterKnife.bind(this);
        mTitle.setText("修改密码");
        // Both fields start masked; the checkbox listener swaps both between plain and masked text
        // together.
        mNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @OnClick(R.id.title_left)
    void tltleleft() {
        finish();
    }

    @OnClick(R.id.next_new_password)
    void nextnewpassword() {

        // Checks run in this order and stop at the first failure: old empty, new empty, new
        // format, new equal to old. The empty and equality checks use trimmed text, but the format
        // check uses raw text; for example, old "abc123" and new " abc123 " count as the same
        // password.
        if (TextUtils.isEmpty(mOldPassword.getText().toString().trim())) {
            ToastUtil.show(this, "请输入原密码");

        } else if (TextUtils.isEmpty(mNewPassword.getText().toString().trim())) {
            ToastUtil.show(this, "请输入新密码");
        } else if (!CheckNumber.isPassword(mNewPassword.getText().toString())) {
            ToastUtil.show(this, "密码不符合规范");
        } else if (mOldPassword.getText().toString().trim().equals(mNewPassword.getText().toString().trim())) {
            ToastUtil.show(this, "新密码与旧密码相同");
        } else {
            mDialog.show(this, "", true, null);
            // Cancels any pending dismissal from an earlier submission, so a second tap within 10
            // seconds leaves only one timer running.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new timerTask(), 10000);
            getNewUser();
        }
    }

    /**
     * Runs once, 10000 ms after scheduling, and closes the progress dialog in case no response has
     * closed it first.
     */
    class timerTask extends TimerTask {

        @Override
        public void run() {
            mDialog.cancel();
        }
    }

    /**
     * Sends the untrimmed text of both fields, even though validation compared trimmed values.
     */
    public RequestParams NewUser() {
        RequestParams parames = new RequestParams();
        parames.put("MEMBER_ID", MyApplication.memberId);
        parames.put("PASSWORD", mOldPassword.getText().toString());
        parames.put("NEWPASS", mNewPassword.getText().toString());
        parames.put("SESSION_ID", MyApplication.sessionId);
        System.out.println("MEMBER_ID  " + MyApplication.memberId);
        return parames;
    }

    private void getNewUser() {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editPass, NewUser(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject jo = null;
                System.out.println("修改密码  " + s);
                try {
                    // Closes the dialog before parsing, so it is gone even if the reply is not
                    // valid JSON.
                    mDialog.cancel();
                    // 将String的json对象转化为json对象
                    jo = new JSONObject(s);
                    String result = jo.getString("result");
                    // After a successful change the session is ended through SetsessionId, which
                    // sends the user back to login.
                    if (result.equals("1")) {
                        ToastUtil.show(ModifyPasswordActivity.this, jo.getString("message"));
                        SetsessionId();
                    } else if (result.equals("-1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ModifyPasswordActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SetsessionId();
                                JPushInterface.stopPush(ModifyPasswordActivity.this);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        ToastUtil.show(ModifyPasswordActivity.this, jo.getString("message"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The logout call needs only the member id.
     */
    private RequestParams getsessionId() {
        RequestParams parames = new RequestParams();
        parames.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return parames;
    }

    /**
     * Logs the member out on the server. On "1" it opens LoginActivity as a fresh task, finishes
     * this screen and blanks memberId, sessionId and imei; otherwise it shows a fixed
     * logout-failed toast.
     */
    private void SetsessionId() {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                JSONObject jo = null;
                super.onSuccess(s);
                Log.i("", "测试接口111:" + s);
                try {
                    // 将String的json对象转化为json对象

                    jo = new JSONObject(s);
                    String result = jo.getString("result");
                    if (result.equals("1")) {
                        Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ModifyPasswordActivity.this.finish();
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");

                    } else {
                        ToastUtil.show(ModifyPasswordActivity.this, "退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
