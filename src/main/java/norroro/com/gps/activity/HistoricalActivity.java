/*
 * Shows a vehicle's recorded route for a time range on an AMap map and replays it point by point.
 * On create it posts the intent's range to the history endpoint. A successful reply is kept as raw
 * JSON; one segment from its map array, or the combined allNode track when the guijiALL extra is
 * "1", is parsed into parallel lists, drawn by displaySalesNetwork, and a ViewPager of inflated
 * panel pages is built with one page per segment. Playback advances the SeekBar one step per
 * Handler tick: each progress change moves the car marker and refreshes the status panel, and the
 * tick delay comes from four static MyApplication flags changed by the fast-forward and slow-down
 * buttons. Picking another day refetches that day and passes a successful reply to
 * SegmentQueryActivity.
 */
package norroro.com.gps.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;
import norroro.com.gps.entity.Historical;
import norroro.com.gps.entity.HistoricalList;
import norroro.gps.pickerview.TimePickerView;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.MyViewPager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 历史轨迹
 */
public class HistoricalActivity extends BaseActivity implements OnClickListener,SeekBar.OnSeekBarChangeListener,AMap.OnMarkerClickListener {

    /**
     * Fetched once from mapView in test(). Every clear, marker and polyline call goes through it,
     * so it must be set before displaySalesNetwork runs.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    private Marker maker2;
    /**
     * coordinateConverter turns every track point from GPS coordinates into map coordinates.
     * coordinateConverter1 is rebuilt on each draw and only converts the first point, which places
     * the start flag and the car.
     */
    CoordinateConverter coordinateConverter, coordinateConverter1;

    /**
     * Converted points of the route on screen, in record order. Its size becomes the SeekBar
     * maximum, and playback step n shows element n - 1.
     */
    private ArrayList<LatLng> locationList = new ArrayList<>();
    /**
     * marker holds the moving car so AddCarMarker can destroy the old one before adding the next.
     */
    private Marker marker,marker1;
    /**
     * After drawing a non-empty route, desLatLng is the last converted point (end marker) and
     * testLatlng is the first (start flag and car).
     */
    LatLng latLng, desLatLng, testLatlng;
    String latitude1, longitude1;
    /**
     * Handler on which the playback runnable is posted. Pause, day change, page change and
     * onDestroy stop the replay by removing the runnable from it.
     */
    private Handler timer = new Handler();
    private PopupWindow popupWindow;
    private View sizeLayout;
    ImageView mNotFortificationImageView, mElectricOffImageView, mElectricStateImage, mCarMotioImageView;
    private TextView mtextTime, mMapTime, mMapDetermine;
    TextView mElectricOffTextview, mCarMotiontext, mElectricStateTextView, mNotFortificationTextView,
            mTitle, Thedaybefore,   Afteroneday;
    private SimpleDateFormat sdf;
    private Runnable runnable;
    /**
     * Booviewpage records whether the panel pager is expanded. Startplay picks the tick handler's
     * delay table: true after fast-forward or no press, false after slow-down. allguiji is true
     * while the combined track is drawn.
     */
    boolean Booviewpage = true, Startplay = true,allguiji=false;
    private TextView mTextArrowTop;
    CustomProgress mDialog;
    private TimePickerView timePickerView;
    /**
     * Fields of the first record of the shown route, used by showPopWindow to fill the panel
     * before playback. historicalList is the raw successful reply, kept so page changes can
     * re-parse it without a new request.
     */
    String  fristTime, fristfortifiState, fristelectricState, fristsportState, fristexElectricState,historicalList;
    /**
     * nodeState of the shown segment; "0" draws that segment's polyline in red.
     */
    String nodeState;
    private ToggleButton mAllDay;
    private TextView mHistoricalOk, mStartTime, mEndTime,mtime;
    private MyPagerAdapter myAdapter;
    private MapView mapView;
    private SeekBar processBar;
    MyViewPager mViewPage;
    LinearLayout linearLayout2, linearLayout,linear;
    private LinearLayout selectSizeFragmentLayout;
    /**
     * dataSet1 to dataSet5 are parallel per-record lists of time, fortifiState, electricState,
     * sportState and exElectricState, refilled by guiji or Allguiji. Index i in each list belongs
     * to the same record.
     */
    private List<String> dataSet1 = new ArrayList<>();
    private List<String> dataSet2 = new ArrayList<>();
    private List<String> dataSet3 = new ArrayList<>();
    private List<String> dataSet4 = new ArrayList<>();
    private List<String> dataSet5 = new ArrayList<>();
    /**
     * Flattened coordinates with two entries per record, latitude then longitude, e.g. [lat0,
     * lng0, lat1, lng1]. displaySalesNetwork reads them in pairs.
     */
    private List<Double> dataSet = new ArrayList<>();
    private static int mFastspeed, mslowspeed;// 快进
    private ProgressDialog progDialog = null;// 进度条
    private ImageView mTitleImageView;
    /**
     * Request code used when opening SegmentQueryActivity after a day has been fetched.
     */
    public static final int REQUSET = 233;
    /**
     * Copies of dataSet1 to dataSet5 taken at the end of each draw. AddCarMarker reads these
     * during playback, so a later clear of the dataSet lists does not affect a replay already
     * drawn.
     */
    private ArrayList<String> timeList = new ArrayList<>();
    private ArrayList<String> timeList2 = new ArrayList<>();
    private ArrayList<String> timeList3 = new ArrayList<>();
    private ArrayList<String> timeList4 = new ArrayList<>();
    private ArrayList<String> timeLise5 = new ArrayList<>();
    private List<HistoricalList> mAppList = new ArrayList<>();
    /**
     * One entry per pager page. init() reads only its size, to decide how many panel pages to
     * inflate.
     */
    private List<Historical> views = null;
    /**
     * Timer whose single task cancels mDialog after 10 seconds. Each day change cancels the old
     * timer first, so only one task is pending.
     */
    Timer mTimer;
    /**
     * offset centres a bitmap of width bmpW inside one third of the screen width, as computed in
     * InitImageView.
     */
    private int offset = 0;// 动画图片偏移量
    private int bmpW;// 动画图片宽度

    private int currIndex = 0;// 当前页卡编号
    private int type;
    private View view1;
    /**
     * Inflated trajectory panel views, one per page, in page order. The pager adapter serves
     * these, and showPopWindow binds its widgets from the entry at position.
     */
    private List<View> vessel = new ArrayList<View>();
    /**
     * Day shown in mtime, in yyyy-MM-dd form. The previous-day button, the next-day button and the
     * picker read and replace it.
     */
    private String startDate;
    private String endDate;
    String datetime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is requested only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_hstorical_track);
        views = new ArrayList<Historical>();
        mapView = (MapView) findViewById(R.id.my_navi_route_map);// 地图控件
        // MapView must receive onCreate with the saved state before inteView fetches its map. The
        // lifecycle methods below forward the matching calls.
        mapView.onCreate(savedInstanceState);
        inteView();

        // The first fetch uses the range from the intent. Later day changes build their own range
        // from startDate.
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // The day label starts at today's date.
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        startDate = sdf.format(new Date());
        endDate = startDate;
        mtime.setText(startDate);

        sdf = new SimpleDateFormat("yyyy-MM-dd");
        startDate = sdf.format(new Date());
        endDate = startDate;
        mtime.setText(startDate);
        // The picker selects a whole day; choosing one fetches that day from 00:00:00 to 23:59:00.
        timePickerView = new TimePickerView(HistoricalActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startDate = sdf.format(date);
                mtime.setText(startDate);
                // Any earlier timer is cancelled so the 10-second dialog-cancel task runs once per
                // change.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 10000);

                getHistorical(startDate + " 00:00:00", startDate + " 23:59:00");
            }

        });
        // Page and segment index shown first; the default 0 is the first page.
        position=getIntent().getIntExtra("position", 0);
        // The spinner stays up until Histor's callback dismisses it, on success or on failure.
        showProgressDialog();
        Histor(startTime,endTime);
    }

    void initPopWindow() {
        // Builds a popup from the trajectory layout sized to 80% of the screen in each direction,
        // e.g. 864 x 1536 on a 1080 x 1920 display. It is neither focusable nor closed by outside
        // touches.
        sizeLayout = getLayoutInflater().inflate(R.layout.trajectory, null);
        popupWindow = new PopupWindow(sizeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        //设置弹出窗体的宽
        popupWindow.setWidth(width * 8 / 10);
        //设置弹出窗体的高
        popupWindow.setHeight(height * 8 / 10);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * 初始化view
     */
    private void inteView() {
        // Binds the header, seek bar and day-navigation views and registers this activity as their
        // click and seek listener. It also prepares the GPS converter, then calls test() so aMap
        // exists before any drawing.
        mTextArrowTop = (TextView) findViewById(R.id.text_arrow_top);
        mTextArrowTop.setOnClickListener(this);
        mtime=(TextView)findViewById(R.id.time);
        mtime.setOnClickListener(this);
        mTitleImageView = (ImageView) findViewById(R.id.title_imageView);
        mTitleImageView.setOnClickListener(this);
        selectSizeFragmentLayout = (LinearLayout) findViewById(R.id.popwindows);
        mTitle = (TextView) findViewById(R.id.tex_title);
        // The header title comes from the title extra.
        title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        processBar = (SeekBar) findViewById(R.id.seekbar);
        mMapTime = (TextView) findViewById(R.id.map_time);
        Thedaybefore = (TextView) findViewById(R.id.Thedaybefore);
        Thedaybefore.setOnClickListener(this);
        Afteroneday = (TextView) findViewById(R.id.Afteroneday);
        Afteroneday.setOnClickListener(this);
        processBar.setOnSeekBarChangeListener(this);
        mMapDetermine = (TextView) findViewById(R.id.map_determine);
        coordinateConverter = new CoordinateConverter(this);
        // The source type is set once here; displaySalesNetwork only sets a new coordinate and
        // calls convert on this converter for each point.
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        test();
    }

    /**
     * 获取aMap对象并关闭缩放控件
     */
    void test() {
        // The map is fetched only once; later calls reuse it and only reapply the zoom-control
        // setting.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);

    }

    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    private void displaySalesNetwork() {
        // Clearing first removes the previous route, markers and car, so each call leaves just one
        // route on the map.
        aMap.clear();
        aMap.setOnMarkerClickListener(this);
        System.out.println("数组的2 "+dataSet1.size() );
        // The lists are copied into arrays for this draw; guiji or Allguiji clear and refill the
        // lists on the next page change.
        Double trace[] = new Double[dataSet.size()];
        dataSet.toArray(trace);
        String aa[] = new String[dataSet1.size()];
        String dianmen[] = new String[dataSet2.size()];
        String kaiguan[] = new String[dataSet3.size()];
        String yundong[] = new String[dataSet4.size()];
        String gongdian[] = new String[dataSet5.size()];

        dataSet1.toArray(aa);
        dataSet2.toArray(dianmen);
        dataSet3.toArray(kaiguan);
        dataSet4.toArray(yundong);
        dataSet5.toArray(gongdian);
        System.out.println("路线1  " + dataSet.size());
        String intArrayString = Arrays.toString(trace);
        System.out.println("路线2   " + intArrayString.length());
        MarkerOptions markerOptions = new MarkerOptions();
        List<LatLng> list = new ArrayList<LatLng>();
        MarkerOptions markerOptions2 = new MarkerOptions();
        // Rebuilt on every draw, this converter handles only the start point.
        coordinateConverter1 = new CoordinateConverter(this);
        coordinateConverter1.from(CoordinateConverter.CoordType.GPS);
        // locationList and list1 are emptied so points and markers from the previous route are not
        // carried over.
        locationList.clear();
        list1.clear();
        // Each pass consumes one latitude/longitude pair: i reads the latitude, ++i moves to the
        // longitude, and the header's i++ moves on to the next pair. With trace = [30.1, 120.2,
        // 30.3, 120.4], passes start at i = 0 and i = 2 and give two points. guiji and Allguiji
        // add both coordinates of a record together, so the length is even when drawing runs.
        for (int i = 0; i < trace.length; i++) {
            // The start point is converted again on every pass and gives the same testLatlng each
            // time.
            latLng = new LatLng(trace[0], trace[1]);// 起点
            coordinateConverter1.coord(latLng);
            testLatlng = coordinateConverter1.convert();

            markerOptions = new MarkerOptions();
            // Each pair is converted from GPS before being stored, so locationList and the
            // polyline use map coordinates.
            latLng = new LatLng(trace[i], trace[++i]);
            coordinateConverter.coord(latLng);
            desLatLng = coordinateConverter.convert();
            list.add(desLatLng);
            locationList.add(desLatLng);
            System.out.println("title      " + latLng);
            System.out.println("菜鸡    " + i);
           // Per-point markers are added hidden: they are placed on the map but not shown.
           if(allguiji){
               markerOptions.position(desLatLng).visible(false).draggable(false)
                      .icon(BitmapDescriptorFactory.fromResource(R.mipmap.lanse)).anchor(0.5f, 0.5f);
           }else {
             markerOptions.position(desLatLng).visible(false).draggable(false)
                      .icon(BitmapDescriptorFactory.fromResource(R.mipmap.lanse)).anchor(0.5f, 0.5f);
           }
            list1.add(markerOptions);

        }
        // In combined-track mode, each point whose electricState is not "1" gets a visible
        // door-lock marker. Index i refers to the same record in locationList and dataSet3 because
        // both grow once per record.
        if(allguiji){
            for (int i = 0; i <locationList.size(); i++) {
                String electricState = dataSet3.get(i);
                if (!electricState.equals("1")) {
                    LatLng atLng = locationList.get(i);
                    System.out.println("trackingpoints" + i + " atLng " + atLng);
                    MarkerOptions markerOptions0 = new MarkerOptions();
                    markerOptions0.position(atLng).visible(true).draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.electric_doorlock)).anchor(0.5f, 0.5f);
                    list1.add(markerOptions0);

                }
            }
        }

        // The end marker uses desLatLng, which after the loop holds the last route point.
        markerOptions2.position(desLatLng).visible(true).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)).anchor(0.5f, 0.5f);
        list1.add(markerOptions2);
        // list1 is added in one call. The start flag and the car follow as separate markers, and
        // the car is kept in marker so playback can replace it.
        aMap.addMarkers(list1, true);
        aMap.addMarker(new MarkerOptions().position(testLatlng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qidian)));
        MarkerOptions markerOptions3 = new MarkerOptions();
        markerOptions3.position(testLatlng).visible(true).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car)).anchor(0.5f, 0.5f);
        marker = aMap.addMarker(markerOptions3);

        // The five per-record arrays are copied into the lists AddCarMarker reads. They keep the
        // order and length of locationList.
        timeList.clear();
        for (int j = 0; j < aa.length; j++) {
                String time =  new String(aa[j]);
                timeList.add(time);

        }
        timeList2.clear();
        for (int a= 0; a < dianmen.length; a++) {
            String dianmen1 = new String(dianmen[a]);
            timeList2.add(dianmen1);
        }
        timeList3.clear();
        for (int b= 0; b < kaiguan.length; b++) {
            String kaiguang2 = new String(kaiguan[b]);
            timeList3.add(kaiguang2);
        }
        timeList4.clear();
        for (int c= 0; c < yundong.length; c++) {
            String yundon = new String(yundong[c]);
            timeList4.add(yundon);
        }
        timeLise5.clear();
        for (int d= 0; d < gongdian.length; d++) {
            String gonngdian = new String(gongdian[d]);
            timeLise5.add(gonngdian);
        }

        // The combined track and ordinary segments share one colour; a segment whose nodeState is
        // "0" is drawn in red.
        if(allguiji){
            aMap
                    .addPolyline(new PolylineOptions()
                            .addAll(list).width(6)
                            .color(getResources().getColor(R.color.pickerview_timebtn_nor)));
        }else {
            if (nodeState!=null&&nodeState.equals("0")) {
                aMap
                        .addPolyline(new PolylineOptions()
                                .addAll(list).width(6)
                                .color(getResources().getColor(R.color.red)));

            } else {
                aMap
                        .addPolyline(new PolylineOptions()
                                .addAll(list).width(6)
                                .color(getResources().getColor(R.color.pickerview_timebtn_nor)));
            }
        }

        System.out.println("路线3  " + list.size());


        // Each run of this runnable on timer sends message 1 to handler. The handler advances the
        // SeekBar by one step and reposts the runnable.
        runnable = new Runnable() {
            @Override
            public void run() {
                //handler自带方法实现定时器
                handler.sendMessage(Message.obtain(handler, 1));
            }
        };
        // The maximum equals the point count, so progress 1..N maps to points 0..N-1 and progress
        // 0 shows no step.
        processBar.setMax(locationList.size());
        list.clear();
        // The panel is filled through a worker thread that messages handler1. That message is
        // handled on the main thread after the current callback returns, when Histor has already
        // run init() and the pager pages exist.
        new Thread(sendable).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activity 可见时，执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // activity 不可见时，执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState(outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops playback and resets the shared speed flags. The flags live in MyApplication, so
        // setting all four to true makes the next replay start at the 1000 ms pace.
        super.onDestroy();
        // activity 销毁时，执行mapView.onDestroy ()，实现地图生命周期管理
        mapView.onDestroy();
        //关闭handler的循环
        timer.removeCallbacks(runnable);
        //恢复状态
        MyApplication.mFastforward = true;
        MyApplication.mHistoryStart = true;
        MyApplication.Rewind = true;
        MyApplication.Rewindtwo = true;
    }

    @Override
    public void onClick(View v) {
        // The header back image and the back key both return RESULT_CANCELED with empty startTime
        // and endTime extras.
        switch (v.getId()) {
            case R.id.title_imageView:
                Intent intent2 = new Intent();
                intent2.putExtra("startTime", "");
                intent2.putExtra("endTime", "");
                setResult(RESULT_CANCELED, intent2);
                finish();
                break;
            case R.id.Thedaybefore:
                // Step one day back: restart the 10-second dialog timer, show the stopped
                // controls, stop playback and reset the seek bar. Then subtract one day from
                // startDate and fetch that whole day.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 10000);
                if (linearLayout != null || linearLayout2 != null) {
                    linearLayout.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                timer.removeCallbacks(runnable);
                processBar.setProgress(0);
                Date d1;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // A parse failure is printed and leaves startDate unchanged; no request is
                    // sent.
                    d1 = sdf.parse(startDate);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(d1);
                    // Calendar carries the step back across month and year boundaries.
                    calendar.add(calendar.DATE, -1);
                    d1 = calendar.getTime();
                    datetime = sdf.format(d1);
                    startDate = datetime;
                    mtime.setText(startDate);
                    getHistorical(startDate + " 00:00:00", startDate + " 23:59:00");
                } catch (Exception e) {
                    e.printStackTrace();

                }

                break;
            case R.id.Afteroneday:
                // Step one day forward: same preparation as the previous-day button, but the date
                // only moves while startDate is before today.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 10000);
                if (linearLayout != null || linearLayout2 != null) {
                    linearLayout.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                timer.removeCallbacks(runnable);
                processBar.setProgress(0);
                Date d11;
                Date d21;
                DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd");
                // Today is formatted and parsed back, so both dates compared below are at
                // midnight.
                String aa = sdf11.format(new Date(System.currentTimeMillis()));
                try {

                    d11 = sdf1.parse(startDate);
                    d21 = sdf1.parse(aa);
                    // Whole-day difference between startDate and today. One day before today gives
                    // -86,400,000 / 86,400,000 = -1, so the step is allowed; today gives 0 and
                    // shows the toast instead.
                    long days = (d11.getTime() - d21.getTime()) / (24 * 60 * 60 * 1000);
                    System.out.println("时间相差：今天:" + aa + " 测试：" + startDate + " 相差：" + days);
                    if ((d11.getTime() - d21.getTime()) / (24 * 60 * 60 * 1000) >= 0) {
                        ToastUtil.show(this, "不能超出今天时间");
                    } else {
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(d11);
                        calendar.add(calendar.DATE, 1);
                        d11 = calendar.getTime();
                        datetime = sdf1.format(d11);
                        startDate = datetime;
                        mtime.setText(startDate);
                        getHistorical(startDate + " 00:00:00", startDate + " 23:59:00");

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;

            case R.id.time:
                // Opens the day picker; its listener fetches the selected day.
                timePickerView.show();
                break;
            case R.id.text_arrow_top:
                // Reveals the panel pager and hides the arrow that opened it.
                mViewPage.setVisibility(View.VISIBLE);
                mTextArrowTop.setVisibility(View.GONE);
                System.out.println("点击了");
                break;
        }


    }

    void showPopWindow() {
        // Rebinds the status widgets to the panel page at position and fills them from the first
        // record. It collapses the pager to one sixth of the screen height and wires the expand,
        // collapse and playback buttons. It must run after init(), since it reads vessel and
        // mViewPage.
        System.out.println("走了1");
           // The old bindings are dropped first because each call moves them to the current page's
           // views.
           if (mNotFortificationImageView != null) {
            mNotFortificationImageView = null;
            mElectricStateTextView = null;
            mElectricStateImage = null;
            mNotFortificationTextView = null;
            mCarMotioImageView = null;
            mCarMotiontext = null;
            mElectricOffTextview = null;
            mElectricOffImageView = null;
            mtextTime = null;
        }
        // Every widget is looked up in vessel.get(position), so position must be a valid page
        // index.
        final ImageView mCancel = (ImageView) vessel.get(position).findViewById(R.id.bottom_image);
        mNotFortificationImageView = (ImageView) vessel.get(position).findViewById(R.id.location);
        mElectricStateTextView = (TextView) vessel.get(position).findViewById(R.id.mElectricStateTextView);
        mElectricStateImage = (ImageView) vessel.get(position).findViewById(R.id.mElectricStateImage);
        mNotFortificationTextView = (TextView) vessel.get(position).findViewById(R.id.mNotFortificationTextView);
        mCarMotioImageView = (ImageView) vessel.get(position).findViewById(R.id.mCarMotioImageView);
        mCarMotiontext = (TextView) vessel.get(position).findViewById(R.id.mCarMotiontext);
        mElectricOffTextview = (TextView) vessel.get(position).findViewById(R.id.mElectricOffTextview);
        mElectricOffImageView = (ImageView) vessel.get(position).findViewById(R.id.mElectricOffImageView);
       mtextTime = (TextView) vessel.get(position).findViewById(R.id.text_time);
        mtextTime.setText(fristTime);
        linear = (LinearLayout) vessel.get(position).findViewById(R.id.linear);
        linearLayout = (LinearLayout) vessel.get(position).findViewById(R.id.linear1);

        linearLayout2 = (LinearLayout) vessel.get(position).findViewById(R.id.linear2);
        final ImageView topImage = (ImageView) vessel.get(position).findViewById(R.id.top_image);
        ImageView mSuspend = (ImageView) vessel.get(position).findViewById(R.id.suspend);
        ImageView mImageView = (ImageView) vessel.get(position).findViewById(R.id.start_trajectory);
        ImageView mFastForward = (ImageView) vessel.get(position).findViewById(R.id.fastforward);
        ImageView mRewind = (ImageView) vessel.get(position).findViewById(R.id.rewind);
        // fortifiState "1", "2" and "0" show armed, silently armed and unarmed, and the same code
        // is stored under "shefang". Any other value leaves these widgets as they were.
        if (fristfortifiState.equals("1")) {//设防
            mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
            mNotFortificationTextView.setText("设防");
            SharePerferenceUtils.getIns().putString("shefang", "1");
        } else if (fristfortifiState.equals("2")) {
            mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
            mNotFortificationTextView.setText("静音设防");
            SharePerferenceUtils.getIns().putString("shefang", "2");
        } else if (fristfortifiState.equals("0")) {
            mNotFortificationImageView.setImageResource(R.mipmap.not_fortified);
            mNotFortificationTextView.setText("未设防");
            SharePerferenceUtils.getIns().putString("shefang", "0");
        }
        // Only "1" shows the electric switch as open; any other value shows it closed.
        if (fristelectricState.equals("1")) {//电门开启
            mElectricStateImage.setImageResource(R.mipmap.electric_open2x);
            mElectricStateTextView.setText("电门开启");

        } else  {
            mElectricStateImage.setImageResource(R.mipmap.electric_imagoff2x);
            mElectricStateTextView.setText("电门关闭");
        }
        // Only sportState "1" shows the vehicle moving; any other value shows it stationary.
        if (fristsportState.equals("1")) {//运动
            mCarMotioImageView.setImageResource(R.mipmap.car_motion2x);
            mCarMotiontext.setText("运动");
        } else {
            mCarMotioImageView.setImageResource(R.mipmap.car_static2x);
            mCarMotiontext.setText("静止");
        }
        mCancel.setVisibility(View.GONE);
        topImage.setVisibility(View.VISIBLE);
        mtextTime.setVisibility(View.GONE);
        linear.setVisibility(View.GONE);

        topImage.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
        // Collapsed state: the pager is one sixth of the screen height, e.g. 320 px on a 1920 px
        // display. Paging is disabled, so a swipe cannot change the segment until the panel is
        // expanded.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final int height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewPage.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = height / 6;
        mViewPage.setLayoutParams(linearParams);
        mTextArrowTop.setVisibility(View.GONE);
        Booviewpage = false;
        mViewPage.setPagingEnabled(false);
        // The collapse button restores the same one-sixth state as above.
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextTime.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);

                topImage.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.GONE);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewPage.getLayoutParams(); //取控件当前的布局参数
                linearParams.height = height / 6;
                mViewPage.setLayoutParams(linearParams);
                mTextArrowTop.setVisibility(View.GONE);
                Booviewpage = false;
                mViewPage.setPagingEnabled(false);
            }
        });

        // The expand button sets the pager to one third of the screen height, e.g. 640 px on 1920,
        // shows the time and details, and turns paging back on.
        topImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewPage.getLayoutParams(); //取控件当前的布局参数
                linearParams.height = height / 3;
                mViewPage.setLayoutParams(linearParams);
                mtextTime.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                topImage.setVisibility(View.GONE);
                mCancel.setVisibility(View.VISIBLE);
                Booviewpage = true;
                mViewPage.setPagingEnabled(true);
            }
        });

        // exElectricState "1" shows power restored and "0" shows power cut; other values leave
        // these widgets unchanged.
        if (fristexElectricState.equals("1")) {
            mElectricOffTextview.setText("已恢复供电");
            mElectricOffImageView.setImageResource(R.mipmap.power_supply2x);
        } else if (fristexElectricState.equals("0")) {
            mElectricOffTextview.setText("已断电");
            mElectricOffImageView.setImageResource(R.mipmap.power_failure2x);
        }


        // Play does nothing on an empty route. It restarts from 0 when the previous replay reached
        // the end and posts the first tick after 10 ms.
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationList.size() > 0) {
                    if (processBar.getProgress() == processBar.getMax()) {
                        processBar.setProgress(0);
                    }
                    mMapDetermine.setText(" 停止 ");
                    timer.postDelayed(runnable, 10);
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                }
            }
        });
        // Pause removes the pending tick, so the car stays at its current point and the progress
        // is kept for resuming.
        mSuspend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.removeCallbacks(runnable);
                mMapDetermine.setText(" 回放 ");
                linearLayout.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
            }
        });
        // Fast-forward moves the shared flags one speed level up and posts the next tick. From all
        // flags true, one press clears mHistoryStart and ticks every 500 ms, a second press clears
        // mFastforward for 250 ms, and a third shows the no-faster toast. When both slow-down
        // flags are clear, the first branch sets Rewind again and the handler returns to 1000 ms.
        mFastForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationList.size() > 0) {
                    Startplay = true;
                    if (!MyApplication.Rewind && !MyApplication.Rewindtwo) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 1000);
                        MyApplication.Rewind = true;
                        System.out.println("点击1");
                    } else if (!MyApplication.Rewind && MyApplication.Rewindtwo && MyApplication.mHistoryStart) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 1000);
                        MyApplication.Rewindtwo = true;
                        MyApplication.mHistoryStart=false;
                        System.out.println("点击2");
                        MyApplication.mFastforward=true;
                    } else if (MyApplication.mHistoryStart) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        System.out.println("点击3");
                        MyApplication.mHistoryStart = false;
                        MyApplication.mFastforward = true;
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 500);
                    }else if (MyApplication.mFastforward) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        System.out.println("点击4");
                        MyApplication.mFastforward = false;
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 250);
                    }else{
                        ToastUtil.show(HistoricalActivity.this, "不能再快进了");
                    }
                }
            }
        });

        // Slow-down mirrors fast-forward with Startplay false. From all flags true, one press
        // clears Rewind and mFastforward, after which the handler ticks every 2000 ms; a second
        // press clears Rewindtwo for 4000 ms; a third shows the no-slower toast. After two
        // fast-forward presses, a press takes the first branch, restores mFastforward and clears
        // Rewind, and the handler paces at 500 ms.
        mRewind.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationList.size() > 0) {
                    Startplay = false;
                    if (!MyApplication.mFastforward&&!MyApplication.mHistoryStart) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 500);
                        MyApplication.mFastforward=true;
                        MyApplication.Rewind=false;
                        System.out.println("点击1");
                    }else if (!MyApplication.mHistoryStart&&MyApplication.mFastforward) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 1000);
                        MyApplication.mHistoryStart=true;
                        MyApplication.Rewind=true;
                        System.out.println("点击2");
                    } else if (MyApplication.Rewind) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        MyApplication.Rewind = false;
                        MyApplication.mFastforward=false;
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 1000);
                        System.out.println("点击3");
                    } else if(MyApplication.Rewindtwo){
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        MyApplication.Rewindtwo = false;
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 1000);
                        System.out.println("点击4");
                    }else{
                        ToastUtil.show(HistoricalActivity.this, "不能再减速了");
                    }
                }
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so showPopWindow runs on the UI
     * thread even though the message is sent from a worker thread.
     */
    final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showPopWindow();
                System.out.println("走了3");
            }
        }
    };

    /**
     * Started on a worker thread by displaySalesNetwork; it only forwards message 1 to handler1.
     */
    Runnable sendable = new Runnable() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler1.sendMessage(message);
            System.out.println("走了2");
        }
    };

    // 进度前进一格，并按当前的快进/快退状态安排下一次回放
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Below the maximum, the progress steps once; the resulting onProgressChanged
                // moves the car, and then the delay for the next tick is chosen.
                int curProgress = processBar.getProgress();
                Log.i("aaa", "" + curProgress);
                if (curProgress != processBar.getMax()) {
                    processBar.setProgress(curProgress + 1);
                    // When Startplay is true: mHistoryStart set gives 1000 ms; otherwise both
                    // slow-down flags clear give 2000 ms; otherwise mFastforward set gives 500 ms;
                    // anything else gives 250 ms.
                    if (Startplay) {
                        if (MyApplication.mHistoryStart) {
                            timer.postDelayed(runnable, 1000);
                            System.out.println("快进1");
                        } else if (!MyApplication.Rewindtwo && !MyApplication.Rewind) {
                            timer.postDelayed(runnable, 2000);
                            System.out.println("快退2");
                        } else if (MyApplication.Rewind && MyApplication.Rewindtwo && MyApplication.mHistoryStart) {
                            timer.postDelayed(runnable, 1000);
                            System.out.println("快退1");
                        } else if (MyApplication.mFastforward) {
                            timer.postDelayed(runnable, 500);
                            System.out.println("快进2");
                        } else {
                            timer.postDelayed(runnable, 250);
                            System.out.println("快进3");
                        }
                    } else if (MyApplication.Rewind) {
                        timer.postDelayed(runnable, 1000);
                        System.out.println("快退1");
                    } else if (MyApplication.mFastforward && !MyApplication.mHistoryStart) {
                        timer.postDelayed(runnable, 500);
                        System.out.println("快进2");
                    } else if (MyApplication.mHistoryStart && MyApplication.mFastforward && MyApplication.Rewind) {
                        timer.postDelayed(runnable, 1000);
                        System.out.println("快进1");
                    } else if (MyApplication.Rewindtwo) {
                        timer.postDelayed(runnable, 2000);
                        System.out.println("快退2");
                    } else {
                        timer.postDelayed(runnable, 4000);
                        System.out.println("快退3");
                    }
                } else {
                    // At the end no tick is posted. All four flags return to true, so the next
                    // replay starts at 1000 ms, and the controls switch to the stopped layout.
                    MyApplication.mHistoryStart = true;
                    MyApplication.mFastforward = true;
                    MyApplication.Rewindtwo = true;
                    MyApplication.Rewind = true;
                    linearLayout2.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Back sends the same cancelled result as the header button before the default key
        // handling runs.
        switch (code) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("startTime","");
                intent.putExtra("endTime", "");
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
        }
        return super.onKeyDown(code, event);
    }

    private void AddCarMarker(int current) {
        // current is the 1-based SeekBar progress, and the point and its states come from index
        // current - 1, so progress 1 shows the first record. The panel widgets must already be
        // bound by showPopWindow.
        if (marker != null) {
            marker.destroy();
        }
        LatLng position = locationList.get(current - 1);// 需要更新的位置
        System.out.println("数组的1 "+timeList.size());
        System.out.println("数组的3 "+current);
        String time = timeList.get(current - 1);
        String fortifiState = timeList2.get(current - 1);
        System.out.println("electricState11" + fortifiState);
        // Same state codes as in showPopWindow, now for the record being replayed.
        if (fortifiState.equals("1")) {//设防
            mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
            mNotFortificationTextView.setText("设防");
            SharePerferenceUtils.getIns().putString("shefang", "1");
        } else if (fortifiState.equals("2")) {
            mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
            mNotFortificationTextView.setText("静音设防");
            SharePerferenceUtils.getIns().putString("shefang", "2");
        } else if (fortifiState.equals("0")) {
            mNotFortificationImageView.setImageResource(R.mipmap.not_fortified);
            mNotFortificationTextView.setText("未设防");
            SharePerferenceUtils.getIns().putString("shefang", "0");
        }
        if (timeList3.get(current - 1).equals("1")) {//电门开启
            mElectricStateImage.setImageResource(R.mipmap.electric_open2x);
            mElectricStateTextView.setText("电门开启");
        } else {
            mElectricStateImage.setImageResource(R.mipmap.electric_imagoff2x);
            mElectricStateTextView.setText("电门关闭");
        }


        if (timeList4.get(current - 1).equals("1")) {//运动
            mCarMotioImageView.setImageResource(R.mipmap.car_motion2x);
            mCarMotiontext.setText("运动");
        } else {
            mCarMotioImageView.setImageResource(R.mipmap.car_static2x);
            mCarMotiontext.setText("静止");
        }

        String gongdain = timeLise5.get(current - 1);
        if (gongdain.equals("1")) {
            mElectricOffTextview.setText("已恢复供电");
            mElectricOffImageView.setImageResource(R.mipmap.power_supply2x);
        } else if (gongdain.equals("0")) {
            mElectricOffTextview.setText("已断电");
            mElectricOffImageView.setImageResource(R.mipmap.power_failure2x);
        }
        // The record's time goes to both the map time label and the panel.
        mMapTime.setText(time);
        mtextTime.setText(time);
        // A new car marker replaces the destroyed one, and its reference is kept for the next
        // step.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position).visible(true).draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car)).anchor(0.5f, 0.5f);
        marker = aMap.addMarker(markerOptions);
    }

    /**
     * Marker options for one draw; displaySalesNetwork clears and refills it.
     */
    ArrayList<MarkerOptions> list1 = new ArrayList<MarkerOptions>();

    /**
     * 进度条改变事件
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 has no point (its index would be -1), so the car is left where it is.
        if (progress == 0) {
        } else {
             AddCarMarker(progress);
        }

        // Each change then blocks the calling thread for 100 ms, including changes made by
        // dragging.
        try {
            // 线程休眠一会
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Shows the tapped marker's info window.
        marker.showInfoWindow();//主动显示信息窗口
        return false;
    }


    public RequestParams getInstructCheck1(String startTime, String endTime) {
        // Request body for the history endpoint. Account, device and session come from
        // MyApplication statics; the range comes from the arguments, which the day controls pass
        // in yyyy-MM-dd HH:mm:ss form.
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("startDate", startTime);
        params.put("endDate", endTime);
        params.put("sessionId",MyApplication.sessionId);
        Log.i("HistoricalActivity", "startTime  " + startTime + " endTime " + endTime);
        return params;
    }

    void getHistorical(String startTime, String endTime) {
        // Fetches one day with a 60-second timeout. Unlike Histor, a successful reply is not drawn
        // here: the per-record lists are cleared, and the reply is stored and passed to
        // SegmentQueryActivity.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);

        client.post(HttpUtil.url_getHistorical, getInstructCheck1(startTime, endTime), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("历史轨迹:" + s);
                try {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    dataSet.clear();
                    dataSet1.clear();
                    dataSet2.clear();
                    dataSet3.clear();
                    dataSet4.clear();
                    dataSet5.clear();
                    // Result "1" means success; any other value shows the server's message, closes
                    // the popup and hides the arrow.
                    if (retult.equals("1")) {
                        Intent intent = new Intent(HistoricalActivity.this, SegmentQueryActivity.class);
                        intent.putExtra("historical", s);
                        // SegmentQueryActivity reads the day from the store and its range from these extras.
                        SharePerferenceUtils.getIns().putString("historical", s);
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endTime", endTime);
                        intent.putExtra("title", startDate);
                        startActivityForResult(intent, REQUSET);

                    } else {

                        Toast.makeText(HistoricalActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        mTextArrowTop.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                if (mDialog != null) {
                    mDialog.cancel();
                }
                // Network or HTTP failure only closes the dialog and shows a retry toast, so the
                // current route stays on screen.
                Toast.makeText(HistoricalActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void init() {
        // Inflates one panel page per entry in views, so guiji or Allguiji must fill views first.
        // The pager then opens at position, and page changes go to MyOnPageChangeListener.
        for (int i = 0; i < views.size(); i++) {
            view1 = getLayoutInflater().inflate(R.layout.trajectory, null);
            vessel.add(view1);
        }
        System.out.println("走了12");

        Log.e("viewpager", vessel.size() + "");
        mViewPage = (MyViewPager) findViewById(R.id.viewpage);
        myAdapter = new MyPagerAdapter();
        mViewPage.setAdapter(myAdapter);
        mViewPage.setCurrentItem(position);
        mViewPage.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    // 计算页卡切换的偏移量
    private void InitImageView() {
        // offset centres the ic_delete bitmap in one third of the screen width: with screenW 1080
        // and bmpW 60, offset = (360 - 60) / 2 = 150.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_delete).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        System.out.println("bmpw:" + bmpW + "screenW:" + screenW);
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        System.out.println("offset:" + offset);
    }

    /**
     * ViewPager适配器
     */
    class MyPagerAdapter extends PagerAdapter {

        /**
         * Pages are the pre-inflated views in vessel, so the adapter adds and removes the same
         * objects instead of creating new ones.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(vessel.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            // The page count follows vessel's size.
            return vessel.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(vessel.get(arg1), 0);
            return vessel.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so restoreState has nothing to read.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * startTime and endTime hold the intent range, and position is the page and segment shown.
     * guijiAll is the guijiALL extra; "1" selects combined-track mode, which has one extra page at
     * index 0.
     */
    String startTime, endTime;
    String time;
    String title,guijiAll;
    int position;
    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {
        /**
         * Evaluated when init() builds the listener, after InitImageView has set offset and bmpW;
         * e.g. 150 * 2 + 60 = 360.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageSelected(int arg0) {
            // A page change stops playback and resets the progress and controls before the new
            // page's route is drawn.
            position = arg0;
            System.out.println("走了6 "+position);
            timer.removeCallbacks(runnable);
                    processBar.setProgress(0);
                    linearLayout.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
             // In combined-track mode page 0 is the allNode track and page p shows segment p - 1;
             // otherwise page p shows segment p.
             if(guijiAll!=null && guijiAll.equals("1")) {
                 guiji(position-1);
                 if(position==0){
                     Allguiji();
                 }
                 System.out.println("走了6  "+(position-1));
             }else {
                 guiji(position);
             }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    void guiji(int position) {
        // Parses the saved reply for the segment at position in the map array, refills the
        // parallel lists and redraws. A JSON or number error is printed, and the map keeps its
        // previous drawing because displaySalesNetwork is not reached.
        try {
            dataSet.clear();
            dataSet1.clear();
            dataSet2.clear();
            dataSet3.clear();
            dataSet4.clear();
            dataSet5.clear();

            views.clear();
            mAppList.clear();
            JSONObject jsonObject = new JSONObject(historicalList);
            JSONArray jsonArray = jsonObject.getJSONArray("map");
            // views gets one entry per segment, which gives init() its page count.
            for (int i=0;i<jsonArray.length();i++) {
                Historical message = new Historical();
                views.add(message);
            }

            JSONObject index = jsonArray.getJSONObject(position);
            nodeState = index.getString("nodeState");
            JSONArray List1 = index.getJSONArray("List");
            // The first record fills the panel; an empty List throws here and nothing is drawn.
            fristTime = List1.getJSONObject(0).getString("time");
            fristfortifiState = List1.getJSONObject(0).getString("fortifiState");
            fristelectricState = List1.getJSONObject(0).getString("electricState");
            fristsportState = List1.getJSONObject(0).getString("sportState");
            fristexElectricState = List1.getJSONObject(0).getString("exElectricState");
            for (int j = 0; j < List1.length(); j++) {
                JSONObject information = List1.getJSONObject(j);
                String exElectricState = information.getString("exElectricState");
                String time1 = information.getString("time");
                String sportState = information.getString("sportState");
                String longitude = information.getString("longitude");
                String fortifiState = information.getString("fortifiState");
                String latitude = information.getString("latitude");
                String electricState = information.getString("electricState");
                // Latitude then longitude, in the pair order displaySalesNetwork reads.
                dataSet.add(Double.parseDouble(latitude));
                dataSet.add(Double.parseDouble(longitude));
                System.out.println("执行mTextArrowTop");
                dataSet1.add(time1);
                dataSet2.add(fortifiState);
                dataSet3.add(electricState);
                dataSet4.add(sportState);
                dataSet5.add(exElectricState);
            }
            // allguiji is cleared before drawing, so segment colouring applies and no door-lock
            // markers are added.
            allguiji=false;
            displaySalesNetwork();
            System.out.println("走了5");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void Allguiji() {
        // Same steps as guiji, but every record is read from the reply's allNode array.
        System.out.println("全部轨迹");
        try {

            dataSet.clear();
            dataSet1.clear();
            dataSet2.clear();
            dataSet3.clear();
            dataSet4.clear();
            dataSet5.clear();

            views.clear();
            mAppList.clear();
            JSONObject jsonObject = new JSONObject(historicalList);
            JSONArray jsonArray = jsonObject.getJSONArray("map");
            for (int i=0;i<jsonArray.length();i++) {
                Historical message = new Historical();
                views.add(message);
            }
            JSONArray List1 = jsonObject.getJSONArray("allNode");

            for (int j = 0; j < List1.length(); j++) {
                JSONObject information = List1.getJSONObject(j);
                String exElectricState = information.getString("exElectricState");
                String time1 = information.getString("time");
                String sportState = information.getString("sportState");
                String longitude = information.getString("longitude");
                String fortifiState = information.getString("fortifiState");
                String latitude = information.getString("latitude");
                String electricState = information.getString("electricState");
                dataSet.add(Double.parseDouble(latitude));
                dataSet.add(Double.parseDouble(longitude));
                System.out.println("执行mTextArrowTop");
                dataSet1.add(time1);
                dataSet2.add(fortifiState);
                dataSet3.add(electricState);
                dataSet4.add(sportState);
                dataSet5.add(exElectricState);

                // The first-record fields are reassigned on every pass, always with the values of
                // index 0.
                fristTime = List1.getJSONObject(0).getString("time");
                fristfortifiState = List1.getJSONObject(0).getString("fortifiState");
                fristelectricState = List1.getJSONObject(0).getString("electricState");
                fristsportState = List1.getJSONObject(0).getString("sportState");
                fristexElectricState = List1.getJSONObject(0).getString("exElectricState");

            }
            // One extra views entry gives the combined track its own page, so the pager has one
            // page more than there are segments.
            Historical message = new Historical();
              views.add(message);
            System.out.println("走了5: "+views.size());
            allguiji=true;
            displaySalesNetwork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 历史轨迹
     */
    void Histor(String startTime,String endTime) {
        // Initial fetch for the intent range. On result "1" it keeps the reply, draws the first
        // route, computes offsets and builds the pager. Order matters: MyOnPageChangeListener
        // reads offset and bmpW when it is built, and showPopWindow, queued by the draw, needs the
        // pages that init() creates. Other result values only close the spinner.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);

        client.post(HttpUtil.url_getHistorical, getInstructCheck1(startTime, endTime), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("历史轨迹:" + s);
                try {
                    dissmissProgressDialog();
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("1")) {
                        historicalList=s;
                         // guijiALL "1" opens on the combined track; otherwise the activity opens
                         // on segment position.
                         guijiAll=getIntent().getStringExtra("guijiALL");
                        if(guijiAll!=null && guijiAll.equals("1")) {
                          Allguiji();
                        }else {
                            guiji(position);
                        }
                        InitImageView();
                        init();
                        mViewPage.setVisibility(View.VISIBLE);
                        mTextArrowTop.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                dissmissProgressDialog();
                Toast.makeText(HistoricalActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showProgressDialog() {
        // One dialog is reused. The later setCancelable(false) overrides the earlier true, so
        // neither back nor an outside touch closes it.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("请稍后");
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);

        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    private void dissmissProgressDialog() {
        // Dismisses only if the dialog was created.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Scheduled 10 seconds after each day change; it runs on the Timer's thread and cancels
     * mDialog when one exists.
     */
    class timerTask extends TimerTask {

        @Override
        public void run() {
            if (mDialog != null) {
                mDialog.cancel();
            }
        }
    }



}
