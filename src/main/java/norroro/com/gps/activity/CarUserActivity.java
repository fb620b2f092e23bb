/*
 * Shows one vehicle user, identified by the phone number passed in the intent. From here the owner
 * can read and change that user's six permissions, rename them, delete them, or hand over
 * ownership. Each request posts form parameters built from MyApplication's member id, IMEI and
 * session id plus the phone shown in mPhoneNumber. It then parses a JSON reply whose result field
 * is "1" on success; several handlers treat "-1" as a session taken elsewhere and lead through
 * SetsessionId back to login. A progress dialog shown on entry is closed by each reply or by a
 * ten-second Timer, which each network action restarts.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.MDDialog;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CarUserActivity extends BaseActivity {
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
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
     * phone and nickname keep the intent extras as received. Every request reads the phone back
     * from mPhoneNumber instead of from this field.
     */
    String phone;
    String nickname;
    /**
     * Assigned only when the rename dialog is built. Contacts reads it, so getContacts must not
     * run before Modifiednickname has created the dialog.
     */
    TextView mEditText;
    CustomProgress mDialog;
    //启用计时器来判断是否后台返回数据
    Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and later the status bar is made translucent, so the layout can draw beneath
        // it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_car_user);
        // This must follow setContentView, because binding looks up views in the inflated layout.
        // Every field used in the lines below is filled here.
        ButterKnife.bind(this);
        mDialog = new CustomProgress(this);
        mTitle.setText("用车人");
        phone = getIntent().getStringExtra("phone");
        nickname = getIntent().getStringExtra("nickname");
        mNickName.setText(nickname);
        mPhoneNumber.setText(phone);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText("删除");
        // The dialog opened here is closed by the checkPower reply or by the timer after 10000 ms,
        // whichever comes first. Later actions restart the timer but do not show the dialog again.
        mDialog.show(this, "", true, null);
        // Any pending timer is cancelled before a new one is created, so at most one timeout is
        // outstanding. The same cancel-then-schedule pair is repeated before each later request.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new timerTask(), 10000);
        seeCaruser();
    }

    @OnClick(R.id.title_left)
    void titleleft() {
        finish();
    }

    //    设置完成按钮
    @OnClick(R.id.success)
    void success() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new timerTask(), 10000);
        editPower();
    }

    /**
     * Toggling any permission box only gives the success button the shape background, marking
     * unsaved changes. Nothing is sent until success is pressed, and a successful save in
     * editPower restores the text_car_user background.
     */
    @OnClick(R.id.start_off)
    void test1() {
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
     * Builds the rename request. The new nickname comes from the dialog's edit field, and the user
     * it applies to is identified by the phone in mPhoneNumber.
     */
    private RequestParams Contacts() {
        RequestParams mParams = new RequestParams();
        mParams.put("MEMBER_ID", MyApplication.memberId);
        mParams.put("IMEI", MyApplication.imei);
        mParams.put("SESSION_ID", MyApplication.sessionId);
        mParams.put("NICKNAME", mEditText.getText().toString());
        mParams.put("PHONE", mPhoneNumber.getText().toString());
        Log.e("测试接口参数：", " " + MyApplication.memberId + " " + MyApplication.imei);
        return mParams;
    }

    //修改昵称
    private void getContacts() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // Posts to url_editNick. Result -1 opens a notice that cannot be cancelled and whose only
        // button clears the session and stops JPush; every other result only shows the server's
        // message.
        httpClient.post(HttpUtil.url_editNick, Contacts(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("修改昵称" + s);
                try {
                    // The dialog is cancelled before parsing, so it closes even when the reply is
                    // not valid JSON and the catch below only prints the trace.
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        ToastUtil.show(CarUserActivity.this, jsonObject.getString("message"));
                    } else if(result.equals("-1")) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(CarUserActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                                JPushInterface.stopPush(CarUserActivity.this);
                            }
                        });
                        // Not cancelable, so the user can only leave through the button that
                        // starts the logout.
                        builder.setCancelable(false);

                        builder.show();
                    }else{
                        ToastUtil.show(CarUserActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                // Transport failures land here. The progress dialog is closed and a fixed message
                // asks the user to check the network.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //     修改昵称操作
    @OnClick(R.id.Modified_nickname)
    void Modifiednickname() {
        // The edit layout is inflated fresh each time, so mEditText points at the newest dialog's
        // field when its confirm button reads it.
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.edit_text, null);
        mEditText = (TextView) textEntryView.findViewById(R.id.edit_text);
        new MDDialog.Builder(CarUserActivity.this)
                .setTitle("修改昵称")
                .setContentView(textEntryView)
                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                    @Override
                    public void operate(View contentView) {

                    }
                })
                .setTitle("请输入")
                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                    @Override
                    public void onClick(View clickedView, View contentView) {
                        // Blank or whitespace-only input is refused with a message. Otherwise the
                        // untrimmed text is shown at once and then sent.
                        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                            ToastUtil.show(CarUserActivity.this, "昵称不能为空");
                        } else {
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
                    @Override
                    public void onClick(View clickedView, View contentView) {

                    }
                })
                .setWidthMaxDp(600)
                .create()
                .show();
    }

    /**
     * Shared by getyield, delete and seeCaruser. It identifies the target user only by the phone
     * shown in mPhoneNumber, which onCreate fills from the intent extra.
     */
    private RequestParams getPhoneParams() {
        RequestParams mParams = new RequestParams();
        mParams.put("MEMBER_ID", MyApplication.memberId);
        mParams.put("IMEI", MyApplication.imei);
        mParams.put("SESSION_ID", MyApplication.sessionId);
        mParams.put("PHONE", mPhoneNumber.getText().toString());
        Log.e("测试接口参数：", " " + MyApplication.memberId + " " + MyApplication.imei);
        return mParams;
    }

    //原车主把车主权限让给其他用户
    private void getyield() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // Posts the handover to url_yield. On result 1 the message is shown and the screen
        // finishes; -1 takes the same logout path as the rename, and other codes only show the
        // message.
        httpClient.post(HttpUtil.url_yield, getPhoneParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("原车主把车主权限让给其他用户接口" + s);
                try {
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        ToastUtil.show(CarUserActivity.this, jsonObject.getString("message"));
                        finish();
                    } else if(result.equals("-1")) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(CarUserActivity.this);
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
                    }else{
                        ToastUtil.show(CarUserActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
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

    //    删除操作
    private void delete() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // Deletes through url_push with the same phone parameters. Only result 1 counts as success
        // and finishes the screen; any other code, -1 included, just shows the server's message.
        httpClient.post(HttpUtil.url_push, getPhoneParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("删除用车人" + s);
                try {
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        ToastUtil.show(CarUserActivity.this, jsonObject.getString("message"));
                        finish();

                    } else {
                        ToastUtil.show(CarUserActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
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

    //    设该用车人为车主
    @OnClick(R.id.setCar)
    void setCar() {
        // Confirmation comes first. The request and its timeout start only from the positive
        // button, and the negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 10000);
                getyield();
            }
        });
        builder.show();
    }

    @OnClick(R.id.title_right)
    void TitleRight() {
        // Same confirm-first flow as setCar: only the positive button restarts the timer and calls
        // delete.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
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

//    查看设置内容
    private void seeCaruser() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // Reads this user's saved permissions from url_checkPower. Each flag in the pd object is
        // compared with the string 1: a match ticks the box and any other value clears it.
        httpClient.post(HttpUtil.url_checkPower, getPhoneParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("查看用车人权限接口" + s);
                try {
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        // getString throws if any flag is missing, which skips every setChecked
                        // call below. For example, pd with BOOT 1 and SEAT 0 checks mStartOff and
                        // clears mSeatLockOff.
                        JSONObject object = jsonObject.getJSONObject("pd");
                        String BOOT = object.getString("BOOT");
                        String SEAT = object.getString("SEAT");
                        String POWER = object.getString("POWER");
                        String LOCATION = object.getString("LOCATION");
                        String TRAIL = object.getString("TRAIL");
                        String PROTECT = object.getString("PROTECT");
                        object.getString("MUTE");
                        if(BOOT.equals("1")){
                            mStartOff.setChecked(true);
                        }else{
                            mStartOff.setChecked(false);
                        }
                        if(SEAT.equals("1")){
                            mSeatLockOff.setChecked(true);
                        }else{
                            mSeatLockOff.setChecked(false);
                        }
                        if(POWER.equals("1")){
                            mElectricOff.setChecked(true);
                        }else{
                            mElectricOff.setChecked(false);
                        }
                        if(LOCATION.equals("1")){
                            mLockaAdress.setChecked(true);
                        }else{
                            mLockaAdress.setChecked(false);
                        }
                        if(TRAIL.equals("1")){
                            mSeetrajectory.setChecked(true);
                        }else{
                            mSeetrajectory.setChecked(false);
                        }
                        // PROTECT drives mUnlockOff. In the same way LOCATION drives mLockaAdress
                        // and TRAIL drives mSeetrajectory, and geteditPower must keep this same
                        // pairing.
                        if(PROTECT.equals("1")){
                            mUnlockOff.setChecked(true);
                        }else{
                            mUnlockOff.setChecked(false);
                        }
                    } else if(result.equals("-1")) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(CarUserActivity.this);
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
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends each of the six flags as 1 when its box is ticked and 0 otherwise, using the same
     * pairing as seeCaruser. MUTE is always sent as 1.
     */
    private RequestParams geteditPower() {
        RequestParams mParams = new RequestParams();
        mParams.put("MEMBER_ID", MyApplication.memberId);
        mParams.put("IMEI", MyApplication.imei);
        mParams.put("SESSION_ID", MyApplication.sessionId);
        mParams.put("PHONE", mPhoneNumber.getText().toString());
        if (mStartOff.isChecked()) {
            mParams.put("BOOT", "1");
        } else {
            mParams.put("BOOT", "0");
        }
        if (mSeatLockOff.isChecked()) {
            mParams.put("SEAT", "1");
        } else {
            mParams.put("SEAT", "0");
        }
        if (mElectricOff.isChecked()) {
            mParams.put("POWER", "1");
        } else {
            mParams.put("POWER", "0");
        }
        if (mUnlockOff.isChecked()) {
            mParams.put("PROTECT", "1");
        } else {
            mParams.put("PROTECT", "0");
        }
        mParams.put("MUTE", "1");
        if (mLockaAdress.isChecked()) {
            mParams.put("LOCATION", "1");
        } else {
            mParams.put("LOCATION", "0");
        }
        if (mSeetrajectory.isChecked()) {
            mParams.put("TRAIL", "1");
        } else {
            mParams.put("TRAIL", "0");
        }

        Log.e("测试接口参数：", " " + MyApplication.memberId + " "
                + MyApplication.imei + "  "
                + mPhoneNumber.getText().toString());
        return mParams;
    }

    //    修改各项设置权限
    private void editPower() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // After a successful save, seeCaruser runs again so the boxes show what the server stored,
        // and the success button gets back its normal background.
        httpClient.post(HttpUtil.url_editPower, geteditPower(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("修改用车人权限接口" + s);
                try {
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        ToastUtil.show(CarUserActivity.this, jsonObject.getString("message"));
                        seeCaruser();
                        mSuccess.setBackgroundResource(R.drawable.text_car_user);
                    } else {
                        ToastUtil.show(CarUserActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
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

    /**
     * Only the member id is sent here, unlike the other requests, which also carry the IMEI and
     * session id.
     */
    private RequestParams getsessionId() {
        RequestParams mParams = new RequestParams();
        mParams.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return mParams;
    }

    //    调用服务器清除sessionid的接口
    private void SetsessionId() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        // Reached from the -1 notices. On result 1 it opens LoginActivity, finishes this screen
        // and blanks the stored member id, session id and IMEI. Any other result only reports that
        // the logout failed and leaves the user on this screen.
        httpClient.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("", "测试接口111:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        Intent intent = new Intent(CarUserActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so
                        // Back cannot return to screens from the logged-out session.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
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
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Unlike the other handlers this one cancels no dialog, and the user stays on this
                // screen.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Timeout for the progress dialog. run executes on the Timer's own thread 10000 ms after
     * scheduling and cancels mDialog whether or not a reply arrived. If the reply came first, the
     * dialog is already closed.
     */
    class timerTask extends TimerTask {
        @Override
        public void run() {
            mDialog.cancel();
        }
    }

}
