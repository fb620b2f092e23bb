package norroro.com.gps.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.adapter.MyPageAdapter;
import norroro.com.gps.entity.Ads;
import norroro.com.gps.utils.MusicPlayer;

/**
 * Serves as the map's location source and as a listener for AMap location, geocode and weather
 * results. The nested AMap1 is a second, separate location listener.
 */
public class MainActivity extends BaseActivity implements  View.OnClickListener ,LocationSource, AMapLocationListener,
		GeocodeSearch.OnGeocodeSearchListener,WeatherSearch.OnWeatherSearchListener {

	// Stores the current position and city, queries the weather and then stops location updates.
	class AMap1 implements AMapLocationListener{

		/**
		 * The four android.location callbacks are required by the listener interface but do
		 * nothing here. Only the AMapLocation overload acts on a fix.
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
		public void onLocationChanged(AMapLocation loc) {
			// These fields keep their previous values until a fix arrives. LA and LO stay 0.0
			// before the first one.
			LA = loc.getLatitude();
			LO = loc.getLongitude();
			cityname = loc.getCity();
			System.out.println("\u5f53\u524d\u57ce\u5e02\uff1a"+cityname);

			// The weather query runs on every fix, including fixes whose city is empty.
			searchliveweather();

			// Updates stop only after a non-empty city is reported. Until then each new fix
			// overwrites the position and queries the weather again.
			if (!cityname.equals("")) {
				// The no-argument Handler binds to the calling thread's Looper, so this callback
				// must run on a thread that has one.
				Handler handler = new Handler();
				// The delay makes the teardown run after this callback has returned, not from
				// inside it.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						destroyAMapLocationListener();
					}
				}, 10);
			}

		}
	}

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
	private static final int VOLTAGEINT = 10000;
	private static final int  UNLOCK = 4560;

	private static String TAG = "MainActivity";
	/**
	 * Latitude and longitude from the most recent AMap1 fix, written without synchronization on
	 * the callback thread.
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
	double alldistnece;
	TextView mTemperature;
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
	String VOLTAGE;
	/**
	 * Held in a field so the same listener instance can be referred to again later.
	 */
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
	String electric;
	String electric_STATE;
	String ex_ELECTRIC_STATE;
	String fortifi_STATE;
	public GeocodeSearch geocoderSearch;
	String gprsConnect;
	@Bind(R.id.image_connect_ble)
	TextView image_connect_ble;
	String imei;
	String imeilist;
	Timer ismTimer;
	LatLonPoint latLonPoint;
	String latitude;
	String localState;
	String localStatelatitude;
	String localStatelongitude;
	String location_TIME;
	String lockState;
	String longitude;
	private LocationManagerProxy mAMapLocationManager;
	private TextView mAddress;
	@Bind(R.id.ads_view_pager)
	ViewPager mAdsViewPage;
	Timer mAlarmTimer;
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
	private LocationSource.OnLocationChangedListener mListener;
	private ImageView mLocation;
	private LocationManagerProxy mLocationManger;
	TextView mLockthecar;
	private TextView mMileage_can_be;
	@Bind(R.id.mileage_can_be_km)
	TextView mMileagecanbekm;
	private ImageView mNews;
	private ImageView mNotFortificationImageView;
	private TextView mNotFortificationTextView;
	double mNow_Electricity;
	TextView mNumber_car;
	private RelativeLayout mRelativeCarset;
	private RelativeLayout mRelativesecurity;
	private ImageView mSideslip;
	private TextView mTime;
	Timer mTimer;
	private Marker maker4;
	private Marker marker;
	private Marker marker2;
	int maxMileage;
	private WeatherSearchQuery mquery;
	private WeatherSearch mweathersearch;
	LatLng now_latlng;
	@Bind(R.id.pager_radiogroup)
	RadioGroup pager_radiogroup;
	private SensorManager sensorManager;
	String speed;
	String sport_STATE;
	String stateTime;
	Set<String> tagSet;
	TextView telphoneNum;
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
	 * Both players stay null until created, so any use must allow for null.
	 */
	private MusicPlayer musicPlayer = null;
	private MusicPlayer musicPlayer2 = null;
	boolean ElectricTen = true;
	boolean Electric = true;
	private List<String> dataSet1 = new ArrayList<>();
	private List<String> dataSet2 = new ArrayList<>();
	boolean login = true;
	boolean tow_judge = true;
	private List<LocalDayWeatherForecast> forecastlist = null;
	boolean location = true;
	boolean Continued = true;
	boolean function = true;
	boolean mynavi = true;
	/**
	 * Stored as a string with the initial text "0", not as a number.
	 */
	String mOldTime = "0";
	StringBuffer buffer = new StringBuffer();
	private ArrayList<String> dateSet = new ArrayList<>();
	private ProgressDialog progDialog = null;
	int mSwitch = 0;
	private boolean isScaned = false;
	private boolean isCancelAutoConnect = false;
	private boolean isRunning = false;
	private boolean isConnected = false;
	private boolean isScaning = false;
	boolean Network_state = true;
	boolean lenovo_a = true;
	boolean lenovo_b = true;
	boolean isShake = false;
	private List<Ads> ads = new ArrayList<>();
	private ArrayList<Integer> timeList = new ArrayList<>();
	int total = 0;
	int Rssivalue = 0;
	int unlockrssi = 0;
	boolean Once = true;
	boolean mute = true;
	boolean lock = false;
	boolean unlock = false;
	boolean unlock_speke = true;
	boolean unlock_speke_one = false;
	boolean unlock_speke_there = true;
	long mPulse = 0L;
	long mPulsetwo = 0L;
	boolean Pulseboolean = true;
	int mResidualcapacity = 0;
}
