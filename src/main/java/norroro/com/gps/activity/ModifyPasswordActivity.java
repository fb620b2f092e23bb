/*
 * Lets the user change the account password. A submit tap checks the two fields in a fixed order,
 * then shows a progress dialog that a ten-second timer also closes. It then posts member id, old
 * and new password and session id to the edit-password URL. A "1" reply, and confirming the "-1"
 * dialog, both go through SetsessionId, which posts the member id to the session URL; on its own
 * "1" reply it opens the login screen in a fresh task and blanks the stored memberId, sessionId
 * and imei.
 */
package norroro.com.gps.activity;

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
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.CheckNumber;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {

    @Bind(R.id.old_password)
    EditText mOldPassword;
    @Bind(R.id.new_password)
    EditText mNewPassword;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.checkBox)
    CheckBox mCheckBox;

    /**
     * Shown on submit and cancelled by the success handler or by timerTask; the failure handler
     * leaves it to the timer.
     */
    CustomProgress mDialog;
    /**
     * Holds at most one pending timeout; each submit cancels the previous Timer and schedules a
     * new one.
     */
    Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_modify_password);
        mDialog = new CustomProgress(ModifyPasswordActivity.this);
        ButterKnife.bind(this);
        mTitle.setText("修改密码");
        mNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonview, boolean b) {
                // Checked shows both passwords as plain text; unchecked masks both again.
                if (b) {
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
        // The checks stop at the first failure: empty old, empty new, format, then old equal to
        // new. Emptiness and equality use trimmed text, while the format check and the request use
        // the raw text. So old "abc123" and new " abc123" are rejected as the same, provided the
        // format check lets them through.
        if (TextUtils.isEmpty(mOldPassword.getText().toString().trim())) {
            ToastUtil.show(ModifyPasswordActivity.this, "请输入原密码");
        } else if (TextUtils.isEmpty(mNewPassword.getText().toString().trim())) {
            ToastUtil.show(ModifyPasswordActivity.this, "请输入新密码");
        } else if (!CheckNumber.isPassword(mNewPassword.getText().toString())) {
            ToastUtil.show(ModifyPasswordActivity.this, "密码不符合规范");
        } else if ((mOldPassword.getText().toString().trim()).equals(mNewPassword.getText().toString().trim())) {
            ToastUtil.show(ModifyPasswordActivity.this, "新密码与旧密码相同");
        } else {
            mDialog.show(this, "", true, null);
            // Cancelling the old Timer discards its pending task, so a timeout from an earlier
            // submit cannot close this submit's dialog early.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            // 10000 ms is ten seconds; the task runs on the Timer's own background thread, not the
            // UI thread, and no response handler cancels it.
            mTimer.schedule(new timerTask(), 10000);
            getNewUser();
        }
    }

    // Closes the progress dialog if the request takes too long
    class timerTask extends TimerTask {
        @Override
        public void run() {
            mDialog.cancel();
        }
    }

    /**
     * Builds the edit-password form: PASSWORD carries the old password and NEWPASS the new one,
     * both untrimmed, with member and session ids read from MyApplication at call time.
     */
    public RequestParams NewUser() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("PASSWORD", mOldPassword.getText().toString());
        params.put("NEWPASS", mNewPassword.getText().toString());
        params.put("SESSION_ID", MyApplication.sessionId);
        System.out.println("MEMBER_ID  " + MyApplication.memberId);
        return params;
    }

    private void getNewUser() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The handler is created inside the click callback, so loopj delivers onSuccess and
        // onFailure on the main thread, where the toasts and dialogs below run.
        client.post(HttpUtil.url_editPass, NewUser(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("修改密码  " + s);
                try {
                    // Cancelling first closes the dialog even when the body then fails to parse.
                    mDialog.cancel();
                    JSONObject object = new JSONObject(s);
                    // getString coerces a numeric value, so {"result":1} still equals "1"; a
                    // missing key throws and lands in the catch below.
                    String user = object.getString("result");
                    if (user.equals("1")) {
                        ToastUtil.show(ModifyPasswordActivity.this, object.getString("message"));
                        // After a successful change the member goes through SetsessionId, which on
                        // a "1" reply returns to the login screen.
                        SetsessionId();
                    } else if (user.equals("-1")) {
                        // "-1" is treated as the account being logged in elsewhere. With
                        // setCancelable(false), back or an outside tap cannot close the dialog, so
                        // its button, which runs the same session call and stops JPush, is the
                        // only way out.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ModifyPasswordActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                                JPushInterface.stopPush(ModifyPasswordActivity.this);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        ToastUtil.show(ModifyPasswordActivity.this, object.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A network or HTTP failure only shows a toast; the progress dialog stays until
                // the timer fires.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only MEMBER_ID goes to the session URL; no session id is sent.
     */
    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return params;
    }

    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("", "测试接口111:" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    String result1 = object.getString("result");
                    if (result1.equals("1")) {
                        Intent intent_detail = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back
                        // from the login screen cannot return here.
                        intent_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent_detail);
                        finish();
                        // These writes still run after finish, since finish only schedules
                        // teardown.
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");

                    } else {
                        // Any result other than "1" keeps the user on this screen with a failure
                        // toast.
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
