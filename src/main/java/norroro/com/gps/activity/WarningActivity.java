/*
 * Shows a full-screen page for one pushed alarm, loops an alert sound, and coordinates with other
 * open alarm pages through broadcasts. onCreate reads the warning JSON from the intent, starts the
 * sound if the shake setting allows it, and picks the text and icon from keywords in the NAME
 * extra. The ignore button broadcasts this page's alarm type so that every page of that type
 * closes. The close icon, after confirmation, broadcasts a close-all. The details button marks the
 * warning read on the server before opening the map, and screen, dialog and key events stop a
 * static MediaPlayer shared by every instance.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.MusicPlayer;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WarningActivity extends BaseActivity {
    @Bind(R.id.message)
    TextView mMessage;
    @Bind(R.id.image_warning)
    ImageView mImageWarning;
    @Bind(R.id.situation)
    TextView mSituation;

    /**
     * Raw JSON string from the "warningId" extra; onCreate parses url, warningId and imei out of
     * it.
     */
    String warningId;//推送消息
    //网址
    String MyUrl;
    /**
     * Alarm description from the "NAME" extra; it is shown as the situation text and searched for
     * keywords, so a missing extra makes onCreate throw at the first indexOf.
     */
    String NAME;
    //设备的IMEI
    String imei;
    //四个界面对应的位置
    String position;
    private MusicPlayer musicPlayer = null;
    /**
     * Static, so one player is shared by every WarningActivity instance, and a new page's
     * nostopplay stops and releases whatever an earlier page was playing.
     */
    private static MediaPlayer mMediaPlayer = null;
    /**
     * Alarm type keyword chosen in onCreate; ignore broadcasts it and the receiver compares
     * against it, and it stays null when no keyword matches.
     */
    String name_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_warning);
        ButterKnife.bind(this);
        // Registered before any click can broadcast, so this page also receives its own WARNING
        // and WARNING_ALL broadcasts and closes itself through the receiver; onDestroy unregisters
        // it.
        registerReceiver(mReceiver, makeFilter());
        musicPlayer = MusicPlayer.getInstance(mContext);
        NAME = this.getIntent().getStringExtra("NAME");
        warningId = this.getIntent().getStringExtra("warningId");
        System.out.println("推送的消息3" + warningId);
        // optString yields an empty string for a missing key while getString throws, so a warning
        // without imei leaves imei null and the exception is only printed; url and position are
        // already set by then.
        try {
            JSONObject jsonObject = new JSONObject(warningId);
            MyUrl = jsonObject.optString("url");
            position = jsonObject.optString("warningId");
            imei = jsonObject.getString("imei");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults to true, so the alert sound plays unless the setting was saved as false.
        boolean mShakeToggle = SharePerferenceUtils.getIns().getBoolean("mShakeToggleButtonSetting", true);
        if (mShakeToggle) {
            nostopplay(R.raw.push_warning);
        }

        // The first three keywords are exclusive, but the 电门 check is a separate if; a name
        // containing both 震动 and 电门 therefore ends up with the switch alarm's text, icon and
        // name_state.
        if (NAME.indexOf("震动") > -1) {
            mMessage.setText("震动报警");
            mSituation.setText(NAME);
            mImageWarning.setImageResource(R.mipmap.warning_shock);
            name_state = "震动";
        } else if (NAME.indexOf("断电") > -1) {
            mMessage.setText("断电报警");
            mSituation.setText(NAME);
            name_state = "断电";
            mImageWarning.setImageResource(R.mipmap.battery_pull_out);
        } else if (NAME.indexOf("超速") > -1) {
            mMessage.setText("超速报警");
            mSituation.setText(NAME);
            name_state = "超速";
            mImageWarning.setImageResource(R.mipmap.speed_alarm);
        }
        if (NAME.indexOf("电门") > -1) {
            mMessage.setText("强开电门");
            mSituation.setText(NAME);
            name_state = "电门";
            mImageWarning.setImageResource(R.mipmap.open_the_switch_red);
        }

    }

    private IntentFilter makeFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(WARNING);
        intentFilter.addAction(WARNING_ALL);
        return intentFilter;
    }

    /**
     * Broadcasts WARNING carrying name_state; every registered alarm page whose name_state equals
     * it, this one included, stops the shared player and finishes.
     */
    @OnClick(R.id.ignore)
    void ignore() {
        /**
         * 将自己的广播释放,关闭到播放界面
         */
        Intent intent = new Intent();
        intent.putExtra("name", name_state);
        intent.setAction(WARNING);
        sendBroadcast(intent);
    }

    @OnClick(R.id.dismiss_iamge)
    void dismiss_iamge() {
        // Confirming broadcasts WARNING_ALL, which finishes every registered alarm page; the
        // negative button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否关闭所有报警消息页");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(WARNING_ALL);
                sendBroadcast(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Does not open the map directly: getContacts marks the warning read first and opens the map
     * only on a success result.
     */
    @OnClick(R.id.details)
    void details() {
        getContacts(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes a later completion callback see null and stop
        // looping, unless another page has created a player since.
        if (mMediaPlayer != null) {
            mMediaPlayer = null;
        }
        unregisterReceiver(mReceiver);
    }

    /**
     * Builds the read-marking request from the session fields of MyApplication plus the warning id
     * parsed into position in onCreate.
     */
    private RequestParams modify(String position) {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("WARNING_ID", position);
        System.out.println("我要炸了 " + MyApplication.memberId + "   " + MyApplication.sessionId + "  " + position);
        return params;
    }

    // 标记报警已读，成功后打开地图
    private void getContacts(final String position) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Result "1" opens MapWarningActivity with the warning's url and imei and closes this
        // page. "-1" means the account was logged in elsewhere and shows a non-cancelable dialog
        // whose button stops push delivery. Any other result shows the server's message, and a
        // malformed or incomplete body is only printed.
        client.post(HttpUtil.url_edit, modify(position), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("阅读状态:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {//请求地址成功
                        Intent intent = new Intent(WarningActivity.this, MapWarningActivity.class);
                        intent.putExtra("url", MyUrl);
                        intent.putExtra("imei", imei);
                        startActivity(intent);
                        finish();
                    } else if (result.equals("-1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WarningActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JPushInterface.stopPush(WarningActivity.this);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        ToastUtil.show(WarningActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network or HTTP failure only shows a retry toast; the page stays open.
            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 监听实体信号广播
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen-off and the close-system-dialogs action, which the system sends for example
            // when the home key is pressed, stop the shared player without closing the page.
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                System.out.println("点击了");
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
            }
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                System.out.println("点击了");
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
            }
            /**
             * 1.忽视和查看按钮
             * 2.其他几种报警信息的列表按钮
             */
            if (WARNING.equals(intent.getAction())) {
                String NAME = intent.getStringExtra("name");
                System.out.println("点击了 " + NAME + "  " + name_state);
                // A missing "name" extra matches a page whose name_state is also null.
                if (TextUtils.equals(NAME, name_state)) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                    }
                    finish();
                }
            }
            // Stops the MusicPlayer singleton and finishes; the static MediaPlayer reference is
            // then cleared in onDestroy.
            if (WARNING_ALL.equals(intent.getAction())) {
                if (musicPlayer != null) {
                    musicPlayer.stop();
                }
                finish();
            }

        }
    };

    //监听物理按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stopping playback here does not consume the key; super.onKeyDown still handles every
        // key, including the two numeric codes that also stop playback.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
                System.out.println("点击了");
                break;
            case 25:
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
                break;
            case 24:
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loops the sound by calling itself from the completion listener, and each call first stops
     * and releases the previous player; the loop ends only when a completion finds the static
     * reference null.
     */
    public synchronized void nostopplay(final int resid) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // create returns an already prepared player, so start can follow immediately without a
        // prepare call.
        mMediaPlayer = MediaPlayer.create(this, resid);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaPlayer != null) {
                    nostopplay(resid);
                }
            }
        });
    }
}
