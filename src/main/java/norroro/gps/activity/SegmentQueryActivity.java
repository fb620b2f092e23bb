/*
 * Shows one day's GPS track as a list of segments under a summary header, and lets owner accounts
 * delete one segment or the whole day. onCreate parses the JSON cached under "historical" into
 * dataSet and into the header fields starttime, endtime and mAllDistence, then binds the header
 * and attaches the adapter. The adapter and both parsers share the same dataSet list, so any
 * refill followed by notifyDataSetChanged updates the rows. A confirmed segment delete posts that
 * segment's node id and, on success, reloads through getHistorical, which rebuilds dataSet and
 * binds the header again. A confirmed day delete posts the date and finishes the activity on
 * success.
 */
package norroro.gps.activity;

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
import norroro.gps.adapter.HistoricalAllAdapter;
import norroro.gps.adapter.SegmentauseyAdapter;
import norroro.gps.application.MyApplication;
import norroro.gps.entity.ChargeMessage;
import norroro.gps.entity.Historical;
import norroro.gps.entity.HistoricalAll;
import norroro.gps.entity.HistoricalList;
import norroro.gps.http.HttpUtil;
import norroro.gps.library.OnMenuItemClickListener;
import norroro.gps.library.PullToRefreshSwipeMenuListView;
import norroro.gps.library.SwipeMenu;
import norroro.gps.library.SwipeMenuCreator;
import norroro.gps.library.SwipeMenuItem;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SegmentQueryActivity extends Activity {
    private static final String TAG = "NewsActivity";
    /**
     * Built over dataSet itself, so clearing and refilling that list and then calling
     * notifyDataSetChanged is enough to change the rows.
     */
    SegmentauseyAdapter mAdapter;
    HistoricalAllAdapter historicalAllAdapter;
    /**
     * Progress dialog for a single-segment delete; a reload reply, a network failure or the
     * 10-second timer closes it.
     */
    CustomProgress mDialog;
    /**
     * startTime/endTime come from the launching intent and are sent to the server and to
     * HistoricalActivity, unlike starttime/endtime below.
     */
    String startTime;
    String endTime;
    String title;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.listView)
    PullToRefreshSwipeMenuListView mListview;
    @Bind(R.id.title_right)
    TextView titleright;

    private List<Historical> dataSet=null;//轨迹列表
    private List<HistoricalList> mAppList=null;
    private  List<ChargeMessage> cAppList;

    private List<HistoricalAll> historicalAlls=null;
    private int deletePosition = -1;

    /**
     * If no track is cached, the empty default is not valid JSON, so parsing throws, the list
     * stays empty and the header fields remain null.
     */
    String historicalList;
    /**
     * Values read from the track JSON and shown in the header; bindHeader reads them, so they must
     * be set before it runs.
     */
    String starttime,endtime,mAllDistence;
    /**
     * Kept so getHistorical can bind the same header again after a reload.
     */
    View mHeaderView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists only from API 19 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        System.out.println("执行在这");
        setContentView(R.layout.activity_segmentquery);
        ButterKnife.bind(this);
        mDialog=new CustomProgress(this);
        // Both pull gestures are off; after a delete, the list is reloaded only by getHistorical.
        mListview.setPullRefreshEnable(false);
        mListview.setPullLoadEnable(false);

        titleright.setText("清空");
        // Only owner accounts get the clear button made visible; the swipe delete menu below uses
        // the same flag.
        if (MyApplication.chezhu){
            titleright.setVisibility(View.VISIBLE);
        }


        dataSet=new ArrayList<>();
        mAppList=new ArrayList<>();
        cAppList=new ArrayList<>();
        historicalAlls=new ArrayList<>();

        historicalList = SharePerferenceUtils.getIns().getString("historical", "");

        startTime=getIntent().getStringExtra("startTime");
        endTime=getIntent().getStringExtra("endTime");
        title=getIntent().getStringExtra("title");
         mTitle.setText(title);
        mAdapter = new SegmentauseyAdapter(getApplicationContext(),dataSet);

        // A missing key stops the whole block: totals are read first, so the header fields may be
        // set while dataSet holds only the segments parsed before the bad entry.
        try {
            dataSet.clear();
            mAppList.clear();
            HistoricalAll historicalAll = new HistoricalAll();
            JSONObject anAll = new JSONObject(historicalList);

                   JSONArray map = anAll.getJSONArray("map");
                    starttime = anAll.getString("startTime");
                    endtime = anAll.getString("endTime");
                   mAllDistence = anAll.getString("allDistence");
                historicalAll.setAllDistence( mAllDistence);
                historicalAll.setEndTime(endtime);
                historicalAll.setStartTime(starttime);
                historicalAlls.add(historicalAll);
            System.out.println("全部里程："+ mAllDistence);
                    for (int i = 0; i < map.length(); i++) {
                        JSONObject anJsonObject = map.getJSONObject(i);
                        String startTime = anJsonObject.getString("startTime");//开始时间
                        String distance = anJsonObject.getString("distance");
                        String nodeState = anJsonObject.getString("nodeState");
                        String time = anJsonObject.getString("time");
                        String timeNodeId = anJsonObject.getString("timeNodeId");
                        System.out.println("时间"+startTime+"  "+time);
                        Historical acmc = new Historical();
                        acmc.setStartTime(startTime);
                        acmc.setDistance(distance);
                        acmc.setTIME_NODE_ID(timeNodeId);
                        acmc.setTime(time);
                        acmc.setNodeState(nodeState);
                        dataSet.add(acmc);
                    }

            // The adapter is not attached yet; the list reads whatever dataSet holds when
            // setAdapter runs below.
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without this creator no swipe menu items exist, so non-owners cannot reach the delete
        // handler.
        if (MyApplication.chezhu) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            SegmentQueryActivity.this);
                    // 70 dp is scaled by screen density, e.g. 210 px at density 3.0.
                    deleteItem.setWidth(dp2px(70));
                    deleteItem.setTitle("删除");
                    deleteItem.setTitleColor(R.color.black);
                    deleteItem.setIcon(R.mipmap.ic_delete);
                    menu.addMenuItem(deleteItem);
                }
            };
            mListview.setMenuCreator(creator);
        }

        // The creator adds a single item, so index 0 is the delete entry.
        mListview.setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick( final int position, SwipeMenu menu, int index) {
              // The item is taken at swipe time, so a confirmed delete acts on the row that was
              // swiped, even though the list may change while the dialog is open.
              final Historical item=dataSet.get(position);
                switch (index) {
                    case 0:
                        deletePosition = position;

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SegmentQueryActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("是否要删除该条轨迹");
                        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is shown before the request, and a timer closes it
                                // after 10 s if no reply does; a pending timer is cancelled first,
                                // so only one runs.
                                mDialog.show(SegmentQueryActivity.this, "", true, null);
                                if (mTimer != null) {
                                    mTimer.cancel();
                                }
                                mTimer = new Timer();
                                mTimer.schedule(new timerTask(), 10000);
                                delete(item);
                            }
                        })
                                .setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .show();
                        break;
                }
            }
        });
        // The header is inflated without a parent and kept in mHeaderView so getHistorical can
        // bind it again.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_gps_list_app1, null);
        mHeaderView = headerView;
        bindHeader(headerView);
        mListview.addHeaderView(headerView);
        // 设置数据适配器
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent=new Intent(SegmentQueryActivity.this,HistoricalActivity.class);
                // Two is subtracted from the list position to get a dataSet index, e.g. the row at
                // i = 2 is sent as position 0.
                intent.putExtra("position", i - 2);
                System.out.println("position "+(i -2));
                intent.putExtra("title",title);
                intent.putExtra("startTime",startTime);
                intent.putExtra("endTime",endTime);
                startActivity(intent);
            }
        });
    }
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
    /**
     * Fills the header from the shared fields and replaces its click listener each time it is
     * called, so it can safely run again after a reload.
     */
    private void bindHeader(View headerView) {
        RelativeLayout relative = (RelativeLayout) ButterKnife.findById(headerView, R.id.relative);
        TextView mStartTime = (TextView) ButterKnife.findById(headerView, R.id.start_time);
        TextView mEndTime = (TextView) ButterKnife.findById(headerView, R.id.end_time);
        TextView allDistence = (TextView) ButterKnife.findById(headerView, R.id.allDistence);

        // mAllDistence is a numeric string in metres, or null when the cache could not be read.
        // It is read here each time the header is bound.
        double distence = mAllDistence == null ? 0 : Double.parseDouble(mAllDistence);

        // Above 1000 m the total is shown in km with one decimal, otherwise in whole metres: 1534
        // becomes "1.5km", 980 becomes "980m", and exactly 1000 stays "1000m".
        if(distence>1000){//米到千米

            distence= (distence/1000);
            allDistence.setText("当天轨迹: "+new DecimalFormat("0.0").format(distence)+"km");
        }else{
            allDistence.setText("当天轨迹: "+new DecimalFormat("0").format(distence)+"m");
        }


        mStartTime.setText(starttime);
        mEndTime.setText(endtime);
        // Unlike segment rows, which send only an index, the header sends guijiALL as "1" together
        // with position 0.
        relative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent=new Intent(SegmentQueryActivity.this,HistoricalActivity.class);
                intent.putExtra("guijiALL","1");
                intent.putExtra("title",title);
                intent.putExtra("position", 0);
                intent.putExtra("startTime",startTime);
                intent.putExtra("endTime",endTime);
                startActivity(intent);
            }
        });
    }

    /**
     * After confirmation the whole day is deleted; the DATE sent is the title extra, so title must
     * hold the date string the server expects.
     */
    @OnClick(R.id.title_right)
    void title_right() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SegmentQueryActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否要删除该天轨迹");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteALL();
            }
        })
                .setNegativeButton("取消",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();

    }

    @OnClick(R.id.title_left)
    void left() {
        this.finish();
    }


    /**
     * Request body for a single-segment delete: the segment's node id under TIME_NODE_ID plus the
     * member id.
     */
    public RequestParams deleteOneParams(String PUSHLIST_ID) {
        RequestParams params = new RequestParams();
        params.put("TIME_NODE_ID", PUSHLIST_ID);
        params.put("MEMBER_ID", MyApplication.memberId);
        return params;
    }

    /**
     * On result "1" it reloads through getHistorical, which also closes the progress dialog; on
     * "0" it shows the server message and the dialog stays until the timer fires; other results
     * and JSON errors change nothing.
     */
    private void delete(final Historical item){
        final String PUSHLIST_ID=item.getTIME_NODE_ID();
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(HttpUtil.url_editOne, deleteOneParams( PUSHLIST_ID),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                System.out.println("GPS删除单条轨迹接口:"+json);
                try {
                    JSONObject temp=new JSONObject(json);
                    String result=temp.getString("result");
                    if(result.equals("0")){
                        Toast.makeText(SegmentQueryActivity.this,temp.getString("message"),Toast.LENGTH_SHORT).show();
                    }else if(result.equals("1")){
                        getHistorical(startTime,endTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A network failure closes the dialog at once instead of waiting for the timer.
                mDialog.cancel();
                Toast.makeText(SegmentQueryActivity.this,"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The day is identified by member, device IMEI and the title extra.
     */
    public RequestParams setdeleteall() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI",MyApplication.imei);
        params.put("DATE",title);
        System.out.println("GPS删除一天轨迹接口 "+title);
        return params;
    }

    /**
     * No progress dialog is shown for this request. Result "1" shows the server message and closes
     * the activity, "0" only shows the message.
     */
    private void deleteALL(){
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(HttpUtil.url_editAll,setdeleteall(),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                System.out.println("GPS删除一天轨迹接口:"+json);
                try {
                    JSONObject temp=new JSONObject(json);
                    String result=temp.getString("result");
                    if(result.equals("0")){
                        Toast.makeText(SegmentQueryActivity.this,temp.getString("message"),Toast.LENGTH_SHORT).show();
                    }else if(result.equals("1")){
                        Toast.makeText(SegmentQueryActivity.this,temp.getString("message"),Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(SegmentQueryActivity.this,"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the track between the given start and end times, sending the member, device and
     * session ids.
     */
    public RequestParams getInstructCheck1(String startTime,String endTime) {
        RequestParams params = new RequestParams();
        params.put("memberId",MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("startDate", startTime);
        params.put("endDate",endTime);
        params.put("sessionId", MyApplication.sessionId);
        Log.i("新的历史轨迹", "startTime  " +startTime +" endTime "+endTime + " " + MyApplication.memberId);
        return params;
    }

    /**
     * Only one timer is held; starting a new delete cancels the previous one.
     */
    Timer mTimer;
    /**
     * Runs on the Timer's own thread once the delay ends and closes the progress dialog.
     */
    class timerTask extends TimerTask {
        @Override
        public void run() {
            mDialog.cancel();
        }
    }
    void getHistorical(String startTime,String endTime) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Allows this reload up to 60 s.
        client.setTimeout(60 * 1000);
        client.post(HttpUtil.url_getHistorical, getInstructCheck1(startTime,endTime), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                System.out.println("历史轨迹:" + json);
                    try {
                        // The dialog is closed before parsing, so it also closes when the reply is
                        // not valid JSON.
                        mDialog.cancel();
                        JSONObject temp = new JSONObject(json);
                        String retult = temp.getString("result");
                        // "1" rebuilds the list and header in place, "-1" forces a new login, and
                        // any other result shows the server message.
                        if (retult.equals("1")) {
                            dataSet.clear();
                            mAppList.clear();
                            // dataSet is cleared before the segments are read, so a missing key
                            // below leaves only the entries parsed up to that point and the
                            // adapter is not notified.
                            JSONArray map = temp.getJSONArray("map");
                            // These fields are updated, and the header is bound again from them
                            // below.
                            starttime = temp.getString("startTime");
                            endtime = temp.getString("endTime");
                            mAllDistence = temp.getString("allDistence");
                            System.out.println("全部里程："+ mAllDistence);
                            for (int i = 0; i < map.length(); i++) {
                                JSONObject anJsonObject = map.getJSONObject(i);
                                String startTime = anJsonObject.getString("startTime");//开始时间
                                String distance = anJsonObject.getString("distance");
                                String nodeState = anJsonObject.getString("nodeState");
                                String time = anJsonObject.getString("time");
                                String timeNodeId = anJsonObject.getString("timeNodeId");
                                System.out.println("时间"+startTime+"  "+time);
                                Historical acmc = new Historical();
                                acmc.setStartTime(startTime);
                                acmc.setDistance(distance);
                                acmc.setTIME_NODE_ID(timeNodeId);
                                acmc.setTime(time);
                                acmc.setNodeState(nodeState);
                                dataSet.add(acmc);
                            }
                            mAdapter.notifyDataSetChanged();
                            // The header is bound again because starttime, endtime and
                            // mAllDistence were just replaced.
                            bindHeader(mHeaderView);
                        } else if (retult.equals("-1")) {
                            //被挤下线
                            JPushInterface.stopPush(SegmentQueryActivity.this);
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SegmentQueryActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("您的账号已在别处登录，请重新登录");
                            builder.setPositiveButton("知道了",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent=new Intent(SegmentQueryActivity.this,LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK clears this task's back stack so
                                    // login becomes the only activity, and then the stored
                                    // memberId, sessionId and imei are set to empty strings.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                    SharePerferenceUtils.getIns().putString("memberId","");
                                    SharePerferenceUtils.getIns().putString("sessionId","");
                                    SharePerferenceUtils.getIns().putString("imei","");
                                    ToastUtil.show(SegmentQueryActivity.this,"退出成功");
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else {
                            Toast.makeText(SegmentQueryActivity.this, temp.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed reload also closes the dialog, so after a delete it does not stay open
                // until the timer fires.
                mDialog.cancel();
                Toast.makeText(SegmentQueryActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
