/*
 * Shows the member's pushed messages, fetched page by page from the server, above two battery
 * warning rows driven by locally stored overcharge and underfill counts. Each fetch posts
 * MEMBER_ID with an offset and size built from page and pageSize; getNewParams appends the
 * returned items to data and advances page, and data is the one list every MyAdapter built here
 * wraps. Opening an item records its position and id so that, when the detail screen returns
 * result 1 for an unread item, updState can mark it read on the server and locally. The title's
 * right text clears all messages on the server, and each battery row's delete resets its count and
 * stores a new baseline after confirmation.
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
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.adapter.MyAdapter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.WXMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.MyFreshLayoutMargin;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.PullToUp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.PullToUp.OnPullListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListNewActivity extends Activity implements OnClickListener {
    private static final String TAG = "com.tuner168.bodyguards.activity_rescue_contact.BatteryInfoActivity";
    private ListView lv;
    private MyFreshLayoutMargin ll;
    private List<WXMessage> data = new ArrayList<WXMessage>();
    /**
     * Counts pages already loaded and advances only after a successful parse; it is never reset,
     * so every fetch, refresh included, asks for the next page.
     */
    private int page = 0;// 当前页面
    /**
     * Used both as the number of items requested and as the stride of the offset.
     */
    private int pageSize = 3;// 默认显示页数据

    private Intent intent;
    /**
     * Created with the activity on the main thread, so the delayed load-more runnable also runs
     * there.
     */
    private Handler handler = new Handler();
    private PullToUp pull1;
    MyAdapter adapter = null;

    private TextView mTitle;
    private TextView mTitleRight;
    private ImageView mTitleLeft;
    private String MEMBER_ID;

    /**
     * Remember the message opened last; set by an item click, reset to "" and -1 once an updState
     * reply parses, with -1 meaning nothing pending.
     */
    private String CurPUSHMESSAGE_ID = "";
    private int Curposition = -1;

    //  电池信息
    private TextView mBatteryOverchargetimes, mBatteryUnderfillingtimes;
    /**
     * Read from Parameter storage in analysisData; a delete dialog saves the current value as that
     * row's baseline.
     */
    int recOverChargeTimes, recUnderfillingtimes;
    /**
     * Index 1 holds the overcharge count and index 2 the underfill count.
     */
    private int[] mChangeUIdata;
    /**
     * mLinear1 is the underfill row and mLinear2 the overcharge row, matching the visibility
     * checks and delete handlers below.
     */
    private LinearLayout mLinear1, mLinear2;

    /**
     * mDelete2 resets the underfill row (mLinear1) and mDelete1 the overcharge row (mLinear2); the
     * numbering is crossed.
     */
    private TextView mDelete1, mDelete2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_list_new);

        SharedPreferences sharedPreferences = getSharedPreferences(
                "loginInfo", Context.MODE_PRIVATE);
        MEMBER_ID = sharedPreferences.getString("memberId", "");

        mChangeUIdata = new int[3];
        mTitle = (TextView) findViewById(R.id.title);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        mTitleLeft = (ImageView) findViewById(R.id.title_left);

        mDelete2 = (TextView) findViewById(R.id.t2_delete);
        mDelete1 = (TextView) findViewById(R.id.t1_delete);

        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("消息");
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText("清空");

        mTitleLeft.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        lv = (ListView) findViewById(R.id.lv);
        ll = (MyFreshLayoutMargin) findViewById(R.id.ll);

        // init must run before analysisData, which reads the rows and labels it looks up.
        init(); //初始化控件
        analysisData();       //分析电池信息数据

        mDelete2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ListNewActivity.this)
                        .setTitle(ListNewActivity.this.getString(R.string.warning))
                        .setMessage(ListNewActivity.this
                                .getString(R.string.confirm_to_reset_battery))
                        .setNegativeButton(
                                ListNewActivity.this
                                        .getString(R.string.camera_cancel), null)
                        .setPositiveButton(
                                ListNewActivity.this
                                        .getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Hides the underfill row, saves the current count under
                                        // LOCATION_PROVINCE as the baseline analysisData compares
                                        // with, zeroes the stored count and sends a battery reset
                                        // over the Bluetooth service. Example: count 4 becomes the
                                        // baseline and the count drops to 0, so on later launches
                                        // the row stays hidden until the count passes 4.
                                        mLinear1.setVisibility(View.GONE);
                                        SharePerferenceUtils
                                                .getIns()
                                                .putInt("LOCATION_PROVINCE",
                                                        recUnderfillingtimes);
                                        Parameter.savaToSharedInt(
                                                ListNewActivity.this,
                                                "underFillChargetimes", 0);
                                        MyApp.getmBluetoothService()
                                                .sendMessage(
                                                        SendMessage
                                                                .resetBatteryInfo(),
                                                        true);
                                    }
                                }).show();
            }
        });

        mDelete1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ListNewActivity.this)
                        .setTitle(ListNewActivity.this.getString(R.string.warning))
                        .setMessage(ListNewActivity.this
                                .getString(R.string.confirm_to_reset_battery))
                        .setNegativeButton(
                                ListNewActivity.this
                                        .getString(R.string.camera_cancel), null)
                        .setPositiveButton(
                                ListNewActivity.this
                                        .getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Same steps as the underfill reset, for the overcharge
                                        // row, with LOCALTION_CITY as its baseline key and
                                        // overChargetimes as its count.
                                        mLinear2.setVisibility(View.GONE);
                                        SharePerferenceUtils.getIns().putInt("LOCALTION_CITY", recOverChargeTimes);
                                        Parameter.savaToSharedInt(ListNewActivity.this, "overChargetimes", 0);
                                        MyApp.getmBluetoothService().sendMessage(SendMessage.resetBatteryInfo(), true);
                                    }
                                }).show();
            }
        });


        // getData only posts the request; data is still empty here and is filled when the reply is
        // parsed, into the same list the adapter below wraps.
        getData();
        adapter = new MyAdapter(ListNewActivity.this, data, MEMBER_ID);
        lv.setAdapter(adapter);
        ll.setOnFreshListener(new MyFreshLayoutMargin.MyOnFreshListener() {
            @Override
            public void onFreshing() {
                // A refresh neither resets page nor clears data, so it appends the next page;
                // cancelRefresh runs at once, before the reply arrives.
                getData();
                adapter = new MyAdapter(getApplicationContext(), data, MEMBER_ID);
                lv.setAdapter(adapter);
                ll.cancelRefresh();
            }
        });

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent it = new Intent();
                it.setClass(getApplicationContext(), NewsDetailActivity.class);
                Bundle bundle = new Bundle();

                // Only the item's URL is passed on; its position and id are kept for
                // onActivityResult, and request code 1 pairs with the check there.
                bundle.putString("url", data.get(position).getURL());
                CurPUSHMESSAGE_ID = data.get(position).getPUSHMESSAGE_ID();
                Curposition = position;

                it.putExtras(bundle);
                ListNewActivity.this.startActivityForResult(it, 1);

            }
        });

        pull1 = new PullToUp(lv, this, new OnPullListener() {

            @Override
            public void loading() {
                // Load-more waits 500 ms before posting the request, then rebuilds the adapter and
                // ends the pull indicator without waiting for the reply.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getData();
                        adapter = new MyAdapter(getApplicationContext(), data, MEMBER_ID);
                        lv.setAdapter(adapter);
                        pull1.cancelPull();
                    }
                }, 500);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 1 leads to updState, and only when the opened
        // item's STATUS is still "0"; any other outcome leaves the item unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        //match mark request id
        if (requestCode == 1 && resultCode == 1)  //return refresh
            if (this.data.get(Curposition).getSTATUS().equals("0")) { //未读状态
                //更改已读状态后修改，图标状态
                updState();
            }
    }

    //得到数据包
    public RequestParams responseNewParams() {
// 分页，必须有参数MEMBER_ID，number是分页条数
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MEMBER_ID);

        // The offset is page*pageSize, sent as a string: page 2 with pageSize 3 gives line "6" and
        // number "3".
        params.put("line", page * pageSize + "");
        params.put("number", pageSize + "");
        return params;
    }

    //清空所有 param
    public RequestParams deleteAllParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MEMBER_ID);
        return params;
    }

    //更改Item已读未读状态
    public RequestParams updStateParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MEMBER_ID);
        params.put("PUSHMESSAGE_ID", CurPUSHMESSAGE_ID);
        // STATUS is always sent as "0", the same value onActivityResult checked before calling
        // updState.
        params.put("STATUS", "0");
        return params;
    }

    //更改item已读未读状态
    private void updState() {
        // A "0" result shows the server's message; a "1" result marks the remembered item read
        // locally and redraws it.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_updState,
                updStateParams(), new AsyncHttpResponseHandler() {
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        System.out.println("url_updState:" + s);
                        //JSON数据
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String result = jsonObject.getString("result");
                            if (result.equals("0")) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        jsonObject.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            } else if (result.equals("1")) {

                                if (Curposition != -1) {//如果找到了当前的ITEM
                                    data.get(Curposition).setSTATUS("1");
                                    adapter.notifyDataSetChanged();
                                }

                            }
                            // Cleared after any reply that parses with a result field, whatever
                            // its value, so the pending item is forgotten once the server has
                            // answered.
                            Curposition = -1;
                            CurPUSHMESSAGE_ID = "";

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A network failure leaves Curposition and CurPUSHMESSAGE_ID as they were and
                    // only shows a toast.
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //清空所有已读未读信息
    private void deleteAll() {
        // Only a "1" result clears the local list; page keeps its value either way.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_delAllPush,
                deleteAllParams(), new AsyncHttpResponseHandler() {
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        System.out.println("url_delAllPush:" + s);
                        //JSON数据
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String result = jsonObject.getString("result");
                            if (result.equals("0")) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        jsonObject.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            } else if (result.equals("1")) {
                                Toast.makeText(getApplicationContext(),
                                        "delete All Success",
                                        Toast.LENGTH_LONG).show();
                                // Cleared in place rather than replaced, because the current
                                // adapter wraps this exact list.
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void getData() {

        // Parameters are built when the call starts, so two fetches started before either reply
        // both ask for the same page.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getPushList,
                responseNewParams(), new AsyncHttpResponseHandler() {
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        System.out.println("url_getPushList:" + s);
                        getNewParams(s);
                    }

                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getNewParams(String s) {
        try {
            JSONObject obj = new JSONObject(s);

            // The count is read only to require it: a reply without an integer count throws here,
            // is dropped by the catch below, adds nothing and leaves page unchanged.
            obj.getInt("count");

            String result = obj.getString("result");
            if (result.equals("0")) {//"0"查询错误
                Toast.makeText(getApplicationContext(),
                        obj.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (result.equals("1")) {
                JSONArray jsonArray = obj.getJSONArray("varList");
                // If an item lacks any field, getString throws; items before it stay in data and
                // page is not advanced.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = jsonArray.getJSONObject(i);

                    WXMessage stu = new WXMessage();
                    stu.setPUSHMESSAGE_ID(o.getString("PUSHMESSAGE_ID"));
                    stu.setCONTENT(o.getString("CONTENT"));
                    stu.setADD_TIME(o.getString("ADD_TIME"));
                    stu.setURL(o.getString("URL"));
                    stu.setMEMBER_ID(o.getString("MEMBER_ID"));
                    stu.setTITLE(o.getString("TITLE"));
                    stu.setSTATUS(o.getString("STATUS"));

                    data.add(stu);
                }
                // Advances once per successful response, even when varList is empty.
                page++;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The left arrow closes the screen; the right text clears all messages on the server
        // without asking first.
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                deleteAll();
                break;
        }
    }

    private void analysisData() {
        // Both counts default to 0 when nothing has been stored.
        recOverChargeTimes = Parameter.getToShareInt(ListNewActivity.this,
                "overChargetimes", 0);
        Parameter.getToShareInt(ListNewActivity.this,
                "chargeTimes", 0);
        recUnderfillingtimes = Parameter.getToShareInt(ListNewActivity.this,
                "underFillChargetimes", 0);
        mChangeUIdata[1] = recOverChargeTimes;
        mChangeUIdata[2] = recUnderfillingtimes;
        // A positive count shows its row and makes its label open the matching detail screen; the
        // baseline checks below then set the final visibility, while the click listener stays
        // attached.
        if (mChangeUIdata[1] != 0 && mChangeUIdata[1] > 0) {
            mLinear2.setVisibility(View.VISIBLE);
            mBatteryOverchargetimes.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ListNewActivity.this,
                            OverchargeActivity.class);
                    startActivity(intent);
                }
            });
        }
        if (mChangeUIdata[2] != 0 && mChangeUIdata[2] > 0) {
            mLinear1.setVisibility(View.VISIBLE);
            mBatteryUnderfillingtimes.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ListNewActivity.this,
                            UnderchargingActivity.class);
                    startActivity(intent);
                }
            });
        }
        // The baseline defaults to 1, so with nothing stored a row shows only once its count
        // reaches 2. Example: underfill count 1 with no baseline gives 1 > 1 false, so mLinear1
        // ends GONE even though the check above showed it.
        int tempGetMaxprovince = SharePerferenceUtils.getIns().getInt(
                "LOCATION_PROVINCE", 1);
        if (recUnderfillingtimes > tempGetMaxprovince) {
            mLinear1.setVisibility(View.VISIBLE);
        }
        if (recUnderfillingtimes <= tempGetMaxprovince) {
            mLinear1.setVisibility(View.GONE);
        }
        // Overcharge follows the same rule against the LOCALTION_CITY baseline, which the mDelete1
        // handler writes.
        int tempGetMaxcity = SharePerferenceUtils.getIns().getInt(
                "LOCALTION_CITY", 1);
        if (recOverChargeTimes > tempGetMaxcity) {
            mLinear2.setVisibility(View.VISIBLE);
        }
        if (recOverChargeTimes <= tempGetMaxcity) {
            mLinear2.setVisibility(View.GONE);
        }

    }

    // init parament
    void init() {
        mBatteryOverchargetimes = (TextView) findViewById(R.id.battery_overcharge_times);
        mBatteryUnderfillingtimes = (TextView) findViewById(R.id.battery_underfilling_times);
        mLinear1 = (LinearLayout) findViewById(R.id.linear1);
        mLinear2 = (LinearLayout) findViewById(R.id.linear2);
    }

}
