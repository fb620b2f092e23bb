/*
 * Lists the member's warnings grouped by day, reloading them from the server each time the screen
 * returns to the front. A swiped row's menu deletes that day, and the title's right button clears
 * every day. Both go through one confirmation dialog that posts the matching delete request and
 * reloads the list on success. Tapping a day opens its details, with the day's date as the "time"
 * extra.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.adapter.NewListAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.NewsList;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.ToastUtil;
import norroro.gps.library.OnMenuItemClickListener;
import norroro.gps.library.PullToRefreshSwipeMenuListView;
import norroro.gps.library.SwipeMenu;
import norroro.gps.library.SwipeMenuCreator;
import norroro.gps.library.SwipeMenuItem;

import org.json.JSONObject;

/**
 * 报警消息: the member's warnings by day (date, count, unread mark, type), opened from the home's
 * news icon; a day opens its warnings (NewListDetailActivity, extra "time"); a swipe deletes a day,
 * "清空" every day.
 */
public class NewsActivity extends BaseActivity {
    PullToRefreshSwipeMenuListView mlistView;
    /**
     * The same list instance is given to the adapter. Reloads refill it in place, so the adapter
     * never needs replacing.
     */
    private List<NewsList> mDays = new ArrayList<NewsList>();
    NewListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_gps_news);
        ((TextView) findViewById(R.id.title)).setText("报警消息");
        findViewById(R.id.title_left).setOnClickListener(backOnClickListener);
        findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null date makes confirm clear every day instead of one.
                confirm("是否要清空所有报警消息", null);
            }
        });
        mlistView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
        // Pulling to refresh is off, and the reload in onResume takes its place.
        mlistView.setPullRefreshEnable(false);
        mAdapter = new NewListAdapter(this, mDays);
        mlistView.setAdapter(mAdapter);
        mlistView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                // 70 dp converted to pixels for the current screen: at density 3, that is 210 px.
                deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70,
                        getResources().getDisplayMetrics()));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(R.color.black);
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        });
        mlistView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Passes the swiped day's date, so only that day is deleted.
                confirm("是否要删除该天报警", mDays.get(position).getData());
            }
        });
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list's refresh header.
                Intent intent = new Intent(NewsActivity.this, NewListDetailActivity.class);
                intent.putExtra("time", mDays.get(position - 1).getData());
                startActivity(intent);
            }
        });
    }

    /** Reloaded on each return, so days read in the detail lose their unread mark. */
    @Override
    protected void onResume() {
        super.onResume();
        getWarning();
    }

    private RequestParams getwarning() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        return params;
    }

    private void getWarning() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getWarning, getwarning(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("报警消息:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only "1" replaces the list. Otherwise the old rows stay and the server's
                    // message is toasted.
                    if (jsonObject.getString("result").equals("1")) {
                        // Clearing before addAll keeps the list instance the adapter holds, and
                        // notifyDataSetChanged then redraws it.
                        mDays.clear();
                        // Gson maps each varList object into a NewsList. An empty array leaves the
                        // list empty.
                        mDays.addAll(Arrays.asList(new Gson().fromJson(
                                jsonObject.getJSONArray("varList").toString(), NewsList[].class)));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.show(NewsActivity.this, jsonObject.getString("message"));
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

    /** Asks, then deletes the day given (url_delDate) or, with none, every day (url_deldelAllDate). */
    private void confirm(String message, final String date) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NewsActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reuses the member and session parameters, and adds "date" only when a single day
                // is being deleted.
                RequestParams params = getwarning();
                if (date != null) {
                    params.put("date", date);
                }
                new AsyncHttpClient().post(date != null ? HttpUtil.url_delDate : HttpUtil.url_deldelAllDate, params,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                System.out.println("删除报警:" + s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    ToastUtil.show(NewsActivity.this, jsonObject.getString("message"));
                                    // A successful delete triggers a fresh load, so the rows match
                                    // the server. A refused delete leaves the list as it was.
                                    if (jsonObject.getString("result").equals("1")) {
                                        getWarning();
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
        });
        builder.show();
    }
}
