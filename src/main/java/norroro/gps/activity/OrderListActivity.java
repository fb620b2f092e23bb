/*
 * Shows a paged list of recharge records fetched from the server, and opens a detail screen for a
 * tapped row. getPhone posts the request built by phone(), whose offset is the current size of
 * mAppList, and its response handler appends rows to that same list, which the adapter displays.
 * Pull-to-refresh clears the list before fetching, so the offset restarts at zero; load-more
 * fetches with the offset unchanged. onLoad stops the list's refresh and load indicators and
 * stamps the last refresh time.
 */
package norroro.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.ToastUtil;
import norroro.gps.adapter.OrderdtailAdapter;
import norroro.gps.application.MyApplication;
import norroro.gps.entity.Orderdetail;
import norroro.gps.http.HttpUtil;
import norroro.gps.library.IXListViewListener;
import norroro.gps.library.PullToRefreshSwipeMenuListView;
import norroro.gps.library.RefreshTime;
import norroro.gps.library.SwipeMenu;
import norroro.gps.library.SwipeMenuCreator;
import norroro.gps.library.SwipeMenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements IXListViewListener {

    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.listView)
    PullToRefreshSwipeMenuListView mListView;
    /**
     * Backing list shared with the adapter and used as the paging offset; rows are only appended
     * by the response handler and only cleared by onRefresh.
     */
    private List<Orderdetail> mAppList;
    private OrderdtailAdapter mAdapter;
    private Handler mHandler;
    /**
     * Rows requested per page, sent as "number".
     */
    private int pageSize = 8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_orderdeail);
        ButterKnife.bind(this);
        mTitle.setText("充值记录");
        mAppList = new ArrayList<>();
        // The response is delivered through a handler on this thread's looper, so it runs after
        // onCreate returns, when mAdapter is already set.
        getPhone();
        mAdapter = new OrderdtailAdapter(this, mAppList);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mHandler = new Handler();
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        OrderListActivity.this);
                deleteItem.setWidth(dp2px(70));
                deleteItem.setTitle("删除");

                deleteItem.setTitleColor(R.color.black);
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position includes the list header
                    Orderdetail item = mAppList.get(position - 1);
                    // Passes the row's close time, amount and trade number as string extras under
                    // the keys OrderdetailActivity reads.
                    Intent it = new Intent(OrderListActivity.this, OrderdetailActivity.class);
                    it.putExtra("time", item.getGMT_CLOSE());
                    it.putExtra("money", item.getINVOICE_AMOUNT());
                    it.putExtra("TRADE_NO", item.getTRADE_NO());
                    startActivity(it);
            }
        });
    }

    /**
     * Converts density-independent pixels to whole pixels for this display, truncating; at density
     * 2.0, dp2px(70) returns 140.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
    private RequestParams phone() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("line",""+mAppList.size());
        params.put("number",""+pageSize);
        Log.i("SettingActivity：", " 查看充值记录接口"+MyApplication.memberId+" "+mAppList.size()+" "+pageSize);
        return params;
    }

    private void getPhone() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getRecord, phone(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.i("Orderdeatil", "查看充值记录接口:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only result "1" is read as success; any other value shows the server's
                    // message and leaves the list unchanged. A missing key or a malformed body
                    // throws JSONException, which is only logged.
                    if (jsonObject.getString("result").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("varList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject index = jsonArray.getJSONObject(i);
                            Orderdetail message = new Orderdetail();
                            message.setSUBJECT(index.getString("SUBJECT"));
                            message.setGMT_CLOSE(index.getString("GMT_CLOSE"));
                            // The amount is read from RECEIPT_AMOUNT but stored as the invoice
                            // amount, which the item click later sends as "money".
                            message.setINVOICE_AMOUNT(index.getString("RECEIPT_AMOUNT"));
                            message.setTRADE_NO(index.getString("TRADE_NO"));
                            mAppList.add(message);
                            // Notifies after each appended row, so an empty varList changes
                            // nothing on screen.
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        ToastUtil.show(OrderListActivity.this,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // After 2000 ms the work runs on the main thread via mHandler. The clear must come before
        // getPhone so that phone() sends offset 0; onLoad runs right away and hides the indicator
        // before the new rows arrive.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(OrderListActivity.this, df.format(new Date()));
                mAppList.clear();
                getPhone();
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Keeps the current rows, so the request offset is the existing count and new rows are
        // appended after them.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getPhone();
                onLoad();
            }
        }, 2000);
    }

    /**
     * Stops both indicators whichever one is active, and refreshes the adapter so that a cleared
     * list shows empty until the response lands.
     */
    private void onLoad() {
        mListView.setRefreshTime(RefreshTime.getRefreshTime(this));
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Bound to the back button; closes the list.
     */
    @OnClick(R.id.title_left)
    void titleleft(){
        finish();
    }
}
