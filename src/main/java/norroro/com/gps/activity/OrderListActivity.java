/*
 * Shows a paged list of recharge records fetched from the server, with pull-to-refresh and pull-up
 * loading. getPhone posts a request built by phone(), whose offset is the current size of
 * mAppList, and appends each returned record to that shared list, which the adapter displays.
 * onRefresh clears the list first so the next request starts from offset zero, while onLoadMore
 * keeps it so the next page follows on; both wait two seconds and then call onLoad to stop the
 * list's indicators. Tapping a row opens OrderdetailActivity with that record's time, amount and
 * trade number.
 */
package norroro.com.gps.activity;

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
import norroro.com.gps.adapter.OrderdtailAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.Orderdetail;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.ToastUtil;
import norroro.gps.library.IXListViewListener;
import norroro.gps.library.PullToRefreshSwipeMenuListView;
import norroro.gps.library.RefreshTime;
import norroro.gps.library.SwipeMenu;
import norroro.gps.library.SwipeMenuCreator;
import norroro.gps.library.SwipeMenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements IXListViewListener{
    private Handler mHandler;
    private List<Orderdetail> mAppList;
    /**
     * Number of records asked for per request; together with the list size it defines each page,
     * e.g. with 8 records held the next request asks for records from offset 8, 8 at a time.
     */
    private int pageSize=8;
    @Bind(R.id.listView)
    PullToRefreshSwipeMenuListView mListView;
    private OrderdtailAdapter mAdapter;
    @Bind(R.id.title)
    TextView mTitle;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_orderdeail);
        ButterKnife.bind(this);
        mTitle.setText("充值记录");
        // The list must exist before getPhone runs, because phone() reads its size as the request
        // offset; the first request therefore sends line "0".
        mAppList = new ArrayList<>();
        getPhone();
        mAdapter = new OrderdtailAdapter(OrderListActivity.this,mAppList);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mHandler = new Handler();
        SwipeMenuCreator creator =new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(OrderListActivity.this);
                // set item width
                deleteItem.setWidth(dp2px(70));
                // set item title
                deleteItem.setTitle("删除");
                // set item title font color
                deleteItem.setTitleColor(R.color.black);
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from mAppList, so the row at position 1 maps to
                // element 0.
                Orderdetail item=mAppList.get(position-1);
                Intent it = new Intent(OrderListActivity.this,OrderdetailActivity.class);
                it.putExtra("time",item.getGMT_CLOSE());
                it.putExtra("money",item.getINVOICE_AMOUNT());
                it.putExtra("TRADE_NO",item.getTRADE_NO());
                startActivity(it);
            }
        });

    }
    @OnClick(R.id.title_left)
    void titleleft(){
        finish();
    }
    /**
     * Converts density-independent pixels to pixels with the display's density, truncating the
     * result; at a density of 2.0, dp2px(70) returns 140.
     */
    private int dp2px(int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 重写listview接口方法 下拉刷新回调
     *
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable(){
            @Override
            public void run() {
                //格式(月-日 时:分)
                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(OrderListActivity.this, df.format(new Date()));
                // Clearing before getPhone resets the offset to zero, so the refresh reloads the
                // first page instead of appending after the existing rows.
                mAppList.clear();
                getPhone();
                // onLoad runs right after the request is sent, not after its response, so the
                // indicators stop while the new rows are still arriving; the response handler
                // notifies the adapter itself.
                onLoad();
            }
        }, 2000);
    }
    /**
     * 重写listview接口方法 上拉加载回调
     *
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without clearing, the request offset is the number of rows already shown, so new
                // records are appended after them.
                getPhone();
                onLoad();
            }
        }, 2000);
    }

    /**
     * 停止刷新 设置列表刷新时间
     */
    private void onLoad() {
        mListView.setRefreshTime(RefreshTime.getRefreshTime(OrderListActivity.this));
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Builds the request with the member and session ids from MyApplication plus "line" as the
     * offset and "number" as the page size, both sent as strings.
     */
    private RequestParams phone()
    {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID",MyApplication.sessionId);
        params.put("line",""+mAppList.size());
        params.put("number",""+pageSize);

        Log.i("SettingActivity：", " 查看充值记录接口" + MyApplication.memberId+" "+mAppList.size()+" "+pageSize);
        return  params;
    }
    private  void getPhone()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getRecord, phone(), new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(String s)
            {
                super.onSuccess(s);
                Log.i("Orderdeatil","查看充值记录接口:"+s);
                try
                {
                    JSONObject jsonObject=new JSONObject(s);
                    String result=jsonObject.getString("result");
                    // Only result "1" is parsed; any other value shows the server's message and
                    // leaves the list unchanged.
                    if(result.equals("1"))
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("varList");
                        for(int i=0;i<jsonArray.length();i++){
                            Orderdetail message = new Orderdetail();

                            JSONObject index = jsonArray.getJSONObject(i);
                            message.setSUBJECT(index.getString("SUBJECT"));
                            message.setGMT_CLOSE(index.getString("GMT_CLOSE"));
                            // The RECEIPT_AMOUNT field is stored as the INVOICE_AMOUNT, which is
                            // what the detail screen later shows as the amount.
                            message.setINVOICE_AMOUNT(index.getString("RECEIPT_AMOUNT"));
                            message.setTRADE_NO(index.getString("TRADE_NO"));
                            mAppList.add(message);
                            mAdapter.notifyDataSetChanged();
                        }

                    }else {
                        ToastUtil.show(OrderListActivity.this,jsonObject.getString("message"));
                    }
                } catch (JSONException e)
                {
                    // A malformed reply or missing key stops parsing; records added before the
                    // error stay in the list.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable, String s)
            {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();

            }
        });

    }
}
