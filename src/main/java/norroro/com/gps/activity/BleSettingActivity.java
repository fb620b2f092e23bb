/*
 * Settings screen for a Bluetooth vehicle controller. It loads stored preferences into toggles,
 * seek bars and number pickers, and when the user changes one it saves the value and usually sends
 * a SendMessage command through mListener or the app's Bluetooth service. Speed limit, start
 * current and three flags share one updateSettings command, so each handler reads the other values
 * from preferences and substitutes its own. A shake-sensor loop sends unlock, AMap fixes end auto
 * calibration after 1000 m, and controller replies show or hide five feature rows. On destroy the
 * stored settings are posted to a server.
 */
package norroro.com.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.ble.api.DataUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.LoginMain;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces.OnFragmentListener;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.LoginUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.MyNumberPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能设置 
 */
public class BleSettingActivity extends norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BaseActivity
		implements OnFragmentListener, View.OnClickListener, AMapLocationListener {
	protected static final String TAG = "SettingActivity";

	public float minValue=26f;

	private int count=0;

	/**
	 * Shake timer. Each qualifying shake cancels the previous one through initializeTimer before a
	 * new one is made, and the SENSOR_SHAKE message cancels it again at the end of the cooldown.
	 */
	Timer mTimer;



	private ImageButton mAutoCalibrationBtn;								// 自动校准按钮
	/**
	 * Meter calibration bar with max 22. Positions 0 to 20 are tenths from 0.0 to 2.0, and
	 * positions 21 and 22 stand for the stored values 30 and 40, shown as 3.0 and 4.0.
	 */
	private SeekBar mCalibrationseekBar;									// 校准
	private TextView mCalibrationTextView;									// 校准


	/**
	 * Static, so its value carries across instances of this screen. The sensor listener only
	 * reacts while it is true; calculagraphTimerTask clears it for the cooldown, and the
	 * SENSOR_SHAKE message sets it back.
	 */
	static boolean isShake = false;										// 是否开启摇一摇
	/**
	 * Period of the shake timer in milliseconds. The task sleeps TIMING - 20 ms before posting
	 * SENSOR_SHAKE, so the handler normally cancels the timer just before its second run at about
	 * 3010 ms.
	 */
	public static int TIMING = 3000;											// 间隔时间
	/**
	 * Static copy of the key lock/unlock toggle, written together with the "isBat" preference and
	 * the saved user's IsBat string.
	 */
	public static boolean isBat=false;											// 是否开启按键解锁/上锁

	/**
	 * Static list that exit() walks, finishing each activity before it ends the process.
	 */
	private static ArrayList<Activity> activitys = new ArrayList<>();

	private RelativeLayout mRelative;										// 名称
	private TextView mDesc;													// 名称描述

	/**
	 * Sensing-distance bar with max 6. Its value is only saved and sent while the "reaction"
	 * preference is on.
	 */
	private SeekBar mSeekBar;												// 感应距离seekbar

	/**
	 * Lock prompt distance bar with max 20. It is only saved locally and sends no command.
	 */
	private SeekBar mSeekBar_lock;												// 锁车提示seekbar
	private SeekBar mSeekBar_unlock;												// 解锁提示seekbar
	private RadioGroup mSoftAndHardRadiogroup;								// 软硬启动
	private RadioButton mSoftRadioButton;									// 软启动
	private RadioButton mHardRadioButton;									// 硬启动
	private TextView mTitleRight;

	private TextView mTitle;												// 名称
	private SensorManager sensorManager;
	private Vibrator vibrator;

	/**
	 * Handler message that ends the shake cooldown. Its value 10 must differ from 11, 12 and 121,
	 * the other what values that handleMessage switches on.
	 */
	private static final int SENSOR_SHAKE = 10;

	private ToggleButton powerToggleButtonSetting;							// 按键解锁/上锁
	private ToggleButton shakeToggleButtonSetting;							// 摇一摇模式
	private ToggleButton mReactionToggleButton; 							// 感应解锁
	private ToggleButton mSpeakTipsToggleButton;							// 语音提示
	private ToggleButton noChargeGoingToggleButton;							// 无电续航
	private ToggleButton noChargeBoostToggleButton;							// 无电助推
	private ToggleButton mMobileAlarmToggleButton;							// 手机报警
	private ToggleButton autoOffToggleButton;								// 自动设防
	private ToggleButton antiTheftToggleButton;								// 防盗器

	private TextView mDistanceTextView;										// 距离感应
	private TextView mDistanceTextView_Lock;
	private TextView mDistanceTextView_UnLock;
	private TextView mMaxSpeedTextView;										// 限制车速
	private TextView mMaxStartElectricityTextView;							// 限制启动电流

	private TextView loginBackSetting;
	private ImageView mLeft;

	/**
	 * Used both as the request code for ModifynameActivity and as the result code that
	 * onActivityResult expects back from it.
	 */
	private static final int MODIFY = 1;

	/**
	 * Created in init and registered with LocalBroadcastManager for REFRESH_SETTING; onDestroy
	 * unregisters this same instance.
	 */
	private SettingBroadcastReceiver mBroadcastReceiver;

	/**
	 * Only cancelled and cleared when a "stopAlarm" message passes through sendMessage.
	 */
	private Timer mAlarmTimer;

	/**
	 * Non-null only while auto calibration is tracking distance. stopLocation destroys it and sets
	 * the field back to null.
	 */
	private LocationManagerProxy mLocationManagerProxy;
	private TextView mSubtract;
	private TextView mAdd;

	// 控制器版本消息
	private static final int VERSION_PU=121;
	/**
	 * Message codes posted by receSrcData when a controller reply matches one of the two known
	 * byte patterns. handleMessage uses them to hide or show relative4, 6, 7, 8 and 10.
	 */
	private static final int VERSION_YUN=11;

	/**
	 * Read once from the "loginInfo" preferences in onCreate and sent as a form field by
	 * responseSetParams; it is an empty string if never stored.
	 */
	private String MEMBER_ID;
	private String VEHICLE_ID;


	/**
	 * Read in onCreate. responseSetParams reads the same "versionf" key again into a local of the
	 * same name.
	 */
	private  String versionf;//存储软件版本
	private RelativeLayout relative1,relative2,relative3,relative4,relative6,relative7,relative8,relative9,relative10;

	private RelativeLayout distance_lock_relative;
	private RelativeLayout distanceTextView_unlock_relative;
	private RelativeLayout distance_unlock_relative;
	private RelativeLayout distanceTextView_setting_relative;
	private RelativeLayout distance_relative;
	private RelativeLayout reactionToggleButton_setting_relative;
	private RelativeLayout relative5;
	private RelativeLayout distanceTextView_lock_relative;

	private RelativeLayout RelativeLayout1;

	private RelativeLayout RelativeLayout2;

	private TextView mLoginbacksetting;

	/**
	 * Stored anti-theft type label. The value "普通防盗器" hides the same five rows that a plain
	 * controller hides.
	 */
	String temp;//存储防盗器版本；

	boolean aa;
	/**
	 * Limit chosen in the number picker. On confirm it is derived from the selected row, saved and
	 * sent, then reset to 0.
	 */
	private int mNewVal = 0;
	/**
	 * Set by the calibration bar's touch listener while connected. It is cleared whenever a
	 * calibration value is sent (drag end, Add, Reduce) and on a "disConnected" message.
	 */
	private boolean isModifyCalibration = false;
	private boolean isShowDialog = false;
	/**
	 * Metres travelled during auto calibration, summed fix by fix in setDistance and reset to 0
	 * when calibration stops.
	 */
	private double mDistance = 0.0;
	/**
	 * Previous successful fix. It is null until the first fix, which only seeds it and adds no
	 * distance.
	 */
	private LatLng mLastLatLng = null;
	boolean numberruan = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From API 19 the status bar is made translucent so the layout can draw behind it.
		if (Build.VERSION.SDK_INT>=19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.activity_setting);
		registerReceiver(mBroadcastReceiver, getFilter());
		// Member and vehicle IDs are read here once and reused by responseSetParams when onDestroy
		// posts the settings.
		SharedPreferences shareff =  getSharedPreferences("loginInfo", MODE_PRIVATE);
		MEMBER_ID = shareff.getString("memberId","");
		VEHICLE_ID = shareff.getString("VEHICLE_ID","");

		mTitle = (TextView) findViewById(com.valrerel.common.R.id.title);
		RelativeLayout1 = (RelativeLayout)findViewById(R.id.RelativeLayout1);
		RelativeLayout1.setVisibility(View.GONE);
		RelativeLayout2 = (RelativeLayout)findViewById(R.id.RelativeLayout2);
		RelativeLayout2.setVisibility(View.GONE);
		mTitleRight = (TextView) findViewById(R.id.title_right);
		shakeToggleButtonSetting = (ToggleButton) findViewById(R.id.shake_ToggleButton_setting);
		mRelative = (RelativeLayout) findViewById(R.id.relative);
		mRelative.setOnClickListener(this);
		powerToggleButtonSetting = (ToggleButton) findViewById(R.id.power_ToggleButton_setting);

		mReactionToggleButton = (ToggleButton) findViewById(R.id.reactionToggleButton_setting);
		mMobileAlarmToggleButton = (ToggleButton) findViewById(R.id.mobileAlarmToggleButton_setting);
		mSpeakTipsToggleButton = (ToggleButton) findViewById(R.id.speakTipsToggleButton_setting);
		noChargeGoingToggleButton = (ToggleButton) findViewById(R.id.no_charge_goingToggleButton_setting);
		noChargeBoostToggleButton = (ToggleButton) findViewById(R.id.no_charge_boostToggleButton_setting);
		autoOffToggleButton = (ToggleButton) findViewById(R.id.autooffToggleButton_setting);
		antiTheftToggleButton = (ToggleButton) findViewById(R.id.anti_theft_ToggleButton_setting);

		mDistanceTextView = (TextView) findViewById(R.id.distanceTextView_setting);
		mHardRadioButton = (RadioButton) findViewById(R.id.hard_start_rdbtn);
		mDistanceTextView_Lock = (TextView) findViewById(R.id.distanceTextView_lock);
		mDistanceTextView_UnLock = (TextView) findViewById(R.id.distanceTextView_unlock);
		mSoftAndHardRadiogroup = (RadioGroup) findViewById(R.id.softandhard_RadioGroup);
		mSoftRadioButton = (RadioButton) findViewById(R.id.soft_start_rdbtn);
		mMaxSpeedTextView = (TextView) findViewById(R.id.max_speedTextView);
		mLoginbacksetting = (TextView) findViewById(R.id.login_back_setting);

		mLoginbacksetting.setVisibility(View.GONE);


		mAutoCalibrationBtn = (ImageButton) findViewById(R.id.calibration_btn_setting);
		mCalibrationseekBar = (SeekBar) findViewById(R.id.seekBar2);
		mCalibrationTextView = (TextView) findViewById(R.id.calibrationTextView_setting);

		mLoginbacksetting.setOnClickListener(this);
		mAdd = (TextView) findViewById(R.id.add);
		mAdd.setOnClickListener(this);
		mSubtract = (TextView) findViewById(R.id.subtract);
		mSubtract.setOnClickListener(this);
		mMaxStartElectricityTextView = (TextView)findViewById(R.id.max_start_electricityTextView);
		mSeekBar = (SeekBar) findViewById(R.id.seekBar);
		mSeekBar_lock = (SeekBar) findViewById(R.id.seekBar_lock);
		mSeekBar_unlock = (SeekBar) findViewById(R.id.seekBar_unlock);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("功能设置");
		mDesc = (TextView) findViewById(R.id.desc);
		mLeft = (ImageView) findViewById(R.id.title_left);
		mLeft.setOnClickListener(this);

		distance_lock_relative = (RelativeLayout)findViewById(R.id.distance_lock_relative);
		distanceTextView_unlock_relative =(RelativeLayout)findViewById(R.id.distanceTextView_unlock_relative);
		distanceTextView_lock_relative = (RelativeLayout)findViewById(R.id.distanceTextView_lock_relative);
		distance_unlock_relative= (RelativeLayout)findViewById(R.id.distance_unlock_relative);
		distanceTextView_setting_relative = (RelativeLayout)findViewById(R.id.distanceTextView_setting_relative);
		reactionToggleButton_setting_relative = (RelativeLayout)findViewById(R.id.reactionToggleButton_setting_relative);
		distance_relative = (RelativeLayout)findViewById(R.id.distance_relative);

		// Lock and unlock distance rows are shown. The single sensing-distance row and its value
		// text are hidden, although init still wires and fills that bar.
		distance_lock_relative.setVisibility(View.VISIBLE);
		distanceTextView_unlock_relative.setVisibility(View.VISIBLE);
		distanceTextView_lock_relative.setVisibility(View.VISIBLE);
		distance_unlock_relative.setVisibility(View.VISIBLE);
		distance_relative.setVisibility(View.GONE);
		distanceTextView_setting_relative.setVisibility(View.GONE);

		versionf = SharePerferenceUtils.getIns().getString("versionf","");

		relative1 = (RelativeLayout)findViewById(R.id.relative1);
		relative2 = (RelativeLayout)findViewById(R.id.relative2);
		relative3 = (RelativeLayout)findViewById(R.id.relative3);
		relative4 = (RelativeLayout)findViewById(R.id.relative4);
		relative6 = (RelativeLayout)findViewById(R.id.relative6);
		relative7 = (RelativeLayout)findViewById(R.id.relative7);
		relative8 = (RelativeLayout)findViewById(R.id.relative8);
		relative9 = (RelativeLayout)findViewById(R.id.relative9);
		relative10 = (RelativeLayout)findViewById(R.id.relative10);

		relative8.setOnClickListener(this);
		relative9.setOnClickListener(this);

		// The controller type that receSrcData saved from an earlier reply decides the five
		// feature rows before any new reply arrives. The label for a plain controller hides them.
		String VERSION1 = SharePerferenceUtils.getIns().getString("VERSION","");
		if (VERSION1!=null&&VERSION1.equals("普通控制器")) {
			relative10.setVisibility(View.GONE);
			relative4.setVisibility(View.GONE);
			relative6.setVisibility(View.GONE);
			relative7.setVisibility(View.GONE);
			relative8.setVisibility(View.GONE);
		}else {
			relative10.setVisibility(View.VISIBLE);
			relative4.setVisibility(View.VISIBLE);
			relative6.setVisibility(View.VISIBLE);
			relative7.setVisibility(View.VISIBLE);
			relative8.setVisibility(View.VISIBLE);
		}

		// This check runs after the controller check and sets the same five rows in both branches.
		// So until a version message reaches the handler, the stored temp label alone decides what
		// is shown.
		temp = norroro.com.gps.utils.SharePerferenceUtils.getIns().getString("temp", "");
		if (temp!=null&&temp.equals("普通防盗器")) {
			relative10.setVisibility(View.GONE);
			relative4.setVisibility(View.GONE);
			relative6.setVisibility(View.GONE);
			relative7.setVisibility(View.GONE);
			relative8.setVisibility(View.GONE);
		}else {
			relative10.setVisibility(View.VISIBLE);
			relative4.setVisibility(View.VISIBLE);
			relative6.setVisibility(View.VISIBLE);
			relative7.setVisibility(View.VISIBLE);
			relative8.setVisibility(View.VISIBLE);
		}//防盗器

		// Both services are fetched before init, because init may call openShake, which needs
		// sensorManager to be set.
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

		// setSpf restores the saved display name into mDesc before init attaches the listeners.
		setSpf();
		init();

		// Sends "refresh" through onMainListener. recvData in this class answers that string by
		// reloading the calibration bar through setCalibration.
		onMainListener.recvData("refresh".getBytes());

	}

	private void init() {
		// The saved user's IsShake string is either "true" or empty. Only "true" turns the
		// accelerometer listener on.
		isShake = MyApp.getSaveUser().getIsShake().equals("true");
		if (isShake) {
			openShake();
		}

		// Each toggle is set before its OnCheckedChangeListener is attached, so loading the saved
		// state neither saves it again nor sends a command.
		setToggleButton2(MyApp.getSaveUser().getIsShake(), shakeToggleButtonSetting);
		shakeToggleButtonSetting.setOnCheckedChangeListener(onCheckedChangeListener);

		// "reaction" is stored as "true" or "false" by the reaction toggle; any other value,
		// including empty, leaves the toggle off.
		if (Parameter.getToShareStr(BleSettingActivity.this, "reaction").equals("true")) {
			mReactionToggleButton.setChecked(true);
		} else {
			mReactionToggleButton.setChecked(false);
		}
		mReactionToggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
		mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		mSeekBar_lock.setOnSeekBarChangeListener(onSeekBarChangeListener);
		mSeekBar_unlock.setOnSeekBarChangeListener(onSeekBarChangeListener);
		setToggleButton2(MyApp.getSaveUser().getIsBat(), powerToggleButtonSetting);
		powerToggleButtonSetting.setOnCheckedChangeListener(onCheckedChangeListener);

		// mobileAlarm uses setToggleButton1, so it is on only for "true". speakTips uses
		// setToggleButton, which also shows an empty, never-saved value as on.
		String mobileAlarm = Parameter.getToShareStr(BleSettingActivity.this, "mobileAlarm");
		setToggleButton1(mobileAlarm, mMobileAlarmToggleButton);
		mMobileAlarmToggleButton.setOnCheckedChangeListener(onCheckedChangeListener);


		String speakTips = Parameter.getToShareStr(BleSettingActivity.this, "speakTips");
		setToggleButton(speakTips, mSpeakTipsToggleButton);
		mSpeakTipsToggleButton.setOnCheckedChangeListener(onCheckedChangeListener);
		// These controls use click listeners rather than check-change listeners, so
		// refreshSettingState can set their checked state without sending commands. A click
		// reaches onClick after the button has already toggled, and the handlers read that new
		// state.
		autoOffToggleButton.setOnClickListener(this);
		mHardRadioButton.setOnClickListener(this);
		mSoftRadioButton.setOnClickListener(this);
		noChargeGoingToggleButton.setOnClickListener(this);
		mMaxSpeedTextView.setOnClickListener(this);
		mMaxStartElectricityTextView.setOnClickListener(this);
		antiTheftToggleButton.setOnClickListener(this);

		noChargeBoostToggleButton.setOnClickListener(this);
		mAutoCalibrationBtn.setOnClickListener(this);

		// The touch listener runs before the bar handles each touch and marks a calibration edit.
		// The change listener maps positions for display and sends the value when the drag ends.
		mCalibrationseekBar.setOnTouchListener(onTouchListener);
		mCalibrationseekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		//注册接收信息
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Actions.REFRESH_SETTING);
		// Registered with LocalBroadcastManager, so only in-app REFRESH_SETTING broadcasts reach
		// refreshSettingState.
		mBroadcastReceiver = new SettingBroadcastReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
		setReaction();						// 设置控制感应功能
		setMaxSpeedAndMaxElectricity();

		// Fills the flag-based controls from preferences. It calls setMaxSpeedAndMaxElectricity
		// again, so the two limit labels are set twice during create.
		refreshSettingState();
		setCalibrationseekBar();


	}

	@Override
	public void receSrcData(final byte[] srcData) {
		// The byte comparison and the preference write run on a new thread. The UI changes are
		// posted to handler, which runs on the main thread because it was created there as a
		// field.
		new Thread() {
			@Override
			public void run() {
				//判断版本
				if (Arrays.equals(srcData, new byte[]{-58, 1, 4})) {
					Log.i(TAG, " 普通控制器");
					Message message2 = handler.obtainMessage(VERSION_PU);
					message2.sendToTarget();
					SharePerferenceUtils.getIns().putString("VERSION", "普通控制器");
				} else if (Arrays.equals(srcData, new byte[]{-58, 1, 5})) {
					Log.i(TAG, " 云防盗控制器");
					SharePerferenceUtils.getIns().putString("VERSION", "云防盗控制器");
					Message message2 = handler.obtainMessage(VERSION_YUN);
					message2.sendToTarget();
				}
			}
		}.start();
	}

	/**
	 * Reloads the calibration bar and its text from the stored value, using the same mapping as
	 * setCalibrationseekBar but without setting the max. For example, stored 15 shows position 15
	 * and "1.5"; stored 40 shows position 22 and "4.0"; unset -1 shows 10 and "1.0".
	 */
	private void  setCalibration (){

		int progress = Parameter.getToShareInt(mContext,"calibrationseekBar");

		switch (progress){
			case -1:
				progress=10;
				break;
		}
		mCalibrationseekBar.setProgress(progress == 30 ? 21 : progress == 40 ? 22 : progress);
		double data = 0;
		data = (double)progress/10;
		String showCalibration = data + "";

		mCalibrationTextView.setText(showCalibration);
	}
	private void setCalibrationseekBar() {
		// Max must be set before setProgress. A stored 30 or 40 is shown at position 21 or 22,
		// the positions the bar listener stores as 30 and 40. A stored -1 means nothing was saved
		// and becomes 10, shown as "1.0".
		mCalibrationseekBar.setMax(22);
		int currentProgress2 = Parameter.getToShareInt(this, "calibrationseekBar");
		switch (currentProgress2){
			case -1:
				currentProgress2 = 10;
				break;
		}

		mCalibrationseekBar.setProgress(currentProgress2 == 30 ? 21 : currentProgress2 == 40 ? 22 : currentProgress2);
		// The text uses the stored value, not the bar position, so a stored 30 shows "3.0" while
		// the bar sits at 21.
		double progress=(double)currentProgress2/10;
		String currentString = progress + "";

		mCalibrationTextView.setText(currentString);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case MODIFY:
				// ModifynameActivity must return result code MODIFY and a "modifyname" extra for
				// the new name to appear. Other codes leave mDesc unchanged, and getSpf saves the
				// name later.
				if (requestCode == MODIFY && resultCode == MODIFY) {
					String name = data.getStringExtra("modifyname");
					mDesc.setText(name);
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void recvData(byte[] message) {
		super.recvData(message);
		String data = new String(message);

		// "refresh" reloads the calibration bar from preferences.
		if ("refresh".equals(data)) {
			setCalibration();
		}

		// "disConnected" clears the calibration flags left by an unfinished edit, so the next
		// touch starts from a clean state.
		if ("disConnected".equals(data)) {

			isShowDialog = false;
			isModifyCalibration = false;
		}
	}

	/**
	 * Treats both "true" and an empty string as on, for settings whose default is on; any other
	 * text is off.
	 */
	private void setToggleButton(String isChecked, ToggleButton toggleButton) {
		if ("true".equals(isChecked)||"".equals(isChecked)) {
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}
	}
	/**
	 * On only for exactly "true"; an empty string or any other value is off.
	 */
	private void setToggleButton1(String isChecked, ToggleButton toggleButton) {
		if ("true".equals(isChecked)) {
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}
	}

	/**
	 * Registers the accelerometer at UI rate. closeShake undoes this, and onDestroy calls
	 * closeShake so the listener does not outlive the activity.
	 */
	public void openShake() {
		if (sensorManager != null) {
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void closeShake() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_left://title左图标
				finish();
			 break;
			// Opens the rename screen with the current name. The reply comes back through
			// onActivityResult under MODIFY.
			case R.id.relative:
				Intent it = new Intent(BleSettingActivity.this,
						norroro.bodyguardsaddgps.myapplication2.buletooth.activity.ModifynameActivity.class);
				it.putExtra("name", mDesc.getText().toString());
				startActivityForResult(it, MODIFY);
				break;
			case R.id.calibration_btn_setting:
				autoCalibration();
				break;
			case R.id.subtract:
				Reduce();
				break;
			case R.id.add:
				Add();
				break;
			case R.id.autooffToggleButton_setting:
				autoOff();
				break;
			// The toggle has already flipped when onClick runs. When disconnected, the dialog
			// cannot be cancelled and its only button flips the toggle back, so the shown state
			// matches what the controller last received.
			case R.id.anti_theft_ToggleButton_setting:
				if (Parameter.isConnected) {
					antiTheft();
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("温馨提示");
					builder.setMessage("未连接情况下禁止此操作");
					builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (antiTheftToggleButton.isChecked()) {
								antiTheftToggleButton.setChecked(false);
							}else {
								antiTheftToggleButton.setChecked(true);
							}


						}
					});
					builder.setCancelable(false);
					builder.show();
				}
				break;
			case R.id.hard_start_rdbtn:
				nmberying = false;
				// hardStart and softStart save rideMode as "1" or "0" and resend the full settings
				// command with that flag in third place.
				hardStart();
				break;
			case R.id.soft_start_rdbtn:
				softStart();
				break;
			case R.id.no_charge_goingToggleButton_setting:
				noChargeGoing();
				break;
			case R.id.no_charge_boostToggleButton_setting:
				// When disconnected, the click's flip is undone at once and nothing is saved or
				// sent.
				if (Parameter.isConnected) {
					noChargeBoostToggleButton.setEnabled(true);
					noChargeBoost();
				}else {
					noChargeBoostToggleButton.setChecked(!noChargeBoostToggleButton.isChecked());
					ToastUtils.showToast(mContext, "未连接的情况无法下执行此操作");
				}
				break;
			// relative8 opens the speed picker (choice 1) and relative9 opens the start-current
			// picker (choice 2).
			case R.id.relative8:
				showNumberPicker(1);
				break;
			case R.id.relative9:
				showNumberPicker(2);
				break;
			// Logout clears the stored IDs and device address and sets the connection flags so
			// that no reconnect is attempted. It then disconnects and starts LoginMain as a new
			// task, which clears this task.
			case R.id.login_back_setting:
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.tips));
				builder.setMessage(getResources().getString(R.string.is_exit));
				builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences sharedPreferences = getSharedPreferences("loginInfo",MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("memberId","");
						editor.putString("VEHICLE_ID", "");
						editor.putString("VEHICLE_IDTest", "");
						editor.putString("UserSetting","0");
						// commit writes synchronously, so the cleared IDs are stored before
						// LoginMain starts.
						editor.commit();

						//点击返回后不重新回连设备
						Parameter.isInitiativeNotConnected = true;
						Parameter.isAutoConnected = false;
						Parameter.isClickConnect = false;

						Parameter.isBackgroundRun = true;
						Parameter.isAutoConnected = false;
						Parameter.isConnected = false;

						Parameter.savaToSharedStr(BleSettingActivity.this,"address","");
						MyApp.getmBluetoothService().disconnect();

						Intent intent1 = new Intent(BleSettingActivity.this,LoginMain.class);
						intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);

						startActivity(intent1);
						finish();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.cancel), null);
				builder.show();
				break;
		}
	}

	/**
	 * Steps the calibration up by one tenth. Tire size and voltage default to "16寸" and "60V", and
	 * their first two characters are parsed, giving 16 and 60, so the parse expects two leading
	 * digits. Example: stored 12 sends 13, shows "1.3", toasts "13" and saves 13. Stored 40 sends
	 * 40 and changes nothing else.
	 */
	private void  Add (){
			String tireStr = Parameter.getToShareStr(BleSettingActivity.this, "tire");
			if (tireStr == null || "".equals(tireStr)) {
				tireStr = "16寸";
			}
			int tireSize2 = Integer.parseInt(tireStr.substring(0, 2));
			String VoltageStr = Parameter.getToShareStr(BleSettingActivity.this, "carVoltage");
			if (VoltageStr == null || "".equals(VoltageStr)) {
				VoltageStr = "60V";
			}
			int energy = Integer.parseInt(VoltageStr.substring(0, 2));

			int progress = Parameter.getToShareInt(mContext, "calibrationseekBar");
			// The stored value is already mapped, so only -1 (unset) becomes 10.
			switch (progress) {
				case -1:
					progress = 10;
					break;
			}
		if (progress <= 40) {
			mCalibrationseekBar.setProgress(progress);
			mCalibrationseekBar.setSecondaryProgress(progress);
		}


			// The command carries the stepped value, the same one that is shown and saved.
			if (mListener != null) {
				mListener.sendMessage(SendMessage.tireAndEnergy(tireSize2,
						energy, progress != 40 ? progress + 1 : progress
				));
			}
			// Clears the touch flags in the same way a finished drag does.
			isModifyCalibration = false;
			isShowDialog = false;


		// 上限 4.0
		if (progress+1 != 40+1) {
			progress= progress+1;

			double data = 0;
			data = (double)progress/10;
			String showCalibration = data + "";
			mCalibrationTextView.setText(showCalibration);

			ToastUtils.showToast(mContext,""+progress);
			Parameter.savaToSharedInt(BleSettingActivity.this, "calibrationseekBar", progress);
		}
	}

	/**
	 * Mirror of Add, stepping down by one tenth to a lower limit of 0. Stored 12 sends 11, shows
	 * "1.1" and saves 11. Stored 0 sends 0 and saves nothing. An unset -1 counts as 10.
	 */
	private void Reduce() {
			String tireStr = Parameter.getToShareStr(BleSettingActivity.this, "tire");
			if (tireStr == null || "".equals(tireStr)) {
				tireStr = "16寸";
			}
			int tireSize2 = Integer.parseInt(tireStr.substring(0, 2));
			String VoltageStr = Parameter.getToShareStr(BleSettingActivity.this, "carVoltage");
			if (VoltageStr == null || "".equals(VoltageStr)) {
				VoltageStr = "60V";
			}
			int energy = Integer.parseInt(VoltageStr.substring(0, 2));

			int progress = Parameter.getToShareInt(mContext, "calibrationseekBar");
			switch (progress) {
				case -1:
					progress = 10;
					break;
			}

		if (progress  >=0) {
			mCalibrationseekBar.setProgress(progress);
			mCalibrationseekBar.setSecondaryProgress(progress);
		}


			if (mListener != null) {
				mListener.sendMessage(SendMessage.tireAndEnergy(tireSize2,
						energy,progress != 0 ? progress - 1 : progress));
			}
			isModifyCalibration = false;
			isShowDialog = false;


		// 下限 0.0
		if (progress != 0) {
			progress = progress-1;
			double data = 0;
			data = (double)progress/10;
			String showCalibration = data + "";
			mCalibrationTextView.setText(showCalibration);

			ToastUtils.showToast(mContext,""+progress);
			Parameter.savaToSharedInt(BleSettingActivity.this, "calibrationseekBar", progress);
		}

	}


	/**
	 * Sends the start-calibration command, then tracks location from a fresh proxy. setDistance
	 * sends the stop command once the summed movement reaches 1000 m.
	 */
	private void autoCalibration() {

		MyApp.getmBluetoothService().sendMessage(SendMessage.autoCalibration( true), true);

		// Removes updates from any previous proxy, so repeated clicks do not leave this listener
		// registered on an old proxy.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
		}
	    mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Uses the "lbs" provider with 5 and 15 as the minimum time and distance between fixes;
		// setGpsEnable also allows GPS fixes.
		mLocationManagerProxy.requestLocationData("lbs", 5, 15, this);
		mLocationManagerProxy.setGpsEnable(true);
		// Also checked on every fix in setDistance. Once the fixes have added up to at least 1000
		// m, the stop command goes out and updates end.
		if (mDistance >= 1000) {

			MyApp.getmBluetoothService().sendMessage(SendMessage.autoCalibration( false), true);
			stopLocation();		// 停止定位
		}

	}
	/**
	 * 停止定位
	 */
	public void stopLocation() {
		// When no proxy is running this only reassigns null, which is why onDestroy can call it
		// unconditionally.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}


	/**
	 * Writes the shown display name and the current device address into SharePerferenceUtils. It
	 * is called from both onPause and onDestroy.
	 */
	void getSpf() {
		SharePerferenceUtils.getIns().putString("text",mDesc.getText().toString());
		SharePerferenceUtils.getIns().putString("address", Parameter.getToShareStr(MyApp.getmContext(),"address"));
	}
	/**
	 * Restores the name saved by getSpf. An empty saved value leaves the layout's default text in
	 * place.
	 */
	void setSpf (){
		if (SharePerferenceUtils.getIns().getString("text","")!=null&&
				!SharePerferenceUtils.getIns().getString("text","").equals("")){
			mDesc.setText(SharePerferenceUtils.getIns().getString("text",""));
		}
	}

	/**
	 * Shows a picker dialog for the speed limit (choice 1, where rows 0 to 3 mean 100, 80, 60, 40)
	 * or for the start-current limit (any other choice, where rows 0 to 2 mean 100, 85, 75).
	 */
	private void showNumberPicker(final int choice) {
		final AlertDialog builder = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_numberpicker, null);
		final MyNumberPicker mYnumberPicker = (MyNumberPicker) view.findViewById(R.id.numberpicker);
		Button button = (Button) view.findViewById(R.id.confirmButton_dialog_numpicker);
		TextView titleTextView = (TextView) view.findViewById(R.id.title_dialog_numpicker);
		setNumberPickerDividerColor(mYnumberPicker);
		int tempValue;
		int curValue = 0;
		String[] percents;
		if (choice == 1) {
			titleTextView.setText(R.string.max_speed);
			percents = getResources().getStringArray(R.array.max_speed_items);
			tempValue = Parameter.getToShareInt(BleSettingActivity.this, "maxSpeed");
			// Maps the saved value back to its row. A value not in the list, such as unset -1,
			// leaves curValue at 0, the first row.
			switch (tempValue) {
				case 40:
					curValue = 3;
					break;
				case 60:
					curValue = 2;
					break;
				case 80:
					curValue = 1;
					break;
				case 100:
					curValue = 0;
					break;
			}

		} else {
			titleTextView.setText(R.string.max_start_electricity);
			percents = getResources().getStringArray(R.array.max_start_electricity_items);
			tempValue = Parameter.getToShareInt(BleSettingActivity.this, "maxStartElectricity");
			switch (tempValue) {
				case 75:
					curValue = 2;
					break;
				case 85:
					curValue = 1;
					break;
				case 100:
					curValue = 0;
					break;
			}
		}
		mYnumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mYnumberPicker.setDisplayedValues(percents);
		mYnumberPicker.setMinValue(0);
		mYnumberPicker.setMaxValue(percents.length - 1);
		mYnumberPicker.setValue(curValue);
		// This listener only follows scrolling. The confirm button recomputes mNewVal from the
		// shown row, so the result does not depend on this listener having fired.
		mYnumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (choice == 1) {
					// 车速
					switch (newVal) {
						case 0:
							mNewVal = 100;					//超车
							break;
						case 1:
							mNewVal = 80;                    //经济
							break;
						case 2:
							mNewVal = 60;                    //长跑
							break;
						case 3:
							mNewVal = 40;                    //国标
							break;
					}
				} else {
					switch (newVal) {
						case 0:
							mNewVal = 100;					// 山区
							break;
						case 1:
							mNewVal = 85;                    // 丘陵
							break;
						case 2:
							mNewVal = 75;                    // 平原
							break;
					}
				}
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The other limit and the three flags come from preferences, with defaults 100 and
				// "1". For example, with all defaults and speed 60 chosen, the call is
				// updateSettings(60, 100, "111").
				int speed = Parameter.getToShareInt(BleSettingActivity.this, "maxSpeed", 100);
				int electricity = Parameter.getToShareInt(BleSettingActivity.this, "maxStartElectricity", 100);
				String noChargeBoost = Parameter.getToShareStr(BleSettingActivity.this, "noChargeBoost", "1");
				String noChargeGoing = Parameter.getToShareStr(BleSettingActivity.this, "noChargeGoing", "1");
				String rideMode = Parameter.getToShareStr(BleSettingActivity.this, "rideMode", "1");
				// The value saved and sent is the one of the row shown when confirming.
				mNewVal = (choice == 1 ? new int[]{100, 80, 60, 40} : new int[]{100, 85, 75})[mYnumberPicker.getValue()];

				if (choice == 1) {
					Parameter.savaToSharedInt(BleSettingActivity.this, "maxSpeed", mNewVal);
					// Speed is also kept under "speed", the fallback that
					// setMaxSpeedAndMaxElectricity uses when "maxSpeed" holds none of the four
					// values.
					SharePerferenceUtils.getIns().putInt("speed",mNewVal);



					mMaxSpeedTextView.setText(mYnumberPicker.getDisplayedValues()[mYnumberPicker.getValue()]);

					sendMsg(SendMessage.updateSettings(mNewVal, electricity, noChargeBoost + noChargeGoing + rideMode));

					mNewVal = 0;// 每点击一次都将成员变量中的值清空
				} else {
					Parameter.savaToSharedInt(BleSettingActivity.this, "maxStartElectricity", mNewVal);
					mMaxStartElectricityTextView.setText(mYnumberPicker.getDisplayedValues()[mYnumberPicker.getValue()]);
					sendMsg(SendMessage.updateSettings(speed, mNewVal, noChargeBoost + noChargeGoing + rideMode));
					mNewVal = 0;// 每点击一次都将成员变量中的值清空
				}
				builder.dismiss();

			}

		});
		builder.setView(view);
		builder.show();
	}

	/**
	 * Reloads the flag-based controls when another part of the app broadcasts REFRESH_SETTING
	 * locally.
	 */
	class SettingBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Actions.REFRESH_SETTING)) {
				refreshSettingState();
				Log.e(TAG, "onReceive111");
			}
		}

	}

	/**
	 * Touch filter for the calibration bar. When disconnected it returns false and the bar handles
	 * the touch as usual. When connected it marks a calibration edit (isModifyCalibration),
	 * switching the bar off and back on, and also returns false, so the drag proceeds and its end
	 * sends the value.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
				case R.id.seekBar2:
					if (Parameter.isConnected) {
						if (isModifyCalibration == false) {
							mCalibrationseekBar.setEnabled(false);
						}
						if (isModifyCalibration == false && isShowDialog == false) {
							isShowDialog = true;
							isModifyCalibration = true;
							isShowDialog = false;
							mCalibrationseekBar.setEnabled(true);
						}
					}else {
						return false;
					}
					break;
			}
			if (isModifyCalibration) {
				return false;
			}
			return true;
		}
	};

	/**
	 * Writes a private NumberPicker field by reflection: the divider drawable, set to the
	 * gainsboro colour, or the divider height. The loop stops after whichever of the two names it
	 * meets first in getDeclaredFields order, and any exception is printed and ignored.
	 */
	private void setNumberPickerDividerColor(NumberPicker numberPicker) {
		Field[] numberPickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : numberPickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					pf.set(numberPicker, new ColorDrawable(getResources().getColor(R.color.gainsboro)));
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
					pf.set(numberPicker, 0.5);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

		}
	}

	/**
	 * Checked means enabled and is stored as "0". The flag is the first character of the string
	 * passed to updateSettings; checked with the other flags at their defaults gives "011".
	 */
	private void noChargeBoost() {
		int speed = Parameter.getToShareInt(BleSettingActivity.this, "maxSpeed", 100);
		int electricity = Parameter.getToShareInt(BleSettingActivity.this, "maxStartElectricity", 100);

		String noChargeGoing = Parameter.getToShareStr(BleSettingActivity.this, "noChargeGoing", "1");
		String rideMode = Parameter.getToShareStr(BleSettingActivity.this, "rideMode", "1");

		if (noChargeBoostToggleButton.isChecked()) {
			Parameter.savaToSharedStr(BleSettingActivity.this, "noChargeBoost", "0");
			sendMsg(SendMessage.updateSettings(speed, electricity, "0" + noChargeGoing + rideMode));
		} else {
			Parameter.savaToSharedStr(BleSettingActivity.this, "noChargeBoost", "1");
			sendMsg(SendMessage.updateSettings(speed, electricity, "1" + noChargeGoing + rideMode));
		}
	}

	/**
	 * Same scheme as noChargeBoost for the second character: checked stores "0", so with the
	 * defaults the string is "101".
	 */
	private void noChargeGoing() {
		int speed = Parameter.getToShareInt(BleSettingActivity.this, "maxSpeed", 100);
		int electricity = Parameter.getToShareInt(BleSettingActivity.this, "maxStartElectricity", 100);

		String noChargeBoost = Parameter.getToShareStr(BleSettingActivity.this, "noChargeBoost", "1");
		String rideMode = Parameter.getToShareStr(BleSettingActivity.this, "rideMode", "1");

		if (noChargeGoingToggleButton.isChecked()) {
			Parameter.savaToSharedStr(BleSettingActivity.this, "noChargeGoing", "0");
			sendMsg(SendMessage.updateSettings(speed, electricity, noChargeBoost + "0" + rideMode));
		} else {
			Parameter.savaToSharedStr(BleSettingActivity.this, "noChargeGoing", "1");
			sendMsg(SendMessage.updateSettings(speed, electricity, noChargeBoost + "1" + rideMode));
		}
	}

	/**
	 * Stores rideMode "0" and puts it in the third character; with the defaults the string becomes
	 * "110".
	 */
	private void softStart() {
		int speed = Parameter.getToShareInt(BleSettingActivity.this, "maxSpeed", 100);
		int electricity = Parameter.getToShareInt(BleSettingActivity.this, "maxStartElectricity", 100);

		String noChargeBoost = Parameter.getToShareStr(BleSettingActivity.this, "noChargeBoost", "1");
		String noChargeGoing = Parameter.getToShareStr(BleSettingActivity.this, "noChargeGoing", "1");

		Parameter.savaToSharedStr(BleSettingActivity.this, "rideMode", "0");
		sendMsg(SendMessage.updateSettings(speed, electricity, noChargeBoost + noChargeGoing + "0"));
	}

	/**
	 * Stores rideMode "1", the same value as the default, giving "111" when the other flags are at
	 * their defaults.
	 */
	private void hardStart() {
		int speed = Parameter.getToShareInt(BleSettingActivity.this, "maxSpeed", 100);
		int electricity = Parameter.getToShareInt(BleSettingActivity.this, "maxStartElectricity", 100);

		String noChargeBoost = Parameter.getToShareStr(BleSettingActivity.this, "noChargeBoost", "1");
		String noChargeGoing = Parameter.getToShareStr(BleSettingActivity.this, "noChargeGoing", "1");

		Parameter.savaToSharedStr(BleSettingActivity.this, "rideMode", "1");
		sendMsg(SendMessage.updateSettings(speed, electricity, noChargeBoost + noChargeGoing + "1"));
	}

	/**
	 * Blocks the calling thread for the given number of milliseconds. An interrupt is printed and
	 * ends the wait early.
	 */
	private void keepWhile(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other flags, "on" is stored as "1". The command goes directly through the
	 * Bluetooth service as oUtageLock, not through updateSettings.
	 */
	private void autoOff() {
		if (autoOffToggleButton.isChecked()) {
			Parameter.savaToSharedStr(BleSettingActivity.this, "autoOff", "1");
			MyApp.getmBluetoothService().sendMessage(SendMessage.oUtageLock(true), true);
		} else {
			Parameter.savaToSharedStr(BleSettingActivity.this, "autoOff", "0");
			MyApp.getmBluetoothService().sendMessage(SendMessage.oUtageLock(false), true);
		}
	}

	/**
	 * One shake cycle on the timer thread: vibrate for 200 ms, block further shakes, ask the
	 * handler to send unlock (message 12), then after TIMING - 20 ms post SENSOR_SHAKE, whose
	 * handler re-enables shaking and cancels this timer.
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

	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[0]; // x轴方向的重力加速度，向右为正
			float y = values[1]; // y轴方向的重力加速度，向前为正
			float z = values[2]; // z轴方向的重力加速度，向上为正
			// At rest the magnitude is about 9.8 from gravity, so the threshold of 20 needs
			// roughly twice that. For example, x=12, y=10, z=12 gives about 19.7, which does not
			// trigger.
			float newValues = (float) Math.sqrt(x * x + z * z + y * y);// 矢量和
			// 矢量和超过临界值且摇一摇开启时触发
			if (newValues > 20 && isShake) {
				// Cancels any running shake timer first, so two shake timers never run at the same
				// time.
				initializeTimer();
				mTimer = new Timer();
				count = 0;
				mTimer.schedule(new calculagraphTimerTask(), 10, TIMING);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};
	// 定义seekbar触发的事件
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(final SeekBar seekBar) {// 停止拖动
			switch (seekBar.getId()) {
				case R.id.seekBar:
					String reaction = Parameter.getToShareStr(BleSettingActivity.this, "reaction");
					// Reaction must be stored and not "false". Otherwise the bar snaps back to 0
					// with a toast, and nothing is saved or sent.
					if (!"false".equals(reaction) && !"".equals(reaction)) {
						Parameter.savaToSharedInt(BleSettingActivity.this, "seekBar", seekBar.getProgress());
						// Sends on a worker thread. If connected and no other send holds
						// isStopSend, it claims the flag and waits START_SLEEP first. Afterwards
						// it always waits STOP_SLEEP and releases the flag.
						new Thread() {
							public void run() {
								if (Parameter.isConnected && !Parameter.isStopSend) {
									Parameter.isStopSend = true;
									SystemClock.sleep(Parameter.START_SLEEP);
								}
								if (mListener != null) {
									mListener.sendMessage(SendMessage.openReaction(seekBar
											.getProgress()));
								}
								SystemClock.sleep(Parameter.STOP_SLEEP);
								Parameter.isStopSend = false;
							}

						}.start();
					} else {
						showToast(R.string.reaction_closed);
						mSeekBar.setProgress(0);
					}
					break;
				case R.id.seekBar2:
					// Tire size and voltage are parsed as in Add. Positions 21 and 22 become 30
					// and 40 before saving and sending; for example, a drag ending at 22 stores
					// and sends 40.
					String calibrationTire = Parameter.getToShareStr(BleSettingActivity.this, "tire");
					if (calibrationTire == null || "".equals(calibrationTire)) {
						calibrationTire = "16寸";
					}
					int tireSize2 = Integer.parseInt(calibrationTire.substring(0, 2));

					String calibrationStr = Parameter.getToShareStr(BleSettingActivity.this, "carVoltage");
					if (calibrationStr == null || "".equals(calibrationStr)) {
						calibrationStr = "60V";
					}
					int energy = Integer.parseInt(calibrationStr.substring(0, 2));
					int calibration = seekBar.getProgress();
					switch (calibration) {
						case 21:
							calibration = 30;
							break;
						case 22:
							calibration = 40;
							break;
					}
					Parameter.savaToSharedInt(BleSettingActivity.this, "calibrationseekBar", calibration);

					Log.e(TAG,"calibration："+calibration);

					if (mListener != null) {
						mListener.sendMessage(SendMessage.tireAndEnergy(tireSize2,
								energy, calibration
						));
					}
					isModifyCalibration = false;
					isShowDialog = false;
					break;
				// Lock and unlock distances (0 to 20) are only saved; no command is sent here.
				case R.id.seekBar_lock:
					Parameter.savaToSharedInt(BleSettingActivity.this, "seekBar_lock", seekBar.getProgress());
					break;
				case R.id.seekBar_unlock:
					Parameter.savaToSharedInt(BleSettingActivity.this, "seekBar_unlock", seekBar.getProgress());
					break;

			}

		}

		@Override
		public void onStartTrackingTouch(final SeekBar seekBar) {// 开始拖动
		}

		@Override
		public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {// 拖动中
			switch (seekBar.getId()) {
				case R.id.seekBar:
					mDistanceTextView.setText(progress + "");
					break;
				case R.id.seekBar_lock:
					mDistanceTextView_Lock.setText(progress + "");
					break;
				case R.id.seekBar_unlock:
					mDistanceTextView_UnLock.setText(progress + "");
					break;
				case R.id.seekBar2:
					// Shows the value in tenths with the same top mapping, so position 21 displays
					// "3.0" and position 20 displays "2.0".
					switch (progress) {
						case -1:
							progress = 10;
							break;
						case 21:
							progress = 30;
							break;
						case 22:
							progress = 40;
							break;
					}
					Log.e("SettingActivity","seekBar2---progress:  "+progress);

					double progressStr = (double) progress / 10;
					mCalibrationTextView.setText(progressStr + "");
					break;
			}


		}
	};

	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			switch (buttonView.getId()) {
				case R.id.shake_ToggleButton_setting:
					isShake = isChecked;
					if (isShake) {
						openShake();
					} else {
						closeShake();
					}
					// Stored as "true" or an empty string, the two values that init and
					// responseSetParams test for.
					MyApp.getSaveUser().setIsShake(isShake ? "true" : "");
					LoginUtils.setUser(BleSettingActivity.this, MyApp.getSaveUser());
					break;
				case R.id.reactionToggleButton_setting:
					// Saved as the text "true" or "false". Turning on restores the saved distance
					// to the bar before sending it. Turning off sends closeReaction and sets the
					// bar to 0 without changing the saved distance, because setProgress does not
					// fire onStopTrackingTouch.
					Parameter.savaToSharedStr(BleSettingActivity.this, "reaction", isChecked + "");
					if (isChecked) {
						int currentProgress = Parameter.getToShareInt(BleSettingActivity.this, "seekBar");
						mSeekBar.setProgress(currentProgress);
						new Thread() {
							public void run() {
								if (mListener != null) {
									if (Parameter.isConnected && !Parameter.isStopSend) {
										Parameter.isStopSend = true;
										SystemClock.sleep(Parameter.START_SLEEP);
									}
									mListener.sendMessage(SendMessage.openReaction(mSeekBar.getProgress()));
									SystemClock.sleep(Parameter.STOP_SLEEP);
									Parameter.isStopSend = false;
								}
							}

						}.start();
					} else {
						mSeekBar.setProgress(0);
						new Thread() {
							public void run() {
								if (mListener != null) {
									if (Parameter.isConnected && !Parameter.isStopSend) {
										Parameter.isStopSend = true;
										SystemClock.sleep(Parameter.START_SLEEP);
									}
									mListener.sendMessage(SendMessage.closeReaction);
									SystemClock.sleep(Parameter.STOP_SLEEP);
									Parameter.isStopSend = false;
								}
							}

						}.start();
					}
					break;
				case R.id.power_ToggleButton_setting:
					// Stores the key-lock state in three places: the static field, the "isBat"
					// boolean and the "power" string, plus the saved user.
					isBat = isChecked; // 开启或者关闭
					SharePerferenceUtils.getIns().putBoolean("isBat",isBat);

					MyApp.getSaveUser().setIsBat(isBat ? "true" : "");
					Parameter.savaToSharedStr(BleSettingActivity.this, "power", isChecked + "");
					LoginUtils.setUser(BleSettingActivity.this, MyApp.getSaveUser());
					break;
				case R.id.mobileAlarmToggleButton_setting:
					Parameter.savaToSharedStr(BleSettingActivity.this, "mobileAlarm", isChecked + "");

					// Passes the text "startAlarm" or "stopAlarm" to mListener on a worker thread,
					// then releases isStopSend without having claimed it here.
					new Thread() {
						public void run() {
							if (mListener != null) {
								if (isChecked) {
									mListener.sendMessage("startAlarm".getBytes());
								} else {
									mListener.sendMessage("stopAlarm".getBytes());
								}
							}
							Parameter.isStopSend = false;
						}
					}.start();

					break;
				case R.id.speakTipsToggleButton_setting:
					// Only saved; no command is sent, and responseSetParams later reports it as
					// VOICE.
					Parameter.savaToSharedStr(BleSettingActivity.this, "speakTips", isChecked + "");
					break;
			}

		}
	};

	/**
	 * Loads the three distance bars. An unset sensing distance (-1) becomes 2 and is written back;
	 * the bar shows 0 when reaction is off or unset. Unset lock and unlock distances default to 10
	 * and are not saved.
	 */
	private void setReaction() {
		int currentProgress = Parameter.getToShareInt(BleSettingActivity.this, "seekBar");
		String reaction = Parameter.getToShareStr(BleSettingActivity.this, "reaction");
		int currentProgress_lock = Parameter.getToShareInt(BleSettingActivity.this, "seekBar_lock");
		int currentProgress_unlock = Parameter.getToShareInt(BleSettingActivity.this, "seekBar_unlock");

		// Maximums are set before the progress values, since setProgress is limited by the bar's
		// current max.
		mSeekBar.setMax(6);
		mSeekBar_lock.setMax(20);
		mSeekBar_unlock.setMax(20);


		if (currentProgress == -1) {
			currentProgress = 2;
			Parameter.savaToSharedInt(BleSettingActivity.this, "seekBar", 2);
		}
		if ("false".equals(reaction) || "".equals(reaction)) {
			mSeekBar.setProgress(0);
			mDistanceTextView.setText(0 + "");
		} else {
			mSeekBar.setProgress(currentProgress);
			mDistanceTextView.setText(currentProgress + "");
		}


		if (currentProgress_lock == -1) {
			currentProgress_lock = 10;
		}
		if (currentProgress_unlock == -1) {
			currentProgress_unlock = 10;
		}

		mSeekBar_lock.setProgress(currentProgress_lock);
		mDistanceTextView_Lock.setText(currentProgress_lock + "");

		mSeekBar_unlock.setProgress(currentProgress_unlock);
		mDistanceTextView_UnLock.setText(currentProgress_unlock + "");


	}

	/**
	 * 取消摇一摇计时器
	 */
	private void initializeTimer() {
		// Timer.cancel does not stop a task that is already running, so a task sleeping before it
		// posts SENSOR_SHAKE still finishes.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}


	/**
	 * The platform location callbacks are left empty; distance tracking uses only the AMapLocation
	 * overload below.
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

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// A non-zero error code skips the fix and leaves mLastLatLng and mDistance unchanged.
		int errorCode = aMapLocation.getAMapException().getErrorCode();
		// 如果获取信息成功
		if (errorCode == 0) {
			LatLng latLng = new LatLng(aMapLocation.getLatitude(),
					aMapLocation.getLongitude());
			if (mLastLatLng == null) {

				mLastLatLng = latLng;
			} else {
				setDistance(latLng);

			}
		} else {
			Log.e(TAG, "\ufffd\ufffd\u03bb\ufffd\ufffd\ufffd\udb4e\udf34\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + errorCode);

		}
	}

	/**
	 * 设置当前定位距离
	 */
	private void setDistance(LatLng latLng) {
		// Straight-line distance between consecutive fixes. For example, steps of 400 m, 350 m and
		// 300 m reach 1050 m on the third fix, which stops calibration and clears the total and
		// the last fix.
		double distance = AMapUtils.calculateLineDistance(mLastLatLng, latLng);
		// Running total in metres since the calibration started; it is reset once the stop
		// command goes out.
		mDistance += distance;
		mLastLatLng = latLng;
		if (mDistance >= 1000) {
			MyApp.getmBluetoothService().sendMessage(SendMessage.autoCalibration( false), true);
			stopLocation();		// 停止定位
			mDistance = 0.0;
			mLastLatLng = null;
		}
	}

	private void setToggleButton2(String isChecked, ToggleButton toggleButton) {
		if ("true".equals(isChecked)) {
			toggleButton.setChecked(true);
		} else {
			toggleButton.setChecked(false);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();

		// The name is saved on every pause, not only on destroy, so it survives when the process
		// is ended in the background.
		getSpf();
	}

	@Override
	public void onDestroy() {
		// postData reads preferences synchronously and then posts asynchronously, so its callbacks
		// may run after the activity has finished.
		postData();
		getSpf();
		closeShake();
		stopLocation();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();

	}

	/**
	 * Sets controls from stored flags: noChargeBoost, noChargeGoing and antiTheft count as on when
	 * "0", and autoOff when "1". A rideMode of "0" selects soft start, while "1" (the default)
	 * selects hard start. setChecked and check do not fire the click listeners, so nothing is
	 * sent.
	 */
	public void refreshSettingState() {
		// 无电助推
		if (Parameter.getToShareStr(BleSettingActivity.this, "noChargeBoost").equals("0")) {
			noChargeBoostToggleButton.setChecked(true);
		} else {
			noChargeBoostToggleButton.setChecked(false);
		}

		// 无电续航
		if (Parameter.getToShareStr(BleSettingActivity.this, "noChargeGoing").equals("0")) {
			noChargeGoingToggleButton.setChecked(true);
		} else {
			noChargeGoingToggleButton.setChecked(false);
		}

		// 自动设防
		if (Parameter.getToShareStr(BleSettingActivity.this, "autoOff").equals("1")) {
			autoOffToggleButton.setChecked(true);
		} else {
			autoOffToggleButton.setChecked(false);
		}

		// 防盗器
		if (Parameter.getToShareStr(BleSettingActivity.this, "antiTheft").equals("0")) {
			antiTheftToggleButton.setChecked(true);
			System.out.println("防盗本地化1:"+Parameter.getToShareStr(BleSettingActivity.this, "antiTheft"));
		} else {
			antiTheftToggleButton.setChecked(false);
			System.out.println("防盗本地化2:"+Parameter.getToShareStr(BleSettingActivity.this, "antiTheft"));
		}

		// 软硬启动
		if (Parameter.getToShareStr(BleSettingActivity.this, "rideMode", "1").equals("0")) {
			mSoftAndHardRadiogroup.check(R.id.soft_start_rdbtn);
		} else {
			mSoftAndHardRadiogroup.check(R.id.hard_start_rdbtn);
		}

		setMaxSpeedAndMaxElectricity();
	}

	/**
	 * Speed label comes first from "maxSpeed", then from the "speed" copy, and falls back to "超车".
	 * Current comes from "maxStartElectricity" with default 100 ("山区"), and any unknown value
	 * shows "丘陵".
	 */
	private void setMaxSpeedAndMaxElectricity() {
		int maxspeed=Parameter.getToShareInt(BleSettingActivity.this, "maxSpeed");
		if (maxspeed == 100) {
			mMaxSpeedTextView.setText("超车");
		}
		else if (maxspeed == 80) {
			mMaxSpeedTextView.setText("经济");

		}else if (maxspeed == 60) {
			mMaxSpeedTextView.setText("长跑");
		}else if (maxspeed == 40) {
			mMaxSpeedTextView.setText("国标");
		}else {
			int speedPref = SharePerferenceUtils.getIns().getInt("speed", 0);
			if (speedPref == 100) {
				mMaxSpeedTextView.setText("超车");
			}
			else if (speedPref == 80) {
				mMaxSpeedTextView.setText("经济");
			}
			else if (speedPref == 60) {
				mMaxSpeedTextView.setText("长跑");
			}else if (speedPref == 40) {
				mMaxSpeedTextView.setText("国标");
			}else {
				mMaxSpeedTextView.setText("超车");
			}

			System.out.println("关掉防盗器："+speedPref);
		}
		int maxStartElectricity = Parameter.getToShareInt(BleSettingActivity.this, "maxStartElectricity", 100);
		if (maxStartElectricity == 100) {
			mMaxStartElectricityTextView.setText("山区");
		} else if (maxStartElectricity == 85) {
			mMaxStartElectricityTextView.setText("丘陵");
		}
		else if (maxStartElectricity == 75) {
			mMaxStartElectricityTextView.setText("平原");
		}
		else {
			mMaxStartElectricityTextView.setText("丘陵");
		}

		Parameter.getToShareInt(mContext, "maxSpeed", 100);
	}
	//防盗器
	private void antiTheft() {

		norroro.com.gps.utils.SharePerferenceUtils.getIns().getString("temp", "");

		// Checked stores "0", sends Antithefton and also saves the two start-mode radio states.
		// Unchecked sends Antitheftoff before storing "1".
		if (antiTheftToggleButton.isChecked()) {
			Parameter.savaToSharedStr(BleSettingActivity.this, "antiTheft", "0");
			sendMsg(SendMessage.Antithefton());
			SharePerferenceUtils.getIns().putBoolean("HardRadioButton",mHardRadioButton.isChecked());
			SharePerferenceUtils.getIns().putBoolean("mSoftRadioButton",mSoftRadioButton.isChecked());
			System.out.println("防盗开：0");


		} else {
			sendMsg(SendMessage.Antitheftoff());
			System.out.println("防盗关：1");
			Parameter.savaToSharedStr(BleSettingActivity.this, "antiTheft", "1");
		}
	}

	/**
	 * 发送数据
	 */
	private void sendMsg(byte[] msg) {
		// Sends through the Bluetooth service with the second argument true, and logs the bytes as
		// hex only when the call reports success.
		boolean isSucceed = MyApp.getmBluetoothService().sendMessage(msg, true);
		if (isSucceed) {
			Log.i(TAG, "sendMsg() - " + DataUtil.byteArrayToHex(msg));
		}
	}

	/**
	 * Filter for ACTION_SCREEN_ON, used by the registerReceiver call in onCreate.
	 */
	private IntentFilter getFilter() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_SCREEN_ON);
		return mFilter;
	}

	@Override
	public void sendMessage(byte[] message) {
		if (MyApp.getmBluetoothService() != null) {
			final String data = new String(message);
			// Routes by byte length alone. A 17-byte message is passed as text to connect; 9 bytes
			// carries "operation", "landscape" or "stopAlarm"; 12 bytes carries "disconnected"; 10
			// bytes (such as "startAlarm") is not forwarded; other lengths are sent raw. A binary
			// command of 9, 10, 12 or 17 bytes therefore takes those branches.
			switch (message.length) {
				case 17:
					if (MyApp.getBluetoothAdapter().isEnabled()) {
						new Thread() {
							public void run() {
								MyApp.getmBluetoothService().connect(data);
							}
						}.start();
					}
					break;
				case 9:
					// A connected "operation" message resets the auto, click and background flags
					// and resends the reaction state five times, 50 ms apart. An unset distance
					// defaults to 4 here.
					if ("operation".equals(data) && Parameter.isConnected) {
						Parameter.isOperation = true;
						Parameter.isAutoConnected = false;
						Parameter.isClickConnect = false;
						Parameter.isBackgroundRun = false;
						Parameter.isInitiativeNotConnected = false;
						String reaction = Parameter.getToShareStr(BleSettingActivity.this, "reaction");
						if ("true".equals(reaction)) {
							int currentProgress = Parameter
									.getToShareInt(BleSettingActivity.this, "seekBar");
							if (currentProgress == -1) {
								currentProgress = 4;
							}
							final int progress = currentProgress;
							new Thread() {
								public void run() {
									for (int i = 0; i < 5; i++) {
										MyApp.getmBluetoothService().sendMessage(
												SendMessage.openReaction(progress), true);
										SystemClock.sleep(50);
									}
								}
							}.start();
						} else {
							new Thread() {
								public void run() {
									for (int i = 0; i < 5; i++) {
										MyApp.getmBluetoothService().sendMessage(
												SendMessage.closeReaction, true);
										SystemClock.sleep(50);
									}
								}
							}.start();
						}
					}
					if ("landscape".equals(data)) {

					}

					if ("stopAlarm".equals(data) && mAlarmTimer != null) {
						mAlarmTimer.cancel();
						mAlarmTimer = null;
					}
					break;
				case 12:
					new Thread() {
						public void run() {
							// The disconnect runs on a worker thread and only for the exact text
							// "disconnected".
							if ("disconnected".equals(data)) {
								MyApp.getmBluetoothService().disconnect();
							}
						}
					}.start();
					break;
				case 10:
					break;
				default:
					if (MyApp.getmBluetoothService().sendMessage(message, true)) {
						Log.i(TAG, "send success");
					}
					break;
			}
		}
	}

	//  定义 handler
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case SENSOR_SHAKE://值10
					isShake = true;
					initializeTimer();
					break;
				//判断版本开始
				case VERSION_PU:
					ToastUtil.show(BleSettingActivity.this,"普通控制器");
					relative10.setVisibility(View.GONE);
					relative4.setVisibility(View.GONE);
					relative6.setVisibility(View.GONE);
					relative7.setVisibility(View.GONE);
					relative8.setVisibility(View.GONE);
					break;

				case VERSION_YUN:
					relative10.setVisibility(View.VISIBLE);
					relative4.setVisibility(View.VISIBLE);
					relative6.setVisibility(View.VISIBLE);
					relative7.setVisibility(View.VISIBLE);
					relative8.setVisibility(View.VISIBLE);

					ToastUtil.show(BleSettingActivity.this, "云防盗控制器");

					break;

				// Sent by calculagraphTimerTask. The unlock goes out on a worker thread after an
				// optional START_SLEEP wait if the thread claimed isStopSend.
				case 12:// 摇一摇后发送解锁

						new Thread() {
							public void run() {
								if (mListener != null) {
									if (Parameter.isConnected && !Parameter.isStopSend) {
										Parameter.isStopSend = true;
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

			}
			// After every message, including unmatched ones, a thread waits STOP_SLEEP and
			// releases isStopSend if it is still held. This frees a claim that the unlock thread
			// took but never released.
			new Thread() {
				public void run() {
					if (Parameter.isStopSend) {
						SystemClock.sleep(Parameter.STOP_SLEEP);
						Parameter.isStopSend = false;
					}
				}
			}.start();
		}

		;
	};

	boolean nmberying = true;
	/**
	 * 上传设置到服务器
	 */
	private void postData() {
		// Posts the parameters to HttpUtil.url_saveSetting. A result of "-1" calls dialog(),
		// malformed JSON is printed, and a network failure shows a toast.
		RequestParams param = responseSetParams();
		AsyncHttpClient httpclient = new AsyncHttpClient();
		httpclient.post(HttpUtil.url_saveSetting, param,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);

						System.out.println(":" + s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							String result = jsonObject.getString("result");
							if (!result.equals("1") && result.equals("-1")) {
								dialog();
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



	/**
	 * 退出程序
	 */
	public void exit(){
		// Finishes each activity in the static list, then ends the whole process with status 0.
		if (activitys != null && activitys.size() > 0) {
			for (Activity activity:activitys) {
				activity.finish();
			}
		}
		System.exit(0);
	}

	/**
	 * 获取最后保存的数据
	 */
	private RequestParams responseSetParams() {
		// Builds the form fields from stored settings, converting each local encoding to 1 or 0.
		// Member and vehicle IDs come from the fields read in onCreate.
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MEMBER_ID);
		params.put("SYSTEM", "Android");
		System.out.println("MEMBER_ID："+MEMBER_ID);
		params.put("VEHICLE_ID", VEHICLE_ID);
		System.out.println("VEHICLE_ID："+VEHICLE_ID);

		String reaction = Parameter.getToShareStr(BleSettingActivity.this, "reaction");
		System.out.println("感应功能："+reaction);
		// A reaction of "true" sends INDUCTION 1, and "false" or empty sends 0; any other text
		// adds no INDUCTION field.
		if (reaction.equals("true")) {
			params.put("INDUCTION", "1");
		} else if (reaction.equals("false")) {
			params.put("INDUCTION", "0");
		}else if (reaction.equals("")) {
			params.put("INDUCTION", "0");
		}

		int currentProgress = Parameter.getToShareInt(BleSettingActivity.this, "seekBar");
		System.out.println("感应距离："+currentProgress);
		params.put("INDUCTION_DISTANCE", "" + currentProgress);
		String isshake = MyApp.getSaveUser().getIsShake();//摇一摇
		System.out.println("摇一摇："+isshake);
		// SHAKE and AKEY are added only for "true" or empty, the two values the toggles store.
		if (isshake.equals("true")) {
			params.put("SHAKE", "1");
		}else if(isshake.equals("")){
			params.put("SHAKE", "0");
		}
		String isbat = MyApp.getSaveUser().getIsBat();//按键解锁
		System.out.println("按键解锁："+isbat);
		if (isbat.equals("true")) {
			params.put("AKEY", "1");
		}else if (isbat.equals("")){
			params.put("AKEY", "0");
		}
		int currentProgress2 = Parameter.getToShareInt(BleSettingActivity.this, "calibrationseekBar");
		System.out.println("仪表校准："+currentProgress2);
		// Sends the raw stored calibration, which is -1 if never set and 30 or 40 for the top two
		// bar positions.
		params.put("METER_CHECK",""+ currentProgress2);


		String mobileAlarm = Parameter.getToShareStr(BleSettingActivity.this, "mobileAlarm");
		System.out.println("手机报警："+mobileAlarm);//手机报警
		if (mobileAlarm.equals("true")) {
			params.put("ALARM", "1");
		} else if (mobileAlarm.equals("false")) {
			params.put("ALARM", "0");
		}
		else if (mobileAlarm.equals("")) {
			params.put("ALARM", "0");
		}
		String speakTips = Parameter.getToShareStr(BleSettingActivity.this, "speakTips");
		System.out.println("语音提示："+speakTips);
		if (speakTips.equals("true")) {
			params.put("VOICE", "1");
		} else if (speakTips.equals("false")) {
			params.put("VOICE", "0");
		}
		else if (speakTips.equals("")) {
			// An empty speakTips sends VOICE 1, matching setToggleButton, which shows an empty
			// value as on.
			params.put("VOICE", "1");
		}
		// autoOff is already stored as "1" or "0", so it is sent unchanged with default "0".
		String autoOff = Parameter.getToShareStr(BleSettingActivity.this, "autoOff","0");//自动设防
		System.out.println("自动设防："+autoOff);
		params.put("PROTECT", autoOff);

		String rideMode = Parameter.getToShareStr(BleSettingActivity.this, "rideMode","1");//骑车模式
		System.out.println("骑车模式："+rideMode);
		params.put("RIDE_TYPE", rideMode);

		String noChargeBoost = Parameter.getToShareStr(BleSettingActivity.this, "noChargeBoost");//无电助推
		System.out.println("无电助推："+noChargeBoost);
		// Inverted: the stored "0" means boost is on and is sent as BOOST 1; anything else,
		// including empty, sends 0.
		if (noChargeBoost.equals("0")) {
			params.put("BOOST", "1");
		} else {
			params.put("BOOST", "0");
		}

		String noChargeGoing = Parameter.getToShareStr(BleSettingActivity.this, "noChargeGoing","1");//无电续航
		System.out.println("无电续航："+noChargeGoing);
		// Inverted the same way, with default "1" giving LIFE 0.
		if (noChargeGoing.equals("1")) {
			params.put("LIFE", "0");
		} else if (noChargeGoing.equals("0")) {
			params.put("LIFE", "1");
		}

		int speed = Parameter.getToShareInt(BleSettingActivity.this, "maxSpeed", 100);
		System.out.println("最大车速："+speed);
		params.put("MAX_SPEED", speed + ""); // 限制车速

		int electricity = Parameter.getToShareInt(BleSettingActivity.this, "maxStartElectricity", 100);
		System.out.println("最大启动电流："+electricity);
		params.put("MAX_CURRENT",electricity + "");



		String versionf = SharePerferenceUtils.getIns().getString("versionf",""); //版本号
		params.put("BLUE_VERSION", versionf);

		String guard = Parameter.getToShareStr(BleSettingActivity.this, "antiTheft");//防盗1
		System.out.println("防盗1："+guard);
		// Inverted: the stored "0" means anti-theft is on and is sent as GUARD 1.
		if (guard.equals("0")) {
			params.put("GUARD", "1");
			System.out.println("防盗1：开");
		} else{
			params.put("GUARD", "0");
			System.out.println("防盗1：关");
		}
		return params;
	}

	void dialog() {
	}
}
