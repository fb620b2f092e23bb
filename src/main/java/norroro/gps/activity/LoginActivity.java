/*
 * Logs a user in and sends them on to the right screen. Tapping login checks both text fields,
 * shows a progress dialog with a 10-second timeout and posts the credentials. A successful reply
 * stores the member and session ids. If no devices come back, it opens device binding; otherwise
 * it gathers the devices' IMEIs for push tags and the daily-distance request, then asks the server
 * whether a vehicle is set up and opens MainActivity or CarSettingActivity. The dialog, the device
 * list and the tag set are fields shared by these asynchronous callbacks. The activity also hides
 * the keyboard on touches outside a text field, and a second back press within two seconds ends
 * the process.
 */
package norroro.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Login Activity.</p>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView mLogin, mRegister, mForgetPassword;
	private EditText mUserName, mUserPassWord;
	CustomProgress mDialog;
	String imeilist,ROLE;
	StringBuffer buffer=new StringBuffer();
	String  IMEI;
	String buffer1;
	/**
	 * Set true in onResume and false in onPause; it is public static so other code can tell
	 * whether this screen is showing.
	 */
	public static boolean isForeground = false;
	/**
	 * Created in onCreate and filled only with IMEIs of devices whose ROLE is "1". As a set, a
	 * repeated IMEI counts once, and the linked order keeps tags in the order they were added.
	 */
	Set<String>tagSet;
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows the hint.
	 */
	private long exitTime = 0;
	//增加一个Timer，因为登陆的时候会调用多个接口，需要设置一个延时取消dialog的Timer
	Timer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_gps_login);
		ButterKnife.bind(this);
		//销毁掉储存的memberId和NewList数据
		SharePerferenceUtils.getIns().putString("memberId", "");
		SharePerferenceUtils.getIns().putString("NewList","");
		inteView();
		tagSet= new LinkedHashSet<>();
		// Push stays stopped until a login that returns at least one device resumes it in setCode.
		JPushInterface.stopPush(LoginActivity.this);
	}

	@OnClick(R.id.dismiss_iamge)
	void dismiss_iamge(){
		finish();
	}



	private void inteView() {
		mLogin = (TextView) findViewById(R.id.login);
		mLogin.setOnClickListener(this);
		mRegister = (TextView) findViewById(R.id.register);
		mRegister.setOnClickListener(this);
		mForgetPassword = (TextView) findViewById(R.id.forgetpassword);
		mForgetPassword.setOnClickListener(this);
		mUserName= (EditText) findViewById(R.id.user_name);
		mUserPassWord= (EditText) findViewById(R.id.user_password);
	}


	/**
	 * IMEIs of every device in the login reply, in reply order; cleared before each fill and read
	 * by getTodayDistance to build the imei list.
	 */
	private ArrayList<String> dateSet = new ArrayList<String>();


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
//			登陆
			case R.id.login:
				// userLogin returns before the network call finishes, and the phone is saved here
				// even when validation rejects the input.
				userLogin();
				SharePerferenceUtils.getIns().putString("phone",mUserName.getText().toString());
				break;
//				忘记密码
			case R.id.forgetpassword:
				Intent intent2 = new Intent(this,RegisterActivity.class);
				intent2.putExtra("Register","2");
				startActivity(intent2);
				break;
//				注册
			case R.id.register:
				Intent intent1 = new Intent(this,RegisterActivity.class);
				intent1.putExtra("Register","1");
				startActivity(intent1);
				break;
		}
	}
	//用户登陆接口
	private void userLogin() {
		// The check runs after trim, so input made only of spaces counts as missing.
		if (TextUtils.isEmpty(mUserName.getText().toString().trim())) {
			ToastUtil.show(this, "请输入用户名");
		}else if (TextUtils.isEmpty(mUserPassWord.getText().toString().trim())) {
			ToastUtil.show(this, "请输入密码");
		}else {
			mDialog = new CustomProgress(LoginActivity.this);
			mDialog.show(LoginActivity.this,"正在登陆",true,null);
			// Cancelling the earlier timer keeps only one timeout pending when login is tapped
			// again.
			if(mTimer != null){
				mTimer.cancel();
			}
			mTimer = new Timer();
			// The response handlers also close the dialog; this timeout closes it when none of
			// them does within 10 seconds.
			mTimer.schedule(new timerTask(), 10*1000);//10秒后取消dialog
			setCode();
		}
	}
	/**
	 * Runs on the Timer's own thread after the delay and cancels whatever dialog mDialog refers to
	 * at that moment.
	 */
	class timerTask extends TimerTask{
		@Override
		public void run() {
			mDialog.cancel();
		}

	}

	/**
	 * Besides building the form fields, each call saves the trimmed password and login name to
	 * preferences, so they are stored even if the login then fails.
	 */
	public RequestParams getCode() {
		RequestParams params = new RequestParams();
		params.put("PASSWORD",mUserPassWord.getText().toString().trim());
		params.put("LOGINNAME",mUserName.getText().toString().trim());
		SharePerferenceUtils.getIns().putString("PASSWORD",mUserPassWord.getText().toString().trim());
		SharePerferenceUtils.getIns().putString("LOGINNAME",mUserName.getText().toString().trim());
		return params;
	}

	private void setCode() {

		AsyncHttpClient client = new AsyncHttpClient();
		// The reply is JSON: "result" equal to "1" means success, and any other value has its
		// "message" shown as a toast.
		client.post(HttpUtil.url_login, getCode(),new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				System.out.println("用户登录"+response);
				try {
					// The dialog is closed before parsing, so a malformed reply that throws below
					// does not leave it spinning; such exceptions are only printed, and no screen
					// opens.
					mDialog.cancel();
					JSONObject jsonObject = new JSONObject(response);
					String result = jsonObject.getString("result");
					if (result.equals("1")) {
						String memberId = jsonObject.getString("MEMBER_ID");
						SharePerferenceUtils.getIns().putString("memberId", memberId);
						MyApplication.memberId = memberId;
						String sessionId=jsonObject.getString("SESSION_ID");
						MyApplication.sessionId=sessionId;
						JSONArray varList = jsonObject.getJSONArray("varList");
						// An empty device list opens the binding screen; this activity is not
						// finished, and push is not resumed on this path.
						if(varList.length()==0){
							Intent intent = new Intent(LoginActivity.this, HandBindingActivity.class);
							startActivity(intent);
						}else {

							// The first entry supplies the IMEI used for the vehicle check and
							// stored as the current device.
							IMEI = varList.getJSONObject(0).getString("IMEI");
							ROLE = varList.getJSONObject(0).getString("ROLE");
							MyApplication.imei = IMEI;
							String[] sArray;
							String IMEILIST;
							String sTagItme;
							//车辆列表
							dateSet.clear();
							//标签目前权限为1的设备
							for (int i = 0;i<varList.length();i++){
//								车辆列表
								JSONObject index = varList.getJSONObject(i);
								String  ROLE = index.getString("ROLE");
								IMEILIST = index.getString("IMEI");
								dateSet.add(IMEILIST);
//								标签
								if(ROLE.equals("1")){
									System.out.println("ROLE:+"+ROLE);
									String IMEI=index.getString("IMEI");
									// The IMEI value is split on commas, so an entry such as "a,b"
									// adds two tags, "a" and "b".
									sArray = IMEI.split(",");
									for (String aSArray : sArray) {
										sTagItme = aSArray;
										tagSet.add(sTagItme);
									}
								}
							}
							// Push was stopped in onCreate. It is resumed only here, before the
							// tags are set.
							JPushInterface.resumePush(LoginActivity.this);
							// The callback only logs its code, so a failed tag registration does
							// not stop the login flow.
							JPushInterface.setTags(LoginActivity.this,tagSet , new TagAliasCallback() {
								@Override
								public void gotResult(int code, String alias, Set<String> tags) {
									System.out.println("JPush status:"+code+"   "+alias+"    "+tags);
								}
							});
							SharePerferenceUtils.getIns().putString("imei", IMEI);
							SharePerferenceUtils.getIns().putString("sessionId",sessionId);
							// setTodayDistance and postData start separate requests with no fixed
							// completion order; only postData's success leaves this screen.
							setTodayDistance();
							SharePerferenceUtils.getIns().putString("gpsble","gps");
							postData(IMEI);
						}
					}else{
						ToastUtil.show(LoginActivity.this, jsonObject.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	//	判断是否存在车辆获取参数
	public RequestParams responseCarParams(String IMEI) {
		RequestParams params = new RequestParams();
		params.put("IMEI", IMEI);
		MyApplication.imei = IMEI;
		SharePerferenceUtils.getIns().putString("imei", IMEI);
		System.out.println("是否存在车辆设置参数： IMEI  " + MyApplication.imei);
		return params;
	}

	private void postData(String IMEI) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_checkVe,responseCarParams(IMEI),new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				System.out.println("是否存在车辆设置:" + content);
				try {
					mDialog.cancel();
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// A result of "1" means a vehicle exists and opens MainActivity; any other
					// value opens CarSettingActivity. Both paths finish this activity, so back
					// does not return to login.
					if (result.equals("1")) {
						Intent intent = new Intent(
								LoginActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					} else {

						Intent intent = new Intent(LoginActivity.this,
								CarSettingActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
//今日统计接口
	public RequestParams getTodayDistance() {
		RequestParams params = new RequestParams();
		params.put("memberId", MyApplication.memberId);
		//车辆Imeilist变成字符串
		buffer.setLength(0);
		for (int i=0;i<dateSet.size();i++){
			imeilist=dateSet.get(i);
			buffer.append(imeilist.toString()).append(",");
			buffer1 = buffer.substring(0,buffer.length()-1);
		}
		params.put("imei",buffer1.toString());
		params.put("sessionId",MyApplication.sessionId);
		System.out.println("今日里程归0接口"+buffer1.toString());
		return params;
	}


	private void setTodayDistance() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_getTodayDistance, getTodayDistance(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				System.out.println("今日里程归0接口"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String result = jsonObject.getString("result");
					result.equals("1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override

			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// A failure here also closes the shared dialog and shows a toast, even while the
				// vehicle check may still be running.
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}



	@Override
	protected void onResume() {
		isForeground = true;
		super.onResume();
	}


	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	/**
	 * 触摸事件监听，隐藏输入法键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is examined, so the keyboard is judged once at the start of each
		// gesture; the event always goes on to super, so views still receive it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, event)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * on-window bounds. For a field at left 100, top 200, width 300 and height 50, a touch at (50,
	 * 220) returns true and hides the keyboard, while (150, 220) returns false.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取InputMethodManager，隐藏输入法键盘
	 */
	private void HideSoftInput(IBinder token) {
		// A view not attached to a window has no token; in that case nothing is hidden.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 双击退出Activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// If more than 2000 ms have passed since the last hint, this shows the hint and
			// records the time; otherwise it finishes and ends the process. A press at t=0 shows
			// the hint, t=1500 exits, and t=2500 would show the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(1);
			}
			// Returning true consumes the back press, so the default back handling does not finish
			// the activity on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
