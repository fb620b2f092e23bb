/*
 * Runs a settings screen of toggle buttons. The shake, voice prompt, speeding and power failure
 * toggles are plain local preferences: initView reads them, and each click writes the new state
 * back under the same key. The automatic fortification and phone notification toggles go to the
 * server, and only when MyApplication.chezhu is true. Otherwise a dialog resets the toggle from
 * the state cached under its preference key. initView ends by fetching the phone notification
 * state from the server, and that response is the only place the "phone_notification" key is
 * written. This is the value the reset dialog later restores.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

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
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.automatic_fortification_relative)
    RelativeLayout mAutomaticfortificationrelative;
    @Bind(R.id.automatic_fortification)
    ToggleButton mAutomaticfortification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_newsset);
        // Binding must run before mTitle or initView touch the fields, which are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        mTitle.setText("消息设置");
        initView();
    }

    void initView() {
        // Every key defaults to true when absent, so on first launch all four local toggles show
        // as on.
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
        boolean Speeding = SharePerferenceUtils.getIns().getBoolean("Speeding", true);
        if (Speeding) {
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

        // The automatic fortification row is hidden whenever MyApplication.mgprsConnect is true,
        // and shown otherwise.
        if (MyApplication.mgprsConnect) {
            mAutomaticfortificationrelative.setVisibility(View.GONE);
        } else {
            mAutomaticfortificationrelative.setVisibility(View.VISIBLE);
        }

        // The in-memory flag overwrites the cached preference on each screen open. A later
        // non-permitted tap is reset to this value.
        if (MyApplication.automaticProtect) {
            mAutomaticfortification.setChecked(true);
            SharePerferenceUtils.getIns().putBoolean("automatic_fortification", true);
        } else {
            mAutomaticfortification.setChecked(false);
            SharePerferenceUtils.getIns().putBoolean("automatic_fortification", false);
        }
        // The request is asynchronous. The phone notification toggle keeps its layout default
        // until the response arrives, and keeps it entirely if the request fails.
        setgetState();
    }

    //自动设防
    @OnClick(R.id.automatic_fortification)
    void automatic_fortification() {
        // By the time the click handler runs, the ToggleButton has already flipped its own checked
        // state. So isChecked gives the requested new state: a toggle that was off, once tapped,
        // reads true and sends "0001".
        if (MyApplication.chezhu) {
            if (mAutomaticfortification.isChecked()) {
                setInstructMain("0001");
            } else {
                setInstructMain("0000");
            }
        } else {
            // The toggle has already flipped on tap, so the dialog's button is what puts it back.
            AlertDialog.Builder builder = new AlertDialog.Builder(NewsSetActivity.this);
            builder.setTitle("温馨提示");
            builder.setMessage("您不是该车车主，不具备该权限");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Falls back to true if initView has never stored this key.
                    boolean automatic_fortification = SharePerferenceUtils.getIns().getBoolean("automatic_fortification",true);
                    mAutomaticfortification.setChecked(automatic_fortification);
                }
            });
            // Non-cancelable, so back or an outside tap cannot dismiss the dialog without running
            // the reset listener.
            builder.setCancelable(false);
            builder.show();
        }
    }

    //摇一摇
    @OnClick(R.id.shake_ToggleButton_setting)
    void shake_ToggleButton_setting() {
        // The toggle has already changed when this runs, so its current state is stored as is. The
        // same pattern holds for the other three local toggles.
        if (mShakeToggleButtonSetting.isChecked()) {
            SharePerferenceUtils.getIns().putBoolean("mShakeToggleButtonSetting", true);
        } else {
            SharePerferenceUtils.getIns().putBoolean("mShakeToggleButtonSetting", false);
        }
    }

    //超速提醒
    @OnClick(R.id.Speeding)
    void mSpeeding() {
        if (mSpeeding.isChecked()) {
            SharePerferenceUtils.getIns().putBoolean("Speeding", true);
        } else {
            SharePerferenceUtils.getIns().putBoolean("Speeding", false);
        }
    }

    //断电提醒
    @OnClick(R.id.Powerfailure)
    void Powerfailure() {
        if (mPowerfailure.isChecked()) {
            SharePerferenceUtils.getIns().putBoolean("Powerfailure", true);
        } else {
            SharePerferenceUtils.getIns().putBoolean("Powerfailure", false);
        }
    }

    //消息语音提示
    @OnClick(R.id.voice_prompt)
    void voice_prompt() {
        if (mVoicePrompt.isChecked()) {
            SharePerferenceUtils.getIns().putBoolean("voice_prompt", true);
        } else {
            SharePerferenceUtils.getIns().putBoolean("voice_prompt", false);
        }
    }

    //电话报警
    @OnClick(R.id.phone_notification)
    void phone_notification() {
        if (MyApplication.chezhu) {
            if (mPhonenotification.isChecked()) {
                // On is sent as OPEN_STATE "1" and off as "0".
                getPhone("1");
            } else {
                getPhone("0");
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(NewsSetActivity.this);
            builder.setTitle("温馨提示");
            builder.setMessage("您不是该车车主，不具备该权限");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // This key is written only by setgetState's response, so before that response
                    // arrives the reset falls back to true.
                    boolean phone_notification = SharePerferenceUtils.getIns().getBoolean("phone_notification",true);
                    mPhonenotification.setChecked(phone_notification);
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Builds the form body for the phone notification change: the member id and the requested open
     * state.
     */
    private RequestParams phone(String state) {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("OPEN_STATE", state);
        Log.i("SettingActivity：", " 电话报警" + MyApplication.memberId + " " + state);
        return params;
    }

    /**
     * Posts the change to HttpUtil.url_edi. Neither callback touches the toggle or the cached
     * "phone_notification" key, so the toggle keeps the position the user tapped whatever the
     * server replies.
     */
    private void getPhone(final String state) {
        AsyncHttpClient client = new AsyncHttpClient();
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
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(NewsSetActivity.this.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The state query sends only the member id.
     */
    private RequestParams getState() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.i("SettingActivity：", " 电话报警" + MyApplication.memberId + " ");
        return params;
    }

    /**
     * Posts to HttpUtil.url_getBaseState and mirrors the returned OPEN_STATE into both the toggle
     * and the "phone_notification" preference.
     */
    private void setgetState() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getBaseState, getState(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("SettingActivity", "电话报警:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // For example, {"result":"1","OPEN_STATE":"1"} checks the toggle and caches
                    // true. Any other OPEN_STATE value unchecks it and caches false.
                    if (jsonObject.getString("result").equals("1")) {
                        if (jsonObject.getString("OPEN_STATE").equals("1")) {
                            mPhonenotification.setChecked(true);
                            SharePerferenceUtils.getIns().putBoolean("phone_notification", true);
                        } else {
                            mPhonenotification.setChecked(false);
                            SharePerferenceUtils.getIns().putBoolean("phone_notification", false);
                        }
                    } else {
                        // If result is not "1", the server message is shown and both the toggle
                        // and the cache are left as they were.
                        ToastUtil.show(NewsSetActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // On a network failure the toggle and cache are unchanged, and only a toast is
                // shown.
                Toast.makeText(NewsSetActivity.this.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //返回键
    @OnClick(R.id.title_left)
    void left() {
        // Closes this screen and returns to the previous activity in the back stack.
        finish();
    }

    //设置指令
    public RequestParams getInstructMain(String instruct) {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("start", "TRVBP11");
        params.put("sessionId", MyApplication.sessionId);
        params.put("instruct", instruct);
        System.out.println("自动设防 " + MyApplication.imei + "  " + MyApplication.memberId + "  " + instruct);
        return params;
    }

    //设置指令
    void setInstructMain(String instruct) {
        // Posts to HttpUtil.url_instructMain. A reply with result "1" only shows a toast saying
        // the command was sent and the data updates later. Nothing here changes the toggle or the
        // "automatic_fortification" preference.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_instructMain, getInstructMain(instruct), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("自动设防:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("result").equals("1")) {
                        Toast.makeText(NewsSetActivity.this, "指令发送成功，数据存在延迟，请在2分钟之后查看，请勿多次操作", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewsSetActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(NewsSetActivity.this.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
