/*
 * Drives the home screen of a vehicle-tracking app. It shows a fixed map preview with the car's
 * position, status icons, weather, an ad carousel and vehicle switching. It also keeps a Bluetooth
 * link that sends lock and unlock commands based on signal strength. After setCode logs in again
 * and postData confirms the vehicle, message 70 loads ads, ownership, unread warnings and the
 * remaining-time check. getVoltage derives the full-charge range and starts a two-second timer
 * whose setinstructCheck poll copies each server reply into String fields and then posts message
 * 1. Every view change goes through the handler field, which network callbacks, timers, the
 * broadcast receiver and Bluetooth worker threads reach by message code: frames from receSrcData
 * post 90 or 4560, and charge-refresh broadcasts carry signal samples as 1230. Much of the state
 * is shared through static fields on MyApplication and Parameter and through preferences, so
 * values written here are visible app-wide.
 */
package norroro.com.gps.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.view.ViewHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.Data;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackInteger;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackReader;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.ReceiveMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.VibratorUtil;
import norroro.com.gps.adapter.MyPageAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.Ads;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.receiver.MyReceiver;
import norroro.com.gps.utils.MDDialog;
import norroro.com.gps.utils.MusicPlayer;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

public class MainActivity extends BaseActivity implements  View.OnClickListener ,LocationSource, AMapLocationListener,
		GeocodeSearch.OnGeocodeSearchListener,WeatherSearch.OnWeatherSearchListener {

	// Stores the current position and city, queries the weather and then stops location updates.
	class AMap1 implements AMapLocationListener{

		/**
		 * The four android.location callbacks of this listener take no action; all of its work is
		 * in the AMapLocation overload further down.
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

		/**
		 * Each fix from the network ('lbs') request made in onCreate or onRestart lands here. It
		 * overwrites LA and LO, which the map and location taps pass on to MyNaviActivity as la
		 * and lo, records the city, and starts a live weather query whose answer arrives in
		 * onWeatherLiveSearched.
		 */
		@Override
		public void onLocationChanged(AMapLocation loc) {
			LA = loc.getLatitude();
			LO = loc.getLongitude();
			cityname = loc.getCity();
			System.out.println("\u5f53\u524d\u57ce\u5e02\uff1a"+cityname);

			searchliveweather();

			// A non-empty city ends the updates: destroyAMapLocationListener runs 10 ms later from
			// this thread's looper and nulls mAMapLocationManager, so after onCreate or onRestart
			// this listener normally delivers only until the first fix that names a city.
			if (!cityname.equals("")) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						destroyAMapLocationListener();
					}
				}, 10);
			}

		}
	}

	/**
	 * Message codes for the handler field. Its switch matches on literal numbers that equal these
	 * values (for example RSSI is 1230, UNLOCK is 4560, TOAST9 is 120 and SESSIONID is 123), so
	 * editing a constant here does not move the case it reaches; the literal in the switch has to
	 * change with it.
	 */
	private static final int ELECTRIC_STATE = 1;
	private static final int SENSOR_SHAKE = 10;
	private final static int TOAST5 = 50;
	private final static int TOAST6 = 60;
	private final static int TOAST7 = 70;
	private static final int NETWORK_STATE = 80;
	private static final int MAIN = 90;
	private static final int Test = 100;
	private static final int TOAST8 = 110;
	private final static int TOAST9 = 120;
	final static int SESSIONID = 123;
	private final static int RSSI = 1230;
	/**
	 * getVoltage posts this code four seconds after a successful voltage query.
	 */
	private static final int VOLTAGEINT = 10000;
	private static final int  UNLOCK = 4560;

	private static String TAG = "MainActivity";
	/**
	 * Phone position in degrees from the AMap1 listener. Both start at 0.0 and keep the last fix
	 * after that listener is torn down; the map, text and location taps forward them to
	 * MyNaviActivity as la and lo.
	 */
	double LA;
	double LO;

	int Pulseone;
	int Pulsetwo;
	long Pulsenumber;
	TextView mTimenumber;
	RelativeLayout mRelative2;
	private RelativeLayout  relative1;
	private SharedPreferences preferences;

	TextView mUser;
	TextView mTraveldistance;
	/**
	 * Metres between the two latest converted car positions, measured in handler case 1 while the
	 * ignition reads "1" and then added to MyApplication.Alldistance.
	 */
	double alldistnece;
	TextView mTemperature;
	/**
	 * Configured in initView to convert from GPS coordinates; case 1 runs each server position
	 * through it before placing the car marker, reverse geocoding and measuring trip distance.
	 */
	CoordinateConverter coordinateConverter;
	private LinearLayout selectSizeFragmentLayout;
	private View sizeLayout;
	private LinearLayout mLinearFunction;
	private Marker maker1;
	private PopupWindow mPopupWindow;
	private AMap aMap;
	private MapView mMapView;
	private RelativeLayout mRelativeMap;
	private UiSettings mUiSettings;
	private TextView mTextTemperature,mTextview;

	@Bind(R.id.My_insurance_relative)
	RelativeLayout My_insurance_relative;
	/**
	 * Nominal pack voltage as returned by the voltage endpoint. getMileage parses it with
	 * Integer.parseInt, so the mileage fallback in case 1 needs getVoltage to have stored it
	 * first.
	 */
	String VOLTAGE;
	private AMap1 aMap1;
	String acc;
	private MyPageAdapter adsAdapter;
	String alarm_STATE;
	String automaticProtect;
	String battery;
	String batteryPercent;
	String buffer1;
	private String cityname;
	private GoogleApiClient client2;
	LatLng desLatLng;
	@Bind(R.id.edit_text)
	EditText edit_text;
	/**
	 * exElectricState from the poll. "1" marks power restored and sets function; "0" marks power
	 * cut, clears function and overwrites the status panel with unknown; any other value changes
	 * neither the flag nor the panel.
	 */
	String electric;
	/**
	 * electricState from the poll. "1" shows the ignition-on icon and sets
	 * MyApplication.mBolstart; every other value shows it off and resets the shared trip list, the
	 * accumulated distance and now_latlng.
	 */
	String electric_STATE;
	String ex_ELECTRIC_STATE;
	/**
	 * fortifiState from the poll: "0", "1" and "2" choose the unarmed, armed and mute-armed icon
	 * and text and are copied to the shefang preference; other values leave both untouched.
	 */
	String fortifi_STATE;
	public GeocodeSearch geocoderSearch;
	/**
	 * gprsConnect from the poll: "0" clears MyApplication.mgprsConnect and any other value sets
	 * it; onClick reads that flag to choose FunctionActivity over BleFunctionActivity.
	 */
	String gprsConnect;
	@Bind(R.id.image_connect_ble)
	TextView image_connect_ble;
	String imei;
	String imeilist;
	/**
	 * Repeating timer for a shake-triggered unlock. initializeTimer cancels and nulls it before
	 * each replacement, so this field never holds more than one live timer.
	 */
	Timer ismTimer;
	LatLonPoint latLonPoint;
	/**
	 * Car position as strings from the poll. A "null" latitude or longitude in the reply replaces
	 * both with "0.0", which case 1 treats as no position and the navigation taps parse as 0.0.
	 */
	String latitude;
	String localState;
	/**
	 * Last GPS coordinates fetched by getLastGpsLocation when localState is "station", forwarded
	 * to MyNaviActivity alongside the server position.
	 */
	String localStatelatitude;
	String localStatelongitude;
	String location_TIME;
	/**
	 * lockState from the poll: "1" shows the remote-lock banner and clears
	 * MyApplication.mbolPowerfailure; anything else hides the banner and sets that flag.
	 */
	String lockState;
	String longitude;
	/**
	 * Location manager for the city and weather listener aMap1. It is separate from
	 * mLocationManger, which serves the map layer through activate and deactivate, so tearing one
	 * down leaves the other running.
	 */
	private LocationManagerProxy mAMapLocationManager;
	private TextView mAddress;
	@Bind(R.id.ads_view_pager)
	ViewPager mAdsViewPage;
	/**
	 * Repeating alarm timer running AlarmTimerTask. It is created only while null, by sendMessage
	 * on "startAlarm" or by receSrcData on an alarm frame, and is cancelled and nulled on
	 * "stopAlarm" or when a frame reports isStopAlarm.
	 */
	Timer mAlarmTimer;
	/**
	 * Bluetooth auto-connect timer. bluetoothState and receStateData create it;
	 * AutoConnectTimerTask cancels it once the service reports state 2 or the saved address is
	 * empty.
	 */
	Timer mAutoTimer;
	private ImageView mBtnLeft;
	private ImageView mBtnRight;
	private ImageView mCarMotioImageView;
	private TextView mCarMotiontext;
	private DrawerLayout mDrawerLayout;
	TextView mEditText;
	private ImageView mElectricOffImageView;
	private TextView mElectricOffTextview;
	private ImageView mElectricStateImage;
	private TextView mElectricStateText;
	TextView mElectricstate;
	private ImageView mEnergyImageView;
	private TextView mEnergyTextView;
	private TextView mImageConnect;
	ImageView mImageViewWeather;
	/**
	 * Map callback set by activate and cleared by deactivate; onLocationChanged forwards fixes and
	 * moves the camera only while it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private ImageView mLocation;
	/**
	 * Created lazily in activate and destroyed and nulled in deactivate, so every later activate
	 * builds a fresh manager.
	 */
	private LocationManagerProxy mLocationManger;
	TextView mLockthecar;
	private TextView mMileage_can_be;
	@Bind(R.id.mileage_can_be_km)
	TextView mMileagecanbekm;
	private ImageView mNews;
	private ImageView mNotFortificationImageView;
	private TextView mNotFortificationTextView;
	/**
	 * Battery charge as a fraction, normally 0.0 to 1.0. getRatio and setBatter both write it, and
	 * case 1 hands it to setEnergy right after getMileage has refreshed it through getRatio.
	 */
	double mNow_Electricity;
	TextView mNumber_car;
	private RelativeLayout mRelativeCarset;
	private RelativeLayout mRelativesecurity;
	private ImageView mSideslip;
	private TextView mTime;
	/**
	 * Two-second poll timer running timerTask. getVoltage and onRestart start it only when null;
	 * onStop (while Continued is true), onDestroy and a lost network cancel and null it.
	 */
	Timer mTimer;
	private Marker maker4;
	private Marker marker;
	private Marker marker2;
	/**
	 * Full-charge range from getTravelDistance(CAPACITY, VOLTAGE); getMileage multiplies it by the
	 * charge fraction to get the range shown on screen.
	 */
	int maxMileage;
	private WeatherSearchQuery mquery;
	private WeatherSearch mweathersearch;
	/**
	 * Previous converted car position used for trip distance. While null, the next counted fix is
	 * measured against itself and adds 0; ignition off and a vehicle switch reset it to null.
	 */
	LatLng now_latlng;
	@Bind(R.id.pager_radiogroup)
	RadioGroup pager_radiogroup;
	private SensorManager sensorManager;
	String speed;
	String sport_STATE;
	String stateTime;
	/**
	 * JPush tags for vehicles the user owns. The LinkedHashSet drops repeated IMEIs and keeps
	 * insertion order; setCode adds to it after each successful login.
	 */
	Set<String> tagSet;
	TextView telphoneNum;
	/**
	 * todayDistance from the poll, in metres; "null" is replaced by "0" before case 1 parses it
	 * with Double.valueOf.
	 */
	String todayDistance;
	boolean unlock_speke_two;
	private ImageView vehicle_offline;
	private Vibrator vibrator;
	String voltage;
	private LocalWeatherForecast weatherforecast;
	private LocalWeatherLive weatherlive;
	private int width;
	String working_MODE;
	/**
	 * Sound player for the signal-based lock prompt and the alarm. The stop paths null it, and
	 * AlarmTimerTask and the lock path fetch MusicPlayer.getInstance again before playing.
	 */
	private MusicPlayer musicPlayer = null;
	private MusicPlayer musicPlayer2 = null;
	boolean ElectricTen = true;
	boolean Electric = true;
	/**
	 * IMEIs from getChezhu in server order; the arrow buttons index it with mSwitch, so it must
	 * hold at least one entry before a switch.
	 */
	private List<String> dataSet1 = new ArrayList<>();
	/**
	 * Device names in the same order as dataSet1, filled alongside it in getChezhu.
	 */
	private List<String> dataSet2 = new ArrayList<>();
	/**
	 * Latches the session-lost dialog: once message 123 has been posted from the poll, this
	 * activity instance never posts it again.
	 */
	boolean login = true;
	/**
	 * Same latch for the not-authorised dialog (message 60), shared by the state poll and the
	 * ownership query so only the first -2 reply from either shows it.
	 */
	boolean tow_judge = true;
	private List<LocalDayWeatherForecast> forecastlist = null;
	boolean location = true;
	/**
	 * onStop cancels the poll timer only while this is true. Taps that open the function, map or
	 * location screens and incoming push alarms set it false so polling continues; the drawer and
	 * news taps set it true, and closing the drawer resets it to true.
	 */
	boolean Continued = true;
	/**
	 * Mirrors the last exElectricState: true after "1", false after "0" or a lost network. It
	 * decides which function screen a tap opens and whether getElectricQpb shows its low-battery
	 * dialog.
	 */
	boolean function = true;
	/**
	 * Online flag: true when the state time or the location time is at most three whole minutes
	 * old; false for a missing state time, server result "2" or stale times. Function and
	 * navigation taps branch on it.
	 */
	boolean mynavi = true;
	/**
	 * locationTime of the last fix added to the trip distance; a poll with the same time adds
	 * nothing, and neither does any fix while the ignition is off.
	 */
	String mOldTime = "0";
	StringBuffer buffer = new StringBuffer();
	/**
	 * All IMEIs returned by setCode, which getTodayDistance joins into one comma list.
	 */
	private ArrayList<String> dateSet = new ArrayList<>();
	/**
	 * One progress dialog reused by showProgressDialog and closed by dissmissProgressDialog while
	 * the last GPS position is fetched.
	 */
	private ProgressDialog progDialog = null;
	/**
	 * Index in dataSet1 of the vehicle being shown; the arrow buttons move it and wrap at both
	 * ends.
	 */
	int mSwitch = 0;
	private boolean isScaned = false;
	private boolean isCancelAutoConnect = false;
	private boolean isRunning = false;
	private boolean isConnected = false;
	private boolean isScaning = false;
	/**
	 * Keeps only one no-network dialog on screen: cleared when that dialog opens and set again by
	 * either of its buttons.
	 */
	boolean Network_state = true;
	/**
	 * Both must be true before a -1 state reply raises the session-lost dialog. A connectivity
	 * change clears both; a successful setCode sets lenovo_a at once and lenovo_b four seconds
	 * later, and lenovo_a alone decides whether the poll sends sessionId.
	 */
	boolean lenovo_a = true;
	boolean lenovo_b = true;
	/**
	 * Shakes are acted on only while this is true: onResume loads it from the saved user,
	 * calculagraphTimerTask clears it while an unlock cycle runs, and message 10 restores it.
	 */
	boolean isShake = false;
	private List<Ads> ads = new ArrayList<>();
	/**
	 * Sliding window of Bluetooth signal samples; total is the running sum used for one average
	 * and reset to 0 right after it.
	 */
	private ArrayList<Integer> timeList = new ArrayList<>();
	int total = 0;
	/**
	 * Average of the last three signal samples. It stays 0 until three have arrived, and 0 keeps
	 * the auto-lock check off.
	 */
	int Rssivalue = 0;
	/**
	 * Latest raw signal sample, read by the unlock check in message 4560 without averaging.
	 */
	int unlockrssi = 0;
	boolean Once = true;
	boolean mute = true;
	/**
	 * True after the device reports disarm (state 17), false after arm (16) or start (18).
	 * Auto-lock in message 1230 needs it true and clears it; auto-unlock in 4560 needs it false.
	 */
	boolean lock = false;
	boolean unlock = false;
	/**
	 * Required by the auto-lock check; it starts true and is set again whenever the average rises
	 * above -65.
	 */
	boolean unlock_speke = true;
	boolean unlock_speke_one = false;
	boolean unlock_speke_there = true;
	long mPulse = 0L;
	long mPulsetwo = 0L;
	boolean Pulseboolean = true;
	int mResidualcapacity = 0;

     /**
      * Created during construction, so it is bound to the main thread's looper. Network callbacks,
      * timers, the broadcast receiver and Bluetooth worker threads send it message codes, and
      * every view change they cause happens inside this method.
      */
     Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Sent by setinstructCheck after it has stored a successful state reply, so the
                // String fields read below are set. Most are compared with equals without a null
                // check, so this case must not be sent before the first such reply.
                case 1://服务器查询返回
                    //最新位置信息
                    if(!battery.equals("") && !batteryPercent.equals("") && !battery.equals("FFFF")){
                        // With a raw battery reading and percentage from the device (both
                        // non-empty, and battery not the literal "FFFF"), both hex strings go
                        // through toBytes and StackReader; otherwise range and charge come from
                        // the voltage table through getMileage.
                        StackInteger integer = new StackInteger(0);
                        int b = StackReader.ReadBig2Uint16(MainActivity.toBytes(battery), integer.getValue(), integer);
                        // Linear scale from the 16-bit reading: b = 7000 gives (7000 / 14000) * 40
                        // = 20.0, shown as 20. The float cast matters, since integer division
                        // would make every b below 14000 give 0.
                        int mileage = (int) (((float) b / 14000) * 40);//根据电压求出剩余里程数
                        mMileage_can_be.setText(mileage+"");//估计里程

                        StackInteger integer1 = new StackInteger(0);
                        // The decoded byte is a percentage; dividing by 100 gives the fraction
                        // setEnergy expects, so a value of 80 becomes 0.8 and shows the 100 icon
                        // band.
                        double batteryPercenttwo = StackReader.ReadUint8(MainActivity.toBytes(batteryPercent), integer1.getValue(), integer1);
                        setEnergy(batteryPercenttwo / 100);//能量图标设置
                    }else {
                        // getMileage runs first because getRatio inside it refreshes
                        // mNow_Electricity, which setEnergy reads on the next line. It also parses
                        // voltage and VOLTAGE, so getVoltage must already have stored VOLTAGE.
                        getMileage();//计算估计里程
                        setEnergy(mNow_Electricity);//能量图标设置
                    }

                    // "0.0" is the placeholder setinstructCheck stores when the reply has no
                    // coordinates; the map, marker and address are left as they were apart from
                    // the no-position text.
                    if (latitude.equals("0.0")){
                        System.out.println("位置");
                        //设备没有上线  无位置数据
                        mAddress.setText("暂无车辆位置信息");

                    } else {
                        // deactivate nulls mListener, so phone fixes from the map layer no longer
                        // move the camera while it is showing the car.
                        deactivate();//停止定位
                        System.out.println("位置5");
                        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                        // Server coordinates are treated as raw GPS and converted to the map's
                        // coordinate system; the result in desLatLng is reused below for the
                        // marker, the trip distance and reverse geocoding.
                        coordinateConverter.coord(latLng);
                        desLatLng = coordinateConverter.convert();
                        // Centres on the car at zoom 16 with a 30-degree tilt and bearing;
                        // changeCamera swallows any exception the map throws.
                        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(desLatLng,
                                16, 30, 30)));//设置地图中心点

                        // Removing every marker first keeps a single car marker on the map, and it
                        // also drops the hidden distance markers added during the previous poll.
                        aMap.clear();//清除之前在地图所加的marker
                        aMap.addMarker(new MarkerOptions().position(desLatLng).icon(BitmapDescriptorFactory.fromResource(
                                R.mipmap.carposition)));
                        System.out.println("测试  "+desLatLng);
                        // Reverse geocoding is asynchronous; onRegeocodeSearched writes the
                        // address text when the answer arrives.
                        latLonPoint = new LatLonPoint(desLatLng.latitude, desLatLng.longitude);//经纬度转地址

                        getAddress(latLonPoint);
                    }
                    // A position whose localState is "gprs" is stored as the last such fix under
                    // gprslatitude and gprslongitude in preferences.
                    if (localState != null && localState.equals("gprs")){
                        System.out.println("定位是gps");
                        SharePerferenceUtils.getIns().putString("gprslatitude",latitude);
                        SharePerferenceUtils.getIns().putString("gprslongitude",longitude);
                    }
                    //GPRS连接状态
                    if (gprsConnect.equals("0")){
                        // Only "0" counts as disconnected; any other gprsConnect text sets the
                        // shared flag.
                        MyApplication.mgprsConnect = false;
                    }else {
                        MyApplication.mgprsConnect = true;
                    }

                    //今日行驶
                    double todaydistance = Double.valueOf(todayDistance);
                    // todayDistance is in metres. Above 1000 it is shown in kilometres with one
                    // decimal, so 2360 becomes 2.36 and then 2.4; otherwise it is shown as whole
                    // metres, where 812.6 shows as 813.
                    if (todaydistance>1000){
                        todaydistance /= 1000;
                        double distance = changeDouble(todaydistance);
                        mTraveldistance.setText("今日: 约"+distance+"公里");
                    }else {
                        DecimalFormat df = new DecimalFormat("0");
                        double distance = todaydistance;
                        mTraveldistance.setText("今日: 约"+df.format(distance)+" 米");
                    }

                    //电门状态
                     if (electric_STATE.equals("1")){
                         mElectricStateImage.setImageResource(R.mipmap.electric_open2x);
                         MyApplication.mBolstart = true;
                    }else {
                         mElectricStateImage.setImageResource(R.mipmap.electric_imagoff2x);//运动状态
                         MyApplication.mBolstart = false;

                         // Ignition off ends the trip: the shared list, the accumulated distance
                         // and the previous position reset, so the next ignition-on fix starts
                         // counting from 0.
                         MyApplication.list.clear();
                         MyApplication.Alldistance = 0;//清空行驶距离
                         now_latlng = null;
                     }
                    //运动状态
                    if(sport_STATE.equals("1")){
                        mCarMotioImageView.setImageResource(R.mipmap.car_motion2x);
                        mCarMotiontext.setText("车辆运动");
                    }else {
                        mCarMotioImageView.setImageResource(R.mipmap.car_static2x);
                        mCarMotiontext.setText("车辆静止");
                    }
                    //计算行驶过的距离（当前位置与之前位置的距离，电门开启之后的距离總和）
                    if(!mOldTime.equals(location_TIME)){
                        if(electric_STATE.equals("1")){//电门打开
                            // Both markers are added invisible and serve as carriers of positions
                            // for calculateLineDistance; the next aMap.clear removes them.
                            marker2 = aMap.addMarker(new MarkerOptions().position(desLatLng).visible(false).icon(BitmapDescriptorFactory
                                    .fromResource(R.mipmap.red_car)));
                            if(now_latlng != null && !now_latlng.equals("")){
                                maker4 = aMap.addMarker(new MarkerOptions().position(now_latlng).visible(false).icon(BitmapDescriptorFactory
                                        .fromResource(R.mipmap.red_car)));
                            }else{
                                maker4 = aMap.addMarker(new MarkerOptions().position(desLatLng).visible(false).icon(BitmapDescriptorFactory
                                        .fromResource(R.mipmap.red_car)));
                            }
                            // Updated after maker4 has captured the old position, so the
                            // measurement below still compares the previous point with the new
                            // one.
                            now_latlng = desLatLng;//当前这次的定位设置为之前位置
                            // Example: a new point about 150 m from the previous one adds about
                            // 150 to MyApplication.Alldistance; with now_latlng null both markers
                            // sit at desLatLng and add 0.
                            alldistnece  = AMapUtils.calculateLineDistance(marker2.getPosition(), maker4.getPosition());
                            System.out.println("marker2"+marker2.getPosition()+"  "+maker4.getPosition());
                            MyApplication.Alldistance += alldistnece;
                            System.out.println("今日行驶："+MyApplication.Alldistance);
                            mOldTime = location_TIME;
                        }
                    }
                    //远程锁车
                    if(lockState.equals("1")){//1：已锁车
                        MyApplication.mbolPowerfailure = false;

                        mLockthecar.setVisibility(View.VISIBLE);
                        mLockthecar.setText("已远程锁车，请在“定位”里点击“远程解锁");

                    }else {//未锁车
                        MyApplication.mbolPowerfailure = true;

                        mLockthecar.setText("");
                        mLockthecar.setVisibility(View.GONE);
                    }
                    //自动报警
                    if(automaticProtect.equals("1")){//开启自动报警
                        // MyApplication.automaticProtect becomes true only for the text "1"; every
                        // other value, including "null", clears it.
                        MyApplication.automaticProtect = true;
                    }else{
                        MyApplication.automaticProtect = false;
                    }

                    //是否电门断电
                    if(electric.equals("1")){
                        mElectricOffTextview.setText("已恢复供电");
                         function = true;//电门就开启了
                        mElectricOffImageView.setImageResource(R.mipmap.power_supply2x);
                        mElectricstate.setText("电门状态");
                        mMileagecanbekm.setVisibility(View.VISIBLE);

                    }else if(electric.equals("0")){
                         // This branch runs after the energy, range, motion and ignition updates
                         // above and overwrites them with unknown; moving it earlier would let
                         // those updates replace the unknown state of a powered-off device.
                         function = false;//电门断开
                        mElectricOffTextview.setText("已断电");//电门状态
                        mEnergyTextView.setText("未知");//能量
                        mMileage_can_be.setText("未知");//剩余里程
                        mMileagecanbekm.setVisibility(View.GONE);//公里
                        mCarMotiontext.setText("未知");//运动状态
                        mElectricstate.setText("未知");//电门状态
                        mCarMotioImageView.setImageResource(R.mipmap.car_static2x);//运动
                        mElectricStateImage.setImageResource(R.mipmap.electric_imagoff2x);//电门状态
                        mElectricOffImageView.setImageResource(R.mipmap.power_failure2x);//电门断电
                        mEnergyImageView.setImageResource(R.mipmap.electricity_unknown);//电池
                    }
                    //是否设防
                    if(fortifi_STATE.equals("1")){//开启设防
                        // The shefang preference stores the same "0", "1" or "2" that chose the
                        // icon, so the arm state persists across restarts.
                        mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
                        mNotFortificationTextView.setText("设防");
                        SharePerferenceUtils.getIns().putString("shefang","1");
                    }else if(fortifi_STATE.equals("2")){
                        mNotFortificationImageView.setImageResource(R.mipmap.fortified2x_mute);
                        mNotFortificationTextView.setText("静音设防");
                        SharePerferenceUtils.getIns().putString("shefang","2");
                    }else if(fortifi_STATE.equals("0")){//未开启设防
                        mNotFortificationImageView.setImageResource(R.mipmap.not_fortified);
                        mNotFortificationTextView.setText("未设防");
                        SharePerferenceUtils.getIns().putString("shefang","0");
                    }


                    //判断当前时间和状态时间、定位时间相差多少  -- 超过3分钟为离线状态
                    if(stateTime.equals("null") || stateTime.equals("")){
                        // An empty or "null" stateTime means the device has not reported at all:
                        // it is shown offline without comparing any times, and mynavi sends taps
                        // to the Bluetooth or offline paths.
                        Drawable nav_up = getResources().getDrawable(R.mipmap.image_connect);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                        mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                        mImageConnect.setText("未连接");//连接状态
                        mImageConnect.setTextColor(getResources().getColor(R.color.gray));
                        vehicle_offline.setVisibility(View.VISIBLE);//离线提示
                        vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                        relative1.setVisibility(View.GONE);
                        mynavi = false;
                    }else {

                        // Now is formatted and parsed back with the same pattern, which drops the
                        // milliseconds, so both differences below are whole seconds.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        String buydate = df.format(curDate);
                        Log.i(TAG, "xianz " + buydate);

                        // A time that does not match the pattern throws here and the rest is
                        // abandoned silently, leaving the connection icons from the previous poll.
                        try {
                            Date d2 = df.parse(buydate);
                            Date d3 = df.parse(stateTime);
                            long diff2 = d2.getTime() - d3.getTime();//这样得到的差值是毫秒级别
                            long days2 = diff2 / (1000 * 60 * 60 * 24);
                            long mouth2 = (diff2 / (1000 * 60 * 60 * 24)) / 30;
                            long year2 = ((diff2 / (1000 * 60 * 60 * 24)) / 30) / 12;

                            // minutes2 is the whole age in minutes. A state time 1 day and 5
                            // minutes old gives 1445, so the three-minute check below sees the
                            // full age.
                            long minutes2 = diff2 / (1000 * 60);

                            // Without a locationTime only the state age decides. minutes2
                            // truncates, so a state 3 min 59 s old gives 3 and still counts as
                            // connected, while one 4 min old gives 4 and shows offline.
                            if (location_TIME.equals("null") || location_TIME.equals("")) {
                                if (minutes2>3){
                                    vehicle_offline.setVisibility(View.VISIBLE);//离线提示
                                    vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                                    relative1.setVisibility(View.GONE);
                                    Drawable nav_up = getResources().getDrawable(R.mipmap.image_connect);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                                    mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                                    mImageConnect.setText("未连接");//连接状态
                                    mImageConnect.setTextColor(getResources().getColor(R.color.gray));
                                    mynavi = false;
                                    System.out.println("是否gps连接2");
                                }else {
                                    mynavi = true;
                                    vehicle_offline.setVisibility(View.GONE);
                                    relative1.setVisibility(View.VISIBLE);
                                    Drawable nav_up = getResources().getDrawable(R.mipmap.connect);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                                    mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                                    mImageConnect.setText("已连接");//连接状态
                                    mImageConnect.setTextColor(getResources().getColor(R.color.kerenred));
                                }
                            } else {
                                // With both times present the device is offline only if both are
                                // more than three whole minutes old; a fresh state or a fresh fix
                                // alone keeps it connected.
                                Date d1 = df.parse(location_TIME);
                                long diff = d2.getTime() - d1.getTime();//这样得到的差值是毫秒级别
                                long days = diff / (1000 * 60 * 60 * 24);
                                long mouth =(diff / (1000 * 60 * 60 *24))/30;
                                long year =((diff / (1000 * 60 * 60 *24))/30)/12;
                                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                                // minutes is the whole age in minutes. A fix 2 hours and 2
                                // minutes old gives 122, which counts as stale.
                                long minutes = diff / (1000 * 60);
                                mTime.setText("当前位置");
                                if (minutes > 3 && minutes2 > 3){
                                    mynavi = false;
                                    Drawable nav_up = getResources().getDrawable(R.mipmap.image_connect);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                                    mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                                    mImageConnect.setText("未连接");//连接状态
                                    mImageConnect.setTextColor(getResources().getColor(R.color.gray));

                                    vehicle_offline.setVisibility(View.VISIBLE);//离线提示
                                    vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                                    relative1.setVisibility(View.GONE);

                                    System.out.println("是否gps连接1");
                                }else {
                                    mynavi = true;
                                    vehicle_offline.setVisibility(View.GONE);
                                    relative1.setVisibility(View.VISIBLE);
                                    Drawable nav_up = getResources().getDrawable(R.mipmap.connect);
                                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                                    mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                                    mImageConnect.setText("已连接");//连接状态
                                    mImageConnect.setTextColor(getResources().getColor(R.color.kerenred));
                                }
                                System.out.println("时间year年" + mouth + "月" + days + "天" + hours + "小时" + minutes + "分");
                            }
                        } catch (Exception e1) {
                        }
                    }

                    break;

                // Sent when the poll returns result "2": shows the offline image and grey status
                // directly, without the time checks of case 1.
                case 120://离线
                    //图标位置
                    vehicle_offline.setVisibility(View.VISIBLE);//离线提示
                    vehicle_offline.setImageResource(R.mipmap.vehicle_offline);
                    relative1.setVisibility(View.GONE);
                    Drawable nav_up = getResources().getDrawable(R.mipmap.image_connect);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());//这一步必须要做,否则不会显示.
                    mImageConnect.setCompoundDrawables(nav_up,null,null,null);//只放左边
                    mImageConnect.setText("未连接");//连接状态
                    mImageConnect.setTextColor(getResources().getColor(R.color.gray));
                    mynavi = false;
                    System.out.println("是否gps连接2");
                    break;

                // Sent at most once, from a -1 poll reply while lenovo_a and lenovo_b were both
                // true.
                case 123://账号在别处登录
                    // The flags are checked again one second later, so a connectivity change
                    // within that second, which clears both, cancels the dialog.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (lenovo_a && lenovo_b) {
                                try {
                                    // Push is stopped before the dialog appears; setCode resumes
                                    // it after a later login.
                                    JPushInterface.stopPush(MainActivity.this);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                                    builder.setTitle("温馨提示");
                                    builder.setMessage("您的账号已在别处登录，请重新登录");
                                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                            // NEW_TASK with CLEAR_TASK removes every activity of
                                            // the current task, so back cannot return here from
                                            // LoginActivity.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                            SharePerferenceUtils.getIns().putString("memberId", "");
                                            SharePerferenceUtils.getIns().putString("sessionId", "");
                                            SharePerferenceUtils.getIns().putString("imei", "");
                                            ToastUtil.show(MainActivity.this, "退出成功");
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 1000);
                    break;

                // Sent by calculagraphTimerTask at the end of its cycle: shake detection resumes
                // and the repeat timer is cancelled, so each accepted shake produces one unlock.
                case 10:
                    isShake = true;//是否进行摇一摇
                    initializeTimer();
                    break;

                // Sent by postData once the vehicle check passes: loads ads, ownership, unread
                // warnings and the remaining-time check, then sets Parameter.Device_name from
                // whether the stored device name starts with "170"; an empty name leaves it
                // unchanged.
                case 70:
                    getNews();
                    getChezhu();
                    setwarning();
                    setquery();

                    String deviceName = norroro.com.gps.utils.SharePerferenceUtils.getIns()
                            .getString("deviceName", "");
                    if (deviceName != null && !deviceName.equals("")){
                        if (deviceName.startsWith("170")){
                            Parameter.Device_name = true;
                            Log.e("设备的归宿", "南京 "+deviceName);
                        }else {
                            Parameter.Device_name = false;
                            Log.e("设备的归宿","深圳 "+deviceName);
                        }
                    }
                    break;

                // Sent when connectivity returns: setCode logs in again with the stored
                // credentials, which chains into postData and getVoltage and so restarts the poll
                // timer.
                case 80:
                    setCode();
                    break;

                // Sent once on a -2 reply. The dialog cannot be cancelled, so its button, which
                // starts LoginActivity in a cleared task, is the only way on.
                case 60:
                    JPushInterface.stopPush(MainActivity.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您不是合法用户，您将返回到登录页，想使用该车请联系车主");
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    break;

                // Sent by Modifiednickname when the current vehicle has an empty DEVICE_NAME.
                case 50:
                    //输入设备名称
                    LayoutInflater factory = LayoutInflater.from(MainActivity.this);
                    final View textEntryView = factory.inflate(R.layout.edit_text, null);
                     // mEditText is rebound to each freshly inflated dialog, so the click handler
                     // reads the field of the dialog that is showing, not an earlier one.
                     mEditText = (TextView)textEntryView.findViewById(  R.id.edit_text);
                    new MDDialog.Builder(MainActivity.this).setTitle("添加设备名称")
                            .setContentView(textEntryView)
                            .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                @Override
                                public void operate(View contentView) {

                                }
                            })
                            .setTitle("请输入设备名称")
                            .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                @Override
                                public void onClick(View clickedView, View contentView) {

                                    // A blank entry (after trim) only shows a toast; otherwise the
                                    // untrimmed text goes to getNewPassword, which refreshes
                                    // ownership on success.
                                    if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                                        ToastUtil.show(MainActivity.this, "设备名称不能为空");
                                        return;
                                    } else {
                                        getNewPassword(mEditText.getText().toString());
                                    }
                                }
                            })
                            .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                @Override
                                public void onClick(View clickedView, View contentView) {

                                }
                            }).setWidthMaxDp(600).create().show();
                    break;

                // Sent by receSrcData after a status frame parses, marking the Bluetooth link as
                // connected in the header.
                case 90:
                    //蓝牙已连接
                    Drawable image_connect = getResources().getDrawable(R.mipmap.ble_content);
                    image_connect.setBounds(0, 0, image_connect.getMinimumWidth(), image_connect.getMinimumHeight());//这一步必须要做,否则不会显示.
                    image_connect_ble.setCompoundDrawables(image_connect,null,null,null);//只放左边
                    image_connect_ble.setText("已连接");//连接状态
                    image_connect_ble.setTextColor(getResources().getColor(R.color.kerenred));
                    break;

                // Sent by calculagraphTimerTask; the unlock command is sent from a new thread so
                // the Bluetooth send does not block the main thread.
                case 12://解锁
                    new Thread(){
                        @Override
                        public void run() {
                            MyApp.getmBluetoothService().sendMessage(SendMessage.unlock,true);
                        }
                    }.start();

                    break;


                // Samples arrive from DATA_CHARGEREFRESH broadcasts, and mReceiver forwards them
                // only while the reaction setting is "true".
                case 1230://蓝牙信号强度
                    Bundle bd = msg.getData();
                    int rssi = bd.getInt("rssi");
                    unlockrssi = rssi;//解锁rssi

                    System.out.println("灵敏度:" + rssi);
                    int currentProgress_lock = Parameter.getToShareInt(MainActivity.this, "seekBar_lock");
                    // The stored seekBar_lock step n from 0 to 20 maps to -70 - n, so 5 gives -75;
                    // -1 (unset) and 10 both give -80, and a value outside these is used as it is.
                    if (currentProgress_lock == -1){
                        currentProgress_lock = -80;//默认
                    }else if (currentProgress_lock == 0){
                        currentProgress_lock = -70;
                    }else if (currentProgress_lock == 1){
                        currentProgress_lock = -71;
                    }else if (currentProgress_lock == 2){
                        currentProgress_lock = -72;
                    }else if (currentProgress_lock == 3){
                        currentProgress_lock = -73;
                    }else if (currentProgress_lock == 4){
                        currentProgress_lock = -74;
                    }else if (currentProgress_lock == 5){
                        currentProgress_lock = -75;
                    }else if (currentProgress_lock == 6){
                        currentProgress_lock = -76;
                    }else if (currentProgress_lock == 7){
                        currentProgress_lock = -77;
                    }else if (currentProgress_lock == 8){
                        currentProgress_lock = -78;
                    }else if (currentProgress_lock == 9){
                        currentProgress_lock = -79;
                    }else if (currentProgress_lock == 10){
                        currentProgress_lock = -80;
                    }else if (currentProgress_lock == 11){
                        currentProgress_lock = -81;
                    }else if (currentProgress_lock == 12){
                        currentProgress_lock = -82;
                    }else if (currentProgress_lock == 13){
                        currentProgress_lock = -83;
                    }else if (currentProgress_lock == 14){
                        currentProgress_lock = -84;
                    }else if (currentProgress_lock == 15){
                        currentProgress_lock = -85;
                    }else if (currentProgress_lock == 16){
                        currentProgress_lock = -86;
                    }else if (currentProgress_lock == 17){
                        currentProgress_lock = -87;
                    }else if (currentProgress_lock == 18){
                        currentProgress_lock = -88;
                    }else if (currentProgress_lock == 19){
                        currentProgress_lock = -89;
                    }else if (currentProgress_lock == 20){
                        currentProgress_lock = -90;
                    }

                    // A zero sample is replaced by the threshold itself, so on its own it can
                    // never read as below the threshold.
                    if (rssi == 0){//为0时使用设置值
                        rssi = currentProgress_lock;
                    }

                    System.out.println("我要的值  "+rssi);

                    timeList.add(rssi);//加入
                    // Once three samples are stored they are averaged and the oldest dropped,
                    // keeping a window of three: -80, -85 and -90 give -255 / 3 = -85. Integer
                    // division truncates toward zero, so a sum of -256 also gives -85.
                    if (timeList.size()>2){
                        //计算平均值  在设置相应计算的连接值范围内是否锁车和解锁
                        for (int i = 0; i <timeList.size() ; i++) {
                            total += timeList.get(i);
                        }
                        System.out.println("我要的值  "+String.valueOf(timeList.get(0))+" "+String.valueOf(timeList.get(1))+" "+String.valueOf(timeList.get(2)));
                        //计算平均值
                        int avg = total / timeList.size();
                        System.out.println("我要的值  "+avg);
                        timeList.remove(0);//删除第一个数据
                        total = 0;
                        Rssivalue = avg;
                    }

                    // A strong average, above -65, sets unlock_speke, which the auto-lock check
                    // below requires.
                    if (Rssivalue != 0 && Rssivalue>-65){
                        unlock_speke = true;//可以解锁语言提示
                    }

                    //信号低于锁车阈值时自动锁车
                    if (Rssivalue != 0 && Rssivalue < currentProgress_lock && lock && unlock_speke){
                        // Auto-lock: average below the threshold while lock is true (the last
                        // frame was a disarm). lock is cleared before sending, so later weak
                        // samples do not lock again until another disarm frame arrives.
                        lock = false;
                        MainActivity.this.sendMessage(SendMessage.lock);

                        System.out.println("Rssivalue  设防  "+Rssivalue+"  "+lock);
                        lock = false;
                        // The far-away prompt plays only when musicPlayer is null at this point;
                        // the instance is fetched, used if the previous clip has ended, and the
                        // field nulled again.
                        if (musicPlayer == null) {
                            musicPlayer = MusicPlayer.getInstance(MainActivity.this);
                            if (musicPlayer.isEnd()) {
                                musicPlayer.play(R.raw.over_far);
                                musicPlayer = null;
                            }
                        }
                    }

                    System.out.println("Rssivalue "+Rssivalue);

                    break;

                // Sent by receSrcData on a start-alarm frame or one specific frame, to check
                // whether the latest signal sample allows an unlock.
                case 4560://解锁
                    int currentProgress_unlock = Parameter.getToShareInt(MainActivity.this, "seekBar_unlock");
                    // seekBar_unlock step n from 0 to 20 maps to -60 - n, so 5 gives -65; -1
                    // (unset) gives -70, and a value outside these is used as it is.
                    if (currentProgress_unlock == -1){
                        currentProgress_unlock = -70;//默认
                    }else if (currentProgress_unlock == 0){
                        currentProgress_unlock = -60;
                    }else if (currentProgress_unlock == 1){
                        currentProgress_unlock = -61;
                    }else if (currentProgress_unlock == 2){
                        currentProgress_unlock = -62;
                    }else if (currentProgress_unlock == 3){
                        currentProgress_unlock = -63;
                    }else if (currentProgress_unlock == 4){
                        currentProgress_unlock = -64;
                    }else if (currentProgress_unlock == 5){
                        currentProgress_unlock = -65;
                    }else if (currentProgress_unlock == 6){
                        currentProgress_unlock = -66;
                    }else if (currentProgress_unlock == 7){
                        currentProgress_unlock = -67;
                    }else if (currentProgress_unlock == 8){
                        currentProgress_unlock = -68;
                    }else if (currentProgress_unlock == 9){
                        currentProgress_unlock = -69;
                    }else if (currentProgress_unlock == 10){
                        currentProgress_unlock = -70;
                    }else if (currentProgress_unlock == 11){
                        currentProgress_unlock = -71;
                    }else if (currentProgress_unlock == 12){
                        currentProgress_unlock = -72;
                    }else if (currentProgress_unlock == 13){
                        currentProgress_unlock = -73;
                    }else if (currentProgress_unlock == 14){
                        currentProgress_unlock = -74;
                    }else if (currentProgress_unlock == 15){
                        currentProgress_unlock = -75;
                    }else if (currentProgress_unlock == 16){
                        currentProgress_unlock = -76;
                    }else if (currentProgress_unlock == 17){
                        currentProgress_unlock = -77;
                    }else if (currentProgress_unlock == 18){
                        currentProgress_unlock = -78;
                    }else if (currentProgress_unlock == 19){
                        currentProgress_unlock = -79;
                    }else if (currentProgress_unlock == 20){
                        currentProgress_unlock = -80;
                    }


                    // Unlock needs the reaction setting "true", a nonzero latest sample above the
                    // threshold, and lock false: with a threshold of -65, a sample of -62 unlocks
                    // and -68 does not.
                    String reaction_close = Parameter.getToShareStr(MainActivity.this, "reaction");

                    //距离足够近时自动解锁
                    if (reaction_close.equals("true") &&unlockrssi != 0  && unlockrssi > currentProgress_unlock && !lock){
                        Once = false;
                        MainActivity.this.sendMessage(SendMessage.unlock);
                       // The unlock voice plays through musicPlayer2, which onCreate sets and
                       // which no code here sets back to null.
                       if (musicPlayer2 != null){
                            System.out.println("Rssivalue  解锁"+Rssivalue);
                            musicPlayer2.play(R.raw.unlock_speke);
                        }
                    }
                    break;

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters: ButterKnife binds fields and initView finds views before the adapter, map
     * setup and Bluetooth status code use them. The receiver is registered early, but its
     * callbacks run on the main thread and so cannot run before this method returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 19 and later the status bar is made translucent so the layout can draw beneath
        // it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_gpsble_main);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so broadcasts keep arriving while the
        // activity is stopped behind another screen.
        registerReceiver(mReceiver, makeFilter());


        musicPlayer = MusicPlayer.getInstance(this);
        musicPlayer2 = MusicPlayer.getInstance(this);
        tagSet = new LinkedHashSet<>();
        initView();

        // The adapter shares the ads list that getNews refills, so getNews only has to notify it
        // after changing the list.
        adsAdapter = new MyPageAdapter(mContext, ads);
        mAdsViewPage.setAdapter(adsAdapter);
        //获取传感器管理服务
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        //获取定位
        aMap1 = new AMap1();
        // Network ('lbs') updates at most every 5000 ms or 10 m feed AMap1, which fetches the
        // weather and then removes itself once a city is known.
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, aMap1);

        mMapView = (MapView) findViewById(R.id.my_navi_route_map);
        // MapView needs onCreate with the saved state here and the matching onResume, onPause,
        // onSaveInstanceState and onDestroy calls, which the lifecycle methods below forward.
        mMapView.onCreate(savedInstanceState);

        // The map is a fixed preview: every gesture and the zoom buttons are off, and taps on its
        // container open MyNaviActivity instead. The zoom of 11 holds until the first car position
        // sets 16.
        if (aMap == null) {
            aMap = mMapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);

            settings.setScrollGesturesEnabled(false);
            settings.setZoomGesturesEnabled(false);
            settings.setTiltGesturesEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setAllGesturesEnabled(false);
            settings.setZoomControlsEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
        }

        // Bluetooth status comes from Parameter.isConnected. When not connected on first access,
        // the saved address is reconnected, or disConnected runs if no address is stored.
        if(Parameter.isConnected){
            Drawable nav_up2=getResources().getDrawable(R.mipmap.ble_content);
            // 这一步必须要做,否则不会显示.
            nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
            image_connect_ble.setCompoundDrawables(nav_up2, null, null, null);
            image_connect_ble.setText("已连接");
            image_connect_ble.setTextColor(getResources().getColor(R.color.kerenred));
        }else{
            Drawable nav_up2=getResources().getDrawable(R.mipmap.ble_content_not);
            // 这一步必须要做,否则不会显示.
            nav_up2.setBounds(0, 0, nav_up2.getMinimumWidth(), nav_up2.getMinimumHeight());
            image_connect_ble.setCompoundDrawables(nav_up2, null, null, null);
            image_connect_ble.setText("未连接");
            image_connect_ble.setTextColor(getResources().getColor(R.color.gray));

            if(Parameter.isFirstAccess){
                String address = Parameter.getToShareStr(MyApp.getmContext(), "address");
                if (address != null) {
                    MyApp.getmBluetoothService().connect(address);
                }else{
                    disConnected();
                }
            }
        }

    }

    /**
     * Runs on the Timer thread: vibrates 200 ms, blocks further shakes, posts 12 (unlock), then
     * after 2980 ms posts 10. Handling 10 cancels this timer, normally just before its 3000 ms
     * period would repeat the cycle.
     */
    class calculagraphTimerTask extends TimerTask {
        @Override
        public void run() {//每次需要执行的代码放到这里面。
            vibrator.vibrate(200);
            isShake= false;
            handler.sendEmptyMessage(12);
            SystemClock.sleep(2980);
            handler.sendEmptyMessage(10);
        }
    }

    /**
     * The five actions handled in mReceiver: screen on, push alarm, connectivity change, charge
     * refresh with signal strength, and Bluetooth adapter state.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(MyReceiver.ACTION_RECEIVE_PUSH);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Actions.DATA_CHARGEREFRESH);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

        return filter;
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 如果要设置定位的默认状态，可以在此处进行设置
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 定位、且将视角移动到地图中心点
        System.out.println("位置2");
    }

    /**
     * 1000 is the success code checked here; any other code is shown raw in a toast. The icon is
     * chosen by exact matches first and then substrings, and the shower test comes before the rain
     * test because every shower string also contains the rain character; no match falls back to
     * cloudy.
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                weatherlive = weatherLiveResult.getLiveResult();
                mTextTemperature.setText(weatherlive.getWeather());
                mTemperature.setText(weatherlive.getTemperature() + "℃");
                System.out.println("当前城市：" + weatherlive.getWeather() + "  " + weatherlive.getTemperature());
                if (weatherlive.getWeather().equals("晴")) {
                    mImageViewWeather.setImageResource(R.mipmap.sunny);
                } else if (weatherlive.getWeather().equals("多云")) {
                    mImageViewWeather.setImageResource(R.mipmap.cloudy);
                } else if (weatherlive.getWeather().equals("雾")) {
                    mImageViewWeather.setImageResource(R.mipmap.fog);
                } else if (weatherlive.getWeather().indexOf("雪") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.snow);
                } else if (weatherlive.getWeather().indexOf("阴") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.overcast);
                } else if (weatherlive.getWeather().indexOf("阵雨") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.shower);
                } else if (weatherlive.getWeather().indexOf("雨") > -1) {
                    mImageViewWeather.setImageResource(R.mipmap.rain);
                } else {
                    mImageViewWeather.setImageResource(R.mipmap.cloudy);
                }

            } else {
                ToastUtil.show(MainActivity.this, R.string.no_result);
            }
        } else {
            ToastUtil.show(MainActivity.this, rCode+"");
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

    private long exitTime = 0;

    /**
     * Runs on the main thread, since it is registered without a scheduler, so it can touch views
     * directly. The action checks are independent ifs, not else-ifs, and an intent matches at most
     * one of them.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyReceiver.ACTION_RECEIVE_PUSH.equals(intent.getAction())) {
                // Push alarms open WarningActivity only once MyApplication.Mapfinish is set.
                // Vibration, power-cut and speeding alerts each need their own preference (default
                // true); ignition alerts have no switch. A missing name throws inside the try and
                // is only printed.
                if (MyApplication.Mapfinish) {
                    String NAME = intent.getStringExtra("name");
                    final String warningId = intent.getStringExtra("warningId");
                    System.out.println("推送的消息  " + NAME + "  warningId: " + warningId);
                    // Clearing Continued keeps the poll timer running through the onStop that
                    // WarningActivity causes.
                    Continued = false;
                    try {
                        System.out.println("我的推送2");
                        boolean mShakeToggle = SharePerferenceUtils.getIns().getBoolean("mShakeToggleButtonSetting", true);
                        boolean Powerfailure = SharePerferenceUtils.getIns().getBoolean("Powerfailure", true);
                        boolean Speeding = SharePerferenceUtils.getIns().getBoolean("Speeding", true);
                        if (NAME.indexOf("震动") > -1 && mShakeToggle) {
                            Intent intent1 = new Intent(mContext, WarningActivity.class);
                            intent1.putExtra("NAME", NAME);
                            intent1.putExtra("warningId", warningId);
                            startActivity(intent1);
                        } else if (NAME.indexOf("断电") > -1 && Powerfailure) {
                            Intent intent1 = new Intent(mContext, WarningActivity.class);
                            intent1.putExtra("NAME", NAME);
                            intent1.putExtra("warningId", warningId);
                            startActivity(intent1);
                        } else if (NAME.indexOf("超速") > -1 && Speeding) {
                            Intent intent1 = new Intent(mContext, WarningActivity.class);
                            intent1.putExtra("warningId", warningId);
                            intent1.putExtra("NAME", NAME);
                            startActivity(intent1);
                        } else if (NAME.indexOf("电门") > -1) {
                            Intent intent1 = new Intent(mContext, WarningActivity.class);
                            intent1.putExtra("warningId", warningId);
                            intent1.putExtra("NAME", NAME);
                            startActivity(intent1);
                        }
                        System.out.println("推送的消息" + NAME);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                System.out.println("网络状态的变化 " + isConnect(MainActivity.this));
                // Both session flags are cleared either way, so a -1 reply cannot raise the
                // session-lost dialog until setCode sets them again.
                if (isConnect(MainActivity.this)) {
                    lenovo_a = false;
                    lenovo_b = false;
                    // On reconnect, message 80 logs in again, which chains to getVoltage and
                    // restarts the poll that the loss branch cancelled.
                    Message message = handler.obtainMessage(80);
                    message.sendToTarget();
                    vehicle_offline.setVisibility(View.GONE);
                    relative1.setVisibility(View.VISIBLE);
                } else {
                    lenovo_a = false;
                    lenovo_b = false;
                    // On loss the poll stops, the disconnection image shows, function is cleared
                    // so the function tap takes the Bluetooth or warning path, and the dialog
                    // appears once until one of its buttons resets Network_state.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    vehicle_offline.setVisibility(View.VISIBLE);
                    vehicle_offline.setImageResource(R.mipmap.disconnection);
                    relative1.setVisibility(View.GONE);
                    function = false;

                    if (Network_state) {
                        Network_state = false;
                        final Dialog dia = new Dialog(MainActivity.this, R.style.edit_AlertDialog_style);
                        dia.setContentView(R.layout.dialog_off_line);
                        dia.setCanceledOnTouchOutside(true);
                        Window w = dia.getWindow();
                        WindowManager.LayoutParams lp = w.getAttributes();
                        // The dialog window is given a 40-pixel vertical offset from its gravity
                        // position before it is shown.
                        lp.x = 0;
                        lp.y = 40;
                        dia.onWindowAttributesChanged(lp);
                        TextView tvTitle = (TextView) dia.findViewById(R.id.text_finish);
                        ImageView dismiss_iamge = (ImageView) dia.findViewById(R.id.dismiss_iamge);
                        ImageView imageView = (ImageView) dia.findViewById(R.id.off_line_iamge);
                        imageView.setImageResource(R.mipmap.network_anomaly_image);
                        dismiss_iamge.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                dia.dismiss();
                                Network_state = true;
                            }
                        });
                        tvTitle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                dia.dismiss();
                                Network_state = true;
                            }
                        });
                        dia.setCancelable(false);
                        dia.show();
                    }
                }
            }
            // With the isBat preference on, turning the screen on sends an unlock command over
            // Bluetooth from the main thread.
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                boolean isBat = norroro.com.gps.utils.SharePerferenceUtils.getIns().getBoolean("isBat", false);
                if (isBat) {
                    MyApp.getmBluetoothService().sendMessage(SendMessage.unlock, true);
                    System.out.println("执行了1次");
                }
            }
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    // When the adapter starts turning off, a connect-state broadcast with 0 is
                    // sent and the shared connected flag is cleared before the adapter goes down.
                    case BluetoothAdapter.STATE_TURNING_OFF:

                        Parameter.sendBroadCast("com.tuner168.bodyguards.connect.STATE",0,mContext);
                        Parameter.isConnected = false;
                        break;
                }
            }
            if (Actions.DATA_CHARGEREFRESH.equals(intent.getAction())) {
                // Signal samples are forwarded only while reaction is "true"; a missing extra
                // arrives as 0, which case 1230 replaces with the lock threshold.
                String reaction = Parameter.getToShareStr(MainActivity.this, "reaction");
                if (reaction.equals("true")) {
                    int rssi = intent.getIntExtra("rssi", 0);
                    Message msg = handler.obtainMessage(1230);
                    Bundle b = new Bundle();
                    b.putInt("rssi", rssi);
                    msg.setData(b);
                    msg.sendToTarget();

                }
            }

        }
    };


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Polling stops on stop only while Continued is true; onRestart starts it again when
        // mTimer is null.
        if (Continued) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
        System.out.println("onStop1");
    }

    @OnClick(R.id.image_connect_ble)
    void image_connect_ble() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否返回匹配页？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears the saved vehicle id and Bluetooth address, drops the link and
                // moves to QuitActivity; commit writes synchronously before the activity finishes.
                SharedPreferences sharedPreferences = getSharedPreferences("loginInfo",
                        Activity.MODE_PRIVATE);
                Editor editor = sharedPreferences.edit();
                editor.putString("VEHICLE_IDTest", "");
                Parameter.savaToSharedStr(MainActivity.this,"address", "");
                editor.commit();
                MyApp.getmBluetoothService().disconnect();
                Intent intent = new Intent(MainActivity.this, QuitActivity.class);
                startActivity(intent);
                finish();
            }
        });
        builder.show();
    }


    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 传感器信息改变时执行该方法
            float[] values = event.values;
            float x = values[0]; // x轴方向的重力加速度，向右为正
            float y = values[1]; // y轴方向的重力加速度，向前为正
            float z = values[2]; // z轴方向的重力加速度，向上为正
            // The magnitude includes gravity (about 9.8 at rest), so the sum of squares must
            // exceed 400: x = 12, y = 12, z = 10 gives about 19.7 and is ignored, while 15, 12, 10
            // gives about 21.7 and counts as a shake.
            int medumValue = 20;// 这里设置晃动的范围 数值越小越灵敏
            float value = (float) Math.sqrt(x * x + y * y + z * z);
            if (value > medumValue) {
                boolean aa = MyApp.getSaveUser().getIsShake().equals("true");
                // Both the activity flag and the saved user's isShake must be true; any running
                // repeat timer is cancelled before the new one starts 10 ms later with a 3000 ms
                // period.
                if (isShake && aa) {
                    initializeTimer();
                    ismTimer = new Timer();
                    ismTimer.schedule(new calculagraphTimerTask(), 10, 3000);
                }

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };//定位方式

    /**
     * Scheduled every 2000 ms from time 0 by getVoltage or onRestart; each run sends one state
     * request from the Timer thread and its reply ends in handler case 1.
     */
    class timerTask extends  TimerTask{//定时2秒

        @Override
        public void run() {

                 setinstructCheck();//更新数据
            System.out.println("2秒执行");
        }
    }


    public void destroyAMapLocationListener() {
        // mAMapLocationManager must be non-null when this runs; afterwards only onRestart creates
        // a new one.
        mAMapLocationManager.removeUpdates(aMap1);//需要在onDestroy方法中注销监听，否则定位会一直执行
        mAMapLocationManager.destory();//销毁定位对象
        mAMapLocationManager=null;
        System.out.println("当前城市取消");
    }

    private void searchliveweather(){
        // Type 1 asks for live weather, answered asynchronously in onWeatherLiveSearched; the
        // forecast callback is not used.
        mquery = new WeatherSearchQuery(cityname, 1);
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }


    /**
     * Coming back from another screen refreshes ownership, voltage and the warning badge, restarts
     * the poll if onStop cancelled it, and starts a new city listener so the weather is fetched
     * again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getChezhu();//车主信息
        getVoltage();//电量
        setwarning();//防盗报警
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new timerTask(), 0, 2000);
        }

        // A fresh manager is fetched every time, because destroyAMapLocationListener nulls the
        // field once a city has been found.
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        mAMapLocationManager.requestLocationUpdates(
                "lbs", 5000, 10, aMap1);
    }


    private void initView() {
        mTextview = (TextView) findViewById(R.id.textview);
        mTextview.setSelected(true);
        // This id comes from a different R class than the rest; showPopWindow finds the popup's
        // time view with the same id.
        mTime = (TextView) findViewById(com.valrerel.common.R.id.time);
        mAddress = (TextView) findViewById(R.id.address);
        mSideslip = (ImageView) findViewById(R.id.sideslip);
        mLinearFunction = (LinearLayout) findViewById(R.id.linear_function);
        mRelativeMap = (RelativeLayout) findViewById(R.id.relative_map);
        mLocation = (ImageView) findViewById(R.id.location);
        mNews = (ImageView) findViewById(R.id.news);
        // 以下是车辆状态
        mElectricStateImage = (ImageView) findViewById(R.id.electric_stateimage);// 电池状态图片
        mMileage_can_be = (TextView) findViewById(R.id.mileage_can_be);// 剩余里程
        mEnergyImageView = (ImageView) findViewById(R.id.energyImageView_main);//电量图片
        mEnergyTextView = (TextView) findViewById(R.id.energyTextView_main);//电量百分比
        mCarMotioImageView = (ImageView) findViewById(R.id.car_motionimage);//车动/停图片
        mCarMotiontext = (TextView) findViewById(R.id.car_motiontext);//车动/停文字
        mElectricOffTextview = (TextView) findViewById(R.id.electric_off_textView);//是否断电文字
        mElectricOffImageView = (ImageView) findViewById(R.id.electric_off_imageview);//是否断电图片
        mNotFortificationImageView = (ImageView) findViewById(R.id.not_Fortification_ImageView);//是否报警图片
        mImageConnect = (TextView) findViewById(R.id.image_connect);//是否连接文字
        mNotFortificationTextView = (TextView) findViewById(R.id.not_Fortification_TextView);//是否报警文字
        // 当前车辆信息
        mUser = (TextView) findViewById(R.id.user);// 车主
        mNumber_car = (TextView) findViewById(R.id.number_car);// 车牌号
        // 左右键
        mRelativeCarset = (RelativeLayout) findViewById(R.id.relativecarset);
        mRelativesecurity = (RelativeLayout) findViewById(R.id.relative_security);
        mBtnRight = (ImageView) findViewById(R.id.btn_right);
        mBtnLeft = (ImageView) findViewById(R.id.btn_left);
        // 温度
        mTemperature = (TextView) findViewById(R.id.temperature);
        mTextTemperature = (TextView) findViewById(R.id.text_temperature);
        // 服务电话
        telphoneNum = (TextView) findViewById(R.id.telphoneNum);
        mImageViewWeather = (ImageView) findViewById(R.id.imageView_weather);
        mRelative2 = (RelativeLayout) findViewById(R.id.relative2);
        mTimenumber = (TextView) findViewById(R.id.time_number);
        mLockthecar = (TextView) findViewById(R.id.Lockthecar);
        mTraveldistance = (TextView) findViewById(R.id.travel_distance);
        // 车辆状态
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        vehicle_offline = (ImageView) findViewById(R.id.vehicle_offline);

        mElectricstate = (TextView) findViewById(R.id.electric_state);

        // The arrow buttons share a MyListener that switches between the user's vehicles; the
        // other views route through this activity's onClick.
        mBtnRight.setOnClickListener(new MyListener());
        mBtnLeft.setOnClickListener(new MyListener());

        mNews.setOnClickListener(this);
        mLocation.setOnClickListener(this);
        mRelativeMap.setOnClickListener(this);
        mLinearFunction.setOnClickListener(this);
        mSideslip.setOnClickListener(this);
        mTextview.setOnClickListener(this);
        findViewById(R.id.switch_car).setOnClickListener(this);

        // initView1 must run before initEvents, which registers its listener on the mDrawerLayout
        // found there.
        initView1();
        initEvents();

        coordinateConverter = new CoordinateConverter(this);
        // CoordType.GPS 待转换坐标类型
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        selectSizeFragmentLayout= (LinearLayout) findViewById(R.id.select_size_layout11);




    }


    private void initView1() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        // The right drawer stays locked closed; only the left one opens, from the sideslip button.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

    }

    private void initEvents() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            // For a left drawer at slideOffset 0.5: scale is 0.5, content scale 0.9, menu scale
            // 0.85 and alpha 0.8, and the content slides right by half the menu width while
            // shrinking about its left edge at mid-height. A right drawer slides the content left
            // and shrinks it about its right edge.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {


                View mContent = mDrawerLayout.getChildAt(0);

                View mMenu = drawerView;

                float scale = 1 - slideOffset;

                float rightScale = 0.8f + scale * 0.2f;

                // The drawer view's tag must be "LEFT" for the left effect; any other tag gets the
                // right-side effect.
                if (drawerView.getTag().equals("LEFT")) {
                    float leftScale = 1 - 0.3f * scale;
                    ViewHelper.setScaleX(mMenu, leftScale);
                    ViewHelper.setScaleY(mMenu, leftScale);
                    ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
                    ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth() * (1 - scale));
                    ViewHelper.setPivotX(mContent, 0);
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                } else {
                    ViewHelper.setTranslationX(mContent, -mMenu.getMeasuredWidth() * slideOffset);
                    ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
                    ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                    mContent.invalidate();
                    ViewHelper.setScaleX(mContent, rightScale);
                    ViewHelper.setScaleY(mContent, rightScale);
                }
            }


            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer lets onStop stop polling again and relocks the right drawer.
                Continued = true;
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Online with power: FunctionActivity when the GPRS flag is set or Bluetooth is down,
            // otherwise BleFunctionActivity. Online without power: BleFunctionActivity if
            // Bluetooth is connected, else a power-cut dialog. Offline: BleFunctionActivity if
            // connected, else the offline dialog.
            case R.id.linear_function://功能页
                if(mynavi){
                    if(function) {
                        if (MyApplication.mgprsConnect || !Parameter.isConnected) {
                            Intent intent = new Intent(this, FunctionActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, BleFunctionActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        if (Parameter.isConnected) {
                            Intent intent = new Intent(this, BleFunctionActivity.class);
                            startActivity(intent);
                        }else {
                            AlertDialog.Builder builder=new AlertDialog.Builder(this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("设备已断电,请检查设备连接");
                            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                        }
                    }
                }else{
                    if (Parameter.isConnected) {
                        Intent intent = new Intent(this, BleFunctionActivity.class);
                        startActivity(intent);
                    }else {
                        final Dialog dia =new  Dialog(this, R.style.edit_AlertDialog_style);
                        dia.setContentView(R.layout.dialog_off_line);
                        dia.setCanceledOnTouchOutside(true);
                        Window w = dia.getWindow();
                        WindowManager.LayoutParams lp = w.getAttributes();
                        lp.x = 0;
                        lp.y = 40;
                        dia.onWindowAttributesChanged(lp);
                        TextView tvTitle = (TextView) dia.findViewById(R.id.text_finish);
                        ImageView dismiss_iamge= (ImageView) dia.findViewById(R.id.dismiss_iamge);
                        //关闭
                        dismiss_iamge.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
                        //我已知道了
                        tvTitle.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dia.dismiss();
                            }
                        });
                            dia.show();
                    }
                }
                // Continued is cleared after every branch, so polling survives onStop even when
                // only a dialog was shown.
                Continued = false;
                break;
            case R.id.relative_map:
                Continued = false;
                // Needs the LOCATION permission flag from getChezhu. A "station" fix first fetches
                // the last GPS position, whose reply then opens MyNaviActivity; otherwise the
                // screen opens at once, with 0.0 coordinates when latitude or longitude is missing
                // or empty.
                if (MyApplication.LOCATION){
                    if (localState != null && localState.equals("station")) {
                        showProgressDialog();
                        getLastGpsLocation();
                    } else {
                        Intent intent1 = new Intent(this, MyNaviActivity.class);
                        if (latitude == null || longitude == null || latitude.equals("")
                                || longitude .equals("") || String.valueOf(LA).equals("")||
                                String.valueOf(LO).equals("") ) {
                            intent1.putExtra("latitude", 0.0d);
                            intent1.putExtra("longitude", 0.0d);
                            intent1.putExtra("la", 0.0d);
                            intent1.putExtra("lo", 0.0d);
                            intent1.putExtra("time",location_TIME);
                            intent1.putExtra("localState",localState);
                            intent1.putExtra("mynavi",mynavi);
                        } else {
                            intent1.putExtra("latitude", Double.parseDouble(latitude));
                            intent1.putExtra("longitude", Double.parseDouble(longitude));
                            intent1.putExtra("la", LA);
                            intent1.putExtra("lo", LO);
                            intent1.putExtra("time",location_TIME);
                            intent1.putExtra("localState",localState);
                            intent1.putExtra("mynavi",mynavi);
                        }
                        startActivity(intent1);
                    }
                }else {
                    ToastUtil.show(this,"");
                }
                break;
            //位置自己寻找
            case R.id.textview:
                // Same flow as the map tap, with a permission-denied toast when LOCATION is off.
                Continued = false;
                if (MyApplication.LOCATION){
                    if (localState != null && localState.equals("station")) {
                        showProgressDialog();
                        getLastGpsLocation();

                    } else {
                        Intent intent2 = new Intent(this, MyNaviActivity.class);
                        if (latitude == null || longitude == null || latitude.equals("")
                                || longitude .equals("") || String.valueOf(LA).equals("")||
                                String.valueOf(LO).equals("") ) {
                            intent2.putExtra("latitude", 0.0d);
                            intent2.putExtra("longitude", 0.0d);
                            intent2.putExtra("la", 0.0d);
                            intent2.putExtra("lo", 0.0d);
                            intent2.putExtra("time",location_TIME);
                            intent2.putExtra("localState",localState);
                            intent2.putExtra("mynavi",mynavi);
                        } else {
                            intent2.putExtra("latitude", Double.parseDouble(latitude));
                            intent2.putExtra("longitude", Double.parseDouble(longitude));
                            intent2.putExtra("la", LA);
                            intent2.putExtra("lo", LO);
                            intent2.putExtra("time",location_TIME);
                            intent2.putExtra("localState",localState);
                            intent2.putExtra("mynavi",mynavi);
                        }
                        startActivity(intent2);
                    }
                }else {
                    ToastUtil.show(this,"您不具查看位置权限");
                }
                break;

            case R.id.sideslip://掌上管家开始布局
                Continued = true;
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.location://地址改变
                // Same flow again for the location icon, so the three entry points hand
                // MyNaviActivity the same extras.
                Continued = false;
                if (MyApplication.LOCATION) {
                    if (localState != null && localState.equals("station")) {
                        showProgressDialog();
                        getLastGpsLocation();
                    } else {
                        Intent intent4 = new Intent(this, MyNaviActivity.class);
                        if (latitude == null || longitude == null || latitude.equals("")
                                || longitude.equals("") || String.valueOf(LA).equals("") ||
                                String.valueOf(LO).equals("")) {
                            intent4.putExtra("latitude", 0.0d);
                            intent4.putExtra("longitude", 0.0d);
                            intent4.putExtra("la", 0.0d);
                            intent4.putExtra("lo", 0.0d);
                            intent4.putExtra("time", location_TIME);
                            intent4.putExtra("localState", localState);
                            intent4.putExtra("mynavi", mynavi);
                        } else {
                            intent4.putExtra("latitude", Double.parseDouble(latitude));
                            intent4.putExtra("longitude", Double.parseDouble(longitude));
                            intent4.putExtra("la", LA);
                            intent4.putExtra("lo", LO);
                            intent4.putExtra("time", location_TIME);
                            intent4.putExtra("localState", localState);
                            intent4.putExtra("mynavi", mynavi);
                        }
                        startActivity(intent4);
                    }
            }else {
                    ToastUtil.show(this,"您不具查看位置权限");
                }
                break;
            case R.id.news:
                Continued = true;
                Intent intent3 = new Intent(this, NewsActivity.class);
                startActivity(intent3);
                break;
            // Opens vehicle selection and leaves Continued as it was.
            case R.id.switch_car:
                startActivity(new Intent(this, ImeiListActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * 上一段播放结束后播放提示音.
     */
    void sets() {
        // Plays only when the previous clip has ended, so calls during playback are dropped rather
        // than queued.
        if (musicPlayer != null) {
            if (musicPlayer.isEnd()) {
                musicPlayer.play(R.raw.close_star_failt);
            }
        }
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        // The map is destroyed, the sound stopped, the poll cancelled and the receiver registered
        // in onCreate unregistered.
        super.onDestroy();
        mMapView.onDestroy();
        if(musicPlayer!=null){
            musicPlayer.stop();
            musicPlayer=null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        unregisterReceiver(mReceiver);
    }

    /**
     * 页面恢复时继续或重启
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The shake listener follows the saved user's setting each time the screen resumes,
        // registering or removing it.
        isShake = MyApp.getSaveUser().getIsShake().equals("true");
        if (isShake) {
            openShake();
        } else {
            closeShake();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // deactivate stops the map layer's phone location updates while the screen is not in
        // front.
        deactivate();

    }

    /**
     * 当页面为其他页面时需要存储的信息
     *
     * @param savedInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mMapView.onSaveInstanceState(savedInstanceState);
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this when its location layer turns on. The manager is created only once
        // per activation; network fixes arrive every 2000 ms or 10 m in onLocationChanged.
        mListener = onLocationChangedListener;
        if (mLocationManger == null) {
            mLocationManger = LocationManagerProxy.getInstance(this);
            // "lbs" 表示使用网络定位
            mLocationManger.requestLocationData("lbs", 2000, 10, this);
            System.out.println("位置3");

        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        // Repeated calls do nothing further once mLocationManger is null.
        if (mLocationManger != null) {
            mLocationManger.removeUpdates(this);
            mLocationManger.destroy();
        }
        mLocationManger = null;
    }

    /**
     * 得到定位数据
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only while activate's listener is set: the fix goes to the map's location dot, the dot
        // is restyled with a custom icon and transparent accuracy circle, and the camera zooms to
        // 16 on every fix.
        if (mListener != null) {
            mListener.onLocationChanged(aMapLocation);// 在地图显示添加定位标记

            //地图上设置定位标记图片
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                    .fromResource(R.mipmap.userposition));// 设置小蓝点的图标
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
            aMap.setMyLocationStyle(myLocationStyle);

            aMap.moveCamera(CameraUpdateFactory
                    .zoomTo(16));// 设置缩放级别
        }

    }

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

    //获取用户状态的请求参数
    public RequestParams getInstructCheck() {
        // sessionId is added only while lenovo_a is true, so after a connectivity change the poll
        // runs without a session until setCode succeeds.
        RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", MyApplication.memberId);
        requestParams.put("imei", MyApplication.imei);
        if (lenovo_a) {
            requestParams.put("sessionId", MyApplication.sessionId);
        }

        System.out.println("setInstructMain2参数" + MyApplication.memberId + "  设备号  " + MyApplication.imei + "    " + MyApplication.sessionId);
        return requestParams;
    }

    private RequestParams modify() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("MEMBER_ID", MyApplication.memberId);
        return requestParams;
    }

    //网络请求获取广告
    private void getNews() {
        AsyncHttpClient client = new AsyncHttpClient();//网络请求用的client
        RequestParams getNews = modify();
        // On result "1" the ads list is replaced by the PHOTO_URL entries of varList and the dots
        // are set up; any other result keeps the current ads.
        client.post(HttpUtil.url_getNews,  getNews, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("图片获取接口:" + s);

                try {

                    JSONObject jsonObj = new JSONObject(s);
                    if (jsonObj.getString("result").equals("1")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("varList");
                        ads.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                            Ads ad_data = new Ads();
                            ad_data.setImage(jsonObj1.getString("PHOTO_URL"));
                            ads.add(ad_data);
                            // The adapter is notified after each add; since it shares the list, it
                            // sees every entry added so far.
                            adsAdapter.notifyDataSetChanged();

                            System.out.println("图片获取接口:" + i);
                        }

                        setdot(ads);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                System.out.println("报警消息1:"+s);
            }
        });
    }

    //设置轮播的小圆点
    private void setdot(final List<Ads> imgurl_list){

        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        pager_radiogroup.check(0);
        mAdsViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The selected page modulo the ad count picks the dot to check: page 7 with 3 ads
                // checks 1.
                pager_radiogroup.check( arg0%ads.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    //网络请求获取用户状态
    void setinstructCheck() {
        AsyncHttpClient client = new AsyncHttpClient();//网络请求用的client
        RequestParams instructCheck = getInstructCheck();
        // Posts the state request. Result "1" stores the fields and posts 1, "-1" posts 123 once
        // while both session flags hold, "-2" posts 60 once, "2" posts 120; other results and
        // failures change nothing.
        client.post(HttpUtil.url_getState,  instructCheck, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("setInstructMain2:" + s);

                try {

                    // org.json's getString returns the text "null" for a JSON null, which is why
                    // these values are compared with "null" rather than checked for a null
                    // reference.
                    JSONObject jsonObj = new JSONObject(s);
                    String retult = jsonObj.getString("result");
                    if (retult.equals("1")) {
                         location_TIME=jsonObj.getString("locationTime");
                        stateTime =jsonObj.getString("stateTime");


                        //判断定位数据是否存在
                        if (!jsonObj.getString("latitude").equals("null") && !jsonObj.getString("longitude").equals("null")) {
                            latitude = jsonObj.getString("latitude");
                            longitude = jsonObj.getString("longitude");
                            System.out.println("测试2" + latitude + longitude);
                        } else {
                            latitude = String.valueOf("0.0");
                            longitude = String.valueOf("0.0");
                            System.out.println("测试1");
                        }
                        voltage = jsonObj.getString("voltage");
                        fortifi_STATE = jsonObj.getString("fortifiState");
                        sport_STATE = jsonObj.getString("sportState");
                        electric_STATE = jsonObj.getString("electricState");
                        electric = jsonObj.getString("exElectricState");
                        voltage = jsonObj.getString("voltage");
                        gprsConnect = jsonObj.getString("gprsConnect");
                        todayDistance = jsonObj.getString("todayDistance");
                        localState = jsonObj.getString("localState");
                        lockState = jsonObj.getString("lockState");
                        battery = jsonObj.getString("battery");
                        batteryPercent = jsonObj.getString("batteryPercent");
                        automaticProtect = jsonObj.getString("automaticProtect");
                        if (todayDistance.equals("null")) {
                            todayDistance = "0";
                        }
                        speed = jsonObj.getString("speed");
                        if (speed.equals("null")) {
                            speed = "0";
                        }
                        System.out.println("防盗器连接状态  " + gprsConnect);
                        // A voltage below 10 is replaced by "60", so a reading of "0" is treated
                        // as 60 by getMileage.
                        if(Double.parseDouble(voltage)<10){
                            voltage = "60";
                        }
                        // Message 1 is posted only after every field above is stored, so case 1
                        // sees the whole reply.
                        Message msg = handler.obtainMessage(1);
                        msg.sendToTarget();
                        // The same state is broadcast under ACTION_SPORT_STATE for any registered
                        // receivers, including the location time and localState.
                        Intent intent1 = new Intent();
                        intent1.putExtra("sport_STATE", sport_STATE);
                        intent1.putExtra("fortifi_STATE", fortifi_STATE);
                        intent1.putExtra("electric_STATE", electric_STATE);
                        intent1.putExtra("speed", speed);
                        intent1.putExtra("lockState", lockState);
                        intent1.putExtra("latitude", latitude);
                        intent1.putExtra("longitude", longitude);
                        intent1.putExtra("newtime",location_TIME);
                        intent1.putExtra("localState", localState);
                        intent1.setAction(ACTION_SPORT_STATE);
                        sendBroadcast(intent1);

                    } else if (retult.equals("-1")) {
                        // login and the session flags together allow at most one session-lost
                        // dialog and suppress it right after a connectivity change.
                        if (login) {
                            if (lenovo_a && lenovo_b) {
                                Message msg = handler.obtainMessage(123);
                                msg.sendToTarget();
                                login = false;
                            }
                        }
                    } else if (retult.equals("-2")) {
                        if (tow_judge) {
                            tow_judge = false;
                            Message msg = handler.obtainMessage(60);
                            msg.sendToTarget();
                        }
                    }else if(retult.equals("2")){
                        Message msg = handler.obtainMessage(120);
                        msg.sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
            }

        });

    }


    // 获取电池容量和电压的请求参数
    public  RequestParams setVoltage() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("MEMBER_ID", MyApplication.memberId);
        requestParams.put("IMEI", MyApplication.imei);
        System.out.println("setInstructMain2参数" + MyApplication.memberId + "  设备号  " + MyApplication.imei + "    " + MyApplication.sessionId);
        return requestParams;
    }
    //获取车子电量
    void getVoltage() {

        AsyncHttpClient mGetVoltage = new AsyncHttpClient();
        // On result "1" maxMileage is computed, the poll started if it is not running, and code
        // 10000 posted four seconds later; other results toast the server message.
        mGetVoltage.post(HttpUtil.url_getVol,  setVoltage(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("获取电压接口:" + s);
                try {

                    JSONObject jsonObj = new JSONObject(s);
                    if (jsonObj.getString("result").equals("1")) {
                        //输进去电池容量和电池电压两个值就会有一个返回结果续航
                       String CAPACITY = jsonObj.getString("CAPACITY");
                       VOLTAGE = jsonObj.getString("VOLTAGE");
                         // Both values must parse as ints, or the catch below skips the poll
                         // start: CAPACITY 20 with VOLTAGE 48 gives a maxMileage of 50.
                         maxMileage = getTravelDistance(Integer.parseInt(CAPACITY), Integer.parseInt(VOLTAGE));
                        //每2秒刷新一次状态
                        if(mTimer == null) {
                            mTimer = new Timer();
                            mTimer.schedule(new timerTask(), 0, 2000);
                        }

                        //4秒后发送消息10000
                        android.os.Handler handler = new android.os.Handler();
                        // The local handler shadows the field, so the runnable posts through
                        // MainActivity.this.handler; the local one only supplies the delay.
                        Runnable runnable = new Runnable() {
                            public void run() {
                                Message msg = MainActivity.this.handler.obtainMessage(10000);
                                msg.sendToTarget();
                            }
                        };
                        handler.postDelayed(runnable, 1000 * 4);

                    } else {
                        Toast.makeText(MainActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(MainActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }






    //参数
    public RequestParams getjudge() {

        RequestParams rp = new RequestParams();
        rp.put("MEMBER_ID", MyApplication.memberId);
        rp.put("IMEI", MyApplication.imei);
        rp.put("SESSION_ID", MyApplication.sessionId);
        rp.put("WARNING_TYPE", "keren");
        System.out.println(MyApplication.memberId + "    " + MyApplication.imei + "    " + MyApplication.sessionId);
        return rp;
    }

    //网络请求查询用户是否是车主或车用人
    void getChezhu() {
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.post(HttpUtil.url_judge, getjudge(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("判断当前用户是否为车主:" + s);
                try {
                    // Every reply, whatever its result, empties the two local lists and the two
                    // shared recharge lists before they are refilled.
                    JSONObject jsonObj = new JSONObject(s);
                    String result = jsonObj.getString("result");
                    dataSet1.clear();
                    dataSet2.clear();
                    MyApplication.rechargename.clear();
                    MyApplication.rechargeimei.clear();

                    if (result.equals("1")) {
                        //用户为车主的标签
                        mRelativeCarset.setVisibility(View.VISIBLE);
                        // Owner ("1"): settings and security entries show, every permission flag
                        // is set, the switch arrows show only with more than one vehicle, and an
                        // empty name for the current IMEI opens the naming dialog.
                        mRelativesecurity.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonObj.getJSONArray("varList");//车辆信息

                        //开启权限
                        MyApplication.BOOT = true;
                        MyApplication.SEAT = true;
                        MyApplication.POWER = true;
                        MyApplication.LOCATION = true;
                        MyApplication.TRAIL = true;
                        MyApplication.PROTECT = true;
                        MyApplication.MUTE = true;
                        if (jsonArray.length() == 1) {
                            mRelative2.setVisibility(View.GONE);
                        } else {
                            mRelative2.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj1 = jsonArray.getJSONObject(i);
                            String IMEI = jsonObj1.getString("IMEI");
                            String DEVICE_NAME = jsonObj1.getString("DEVICE_NAME");

                            // Only the current IMEI updates the labels and the DEVICE_NAME
                            // preference; every vehicle still goes into both lists in server
                            // order.
                            if (IMEI.equals(MyApplication.imei)) {
                                if (DEVICE_NAME.equals("")) {
                                    Modifiednickname();
                                } else {
                                    mNumber_car.setText(DEVICE_NAME);
                                    telphoneNum.setText(DEVICE_NAME);
                                    mUser.setText("您是该车车主");

                                    MyApplication.chezhu = true;
                                    My_insurance_relative.setVisibility(View.VISIBLE);
                                    SharePerferenceUtils.getIns().putString("DEVICE_NAME", DEVICE_NAME);
                                }
                            }
                            dataSet1.add(IMEI);
                            MyApplication.rechargeimei.add(IMEI);

                            dataSet2.add(DEVICE_NAME);
                            MyApplication.rechargename.add(DEVICE_NAME);

                        }

                    } else if (result.equals("2")) {
                        //用户为车用人的标签

                        mRelativeCarset.setVisibility(View.GONE);
                        // User ("2"): the owner entries hide, and each permission is false only
                        // for "0", so "1" or any other text grants it.
                        mRelativesecurity.setVisibility(View.GONE);
                        JSONObject jsonObj1 = jsonObj.getJSONObject("pd");
                        String BOOT = jsonObj1.getString("BOOT");//远程启动模式
                        if (BOOT.equals("0")) {
                            MyApplication.BOOT = false;
                        } else {
                            MyApplication.BOOT = true;
                        }
                        String SEAT = jsonObj1.getString("SEAT");//座椅调节模式
                        if (SEAT.equals("0")) {
                            MyApplication.SEAT = false;
                        } else {
                            MyApplication.SEAT = true;
                        }
                        String POWER = jsonObj1.getString("POWER");//车窗  电源控制
                        if (POWER.equals("0")) {
                            MyApplication.POWER = false;
                        } else {
                            MyApplication.POWER = true;
                        }
                        String LOCATION = jsonObj1.getString("LOCATION");//位置跟踪
                        if (LOCATION.equals("0")) {
                            MyApplication.LOCATION = false;
                        } else {
                            MyApplication.LOCATION = true;
                        }
                        String TRAIL = jsonObj1.getString("TRAIL");//轨迹监控
                        if (TRAIL.equals("0")) {
                            MyApplication.TRAIL = false;
                        } else {
                            MyApplication.TRAIL = true;
                        }
                        String PROTECT = jsonObj1.getString("PROTECT");//防护
                        if (PROTECT.equals("0")) {
                            MyApplication.PROTECT = false;
                        } else {
                            MyApplication.PROTECT = true;
                        }
                        String MUTE = jsonObj1.getString("MUTE");//车辆蜂鸣静音
                        if (MUTE.equals("0")) {
                            MyApplication.MUTE = false;
                        } else {
                            MyApplication.MUTE = true;
                        }

                        //将查询出来的数据进行对比，查出与该用户imei对应的车牌
                        JSONArray jsonArray1 = jsonObj.getJSONArray("varList");//车辆信息
                        if (jsonArray1.length() == 1) {
                            mRelative2.setVisibility(View.GONE);
                        } else {
                            mRelative2.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObj2 = jsonArray1.getJSONObject(i);
                            String imei = jsonObj2.getString("IMEI");
                            dataSet1.add(imei);
                            MyApplication.rechargeimei.add(imei);

                            String deviceName = jsonObj2.getString("DEVICE_NAME");
                            dataSet2.add(deviceName);
                            MyApplication.rechargename.add(deviceName);
                            // As for owners, only the current IMEI updates the labels, here
                            // marking the user as a non-owner and hiding the insurance entry.
                            if (imei.equals(MyApplication.imei)) {
                                if (deviceName.equals("")) {
                                    Modifiednickname();
                                } else {
                                    MyApplication.chezhu = false;
                                    My_insurance_relative.setVisibility(View.GONE);
                                    mUser.setText("您是该车用车人");
                                    mNumber_car.setText(deviceName);
                                    telphoneNum.setText(deviceName);
                                    SharePerferenceUtils.getIns().putString("DEVICE_NAME", deviceName);
                                }

                            }
                        }

                    } else if (result.equals("-2")) {
                        // -2 shares the tow_judge latch with the state poll, so at most one
                        // not-authorised dialog appears per activity instance.
                        if (tow_judge) {
                            tow_judge = false;
                            Message msg = handler.obtainMessage(60);
                            msg.sendToTarget();
                        }
                    } else if (result.equals("0")) {
                        ToastUtil.show(MainActivity.this, jsonObj.getString("message"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(MainActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();

            }


        });
    }

    void Modifiednickname() {
        // The dialog is built in handler case 50.
        Message message = handler.obtainMessage(50);
        message.sendToTarget();
    }

    public RequestParams NewPassword(String name) {
        RequestParams params = new RequestParams();

        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        // The name is sent as typed; only the dialog's emptiness check trims it.
        params.put("DEVICE_NAME", name);

        return params;
    }

    private void getNewPassword(String name) {
        final AsyncHttpClient client = new AsyncHttpClient();
        // Success re-runs getChezhu so the new name appears in the labels and lists; any other
        // result shows the server message.
        client.post(HttpUtil.url_editDevice, NewPassword(name), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("修改设备号" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        getChezhu();
                        ToastUtil.show(MainActivity.this, jsonObject.getString("message"));
                    } else {
                        ToastUtil.show(MainActivity.this, jsonObject.getString("message"));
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

    class MyASyncTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Runs off the main thread; a malformed URL or a connection or read error returns null,
         * which onPostExecute skips.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            try {
                URL url = new URL(params[0]);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setDoInput(true);
                con.connect();
                InputStream inputStream = con.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap Result) {
            if (Result != null) {
                saveBitmapToSharedPreferences(Result);
            }
        }
    }
    private void postLogo() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Only result "1" downloads the LOGO URL; the bitmap is stored by
        // saveBitmapToSharedPreferences from onPostExecute.
        client.post(HttpUtil.url_getLogo, new RequestParams("IMEI",MyApplication.imei), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("url_getLogo:" + s);
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (!result.equals("0") && result.equals("1")) {
                        String logo_url = jsonObject.getString("LOGO");
                        MyASyncTask yncTask = new MyASyncTask();
                        yncTask.execute(logo_url);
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

    protected void saveBitmapToSharedPreferences(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value of 80. The bytes become Base64 text, which
        // DEFAULT mode wraps with line breaks, stored under LOGO_URL_BITMAP in the GPS
        // preferences.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        String imageString = new String(Base64.encodeToString(byteArray, Base64.DEFAULT));
        preferences = getSharedPreferences("GPS", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LOGO_URL_BITMAP", imageString);
        editor.commit();
    }
    private void changeCamera(CameraUpdate update) {
        // Map exceptions are swallowed, so a failed move leaves the camera where it was.
        try {
            aMap.moveCamera(update);
        } catch (Exception e) {
        }
    }

    /**
     * Rounds to one decimal place.
     **/
    public double changeDouble(Double dou) {
        // DecimalFormat rounds half-even by default: 2.36 formats as "2.4 ", and parseDouble trims
        // the trailing space.
        NumberFormat nf = new DecimalFormat("0.0 ");
        return Double.valueOf(Double.parseDouble(nf.format(dou)));
    }

    /**
     * Rounds to a whole number.
     **/
    public double changeDouble2(Double dou) {
        // Half-even rounding: 2.5 gives 2.0 and 3.5 gives 4.0.
        NumberFormat nf = new DecimalFormat("0");
        return Double.valueOf(Double.parseDouble(nf.format(dou)));
    }

    public static byte[] toBytes(String str) {
        // Null, empty or blank input gives an empty array.
        if (str == null || str.trim().equals("")) {
            return new byte[0];
        }

        // Each pair of hex digits becomes one byte: "0F3A" gives 15 and 58, "FF" gives -1 as a
        // signed byte. An odd last digit is ignored, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            String subStr = str.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }

        return bytes;
    }

    private void setEnergy(double energy) {
        // Bands: exactly 0 shows empty, up to 0.25 the low icon, then 0.50, 0.75 and full, and
        // anything above 1 also shows full. The two lowest bands raise the low-battery dialog
        // once, because getElectricQpb clears the Electric preference; a reading above 0.75 sets
        // it again.
        if (energy == 0) {
            mEnergyImageView.setImageResource(R.mipmap.energy_0);
            boolean Electric = SharePerferenceUtils.getIns().getBoolean("Electric", true);
            if (Electric) {
                getElectricQpb();
            }
        } else if (energy <= 0.25) {
            boolean Electric = SharePerferenceUtils.getIns().getBoolean("Electric", true);
            mEnergyImageView.setImageResource(R.mipmap.energy_25);
            if (Electric) {
                getElectricQpb();
            }
        } else if (energy <= 0.50) {
            mEnergyImageView.setImageResource(R.mipmap.energy_50);
        } else if (energy <= 0.75) {
            mEnergyImageView.setImageResource(R.mipmap.energy_75);
        } else if (energy <= 1) {
            SharePerferenceUtils.getIns().putBoolean("Electric", true);
            mEnergyImageView.setImageResource(R.mipmap.energy_100);
        } else {
            SharePerferenceUtils.getIns().putBoolean("Electric", true);
            mEnergyImageView.setImageResource(R.mipmap.energy_100);
        }
        // The percentage is truncated, not rounded: 0.999 shows 99% and 0.25 shows 25%.
        int i = new Double(energy * 100).intValue();
        mEnergyTextView.setText(i + "%");
        Log.i(TAG, "电量" + i);
    }

    void getElectricTen() {
        ElectricTen = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("电池电量不足");
        builder.setMessage("仅剩10%的电量");
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ElectricTen = false;
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    void getElectricQpb() {
        // The preference is cleared before the function check, so a warning reached while power is
        // cut is used up without a dialog.
        SharePerferenceUtils.getIns().putBoolean("Electric", false);
        if (function) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("电池电量不足");
            builder.setMessage("仅剩20%的电量");
            builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Electric = false;
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }


    void getMileage() {
        // voltage is the measured pack voltage text from the poll (already replaced by "60" below
        // 10) and VOLTAGE the nominal rating. Example: maxMileage 50 with a ratio of 0.52 gives
        // 26.0, shown as 26.
        double currentCapacity = Double.parseDouble(voltage);
        double ratio = getRatio(currentCapacity, Integer.parseInt(VOLTAGE));
        double weReallyCanRunThis = maxMileage * ratio;
        int ratioInt = new Double(weReallyCanRunThis).intValue();
        mMileage_can_be.setText(ratioInt + "");
    }

    /**
     * Looks up the travel distance for a battery capacity and voltage;
     * an unlisted combination returns the voltage unchanged.
     */
    private static int getTravelDistance(int electric, int voltage) {
        // Rows are the listed capacities 12 to 45 and columns the nominal voltages 36, 48, 60, 72,
        // 80 and 84: capacity 24 at 72 returns 84, capacity 45 at 84 returns 190.
        if (electric == 12) {
            if (voltage == 36) {
                voltage = 20;
            } else if (voltage == 48) {
                voltage = 30;
            } else if (voltage == 60) {
                voltage = 35;
            } else if (voltage == 72) {
                voltage = 40;
            } else if (voltage == 80) {
                voltage = 50;
            } else if (voltage == 84) {
                voltage = 51;
            }
        } else if (electric == 14) {
            if (voltage == 36) {
                voltage = 25;
            } else if (voltage == 48) {
                voltage = 35;
            } else if (voltage == 60) {
                voltage = 42;
            } else if (voltage == 72) {
                voltage = 50;
            } else if (voltage == 80) {
                voltage = 56;
            } else if (voltage == 84) {
                voltage = 60;
            }
        } else if (electric == 16) {
            if (voltage == 36) {
                voltage = 28;
            } else if (voltage == 48) {
                voltage = 40;
            } else if (voltage == 60) {
                voltage = 48;
            } else if (voltage == 72) {
                voltage = 56;
            } else if (voltage == 80) {
                voltage = 64;
            } else if (voltage == 84) {
                voltage = 68;
            }
        } else if (electric == 20) {
            if (voltage == 36) {
                voltage = 35;
            } else if (voltage == 48) {
                voltage = 50;
            } else if (voltage == 60) {
                voltage = 60;
            } else if (voltage == 72) {
                voltage = 70;
            } else if (voltage == 80) {
                voltage = 80;
            } else if (voltage == 84) {
                voltage = 85;
            }
        } else if (electric == 22) {
            if (voltage == 36) {
                voltage = 38;
            } else if (voltage == 48) {
                voltage = 55;
            } else if (voltage == 60) {
                voltage = 65;
            } else if (voltage == 72) {
                voltage = 77;
            } else if (voltage == 80) {
                voltage = 88;
            } else if (voltage == 84) {
                voltage = 93;
            }
        } else if (electric == 24) {
            if (voltage == 36) {
                voltage = 42;
            } else if (voltage == 48) {
                voltage = 60;
            } else if (voltage == 60) {
                voltage = 72;
            } else if (voltage == 72) {
                voltage = 84;
            } else if (voltage == 80) {
                voltage = 96;
            } else if (voltage == 84) {
                voltage = 102;
            }
        } else if (electric == 28) {
            if (voltage == 36) {
                voltage = 50;
            } else if (voltage == 48) {
                voltage = 70;
            } else if (voltage == 60) {
                voltage = 85;
            } else if (voltage == 72) {
                voltage = 98;
            } else if (voltage == 80) {
                voltage = 112;
            } else if (voltage == 84) {
                voltage = 119;
            }
        } else if (electric == 30) {
            if (voltage == 36) {
                voltage = 53;
            } else if (voltage == 48) {
                voltage = 75;
            } else if (voltage == 60) {
                voltage = 90;
            } else if (voltage == 72) {
                voltage = 105;
            } else if (voltage == 80) {
                voltage = 120;
            } else if (voltage == 84) {
                voltage = 127;
            }
        } else if (electric == 32) {
            if (voltage == 36) {
                voltage = 56;
            } else if (voltage == 48) {
                voltage = 80;
            } else if (voltage == 60) {
                voltage = 95;
            } else if (voltage == 72) {
                voltage = 112;
            } else if (voltage == 80) {
                voltage = 128;
            } else if (voltage == 84) {
                voltage = 136;
            }
        } else if (electric == 35) {
            if (voltage == 36) {
                voltage = 60;
            } else if (voltage == 48) {
                voltage = 87;
            } else if (voltage == 60) {
                voltage = 105;
            } else if (voltage == 72) {
                voltage = 120;
            } else if (voltage == 80) {
                voltage = 140;
            } else if (voltage == 84) {
                voltage = 148;
            }
        } else if (electric == 42) {
            if (voltage == 36) {
                voltage = 73;
            } else if (voltage == 48) {
                voltage = 105;
            } else if (voltage == 60) {
                voltage = 125;
            } else if (voltage == 72) {
                voltage = 145;
            } else if (voltage == 80) {
                voltage = 168;
            } else if (voltage == 84) {
                voltage = 178;
            }
        } else if (electric == 45) {
            if (voltage == 36) {
                voltage = 80;
            } else if (voltage == 48) {
                voltage = 115;
            } else if (voltage == 60) {
                voltage = 135;
            } else if (voltage == 72) {
                voltage = 155;
            } else if (voltage == 80) {
                voltage = 180;
            } else if (voltage == 84) {
                voltage = 190;
            }
        }


        return voltage;
    }

    /**
     * Converts a measured battery voltage, for the given pack rating, into a charge fraction.
     */
    private double getRatio(double curVoltage, int voltage) {
        // The local mNow_Electricity shadows the field. Fixed-value branches set both, setBatter
        // sets the field and its return value goes to the local, and an unlisted nominal voltage
        // returns 0 without touching the field.
        double mNow_Electricity;

        // Each nominal voltage walks down from full charge in 5% steps: a value strictly between
        // two step voltages is split by setBatter into 1% steps, an exact step voltage gets the
        // fixed percentage, and anything below the lowest step gives 0.
        if (voltage == 36) {
            if (curVoltage >= 36.5) {//100%
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (curVoltage >= 36.42) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (36.32 < curVoltage && curVoltage < 36.42) {//90%-95%
                mNow_Electricity = setBatter(36.42, 36.32, 0.90, curVoltage);
            } else if (curVoltage >= 36.32) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (36.24 < curVoltage && curVoltage < 36.32) {//85%-90%
                mNow_Electricity = setBatter(36.32, 36.24, 0.85, curVoltage);
            } else if (curVoltage >= 36.24) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (36.12 < curVoltage && curVoltage < 36.24) {//80%-85%
                mNow_Electricity = setBatter(36.24, 36.12, 0.80, curVoltage);
            } else if (curVoltage >= 36.12) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (36.00 < curVoltage && curVoltage < 36.12) {//75%-80%
                mNow_Electricity = setBatter(36.12, 36.00, 0.75, curVoltage);
            } else if (curVoltage >= 36.00) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.87 < curVoltage && curVoltage < 36.00) {//70%-75%
                mNow_Electricity = setBatter(36.00, 35.87, 0.70, curVoltage);
            } else if (curVoltage >= 35.87) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.75 < curVoltage && curVoltage < 35.87) {//65%-70%
                mNow_Electricity = setBatter(35.87, 35.75, 0.65, curVoltage);
            } else if (curVoltage >= 35.75) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.57 < curVoltage && curVoltage < 35.75) {//60%-65%
                mNow_Electricity = setBatter(35.75, 35.57, 0.60, curVoltage);
            } else if (curVoltage >= 35.57) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.42 < curVoltage && curVoltage < 35.57) {//55%-60%
                mNow_Electricity = setBatter(35.57, 35.42, 0.55, curVoltage);
            } else if (curVoltage >= 35.42) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.42 < curVoltage && curVoltage < 35.42) {//50%-55%
                mNow_Electricity = setBatter(35.42, 35.42, 0.50, curVoltage);
            } else if (curVoltage >= 35.22) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (35.05 < curVoltage && curVoltage < 35.22) {//45%-50%
                mNow_Electricity = setBatter(35.22, 35.05, 0.45, curVoltage);
            } else if (curVoltage >= 35.05) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (34.82 < curVoltage && curVoltage < 35.05) {//40%-45%
                mNow_Electricity = setBatter(35.05, 34.82, 0.40, curVoltage);
            } else if (curVoltage >= 34.82) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (34.60 < curVoltage && curVoltage < 34.82) {//35%-40%
                mNow_Electricity = setBatter(34.82, 34.60, 0.35, curVoltage);
            } else if (curVoltage >= 34.60) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (34.32 < curVoltage && curVoltage < 34.60) {//30%-35%
                mNow_Electricity = setBatter(34.60, 34.32, 0.30, curVoltage);
            } else if (curVoltage >= 34.32) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (34.02 < curVoltage && curVoltage < 34.32) {//25%-30%
                mNow_Electricity = setBatter(34.32, 34.02, 0.25, curVoltage);
            } else if (curVoltage >= 34.02) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (33.62 < curVoltage && curVoltage < 34.02) {//20%-25%
                mNow_Electricity = setBatter(34.02, 33.62, 0.20, curVoltage);
            } else if (curVoltage >= 33.62) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (33.20 < curVoltage && curVoltage < 33.62) {//15%-20%
                mNow_Electricity = setBatter(33.62, 33.20, 0.15, curVoltage);
            } else if (curVoltage >= 33.20) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (32.62 < curVoltage && curVoltage < 33.20) {//10%-15%
                mNow_Electricity = setBatter(33.20, 32.62, 0.10, curVoltage);
            } else if (curVoltage >= 32.62) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (31.85 < curVoltage && curVoltage < 32.62) {//5%-10%
                mNow_Electricity = setBatter(32.62, 31.85, 0.05, curVoltage);
            } else if (curVoltage >= 31.85) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (31.00 < curVoltage && curVoltage < 31.85) {//0%-5%
                mNow_Electricity = setBatter(31.85, 31.00, 0.00, curVoltage);
            } else if (curVoltage >= 31.00) {//0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else if (voltage == 48) {
            // Example for 48: 47.2 lies between 47.1 and 47.3, so setBatter(47.3, 47.1, 0.50,
            // 47.2) uses steps of 0.04 V; 47.2 is in the third step, from 47.18 to 47.22, giving
            // 0.52.
            if (curVoltage >= 48.5) {
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (48.4 < curVoltage && curVoltage < 48.5) {
                mNow_Electricity = setBatter(48.5, 48.4, 0.95, curVoltage);
            } else if (curVoltage >= 48.4) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (48.3 < curVoltage && curVoltage < 48.4) {
                mNow_Electricity = setBatter(48.4, 48.3, 0.90, curVoltage);
            } else if (curVoltage >= 48.3) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (48.2 < curVoltage && curVoltage < 48.3) {
                mNow_Electricity = setBatter(48.3, 48.2, 0.85, curVoltage);
            } else if (curVoltage >= 48.2) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (48.1 < curVoltage && curVoltage < 48.2) {
                mNow_Electricity = setBatter(48.2, 48.1, 0.80, curVoltage);
            } else if (curVoltage >= 48.1) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.95 < curVoltage && curVoltage < 48.1) {
                mNow_Electricity = setBatter(48.1, 47.95, 0.75, curVoltage);
            } else if (curVoltage >= 47.95) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.8 < curVoltage && curVoltage < 47.95) {
                mNow_Electricity = setBatter(47.95, 47.8, 0.70, curVoltage);
            } else if (curVoltage >= 47.8) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.65 < curVoltage && curVoltage < 47.8) {
                mNow_Electricity = setBatter(47.8, 47.65, 0.65, curVoltage);
            } else if (curVoltage >= 47.65) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.5 < curVoltage && curVoltage < 47.65) {
                mNow_Electricity = setBatter(47.65, 47.5, 0.60, curVoltage);
            } else if (curVoltage >= 47.5) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.3 < curVoltage && curVoltage < 47.5) {
                mNow_Electricity = setBatter(47.5, 47.3, 0.55, curVoltage);
            } else if (curVoltage >= 47.3) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (47.1 < curVoltage && curVoltage < 47.3) {
                mNow_Electricity = setBatter(47.3, 47.1, 0.50, curVoltage);
            } else if (curVoltage >= 47.1) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (46.9 < curVoltage && curVoltage < 47.1) {
                mNow_Electricity = setBatter(47.1, 46.9, 0.45, curVoltage);
            } else if (curVoltage >= 46.9) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (46.7 < curVoltage && curVoltage < 46.9) {//40%
                mNow_Electricity = setBatter(46.9, 46.7, 0.40, curVoltage);
            } else if (curVoltage >= 46.7) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (46.4 < curVoltage && curVoltage < 46.7) {
                mNow_Electricity = setBatter(46.7, 46.4, 0.35, curVoltage);
            } else if (curVoltage >= 46.4) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (46.0 < curVoltage && curVoltage < 46.4) {
                mNow_Electricity = setBatter(46.4, 46.0, 0.30, curVoltage);
            } else if (curVoltage >= 46.0) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (45.6 < curVoltage && curVoltage < 46.0) {
                mNow_Electricity = setBatter(46.0, 45.6, 0.25, curVoltage);
            } else if (curVoltage >= 45.6) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (45.00 < curVoltage && curVoltage < 45.6) {
                mNow_Electricity = setBatter(45.6, 45.00, 0.20, curVoltage);
            } else if (curVoltage >= 45.00) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (44.4 < curVoltage && curVoltage < 45.00) {
                mNow_Electricity = setBatter(45.00, 44.4, 0.15, curVoltage);
            } else if (curVoltage >= 44.4) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (43.7 < curVoltage && curVoltage < 44.4) {
                mNow_Electricity = setBatter(44.4, 43.7, 0.10, curVoltage);
            } else if (curVoltage >= 43.7) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (42.9 < curVoltage && curVoltage < 43.7) {
                mNow_Electricity = setBatter(43.7, 42.9, 0.05, curVoltage);
            } else if (curVoltage >= 42.9) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (42.0 < curVoltage && curVoltage < 42.9) {
                mNow_Electricity = setBatter(42.9, 42.0, 0.00, curVoltage);
            } else if (curVoltage >= 42.0) {//0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else if (voltage == 60) {
            // Example for 60: 61.05 lies between 61.0 and 61.1, so setBatter(61.1, 61.0, 0.90,
            // 61.05) uses 0.02 V steps; 61.05 falls between 61.04 and 61.06, giving 0.92.
            if (curVoltage >= 61.2) {
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (61.1 < curVoltage && curVoltage < 61.2) {
                mNow_Electricity = setBatter(61.2, 61.1, 0.95, curVoltage);
            } else if (curVoltage >= 61.1) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (61.0 < curVoltage && curVoltage < 61.1) {
                mNow_Electricity = setBatter(61.1, 61.0, 0.90, curVoltage);
            } else if (curVoltage >= 61.0) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (60.8 < curVoltage && curVoltage < 61.0) {
                mNow_Electricity = setBatter(61.00, 60.8, 0.85, curVoltage);
            } else if (curVoltage >= 60.8) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (60.6 < curVoltage && curVoltage < 60.8) {
                mNow_Electricity = setBatter(60.8, 60.6, 0.80, curVoltage);
            } else if (curVoltage >= 60.6) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (60.4 < curVoltage && curVoltage < 60.6) {
                mNow_Electricity = setBatter(60.6, 60.4, 0.75, curVoltage);
            } else if (curVoltage >= 60.4) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (60.1 < curVoltage && curVoltage < 60.4) {
                mNow_Electricity = setBatter(60.6, 60.1, 0.70, curVoltage);
            } else if (curVoltage >= 60.1) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (59.8 < curVoltage && curVoltage < 60.1) {
                mNow_Electricity = setBatter(60.1, 59.8, 0.65, curVoltage);
            } else if (curVoltage >= 59.8) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (59.5 < curVoltage && curVoltage < 59.8) {
                mNow_Electricity = setBatter(59.8, 59.5, 0.6, curVoltage);
            } else if (curVoltage >= 59.5) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (59.2 < curVoltage && curVoltage < 59.5) {
                mNow_Electricity = setBatter(59.5, 59.2, 0.55, curVoltage);
            } else if (curVoltage >= 59.2) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (58.8 < curVoltage && curVoltage < 59.2) {
                mNow_Electricity = setBatter(59.2, 58.8, 0.5, curVoltage);
            } else if (curVoltage >= 58.8) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (58.5 < curVoltage && curVoltage < 58.8) {
                mNow_Electricity = setBatter(58.8, 58.5, 0.45, curVoltage);
            } else if (curVoltage >= 58.5) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (58.0 < curVoltage && curVoltage < 58.5) {//40%
                mNow_Electricity = setBatter(58.5, 58.0, 0.40, curVoltage);
            } else if (curVoltage >= 58.0) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (57.6 < curVoltage && curVoltage < 58.0) {
                mNow_Electricity = setBatter(58.0, 57.6, 0.35, curVoltage);
            } else if (curVoltage >= 57.6) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (57.1 < curVoltage && curVoltage < 57.6) {
                mNow_Electricity = setBatter(57.6, 57.1, 0.30, curVoltage);
            } else if (curVoltage >= 57.1) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (56.6 < curVoltage && curVoltage < 57.1) {
                mNow_Electricity = setBatter(57.1, 56.6, 0.25, curVoltage);
            } else if (curVoltage >= 56.6) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (55.9 < curVoltage && curVoltage < 56.6) {
                mNow_Electricity = setBatter(56.6, 55.9, 0.20, curVoltage);
            } else if (curVoltage >= 55.9) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (55.2 < curVoltage && curVoltage < 55.9) {
                mNow_Electricity = setBatter(55.9, 55.2, 0.15, curVoltage);
            } else if (curVoltage >= 55.2) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (54.4 < curVoltage && curVoltage < 55.2) {
                mNow_Electricity = setBatter(55.2, 54.4, 0.10, curVoltage);
            } else if (curVoltage >= 54.4) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (53.3 < curVoltage && curVoltage < 54.4) {
                mNow_Electricity = setBatter(54.4, 53.3, 0.05, curVoltage);
            } else if (curVoltage >= 53.3) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (52.0 < curVoltage && curVoltage < 53.3) {
                mNow_Electricity = setBatter(53.3, 52.0, 0.00, curVoltage);
            } else if (curVoltage >= 52.0) {
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else if (voltage == 72) {
            // Example for 72: 70.7 lies between 70.4 and 71.0, so setBatter(71.0, 70.4, 0.40,
            // 70.7) uses 0.12 V steps; 70.7 falls between 70.64 and 70.76, giving 0.42.
            if (curVoltage >= 74.0) {
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.9 < curVoltage && curVoltage < 74.00) {
                mNow_Electricity = setBatter(74.0, 73.9, 0.95, curVoltage);
            } else if (curVoltage >= 73.9) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.7 < curVoltage && curVoltage < 73.9) {
                mNow_Electricity = setBatter(73.9, 73.7, 0.90, curVoltage);
            } else if (curVoltage >= 73.7) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.5 < curVoltage && curVoltage < 73.7) {
                mNow_Electricity = setBatter(73.7, 73.5, 0.85, curVoltage);
            } else if (curVoltage >= 73.5) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.3 < curVoltage && curVoltage < 73.5) {
                mNow_Electricity = setBatter(73.5, 73.3, 0.80, curVoltage);
            } else if (curVoltage >= 73.3) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.1 < curVoltage && curVoltage < 73.3) {
                mNow_Electricity = setBatter(73.3, 73.1, 0.75, curVoltage);
            } else if (curVoltage >= 73.1) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (72.8 < curVoltage && curVoltage < 73.1) {
                mNow_Electricity = setBatter(73.13, 72.8, 0.70, curVoltage);
            } else if (curVoltage >= 72.8) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (72.55 < curVoltage && curVoltage < 72.8) {
                mNow_Electricity = setBatter(72.8, 72.55, 0.65, curVoltage);
            } else if (curVoltage >= 72.55) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (72.20 < curVoltage && curVoltage < 72.55) {
                mNow_Electricity = setBatter(72.55, 72.2, 0.6, curVoltage);
            } else if (curVoltage >= 72.20) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (71.85 < curVoltage && curVoltage < 72.20) {
                mNow_Electricity = setBatter(72.20, 71.85, 0.55, curVoltage);
            } else if (curVoltage >= 71.85) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (71.4 < curVoltage && curVoltage < 71.85) {
                mNow_Electricity = setBatter(71.85, 71.4, 0.5, curVoltage);
            } else if (curVoltage >= 71.4) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (71.0 < curVoltage && curVoltage < 71.4) {
                mNow_Electricity = setBatter(71.4, 71.0, 0.45, curVoltage);
            } else if (curVoltage >= 71.0) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (70.40 < curVoltage && curVoltage < 71.0) {//40%
                mNow_Electricity = setBatter(71.0, 70.4, 0.40, curVoltage);
            } else if (curVoltage >= 70.40) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (69.9 < curVoltage && curVoltage < 70.4) {
                mNow_Electricity = setBatter(70.4, 69.9, 0.35, curVoltage);
            } else if (curVoltage >= 69.9) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (69.2 < curVoltage && curVoltage < 69.9) {
                mNow_Electricity = setBatter(69.9, 69.2, 0.30, curVoltage);
            } else if (curVoltage >= 69.2) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (68.6 < curVoltage && curVoltage < 69.2) {
                mNow_Electricity = setBatter(69.2, 68.6, 0.25, curVoltage);
            } else if (curVoltage >= 68.6) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (67.8 < curVoltage && curVoltage < 68.6) {
                mNow_Electricity = setBatter(68.6, 67.8, 0.20, curVoltage);
            } else if (curVoltage >= 67.8) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (67.0 < curVoltage && curVoltage < 67.8) {
                mNow_Electricity = setBatter(67.8, 67.0, 0.15, curVoltage);
            } else if (curVoltage >= 67.0) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (65.8 < curVoltage && curVoltage < 67.0) {
                mNow_Electricity = setBatter(67.0, 65.8, 0.10, curVoltage);
            } else if (curVoltage >= 65.8) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (64.6 < curVoltage && curVoltage < 65.8) {
                mNow_Electricity = setBatter(65.8, 64.6, 0.05, curVoltage);
            } else if (curVoltage >= 64.6) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (63.0 < curVoltage && curVoltage < 64.6) {
                mNow_Electricity = setBatter(64.6, 63.0, 0.00, curVoltage);
            } else if (curVoltage >= 63.0) {
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else if (voltage == 80) {
            // Example for 80: 79.25 lies between 79.0 and 79.5, so setBatter(79.5, 79.0, 0.5,
            // 79.25) uses 0.1 V steps; 79.25 falls between 79.2 and 79.3, giving 0.52.
            if (curVoltage >= 82) {
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.9 < curVoltage && curVoltage < 82.00) {
                mNow_Electricity = setBatter(82.0, 81.9, 0.95, curVoltage);
            } else if (curVoltage >= 81.9) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.7 < curVoltage && curVoltage < 81.9) {
                mNow_Electricity = setBatter(81.9, 81.7, 0.90, curVoltage);
            } else if (curVoltage >= 81.7) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.5 < curVoltage && curVoltage < 81.7) {
                mNow_Electricity = setBatter(81.7, 81.5, 0.85, curVoltage);
            } else if (curVoltage >= 81.5) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.3 < curVoltage && curVoltage < 81.5) {
                mNow_Electricity = setBatter(81.5, 81.3, 0.80, curVoltage);
            } else if (curVoltage >= 81.3) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81 < curVoltage && curVoltage < 81.3) {
                mNow_Electricity = setBatter(81.3, 81, 0.75, curVoltage);
            } else if (curVoltage >= 81) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (80.7 < curVoltage && curVoltage < 81) {
                mNow_Electricity = setBatter(81, 80.7, 0.70, curVoltage);
            } else if (curVoltage >= 80.7) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (80.40 < curVoltage && curVoltage < 80.7) {
                mNow_Electricity = setBatter(80.7, 80.40, 0.65, curVoltage);
            } else if (curVoltage >= 80.40) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (79.9 < curVoltage && curVoltage < 80.4) {
                mNow_Electricity = setBatter(80.4, 79.9, 0.6, curVoltage);
            } else if (curVoltage >= 79.9) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (79.5 < curVoltage && curVoltage < 79.9) {
                mNow_Electricity = setBatter(79.9, 79.5, 0.55, curVoltage);
            } else if (curVoltage >= 79.5) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (79.0 < curVoltage && curVoltage < 79.5) {
                mNow_Electricity = setBatter(79.5, 79.0, 0.5, curVoltage);
            } else if (curVoltage >= 79.0) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (78.6 < curVoltage && curVoltage < 79.0) {
                mNow_Electricity = setBatter(79.0, 78.6, 0.45, curVoltage);
            } else if (curVoltage >= 78.6) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (78.0 < curVoltage && curVoltage < 78.6) {//40%
                mNow_Electricity = setBatter(78.6, 78.0, 0.40, curVoltage);
            } else if (curVoltage >= 78.0) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (77.5 < curVoltage && curVoltage < 78.0) {
                mNow_Electricity = setBatter(78.0, 77.5, 0.35, curVoltage);
            } else if (curVoltage >= 77.5) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (76.9 < curVoltage && curVoltage < 77.5) {
                mNow_Electricity = setBatter(77.5, 76.9, 0.30, curVoltage);
            } else if (curVoltage >= 76.9) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (76.0 < curVoltage && curVoltage < 76.9) {
                mNow_Electricity = setBatter(76.9, 76.0, 0.25, curVoltage);
            } else if (curVoltage >= 76.0) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (75.1 < curVoltage && curVoltage < 76.0) {
                mNow_Electricity = setBatter(76.0, 75.1, 0.20, curVoltage);
            } else if (curVoltage >= 75.1) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (74.0 < curVoltage && curVoltage < 75.1) {
                mNow_Electricity = setBatter(75.1, 74.0, 0.15, curVoltage);
            } else if (curVoltage >= 74.0) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (72.7 < curVoltage && curVoltage < 74.0) {
                mNow_Electricity = setBatter(74.0, 72.7, 0.10, curVoltage);
            } else if (curVoltage >= 72.7) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (70.9 < curVoltage && curVoltage < 72.7) {
                mNow_Electricity = setBatter(72.7, 70.9, 0.05, curVoltage);
            } else if (curVoltage >= 70.9) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (69.0 < curVoltage && curVoltage < 70.9) {
                mNow_Electricity = setBatter(70.9, 69.0, 0.00, curVoltage);
            } else if (curVoltage >= 69.0) {
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else if (voltage == 84) {
            // Example for 84: 83.4 lies between 83.2 and 83.6, so setBatter(83.6, 83.2, 0.55,
            // 83.4) uses 0.08 V steps; 83.4 falls between 83.36 and 83.44, giving 0.57.
            if (curVoltage >= 85.8) {
                this.mNow_Electricity = 1.000;
                mNow_Electricity = this.mNow_Electricity;
            } else if (85.7 < curVoltage && curVoltage < 85.87) {
                mNow_Electricity = setBatter(85.8, 85.7, 0.95, curVoltage);
            } else if (curVoltage >= 85.7) {//95%
                this.mNow_Electricity = 0.950;
                mNow_Electricity = this.mNow_Electricity;
            } else if (85.5 < curVoltage && curVoltage < 85.7) {
                mNow_Electricity = setBatter(85.7, 85.5, 0.90, curVoltage);
            } else if (curVoltage >= 85.5) {//90%
                this.mNow_Electricity = 0.900;
                mNow_Electricity = this.mNow_Electricity;
            } else if (85.3 < curVoltage && curVoltage < 85.5) {
                mNow_Electricity = setBatter(85.5, 85.3, 0.85, curVoltage);
            } else if (curVoltage >= 85.3) {//85%
                this.mNow_Electricity = 0.850;
                mNow_Electricity = this.mNow_Electricity;
            } else if (85.1 < curVoltage && curVoltage < 85.3) {
                mNow_Electricity = setBatter(85.3, 85.1, 0.80, curVoltage);
            } else if (curVoltage >= 85.1) {//80%
                this.mNow_Electricity = 0.800;
                mNow_Electricity = this.mNow_Electricity;
            } else if (84.8 < curVoltage && curVoltage < 85.1) {
                mNow_Electricity = setBatter(85.1, 84.8, 0.75, curVoltage);
            } else if (curVoltage >= 84.8) {//75%
                this.mNow_Electricity = 0.750;
                mNow_Electricity = this.mNow_Electricity;
            } else if (84.4 < curVoltage && curVoltage < 84.8) {
                mNow_Electricity = setBatter(84.8, 84.4, 0.70, curVoltage);
            } else if (curVoltage >= 84.4) {//70%
                this.mNow_Electricity = 0.700;
                mNow_Electricity = this.mNow_Electricity;
            } else if (84.10 < curVoltage && curVoltage < 84.4) {
                mNow_Electricity = setBatter(84.4, 84.10, 0.65, curVoltage);
            } else if (curVoltage >= 84.10) {//65%
                this.mNow_Electricity = 0.650;
                mNow_Electricity = this.mNow_Electricity;
            } else if (83.6 < curVoltage && curVoltage < 84.10) {
                mNow_Electricity = setBatter(84.10, 83.6, 0.6, curVoltage);
            } else if (curVoltage >= 83.60) {//60%
                this.mNow_Electricity = 0.600;
                mNow_Electricity = this.mNow_Electricity;
            } else if (83.2 < curVoltage && curVoltage < 83.6) {
                mNow_Electricity = setBatter(83.6, 83.2, 0.55, curVoltage);
            } else if (curVoltage >= 83.2) {//55%
                this.mNow_Electricity = 0.550;
                mNow_Electricity = this.mNow_Electricity;
            } else if (82.7 < curVoltage && curVoltage < 83.2) {
                mNow_Electricity = setBatter(83.2, 82.7, 0.5, curVoltage);
            } else if (curVoltage >= 82.7) {//50%
                this.mNow_Electricity = 0.500;
                mNow_Electricity = this.mNow_Electricity;
            } else if (82.3 < curVoltage && curVoltage < 82.7) {
                mNow_Electricity = setBatter(82.7, 82.3, 0.45, curVoltage);
            } else if (curVoltage >= 82.3) {//45%
                this.mNow_Electricity = 0.450;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.7 < curVoltage && curVoltage < 82.3) {//40%
                mNow_Electricity = setBatter(82.3, 81.7, 0.40, curVoltage);
            } else if (curVoltage >= 81.7) {//40%
                this.mNow_Electricity = 0.400;
                mNow_Electricity = this.mNow_Electricity;
            } else if (81.2 < curVoltage && curVoltage < 81.7) {
                mNow_Electricity = setBatter(81.7, 81.2, 0.35, curVoltage);
            } else if (curVoltage >= 81.2) {//35%
                this.mNow_Electricity = 0.350;
                mNow_Electricity = this.mNow_Electricity;
            } else if (80.6 < curVoltage && curVoltage < 81.2) {
                mNow_Electricity = setBatter(81.2, 80.6, 0.30, curVoltage);
            } else if (curVoltage >= 80.6) {//30%
                this.mNow_Electricity = 0.300;
                mNow_Electricity = this.mNow_Electricity;
            } else if (79.8 < curVoltage && curVoltage < 80.6) {
                mNow_Electricity = setBatter(80.6, 79.8, 0.25, curVoltage);
            } else if (curVoltage >= 79.8) {//25%
                this.mNow_Electricity = 0.250;
                mNow_Electricity = this.mNow_Electricity;
            } else if (78.8 < curVoltage && curVoltage < 79.8) {
                mNow_Electricity = setBatter(79.8, 78.8, 0.20, curVoltage);
            } else if (curVoltage >= 78.8) {//20%
                this.mNow_Electricity = 0.200;
                mNow_Electricity = this.mNow_Electricity;
            } else if (77.7 < curVoltage && curVoltage < 78.8) {
                mNow_Electricity = setBatter(78.8, 77.7, 0.15, curVoltage);
            } else if (curVoltage >= 77.7) {//15%
                this.mNow_Electricity = 0.150;
                mNow_Electricity = this.mNow_Electricity;
            } else if (76.4 < curVoltage && curVoltage < 77.7) {
                mNow_Electricity = setBatter(77.7, 76.4, 0.10, curVoltage);
            } else if (curVoltage >= 76.4) {//10%
                this.mNow_Electricity = 0.100;
                mNow_Electricity = this.mNow_Electricity;
            } else if (74.8 < curVoltage && curVoltage < 76.4) {
                mNow_Electricity = setBatter(76.4, 74.8, 0.05, curVoltage);
            } else if (curVoltage >= 74.8) {//5%
                this.mNow_Electricity = 0.050;
                mNow_Electricity = this.mNow_Electricity;
            } else if (73.0 < curVoltage && curVoltage < 74.8) {
                mNow_Electricity = setBatter(74.8, 73.0, 0.00, curVoltage);
            } else if (curVoltage >= 73.0) {
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            } else {//<0%
                this.mNow_Electricity = 0.000;
                mNow_Electricity = this.mNow_Electricity;
            }
        } else {
            mNow_Electricity = 0.000;
        }
        return mNow_Electricity;
    }

    double setBatter(double higtvoltage, double lowvoltage, double percent, double batter) {
        // The range is cut into five equal steps and the result is percent plus 0.01 per full step
        // above the low end: setBatter(48.5, 48.4, 0.95, 48.47) has 0.02 V steps, 48.47 is in the
        // fourth, from 48.46 to 48.48, and returns 0.98. Each result is also stored in the
        // mNow_Electricity field.
        double temp = (higtvoltage - lowvoltage) / 5;
        if (batter >= lowvoltage && batter < lowvoltage + temp) {
            return mNow_Electricity = percent;
        } else if (batter >= lowvoltage + temp && batter < lowvoltage + 2 * temp) {
            return mNow_Electricity = 0.01 + percent;
        } else if (batter >= lowvoltage + 2 * temp && batter < lowvoltage + 3 * temp) {
            return mNow_Electricity = 0.02 + percent;
        } else if (batter >= lowvoltage + 3 * temp && batter < lowvoltage + 4 * temp) {
            return mNow_Electricity = 0.03 + percent;
        } else if (batter >= lowvoltage + 4 * temp && batter < lowvoltage + 5 * temp) {
            return mNow_Electricity = 0.04 + percent;
        } else {
            // Any value outside the five steps lands here and gets percent + 0.05.
            return mNow_Electricity = 0.05 + percent;
        }
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {//逆地理编码结果
        // Only code 1000 is handled; any other code leaves the address text as it was, and a
        // success without an address shows a no-result toast.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                mAddress.setText(addressName);
            } else {
                ToastUtil.show(this, R.string.no_result);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {}

    public void getAddress(final LatLonPoint latLonPoint) {
        // Searches within 50 m of the point, asynchronously; the answer arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 50, "gps");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean onKeyDown = true;
        // Back twice within 2000 ms finishes the activity and ends the process with
        // System.exit(1): presses at 0 and 1500 ms exit, presses at 0 and 2500 ms show the toast
        // again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - this.exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                this.exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(1);
            }

        } else {
            // With the isBat preference on, volume up sends lock (only while Parameter.no_start)
            // and volume down sends unlock; the event is still passed to super.
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    boolean isBat = SharePerferenceUtils.getIns().getBoolean("isBat", false);
                    if (isBat) {
                        if (Parameter.no_start) {
                            MyApp.getmBluetoothService().sendMessage(SendMessage.lock, true);
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    boolean isBat2 = SharePerferenceUtils.getIns().getBoolean("isBat", false);
                    if (isBat2) {
                        MyApp.getmBluetoothService().sendMessage(SendMessage.unlock, true);
                    }
                    break;
                default:
                    break;
            }
            onKeyDown = super.onKeyDown(keyCode, event);
        }
        return onKeyDown;
    }


    /**
     * 写会话销毁接口
     */
    private void SetsessionId() {
        // Ends the session on the server; only result "1" clears the stored member, session and
        // IMEI and returns to LoginActivity in a cleared task.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        Log.i("测试接口111", "测试接口111:" + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            String result1 = json.getString("result");
                            if (result1.equals("1")) {
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                SharePerferenceUtils.getIns().putString("memberId", "");
                                SharePerferenceUtils.getIns().putString("sessionId", "");
                                SharePerferenceUtils.getIns().putString("imei", "");
                                ToastUtil.show(MainActivity.this, "退出成功");
                            } else {
                                ToastUtil.show(MainActivity.this, "退出失败");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //写会话销毁接口参数
    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return params;

    }

    /**
     * 获取警告未读次数接口
     */
    private void setwarning() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getPrompt, getwarning(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        Log.i("获取警告未读次数接口", arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            String result1 = json.getString("result");
                            if (result1.equals("1")) {
                                int mTime = json.getInt("time");
                                // The unread-warning badge hides at 0 and caps its text above 99,
                                // so 150 shows "99+".
                                if (mTime > 0) {
                                    mTimenumber.setVisibility(View.VISIBLE);
                                    if (mTime > 99) {
                                        mTimenumber.setText("99+");
                                    } else {
                                        mTimenumber.setText(mTime + "");
                                    }
                                } else {
                                    mTimenumber.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //获取警告未读次数接口
    private RequestParams getwarning() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return params;

    }

    /**
     * 写登录系统
     */
    public RequestParams getCode() {
        // Logs in again with the credentials stored in preferences by an earlier login.
        String password = SharePerferenceUtils.getIns().getString("PASSWORD", "");
        String LOGINNAME = SharePerferenceUtils.getIns().getString("LOGINNAME", "");

        RequestParams params = new RequestParams();
        params.put("PASSWORD", password);
        params.put("LOGINNAME", LOGINNAME);
        System.out.println("用户登录: " + LOGINNAME);
        return params;
    }

    private void setCode() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_login,
                getCode(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        System.out.println("用户登录" + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            String result = json.getString("result");
                            // On success the shared member and session ids are replaced. lenovo_a
                            // is set now and lenovo_b four seconds later, so the session-lost
                            // dialog stays off for four seconds after a fresh login.
                            if (result.equals("1")) {//result  =1代表用户登录正常
                                String memberId = json.getString("MEMBER_ID");
                                SharePerferenceUtils.getIns().putString("memberId", memberId);
                                MyApplication.memberId = memberId;//全局的变量
                                String sessionId = json.getString("SESSION_ID");
                                MyApplication.sessionId = sessionId;
                                lenovo_a = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        lenovo_b = true;
                                    }
                                }, 4000);

                                JSONArray array = json.getJSONArray("varList");
                                // No vehicles sends the user to HandBindingActivity. Otherwise the
                                // first IMEI becomes current, so a previously switched vehicle
                                // goes back to the first after a relogin.
                                if (array.length() == 0) {
                                    Intent intent = new Intent(MainActivity.this, HandBindingActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    String IMEI = ((JSONObject) array.get(0)).getString("IMEI");
                                    System.out.println("IMEI  :" + IMEI + "  IMEI2  " + ((JSONObject) array.get(0)).getString("IMEI"));
                                    MyApplication.imei = IMEI;
                                    SharePerferenceUtils.getIns().putString("imei", IMEI);
                                    dateSet.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        String ROLE = object.getString("ROLE");
                                        String IMEILIST = object.getString("IMEI");
                                        dateSet.add(IMEILIST);
                                        // Owned entries (ROLE "1") may hold several IMEIs
                                        // separated by commas; each one becomes a JPush tag.
                                        if (ROLE.equals("1")) {
                                            String IMEIAA = object.getString("IMEI");
                                            String str[] = IMEIAA.split(",");
                                            for (String sTagItme : str) {
                                                tagSet.add(sTagItme);
                                            }
                                        }

                                    }
                                    // resumePush undoes the stopPush of the forced-logout cases
                                    // before the tags are set; the tag result is only logged.
                                    JPushInterface.resumePush(MainActivity.this);
                                    JPushInterface.setTags(MainActivity.this, tagSet, new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int status, String alias, Set<String> tags) {
                                            System.out.println("JPush status:" + status + "   " + alias + "    " + tags);
                                        }
                                    });
                                    SharePerferenceUtils.getIns().putString("sessionId", sessionId);
                                    // postData checks the vehicle and, on success, continues to
                                    // message 70 and getVoltage.
                                    postData(IMEI);
                                }
                            } else {
                                ToastUtil.show(MainActivity.this, json.getString("message"));
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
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
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 今日里程
     */
    public RequestParams getTodayDistance() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        // Each IMEI is appended with a comma, and buffer1 keeps the buffer without its last comma,
        // so a first call with A and B sends "A,B".
        for (int i = 0; i < dateSet.size(); i++) {
            imeilist = dateSet.get(i);
            buffer.append(imeilist.toString() + ",");
            buffer1 = buffer.substring(0, buffer.length() - 1);
        }

        params.put("imei", buffer1.toString());
        params.put("sessionId", MyApplication.sessionId);
        System.out.println("今日里程0接口" + buffer1.toString());
        return params;
    }

    private void setTodayDistance() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getTodayDistance, getTodayDistance(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        System.out.println("今日里程0接口" + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            String result = json.getString("result");
                            // A -1 result triggers setCode to log in again.
                            if (result.equals("-1")) {
                                setCode();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 是否存在车辆设置
     */
    public RequestParams responseCarParams(String imei) {
        RequestParams params = new RequestParams();
        params.put("IMEI", imei);
        // Building the params also makes imei the current vehicle in MyApplication and in
        // preferences, before the server has answered.
        MyApplication.imei = imei;
        SharePerferenceUtils.getIns().putString("imei", imei);
        System.out.println("是否存在车辆设置参数： IMEI  " + MyApplication.imei);
        return params;
    }

    private void postData(final String imei) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_checkVe, responseCarParams(imei),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String arg0) {
                        super.onSuccess(arg0);
                        System.out.println("是否存在车辆设置:" + arg0);
                        try {
                            JSONObject json = new JSONObject(arg0);
                            String result = json.getString("result");
                            // Result "1" continues startup with message 70 and getVoltage;
                            // anything else opens CarSettingActivity and finishes this screen.
                            if (result.equals("1")) {
                                Message msg = handler.obtainMessage(70);
                                msg.sendToTarget();
                                getVoltage();
                            } else {
                                Intent intent = new Intent(MainActivity.this, CarSettingActivity.class);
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
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    //发送指令的请求参数

    public RequestParams getInstructCheck1() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("sessionId", MyApplication.sessionId);
        return params;
    }
	/**
	 * Runs every 3000 ms on the timer thread: a 300/600/300/600 ms vibration pattern without
	 * repeat, then the alarm sound if the last clip has ended. The player is fetched again each
	 * run because the stop paths null the field.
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

					// On "1" the progress dialog closes and MyNaviActivity opens with both the
					// server position and the last GPS position, using 0.0 for the server and
					// phone coordinates when latitude or longitude is missing.
					if (result.equals("1")) {
						// 操作成功
						dissmissProgressDialog();

						localStatelatitude = jsonObject.getString("latitude");
						localStatelongitude = jsonObject.getString("longitude");

						Intent intent = new Intent(MainActivity.this, MyNaviActivity.class);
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
				// A failed request closes the progress dialog and shows the retry toast.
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
		// True only when an active network exists, reports connected and is in the CONNECTED
		// state; a missing service or network gives false.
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

		// Looks only at the top task; if its top activity belongs to another package the app
		// counts as in the background.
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
		// One dialog is reused across calls and can be cancelled with back.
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
		localRequestParams.put("VOLTAGE",String.valueOf(votage));
		return localRequestParams;
	}

	void geteditVoltage(int votage) {
		AsyncHttpClient client = new AsyncHttpClient();
		// Sends the new nominal voltage for the current IMEI; the reply is only logged.
		client.post(HttpUtil.url_editVoltage, editVoltage(votage),
				new AsyncHttpResponseHandler() {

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
	@Override
	public void bluetoothState(int state) {
		// Adapter on: any auto-connect timer is replaced by one that first tries after 5 s and
		// then every 5 s, unless the user chose to stay disconnected. Adapter off: the link is
		// dropped on a worker thread, the timer cancelled and the short code "5" passed to
		// afterReceiverData.
		switch (state) {
		case BluetoothAdapter.STATE_ON:
			Parameter.isBluetoothOpen = true;
			Log.e(TAG, "bluetooth on");

			if (mAutoTimer != null) {
				mAutoTimer.cancel();
				mAutoTimer = null;
			}

			if (!Parameter.isInitiativeNotConnected) {
				mAutoTimer = new Timer();
				mAutoTimer.schedule(new AutoConnectTimerTask(), 5000, 5000);
			}
			break;

		case BluetoothAdapter.STATE_OFF:
			Parameter.isBluetoothOpen = false;
			Log.e(TAG, "bluetooth off");
			Parameter.isBluetoothOpen = false;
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

			afterReceiverData("5".getBytes());
			break;

		default:
			break;

		}
	}

	@Override
	public void receStateData(int state) {

		// State 1 only sets the flag. State 0 greys the status view, so it must run on the main
		// thread; receSrcData reaches it through runOnUiThread.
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
			
			// Unless the user disconnected on purpose: with no auto, click or background connect
			// in progress, code "4" goes to afterReceiverData after 500 ms, and an auto-connect
			// timer starts at 3 s with a 5 s period if none is running.
			if (!Parameter.isInitiativeNotConnected) {
				if (!Parameter.isAutoConnected && !Parameter.isClickConnect
						&& !Parameter.isBackgroundRun) {

					new Thread() {

						@Override
						public void run() {
							SystemClock.sleep(500);
							afterReceiverData("4".getBytes());
						}

					}.start();
				}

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
		// Without a Bluetooth service every message, including the text commands, is ignored.
		if(MyApp.getmBluetoothService() == null){
			return;
		}
		
		// Text commands are told apart by byte length: 9 for "operation", "stopAlarm" and
		// "landscape", 10 for "startAlarm", 12 for "disconnected", and 17 for a Bluetooth address
		// such as "AA:BB:CC:DD:EE:FF". Any other length is sent raw to the Bluetooth service, so a
		// raw command of one of these lengths is never forwarded.
		final String data = new String(message);

		switch (message.length) {

		case 9:
			// "operation" takes effect only while connected: it enters operation mode, clears the
			// connection-mode flags, and sends the reaction setting five times, 50 ms apart, from
			// a worker thread.
			if ("operation".equals(data) && Parameter.isConnected) {
				Log.i(TAG, "长度");
				Parameter.isOperation = true;
				Parameter.isAutoConnected = false;
				Parameter.isClickConnect = false;
				Parameter.isBackgroundRun = false;
				Parameter.isInitiativeNotConnected = false;
				
				final String reaction = Parameter.getToShareStr(this, "reaction");
				if ("true".equals(reaction)) {
					// 开启感应
					int currentProgress = Parameter.getToShareInt(this, "seekBar");
					// An unset sensitivity (-1) defaults to 2 before being sent with openReaction.
					if (currentProgress == -1) {
						currentProgress = 2;
					}

					final int progress = currentProgress;
					new Thread(){
						public void run() {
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

			// stopAlarm cancels the alarm timer and stops and nulls the player.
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

				// A new alarm timer starts only while Parameter.isAlarm is set and none is
				// running, so repeated startAlarm messages do not stack timers.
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
			// A 17-byte message is an address; connecting is skipped while the adapter is
			// disabled.
			if (MyApp.getBluetoothAdapter().isEnabled()) {
				new Thread() {
					public void run() {

						MyApp.getmBluetoothService().connect(data);
					}
				}.start();
			}
			break;
		default:
			// The service's return value is only logged.
			if( MyApp.getmBluetoothService().sendMessage(message, true)){
				Log.i(TAG,"send success");
			}
			break;
		}

	}

	@Override
	public void receSrcData(final byte[] srcData) {
		// Each frame is handled on its own thread. Before operation mode any recognised frame
		// sends "operation" to enter it; in operation mode frames drive lock, alarm and unlock
		// state. afterReceiverData then runs for every frame.
		new Thread() {
			public void run() {
				if (Parameter.isOperation) {
					Log.e(TAG, "到了这没");
					String address = Parameter.getToShareStr(mContext, "address");
					ReceiveMessage receiveMessage = new ReceiveMessage(
							srcData, MainActivity.this, address, MainActivity.this);


					// A clear request forgets the saved address and disconnects, marking the
					// disconnect as deliberate so auto-connect stays off; the status update runs
					// on the main thread.
					if (receiveMessage.isClear()) {
						if (MyApp.getmBluetoothService() != null) {
							Parameter.isInitiativeNotConnected = true;
							MyApp.getmBluetoothService().disconnect();
							Parameter.savaToSharedStr(MainActivity.this,
									"address", "");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									receStateData(0);
								}
							});
						}
						return;
					}

					if (receiveMessage.setDetailData()) {

						Data data = new Data();

						int state = receiveMessage.getmState();
						mPulse = receiveMessage.getmPulse();
						mResidualcapacity = receiveMessage.getmResidualcapacity();

						// Only the low five bits carry the state: 0x31 (49) masked with 0x1f gives
						// 17, a disarm, so lock becomes true and auto-lock can fire.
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

						// Posted for every frame whose details parse, whatever the state, so the
						// Bluetooth header shows connected.
						Message message = handler.obtainMessage(90);
						message.sendToTarget();

					}

					if (receiveMessage.isStartAlarm()) {
						// Parameter.isAlarm is set even when the mobileAlarm preference is off;
						// the sound timer starts only when that preference is "true" and none is
						// running. Message 4560 then checks whether the signal allows an unlock.
						String isCloseAlarm = Parameter.getToShareStr(MainActivity.this, "mobileAlarm");
						Parameter.isAlarm = true;
						if (isCloseAlarm != null && "true".equals(isCloseAlarm) && (mAlarmTimer == null)) {
							mAlarmTimer = new Timer();
							// 开启定时任务：每隔3秒 震动并播放告警音
							mAlarmTimer.schedule(new AlarmTimerTask(), 0, 3000);
						}
						
						Message message = handler.obtainMessage(4560);
						message.sendToTarget();
					}

					if (!receiveMessage.voiceBroadcast(true, true)) {

						// When the frame is not a voice broadcast and equals one specific
						// three-byte frame, the unlock check runs as well.
						if (Arrays.equals(srcData, new byte[] { -56, 3, 0 })) {
							Message message = handler.obtainMessage(4560);
							message.sendToTarget();
							
						}
					}

					if (receiveMessage.voiceBroadcast(false, false)) {
						System.out.println("语音的功能3　");
						Log.e(TAG, "执行receSrcData3");

						// Two specific voice frames also stop the alarm.
						if (Arrays.equals(srcData, new byte[] { -61, 1, 13 })) {
							sendMessage("stopAlarm".getBytes());
						} else if (Arrays.equals(srcData, new byte[] { -61, 1,
								12 })) {
							sendMessage("stopAlarm".getBytes());
						}
					}

					// A stop-alarm frame clears Parameter.isAlarm, so a later startAlarm message
					// will not restart the timer until an alarm frame sets it again.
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

					// A 100 ms pause on this worker thread before the frame is passed on to
					// afterReceiverData.
					SystemClock.sleep(100);

				} else {
					String address = Parameter.getToShareStr(mContext, "address");
					ReceiveMessage receiveMessage = new ReceiveMessage(
							srcData, MainActivity.this, address, MainActivity.this);

					if (receiveMessage.voiceBroadcast(false, false)
							|| receiveMessage.setDetailData()) {

						// Sending "operation" while connected switches later frames to the branch
						// above.
						sendMessage("operation".getBytes());

						System.out.println("长度2"+"operation".getBytes().length);
					}
				}

				afterReceiverData(srcData);

			}

		}.start();

	}

	public void openShake() {
		// Registered at UI rate; closeShake removes the same listener object.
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
		if (ismTimer != null) {
			ismTimer.cancel();
			ismTimer = null;
		}
	}


    /**
     * 接收消息
     */
    private void afterReceiverData(final byte[] message) {
        System.out.println("长度5");
        new Thread() {
            @Override
            public void run() {

                // Messages longer than two bytes are device frames; shorter ones are local status
                // codes sent as text.
                if (message.length > 2) {
                    System.out.println("长度6");
                    // The first frame while connected sets isStopSend and waits START_SLEEP; the
                    // flag is cleared after STOP_SLEEP at the end, so frames arriving in between
                    // skip the first wait.
                    if (Parameter.isConnected && !Parameter.isStopSend) {
                        System.out.println("长度7");
                        Parameter.isStopSend = true;
                        try {
                            Thread.sleep(Parameter.START_SLEEP);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    isScaning = false;
                    String address = Parameter.getToShareStr(mContext, "address");
                    ReceiveMessage receiveMessage = new ReceiveMessage(message, mContext, address, activity);
                    // A tire-size reply marks the link connected and answers with the MAC
                    // verification message.
                    if (receiveMessage.isTireSize()) {
                        //改变蓝牙的连接标志

                        isConnected = true;
                        //验证MAC地址发送
                        sendMessage(SendMessage.verifyMacAddress(mContext));
                        isConnected = true;
                    }

                    //必须是连接之后才能添加
                    if (isConnected) {
                        // After connection, a detail or voice frame saves the address for
                        // auto-connect; a no-verify reply shows a toast on the main thread,
                        // forgets the address, blocks auto-connect and disconnects.
                        boolean isSet = receiveMessage.setDetailData();
                        if (isSet || receiveMessage.voiceBroadcast(false, false)) {
                            String operation = "operation";
                            System.out.println("长度4" + operation.getBytes().length);
                            isRunning = false;
                            if (address != null && !"".equals(address)) {
                                Parameter.savaToSharedStr(mContext, "address", address);
                            }
                            isConnected = true;
                        }
                        if (receiveMessage.isNoVerify()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.no_verify);
                                }
                            });
                            Parameter.isAutoConnected = false;
                            Parameter.isInitiativeNotConnected = true;
                            Parameter.isAutoConnected = false;
                            Parameter.savaToSharedStr(mContext, "address", "");
                            disConnected();
                        }
                        try {
                            Thread.sleep(Parameter.STOP_SLEEP);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Parameter.isStopSend = false;
                    }
                } else {
                    String data = new String(message);
                    // Of the short codes only "2" changes state, clearing isScaning.
                    if ("2".equals(data)) {
                        isScaning = false;
                    }
                    if ("3".equals(data)) {
                    }
                    if ("4".equals(data)) {
                        if (!Parameter.isBackgroundRun) {
                        }
                    }
                    if ("5".equals(data)) {
                    }
                }

            }
        }.start();
    }


    void initPopWindow() {
        sizeLayout = getLayoutInflater().inflate(
                R.layout.pow_prompt, null);

        mPopupWindow = new PopupWindow(sizeLayout,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // The dismiss listener only dismisses again; the dimmed window and hidden map are restored
        // by the buttons in showPopWindow.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
        WindowManager wm = (WindowManager) getSystemService(
                Context.WINDOW_SERVICE);

        // The popup is 60% of the screen width, so 1080 px gives 648 px.
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        mPopupWindow.setWidth(width * 6 / 10);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


    }


    void showPopWindow(String REMAIN_TIME) {

        // The window is dimmed to alpha 0.4 and the map hidden while the popup shows; both buttons
        // restore them, and recharge then opens RechargeActivity.
        initPopWindow();
        //设置PopupWindow弹出窗体的背景
        ColorDrawable cd = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(cd);


        //设置屏幕的背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置背景弹出popupWindow时的透明度
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);


        //隐藏地图
        mMapView.setVisibility(View.GONE);

        TextView mCancel;
        TextView Recharge;
        mCancel = (TextView) sizeLayout.findViewById(R.id.cance);
        Recharge = (TextView) sizeLayout.findViewById(R.id.Recharge);

        TextView time = (TextView) sizeLayout.findViewById(com.valrerel.common.R.id.time);
        time.setText(REMAIN_TIME);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //恢复背景透明度
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

                //显示地图
                mMapView.setVisibility(View.VISIBLE);
            }
        });

        Recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //显示地图
                mMapView.setVisibility(View.VISIBLE);

                mPopupWindow.dismiss();

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //恢复背景透明度
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

                //跳转到充值界面
                Intent intent = new Intent(MainActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });


        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);

        // Below API 24 it is centred and updated; from 24 on it is placed with LEFT gravity.
        if (Build.VERSION.SDK_INT < 24) {
            int[] location = new int[2];

            sizeLayout.getLocationOnScreen(location);// 当前View 在屏幕中的位置

            mPopupWindow.showAtLocation(selectSizeFragmentLayout,
                    Gravity.CENTER, 0, 0);
            mPopupWindow.update();
        } else {

            mPopupWindow.showAtLocation(selectSizeFragmentLayout,
                    Gravity.LEFT, 0, 0);
        }

    }

    public RequestParams getquery() {
        RequestParams maps = new RequestParams();

        maps.put("IMEI", MyApplication.imei);
        maps.put("MEMBER_ID", MyApplication.memberId);

        return maps;
    }

    /**
     * 查询流量使用情况
     */
    private void setquery() {

        AsyncHttpClient client = new AsyncHttpClient();

        // Result "1" with REMAIN_TIME below 30 shows the popup: "12" shows it, "30" does not;
        // other results toast the server message.
        client.post(HttpUtil.url_query, getquery(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                System.out.println("查询流量使用情况接口:" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.getString("result").equals("1")) {

                        String REMAIN_TIME = jsonObject.getString("REMAIN_TIME");

                        //判断流量

                        if (Double.parseDouble(REMAIN_TIME)<30) {

                            showPopWindow(REMAIN_TIME);

                        }


                    } else {

                        ToastUtil.show(MainActivity.this, jsonObject.getString("message"));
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
    //自定义名称

    @OnClick(R.id.button)
    void button() {

        // A blank name (after trim) is rejected; otherwise getcheckIme sends the trimmed name.
        if (TextUtils.isEmpty(edit_text.getText().toString().trim())) {
            ToastUtil.show(MainActivity.this, "请输入名称");
        } else {
            getcheckIme();//新增车辆
        }


    }

    public RequestParams checkIme(){

        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("DEVICE_NAME", edit_text.getText().toString().trim());
        params.put("SESSION_ID", MyApplication.sessionId);

        System.out.println(MyApplication.memberId+"    "+MyApplication.imei);


        return params;
    }

    /**
     * 输入自定义name,绑定车辆
     */
    void getcheckIme() {


        AsyncHttpClient client = new AsyncHttpClient();
        // Result "1" switches MyApplication.imei to the returned IMEI and refreshes ownership;
        // other results only toast the message.
        client.post(HttpUtil.url_checkImei, checkIme(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                System.out.println("判断当前用户是否有该车:" + s);


                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");

                    if (retult.equals("1")) {

                        Toast.makeText(MainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        String IMEI = jsonObject.getString("IMEI");

                        MyApplication.imei = IMEI;

                        getChezhu();


                    } else if (retult.equals("2")) {

                        Toast.makeText(MainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(MainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(MainActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * 蓝牙自动连接
     */
    class AutoConnectTimerTask extends TimerTask {

        @Override
        public void run() {
            Log.i(TAG, "走了这里AutoConnectTimerTask");
            // An empty saved address cancels the timer. With the service present and the adapter
            // enabled, state 2 cancels it; otherwise each tick starts a connect attempt on a new
            // thread.
            final String address = Parameter.getToShareStr(MyApp.getmContext(), "address");
            if (address != null && !"".equals(address)) {
                if (MyApp.getmBluetoothService() != null && MyApp.getBluetoothAdapter().isEnabled()) {
                    Parameter.isAutoConnected = true;
                    //已连接则停止定时器
                    if (MyApp.getmBluetoothService().getConnectedState() == 2) {
                        if (mAutoTimer != null) {
                            mAutoTimer.cancel();
                            mAutoTimer = null;
                        }
                    } else {
                        new Thread() {
                            @Override
                            public void run() {
                                MyApp.getmBluetoothService().connect(address);
                                Log.e(TAG, "无法连接5");
                            }
                        }.start();
                    }
                }
            } else if (mAutoTimer != null) {
                mAutoTimer.cancel();
                mAutoTimer = null;
            }
        }
    }

    /**
     * 切换账号
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.btn_left:

                    // Each switch resets the trip list, distance and previous position so distance
                    // from the old vehicle is not carried over, then reloads ownership and voltage
                    // for the new IMEI. dataSet1 must hold at least one entry, which getChezhu
                    // provides.
                    MyApplication.list.clear();
                    MyApplication.Alldistance = 0;
                    now_latlng = null;

                    mSwitch = mSwitch - 1;

                    // Stepping left below index 0 wraps to the last entry, e.g. with 3 entries:
                    // 1 -> 0 -> 2.
                    if (mSwitch < 0) {
                        MyApplication.imei = dataSet1.get(dataSet1.size() - 1);
                        getChezhu();

                        //设置电压状态
                        getVoltage();

                        mSwitch = dataSet1.size() - 1;
                        System.out.println("切换账号得值3 " + mSwitch);
                    } else {
                        //改为当前Imei
                        MyApplication.imei = dataSet1.get(mSwitch);

                        getChezhu();

                        //设置电压状态
                        getVoltage();

                        System.out.println("切换账号得值5 " + mSwitch);

                    }


                    break;

                case R.id.btn_right:

                    // Same reset as the left arrow before stepping forward through dataSet1.
                    MyApplication.list.clear();
                    MyApplication.Alldistance = 0;
                    now_latlng = null;

                    mSwitch = mSwitch + 1;

                    // Stepping right past the last index wraps to entry 0 and resets mSwitch to 0.
                    if (mSwitch == dataSet1.size() || mSwitch > dataSet1.size()) {
                        MyApplication.imei = dataSet1.get(0);

                        getChezhu();

                        //设置电压状态
                        getVoltage();

                        mSwitch = 0;

                        System.out.println("切换账号得值1 " + mSwitch);


                    } else {
                        //改为当前Imei
                        MyApplication.imei = dataSet1.get(mSwitch);

                        getChezhu();

                        //设置电压状态
                        getVoltage();

                        System.out.println("切换账号得值2 " + mSwitch);


                    }


                    break;
            }
        }
    }
}
