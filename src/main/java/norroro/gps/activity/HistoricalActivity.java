/*
 * Shows a device's recorded track for a chosen time range on an AMap map and replays it point by
 * point. Histor and getHistorical post the device and session fields with a start and end time.
 * The first response is kept as raw JSON, and guiji or Allguiji parse one segment or the whole day
 * into parallel lists. displaySalesNetwork then converts the GPS points, draws markers and a
 * polyline, and copies the per-point states for replay. A SeekBar holds the replay position: the
 * Handler timer re-posts a runnable whose message advances the bar, and each change moves the car
 * marker and refreshes the state panel. Step delays come from four static MyApplication flags,
 * which the fast-forward and rewind buttons change and which onDestroy and the end of replay reset
 * to true.
 */
package norroro.gps.activity;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import norroro.gps.application.MyApplication;
import norroro.gps.entity.Historical;
import norroro.gps.entity.HistoricalList;
import norroro.gps.http.HttpUtil;
import norroro.gps.pickerview.TimePickerView;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.MyViewPager;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for its own clicks, SeekBar changes and marker clicks; the car marker moves only through
 * onProgressChanged.
 */
public class HistoricalActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AMap.OnMarkerClickListener {

    ImageView mNotFortificationImageView, mElectricStateImage, mCarMotioImageView, mElectricOffImageView, mTitleImageView;
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * marker is the car marker: displaySalesNetwork places it on the first point and AddCarMarker
     * destroys and re-adds it on every replay step.
     */
    private Marker marker, maker2, marker1;
    private TextView mTextArrowTop, mEndTime, mStartTime, mtime,mHistoricalOk;
    private Timer mTimer;
    private String startDate,endDate;
    private int type;
    private TextView mNotFortificationTextView, mtextTime, mElectricStateTextView, Thedaybefore, Afteroneday;
    LinearLayout linearLayout, linearLayout2, linear;
    TimePickerView timePickerView;
    private SimpleDateFormat sdf;
    private ToggleButton mAllDay;
    /**
     * Main-thread handler that schedules replay steps: postDelayed(runnable, ms) queues the next
     * step and removeCallbacks(runnable) stops replay, so the delay chosen sets the playback
     * speed.
     */
    private Handler timer = new Handler();
    CustomProgress mDialog;

    private static int mFastspeed;
    private static int mslowspeed;
    TextView mMapDetermine;
    private Runnable runnable;
    private SeekBar processBar;
    private View sizeLayout;
    private PopupWindow popupWindow;
    private LinearLayout selectSizeFragmentLayout;
    private TextView mTitle;
    String title;
    MyViewPager mViewPage;
    TextView mMapTime;
    private String time;
    /**
     * Track points after conversion to map coordinates, one per latitude/longitude pair of
     * dataSet; its size becomes the SeekBar maximum.
     */
    private ArrayList<LatLng> locationList = new ArrayList<LatLng>();
    //记录日期列表
    private List<String> dataSet1 = new ArrayList<String>();
    //记录状态列表
    private List<String> dataSet2 = new ArrayList<String>();
    //记录电门列表
    private List<String> dataSet3 = new ArrayList<String>();
    //记录运动列表
    private List<String> dataSet4 = new ArrayList<String>();
    //记录供电列表
    private List<String> dataSet5 = new ArrayList<String>();
 //记录坐标列表
    private List<Double> dataSet = new ArrayList<Double>();
    /**
     * Snapshots of dataSet1..dataSet5 taken in displaySalesNetwork and indexed like locationList,
     * so replay keeps working after guiji or Allguiji clears the dataSet lists: time, fortify
     * state, electric door, motion and external power.
     */
    private ArrayList<String> timeList = new ArrayList<String>();
    private ArrayList<String> timeList2 = new ArrayList<String>();
    private ArrayList<String> timeList3 = new ArrayList<String>();
    private ArrayList<String> timeList4 = new ArrayList<String>();
    private ArrayList<String> timeLise5 = new ArrayList<String>();
    private MyPagerAdapter myAdapter;
    /**
     * Request code used when getHistorical opens SegmentQueryActivity.
     */
    public static final int REQUSET = 233;
    private int currIndex = 0;
    /**
     * Pre-inflated trajectory views, one per ViewPager page; page i is vessel.get(i), and
     * showPopWindow binds its fields to the page at position.
     */
    private List<View> vessel = new ArrayList<View>();
    private int offset = 0;
    String startTime,endTime;
    private View view1;
    /**
     * True while the pager panel is expanded and paging is enabled, false while it is collapsed.
     */
    boolean Booviewpage = true;
    private int bmpW;
    CoordinateConverter coordinateConverter,coordinateConverter1;
    private List<HistoricalList> mAppList = new ArrayList<HistoricalList>();
    /**
     * desLatLng ends as the last converted point (end marker); testLatlng is the converted first
     * point (start flag and initial car position).
     */
    LatLng latLng,desLatLng,testLatlng;
    /**
     * One placeholder Historical per page; init() inflates one view for each entry, so the size of
     * this list at that moment fixes the page count.
     */
    private List<Historical> views = null;
    /**
     * Selected page index, first read from the intent and later updated by onPageSelected; also
     * the segment index passed to guiji when the whole track is not shown.
     */
    int position;
    /**
     * True after fast-forward, false after rewind; the replay handler uses it to choose which
     * delay table applies.
     */
    boolean Startplay = true;
    /**
     * nodeState is the selected segment's state ("0" draws the line red); the frist values are the
     * first node's states, shown when showPopWindow binds a page.
     */
    String nodeState,fristTime,fristfortifiState,fristelectricState,fristsportState,fristexElectricState;
    String datetime,latitude1,longitude1;
    /**
     * historicalList keeps the raw response of the successful Histor call so pages can be
     * re-parsed without a new request; guijiAll is the guijiALL intent extra, where "1" means page
     * 0 shows the whole track.
     */
    String historicalList,guijiAll;
    /**
     * True while the whole-day track is drawn; this adds electric-door markers and fixes the line
     * colour.
     */
    boolean allguiji = false;
    private ProgressDialog progDialog = null;

    TextView mElectricOffTextview, mCarMotiontext;

    /**
     * Marker options reused across redraws and cleared at the start of each displaySalesNetwork.
     */
    ArrayList<MarkerOptions> list1 = new ArrayList<MarkerOptions>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar translucent on KitKat and later so the layout can draw under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_hstorical_track);
        views = new ArrayList<Historical>();
        mapView = (MapView) findViewById(R.id.my_navi_route_map);
        // MapView needs the activity lifecycle forwarded to it: onCreate here, and onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);
        inteView();
//        获取开始日期和结束日期
          startTime = getIntent().getStringExtra("startTime");
          endTime = getIntent().getStringExtra("endTime");
        // 选择时间
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        startDate = sdf.format(new Date());
        endDate = startDate;
        mtime.setText(startDate);
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        startDate = sdf.format(new Date());
        endDate = startDate;
        mtime.setText(startDate);
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // Picking a day refetches that whole day, 00:00:00 to 23:59:00, through getHistorical,
        // which opens the segment list on success.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                startDate = sdf.format(date);
                mtime.setText(startDate);
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                // After 10 s the timer task cancels mDialog if it is set, on the Timer's own
                // thread; any earlier timer is cancelled first so only one is pending.
                mTimer.schedule(new timerTask(), 1000*10);
                getHistorical(startDate + " 00:00:00", startDate + " 23:59:00");
            }
        });
//        获取选中边的位置
        position = getIntent().getIntExtra("position",0);
        // The spinner stays up until Histor's callback dismisses it, on success or on failure.
        showProgressDialog();
        //获取数据
           Histor(startTime,endTime);
    }
//轨迹内容的弹窗
    void initPopWindow() {
        // Builds a popup from the trajectory layout sized to 80% of the screen in each direction,
        // for example 864 x 1536 on a 1080 x 1920 display; it is not focusable and outside touches
        // do not dismiss it.
        sizeLayout = getLayoutInflater().inflate(R.layout.trajectory, null);
        popupWindow = new PopupWindow(sizeLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
               popupWindow.dismiss();
            }
        });
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow.setWidth(width * 8 / 10);
        popupWindow.setHeight(height * 8 / 10);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    //加载控件
    private void inteView() {
        // Binds views and listeners and sets up a converter from GPS coordinates to the map's
        // system; test() then obtains the map, so aMap is ready before any data arrives.
        mTextArrowTop = (TextView) findViewById(R.id.text_arrow_top);
        mTextArrowTop.setOnClickListener(this);
        mtime = (TextView) findViewById(com.valrerel.common.R.id.time);
        mtime.setOnClickListener(this);
        mTitleImageView = (ImageView) findViewById(R.id.title_imageView);
        mTitleImageView.setOnClickListener(this);
        selectSizeFragmentLayout = (LinearLayout) findViewById(R.id.popwindows);
        mTitle = (TextView) findViewById(R.id.tex_title);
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
        coordinateConverter.from(CoordinateConverter.CoordType.GPS);
        test();
    }

    void test(){
        // Fetches the AMap only once and hides the zoom buttons.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
    }
    //移动镜头到当前的位置
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    //将经纬度集合转换成固定大小的数组
    private void displaySalesNetwork() {
        // Redraws the map from the dataSet lists. It clears old overlays, converts every lat/lon
        // pair, and adds hidden per-point markers, the start, end and car markers and a coloured
        // polyline. It then snapshots the state lists for replay, sets the SeekBar range and
        // finally triggers showPopWindow.
        aMap.clear();
        aMap.setOnMarkerClickListener(this);
        System.out.println("数组的2 " + dataSet1.size());
        // dataSet holds latitude at even indexes and longitude at odd ones, so trace has two
        // entries per point.
        Double[] trace = new Double[dataSet.size()];
        dataSet.toArray(trace);

        String aa[]  = new String[dataSet1.size()];
        String dianmen[]  = new String[dataSet2.size()];
        String kaiguan[]  = new String[dataSet3.size()];
        String yundong[]  = new String[dataSet4.size()];
        String gongdian[]  = new String[dataSet5.size()];
        dataSet1.toArray(aa);
        dataSet2.toArray(dianmen);
        dataSet3.toArray(kaiguan);
        dataSet4.toArray(yundong);
        dataSet5.toArray(gongdian);


        System.out.println("路线1  " + dataSet.size());
        String info = Arrays.toString(trace);
        System.out.println("路线2   " + info.length());
        int index;
        MarkerOptions markerOptions = new MarkerOptions();
        MarkerOptions markerOptions1 = new MarkerOptions();
        List<LatLng> list = new ArrayList();

        MarkerOptions  markerOptions2 = new MarkerOptions();

        //GPS转高德坐标系
        coordinateConverter1 = new CoordinateConverter(HistoricalActivity.this);
        coordinateConverter1.from(CoordinateConverter.CoordType.GPS);
        locationList.clear();
        list1.clear();
        // Advances two entries per pass: the loop's index++ plus the ++index below. Example: a
        // trace of length 6 gives points (0,1), (2,3), (4,5), so three entries in locationList and
        // in list1.
        for (index = 0; index < trace.length; index++) {

            // Always converts the first pair, so after the loop testLatlng is the start point used
            // by the start flag and the car marker.
            LatLng atLng = new LatLng(trace[0], trace[1]);
            coordinateConverter1.coord(atLng);
            testLatlng = coordinateConverter1.convert();
            markerOptions = new MarkerOptions();

            // Reads latitude then longitude; ++index leaves index on the longitude, so the loop's
            // increment lands on the next latitude.
            latLng = new LatLng(trace[index], trace[++index]);
            coordinateConverter.coord(latLng);
            desLatLng = coordinateConverter.convert();
            list.add(desLatLng);
            locationList.add(desLatLng);
            System.out.println("title      "+latLng);
            System.out.println("菜鸡    "+index);
            if(allguiji){
                    markerOptions.position(desLatLng).visible(false)
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.lanse))
                            .anchor(0.5f, 0.5f);
            }else {
                markerOptions.position(desLatLng).visible(false)
                        .draggable(false)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.lanse))
                        .anchor(0.5f, 0.5f);
            }

            // Each point gets an invisible marker; only the door, end, start and car markers are
            // shown.
            list1.add(markerOptions);

        }

        // On the whole-day track, every point whose electric door state is not "1" gets a visible
        // door-lock marker; dataSet3 has one entry per point, so i indexes it and locationList
        // together.
        if(allguiji==true){
            for (int i = 0; i < locationList.size(); i++) {
                String electricState = dataSet3.get(i);
                if(!electricState.equals("1")){
                    LatLng atLng = locationList.get(i);
                    System.out.println("trackingpoints" + i + " atLng " + atLng);
                    markerOptions1 = new MarkerOptions();
                    markerOptions1.position(atLng).visible(true)
                            .draggable(false)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.electric_doorlock))
                            .anchor(0.5f, 0.5f);
                    list1.add(markerOptions1);
                }

            }
        }
        // End marker at the last converted point.
        markerOptions2.position(desLatLng).visible(true)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong))
                .anchor(0.5f, 0.5f);
        list1.add(markerOptions2);
        // Adds all options at once; the true flag asks the map to move the camera so these markers
        // are in view.
        aMap.addMarkers(list1, true);
        // Start flag at the converted first point, then the car marker on top of it, kept in
        // marker for AddCarMarker to replace.
        aMap.addMarker(new MarkerOptions()
                .position(testLatlng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.qidian)));
        MarkerOptions markerOptions3 = new MarkerOptions();
        markerOptions3.position(testLatlng).visible(true)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car))
                .anchor(0.5f, 0.5f);
        marker = aMap.addMarker(markerOptions3);
        // 纪录所有坐标的所有时间
        timeList.clear();
        // Copies each array into the timeList lists, which AddCarMarker reads at index progress-1.
        for (int i = 0; i < aa.length; i++) {
            String time = new String(aa[i]);
            timeList.add(time);

        }
        // 纪录所有坐标的所有状态
        timeList2.clear();
        for (int i = 0; i < dianmen.length; i++) {
            String dianmen1 = new String(dianmen[i]);
            timeList2.add(dianmen1);

        }
        // 纪录所有坐标的所有状态
        timeList3.clear();
        for (int i = 0; i < kaiguan.length; i++) {
            String kaiguang2 = new String(kaiguan[i]);
            timeList3.add(kaiguang2);

        }
        // 纪录所有坐标的所有状态
        timeList4.clear();
        for (int i = 0; i < yundong.length; i++) {
            String yundon = new String(yundong[i]);
            timeList4.add(yundon);

        }
// 纪录所有坐标的所有状态
        timeLise5.clear();
        for (int i = 0; i < gongdian.length; i++) {
            String gonngdian = new String(gongdian[i]);
            timeLise5.add(gonngdian);
        }
        if (allguiji ==true) {
            // The whole-day track uses one colour; a single segment is red when its nodeState is
            // "0" and the normal colour otherwise, including when nodeState is null.
            aMap.addPolyline(new PolylineOptions().addAll(list).width(6).color(getResources().getColor(R.color.pickerview_timebtn_nor)));
        }else {
            // 根据静止或者移动设置轨迹的颜色
            if (nodeState != null && nodeState.equals("0")) {
                aMap.addPolyline(new PolylineOptions().addAll(list).width(6).color(getResources().getColor(R.color.red)));
            } else {
                aMap.addPolyline(new PolylineOptions().addAll(list).width(6).color(getResources().getColor(R.color.pickerview_timebtn_nor)));
            }
        }
        System.out.println("路线3  " + list.size());
        // Each replay step sends message 1 to handler, which advances the SeekBar and chooses the
        // next delay. The bar's maximum, set below, is the point count, so progress p shows point
        // p-1: 5 points give steps 1 to 5, and progress 0 leaves the car at the start.
        runnable = new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(Message.obtain(handler, 1));
            }
        };
        //地图滑动轴的长度设置为集合的尺寸
        processBar.setMax(locationList.size());
        list.clear();
        // The worker thread only posts to handler1, which runs showPopWindow on the main thread
        // after the current main-thread work finishes; in Histor that is after init() has filled
        // vessel.
        new Thread(sendable).start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops pending replay steps and resets all four speed flags to true, the default 1000 ms
        // state, so the next visit starts at normal speed.
        timer.removeCallbacks(runnable);
        MyApplication.mFastforward = true;
        MyApplication.mHistoryStart = true;
        MyApplication.Rewind = true;
        MyApplication.Rewindtwo = true;

    }
 //点击事件
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case com.valrerel.common.R.id.time:
                // Tapping the date opens the day picker.
                timePickerView.show();
                break;
            case R.id.text_arrow_top:
                // The arrow reveals the pager panel; mViewPage is assigned only in init(), after
                // the first successful load.
                mViewPage.setVisibility(View.VISIBLE);
                mTextArrowTop.setVisibility(View.GONE);
                System.out.println("点击了");
                break;
            case R.id.Thedaybefore:
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                // Same 10 s dialog-cancel timer as the day picker uses.
                mTimer.schedule(new timerTask(), 1000*10);

                // Switches the page controls back to the play layout and stops replay before a new
                // day is loaded.
                if(linearLayout !=null||linearLayout2 !=null){
                    linearLayout.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                timer.removeCallbacks(runnable);
                processBar.setProgress(0);
                // 获取前一天的日期
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Parses the displayed day and moves it back one calendar day with Calendar,
                    // which handles month and year boundaries; that day is then fetched in full.
                    Date d1 = sdf.parse(startDate);
                    Calendar calendar = new GregorianCalendar();
                    calendar.setTime(d1);
                    calendar.add(calendar.DATE, -1);// 把日期往前移动一天
                    d1 = calendar.getTime();   //这个时间就是日期往前移动一天的结果
                    datetime = sdf.format(d1);
                    startDate =  datetime;
                    mtime.setText(startDate);
                    getHistorical(startDate+ " 00:00:00", startDate + " 23:59:00");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.Afteroneday:
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 1000*10);

                if(linearLayout !=null||linearLayout2 !=null){
                    linearLayout.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                timer.removeCallbacks(runnable);
                processBar.setProgress(0);
                // 获取明天的日期
                DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd");
                // Today's date as yyyy-MM-dd, reparsed so that both values stand at midnight
                // before they are compared.
                String aa = sdf11.format(new Date(System.currentTimeMillis()));
                try {
                    Date d1 = sdf1.parse(startDate);
                    Date d2 = sdf1.parse(aa);
                    // 得到的是两个时间点之间的天数差
                     long days = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
                System.out.println("时间相差：今天:" + aa + " 测试：" + startDate + " 相差：" + days);
                 // Whole-day difference by integer division of milliseconds: a displayed day equal
                 // to today gives 0 and is refused, while yesterday gives -1 and moves forward one
                 // day.
                 if (((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24))>=0){
                     ToastUtil.show(this, "不能超出今天时间");
                 }else {
                     Calendar calendar = new GregorianCalendar();
                     calendar.setTime(d1);
                     calendar.add(calendar.DATE, 1);// 把日期往后增加一天
                     d1 = calendar.getTime();   //这个时间就是日期往后推一天的结果
                     datetime = sdf1.format(d1);
                     startDate =  datetime;
                     mtime.setText(startDate);
                     getHistorical(startDate+ " 00:00:00", startDate + " 23:59:00");
                 }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.title_imageView:
                // Returns empty start and end extras with result code 0, the same value as
                // RESULT_CANCELED used by the back key.
                Intent intent2 = new Intent();
                intent2.putExtra("startTime", "");
                intent2.putExtra("endTime", "");
                setResult(0, intent2);
                finish();
                break;

            default:
                break;
        }
    }
    /**
     * Created on the main thread, so showPopWindow runs there even when the message comes from
     * another thread.
     */
    Handler handler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                showPopWindow();
                System.out.println("走了3");

            }
        }
    };

    /**
     * Runs on a plain Thread started by displaySalesNetwork; its only job is to hand control back
     * to the main thread through handler1.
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

  void showPopWindow() {

      // Rebinds the status panel fields to the page at position and fills them from the first
      // node's states. It also wires the page's play, pause, fast-forward and rewind buttons. It
      // runs after every displaySalesNetwork, so the fields point at the current page.
      System.out.println("走了1");
      // Drops the references to the previous page's views before looking them up again in the
      // current page.
      if (mNotFortificationImageView !=null){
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
        final ImageView bottomImage = (ImageView) vessel.get(position).findViewById(R.id.bottom_image);
        final ImageView topImage = (ImageView) vessel.get(position).findViewById(R.id.top_image);
        ImageView mSuspend = (ImageView) vessel.get(position).findViewById(R.id.suspend);
        ImageView mImageView = (ImageView) vessel.get(position).findViewById(R.id.start_trajectory);
        ImageView mFastForward = (ImageView) vessel.get(position).findViewById(R.id.fastforward);
        ImageView mRewind = (ImageView) vessel.get(position).findViewById(R.id.rewind);
        // Fortify state "1" is armed, "2" silent arming and "0" unarmed; each also stores its code
        // under shefang in shared preferences, and any other value leaves the panel unchanged.
        if (fristfortifiState.equals("1")) {
            mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
            mNotFortificationTextView.setText("设防");
            SharePerferenceUtils.getIns().putString("shefang","1");
        } else if (fristfortifiState.equals("2")) {
            mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
            mNotFortificationTextView.setText("静音设防");
            SharePerferenceUtils.getIns().putString("shefang","2");
        } else if (fristfortifiState.equals("0")) {
            mNotFortificationImageView.setImageResource(R.mipmap.not_fortified);
            mNotFortificationTextView.setText("未设防");
            SharePerferenceUtils.getIns().putString("shefang","0");
        }
        if (fristelectricState.equals("1")) {
            mElectricStateImage.setImageResource(R.mipmap.electric_open2x);
            mElectricStateTextView.setText("电门开启");
        } else {
            mElectricStateImage.setImageResource(R.mipmap.electric_imagoff2x);
            mElectricStateTextView.setText("电门关闭");
        }
        if (fristsportState.equals("1")) {
            mCarMotioImageView.setImageResource(R.mipmap.car_motion2x);
            mCarMotiontext.setText("运动");
        } else {
            mCarMotioImageView.setImageResource(R.mipmap.car_static2x);
            mCarMotiontext.setText("静止");
        }

        // Starts collapsed: the pager takes one sixth of the screen height, details are hidden and
        // paging is off.
        bottomImage.setVisibility(View.GONE);
        topImage.setVisibility(View.VISIBLE);
        mtextTime.setVisibility(View.GONE);
        linear.setVisibility(View.GONE);
        topImage.setVisibility(View.VISIBLE);
        bottomImage.setVisibility(View.GONE);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final int height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewPage.getLayoutParams(); //取mViewPage当前的布局参数
        linearParams.height = height/6;// 高度设为屏幕高度的六分之一
        mViewPage.setLayoutParams(linearParams); //使设置好的布局参数应用到mViewPage上
        mTextArrowTop.setVisibility(View.GONE);
        Booviewpage = false;
        mViewPage.setPagingEnabled(false);
        // Collapse returns to one sixth of the height with paging disabled, so swiping cannot
        // change segment while collapsed.
        bottomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtextTime.setVisibility(View.GONE);
                linear.setVisibility(View.GONE);
                topImage.setVisibility(View.VISIBLE);
                bottomImage.setVisibility(View.GONE);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewPage.getLayoutParams(); //取mViewPage当前的布局参数
                linearParams.height = height/6;// 高度设为屏幕高度的六分之一
                mViewPage.setLayoutParams(linearParams); //使设置好的布局参数应用到mViewPage上
                mTextArrowTop.setVisibility(View.GONE);
                Booviewpage = false;
                mViewPage.setPagingEnabled(false);
            }
        });
        // Expand uses one third of the height, shows the details and turns paging on; a 1920 px
        // display gives 640 px expanded and 320 px collapsed.
        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mViewPage.getLayoutParams(); //取mViewPage当前的布局参数
                linearParams.height = height/3;// 高度设为屏幕高度的三分之一
                mViewPage.setLayoutParams(linearParams); //使设置好的布局参数应用到mViewPage上
                mtextTime.setVisibility(View.VISIBLE);
                linear.setVisibility(View.VISIBLE);
                topImage.setVisibility(View.GONE);
                bottomImage.setVisibility(View.VISIBLE);
                Booviewpage = true;
                mViewPage.setPagingEnabled(true);
            }
        });
        // External power "1" means restored and "0" means cut; other values leave the panel as it
        // is.
        if (fristexElectricState.equals("1")) {
            mElectricOffTextview.setText("已恢复供电");
            mElectricOffImageView.setImageResource(R.mipmap.power_supply2x);
        } else if (fristexElectricState.equals("0")) {
            mElectricOffTextview.setText("已断电");
            mElectricOffImageView.setImageResource(R.mipmap.power_failure2x);
        }
        // Play restarts from 0 if the bar is at its end, then posts the first step after 10 ms;
        // the handler picks later delays from the speed flags. It does nothing on an empty track.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locationList.size()>0){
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
        // Pause only removes the pending step; the bar keeps its progress, so play resumes from
        // there.
        mSuspend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.removeCallbacks(runnable);
                mMapDetermine.setText(" 回放 ");
                linearLayout.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
            }
        });
        // Goes faster on each press by updating the static flags that the replay handler reads.
        // From the default all-true state, the first press clears mHistoryStart (500 ms steps),
        // the second clears mFastforward (250 ms) and the third shows the limit toast. After
        // rewinds, the first two branches undo the slower states first.
        mFastForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locationList.size()>0) {
                    Startplay = true;
                    // Reached after two rewind presses: sets Rewind, which brings the steps back
                    // to 1000 ms.
                    if (MyApplication.Rewind == false && MyApplication.Rewindtwo == false) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 1000);
                        MyApplication.Rewind = true;
                        System.out.println("点击1");
                    }else if (MyApplication.Rewind == false  && MyApplication.Rewindtwo ==true && MyApplication.mHistoryStart== true) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 1000);
                        MyApplication.Rewindtwo = true;
                        MyApplication.mHistoryStart= false;
                        System.out.println("点击2");
                        MyApplication.mFastforward = true;
                    }else if(MyApplication.mHistoryStart== true){
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        System.out.println("点击3");
                        MyApplication.mHistoryStart =false;
                        MyApplication.mFastforward = true;
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 500);
                    }
                    else if(MyApplication.mFastforward == true){
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        System.out.println("点击4");
                        MyApplication.mFastforward = false ;
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 250);
                    }
                    else {
                        ToastUtil.show(HistoricalActivity.this, "不能再快进了");
                    }
                }
            }
        });
        // Goes slower on each press. From the default state, the first press clears Rewind and
        // mFastforward (2000 ms steps), the second clears Rewindtwo (4000 ms) and the third shows
        // the limit toast. After fast-forward presses, the first two branches step back toward
        // normal speed.
        mRewind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(locationList.size()>0) {
                    Startplay = false;
                    // After two fast-forward presses this returns to 500 ms steps.
                    if (MyApplication.mFastforward== false && MyApplication.mHistoryStart == false) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 500);
                        MyApplication.mFastforward = true;
                        MyApplication.Rewind = false;
                        System.out.println("点击1");
                    } else if (MyApplication.mHistoryStart == false  && MyApplication.mFastforward ==true) {
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 1000);
                        MyApplication.mHistoryStart = true;
                        MyApplication.Rewind = true;
                        System.out.println("点击2");
                    }else if(MyApplication.Rewind== true){
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        System.out.println("点击3");
                        MyApplication.Rewind = false;
                        MyApplication.mFastforward = false;
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 1000);
                    }
                    else if(MyApplication.Rewindtwo == true){
                        if (processBar.getProgress() == processBar.getMax()) {
                            processBar.setProgress(0);
                        }
                        MyApplication.Rewindtwo = false ;
                        mMapDetermine.setText(" 停止 ");
                        timer.removeCallbacks(runnable);
                        timer.postDelayed(runnable, 1000);
                        System.out.println("点击4");
                    }
                    else {
                        ToastUtil.show(HistoricalActivity.this, "不能再减速了");
                    }
                }
            }
        });
    }

//返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns empty start and end extras with RESULT_CANCELED and finishes; the event
        // still goes on to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("startTime", "");
                intent.putExtra("endTime", "");
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

//回放进度处理，按当前速度档位安排下一步
Handler handler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
        // Each step raises the bar by one, which calls onProgressChanged and moves the car, then
        // posts the next step with a delay chosen from the flags. Forward tables (Startplay true)
        // give 1000, 2000, 500 or 250 ms; rewind tables give 1000, 500, 2000 or 4000 ms. Nothing
        // is posted once the bar reaches its maximum, which ends the replay.
        if(msg.what == 1) {
            int curProgress = processBar.getProgress();
            Log.i("aaa", curProgress + "");
            if (curProgress != processBar.getMax()) {
              processBar.setProgress(++curProgress);
                if (Startplay) {
                    if (MyApplication.mHistoryStart == true) {
                        // mHistoryStart true, including the default all-true state, gives 1000 ms
                        // per point.
                        timer.postDelayed(runnable, 1000);
                        System.out.println("快进1");
                    } else if (MyApplication.Rewindtwo == false &&MyApplication.Rewind ==false){

                        timer.postDelayed(runnable, 2000);
                        System.out.println("快退2");
                    }
                    else if (MyApplication.Rewind== true && MyApplication.Rewindtwo ==true && MyApplication.mHistoryStart ==true ){
                        timer.postDelayed(runnable, 1000);
                        System.out.println("快退1");
                    }
                    else if (MyApplication.mFastforward == true) {
                        timer.postDelayed(runnable,500);
                        System.out.println("快进2");
                    }
                    else {
                        timer.postDelayed(runnable, 250);
                        System.out.println("快进3");
                    }
                } else {
                    if (MyApplication.Rewind == true) {
                        timer.postDelayed(runnable, 1000);
                        System.out.println("快退1");
                    } else if (MyApplication.mFastforward == true && MyApplication.mHistoryStart == false) {
                        timer.postDelayed(runnable,500);
                        System.out.println("快进2");
                    } else if (MyApplication.mHistoryStart == true && MyApplication.mFastforward == true && MyApplication.Rewind ==true) {
                        timer.postDelayed(runnable, 1000);
                        System.out.println("快进1");
                    } else if (MyApplication.Rewindtwo == true) {
                         timer.postDelayed(runnable, 2000);
                        System.out.println("快退2");
                    }
                    else {
                        timer.postDelayed(runnable, 4000);
                        System.out.println("快退3");
                    }
                }
            }else {
                    // Replay reached the end: all speed flags return to their defaults and the
                    // play controls come back.
                    MyApplication.mHistoryStart = true ;
                    MyApplication.mFastforward = true ;
                    MyApplication.Rewindtwo = true ;
                    MyApplication.Rewind = true ;
                    linearLayout2.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
            }
        }
    }
};

    //配置点标记物
    private void AddCarMarker(int current) {
        // Moves the car to point current-1 and shows that point's time and states; callers pass
        // 1..size, the SeekBar progress.
        if (marker != null) {
            marker.destroy();;
        }
        LatLng position = locationList.get(current - 1);
        System.out.println("数组的1 " + timeList.size());
        System.out.println("数组的3 " + current);
        String time = timeList.get(current - 1);
        // electricState here is read from timeList2, the fortify states, and follows the same
        // codes as in showPopWindow.
        String electricState = timeList2.get(current - 1);
        System.out.println("electricState11" + electricState);
        if (electricState.equals("1")) {
            mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
            mNotFortificationTextView.setText("设防");
            SharePerferenceUtils.getIns().putString("shefang","1");
        } else if (electricState.equals("2")) {
            mNotFortificationImageView.setImageResource(R.mipmap.fortified2x);
            mNotFortificationTextView.setText("静音设防");
            SharePerferenceUtils.getIns().putString("shefang","2");
        } else if (electricState.equals("0")) {
            mNotFortificationImageView.setImageResource(R.mipmap.not_fortified);
            mNotFortificationTextView.setText("未设防");
            SharePerferenceUtils.getIns().putString("shefang","0");
        }
        // timeList3 holds the electric door state: "1" is open and anything else is closed.
        String  dianmen = timeList3.get(current - 1);
        if (dianmen.equals("1")) {
            mElectricStateImage.setImageResource(R.mipmap.electric_open2x);
            mElectricStateTextView.setText("电门开启");
        } else {
            mElectricStateImage.setImageResource(R.mipmap.electric_imagoff2x);
            mElectricStateTextView.setText("电门关闭");
        }

        String  yundong = timeList4.get(current - 1);
        if (yundong.equals("1")) {
            mCarMotioImageView.setImageResource(R.mipmap.car_motion2x);
            mCarMotiontext.setText("运动");
        } else {
            mCarMotioImageView.setImageResource(R.mipmap.car_static2x);
            mCarMotiontext.setText("静止");
        }

        // timeLise5 holds external power: "1" is restored, "0" is cut, and other values leave the
        // panel unchanged.
        String  gongdain = timeLise5.get(current - 1);
        if (gongdain.equals("1")) {
            mElectricOffTextview.setText("已恢复供电");
            mElectricOffImageView.setImageResource(R.mipmap.power_supply2x);
        } else if (gongdain.equals("0")) {
            mElectricOffTextview.setText("已断电");
            mElectricOffImageView.setImageResource(R.mipmap.power_failure2x);
        }
        // The time is shown both under the map and in the page's expanded detail.
        mMapTime.setText(time);
        mtextTime.setText(time);
        MarkerOptions markerOptions3 = new MarkerOptions();

        markerOptions3.position(position).visible(true)
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.car))
                .anchor(0.5f, 0.5f);
        // The new marker replaces the one destroyed at the start, so only one car marker exists.
        marker = aMap.addMarker(markerOptions3);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 has no point to show (the index would be -1), so only positive values move
        // the car.
        if (progress != 0) {
            AddCarMarker(progress);
        }
        try {
            // Sleeps 100 ms on the thread that delivered the change, which is the main thread for
            // both replay steps and drags.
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
        // Returning false leaves AMap's default click behaviour in place after the info window is
        // shown.
        marker.showInfoWindow();
        return false;
    }

    //获取请求参数
    public RequestParams getInstructCheck1(String startTime, String endTime) {
        // Request body: member, device and session values from MyApplication plus the requested
        // range.
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("startDate", startTime);
        params.put("endDate", endTime);
        params.put("sessionId", MyApplication.sessionId);
        Log.i("HistoricalActivity","startTime  "+startTime+" endTime "+endTime);
        return params;
    }
    //请求时间和字符串 并进行解析
    void getHistorical(String startTime, String endTime) {
        // Used for later day changes; unlike Histor it keeps no data itself and, on result "1",
        // passes the raw response to SegmentQueryActivity.
        AsyncHttpClient client = new AsyncHttpClient();
        // 60 s timeout.
        client.setTimeout(60000);
        client.post(HttpUtil.url_getHistorical, getInstructCheck1(startTime, endTime), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("历史轨迹:"+s);
                try {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    // The old parsed lists are cleared on every reply, before the result is
                    // checked.
                    dataSet.clear();
                    dataSet1.clear();
                    dataSet2.clear();
                    dataSet3.clear();
                    dataSet4.clear();
                    dataSet5.clear();
                    if (retult.equals("1")) {
                        Intent intent = new Intent(HistoricalActivity.this, SegmentQueryActivity.class);
                        intent.putExtra("historical", s);
                        intent.putExtra("title", startDate);
                        startActivityForResult(intent, REQUSET);
                    } else {
                        // Other results show the server's message and hide the arrow.
                        Toast.makeText(HistoricalActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        popupWindow.dismiss();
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
                Toast.makeText(HistoricalActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

        });

    }
    //初始化Viewpage控件
   void  init(){
        // Inflates one trajectory view per entry in views; it is called once from Histor, so later
        // changes to views do not add or remove pages.
        for (int i = 0; i < views.size(); i++) {
            view1 = getLayoutInflater().inflate(R.layout.trajectory, null);
            vessel.add(view1);
        }
       System.out.println("走了12");
        Log.e("viewpager", "" + vessel.size());
        mViewPage = (MyViewPager) findViewById(R.id.viewpage);
        myAdapter = new MyPagerAdapter();
        mViewPage.setAdapter(myAdapter);
        // Opens on the page given by the intent position.
        mViewPage.setCurrentItem(position);
        mViewPage.setOnPageChangeListener(new MyOnPageChangeListener());

    }
   //轮播适配器
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return vessel.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so identity comparison matches them.
            return arg0 == arg1;
        }

        /**
         * Removes the view without discarding it; vessel keeps it for re-adding.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(vessel.get(position));
        }

        /**
         * Adds the stored view for position and returns it as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(vessel.get(position), 0);
            return vessel.get(position);
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved.
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * one is computed when the listener is built, from offset and bmpW set by InitImageView;
         * offset 150 and bmpW 60 give 360.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // A page change stops replay, rewinds the bar and redraws the track for the new page.
            HistoricalActivity.this.position = position;
            System.out.println("走了6 "+HistoricalActivity.this.position);
            timer.removeCallbacks(runnable);
            processBar.setProgress(0);
            linearLayout.setVisibility(View.GONE);
             linearLayout2.setVisibility(View.VISIBLE);
            // With the whole-track page first, page i maps to segment i-1. For page 0, guiji(-1)
            // fails inside its own try block and Allguiji then draws the full day.
            if(guijiAll !=null && guijiAll.equals("1")){
            guiji(position-1);
                if(position==0){
                    Allguiji();
                }
                System.out.println("走了6  "+(position-1));
            }else {
                // Without the extra page, page and segment indexes match.
                guiji(position);
            }

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    private void InitImageView() {
        // Width of the ic_delete bitmap, used to centre it within a third of the screen.
        bmpW = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_delete).getWidth();// 获取图片宽度
        // 获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The offset centres the bitmap in one third of the width: screenW 1080 and bmpW 60 give
        // (360 - 60) / 2 = 150.
        int screenW = dm.widthPixels;
        System.out.println("bmpw:" + bmpW + "screenW:" + screenW);
        // 计算偏移量
        offset = (screenW / 3 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        System.out.println("offset:" + offset);
    }
 //单条轨迹
  void guiji(int position){

        // Re-parses the saved response, loads segment position of the map array into the dataSet
        // lists, then redraws. A bad index or missing field throws a JSONException, caught below,
        // after the lists have already been cleared.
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
            // views is refilled with one entry per segment.
            for (int i = 0; i < jsonArray.length(); i++) {
                Historical message = new Historical();
                views.add(message);
            }
            // Each segment has a nodeState and a List of nodes; the first node's states fill the
            // panel shown by showPopWindow.
            JSONObject index = jsonArray.getJSONObject(position);
            nodeState = index.getString("nodeState");
            JSONArray List1 = index.getJSONArray("List");
            fristTime =  List1.getJSONObject(0).getString("time");
            fristfortifiState = List1.getJSONObject(0).getString("fortifiState");
            fristelectricState = List1.getJSONObject(0).getString("electricState");
            fristsportState = List1.getJSONObject(0).getString("sportState");
            fristexElectricState = List1.getJSONObject(0).getString("exElectricState");
            for (int j = 0; j < List1.length(); j++) {
                JSONObject information = List1.getJSONObject(j);
                String exElectricState = information.getString("exElectricState");
                String time = information.getString("time");
                String sportState = information.getString("sportState");
                String longitude = information.getString("longitude");
                String fortifiState = information.getString("fortifiState");
                String latitude = information.getString("latitude");
                String electricState = information.getString("electricState");
                // Latitude then longitude, keeping the pair order that displaySalesNetwork reads.
                dataSet.add((Double.parseDouble(latitude)));
                dataSet.add((Double.parseDouble(longitude)));
                System.out.println("执行mTextArrowTop");
                dataSet1.add(time);
                dataSet2.add(fortifiState);
                dataSet3.add(electricState);
                dataSet4.add(sportState);
                dataSet5.add(exElectricState);
            }
            // Single-segment mode: no door markers, and the colour follows nodeState.
            allguiji = false;
            displaySalesNetwork();
            System.out.println("走了5");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //轨迹全部
    void Allguiji(){
        System.out.println("全部轨迹");
        // Loads the allNode array of the saved response, every node of the range, and redraws in
        // whole-track mode.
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
            for (int i = 0; i < jsonArray.length(); i++) {
                Historical message = new Historical();
                views.add(message);
            }
            JSONArray List1 = jsonObject.getJSONArray("allNode");
            for (int j = 0; j < List1.length(); j++) {
                JSONObject information = List1.getJSONObject(j);
                String exElectricState = information.getString("exElectricState");
                String time = information.getString("time");
                String sportState = information.getString("sportState");
                String longitude = information.getString("longitude");
                String fortifiState = information.getString("fortifiState");
                String latitude = information.getString("latitude");
                String electricState = information.getString("electricState");
                dataSet.add((Double.parseDouble(latitude)));
                dataSet.add((Double.parseDouble(longitude)));
                System.out.println("执行mTextArrowTop");
                dataSet1.add(time);
                dataSet2.add(fortifiState);
                dataSet3.add(electricState);
                dataSet4.add(sportState);
                dataSet5.add(exElectricState);
                // The first node's states, reassigned on each pass with the same values.
                fristTime =  List1.getJSONObject(0).getString("time");
                fristfortifiState = List1.getJSONObject(0).getString("fortifiState");
                fristelectricState = List1.getJSONObject(0).getString("electricState");
                fristsportState = List1.getJSONObject(0).getString("sportState");
                fristexElectricState = List1.getJSONObject(0).getString("exElectricState");
            }
            // One views entry beyond the segments, which becomes the whole-track page at index 0
            // when init() builds the pages.
            Historical message = new Historical();
            views.add(message);
            System.out.println("走了5: "+views.size());
            allguiji = true;
            displaySalesNetwork();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //获取历史轨迹的数据
    void Histor(String startTime,String endTime) {
        // Initial load for the intent's range. On result "1" it saves the response, draws the
        // whole track or the selected segment, builds the pager and shows it; other results only
        // dismiss the spinner.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);
        client.post(HttpUtil.url_getHistorical, getInstructCheck1(startTime, endTime), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("历史轨迹:"+s);
                try {
                    dissmissProgressDialog();
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("1")) {
                        historicalList = s ;
                        // guijiALL decides whether page 0 is the whole-day track.
                        guijiAll = getIntent().getStringExtra("guijiALL");
                        if(guijiAll !=null && guijiAll.equals("1")){
                        Allguiji();
                        } else {
                        guiji(position);}

                        // InitImageView must run before init(), because the page listener built
                        // there reads offset and bmpW.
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

    class timerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, 10 s after a day change.
            if (mDialog != null) {
                mDialog.cancel();
            }
        }
    }
    private void showProgressDialog() {
        // Reuses one dialog; the later setCancelable(false) wins, so back cannot dismiss it.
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
    private void dissmissProgressDialog() {
        // Does nothing if the dialog was never created.
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }
}
