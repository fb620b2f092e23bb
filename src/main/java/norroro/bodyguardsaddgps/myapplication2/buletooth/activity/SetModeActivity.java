/*
 * Lets the user pick a preset "novice" setup or a custom settings screen for their vehicle, and
 * handles leaving the screen. onCreate reads the caller's whereActivity extra and the saved
 * vehicle name. onClick and onKeyDown branch on that extra: "1" posts a delete request for the
 * stored vehicle id, and "2" disconnects the Bluetooth service and opens QuitActivity. The novice
 * path shows a progress dialog, arms a timer to dismiss it, and posts the fixed parameter set from
 * responseSetParams; the server result then decides between HomePageActivity, a removal dialog, or
 * a toast. Tapping the name row opens ModifynameActivity and shows the name it returns.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.com.gps.utils.CustomProgress;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.com.gps.utils.SharePerferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SetModeActivity extends Activity implements View.OnClickListener{
	
	/**
	 * mTitle is the title-bar text; custom is the clickable entry that opens the custom settings
	 * screen.
	 */
	TextView mTitle,
			 custom;
	/**
	 * Shows the vehicle name; its text is passed to ModifynameActivity and saved under "text" when
	 * the novice setup is sent.
	 */
	private TextView mDesc;
	
	private RelativeLayout mRelative;
	
	/**
	 * Request code for ModifynameActivity; onActivityResult acts only on this code.
	 */
	private final static int MODIFY = 1;
	
	Button novice;
	
	/**
	 * Caller tag taken from the launch extras. "1" and "2" choose what back does, and any other
	 * value leaves only the default back handling. It is also forwarded to UserSettingActivity and
	 * stored in loginInfo after a successful novice save.
	 */
	private String whereActivity;
	
	ImageView mTitleLeft;
	/**
	 * Loaded from the loginInfo preferences just before each request; responseSetParams reads
	 * these fields, so they must be loaded before it is called.
	 */
	private String MEMBER_ID,VEHICLE_ID;
	
	/**
	 * Dismisses the progress dialog if no response arrives in time; a new Timer is created on each
	 * novice tap.
	 */
	private Timer mTimer;
	
	/**进度条*/
	CustomProgress mDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        // 透明状态栏
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
		setContentView(R.layout.activity_setmode);
		mDialog = new CustomProgress(this);
		
		mTitle=(TextView)findViewById(R.id.title);
	    mTitleLeft=(ImageView)findViewById(R.id.title_left);
		mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("设置模式");
		
		mDesc=(TextView)findViewById(R.id.desc);
		novice=(Button)findViewById(R.id.novice);
		custom=(TextView)findViewById(R.id.custom);
		mRelative = (RelativeLayout) findViewById(R.id.relative);
		
		mTitleLeft.setOnClickListener(this);
		novice.setOnClickListener(this);
		custom.setOnClickListener(this);
		mRelative.setOnClickListener(this);
		
		
		Intent intent = getIntent();
		// The activity must be started with extras, because getExtras() returns null when there
		// are none and this call would then throw.
		whereActivity = intent.getExtras().getString("whereActivity");
		String name = SharePerferenceUtils.getIns().getString("text", "");
		// An empty or missing stored name falls back to the default label.
		if(name != null && !name.equals("")){
			mDesc.setText(name);
		}else{
			mDesc.setText("我的电动车");
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode,final int resultCode,final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case MODIFY:
			// Only result code 1 updates the label; any other code, such as RESULT_CANCELED (0)
			// from a plain back press, keeps the current name.
			if (requestCode == MODIFY && resultCode == 1) {
				String name = data.getStringExtra("modifyname");
				mDesc.setText(name);
			}
			break;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left://返回按钮
			if(whereActivity.equals("1")){
				SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
				MEMBER_ID = preferences.getString("memberId", "");
				VEHICLE_ID = preferences.getString("VEHICLE_ID", "");
				
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams("VEHICLE_ID",VEHICLE_ID);
				// A result of "0" shows the server's message and stays here. Any other value opens
				// CarSettingActivity and closes this screen. A reply without "result" throws
				// JSONException, which is caught and printed, so the user stays on this screen.
				client.post(HttpUtil.url_deletInfo, params,new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						System.out.println("url_deletInfo=" + response);
						JSONObject json;
						try {
							json = new JSONObject(response);
							String result = json.getString("result");
							if (result.equals("0")) {
								Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent();
								intent.setClass(SetModeActivity.this, CarSettingActivity.class);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(Throwable throwable, String response) {
						super.onFailure(throwable, response);
						Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
								Toast.LENGTH_SHORT).show();
					}
				});
			}else if(whereActivity.equals("2")){
				// Acts only when a connection flag is set and the service exists; otherwise
				// tapping back here does nothing.
				if(Parameter.isConnected || Parameter.isAutoConnected){
					if(MyApp.getmBluetoothService() != null){
						MyApp.getmBluetoothService().disconnect();
						Parameter.isConnected = false;
						Parameter.isAutoConnected = false;
						Intent intent = new Intent();
						intent.setClass(this, QuitActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
			break;
		case R.id.novice://新手选项
			// The dialog is shown before the request so it covers the whole round trip; both
			// response handlers and the timer cancel it.
			mDialog.show(SetModeActivity.this, "", true, null);
			//开启定时器，定时取消进度条
			if (mTimer != null) {
				mTimer.cancel();  
		        mTitle = null;  
			}  
		    // re-schedule timer here  
		    // otherwise, IllegalStateException of "TimerTask is scheduled  
		    // already"  
		    // will be thrown   
		    mTimer = new Timer();  
		    // 10 * 1000 = 10000 ms, so the dialog closes after 10 seconds even if the request
		    // never returns.
		    mTimer.schedule(new timerTask(), 10 * 1000); 
		    
		    setNoviceUserSetting();
			break;
		case R.id.custom://自定义选项
			// The caller tag is forwarded, and this screen finishes, so back from
			// UserSettingActivity does not return here.
			Intent intent = new Intent();
			intent.setClass(this, UserSettingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("whereActivity",whereActivity);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		case R.id.relative:

			Intent intent2 = new Intent(this,ModifynameActivity.class);
			intent2.putExtra("name", mDesc.getText().toString());
			// The current label is passed as "name"; the new one comes back through
			// onActivityResult under "modifyname".
			startActivityForResult(intent2, MODIFY);
			break;
		default:
			break;
		}
	}
	/**
	 * 把参数封装在RequestParams中
	 */
	private RequestParams responseSetParams() {
		// Builds the novice request from fixed values, each logged to stdout. It adds the member
		// and vehicle ids from the fields, the stored firmware version, and a GUARD flag derived
		// from the local anti-theft setting.
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MEMBER_ID);
		System.out.println("MEMBER_ID："+MEMBER_ID);
		params.put("SYSTEM", "Android");
		params.put("VEHICLE_ID", VEHICLE_ID);
		System.out.println("VEHICLE_ID："+VEHICLE_ID);
		int reaction = 1;// 感应功能
		System.out.println("感应功能：" + reaction);
		params.put("INDUCTION", reaction + "");
		int distance = 4;// 感应距离
		System.out.println("感应距离：" + distance);
		params.put("INDUCTION_DISTANCE", distance + "");
		int shake = 0;// 摇一摇
		System.out.println("摇一摇：" + shake);
		params.put("SHAKE", shake+"");
		int isKey = 0;// 按键解锁
		System.out.println("按键解锁：" + isKey);
		params.put("AKEY", isKey + "");
		int check = -1;// 仪表校准
		System.out.println("仪表校准：" + check);
		params.put("METER_CHECK", check + "");
		int report = 0;// 手机报警
		System.out.println("手机报警：1");
		params.put("ALARM", report + "");
		int speak = 1;// 语音提示
		System.out.println("语音提示：" + speak);
		params.put("VOICE", speak + "");
		int off = 0;// 自动设防
		System.out.println("自动设防：" + off);
		params.put("PROTECT", off + "");
		String rideMode = "1";// 骑车模式
		System.out.println("骑车模式：" + rideMode);
		params.put("RIDE_TYPE", rideMode);
		String boost = "1";// 无电助推
		System.out.println("无电助推：" + boost);
		params.put("BOOST", "0");
		String going = "0";// 无电续航
		System.out.println("无电续航：" + going);
		params.put("LIFE", going);
		int maxSpeed = 60;// 最大车速
		System.out.println("最大车速：" + maxSpeed);
		params.put("MAX_SPEED", maxSpeed + "");
		int maxElectricity = 100;// 最大启动电流
		System.out.println("最大启动电流：" + maxElectricity);
		params.put("MAX_CURRENT", maxElectricity + "");

		// Sent empty if "versionf" was never stored.
		String version = SharePerferenceUtils.getIns().getString("versionf", "");
		params.put("BLUE_VERSION", version);
		
		String isAntiTheftMode = Parameter.getToShareStr(SetModeActivity.this,"antiTheft");
		System.out.println("防盗1：" + isAntiTheftMode);
		// GUARD inverts the stored flag: "0" sends "1", and any other value, including "1", sends
		// "0".
		if (isAntiTheftMode.equals("0")) {
			params.put("GUARD", "1");
		} else {
			params.put("GUARD", "0");
		}

		return params;
	}
	/**
	 * 新手选项请求函数
	 */
	private void setNoviceUserSetting(){ 
		//保存当前的电动车名称和地址
		SharePerferenceUtils.getIns().putString("text", mDesc.getText().toString());
		// Name and address are saved locally before the request, so they persist whatever the
		// server answers.
		SharePerferenceUtils.getIns().putString("address",Parameter.getToShareStr(MyApp.getmContext(), "address"));
		
		SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		// The ids must be loaded here, because responseSetParams on the next call reads these
		// fields.
		MEMBER_ID = preferences.getString("memberId", "");
		VEHICLE_ID = preferences.getString("VEHICLE_ID", "");
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_saveSetting,responseSetParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				System.out.println("url_saveSetting:" + response);
				JSONObject json;
				try {
					// The dialog is cancelled before parsing, so it closes even when the reply is
					// not valid JSON.
					mDialog.cancel();
					json = new JSONObject(response);
					String result = json.getString("result");
					// On "1" the handler writes a set of local preferences (sensing, calibration,
					// alarm, voice, ride mode, speed and current limits), marks setup done and
					// opens the home page. On "-1" it shows the removal dialog, and on any other
					// value it shows the server message.
					if (result.equals("1")) {
		
						Parameter.getToShareStr(SetModeActivity.this, "reaction", "");
						Parameter.savaToSharedInt(SetModeActivity.this, "seekBar", 2);
						MyApp.getSaveUser().setIsShake("");
						MyApp.getSaveUser().setIsBat("");
						Parameter.savaToSharedInt(SetModeActivity.this, "calibrationseekBar", -1);
						Parameter.savaToSharedStr(SetModeActivity.this, "mobileAlarm","false");
						Parameter.savaToSharedStr(SetModeActivity.this , "speakTips","true");
						if(Parameter.getToShareStr(SetModeActivity.this,"autoOff").equals("0")){
						}
						Parameter.savaToSharedStr(SetModeActivity.this, "rideMode", "1");
						Parameter.savaToSharedStr(SetModeActivity.this, "noChargeBoost", "1");
						Parameter.savaToSharedStr(SetModeActivity.this, "noChargeGoing", "1");
						Parameter.savaToSharedInt(SetModeActivity.this, "maxSpeed", 100);
						Parameter.savaToSharedInt(SetModeActivity.this, "maxStartElectricity", 100);

						SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("UserSetting", "1");
						editor.putString("whereActivity", whereActivity);
						// commit() writes synchronously, so the flags are stored before
						// HomePageActivity starts and reads them.
						editor.commit();
						//开始跳转至首页
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), HomePageActivity.class);
						startActivity(intent);
						finish();
					}else if(result.equals("-1")){
						//弹出提示框
						dialog();
					}else {
						//保存不成功
						Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					}
		
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable throwable, String response) {
				super.onFailure(throwable, response); 
				// Network failure also closes the dialog and tells the user to check the
				// connection.
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) { //捕捉返回键拦截事件
			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:// 重写物理返回键
				// Same routes as the title-bar back button: a delete request for "1" and a
				// Bluetooth disconnect for "2".
				if(whereActivity.equals("1")){
					SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
					MEMBER_ID = preferences.getString("memberId", "");
					VEHICLE_ID = preferences.getString("VEHICLE_ID", "");
					
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams("VEHICLE_ID",VEHICLE_ID);
					client.post(HttpUtil.url_deletInfo, params,new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							System.out.println("url_deletInfo=" + response);
							JSONObject json;
							try {
								json = new JSONObject(response);
								String result = json.getString("result");
								if (result.equals("0")) {
									Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
								} else {
									Intent intent = new Intent();
									intent.setClass(SetModeActivity.this, CarSettingActivity.class);
									startActivity(intent);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(Throwable throwable, String response) {
							super.onFailure(throwable, response);
							Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
					return true;
				}else if(whereActivity.equals("2")){
					if(Parameter.isConnected || Parameter.isAutoConnected){
						if(MyApp.getmBluetoothService() != null){
							MyApp.getmBluetoothService().disconnect();
							Parameter.isConnected = false;
							Parameter.isAutoConnected = false;
							Intent intent = new Intent();
							intent.setClass(this, QuitActivity.class);
							startActivity(intent);
							finish();
						}
					}
				}
				break;
			default:
				break;
			}

			// The "1" branch consumes the key and waits for the delete result; every other branch
			// falls through to the default handling, so the system back behaviour runs after it.
			return super.onKeyDown(keyCode, event);
	    }
	/**
	 * Runs on the Timer's own thread once the delay ends and cancels the progress dialog if one
	 * exists.
	 */
	class timerTask extends TimerTask{

		@Override
		public void run() {
			if(mDialog != null){
				mDialog.cancel();
			}
		}
		
	}
	/**
     * 弹出警告框
     */
    void dialog(){
		// Shown when the server reports result "-1". Its button clears VEHICLE_ID and the setup
		// flag, restarts in QuitActivity on a fresh task, resets the connection flags and the
		// saved address, and closes this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("您已被车主移出用车人名单，不能使用该车，如需继续使用，请联系车主。");
		builder.setPositiveButton("知道了",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						SharedPreferences preferences=getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("VEHICLE_ID", "");
						//清除用车设置标记
						editor.putString("UserSetting", "0");
						editor.commit();
						
						Intent intent=new Intent(SetModeActivity.this,QuitActivity.class);
						//在新任务中启动，并清空原有的activity栈
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						Parameter.isInitiativeNotConnected = true;
						Parameter.isAutoConnected = false;
						Parameter.isClickConnect = false;
						Parameter.isBackgroundRun = true;
						Parameter.isAutoConnected = false;
						Parameter.isConnected = false; 
						Parameter.savaToSharedStr(SetModeActivity.this, "address", "");
						finish();
					}
				});
		// Not cancelable, so the user must press the button and the cleanup always runs before
		// they leave.
		builder.setCancelable(false);
		builder.show();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
}
