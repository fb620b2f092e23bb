/*
 * Splash screen that shows a default logo for 4 seconds and then moves on. With no stored brand
 * logo it opens MainActivity when a member id is in memory, and LoginActivity otherwise. When a
 * logo is stored, it is shown first, along with a skip button and a Skip countdown. A separate
 * chain of methods handles automatic login. setCode posts the stored credentials and saves the
 * member, session and device ids. It then registers JPush tags and calls setTodayDistance, and
 * postData(imei) finally chooses between MainActivity and CarSettingActivity. The fields dateSet,
 * buffer and tagSet carry device ids from the login response into these later steps.
 */
package norroro.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.Skip;
import norroro.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity extends Activity {
	private SharedPreferences preferences;
	private ImageView otherlogoView,mylogoView;
	Bitmap bitmap;

	/**
	 * Device ids joined with a comma after each one; getTodayDistance appends to it, and buffer1
	 * holds the same text without the final comma.
	 */
	StringBuffer buffer = new StringBuffer();
	/**
	 * Device ids from the last login response, filled by setCode and read by getTodayDistance.
	 */
	private ArrayList<String> dateSet = new ArrayList<>();
	String imeilist;
	String buffer1;
  /**
   * Ids of the devices the user manages (ROLE "1"), sent to JPush as tags; a LinkedHashSet drops
   * duplicates and keeps the order they arrived in.
   */
  Set<String> tagSet ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_start);

		int flags=this.getIntent().getFlags();
		// When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the app's task is already
		// running, so the splash closes to reveal it. The return skips the rest, so no timer is
		// posted.
		if((flags&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
			this.finish();
			return;
		}
		preferences = getSharedPreferences("GPS", MODE_PRIVATE);
		otherlogoView = (ImageView) findViewById(R.id.otherlogo);
		mylogoView = (ImageView) findViewById(R.id.mylogo);
		closestart = (Button) findViewById(R.id.closestart);
    tagSet=new LinkedHashSet<>();
		// Read once here; the delayed runnable later uses it to choose between going straight on
		// and showing the stored logo.
		bitmap = getBitmapFromSharedPreferences();

		// Runs 4000 ms after creation, unless the user has left the splash. With no bitmap it goes
		// straight to login(). Otherwise the stored logo replaces the default one, and the skip
		// button is shown and enabled.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
				} else if (bitmap == null) {
					login();
				} else{
					mylogoView.setVisibility(View.INVISIBLE);
					otherlogoView.setImageBitmap(bitmap);
					otherlogoView.setVisibility(View.VISIBLE);
					closestart.setVisibility(View.VISIBLE);
					closestart.setEnabled(true);
					// The countdown is kept in time, so the skip button's handler can cancel it.
					time=new Skip(4000,1000,closestart);
					time.start();
				}
			}
		}, 4000);

		closestart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Navigates right away, then cancels the countdown so it stops running after the
				// user has skipped.
				login();
				time.cancel();

			}
		});
	}

	/**
	 * Routes on the in-memory member id alone: a non-empty id opens MainActivity, and a null or
	 * empty id opens LoginActivity. Both paths finish the splash, so Back does not return to it.
	 */
	void login(){
		if (MyApplication.memberId != null && !MyApplication.memberId.equals("")) {
			Intent intent = new Intent(StartActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(StartActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Sends the device id already held in MyApplication.imei; unlike the overload taking an id, it
	 * stores nothing.
	 */
	public RequestParams responseCarParams() {
		RequestParams params = new RequestParams();
		params.put("IMEI", MyApplication.imei);
		System.out.println("是否存在车辆设置参数： IMEI  " + MyApplication.imei);
		return params;
	}

	/**
	 * url_checkVe
	 */
	private void postData() {
		// A result of "1" opens MainActivity and anything else opens ImeiListActivity. A parse
		// error leaves the splash open, and a network failure only shows a toast.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_checkVe, responseCarParams(),
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("是否存在车辆设置:" + s);
				Intent intent;
				try {
					JSONObject josn = new JSONObject(s);
					String result = josn.getString("result");

					if (result.equals("1")) {
                        intent = new Intent(StartActivity.this,
                        		MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						
						intent = new Intent(StartActivity.this,
								ImeiListActivity.class);
						startActivity(intent);
						finish();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private Bitmap getBitmapFromSharedPreferences() {
		// 获取之前保存的字符串
		SharedPreferences preferences = getSharedPreferences("GPS", MODE_PRIVATE);
		// The logo is stored as Base64 text under LOGO_URL_BITMAP in the "GPS" preferences. It is
		// decoded to bytes and then to a Bitmap, and the result is null when those bytes are not
		// an image.
		String imageString = preferences.getString("LOGO_URL_BITMAP", "");
		// 将字符串转换成byte数组
		byte[] byteArray = Base64.decode(imageString, Base64.DEFAULT);
		// 生成bitmap
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				byteArray);
		Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
		return bitmap;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// JPushInterface.onResume and onPause are called as a pair, reporting to JPush when this
		// screen comes to the front and when it leaves.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	public RequestParams responseCarParams(String imei) {
		RequestParams params = new RequestParams();
		params.put("IMEI", imei);
		// Before the request is built, the given id also becomes the current device, both in
		// memory and in preferences.
		MyApplication.imei = imei;
		SharePerferenceUtils.getIns().putString("imei", imei);
		System.out.println("是否存在车辆设置参数： IMEI  " + MyApplication.imei);
		return params;
	}

	private void postData(final String imei) {
		// A result of "1" means the device is already set up and opens MainActivity; any other
		// result opens CarSettingActivity. A network failure shows a toast and returns to
		// LoginActivity.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_checkVe, responseCarParams(imei),
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("是否存在车辆设置:" + s);
				Intent intent;
				try {
					JSONObject josn = new JSONObject(s);
					String result = josn.getString("result");

					if (result.equals("1")) {// 已设置成功
						intent = new Intent(StartActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					} else {
						intent = new Intent(StartActivity.this,
								CarSettingActivity.class);
						startActivity(intent);
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(StartActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private Skip time;
	private Button closestart;

	public RequestParams getCode() {

		// The credentials come from preferences and default to empty strings when nothing has been
		// stored.
		String password = SharePerferenceUtils.getIns().getString("PASSWORD", "");
		String LOGINNAME = SharePerferenceUtils.getIns().getString("LOGINNAME", "");

		RequestParams params = new RequestParams();
		params.put("PASSWORD", password);
		params.put("LOGINNAME", LOGINNAME);

		System.out.println("用户登录: "+LOGINNAME);

		return params;
	}
	private void setCode() {
		// Login chain: on result "1" the member and session ids are saved. An empty varList opens
		// HandBindingActivity. Otherwise the device ids are collected, push tags are set, today's
		// distance request is sent, and postData(IMEI) decides the next screen.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_login, getCode(),
				new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String s) {
				super.onSuccess(s);
				System.out.println("用户登录" + s);
				try {
					JSONObject josn = new JSONObject(s);
					String result = josn.getString("result");
					if (result.equals("1")) {
						String memberId = josn.getString("MEMBER_ID");
						SharePerferenceUtils.getIns().putString("memberId", memberId);
						MyApplication.memberId = memberId;
						String sessionId = josn.getString("SESSION_ID");
						MyApplication.sessionId = sessionId;

						JSONArray varList = josn.getJSONArray("varList");
						if (varList.length() == 0) {
						 	 Intent	intent = new Intent(StartActivity.this, HandBindingActivity.class);
							 startActivity(intent);
							 finish();
						} else {
							// The first entry's IMEI becomes the current device for postData and
							// the rest of the app.
							String IMEI = ((JSONObject) varList.get(0))
									.getString("IMEI");
							System.out.println("IMEI  :" + IMEI + "  IMEI2  "
									+ ((JSONObject) varList.get(0))
									.getString("IMEI"));

							MyApplication.imei = IMEI;
							SharePerferenceUtils.getIns().putString("imei", IMEI);

							// Cleared before refilling, so ids from an earlier login response do
							// not stay in the list.
							dateSet.clear();
							for (int i = 0; i < varList.length(); i++) {
								JSONObject jsonObject = varList.getJSONObject(i);

								String ROLE = jsonObject.getString("ROLE");
								String IMEILIST = jsonObject.getString("IMEI");
								dateSet.add(IMEILIST);
									/*
									* 判断是否是管理员,如果是则上传推送
									*/
								if (ROLE.equals("1")) {

									String IMEIAA = jsonObject.getString("IMEI");
									// An IMEI value may hold several ids separated by commas, and
									// each one becomes its own tag; for example "A,B" adds the
									// tags A and B.
									String[] sArray = IMEIAA.split(",");
									for (String sTagItme : sArray) {
									tagSet.add(sTagItme);
									}

								}

							}



							/*
							 * 极光推送设置
							 */
								JPushInterface.resumePush(StartActivity.this);
							/*
							 * 接收设置标签回调
							 */
								JPushInterface.setTags(StartActivity.this, tagSet,new TagAliasCallback() {

							@Override
							public void gotResult(int i, String s, Set<String> set) {
								System.out.println("JPush status:"+i+"   "+s+"    "+set);
							}
						});

							// The session id is saved to preferences only on this branch, so the
							// HandBindingActivity path keeps it in memory only.
							SharePerferenceUtils.getIns().putString("sessionId", sessionId);

							// Must follow the loop and the session assignment above, since
							// getTodayDistance reads dateSet and MyApplication.sessionId.
							setTodayDistance();

							postData(IMEI);

						}

					} else {
						// On a rejected login the server's "message" text is shown and the user is
						// sent to LoginActivity to sign in by hand.
						ToastUtil.show(StartActivity.this, josn.getString("message"));
						Intent intent = new Intent(StartActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				// On a network failure during login this path opens MainActivity, while a failure
				// in postData(imei) goes back to LoginActivity.
				Intent intent = new Intent(StartActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	/**
	 *今日公里数接口
	 */
	public RequestParams getTodayDistance(){
		RequestParams params=new RequestParams();
		params.put("memberId", MyApplication.memberId);
		// setCode calls this only after a non-empty varList, so dateSet holds at least one id. For
		// ["111","222"] the buffer becomes "111,222," and buffer1 becomes "111,222", without the
		// last comma.
		for (int i = 0; i <dateSet.size() ; i++) {
			imeilist=dateSet.get(i);
			buffer.append(imeilist.toString()).append(",");
			int startIndex = 0;
			int endIndex = buffer.length() - 1;
			buffer1=buffer.substring(startIndex, endIndex);
		}

		params.put("imei",buffer1.toString());
		params.put("sessionId",MyApplication.sessionId);

		System.out.println("今日里程归0接口"+buffer1.toString());
		/**
		 *服务器接口参数
		 * memberId	会员Id
		 imei	设备号(多个设备，中间用逗号隔开)
		 sessionId	session
		 *
		 */
		return params;
	}
	/*
  * url_getTodayDistance
  */
	private void setTodayDistance() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.post(HttpUtil.url_getTodayDistance, getTodayDistance() , new
				AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
                        System.out.println("今日里程归0接口"+s);
						try {
							JSONObject json = new JSONObject(s);
							// The response does not change which screen opens next; only a network
							// failure is reported, by a toast.
							String result = json.getString("result");
							if (result.equals("1")) {
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable throwable, String s) {
						super.onFailure(throwable, s);
						Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
								Toast.LENGTH_SHORT).show();
					}
				});
	}


}
