/*
 * Shows the map with the user's live position and lets the user pick a day whose track is fetched
 * from the server. The shown day is held in startDate as yyyy-MM-dd text; the date picker and the
 * previous-day and next-day buttons change it, show a progress dialog guarded by a 10-second
 * Timer, and call getHistorical for that day from 00:00:00 to 23:59:00. A successful non-empty
 * result is saved in preferences and handed to SegmentQueryActivity, while a -1 result leads to
 * logout through SetsessionId. The activity is also the map's LocationSource, passing AMap fixes
 * to the map's listener.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MyLocationStyle;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;
import norroro.gps.pickerview.TimePickerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trajectoryactivity extends BaseActivity
		implements View.OnClickListener, LocationSource, AMapLocationListener {
	TextView mTitle, Thedaybefore, Afteroneday;
    /**
     * True until the first location fix, which zooms the camera once; later fixes keep whatever
     * zoom the user has chosen.
     */
    private boolean location = true;
	ImageView mTitle_Left;
	private MapView mMapView;
	private TextView mtime;
	private UiSettings mUiSettings;

	private AMap aMap;
	boolean current = true;

	DateFormat sdf1, sdf11;
	private SimpleDateFormat sdf;
	/**
	 * The currently shown day as yyyy-MM-dd text; every day step parses and reformats it with sdf,
	 * so it must stay in that pattern.
	 */
	private String startDate;
	/**
	 * Only one dialog timeout is pending at a time: each new request cancels the previous Timer
	 * before scheduling a fresh one.
	 */
	Timer mTimer;
	CustomProgress mDialog;
    private LocationManagerProxy mLocationManger;
	private TimePickerView timePickerView;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
	 * non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
    String datetime, today;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_guiji);
		mMapView = (MapView) findViewById(R.id.my_navi_route_map);
		// MapView must receive onCreate with the saved state before init calls getMap; its other
		// lifecycle calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
		mMapView.onCreate(savedInstanceState);
		inteView();
		mDialog = new CustomProgress(this);
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		sdf1 = new SimpleDateFormat("yyyy-mm-dd");
		sdf11 = new SimpleDateFormat("yyyy-MM-dd");
		startDate = sdf.format(new Date());
		mtime.setText(startDate);
		timePickerView = new TimePickerView(Trajectoryactivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
		timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				startDate = sdf.format(date);
				mtime.setText(startDate);
				mDialog.show(Trajectoryactivity.this, "", true, null);
				if (mTimer != null) {
					mTimer.cancel();
				}
				// The 10-second timer dismisses the dialog even if no response arrives; a response
				// or a failure cancels it sooner.
				mTimer = new Timer();
				mTimer.schedule(new timerTask(), 10000);
				// The end bound is 23:59:00, so the request window ends one minute before
				// midnight.
				getHistorical( startDate + " 00:00:00", startDate + " 23:59:00");
			}
		});
	}

	private void inteView() {
		mtime = (TextView) findViewById(com.valrerel.common.R.id.time);
		mtime.setOnClickListener(this);
		Thedaybefore = (TextView) findViewById(R.id.Thedaybefore);
		Thedaybefore.setOnClickListener(this);
		Afteroneday = (TextView) findViewById(R.id.Afteroneday);
		Afteroneday.setOnClickListener(this);
		mTitle = (TextView) findViewById(com.valrerel.common.R.id.title);
		mTitle.setText("历史轨迹");
		mTitle_Left = (ImageView) findViewById(R.id.title_left);
		mTitle_Left.setOnClickListener(this);
		init();
	}


	private void init() {
		// getMap and setUpMap run once per instance here; onRestart calls setUpMap again to
		// reattach this activity as the location source.
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap();
		}
		mUiSettings = aMap.getUiSettings();
		mUiSettings.setZoomControlsEnabled(false);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		setUpMap();

	}

	private void setUpMap() {
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	}

	/**
	 * 区间
	 */
	public  RequestParams  getInstructCheck1(String startTime,String endTime){
		// Builds the track query from the member id, IMEI and session id held in MyApplication,
		// plus the caller's start and end times in the form yyyy-MM-dd HH:mm:ss.
		RequestParams param=new RequestParams();
		param.put("memberId", MyApplication.memberId);
		param.put("imei", MyApplication.imei);
		param.put("startDate",startTime);
		param.put("endDate",endTime);
		param.put("sessionId",MyApplication.sessionId);
		Log.i("HistoricalActivity","startTime  "+startTime+" endTime "+endTime+" "+MyApplication.memberId);
		return param;
	}
	void getHistorical(final String startTime, final String endTime){
		AsyncHttpClient client = new AsyncHttpClient();
		// Allows up to 60 seconds for the response, which is longer than the 10-second timer that
		// hides the dialog, so a slow reply can arrive after the dialog is gone.
		client.setTimeout(60000);
		client.post(HttpUtil.url_getHistorical, getInstructCheck1(startTime,endTime),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						System.out.println("历史轨迹:" + response);
						try {
							// The dialog is cancelled before parsing, so it closes even when the
							// JSON is malformed and the catch block takes over.
							mDialog.cancel();
							JSONObject jabData = new JSONObject(response);
							String retult = jabData.getString("result");
							if (retult.equals("1")) {

								JSONArray jsonArray = jabData.getJSONArray("map");

								// An empty map array is reported with a toast instead of opening
								// the segment screen.
								if (jsonArray.length() > 0) {
									Intent intent = new Intent(Trajectoryactivity.this,SegmentQueryActivity.class);
									// The full response text, not just the array, is stored under
									// "historical" before SegmentQueryActivity starts; startDate
									// is passed as its title, and the exact time bounds are passed
									// as extras.
									SharePerferenceUtils.getIns().putString("historical", response);
									intent.putExtra("title",startDate);
									intent.putExtra("startTime",startTime);
									intent.putExtra("endTime",endTime);
									startActivity(intent);
									System.out.println("执行在近1");


								} else {
									ToastUtil.show(Trajectoryactivity.this, "没有数据");
								}

							}else if(retult.equals("-1")) {
								// A -1 result shows a dialog that cannot be cancelled; its only
								// button calls SetsessionId and stops JPush push delivery.
								AlertDialog.Builder builder = new AlertDialog.Builder(Trajectoryactivity.this);
								builder.setTitle("温馨提示");
								builder.setMessage("您的账号已在别处登录，请重新登录");
								builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										SetsessionId();
										JPushInterface.stopPush(Trajectoryactivity.this);
									}
								});
								builder.setCancelable(false);
								builder.show();
							}else{
								// Any other result shows the server's message field as a toast.
								Toast.makeText(Trajectoryactivity.this, jabData.getString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// The dialog is also cancelled on network failure, so the user does not
						// wait for the timer.
						mDialog.cancel();
						Toast.makeText(Trajectoryactivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					}
				});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left:

				finish();
				break;
			case com.valrerel.common.R.id.time:

				timePickerView.show();
				break;
			case R.id.Thedaybefore:
				// Previous-day step: it parses startDate, subtracts one calendar day and requests
				// that day; no lower bound is checked.
				mDialog.show(Trajectoryactivity.this, "", true, null);
				if (mTimer != null) {
					mTimer.cancel();
				}
				mTimer = new Timer();
				mTimer.schedule(new timerTask(), 10000);

				try {
					Date d1 = sdf.parse(startDate);
					Calendar calendar = new GregorianCalendar();
					calendar.setTime(d1);
					calendar.add(calendar.DATE, -1);//把日期往前减少n天.正数往后推,负数往前移动
					d1 = calendar.getTime();
					datetime = sdf.format(d1);
					startDate = datetime;
					mtime.setText(startDate);
					getHistorical( startDate + " 00:00:00", startDate + " 23:59:00");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.Afteroneday:
				mDialog.show(Trajectoryactivity.this, "", true, null);
				if (mTimer != null) {
					mTimer.cancel();
				}
				mTimer = new Timer();
				mTimer.schedule(new timerTask(), 10000);
				// today is formatted with the same pattern as startDate, so getDistanceDays
				// compares two dates that both fall at midnight.
				today = sdf11.format(new Date(System.currentTimeMillis()));
				try {
					Date d1 = sdf.parse(startDate);
					getDistanceDays(startDate, today);
					System.out.println("时间相差：今天:" + today + " 测试："+ startDate + " 相差： " + getDistanceDays(startDate, today));
					// getDistanceDays returns an absolute count, so this branch is taken only when
					// startDate is today. The dialog is cancelled at once because no request is
					// made, though the Timer still fires later.
					if (getDistanceDays(startDate, today) <= 0) {
						ToastUtil.show(Trajectoryactivity.this, "选择时间不能超过当前时间");
						mDialog.cancel();
					} else {
						Calendar calendar = new GregorianCalendar();
						calendar.setTime(d1);
						calendar.add(calendar.DATE, 1);//把日期往前减少n天.正数往后推,负数往前移动
						d1 = calendar.getTime();   //这个时间就是日期往后推一天的结果
						datetime = sdf.format(d1);
						startDate = datetime;
						mtime.setText(startDate);
						getHistorical( startDate + " 00:00:00", startDate + " 23:59:00");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
		}
	}

	/**
	 * Parses both dates with yyyy-MM-dd, takes the absolute millisecond difference and divides it
	 * by 86,400,000, dropping any remainder. For example, consecutive days give 86,400,000 /
	 * 86,400,000 = 1, and equal days give 0. A ParseException is caught and 0 is returned, so
	 * malformed input reads as the same day.
	 */
	public static long getDistanceDays(String date1, String date2) throws Exception {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;

		long days = 0;
		try {
			d1 = df.parse(date1);
			d2 = df.parse(date2);

			long time1 = d1.getTime();
			long time2 = d2.getTime();

			long diff;
			if (time1 < time2) {
				diff = time2 - time1;
			} else {
				diff = time1 - time2;
			}
			days = diff / (1000 * 60 * 60 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;

	}

	//地图
		@Override
		public void activate(OnLocationChangedListener listener) {
			// The map calls activate when its location layer turns on. The location manager is
			// created only once and requests updates from the "lbs" provider with a 2000 ms
			// interval and a 10 m distance, using this activity as the AMapLocationListener.
			mListener = listener;
			if (mLocationManger == null) {
				mLocationManger = LocationManagerProxy.getInstance(this);
				mLocationManger.requestLocationData(
						"lbs", 2000, 10, this);
			}
		}

		/**
		 * 停止定位
		 */
		@Override
		public void deactivate() {
			// Removes this listener and destroys the manager, then nulls it so a later activate
			// builds a new one.
			mListener = null;
			if (mLocationManger != null) {
				mLocationManger.removeUpdates(this);
				mLocationManger.destroy();
			}
			mLocationManger = null;
		}
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// Fixes that arrive after deactivate are ignored because mListener is null.
			if (mListener != null) {
				mListener.onLocationChanged(aMapLocation);
				// The style is rebuilt on every fix: a custom icon with fully transparent stroke
				// and fill, so no accuracy circle is drawn.
				MyLocationStyle myLocationStyle = new MyLocationStyle();
				myLocationStyle.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.mipmap.userposition));

				myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
				myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
				aMap.setMyLocationStyle(myLocationStyle);
				if (location) {
					aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
					location = false;
				}

			}
		}
	/**
	 * These plain android.location callbacks are required by the AMapLocationListener interface
	 * but do nothing; fixes arrive through the AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String s) {

	}

	@Override
	public void onProviderDisabled(String s) {

	}


	private RequestParams getsessionId() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		Log.e("测试接口参数：", " " + MyApplication.memberId);
		return params;
	}

	private void SetsessionId() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				Log.i("", "测试接口111:" + response);
				try {
					JSONObject jabData = new JSONObject(response);
					String retult = jabData.getString("result");
					if (retult.equals("1")) {
						// On result 1 the login screen opens in a cleared task, this activity
						// finishes, and the stored memberId, sessionId and imei preferences are
						// emptied.
						Intent intent = new Intent(Trajectoryactivity.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();//关闭当前的界面

						SharePerferenceUtils.getIns().putString("memberId", "");
						SharePerferenceUtils.getIns().putString("sessionId", "");
						SharePerferenceUtils.getIns().putString("imei", "");
						ToastUtil.show(Trajectoryactivity.this, "退出成功");

					} else {
						ToastUtil.show(Trajectoryactivity.this, "退出失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Fires once, 10 seconds after it is scheduled, and cancels the progress dialog whether or not
	 * a response has arrived.
	 */
	class timerTask extends TimerTask {
		@Override
		public void run() {
			mDialog.cancel();

		}
	}
}
