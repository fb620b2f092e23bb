/*
 * Shows and edits the vehicle settings screen. Each control takes its start state from shared
 * preferences or the saved user, writes changes back to the same keys, and sends the matching
 * command frame to the Bluetooth controller, often several times with short sleeps between them.
 * The title-right action bundles the stored keys into one form post, and the server's result
 * decides between going home and showing the removed-user dialog. Worker threads post
 * controller-type replies and shake events to a UI-thread handler, which shows or hides rows or
 * sends the unlock frame. Static flags in Parameter, mainly isStopSend and isConnected, pace sends
 * across threads.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces.OnFragmentListener;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.LoginUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.MyNumberPicker;

import org.json.JSONException;
import org.json.JSONObject;

import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.getToShareInt;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.getToShareStr;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.isAutoConnected;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.isBackgroundRun;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.isClickConnect;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.isConnected;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.isInitiativeNotConnected;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.isOperation;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.isStopSend;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.savaToSharedInt;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter.savaToSharedStr;

/**
 * Acts as its own click listener for most rows and buttons and as the location listener for the
 * calibration drive, so this one instance receives all of those callbacks.
 */
public class UserSettingActivity extends BaseActivity implements OnFragmentListener, OnClickListener,
        AMapLocationListener {
    protected static final String TAG = "SettingActivity";
    /**
     * Handler message codes for the controller-type reply. handleMessage matches 11 as a literal
     * and shows the four optional rows for it, while 121 hides them.
     */
    private static final int VERSION_YUN = 11;
    private static final int VERSION_PU = 121;
    /**
     * Request code for the rename screen. onClick passes the literal 1, which equals this value,
     * so onActivityResult picks up the new name.
     */
    private static final int MODIFY = 1;


    private ToggleButton shakeToggleButtonSetting;
    private ToggleButton powerToggleButtonSetting;
    private ToggleButton mReactionToggleButton;
    private ToggleButton mMobileAlarmToggleButton;
    private ToggleButton mSpeakTipsToggleButton;
    private ToggleButton noChargeGoingToggleButton;
    private ToggleButton noChargeBoostToggleButton;
    private ToggleButton autoOffToggleButton;
    private TextView mDistanceTextView;
    private ImageButton mAutoCalibrationBtn;
    private TextView mCalibrationTextView;
    private TextView mTitleRight;
    private TextView mMaxSpeedTextView;
    private TextView mMaxStartElectricityTextView;
    private SensorManager sensorManager;
    private Vibrator vibrator;

    private RelativeLayout relative1;
    private RelativeLayout relative2;
    private RelativeLayout relative3;
    private RelativeLayout relative4;
    private RelativeLayout relative6;
    private RelativeLayout relative7;
    private RelativeLayout relative8;
    private RelativeLayout relative9;
    private RadioGroup mSoftAndHardRadiogroup;
    private SeekBar mCalibrationseekBar;
    private SeekBar mSeekBar;
    /**
     * Accelerometer magnitude threshold in m/s². At rest the magnitude stays near 9.8, so only a
     * hard shake of roughly 2.7 g goes past 26.
     */
    public float minValue = 26;
    /**
     * Static, so every instance shares it. It gates the sensor listener, is cleared while a shake
     * is being handled, and is set again by the SENSOR_SHAKE message.
     */
    static boolean isShake = false;
    /**
     * Period of the shake timer in milliseconds. The timer task also sleeps TIMING - 20, which is
     * 2980 ms, before it re-arms shaking.
     */
    public static int TIMING = 3000;
    private static final int SENSOR_SHAKE = 10;
    /**
     * Mirrors the power toggle. onCheckedChanged also saves it under isBat in
     * SharePerferenceUtils.
     */
    public static boolean isBat = false;
    Timer mTimer;
    private int count = 0;

    private TextView mTitle;
    private RelativeLayout mRelative;
    /**
     * The 1-based row chosen in the open number picker. It is set to 0 after each confirm.
     */
    private int mNewVal = 0;
    /**
     * True while the calibration bar is unlocked for dragging. It is cleared when a drag ends and
     * when recvData gets disConnected.
     */
    private boolean isModifyCalibration = false;
    private boolean isShowDialog = false;
    private ImageView mLeft;
    private TextView loginBackSetting;
    private RadioButton mHardRadioButton;
    private RadioButton mSoftRadioButton;

    /**
     * Registered twice: with the context for screen-on broadcasts in onCreate, and with
     * LocalBroadcastManager for REFRESH_SETTING in init. onDestroy removes both registrations.
     */
    private SettingBroadcastReceiver mBroadcastReceiver = new SettingBroadcastReceiver();
    private TextView mDesc;
    private String whereActivity;
    private String VEHICLE_ID;
    private String MEMBER_ID;
    private String versionf;

    /**
     * Running total in metres for the calibration drive. setDistance resets it to 0 once it
     * reaches 1000.
     */
    private double mDistance = 0;
    /**
     * The previous fix. While it is null, the next fix only becomes the starting point and adds no
     * distance.
     */
    private LatLng mLastLatLng = null;
    private LocationManagerProxy mLocationManagerProxy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            // 设置状态栏透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_usersetting);
        // The filter from getFilter holds only screen-on, which onReceive does not act on. The
        // REFRESH_SETTING registration comes later, in init.
        registerReceiver(mBroadcastReceiver, getFilter());
        SharedPreferences information = getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        MEMBER_ID = information.getString("memberId", "");
        VEHICLE_ID = information.getString("VEHICLE_ID", "");
        versionf=SharePerferenceUtils.getIns().getString("versionf","");
        // getExtras must not be null, so the launching intent has to carry extras. whereActivity
        // is passed back to SetModeActivity when the user leaves by the title arrow or the back
        // key.
        this.whereActivity = getIntent().getExtras().getString(
                "whereActivity");
        mTitle = (TextView) findViewById(R.id.title);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        relative2 = (RelativeLayout) findViewById(R.id.relative2);
        relative3 = (RelativeLayout) findViewById(R.id.relative3);
        relative4 = (RelativeLayout) findViewById(R.id.relative4);
        relative6 = (RelativeLayout) findViewById(R.id.relative6);
        relative7 = (RelativeLayout) findViewById(R.id.relative7);
        relative8 = (RelativeLayout) findViewById(R.id.relative8);
        relative9 = (RelativeLayout) findViewById(R.id.relative9);
        mRelative = (RelativeLayout) findViewById(R.id.relative);
        mRelative.setOnClickListener(this);
        relative8.setOnClickListener(this);
        relative9.setOnClickListener(this);
        findViewById(R.id.induction_distance).setOnClickListener(this);
        findViewById(R.id.speak_tips).setOnClickListener(this);
        shakeToggleButtonSetting = (ToggleButton) findViewById(R.id.shake_ToggleButton_setting);
        powerToggleButtonSetting = (ToggleButton) findViewById(R.id.power_ToggleButton_setting);
        mReactionToggleButton = (ToggleButton) findViewById(R.id.reactionToggleButton_setting);
        mMobileAlarmToggleButton = (ToggleButton) findViewById(R.id.mobileAlarmToggleButton_setting);
        mSpeakTipsToggleButton = (ToggleButton) findViewById(R.id.speakTipsToggleButton_setting);
        noChargeGoingToggleButton = (ToggleButton) findViewById(R.id.no_charge_goingToggleButton_setting);
        noChargeBoostToggleButton = (ToggleButton) findViewById(R.id.no_charge_boostToggleButton_setting);
        autoOffToggleButton = (ToggleButton) findViewById(R.id.autooffToggleButton_setting);
        mDistanceTextView = (TextView) findViewById(R.id.distanceTextView_setting);
        mHardRadioButton = (RadioButton) findViewById(R.id.hard_start_rdbtn);
        mSoftAndHardRadiogroup = (RadioGroup) findViewById(R.id.softandhard_RadioGroup);
        mSoftRadioButton = (RadioButton) findViewById(R.id.soft_start_rdbtn);
        mMaxSpeedTextView = (TextView) findViewById(R.id.max_speedTextView);
        mAutoCalibrationBtn = (ImageButton) findViewById(R.id.calibration_btn_setting);
        mCalibrationseekBar = (SeekBar) findViewById(R.id.seekBar2);
        mCalibrationTextView = (TextView) findViewById(R.id.calibrationTextView_setting);
        mMaxStartElectricityTextView = (TextView) findViewById(R.id.max_start_electricityTextView);
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);


        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("设置");
        mDesc = (TextView) findViewById(R.id.desc);
        // A non-empty stored vehicle name is shown; otherwise the default label is used. setSpf,
        // called below, repeats the same stored-name check.
        String name = SharePerferenceUtils.getIns().getString("text", "");
        if (name != null && !name.equals("")) {
            mDesc.setText(name);
        } else {
            mDesc.setText("我的电动车");
        }
        mLeft = (ImageView) findViewById(R.id.title_left);
        mLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mTitleRight.setVisibility(View.VISIBLE);

        // Both services must be fetched before init runs, because init calls openShake when shake
        // was saved as on.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        // Both calls need the views bound above. init also registers the local receiver and fills
        // every control from storage.
        setSpf();
        init();

        // Passes the refresh token to onMainListener. recvData in this class answers that same
        // token by reloading the calibration bar.
        onMainListener.recvData("refresh".getBytes());
    }

    @Override
    public void receSrcData(final byte[] srcData) {
        // Compares the reply on a worker thread and posts only a message code, so the row
        // visibility changes in handleMessage run on the UI thread.
        new Thread() {
            @Override
            public void run() {
                // Only these two exact three-byte replies are recognised. Any other frame is
                // ignored, including a longer one that starts with the same bytes.
                if (Arrays.equals(srcData, new byte[]{(byte) 0xc6, 0x01, 0x04})) {
                    Log.i(TAG, " 普通控制器");
                    Message msg = handler.obtainMessage(VERSION_PU);
                    msg.sendToTarget();
                } else if (Arrays.equals(srcData, new byte[]{(byte) 0xc6, 0x01, 0x05})) {
                    Log.i(TAG, " 云防盗控制器");

                    Message msg = handler.obtainMessage(VERSION_YUN);
                    msg.sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Posts every setting built by responseSetParams. A result of 1 marks UserSetting as done,
     * opens HomePageActivity and finishes. A result of -1 shows the removed-user dialog, and any
     * other result toasts the server's message.
     */
    private void postData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_saveSetting, responseSetParams(),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        System.out.println("url_saveSetting:" + response);
                        // A body that is not JSON, or has no result field, only prints a stack
                        // trace, so the user sees nothing.
                        try {

                            JSONObject object = new JSONObject(response);
                            String str = object.getString("result");
                            if (str.equals("1")) {
                                SharedPreferences information = getSharedPreferences("loginInfo",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = information.edit();
                                editor.putString("UserSetting", "1");
                                editor.commit();
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(),
                                        HomePageActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (str.equals("-1")) {
                                dialog();
                            } else {
                                Toast.makeText(
                                        getApplicationContext(),
                                        object.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Network and HTTP failures end here with a generic retry toast. Stored
                    // settings are left as they were.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the form from stored values and turns boolean strings into 1 or 0. For example,
     * reaction true with seekBar 3 gives INDUCTION 1 and INDUCTION_DISTANCE 3.
     */
    private RequestParams responseSetParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MEMBER_ID);
        System.out.println("MEMBER_ID：" + MEMBER_ID);
        params.put("SYSTEM", "Android");
        params.put("VEHICLE_ID", VEHICLE_ID);
        System.out.println("VEHICLE_ID：" + VEHICLE_ID);

        String reaction = getToShareStr(this, "reaction");// 获取感应功能
        System.out.println("感应功能：" + reaction);
        // A value other than true, false or empty leaves INDUCTION out of the form.
        if (reaction.equals("true")) {
            params.put("INDUCTION", "1");
        } else if (reaction.equals("false")) {
            params.put("INDUCTION", "0");
        } else if (reaction.equals("")) {
            params.put("INDUCTION", "0");
        }

        int startDistance = getToShareInt(this, "seekBar");// 获取感应距离
        System.out.println("感应距离：" + startDistance);
        params.put("INDUCTION_DISTANCE", startDistance + "");

        // Shake and AKEY come from the saved user, where the toggles store either true or an empty
        // string. Only those two values add the field.
        String isshake = MyApp.getSaveUser().getIsShake();// 获取摇一摇
        System.out.println("摇一摇：" + isshake);
        if (isshake.equals("true")) {
            params.put("SHAKE", "1");
        } else if (isshake.equals("")) {
            params.put("SHAKE", "0");
        }

        String isbat = MyApp.getSaveUser().getIsBat();// 获取按键解锁
        System.out.println("按键解锁：" + isbat);
        if (isbat.equals("true")) {
            params.put("AKEY", "1");
        } else if (isbat.equals("")) {
            params.put("AKEY", "0");
        }

        int calibrationseekBar = getToShareInt(this, "calibrationseekBar");// 获取仪表校准
        System.out.println("仪表校准：" + calibrationseekBar);
        params.put("METER_CHECK", calibrationseekBar + "");

        String mobileAlarm = getToShareStr(this, "mobileAlarm");// 获取手机报警
        System.out.println("手机报警：" + mobileAlarm);
        if (mobileAlarm.equals("true")) {
            params.put("ALARM", "1");
        } else if (mobileAlarm.equals("false")) {
            params.put("ALARM", "0");
        } else if (mobileAlarm.equals("")) {
            params.put("ALARM", "0");
        }

        String speakTips = getToShareStr(this, "speakTips");// 获取语音提示
        System.out.println("语音提示：" + speakTips);
        if (speakTips.equals("true")) {
            params.put("VOICE", "1");
        } else if (speakTips.equals("false")) {
            params.put("VOICE", "0");
        } else if (mobileAlarm.equals("")) {
            params.put("VOICE", "1");
        }

        // autoOff() already stores 0 or 1, so the value is sent as it is, defaulting to 0.
        String autoOff = getToShareStr(this, "autoOff", "0");// 获取自动设防
        System.out.println("自动设防：" + autoOff);
        params.put("PROTECT", autoOff);

        String start = getToShareStr(this, "rideMode", "1");// 获取骑车模式
        System.out.println("骑车模式：" + start);
        params.put("RIDE_TYPE", start);

        // The stored boost and range flags use 0 for on, as refreshSettingState shows, so they are
        // inverted here. Stored 0 sends BOOST 1, and stored 1 sends BOOST 0.
        String no = getToShareStr(this, "noChargeBoost", "1");// 无电助推
        System.out.println("无电助推：" + no);
        if (no.equals("1")) {
            params.put("BOOST", "0");
        } else if (no.equals("0")) {
            params.put("BOOST", "1");
        }

        String noo = getToShareStr(this, "noChargeGoing", "1");// 无电续航
        System.out.println("无电续航：" + noo);
        if (noo.equals("1")) {
            params.put("LIFE", "0");
        } else if (noo.equals("0")) {
            params.put("LIFE", "1");
        }

        // Speed and current are sent as the raw stored numbers, defaulting to 100: 100, 80, 60 or
        // 38 for speed, and 100, 90 or 80 for current.
        int maxSpeed = getToShareInt(this, "maxSpeed", 100);
        System.out.println("最大车速：" + maxSpeed);
        params.put("MAX_SPEED", maxSpeed + "");

        int maxStartElectricity = getToShareInt(this, "maxStartElectricity", 100);// 最大启动电流
        System.out.println("最大启动电流：" + maxStartElectricity);
        params.put("MAX_CURRENT", maxStartElectricity + "");

        String versionf = SharePerferenceUtils.getIns().getString("versionf", "");
        params.put("BLUE_VERSION",versionf);

        // The anti-theft flag also uses 0 for on. Stored 0 sends GUARD 1, and every other value,
        // including empty, sends 0.
        String antiTheft= Parameter.getToShareStr(this, "antiTheft");
        System.out.println("防盗1：" + antiTheft);
        if(antiTheft.equals("0")){
            params.put("GUARD", "1");
            System.out.println("防盗1：开");
        }else{
            params.put("GUARD", "0");
            System.out.println("防盗1：关");
        }

        return params;
    }

    private void init() {

        // The shake listener is registered here only when shake was saved as on; otherwise it
        // waits for the toggle.
        isShake = MyApp.getSaveUser().getIsShake().equals("true") ? true : false;
        if (isShake) {
            openShake();
        }
        // Each checked state is restored before its listener is attached, so restoring it does not
        // fire onCheckedChanged and resend commands.
        setToggleButton2(MyApp.getSaveUser().getIsShake(), shakeToggleButtonSetting);
        shakeToggleButtonSetting.setOnCheckedChangeListener(onCheckedChangeListener);

        if (getToShareStr(this, "reaction").equals("true")) {
            mReactionToggleButton.setChecked(true);
        } else {
            mReactionToggleButton.setChecked(false);
        }
        mReactionToggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        setToggleButton2(MyApp.getSaveUser().getIsBat(), powerToggleButtonSetting);
        powerToggleButtonSetting.setOnCheckedChangeListener(onCheckedChangeListener);

        String mobileAlarm = getToShareStr(this, "mobileAlarm");
        setToggleButton2(mobileAlarm, mMobileAlarmToggleButton);
        mMobileAlarmToggleButton.setOnCheckedChangeListener(onCheckedChangeListener);

        String speakTips = getToShareStr(this, "speakTips");
        // speakTips goes through setToggleButton, which treats an empty value as checked, so an
        // unsaved voice setting shows as on. The others use setToggleButton2 and show as off.
        setToggleButton(speakTips, mSpeakTipsToggleButton);
        mSpeakTipsToggleButton.setOnCheckedChangeListener(onCheckedChangeListener);

        // These controls use click listeners, not checked listeners, so refreshSettingState can
        // set their state without sending a frame.
        autoOffToggleButton.setOnClickListener(this);

        mHardRadioButton.setOnClickListener(this);
        mSoftRadioButton.setOnClickListener(this);
        noChargeGoingToggleButton.setOnClickListener(this);
        noChargeBoostToggleButton.setOnClickListener(this);

        mMaxSpeedTextView.setOnClickListener(this);
        mMaxStartElectricityTextView.setOnClickListener(this);
        mAutoCalibrationBtn.setOnClickListener(this);
        // The touch listener sees each event before the bar does and decides whether the drag
        // reaches it.
        mCalibrationseekBar.setOnTouchListener(onTouchListener);
        mCalibrationseekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Actions.REFRESH_SETTING);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);

        // Each of these calls reads storage and updates views that are already bound above.
        setReaction();
        refreshSettingState();
        setCalibrationseekBar();

    }

    /**
     * Stored calibration is in tenths. Values 0 to 20 map straight to bar positions, 30 and 40 map
     * to the last two positions 21 and 22, and -1 falls back to 10. For example, 40 puts the bar
     * at 22 and shows 4.0.
     */
    private void setCalibration() {
        int progress = getToShareInt(mContext, "calibrationseekBar");
        switch (progress) {
            case -1:
                progress = 10;
                break;
        }
        mCalibrationseekBar.setProgress(progress == 30 ? 21 : progress == 40 ? 22 : progress);
        double data = progress / 10.0;
        String showCalibration = data + "";
        mCalibrationTextView.setText(showCalibration);
    }

    /**
     * Sets the bar range to 0–22, then applies the same mapping as setCalibration. For example,
     * stored 15 puts the bar at 15 and shows 1.5.
     */
    private void setCalibrationseekBar() {
        mCalibrationseekBar.setMax(22);
        int currentProgress2 = getToShareInt(this, "calibrationseekBar");
        switch (currentProgress2) {
            case -1:
                currentProgress2 = 10;
                break;
        }
        mCalibrationseekBar.setProgress(currentProgress2 == 30 ? 21 : currentProgress2 == 40 ? 22 : currentProgress2);
        double progress = currentProgress2 / 10.0;
        String currentString = progress + "";
        mCalibrationTextView.setText(currentString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case MODIFY:
                // The new name is taken only when the rename screen returns result 1. The name is
                // kept only in the view until onDestroy saves it through getSpf.
                if (requestCode == MODIFY && resultCode == 1) {
                    String name = data.getStringExtra("modifyname");
                    mDesc.setText(name);
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reacts to two text tokens. refresh reloads the calibration bar. disConnected drops any
     * calibration edit in progress, so the next touch goes through the gate in onTouch again.
     */
    @Override
    public void recvData(byte[] message) {
        super.recvData(message);
        String data = new String(message);
        if ("refresh".equals(data)) {
            setCalibration();
        }
        if ("disConnected".equals(data)) {
            isShowDialog = false;
            isModifyCalibration = false;
        }
    }

    /**
     * Gates the calibration bar. Without a connection it returns false at once. When connected and
     * not yet editing, it turns edit mode on and enables the bar, and the method then returns
     * false so the bar handles the drag.
     */
    OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean isTouch = false;
            switch (v.getId()) {
                case R.id.seekBar2:
                    if (Parameter.isConnected) {
                        if (!isModifyCalibration) {
                            mCalibrationseekBar.setEnabled(false);
                        }
                        if (!isModifyCalibration && !isShowDialog) {
                            isShowDialog = true;

                            isModifyCalibration = true;
                            isShowDialog = false;
                            mCalibrationseekBar.setEnabled(true);
                        }
                    } else {
                        return isTouch;
                    }
                    break;
            }
            // true would consume the touch and keep the bar still. It is returned only if edit
            // mode is still off after the block above.
            isTouch = isModifyCalibration ? false : true;
            return isTouch;
        }
    };

    OnSeekBarChangeListener onSeekBarChangeListener = new OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(final SeekBar seekBar) {

            // Frames are sent only when a drag ends, not on every progress step.
            switch (seekBar.getId()) {
                case R.id.seekBar:

                    String reaction = getToShareStr(UserSettingActivity.this, "reaction");
                    // With reaction off, the distance is not saved and the bar snaps back to 0, so
                    // the distance stored earlier is kept.
                    if ("false".equals(reaction) || "".equals(reaction)) {
                        showToast(R.string.reaction_closed);
                        mSeekBar.setProgress(0);
                        return;
                    }
                    savaToSharedInt(UserSettingActivity.this, "seekBar", seekBar.getProgress());

                    // The pacing handshake: when connected and no other sender holds isStopSend,
                    // claim it and wait START_SLEEP; after sending, wait STOP_SLEEP and release
                    // it. A send that finds isStopSend already set goes out without the first
                    // wait.
                    new Thread() {
                        @Override
                        public void run() {
                            if (isConnected && !isStopSend) {
                                isStopSend = true;
                                SystemClock.sleep(Parameter.START_SLEEP);
                            }

                            if (mListener != null) {
                                // The bar's progress is read on the worker thread at send time,
                                // not taken from the value saved above.
                                mListener.sendMessage(SendMessage.openReaction(seekBar.getProgress()));
                            }

                            SystemClock.sleep(Parameter.STOP_SLEEP);
                            isStopSend = false;
                        }
                    }.start();

                    break;
                case R.id.seekBar2:
                    String tireStr = getToShareStr(UserSettingActivity.this, "tire");
                    // Without a stored tire size, a fallback string is used, and only its first
                    // two characters are parsed, giving 16. A stored value must also begin with
                    // two digits for parseInt to succeed.
                    if (tireStr == null || "".equals(tireStr)) {
                        tireStr = "16\ufffd\ufffd";
                    }
                    int tireSize2 = Integer.parseInt(tireStr.substring(0, 2));
                    String energyStr = getToShareStr(UserSettingActivity.this, "carVoltage");
                    if (energyStr == null || "".equals(energyStr)) {
                        energyStr = "60V";
                    }
                    // Voltage also comes from the first two characters, so 60V gives 60 and a
                    // stored 48V gives 48.
                    int energy = Integer.parseInt(energyStr.substring(0, 2));
                    int calibration = seekBar.getProgress();
                    // Reverses the position mapping: 21 becomes 30, 22 becomes 40, and other
                    // positions pass through unchanged. The bar at 22 with default tire and
                    // voltage sends tireAndEnergy(16, 60, 40).
                    switch (calibration) {
                        case 21:
                            calibration = 30;
                            break;
                        case 22:
                            calibration = 40;
                            break;
                    }
                    savaToSharedInt(UserSettingActivity.this, "calibrationseekBar", calibration);
                    if (mListener != null) {
                        mListener.sendMessage(SendMessage.tireAndEnergy(tireSize2, energy, calibration));
                    }
                    // Ending the drag locks editing again, so the next touch goes through the gate
                    // in onTouch.
                    isModifyCalibration = false;
                    isShowDialog = false;
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only the distance bar updates its label live. The calibration label changes only
            // through setCalibration and setCalibrationseekBar.
            switch (seekBar.getId()) {
                case R.id.seekBar:
                    mDistanceTextView.setText(progress + "");
                    break;
            }
        }
    };

    OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

            switch (buttonView.getId()) {
                // Shake state is kept in the saved user as true or empty, and LoginUtils.setUser
                // persists it. The sensor listener is registered or removed at once.
                case R.id.shake_ToggleButton_setting:
                    isShake = isChecked;
                    if (isChecked) {
                        openShake();
                    } else {
                        closeShake();
                    }
                    MyApp.getSaveUser().setIsShake(isShake ? "true" : "");
                    LoginUtils.setUser(UserSettingActivity.this, MyApp.getSaveUser());
                    break;
                case R.id.reactionToggleButton_setting:
                    // Saved as the text true or false, which every reader compares literally.
                    savaToSharedStr(UserSettingActivity.this, "reaction", "" + isChecked);

                    if (isChecked) {
                        // Turning reaction on restores the saved distance instead of the 0 shown
                        // while it was off, and sends that distance.
                        int currentProgress = getToShareInt(UserSettingActivity.this, "seekBar");
                        mSeekBar.setProgress(currentProgress);
                        // 打开
                        new Thread() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    if (isConnected && !isStopSend) {
                                        isStopSend = true;
                                        SystemClock.sleep(Parameter.START_SLEEP);
                                    }
                                    // Sends the bar's progress at send time, which was just set
                                    // from storage above.
                                    mListener.sendMessage(SendMessage.openReaction(mSeekBar.getProgress()));
                                    SystemClock.sleep(Parameter.STOP_SLEEP);
                                    isStopSend = false;
                                }
                            }
                        }.start();
                    } else {
                        // Turning reaction off shows 0 but keeps the saved distance, so the
                        // distance comes back the next time reaction is turned on.
                        mSeekBar.setProgress(0);
                        // 关闭
                        new Thread() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    if (isConnected && !isStopSend) {
                                        isStopSend = true;
                                        SystemClock.sleep(Parameter.START_SLEEP);
                                    }
                                    mListener.sendMessage(SendMessage.closeReaction);
                                    SystemClock.sleep(Parameter.STOP_SLEEP);
                                    isStopSend = false;
                                }
                            }
                        }.start();
                    }
                    break;
                case R.id.power_ToggleButton_setting:
                    // Kept in three places: the static isBat, SharePerferenceUtils under isBat,
                    // and the saved user as true or empty.
                    isBat = isChecked;
                    SharePerferenceUtils.getIns().putBoolean("isBat", isBat);
                    MyApp.getSaveUser().setIsBat(isBat ? "true" : "");
                    LoginUtils.setUser(UserSettingActivity.this, MyApp.getSaveUser());
                    break;
                case R.id.mobileAlarmToggleButton_setting:
                    savaToSharedStr(UserSettingActivity.this, "mobileAlarm", "" + isChecked);
                    // Sends the plain text startAlarm or stopAlarm as bytes, without the
                    // START_SLEEP wait, then clears isStopSend.
                    new Thread() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                if (isChecked) {
                                    mListener.sendMessage("startAlarm".getBytes());
                                } else {
                                    mListener.sendMessage("stopAlarm".getBytes());
                                }
                            }
                            isStopSend = false;
                        }
                    }.start();
                    break;
                case R.id.speakTipsToggleButton_setting:
                    // Voice tips are only stored, and no frame is sent here. responseSetParams
                    // reads the stored value for the upload.
                    savaToSharedStr(UserSettingActivity.this, "speakTips", "" + isChecked);
                    break;
            }
        }
    };

    /**
     * An empty value counts as checked, so unset keys default to on. setToggleButton2 differs only
     * in treating empty as off.
     */
    private void setToggleButton(String isChecked, ToggleButton togglebutton) {
        if ("true".equals(isChecked) || "".equals(isChecked)) {
            togglebutton.setChecked(true);
        } else {
            togglebutton.setChecked(false);
        }
    }

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // Each reading above the threshold cancels any running timer and starts a new one, so
        // repeated readings restart the countdown instead of stacking tasks. The timer task clears
        // isShake, which stops new timers until SENSOR_SHAKE sets it again.
        @Override
        public void onSensorChanged(SensorEvent event) {

            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];

            // 加速度合力超过阈值视为一次摇动
            float s = (float) Math.sqrt(x * x + z * z + y * y);
            if (s > minValue && isShake) {
                initializeTimer();
                mTimer = new Timer();
                count = 0;
                // First run after 10 ms, then every 3000 ms until the timer is cancelled.
                mTimer.schedule(new calculagraphTimerTask(), 10, TIMING);
            }
        }
    };

    /**
     * Listens to the default accelerometer at the UI delay rate. closeShake removes the same
     * listener object.
     */
    public void openShake() {
        if (sensorManager != null) {
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void closeShake() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * Created as an activity field, so it is bound to the UI thread's looper and can touch views.
     * SENSOR_SHAKE re-arms shaking and cancels the timer, 11 shows the four optional rows, 12
     * sends the unlock frame from a worker thread, and VERSION_PU hides the rows.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SENSOR_SHAKE:
                    isShake = true;
                    initializeTimer();
                    break;
                case 11:
                    relative4.setVisibility(View.VISIBLE);
                    relative6.setVisibility(View.VISIBLE);
                    relative7.setVisibility(View.VISIBLE);
                    relative8.setVisibility(View.VISIBLE);
                    break;
                case 12:

                    // Claims isStopSend and waits START_SLEEP only when connected and the flag is
                    // free. This thread does not release the flag itself.
                    new Thread() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                if (isConnected && !isStopSend) {
                                    isStopSend = true;
                                    try {
                                        Thread.sleep(Parameter.START_SLEEP);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                mListener.sendMessage(SendMessage.unlock);
                            }
                        }
                    }.start();

                    break;
                case VERSION_PU:
                    relative4.setVisibility(View.GONE);
                    relative6.setVisibility(View.GONE);
                    relative7.setVisibility(View.GONE);
                    relative8.setVisibility(View.GONE);
                    break;
            }
            // Runs after every message, whatever its code. If isStopSend is set at that moment, it
            // waits STOP_SLEEP and clears it.
            new Thread() {
                @Override
                public void run() {
                    if (isStopSend) {
                        SystemClock.sleep(Parameter.STOP_SLEEP);
                        isStopSend = false;
                    }

                }
            }.start();

        }
    };

    /**
     * Cancels and drops the current timer. It does nothing when no timer is running.
     */
    private void initializeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * One shake action: vibrate for 200 ms, block further shakes, and ask the handler to send
     * unlock (code 12). After 2980 ms it posts SENSOR_SHAKE, which re-arms shaking and cancels
     * this timer about 20 ms before its next 3000 ms run would start.
     */
    private class calculagraphTimerTask extends TimerTask {
        @Override
        public void run() {
            vibrator.vibrate(200);
            isShake = false;
            handler.sendEmptyMessage(12);
            SystemClock.sleep(TIMING - 20);
            handler.sendEmptyMessage(SENSOR_SHAKE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves for SetModeActivity with the same whereActivity extra, like the back-key path
            // in onKeyDown.
            case R.id.title_left:
                Intent intent = new Intent();
                intent.setClass(this, SetModeActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("whereActivity", whereActivity);
                intent.putExtras(bundle);

                startActivity(intent);
                finish();
                break;
            case R.id.relative:
                Intent intent1 = new Intent(this, ModifynameActivity.class);
                intent1.putExtra("name", mDesc.getText().toString());
                // The literal 1 equals MODIFY, which onActivityResult matches.
                startActivityForResult(intent1, 1);
                break;

            case R.id.title_right:
                // Only this action uploads the settings. The other controls change only the device
                // and local storage.
                postData();
                break;

            case R.id.calibration_btn_setting:
                autoCalibration();
                break;

            case R.id.autooffToggleButton_setting:
                autoOff();
                break;

            case R.id.hard_start_rdbtn:
                hardStart();
                break;

            case R.id.soft_start_rdbtn:
                softStart();
                break;

            case R.id.no_charge_goingToggleButton_setting:
                noChargeGoing();
                break;

            case R.id.no_charge_boostToggleButton_setting:
                noChargeBoost();
                break;

            case R.id.relative8:
                // 1 opens the speed picker; any other value opens the start-current picker.
                showNumberPicker(1);
                break;

            case R.id.relative9:
                showNumberPicker(2);
                break;

            case R.id.induction_distance:
                startActivity(new Intent(this, RSSIActivity.class));
                break;

            case R.id.speak_tips:
                startActivity(new Intent(this, TeseActivity.class));
                break;

        }
    }

    /**
     * Serves both registrations. Screen-on intents also reach it, but only REFRESH_SETTING redraws
     * the toggles, the radio group and the labels.
     */
    class SettingBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Actions.REFRESH_SETTING)) {
                refreshSettingState();
            }
        }
    }

    /**
     * Starts calibration on the controller and begins location updates. setDistance sends the
     * stop frame and ends updates once the fixes add up to 1000 m, then resets the distance.
     */
    private void autoCalibration() {
        // Each tap sends the start frame and requests location updates again. mDistance and
        // mLastLatLng carry over from any earlier run that did not reach 1000 m.
        MyApp.getmBluetoothService().sendMessage(SendMessage.autoCalibration(true), true);
        mLocationManagerProxy = LocationManagerProxy.getInstance(activity);
        mLocationManagerProxy.requestLocationData("lbs", 5, 15, this);
        mLocationManagerProxy.setGpsEnable(true);
        if (mDistance >= 1000) {
            MyApp.getmBluetoothService().sendMessage(SendMessage.autoCalibration(false), true);
            stopLocation();
        }
    }

    /**
     * Removes this listener, destroys the proxy and nulls the field. With no proxy, only the field
     * is nulled, so onDestroy can call it whether or not calibration ran.
     */
    public void stopLocation() {
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.removeUpdates(this);
            mLocationManagerProxy.destory();
        }
        mLocationManagerProxy = null;
    }

    /**
     * Saves the shown vehicle name under the text key. onDestroy calls it so that a rename is kept
     * after the screen closes.
     */
    void getSpf() {
        SharePerferenceUtils.getIns().putString("text", mDesc.getText().toString());
    }

    /**
     * Restores the saved name only when it is non-empty; otherwise the label set in onCreate
     * stays.
     */
    void setSpf() {

        if (SharePerferenceUtils.getIns().getString("text", "") != null
                && !SharePerferenceUtils.getIns().getString("text", "").equals("")) {
            mDesc.setText(SharePerferenceUtils.getIns().getString("text", ""));
        }
    }

    /**
     * 车速或最大启动电流的选择对话框
     *
     * @param choice 1 为车速，其他为最大启动电流
     */
    private void showNumberPicker(final int choice) {
        // Builds the dialog from a custom layout. The confirm button applies the choice, not the
        // wheel itself.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_numberpicker, null);
        final MyNumberPicker mYnumberPicker = (MyNumberPicker) view.findViewById(R.id.numberpicker);
        Button button = (Button) view.findViewById(R.id.confirmButton_dialog_numpicker);
        TextView titleTextView = (TextView) view.findViewById(R.id.title_dialog_numpicker);
        setNumberPickerDividerColor(mYnumberPicker);

        if (choice == 1) {
            titleTextView.setText("车速选择");
        } else {
            titleTextView.setText("最大启动电流");
        }

        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values can only be scrolled, not typed.
        mYnumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        String[] percents;
        int tempValue;
        if (choice == 1) {
            percents = new String[]{"超车", "经济", "长跑", "国标"};
            mYnumberPicker.setDisplayedValues(percents);
            mYnumberPicker.setMinValue(1);
            mYnumberPicker.setMaxValue(percents.length);
            tempValue = getToShareInt(this, "maxSpeed");
            // Maps the stored speed to a 1-based row: 100 gives 1, 60 gives 3, 38 gives 4, and 80
            // or any other value, including a missing one, gives 2.
            tempValue = tempValue == 100 ? 1 : tempValue == 60 ? 3 : tempValue == 38 ? 4 : 2;
        } else {
            percents = new String[]{"山区", "丘陵", "平原"};
            mYnumberPicker.setDisplayedValues(percents);
            mYnumberPicker.setMinValue(1);
            mYnumberPicker.setMaxValue(percents.length);
            tempValue = getToShareInt(this, "maxStartElectricity", 100);
            // Maps the stored current to a row: 100 gives 1, 80 gives 3, and 90 or any other value
            // gives 2.
            tempValue = tempValue == 100 ? 1 : tempValue == 80 ? 3 : 2;
        }
        mYnumberPicker.setValue(tempValue);
        mNewVal = tempValue;

        mYnumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // mNewVal starts at the shown row, follows the wheel, and is reset to 0 after each
                // confirm. Confirming an untouched picker therefore keeps the shown setting.
                mNewVal = newVal;
                System.out.println("若取数器未改变newVal    " + newVal);

            }
        });

        button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // All other stored settings are read again so the frame carries the full current
                // state with only the picked value replaced. The three flags form one string in
                // boost, range, ride-mode order; for example boost 1, range 1 and soft start give
                // 110.
                int maxSpeed = getToShareInt(UserSettingActivity.this, "maxSpeed", 100);
                int maxStartElectricity = getToShareInt(UserSettingActivity.this, "maxStartElectricity", 100);
                String boost = getToShareStr(UserSettingActivity.this, "noChargeBoost", "1");
                String LIFE = getToShareStr(UserSettingActivity.this, "noChargeGoing", "1");
                String rideMode = getToShareStr(UserSettingActivity.this, "rideMode", "1");

                if (choice == 1) {
                    // Rows 1 to 4 store and send 100, 80, 60 and 38. The last branch also catches
                    // any mNewVal outside 1 to 3.
                    if (mNewVal == 1) {
                        System.out.println(" 若取数器未改变  " + mNewVal);
                        savaToSharedInt(UserSettingActivity.this, "maxSpeed", 100);
                        mMaxSpeedTextView.setText("超车");
                        sendMsg(SendMessage.updateSettings(100, maxStartElectricity, boost + LIFE + rideMode));
                        mNewVal = 0;
                    } else if (mNewVal == 2) {
                        System.out.println(" 若取数器未改变  " + mNewVal);
                        savaToSharedInt(UserSettingActivity.this, "maxSpeed", 80);
                        mMaxSpeedTextView.setText("经济");
                        sendMsg(SendMessage.updateSettings(80, maxStartElectricity, boost + LIFE + rideMode));
                        mNewVal = 0;
                    } else if (mNewVal == 3) {
                        System.out.println(" 若取数器未改变  " + mNewVal);
                        savaToSharedInt(UserSettingActivity.this, "maxSpeed", 60);
                        mMaxSpeedTextView.setText("长跑");
                        sendMsg(SendMessage.updateSettings(60, maxStartElectricity, boost + LIFE + rideMode));
                        mNewVal = 0;
                    } else {
                        System.out.println(" 若取数器未改变  " + mNewVal);
                        savaToSharedInt(UserSettingActivity.this, "maxSpeed", 38);
                        mMaxSpeedTextView.setText("国标");
                        sendMsg(SendMessage.updateSettings(38, maxStartElectricity, boost + LIFE + rideMode));
                        mNewVal = 0;
                    }
                } else {
                    // Rows 1 and 2 store 100 and 90. The last branch stores 80 for row 3 and for
                    // any other value.
                    if (mNewVal == 1) {
                        System.out.println(" 若取数器未改变  " + mNewVal);
                        savaToSharedInt(UserSettingActivity.this, "maxStartElectricity", 100);
                        mMaxStartElectricityTextView.setText("山区");
                        sendMsg(SendMessage.updateSettings(maxSpeed, 100, boost + LIFE + rideMode));
                        mNewVal = 0;
                    } else if (mNewVal == 2) {
                        System.out.println(" 若取数器未改变  " + mNewVal);
                        savaToSharedInt(UserSettingActivity.this, "maxStartElectricity", 90);
                        mMaxStartElectricityTextView.setText("丘陵");
                        sendMsg(SendMessage.updateSettings(maxSpeed, 90, boost + LIFE + rideMode));
                        mNewVal = 0;
                    } else {
                        System.out.println(" 若取数器未改变  " + mNewVal);
                        savaToSharedInt(UserSettingActivity.this, "maxStartElectricity", 80);
                        mMaxStartElectricityTextView.setText("平原");
                        sendMsg(SendMessage.updateSettings(maxSpeed, 80, boost + LIFE + rideMode));
                        mNewVal = 0;
                    }
                }
                builder.dismiss();
            }
        });
        builder.setView(view);
        builder.show();
    }

    /**
     * Writes the frame five times and sleeps 30 ms after each write, so one call takes at least
     * 150 ms on the calling thread.
     */
    private void sendMsg(byte[] msg) {
        for (int i = 0; i < 5; i++) {
            MyApp.getmBluetoothService().sendMessage(msg, true);
            SystemClock.sleep(30);
        }
    }

    /**
     * 通过反射设置 NumberPicker 分割线的颜色或高度
     *
     * @param v 要设置的 NumberPicker
     */
    private void setNumberPickerDividerColor(NumberPicker v) {
        NumberPicker picker = v;
        // Finds the private NumberPicker fields by name through reflection. The loop stops at
        // whichever of the divider drawable and divider height fields comes first in declared
        // order, so only one of them changes per call. Any exception is printed, and the picker
        // keeps its default look.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.gainsboro)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            } else if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, 0.5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * The toggle's new checked state decides the stored flag: checked stores 0, which means on. It
     * then sends five updateSettings frames with this flag first in the string; for example range
     * 1 and soft start give 010.
     */
    private void noChargeBoost() {
        int maxSpeed = getToShareInt(this, "maxSpeed", 100);
        int maxStartElectricity = getToShareInt(this, "maxStartElectricity", 100);
        String noChargeGoing = getToShareStr(this, "noChargeGoing", "1");
        String rideMode = getToShareStr(this, "rideMode", "1");
        if (noChargeBoostToggleButton.isChecked()) {
            savaToSharedStr(this, "noChargeBoost", "0");
            for (int i = 0; i < 5; i++) {
                MyApp.getmBluetoothService()
                        .sendMessage(SendMessage.updateSettings(maxSpeed, maxStartElectricity, "0" + noChargeGoing + rideMode), true);
                keepWhile(30);
            }
        } else {
            savaToSharedStr(this, "noChargeBoost", "1");
            for (int i = 0; i < 5; i++) {
                MyApp.getmBluetoothService()
                        .sendMessage(SendMessage.updateSettings(maxSpeed, maxStartElectricity, "1" + noChargeGoing + rideMode), true);
                keepWhile(30);
            }
        }
    }

    /**
     * Same pattern for the middle flag: checked stores 0, and the flag string becomes boost, then
     * 0, then ride mode.
     */
    private void noChargeGoing() {
        int maxSpeed = getToShareInt(this, "maxSpeed", 100);
        int maxStartElectricity = getToShareInt(this, "maxStartElectricity", 100);
        String noChargeBoost = getToShareStr(this, "noChargeBoost", "1");
        String rideMode = getToShareStr(this, "rideMode", "1");
        if (noChargeGoingToggleButton.isChecked()) {
            savaToSharedStr(this, "noChargeGoing", "0");
            for (int i = 0; i < 5; i++) {
                MyApp.getmBluetoothService()
                        .sendMessage(SendMessage.updateSettings(maxSpeed, maxStartElectricity, noChargeBoost + "0" + rideMode), true);
                keepWhile(30);
            }
        } else {
            savaToSharedStr(this, "noChargeGoing", "1");
            for (int i = 0; i < 5; i++) {
                MyApp.getmBluetoothService()
                        .sendMessage(SendMessage.updateSettings(maxSpeed, maxStartElectricity, noChargeBoost + "1" + rideMode), true);
                keepWhile(30);
            }
        }
    }

    /**
     * Soft start is ride mode 0, the last character of the flag string; hardStart stores 1. The
     * framework has already checked the radio button by the time this click handler runs.
     */
    private void softStart() {
        int maxSpeed = getToShareInt(this, "maxSpeed", 100);
        int maxStartElectricity = getToShareInt(this, "maxStartElectricity", 100);
        String noChargeBoost = getToShareStr(this, "noChargeBoost", "1");
        String noChargeGoing = getToShareStr(this, "noChargeGoing", "1");
        savaToSharedStr(this, "rideMode", "0");

        for (int i = 0; i < 5; i++) {
            MyApp.getmBluetoothService()
                    .sendMessage(SendMessage.updateSettings(maxSpeed, maxStartElectricity, noChargeBoost + noChargeGoing + "0"), true);
            keepWhile(30);
        }
    }

    private void hardStart() {
        int maxSpeed = getToShareInt(this, "maxSpeed", 100);
        int maxStartElectricity = getToShareInt(this, "maxStartElectricity", 100);
        String noChargeBoost = getToShareStr(this, "noChargeBoost", "1");
        String noChargeGoing = getToShareStr(this, "noChargeGoing", "1");
        savaToSharedStr(this, "rideMode", "1");

        for (int i = 0; i < 5; i++) {
            MyApp.getmBluetoothService()
                    .sendMessage(SendMessage.updateSettings(maxSpeed, maxStartElectricity, noChargeBoost + noChargeGoing + "1"), true);
            keepWhile(30);
        }
    }

    /**
     * Sleeps the calling thread. An interrupt is printed, and the caller's loop goes on.
     */
    private void keepWhile(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Stores 1 when checked and 0 otherwise, the same value responseSetParams sends as PROTECT. It
     * then sends the matching oUtageLock frame once.
     */
    private void autoOff() {
        if (autoOffToggleButton.isChecked()) {

            savaToSharedStr(this, "autoOff", "1");
            MyApp.getmBluetoothService().sendMessage(SendMessage.oUtageLock(true), true);
        } else {
            savaToSharedStr(this, "autoOff", "0");
            MyApp.getmBluetoothService().sendMessage(SendMessage.oUtageLock(false), true);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Error code 0 marks a good fix. The first good fix after a reset only seeds mLastLatLng,
        // and later ones go to setDistance. Failed fixes are logged and add no distance.
        int err = aLocation.getAMapException().getErrorCode();
        if (err == 0) {// 定位没有错误
            LatLng latLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
            if (mLastLatLng == null) {
                mLastLatLng = latLng;
            } else {
                setDistance(latLng);
            }
        } else {
            Log.e(TAG, "\ufffd\ufffd\u03bb\ufffd\ufffd\ufffd\udb4e\udf34\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + err);
        }
    }

    /**
     * Adds the straight-line metres between consecutive fixes. Three 400 m steps give 1200, so
     * the third one sends the stop frame.
     */
    private void setDistance(LatLng latLng) {
        double distance = AMapUtils.calculateLineDistance(mLastLatLng, latLng);
        mDistance += distance;
        mLastLatLng = latLng;
        // Reaching the threshold also clears mLastLatLng, so a later run starts again from a fresh
        // seed fix.
        if (mDistance >= 1000) {
            MyApp.getmBluetoothService().sendMessage(SendMessage.autoCalibration(false), true);
            stopLocation();
            mDistance = 0;
            mLastLatLng = null;
        }
    }

    /**
     * The Android Location callbacks are required by the listener interface and left empty. Only
     * the AMap fix callback feeds calibration.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private void setToggleButton2(String isChecked, ToggleButton togglebutton) {
        if ("true".equals(isChecked)) {
            togglebutton.setChecked(true);
        } else {
            togglebutton.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        // Saves the name while the view still exists. It then stops the shake and location
        // listeners and removes both receiver registrations before the base class tears down.
        getSpf();
        closeShake();
        stopLocation();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Redraws, from storage, the controls that use click listeners. Flags stored as 0 show as
     * checked. Ride mode 0 selects soft start, and any other value, including unset, selects hard
     * start. Setting these controls from code sends nothing, because they have no checked-change
     * listener.
     */
    public void refreshSettingState() {
        if (getToShareStr(this, "noChargeBoost").equals("0")) {
            noChargeBoostToggleButton.setChecked(true);
        } else {
            noChargeBoostToggleButton.setChecked(false);
        }

        if (getToShareStr(this, "noChargeGoing").equals("0")) {
            noChargeGoingToggleButton.setChecked(true);
        } else {
            noChargeGoingToggleButton.setChecked(false);
        }

        if (getToShareStr(this, "rideMode", "1").equals("0")) {
            mSoftAndHardRadiogroup.check(R.id.soft_start_rdbtn);
        } else {
            mSoftAndHardRadiogroup.check(R.id.hard_start_rdbtn);
        }

        setMaxSpeedAndMaxElectricity();
    }

    /**
     * Unknown values show the second label of each list, the 80 speed and the 90 current. The
     * picker also opens on row 2 for such values.
     */
    private void setMaxSpeedAndMaxElectricity() {
        int i = getToShareInt(this, "maxSpeed");

        if (i == 100) {
            mMaxSpeedTextView.setText("超车");
        } else if (i == 80) {
            mMaxSpeedTextView.setText("经济");
        } else if (i == 60) {
            mMaxSpeedTextView.setText("长跑");
        } else if (i == 38) {
            mMaxSpeedTextView.setText("国标");
        } else {
            mMaxSpeedTextView.setText("经济");
        }
        int maxStartElectricity = getToShareInt(this, "maxStartElectricity", 100);
        if (maxStartElectricity == 100) {
            mMaxStartElectricityTextView.setText("山区");
        } else if (maxStartElectricity == 90) {
            mMaxStartElectricityTextView.setText("丘陵");
        } else if (maxStartElectricity == 80) {
            mMaxStartElectricityTextView.setText("平原");
        } else {
            mMaxStartElectricityTextView.setText("丘陵");
        }
    }

    /**
     * Only screen-on is added here.
     */
    private IntentFilter getFilter() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        return mFilter;
    }

    /**
     * 向蓝牙串口发送消息,并且有时间间隔
     */
    @Override
    public void sendMessage(final byte[] message) {
        // Without a Bluetooth service, every message is dropped.
        if (MyApp.getmBluetoothService() == null)
            return;

        final String data = new String(message);

        // Routes by byte length rather than content. 17 is taken as a device address, 12 as the
        // disconnect word, 9 as operation or landscape, 10 is dropped, and any other length is
        // written to the controller unchanged.
        switch (message.length) {
            case 17:
                final String macSERIAL_DEVICE_ADDRESS = data;
                // Connects on a worker thread, and only when the adapter is on; otherwise the
                // address is dropped.
                if (MyApp.getBluetoothAdapter().isEnabled()) {
                    new Thread() {
                        @Override
                        public void run() {
                            // 连接电动车
                            MyApp.getmBluetoothService().connect(macSERIAL_DEVICE_ADDRESS);
                        }
                    }.start();
                }
                break;
            case 12:
                new Thread() {
                    @Override
                    public void run() {
                        // Of all 12-byte messages, only the exact text disconnected causes a
                        // disconnect.
                        if ("disconnected".equals(data)) {
                            MyApp.getmBluetoothService().disconnect();
                        }
                    }
                }.start();
                break;
            case 9:// operation or landscape
                // operation is acted on only while connected. It resets the connection-mode flags,
                // then pushes the saved reaction state five times at 50 ms gaps: either the open
                // frame with the distance, where an unsaved -1 becomes 2, or the close frame.
                if ("operation".equals(data) && isConnected) {
                    isOperation = true;
                    isAutoConnected = false;
                    isClickConnect = false;
                    isBackgroundRun = false;
                    isInitiativeNotConnected = false;

                    String reaction = getToShareStr(this, "reaction");
                    if ("true".equals(reaction)) {
                        int currentProgress = getToShareInt(this, "seekBar");
                        if (currentProgress == -1) {
                            currentProgress = 2;
                        }
                        final int progress = currentProgress;
                        new Thread() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 5; i++) {
                                    MyApp.getmBluetoothService()
                                            .sendMessage(SendMessage.openReaction(progress), true);
                                    SystemClock.sleep(50);
                                }
                            }
                        }.start();

                    } else {// 关闭
                        new Thread() {
                            @Override
                            public void run() {
                                for (int i = 0; i < 5; i++) {
                                    MyApp.getmBluetoothService().sendMessage(SendMessage.closeReaction, true);
                                    SystemClock.sleep(50);
                                }

                            }
                        }.start();

                    }
                }
                if ("landscape".equals(data)) {
                }
                break;
            case 10:
                break;
            default:
                // The result is only logged. A failed write produces no message.
                boolean sendSuccess = MyApp.getmBluetoothService().sendMessage(message, true);
                if (sendSuccess) {
                    Log.i(TAG, "send success");
                }
                break;
        }
    }

    /**
     * The distance bar runs from 0 to 6. An unsaved distance of -1 is written back as 2, so later
     * reads see 2. With reaction off or unset, the bar and label show 0, but the saved distance
     * stays.
     */
    private void setReaction() {
        int currentProgress = getToShareInt(this, "seekBar");
        String reaction = getToShareStr(this, "reaction");
        mSeekBar.setMax(6);
        if (currentProgress == -1) {
            currentProgress = 2;
            savaToSharedInt(this, "seekBar", 2);
        }
        if (!"false".equals(reaction) && !"".equals(reaction)) {
            mSeekBar.setProgress(currentProgress);
            mDistanceTextView.setText(currentProgress + "");
        } else {
            mSeekBar.setProgress(0);
            mDistanceTextView.setText(0 + "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to SetModeActivity with the whereActivity extra and finishes. Every key, back
        // included, is then passed to the default handler.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.setClass(this, SetModeActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("whereActivity", whereActivity);
                intent.putExtras(bundle);

                startActivity(intent);
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shown when the server reports the user was removed from the vehicle. Only its button closes
     * it. The button clears the stored test vehicle id and address, sets UserSetting to 0, resets
     * the Parameter connection flags and starts QuitActivity in a cleared new task.
     */
    void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您已被车主移出用车人名单，不能使用该车，如需继续使用，请联系车主。");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences information = getSharedPreferences("loginInfo",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = information.edit();
                editor.putString("VEHICLE_IDTest", "");
                editor.putString("UserSetting", "0");
                editor.commit();
                Intent intent = new Intent(UserSettingActivity.this, QuitActivity.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity in the task before
                // QuitActivity starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                isInitiativeNotConnected = true;
                isAutoConnected = false;
                isClickConnect = false;
                isBackgroundRun = true;
                isAutoConnected = false;
                isConnected = false;
                savaToSharedStr(UserSettingActivity.this, "address", "");
                finish();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

}
