package norroro.com.gps.activity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.WeatherSearch;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.Data;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.ReceiveMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.VibratorUtil;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.MusicPlayer;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, LocationSource,
        AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, WeatherSearch.OnWeatherSearchListener {

	private static String TAG = "MainActivity";
	double LA;
	double LO;
	String latitude;
	String longitude;
	String localState;
	Timer mAlarmTimer;
	boolean mynavi = true;
	/**
	 * 上次请求位置坐标成功的
	 * */
	String location_TIME;

	private ProgressDialog progDialog = null;

	Timer ismTimer;

	/** 是否蓝牙连接 */
	private boolean isConnected = false;

	@Bind(R.id.image_connect_ble)
	TextView image_connect_ble;

	boolean lock = false;
	long mPulse = 0;
	boolean Pulseboolean = true;
	int mResidualcapacity = 0;

	/**
	 * 后台自动重连蓝牙定时器
	 */
	Timer mAutoTimer;
	/**
	 * Runs every 3 s from the first tick. The tone restarts only after the previous play has
	 * ended, so clips never overlap, while vibration repeats each tick.
	 */
	class AlarmTimerTask extends TimerTask {
		@Override
		public void run() {
			VibratorUtil.Vibrate(MainActivity.this, new long[] { 300, 600, 300, 600 }, false);
			musicPlayer = MusicPlayer.getInstance(MainActivity.this);
			/** 判断音乐是否结束,没有结束，
			 则重新播放取消重复播放上次未结束的音频资源* */
			if (musicPlayer.isEnd()) {
				musicPlayer.play(R.raw.alarm);
			}
		}
	}

	private MusicPlayer musicPlayer = null;

	void getLastGpsLocation(){
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_getLastGpsLocation, getInstructCheck1(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				System.out.println("获取最后GPS位置坐标接口:" + content);
				try {

					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");

					// Only result "1" closes the dialog and opens navigation.
					if (result.equals("1")) {
						// 操作成功
						dissmissProgressDialog();

						localStatelatitude = jsonObject.getString("latitude");
						localStatelongitude = jsonObject.getString("longitude");

						Intent intent = new Intent(MainActivity.this, MyNaviActivity.class);
						// A latitude or longitude that fails to parse throws into the catch below,
						// so no navigation starts. When the strings are null or empty, 0.0 is sent
						// instead.
						if(latitude!=null && longitude!=null
								&& !latitude.equals("") && !longitude.equals("")
								&& !String.valueOf(LA).equals("")
								&& !String.valueOf(LO).equals("")){
							intent.putExtra("latitude",Double.parseDouble(latitude));
							intent.putExtra("longitude",Double.parseDouble(longitude));
							intent.putExtra("la",LA);
							intent.putExtra("lo",LO);
							intent.putExtra("time",location_TIME);
							intent.putExtra("localState",localState);
							intent.putExtra("mynavi",mynavi);
							intent.putExtra("localStatelatitude",localStatelatitude);
							intent.putExtra("localStatelongitude",localStatelongitude);
						}else{
							intent.putExtra("latitude",0.0);
							intent.putExtra("longitude",0.0);
							intent.putExtra("la",0.0);
							intent.putExtra("lo",0.0);
							intent.putExtra("time",location_TIME);
							intent.putExtra("localState",localState);
							intent.putExtra("mynavi",mynavi);
							intent.putExtra("localStatelatitude",localStatelatitude);
							intent.putExtra("localStatelongitude",localStatelongitude);
						}
						startActivity(intent);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				dissmissProgressDialog();
				Toast.makeText(MainActivity.this,"操作失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 返回网络是否连接的状态
	 * 
	 * @param context
	 * @return true 网络连接；false 没连接
	 */
	@Override
	public boolean isConnect(Context context) {
		// 获取手机所有连接管理对象(包括对wi-fi,net等连接的管理)
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network counts as not connected.
		if (connectivity != null) {
			// 获取网络连接管理的对象
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// 判断当前网络是否已经连接
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	//判断本应用是否已退到后台（最前端的Activity不属于本应用）
	public static boolean isApplicationBroughtToBackground(final Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Only the top task is checked. An empty list counts as foreground, and true is returned
		// only when another package owns the top activity.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);

		if (!tasks.isEmpty()) {

			ComponentName topActivity = tasks.get(0).topActivity;

			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				System.out.println("后台1");
				return true;

			}

		}
		System.out.println("前台2");
		return false;

	}

	private void showProgressDialog() {
		// One dialog instance is reused and reconfigured on each show.
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("请稍后");
		progDialog.show();
	}

	public RequestParams editVoltage(int votage) {
		RequestParams localRequestParams = new RequestParams();
		localRequestParams.put("IMEI", MyApplication.imei);
		// Voltage is sent as a decimal string, e.g. 3700 becomes "3700".
		localRequestParams.put("VOLTAGE",String.valueOf(votage));
		return localRequestParams;
	}

	void geteditVoltage(int votage) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_editVoltage, editVoltage(votage),
				new AsyncHttpResponseHandler() {

					// The response is only logged, so a failed update is not retried.
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						System.out.println("修改电压接口:" + content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});
	}

	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	String localStatelongitude;
	String localStatelatitude;
	@Override
	public void bluetoothState(int state) {
		switch (state) {
		case BluetoothAdapter.STATE_ON:
			Parameter.isBluetoothOpen = true;
			Log.e(TAG, "bluetooth on");

			if (mAutoTimer != null) {
				mAutoTimer.cancel();
				mAutoTimer = null;
			}

			// Any previous timer is cancelled above, so exactly one reconnect timer runs: first
			// try after 5 s, then every 5 s. A user-initiated disconnect suppresses it.
			if (!Parameter.isInitiativeNotConnected) {
				mAutoTimer = new Timer();
				mAutoTimer.schedule(new AutoConnectTimerTask(), 5000, 5000);
			}
			break;

		case BluetoothAdapter.STATE_OFF:
			Parameter.isBluetoothOpen = false;
			Log.e(TAG, "bluetooth off");
			Parameter.isBluetoothOpen = false;
			// disconnect runs on its own thread, and its exceptions are only printed.
			new Thread() {

				@Override
				public void run() {
					try {
						MyApp.getmBluetoothService().disconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.start();

			if (mAutoTimer != null) {
				mAutoTimer.cancel();
				mAutoTimer = null;
			}

			// Turning the adapter off is reported downstream as the one-byte message "5".
			afterReceiverData("5".getBytes());
			break;

		default:
			break;

		}
	}

	@Override
	public void receStateData(int state) {

		switch (state) {
		case 1:
			Log.e(TAG, "蓝牙状态开");
			Parameter.isConnected = true;

			break;

		case 0:
			Parameter.isConnected = false;
			Log.e(TAG, "蓝牙状态关");
			Drawable nav_up2 = getResources().getDrawable(R.mipmap.ble_content_not);
			nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
			image_connect_ble.setCompoundDrawables(nav_up2, null, null, null);
			image_connect_ble.setText("未连接");
			image_connect_ble.setTextColor(getResources().getColor(R.color.gray));
			
			if (!Parameter.isInitiativeNotConnected) {
				if (!Parameter.isAutoConnected && !Parameter.isClickConnect
						&& !Parameter.isBackgroundRun) {

					// "4" is injected after 500 ms, only when the drop was not caused by
					// auto-reconnect, a click or background running.
					new Thread() {

						@Override
						public void run() {
							SystemClock.sleep(500);
							afterReceiverData("4".getBytes());
						}

					}.start();
				}

				// Created only when absent, so repeated state-0 reports do not add timers. The
				// first try is after 3 s, then every 5 s.
				if (mAutoTimer == null) {
					mAutoTimer = new Timer();
					Parameter.isAutoConnected = true;
					mAutoTimer.schedule(new AutoConnectTimerTask(), 3000,
							5000);
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void sendMessage(final byte[] message) {
		// With no Bluetooth service, every command is dropped, including local ones like
		// "stopAlarm".
		if(MyApp.getmBluetoothService() == null){
			return;
		}
		
		final String data = new String(message);

		// Local commands are told apart by byte length: "operation" and "stopAlarm" are 9,
		// "startAlarm" is 10, "disconnected" is 12, and 17 is taken as a device address to connect
		// to. Only other lengths are written to the device, so a raw frame of 9, 10, 12 or 17
		// bytes is never forwarded.
		switch (message.length) {

		case 9:
			if ("operation".equals(data) && Parameter.isConnected) {
				Log.i(TAG, "长度");
				Parameter.isOperation = true;
				// Entering operation mode clears all reconnect-reason flags, so a later disconnect
				// starts auto-reconnect with a fresh prompt.
				Parameter.isAutoConnected = false;
				Parameter.isClickConnect = false;
				Parameter.isBackgroundRun = false;
				Parameter.isInitiativeNotConnected = false;
				
				final String reaction = Parameter.getToShareStr(this, "reaction");
				if ("true".equals(reaction)) {
					// 开启感应
					int currentProgress = Parameter.getToShareInt(this, "seekBar");
					// -1 is treated as no stored level and replaced by level 2.
					if (currentProgress == -1) {
						currentProgress = 2;
					}

					final int progress = currentProgress;
					new Thread(){
						public void run() {
							// The same reaction command is sent five times, 50 ms apart, on a
							// background thread so the caller is not held up for about 250 ms.
							for (int i = 0; i < 5; i++) {
								MyApp.getmBluetoothService().sendMessage(
										SendMessage.openReaction(progress), true);
								SystemClock.sleep(50);
								Log.e(TAG, "感应开关1");
							}
						}
					}.start();
					
				} else {
					// 关闭感应

					new Thread(){
						public void run() {
							for (int i = 0; i < 5; i++) {
								MyApp.getmBluetoothService().sendMessage(
										SendMessage.closeReaction, true);
								SystemClock.sleep(50);
								Log.e(TAG, "感应开关2");
							}
						}
					}.start();
				}

			}

			if ("landscape".equals(data)) {
			}

			if ("stopAlarm".equals(data)) {

				Log.e(TAG, "stopAlarm");
				/** 取消告警定时器线程 */
				if (mAlarmTimer != null) {
					mAlarmTimer.cancel(); // 定时器取消
					mAlarmTimer = null;
				}
				if (musicPlayer != null) {
					musicPlayer.stop();
					musicPlayer = null;
				}
			}

			break;

		case 10:

			if ("startAlarm".equals(data)) {

				// The null check keeps at most one alarm timer alive.
				if (Parameter.isAlarm
						&& (mAlarmTimer == null)) {
					mAlarmTimer = new Timer();
					// 开启定时任务：每隔3秒 震动并播放告警音
					mAlarmTimer.schedule(new AlarmTimerTask(), 0, 3000);
				}

			}

			break;

		case 12:
			new Thread() {
				public void run() {
					if ("disconnected".equals(data)) {
						MyApp.getmBluetoothService().disconnect();
					}
				}
			}.start();
			break;

		case 17:
			if (MyApp.getBluetoothAdapter().isEnabled()) {
				new Thread() {
					public void run() {

						MyApp.getmBluetoothService().connect(data);
					}
				}.start();
			}
			break;
		default:
			if( MyApp.getmBluetoothService().sendMessage(message, true)){
				Log.i(TAG,"send success");
			}
			break;
		}

	}

	@Override
	public void receSrcData(final byte[] srcData) {
		new Thread() {
			public void run() {
				// Until operation mode is on, a frame only triggers the "operation" handshake if
				// it is recognised. Full handling starts with later frames.
				if (Parameter.isOperation) {
					Log.e(TAG, "到了这没");
					String address = Parameter.getToShareStr(mContext, "address");
					ReceiveMessage receiveMessage = new ReceiveMessage(
							srcData, MainActivity.this, address, MainActivity.this);


					// A clear frame marks the disconnect as user-initiated, which keeps
					// receStateData(0) from starting auto-reconnect. It also wipes the saved
					// address and returns before afterReceiverData.
					if (receiveMessage.isClear()) {
						if (MyApp.getmBluetoothService() != null) {
							Parameter.isInitiativeNotConnected = true;
							MyApp.getmBluetoothService().disconnect();
							Parameter.savaToSharedStr(MainActivity.this,
									"address", "");
							receStateData(0);
						}
						return;
					}

					if (receiveMessage.setDetailData()) {

						Data data = new Data();

						int state = receiveMessage.getmState();
						mPulse = receiveMessage.getmPulse();
						mResidualcapacity = receiveMessage.getmResidualcapacity();

						// Only the low 5 bits carry the state code. For example, 0x30 (48) & 0x1f
						// = 16, which takes the first branch below.
						state = state &0x1f;  // 只取state后5bit的部分

						if (state == 16) {// 设置防盗成功 要关闭定时器停止播放
							sendMessage("stopAlarm".getBytes());
							Parameter.Start = false;
							Log.e(TAG, "设防");
							lock = false;
							Pulseboolean = true;
						}else if(state == 17){//防盗关闭
							sendMessage("stopAlarm".getBytes());
							Parameter.Start = false;
							Log.e(TAG, "解锁");
							lock = true;
							Pulseboolean = true;
						}else if(state == 18){//防盗启动成功
							sendMessage("stopAlarm".getBytes());
							Parameter.Start = true;
							Log.e(TAG, "启动");
							lock = false;
						}

						// This runs off the UI thread, so screen updates go through handler
						// messages (90 here, 4560 for alarms).
						Message message = handler.obtainMessage(90);
						message.sendToTarget();

					}

					if (receiveMessage.isStartAlarm()) {
						String isCloseAlarm = Parameter.getToShareStr(MainActivity.this, "mobileAlarm");
						Parameter.isAlarm = true;
						// The alarm timer starts only when the "mobileAlarm" setting is "true" and
						// no timer is already running, so alarms never stack.
						if (isCloseAlarm != null && "true".equals(isCloseAlarm) && (mAlarmTimer == null)) {
							mAlarmTimer = new Timer();
							// 开启定时任务：每隔3秒 震动并播放告警音
							mAlarmTimer.schedule(new AlarmTimerTask(), 0, 3000);
						}
						
						Message message = handler.obtainMessage(4560);
						message.sendToTarget();
					}

					if (!receiveMessage.voiceBroadcast(true, true)) {

						// Exact three-byte frame match; any extra or missing byte fails.
						if (Arrays.equals(srcData, new byte[] { -56, 3, 0 })) {
							Message message = handler.obtainMessage(4560);
							message.sendToTarget();
							
						}
					}

					if (receiveMessage.voiceBroadcast(false, false)) {
						System.out.println("语音的功能3　");
						Log.e(TAG, "执行receSrcData3");

						if (Arrays.equals(srcData, new byte[] { -61, 1, 13 })) {
							sendMessage("stopAlarm".getBytes());
						} else if (Arrays.equals(srcData, new byte[] { -61, 1,
								12 })) {
							sendMessage("stopAlarm".getBytes());
						}
					}

					if (receiveMessage.isStopAlarm()) {
						Parameter.isAlarm = false;
						if (mAlarmTimer != null) {
							mAlarmTimer.cancel();
							mAlarmTimer = null;
							Log.e(TAG, "停止isStopAlarm");
						}

						if (musicPlayer != null) {
							musicPlayer.stop();
							musicPlayer = null;
						}
					}

					if ( receiveMessage.Corelock() ) {
					}

					if (!receiveMessage.isLock() && !receiveMessage.isUnlock() && receiveMessage.isUnlock()) {
					}

					// Each handled frame holds its worker thread 100 ms before passing data on.
					SystemClock.sleep(100);

				} else {
					String address = Parameter.getToShareStr(mContext, "address");
					ReceiveMessage receiveMessage = new ReceiveMessage(
							srcData, MainActivity.this, address, MainActivity.this);

					if (receiveMessage.voiceBroadcast(false, false)
							|| receiveMessage.setDetailData()) {

						sendMessage("operation".getBytes());

						System.out.println("长度2"+"operation".getBytes().length);
					}
				}

				// Every frame reaches afterReceiverData in both modes, except after the clear
				// frame.
				afterReceiverData(srcData);

			}

		}.start();

	}

	private SensorManager sensorManager;

	public void openShake() {
		// Before sensorManager is set, opening or closing shake detection does nothing.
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

	private void initializeTimer() {
		// Only cancels. No new timer is created here.
		if (ismTimer != null) {
			ismTimer.cancel();
			ismTimer = null;
		}
	}

}
