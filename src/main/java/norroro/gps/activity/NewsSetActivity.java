/*
 * Shows a message-settings screen of toggle buttons. Shake, voice prompt, speeding and
 * power-failure toggles are only stored locally in SharePerferenceUtils under fixed keys. The
 * phone-notification and automatic-fortification toggles are sent to the server instead, and only
 * when MyApplication.chezhu is true. When chezhu is false, a dialog restores those two toggles
 * from their cached preferences. On creation the phone-notification state is fetched from the
 * server and cached, so that restore has a value to read.
 */
package norroro.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSetActivity extends BaseActivity {





    @Bind(R.id.shake_ToggleButton_setting)
    ToggleButton mShakeToggleButtonSetting;
    @Bind(R.id.voice_prompt)
    ToggleButton mVoicePrompt;
    @Bind(R.id.Speeding)
    ToggleButton mSpeeding;
    @Bind(R.id.Powerfailure)
    ToggleButton mPowerfailure;
    @Bind(R.id.phone_notification)
    ToggleButton mPhonenotification;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.automatic_fortification_relative)
    RelativeLayout mAutomaticfortificationrelative;
    @Bind(R.id.automatic_fortification)
    ToggleButton mAutomaticfortification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the normal status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            /**
             * 状态栏的处理
             */
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        }
        setContentView(R.layout.activity_newsset);
        // Binding has to follow setContentView because ButterKnife looks the views up in the
        // inflated content. mTitle, initView and the async callbacks all dereference the bound
        // fields.
        ButterKnife.bind(this);
        mTitle.setText("消息设置");

        initView();
        // The request is asynchronous. Until its response arrives, the phone-notification toggle
        // shows the layout's default state, since initView does not set it.
        setgetState();
    }

    void initView() {
        // Every local key defaults to true, so on a first visit with nothing stored each of these
        // toggles appears checked.
        boolean mShakeToggle = SharePerferenceUtils.getIns().getBoolean("mShakeToggleButtonSetting", true);
        if (mShakeToggle) {
            mShakeToggleButtonSetting.setChecked(true);
        } else {
            mShakeToggleButtonSetting.setChecked(false);
        }

        boolean voice_prompt = SharePerferenceUtils.getIns().getBoolean("voice_prompt", true);

        if (voice_prompt) {
            mVoicePrompt.setChecked(true);
        } else {
            mVoicePrompt.setChecked(false);
        }

        boolean speed = SharePerferenceUtils.getIns().getBoolean("Speeding", true);

        if (speed) {
            mSpeeding.setChecked(true);
        } else {
            mSpeeding.setChecked(false);
        }

        boolean Powerfailure = SharePerferenceUtils.getIns().getBoolean("Powerfailure", true);

        if (Powerfailure) {
            mPowerfailure.setChecked(true);
        } else {
            mPowerfailure.setChecked(false);
        }

        // The automatic-fortification row is hidden when mgprsConnect is true and shown otherwise.
        if(MyApplication.mgprsConnect)
             mAutomaticfortificationrelative.setVisibility(View.GONE);
        else
             mAutomaticfortificationrelative.setVisibility(View.VISIBLE);

        // The in-memory flag is copied into the preference so that the non-owner dialog in
        // automatic_fortification can restore the toggle from it.
        if(MyApplication.automaticProtect) {
            mAutomaticfortification.setChecked(true);
            SharePerferenceUtils.getIns().putBoolean("automatic_fortification", true);
        }
        else {
            mAutomaticfortification.setChecked(false);
            SharePerferenceUtils.getIns().putBoolean("automatic_fortification", false);
        }


    }

    @OnClick(R.id.automatic_fortification)
    void automatic_fortification(){

        // A ToggleButton flips its checked state before the click handler runs, so isChecked() is
        // already the new state. Checked sends "0001" and unchecked sends "0000".
        if(MyApplication.chezhu) {
            if (mAutomaticfortification.isChecked()) {
                setInstructMain("0001");
            } else {

                setInstructMain("0000");
            }
        }else{
            // Non-owners get a dialog that cannot be dismissed by back or an outside tap. Only its
            // button closes it, and that button undoes the flip the user just made.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("您不是该车车主，不具备该权限");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The key is always written by initView, so the true default is not normally
                    // used.
                    mAutomaticfortification.setChecked(SharePerferenceUtils.getIns().getBoolean("automatic_fortification", true));
                }
            });
            builder.setCancelable(false);
            builder.show();

        }

    }


    @OnClick(R.id.shake_ToggleButton_setting)
    void shake_ToggleButton_setting() {
        // Stores the post-click state. The same key is read back in initView on the next visit.
        if (mShakeToggleButtonSetting.isChecked()) {
            SharePerferenceUtils.getIns().putBoolean("mShakeToggleButtonSetting", true);
        } else {
            SharePerferenceUtils.getIns().putBoolean("mShakeToggleButtonSetting", false);
        }
    }

    @OnClick(R.id.Speeding)
    void mSpeeding() {
        if (mSpeeding.isChecked()) {
            SharePerferenceUtils.getIns().putBoolean("Speeding", true);
        } else {
            SharePerferenceUtils.getIns().putBoolean("Speeding", false);
        }
    }

    @OnClick(R.id.Powerfailure)
    void Powerfailure() {
        if (mPowerfailure.isChecked()) {
            SharePerferenceUtils.getIns().putBoolean("Powerfailure", true);
        } else {
            SharePerferenceUtils.getIns().putBoolean("Powerfailure", false);
        }
    }

    @OnClick(R.id.voice_prompt)
    void voice_prompt() {
        if (mVoicePrompt.isChecked()) {
            SharePerferenceUtils.getIns().putBoolean("voice_prompt", true);
        } else {
            SharePerferenceUtils.getIns().putBoolean("voice_prompt", false);
        }
    }
    @OnClick(R.id.phone_notification)
    void phone_notification() {
        // Uses the same owner gate as automatic_fortification. The server request carries "1" for
        // checked and "0" for unchecked.
        if(MyApplication.chezhu) {
            if (mPhonenotification.isChecked()) {
                getPhone("1");
            } else {
                getPhone("0");
            }
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("您不是该车车主，不具备该权限");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The restore value comes from the "phone_notification" preference that
                    // setgetState caches. If that request has never succeeded, nothing is stored
                    // and the toggle falls back to checked.
                    mPhonenotification.setChecked(SharePerferenceUtils.getIns().getBoolean("phone_notification", true));
                }
            });
            builder.setCancelable(false);
            builder.show();

        }
    }

    /**
     * Builds the form body for the phone-notification change: the member id plus OPEN_STATE.
     */
    private RequestParams phone(String state) {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("OPEN_STATE", state);
        Log.i("SettingActivity：", " 电话报警" + MyApplication.memberId + " " + state);

        return params;
    }

    private void getPhone(String state) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The server's message is shown whatever the result value is. The toggle keeps the user's
        // new state, and the cached preference is not updated here.
        client.post(HttpUtil.url_edi, phone(state), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("SettingActivity", "电话报警:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("result").equals("1")) {

                        ToastUtil.show(NewsSetActivity.this, jsonObject.getString("message"));
                    } else {

                        ToastUtil.show(NewsSetActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing "result" or "message" key is only logged, and
                    // the user sees no toast.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // On network failure the toggle is not reverted, so it may show a state the server
                // never received.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * The status query sends only MEMBER_ID.
     */
    private RequestParams getState() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.i("SettingActivity：", " 电话报警" + MyApplication.memberId + " ");

        return params;
    }

    private void setgetState() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getBaseState, getState(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("SettingActivity", "电话报警:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // With result "1", OPEN_STATE "1" checks the toggle and caches true. Any other
                    // OPEN_STATE value unchecks it and caches false.
                    if (jsonObject.getString("result").equals("1")) {

                        if (jsonObject.getString("OPEN_STATE").equals("1")) {

                            mPhonenotification.setChecked(true);
                            SharePerferenceUtils.getIns().putBoolean("phone_notification", true);
                        } else {

                            mPhonenotification.setChecked(false);
                            SharePerferenceUtils.getIns().putBoolean("phone_notification", false);
                        }
                    } else {

                        // When result is not "1", the server's message is shown and the toggle and
                        // cache are left unchanged.
                        ToastUtil.show(NewsSetActivity.this, jsonObject.getString("message"));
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

    @OnClick(R.id.title_left)
    void left() {
        // Closing this activity returns to whatever started it. Any pending request callbacks
        // still run afterwards and touch the fields.
        finish();
    }


    /**
     * Builds the command request: member id, IMEI, session id, the fixed "start" value and the
     * instruct code chosen by automatic_fortification. All are passed through as given.
     */
    public RequestParams getInstructMain(String instruct) {

        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("start", "TRVBP11");
        params.put("sessionId", MyApplication.sessionId);
        params.put("instruct", instruct);
        System.out.println("自动设防 " + MyApplication.imei + "  " + MyApplication.memberId + "  " + instruct );

        return params;
    }

    /**
     * Posts the command without changing MyApplication.automaticProtect or the cached preference.
     * The toggle therefore shows the user's choice, and initView resets it from automaticProtect
     * on the next visit.
     */
    void setInstructMain(String instruct) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_instructMain, getInstructMain(instruct), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("自动设防:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if(jsonObject.getString("result").equals("1")){
                        // A result of "1" shows a fixed notice asking the user to wait two minutes
                        // and not to repeat the command. Any other result shows the server's
                        // message.
                        Toast.makeText(NewsSetActivity.this, "指令发送成功，数据存在延迟，请在2分钟之后查看，请勿多次操作", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(NewsSetActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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




}
