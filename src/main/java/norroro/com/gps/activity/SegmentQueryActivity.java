/*
 * Shows one day's GPS track split into segments, first parsed from a JSON string cached in shared
 * preferences under "historical", later reloaded from the server after a deletion. Parsing fills
 * dataSet, the list given to SegmentauseyAdapter, and the day totals shown in an inflated header
 * row. When MyApplication.chezhu is true, each row gets a swipe "删除" item and the title-bar clear
 * button is made visible. A row deletion posts that segment's timeNodeId and, on success,
 * getHistorical refills dataSet and rebinds the header, while clearing the day posts the date and
 * closes the screen. Tapping a row or the header opens HistoricalActivity with the title and time
 * range from the launching Intent.
 */
package norroro.com.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.adapter.SegmentauseyAdapter;
import norroro.com.gps.entity.ChargeMessage;
import norroro.com.gps.entity.Historical;
import norroro.com.gps.entity.HistoricalAll;
import norroro.com.gps.entity.HistoricalList;
import norroro.com.gps.http.HttpUtil;
import norroro.gps.library.OnMenuItemClickListener;
import norroro.gps.library.PullToRefreshSwipeMenuListView;
import norroro.gps.library.SwipeMenu;
import norroro.gps.library.SwipeMenuCreator;
import norroro.gps.library.SwipeMenuItem;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轨迹查询分段数据
 */
public class SegmentQueryActivity extends Activity {
    /**
     * Spinner shown while a single-row delete runs; it is dismissed by the delete failure handler,
     * by getHistorical's response, or by the 10-second timer.
     */
    CustomProgress mDialog;
    /**
     * Holds at most one pending auto-dismiss; each confirmed delete cancels the previous timer
     * before scheduling a new one.
     */
    Timer mTimer;
    /**
     * Runs on the Timer's own background thread after the scheduled delay and dismisses the
     * spinner.
     */
    class timerTask extends TimerTask {
        @Override
        public void run() {
            mDialog.cancel();
        }
    }
    @Bind(R.id.listView)
    PullToRefreshSwipeMenuListView mListview;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.title_right)
    TextView titleright;
    SegmentauseyAdapter mAdapter;
    /**
     * mAdapter is built over this list, and the code only clears and refills it in place before
     * calling notifyDataSetChanged.
     */
    private List<Historical> dataSet = null;
    private List<HistoricalList> mAppList = null;
    /**
     * Receives one entry holding the day's start, end and total distance parsed in onCreate.
     */
    private List<HistoricalAll> historicalAlls = null;
    private List<ChargeMessage> cAppList;
    /**
     * The day label from the Intent; shown in the title bar, sent as DATE when clearing the day,
     * and forwarded to HistoricalActivity.
     */
    String title;//日期
    String historicalList;
    /**
     * startTime and endTime come from the Intent and are the range re-queried and passed on;
     * starttime, endtime and mAllDistence are read from the JSON and shown in the header.
     */
    String startTime, endTime, starttime, endtime, mAllDistence;
    /**
     * Kept so getHistorical can rebind the same header view after a reload.
     */
    View mHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older releases skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        System.out.println("执行在这");
        setContentView(R.layout.activity_segmentquery);
        // Must follow setContentView so the bound views exist; every later use of mListview,
        // mTitle and titleright depends on it.
        ButterKnife.bind(this);
        mDialog = new CustomProgress(this);
        // Pull-to-refresh and load-more are both off; the rows change only through the reload
        // after a delete.
        mListview.setPullRefreshEnable(false);
        mListview.setPullLoadEnable(false);
        titleright.setText("清空");
        if (MyApplication.chezhu) {
            titleright.setVisibility(View.VISIBLE);
        }
        dataSet = new ArrayList<>();
        mAppList = new ArrayList<>();
        cAppList = new ArrayList<>();
        historicalAlls = new ArrayList<>();
        // With the default "" the JSONObject constructor below throws, the exception is caught,
        // and the list stays empty with a header that has no times.
        historicalList = SharePerferenceUtils.getIns().getString("historical", "");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        title = getIntent().getStringExtra("title");
        mTitle.setText(title);
        mAdapter = new SegmentauseyAdapter(getApplicationContext(), dataSet);
        // A missing key or malformed JSON stops the rest of this block; rows parsed before the
        // failing one stay in dataSet and unread fields stay null.
        try {
            dataSet.clear();
            mAppList.clear();
            HistoricalAll historicalAll = new HistoricalAll();
            // Expected shape: an object with startTime, endTime, allDistence and a "map" array
            // whose entries each hold startTime, distance, nodeState, time and timeNodeId, all
            // read as strings.
            JSONObject jsonObject = new JSONObject(historicalList);
            JSONArray jsonArray = jsonObject.getJSONArray("map");
            starttime = jsonObject.getString("startTime");
            endtime = jsonObject.getString("endTime");
            mAllDistence = jsonObject.getString("allDistence");
            historicalAll.setAllDistence(mAllDistence);
            historicalAll.setEndTime(endtime);
            historicalAll.setStartTime(starttime);
            historicalAlls.add(historicalAll);
            System.out.println("全部里程：" + mAllDistence);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject index = jsonArray.getJSONObject(i);
                // This local startTime shadows the field only inside the loop; the field keeps the
                // Intent value used for re-queries.
                String startTime = index.getString("startTime");
                String distance = index.getString("distance");
                String nodeState = index.getString("nodeState");
                String time = index.getString("time");
                String timeNodeId = index.getString("timeNodeId");
                System.out.println("时间" + startTime + "  " + time + "");
                Historical message = new Historical();
                message.setStartTime(startTime);
                message.setDistance(distance);
                message.setTIME_NODE_ID(timeNodeId);
                message.setTime(time);
                message.setNodeState(nodeState);
                dataSet.add(message);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Only when MyApplication.chezhu is true is a menu creator set, giving each row its swipe
        // delete item.
        if (MyApplication.chezhu) {
            //滑动菜单
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // create "删除" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            SegmentQueryActivity.this);
                    // set item width
                    deleteItem.setWidth(dp2px(70));
                    // set item title
                    deleteItem.setTitle("删除");
                    // set item title color
                    deleteItem.setTitleColor(R.color.black);
                    // set a icon
                    deleteItem.setIcon(R.mipmap.ic_delete);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };
            // set creator
            mListview.setMenuCreator(creator);
        }
        // listener item click event
        mListview.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The row is captured before the dialog opens, so the confirm handler deletes this
                // segment's record.
                final Historical item = dataSet.get(position);
                // Index 0 is the only item the creator adds, the delete entry.
                switch (index) {
                    case 0:
                        // delete
                        deletePosition = position;
                        AlertDialog.Builder builder = new AlertDialog.Builder(SegmentQueryActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("是否要删除该条轨迹");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Shown before the request; the timer below guarantees the spinner
                                // closes after 10 s even if no response arrives.
                                mDialog.show(SegmentQueryActivity.this, "", true, null);
                                // Cancels a timer left from an earlier delete so its task cannot
                                // dismiss this new spinner early.
                                if (mTimer != null) {
                                    mTimer.cancel();
                                }
                                mTimer = new Timer();
                                mTimer.schedule(new timerTask(), 10000);//加载10秒没有动画取消
                                delete(item);
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                        break;
                }
            }
        });
        // Inflated with a null parent, so the root's layout params from XML are not applied.
        View InformationView = LayoutInflater.from(this).inflate(R.layout.item_gps_list_app1,
                null);
        mHeaderView = InformationView;
        bindHeader(InformationView);
        // The header is added before setAdapter and sits above the segment rows.
        mListview.addHeaderView(InformationView);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SegmentQueryActivity.this, HistoricalActivity.class);
                // The click position counts header rows; subtracting 2 maps position 2 to segment
                // index 0 for HistoricalActivity.
                intent.putExtra("position", position - 2);
                System.out.println("position " + (position - 2));
                intent.putExtra("title", title);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivity(intent);
            }
        });
    }
    /**
     * -1 means no row is being deleted; set to the swiped row when its delete item is tapped.
     */
    private int deletePosition = -1;//正在删除第几条轨迹
    /**
     * dp转化成px
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // applyDimension multiplies dp by the display density and the cast truncates, e.g. 70 dp
        // at density 1.5 gives 105 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    /**
     * Expects mAllDistence to be a numeric string in metres. On null or other text the distance
     * line is left unset.
     */
    private void bindHeader(View InformationView) {
        RelativeLayout relative = ButterKnife.findById(InformationView, R.id.relative);
        TextView mStartTime = ButterKnife.findById(InformationView, R.id.start_time);
        TextView mEndTime = ButterKnife.findById(InformationView, R.id.end_time);
        TextView allDistence = ButterKnife.findById(InformationView, R.id.allDistence);
        try {
            // Example: "2534" is above 1000, becomes 2.534 and shows "2.5km"; "850" shows "850m";
            // exactly "1000" shows "1000m" because the test is strictly greater.
            double distence = Double.parseDouble(mAllDistence);
            if (distence > 1000) {
                distence = distence / 1000;
                allDistence.setText("当天轨迹: " + new DecimalFormat("0.0").format(distence) + "km");
            } else {
                allDistence.setText("当天轨迹: " + new DecimalFormat("0").format(distence) + "m");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try block, so a bad distance value does not stop the times from showing.
        mStartTime.setText(starttime);
        mEndTime.setText(endtime);
        // Tapping the header opens the whole-day track: guijiALL "1" with position 0, instead of a
        // single segment.
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SegmentQueryActivity.this, HistoricalActivity.class);
                intent.putExtra("guijiALL", "1");
                intent.putExtra("title", title);
                intent.putExtra("position", 0);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivity(intent);
            }
        });
    }
    @OnClick(R.id.title_right)
    void title_right() {//清空一天的数据
        AlertDialog.Builder builder = new AlertDialog.Builder(SegmentQueryActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要删除该天轨迹");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteALL();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
    @OnClick(R.id.title_left)
    void left() {
        finish();
    }
    /**
     * The argument is a segment's timeNodeId, sent as TIME_NODE_ID together with the member id.
     */
    public RequestParams deleteOneParams(String PUSHLIST_ID) {
        RequestParams params = new RequestParams();
        params.put("TIME_NODE_ID", PUSHLIST_ID);
        params.put("MEMBER_ID", MyApplication.memberId);
        return params;
    }
    /**
     * Success with result "1" does not edit dataSet directly; it re-queries the day with the
     * Intent range, and getHistorical's response dismisses the spinner.
     */
    private void delete(final Historical item) {
        String PUSHLIST_ID = item.getTIME_NODE_ID();
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editOne, deleteOneParams(PUSHLIST_ID), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("GPS删除单条轨迹接口:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    // result is compared as a string: "0" shows the server message, "1" triggers
                    // the reload, and any other value is ignored.
                    if (result.equals("0")) {
                        Toast.makeText(SegmentQueryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (result.equals("1")) {//接口返回删除成功 重新调用获取分段轨迹规则
                        getHistorical(startTime, endTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                Toast.makeText(SegmentQueryActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * DATE is the Intent's title, so the day cleared is the one shown in the title bar.
     */
    public RequestParams setdeleteall() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("DATE", title);
        System.out.println("GPS删除一天轨迹接口 "+title);
        return params;
    }
    /**
     * Result "1" shows the server message and finishes, returning to the previous screen; result
     * "0" only shows the message.
     */
    private void deleteALL() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editAll, setdeleteall(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("GPS删除一天轨迹接口:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        Toast.makeText(SegmentQueryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (result.equals("1")) {//接口返回删除成功 返回上一个activity
                        Toast.makeText(SegmentQueryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(SegmentQueryActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /*
    查询获取历史轨迹
    */
    public RequestParams getInstructCheck1(String startTime, String endTime) {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("startDate",startTime);
        params.put("endDate", endTime);
        params.put("sessionId",MyApplication.sessionId);
        Log.i("新的历史轨迹","startTime  " + startTime + " endTime " + endTime + " " + MyApplication.memberId);
        return params;
    }
    void getHistorical(String startTime, String endTime) {
        AsyncHttpClient client = new AsyncHttpClient();
        // The 60-second timeout is longer than the 10-second spinner timer, so on a slow response
        // the timer may dismiss the spinner first.
        client.setTimeout(60000);
        client.post(HttpUtil.url_getHistorical, getInstructCheck1(startTime, endTime),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        System.out.println("历史轨迹:" + s);
                        try {
                            // Dismissed first so the spinner closes whatever result or parse error
                            // follows.
                            mDialog.cancel();
                            JSONObject jsonObject = new JSONObject(s);
                            String retult = jsonObject.getString("result");
                            // Refreshes the segment rows and the header. historicalAlls and the
                            // cached preference keep their values from onCreate.
                            if (retult.equals("1")) {
                                dataSet.clear();
                                mAppList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("map");
                                starttime = jsonObject.getString("startTime");
                                endtime = jsonObject.getString("endTime");
                                mAllDistence = jsonObject.getString("allDistence");
                                System.out.println("全部里程：" + mAllDistence);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject index = jsonArray.getJSONObject(i);
                                    String startTime = index.getString("startTime");
                                    String distance = index.getString("distance");
                                    String nodeState = index.getString("nodeState");
                                    String time = index.getString("time");
                                    String timeNodeId = index.getString("timeNodeId");
                                    System.out.println("时间" + startTime + "  " + time + "");
                                    Historical message = new Historical();
                                    message.setStartTime(startTime);
                                    message.setDistance(distance);
                                    message.setTIME_NODE_ID(timeNodeId);
                                    message.setTime(time);
                                    message.setNodeState(nodeState);
                                    dataSet.add(message);
                                }
                                mAdapter.notifyDataSetChanged();
                                // Re-reads starttime, endtime and mAllDistence just assigned, and
                                // attaches a fresh header click listener.
                                bindHeader(mHeaderView);
                            } else if (retult.equals("-1")) {
                                JPushInterface.stopPush(SegmentQueryActivity.this);
                                AlertDialog.Builder builder = new AlertDialog.Builder(SegmentQueryActivity.this);
                                builder.setTitle("温馨提示");
                                builder.setMessage("您的账号已在别处登录，请重新登录");
                                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(SegmentQueryActivity.this, LoginActivity.class);
                                        // CLEAR_TASK with NEW_TASK removes every activity in the
                                        // task, so Back cannot return to this screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                        // Stored memberId, sessionId and imei are blanked so the
                                        // next start begins logged out.
                                        SharePerferenceUtils.getIns().putString("memberId", "");
                                        SharePerferenceUtils.getIns().putString("sessionId", "");
                                        SharePerferenceUtils.getIns().putString("imei", "");
                                        ToastUtil.show(SegmentQueryActivity.this, "退出成功");
                                    }
                                });
                                builder.setCancelable(false);
                                builder.show();
                            } else {
                                // Any other result shows the server message and leaves the current
                                // rows untouched.
                                Toast.makeText(SegmentQueryActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Missing keys or a malformed body are only logged; the spinner was
                            // already dismissed above.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        mDialog.cancel();
                        // Network failure leaves dataSet as it was; only the spinner is closed and
                        // a retry hint shown.
                        Toast.makeText(SegmentQueryActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
