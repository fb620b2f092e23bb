/*
 * Shows one car user of the current member's device and lets the member edit that user's six
 * permission toggles, rename the user, hand over ownership or delete the user. The user is
 * identified by the phone and nickname extras of the launching Intent. Every request sends the
 * shared MyApplication memberId, imei and sessionId, plus the phone number read back from
 * mPhoneNumber. Each action follows the same order: restart mTimer so the progress dialog closes
 * after at most 10 seconds, then post with AsyncHttpClient. The response handler cancels mDialog,
 * parses result, and treats "-1" as a lost session that forces logout through SetsessionId.
 */
package norroro.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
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
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.MDDialog;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用车人
 */
public class CarUserActivity extends BaseActivity {

    /**
     * The title id comes from the com.valrerel.common library's R, while every other id here belongs
     * to the app's own R.
     */
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    /**
     * The fields from here down are filled by CarUserActivity$$ViewBinder during ButterKnife.bind.
     * They stay null until onCreate has bound them.
     */
    @Bind(R.id.nickname)
    TextView mNickName;
    @Bind(R.id.phoneNumber)
    TextView mPhoneNumber;
    @Bind(R.id.title_right)
    TextView mTitleRight;
    @Bind(R.id.success)
    TextView mSuccess;
    @Bind(R.id.start_off)
    CheckBox mStartOff;
    @Bind(R.id.seatlockoff)
    CheckBox mSeatLockOff;
    @Bind(R.id.electricoff)
    CheckBox mElectricOff;
    @Bind(R.id.unlockoff)
    CheckBox mUnlockOff;
    @Bind(R.id.mlockaddress)
    CheckBox mLockaAdress;
    @Bind(R.id.seetrajectory)
    CheckBox mSeetrajectory;
    /**
     * Set only when Modifiednickname inflates the rename dialog. Contacts reads it, so it is null
     * until that dialog has been opened at least once.
     */
    TextView mEditText;
    /**
     * A single progress dialog shown in onCreate. It is cancelled by every response handler except
     * the logout one, and by timerTask.
     */
    CustomProgress mDialog;
    /**
     * Copied from the Intent and shown in mPhoneNumber. The request builders read the number back
     * from mPhoneNumber's text rather than from this field.
     */
    String phone;
    /**
     * At most one pending timer is kept. Every action cancels the previous one before scheduling a
     * new timerTask 10000 ms ahead, so an older timeout cannot fire during a newer request.
     */
    Timer mTimer;
    String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists only from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_car_user);
        // Binding has to follow setContentView, because the binder's findRequiredView throws for
        // any id not yet in the view tree.
        ButterKnife.bind(this);
        mDialog = new CustomProgress(this);
        mTitle.setText("用车人");
        // getStringExtra returns null when the extra is missing. The phone shown here is later
        // sent as PHONE by every request.
        phone = getIntent().getStringExtra("phone");
        //昵称
        nickname = getIntent().getStringExtra("nickname");
        mNickName.setText(nickname);
        mPhoneNumber.setText(phone);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText("删除");
        // The dialog is shown before the timer and the request start, so the 10 second fallback
        // also covers a seeCaruser call that never answers.
        mDialog.show(this, "", true, null);
        // On a fresh activity mTimer is still null, so the null check only matters on paths that
        // restart the timer.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new timerTask(), 10000);
        // Loads the user's current permissions into the six checkboxes. Until the response arrives
        // they keep their layout defaults.
        seeCaruser();
    }

    /**
     * 返回
     */
    @OnClick(R.id.title_left)
     void titleleft() {
       finish();
    }

    /**
     * 成功
     */
    @OnClick(R.id.success)
    void success() {
        // The timeout is restarted before the save so that a timer from an earlier action cannot
        // cut this one short.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new timerTask(), 10000);
        // editPower reads the checkboxes at call time, so the states sent are the ones visible at
        // the tap.
        editPower();
    }

    /**
     * 每个选项
     */
    @OnClick(R.id.start_off)
    void test1() {
        // Any toggle click switches the save button to the shape background as a sign of unsaved
        // changes. editPower switches it back to text_car_user only after the server accepts the
        // save. test2 to test7 below do the same for the other toggles.
        mSuccess.setBackgroundResource(R.drawable.shape);
    }

    @OnClick(R.id.seatlockoff)
     void test2() {
        mSuccess.setBackgroundResource(R.drawable.shape);
    }

    @OnClick(R.id.electricoff)
     void test3() {
        mSuccess.setBackgroundResource(R.drawable.shape);
    }



    @OnClick(R.id.unlockoff)
     void test4() {
        mSuccess.setBackgroundResource(R.drawable.shape);
    }

    @OnClick(R.id.mlockaddress)
     void test6() {
        mSuccess.setBackgroundResource(R.drawable.shape);
    }

    @OnClick(R.id.seetrajectory)
     void test7() {
        mSuccess.setBackgroundResource(R.drawable.shape);
    }

    /**
     * 修改昵称接口参数
     */

    private RequestParams Contacts() {
        // Requires mEditText to be non-null. It is called only through getContacts, which runs
        // from the rename dialog's confirm button after Modifiednickname has set mEditText.
        // NICKNAME is sent untrimmed: " Li " goes out with its spaces, although the emptiness
        // check trimmed it.
        RequestParams par = new RequestParams();
        par.put("MEMBER_ID", MyApplication.memberId);
        par.put("IMEI", MyApplication.imei);
        par.put("SESSION_ID", MyApplication.sessionId);
        par.put("NICKNAME", mEditText.getText().toString());
        par.put("PHONE", mPhoneNumber.getText().toString());
        Log.e("测试接口参数：", " " + MyApplication.memberId + " " + MyApplication.imei);
        return par;
    }

    /**
     * 修改昵称接口
     */
    private void getContacts() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The nickname shown on screen was already replaced before this request. A failure or a
        // rejected result leaves the new name displayed.
        client.post(HttpUtil.url_editNick, Contacts(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        System.out.println("修改昵称" + content);
                        try {
                            // Cancelling before parsing ensures the progress dialog closes even
                            // when the body is not valid JSON and the catch is taken.
                            mDialog.cancel();
                            JSONObject obj = new JSONObject(content);
                            String result = obj.getString("result");
                            // Results "1" and any other value except "-1" both only toast the
                            // server's message. Only "-1" takes a different path.
                            if (result.equals("1")) {
                                ToastUtil.show(CarUserActivity.this, obj.getString("message"));
                            } else if (result.equals("-1")) {
                                // "-1" means the session is in use elsewhere. The dialog cannot be
                                // cancelled, so the only way out is the button, which logs out and
                                // stops JPush.
                                AlertDialog.Builder builder = new AlertDialog.Builder(CarUserActivity.this);
                                builder.setTitle("温馨提示");
                                builder.setMessage("您的账号已在别处登录，请重新登录");
                                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SetsessionId();
                                        JPushInterface.stopPush(CarUserActivity.this);
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            } else {
                                ToastUtil.show(CarUserActivity.this, obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Network failure: the dialog is closed here as well, since onSuccess
                        // never runs.
                        mDialog.cancel();
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.Modified_nickname)
    void Modifiednickname() {
        LayoutInflater factory = LayoutInflater.from(this);
        // Inflating with a null parent means layout parameters on the edit_text root are ignored.
        // A fresh view and a fresh mEditText are created on every call.
        View textEntryView = factory.inflate(R.layout.edit_text, null);
        mEditText = (TextView) textEntryView.findViewById(R.id.edit_text);
        MDDialog mdDialog = new MDDialog.Builder(this)
                .setTitle("修改昵称").setContentView(textEntryView)
                .setContentViewOperator(new MDDialog.ContentViewOperator() {

                    @Override
                    public void operate(View contentView) {

                    }
                })
                .setTitle("请输入")
                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {

                    @Override
                    public void onClick(View clickView, View contentView) {
                        // A name made only of spaces counts as empty. The dialog's own handling
                        // decides whether it stays open after this toast.
                        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                            ToastUtil.show(CarUserActivity.this, "昵称不能为空");
                        } else {
                            // The label changes before the server answers. Only the non-empty
                            // branch restarts the timer and posts.
                            mNickName.setText(mEditText.getText().toString());
                            if (mTimer != null) {
                                mTimer.cancel();
                            }
                            mTimer = new Timer();
                            mTimer.schedule(new timerTask(), 10000);
                            getContacts();
                        }


                    }
                })
                .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {

                    // The cancel button takes no action beyond whatever MDDialog does on its own.
                    @Override
                    public void onClick(View clickView, View contentView) {

                    }
                })
                .setWidthMaxDp(600)
                .create();

        mdDialog.show();
    }

    /**
     * 原车主把车主权限让给其他用户 权限验证接口参数
     */
    private RequestParams yield() {
        // Shared by getyield, delete and seeCaruser. All three identify the target user only by
        // PHONE, taken from mPhoneNumber's displayed text, next to the member's session fields.
        RequestParams par = new RequestParams();
        par.put("MEMBER_ID", MyApplication.memberId);
        par.put("IMEI", MyApplication.imei);
        par.put("SESSION_ID", MyApplication.sessionId);
        par.put("PHONE", mPhoneNumber.getText().toString());
        Log.e("测试接口参数：", " " + MyApplication.memberId + " " + MyApplication.imei);
        return par;
    }

    /**
     * 设为车主
     */
    private void getyield() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Sends the same parameters as delete and seeCaruser, only to url_yield.
        client.post(HttpUtil.url_yield, yield(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        System.out.println("原车主把车主权限让给其他用户接口" + content);
                        try {
                            mDialog.cancel();
                            JSONObject obj = new JSONObject(content);
                            String result = obj.getString("result");
                            if (result.equals("1")) {
                                ToastUtil.show(CarUserActivity.this, obj.getString("message"));
                                // After a successful hand-over the screen closes once the server's
                                // message is shown.
                                finish();
                            } else if (result.equals("-1")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CarUserActivity.this);
                                builder.setTitle("温馨提示");
                                builder.setMessage("您的账号已在别处登录，请重新登录");
                                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SetsessionId();
                                        JPushInterface.stopPush(CarUserActivity.this);
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            } else {
                                ToastUtil.show(CarUserActivity.this, obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        mDialog.cancel();
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 删除用车人
     */
    private void delete() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Uses the yield parameters against url_push. Any result other than "1", including "-1",
        // only toasts the message, so this path never triggers the forced logout.
        client.post(HttpUtil.url_push, yield(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        System.out.println("删除用车人" + content);
                        try {
                            mDialog.cancel();
                            JSONObject obj = new JSONObject(content);
                            String result = obj.getString("result");
                            if (result.equals("1")) {
                                ToastUtil.show(CarUserActivity.this, obj.getString("message"));
                                // On success the screen closes, because the deleted user no longer
                                // exists.
                                finish();
                            } else {
                                ToastUtil.show(CarUserActivity.this, obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        mDialog.cancel();
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.setCar)
     void setCar() {
        // Nothing is sent until the member confirms. The negative button only lets the AlertDialog
        // dismiss itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(CarUserActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否设为车主");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // The timer restarts only on confirmation, so a cancelled prompt leaves any
                // earlier timer untouched.
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 10000);
                getyield();
            }
        });
        builder.show();
    }

    @OnClick(R.id.title_right)
    void TitleRight() {
        // Same confirm-then-send pattern as setCar, ending in delete instead of getyield.
        AlertDialog.Builder builder = new AlertDialog.Builder(CarUserActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否删除该用户");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 10000);
                delete();
            }
        });
        builder.show();
    }

    /**
     * 查看用车人权限接口
     */
    private void seeCaruser() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Called from onCreate and again after each successful editPower, so the checkboxes always
        // show the server's stored state.
        client.post(HttpUtil.url_checkPower, yield(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        System.out.println("查看用车人权限接口" + content);
                        try {
                            mDialog.cancel();
                            JSONObject obj = new JSONObject(content);
                            String result = obj.getString("result");
                            if (result.equals("1")) {
                                // obj now refers to the nested pd object, which holds the
                                // permission flags as strings.
                                obj = obj.getJSONObject("pd");
                                String BOOT = obj.getString("BOOT");
                                String SEAT = obj.getString("SEAT");
                                String POWER = obj.getString("POWER");
                                String LOCATION = obj.getString("LOCATION");
                                String TRAIL = obj.getString("TRAIL");
                                String PROTECT = obj.getString("PROTECT");
                                // MUTE is read and discarded. Every getString here throws
                                // JSONException if its key is missing, and since all reads come
                                // before any setChecked, one missing key leaves all six checkboxes
                                // unchanged.
                                obj.getString("MUTE");
                                // Only the exact string "1" checks a box. "0", "" or "true"
                                // uncheck it. setChecked does not fire the click listener, so
                                // reloading does not mark the save button as changed.
                                if (BOOT.equals("1")) {
                                    mStartOff.setChecked(true);
                                } else {
                                    mStartOff.setChecked(false);
                                }
                                if (SEAT.equals("1")) {
                                    mSeatLockOff.setChecked(true);
                                } else {
                                    mSeatLockOff.setChecked(false);
                                }
                                if (POWER.equals("1")) {
                                    mElectricOff.setChecked(true);
                                } else {
                                    mElectricOff.setChecked(false);
                                }
                                if (LOCATION.equals("1")) {
                                    mLockaAdress.setChecked(true);
                                } else {
                                    mLockaAdress.setChecked(false);
                                }
                                if (TRAIL.equals("1")) {
                                    mSeetrajectory.setChecked(true);
                                } else {
                                    mSeetrajectory.setChecked(false);
                                }
                                // PROTECT is shown on the unlockoff checkbox, and LOCATION and
                                // TRAIL on mlockaddress and seetrajectory. This mapping must match
                                // the one in geteditPower.
                                if (PROTECT.equals("1")) {
                                    mUnlockOff.setChecked(true);
                                } else {
                                    mUnlockOff.setChecked(false);
                                }
                            } else if (result.equals("-1")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(CarUserActivity.this);
                                builder.setTitle("温馨提示");
                                builder.setMessage("您的账号已在别处登录，请重新登录");
                                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SetsessionId();
                                        JPushInterface.stopPush(CarUserActivity.this);
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        mDialog.cancel();
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 修改用车人权限接口参数
     */
    private RequestParams geteditPower() {
        // Each checkbox becomes "1" when checked and "0" otherwise. With only start_off and
        // seetrajectory checked, the request carries BOOT=1, TRAIL=1 and SEAT, POWER, PROTECT and
        // LOCATION all 0.
        RequestParams par = new RequestParams();
        par.put("MEMBER_ID", MyApplication.memberId);
        par.put("IMEI", MyApplication.imei);
        par.put("SESSION_ID", MyApplication.sessionId);
        par.put("PHONE", mPhoneNumber.getText().toString());
        if (mStartOff.isChecked()) {
            par.put("BOOT", "1");
        } else {
            par.put("BOOT", "0");
        }
        if (mSeatLockOff.isChecked()) {
            par.put("SEAT", "1");
        } else {
            par.put("SEAT", "0");
        }
        if (mElectricOff.isChecked()) {
            par.put("POWER", "1");
        } else {
            par.put("POWER", "0");
        }
        if (mUnlockOff.isChecked()) {
            par.put("PROTECT", "1");
        } else {
            par.put("PROTECT", "0");
        }
        // MUTE has no checkbox and is sent as "1" on every save.
        par.put("MUTE", "1");
        if (mLockaAdress.isChecked()) {
            par.put("LOCATION", "1");
        } else {
            par.put("LOCATION", "0");
        }
        if (mSeetrajectory.isChecked()) {
            par.put("TRAIL", "1");
        } else {
            par.put("TRAIL", "0");
        }
        Log.e("测试接口参数：", " " + MyApplication.memberId + " " + MyApplication.imei + "  " + mPhoneNumber.getText().toString());
        return par;
    }

    /**
     * 修改用车人权限接口
     */
    private void editPower() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The parameters are built when the post is made, capturing the checkbox states at that
        // moment.
        client.post(HttpUtil.url_editPower, geteditPower(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        System.out.println("修改用车人权限接口" + content);
                        try {
                            mDialog.cancel();
                            JSONObject obj = new JSONObject(content);
                            String result = obj.getString("result");
                            if (result.equals("1")) {
                                ToastUtil.show(CarUserActivity.this, obj.getString("message"));
                                // Reloading after success lets the server's stored values
                                // overwrite the local toggles. The background reset then clears
                                // the unsaved-changes marker.
                                seeCaruser();
                                mSuccess.setBackgroundResource(R.drawable.text_car_user);
                            } else {
                                ToastUtil.show(CarUserActivity.this, obj.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        mDialog.cancel();
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 退出登录接口参数
     */
    private RequestParams getsessionId() {
        // Logout needs only the member id, with no session or device fields.
        RequestParams par = new RequestParams();
        par.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return par;
    }

    /**
     * 退出登录接口，成功后清除本地登录信息并回到登录页
     */
    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Reached from the "-1" dialogs. Unlike the other requests it does not touch mDialog.
        client.post(HttpUtil.url_editSession, getsessionId(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.i("", "测试接口111:" + content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            String result = obj.getString("result");
                            if (result.equals("1")) {
                                Intent pushIntent = new Intent(CarUserActivity.this, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK removes the existing back
                                // stack, so the login screen becomes the only activity.
                                pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(pushIntent);
                                finish();
                                // The stored memberId, sessionId and imei are overwritten with
                                // empty strings after the login screen is started. The static
                                // MyApplication fields are not changed here.
                                SharePerferenceUtils.getIns().putString("memberId", "");
                                SharePerferenceUtils.getIns().putString("sessionId", "");
                                SharePerferenceUtils.getIns().putString("imei", "");
                                ToastUtil.show(CarUserActivity.this, "退出成功");
                            } else {
                                ToastUtil.show(CarUserActivity.this, "退出失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Runs once on the Timer's own thread 10 seconds after scheduling. It closes the progress
     * dialog if no response has done so yet, and it is harmless when the dialog is already gone.
     */
    class timerTask extends TimerTask {
        @Override
        public void run() {
            mDialog.cancel();
        }
    }
}
