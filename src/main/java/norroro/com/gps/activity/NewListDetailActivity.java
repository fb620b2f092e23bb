/*
 * Shows one day's warnings for the logged-in member. onCreate reads the "time" extra and puts its
 * month and day in the title, and getContacts() fetches warnings page by page into mAppList, which
 * NewDetailAdapter draws. Pull-to-refresh clears the list and fetches again, while load-more asks
 * for the next page using the list size as the offset. A swipe menu confirms, then deletes one
 * warning, holding the row in deletePosition until the server answers; tapping a row posts it to
 * url_edit and, on success, opens CallPoliceH5Activity. A server result of "-1" leads back to
 * LoginActivity.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import norroro.com.gps.adapter.NewDetailAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.NewsDetail;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;
import norroro.gps.library.IXListViewListener;
import norroro.gps.library.OnMenuItemClickListener;
import norroro.gps.library.PullToRefreshSwipeMenuListView;
import norroro.gps.library.RefreshTime;
import norroro.gps.library.SwipeMenu;
import norroro.gps.library.SwipeMenuCreator;
import norroro.gps.library.SwipeMenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewListDetailActivity extends BaseActivity implements IXListViewListener {

    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.listView)
    PullToRefreshSwipeMenuListView mlistView;

    NewDetailAdapter mAdapter;
    private Handler mHandler;
    /**
     * The same list object is handed to the adapter, so every add, remove or clear must be
     * followed by notifyDataSetChanged; its size is also the paging offset sent by modify().
     */
    private List<NewsDetail> mAppList = null;
    /**
     * Holds -1 when no delete is pending; otherwise it is the mAppList index to remove once the
     * server confirms the delete.
     */
    private int deletePosition;
    /**
     * time is the day string from the intent, parsed as "yyyy-MM-dd" for the title and sent
     * unchanged as the date parameter.
     */
    String time,list;
    int positionmap;

    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar.
        if (Build.VERSION.SDK_INT >= 19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(norroro.bodyguardsaddgps.myapplication2.R.layout.activity_newsdetail);
        // Must follow setContentView so the bound views exist, and must come before any use of
        // mlistView or mTitle below.
        ButterKnife.bind(this);

        mHandler = new Handler();
        mAppList = new ArrayList<NewsDetail>();

        time = getIntent().getStringExtra("time");

        // The request is sent before mAdapter is assigned, but its answer is delivered later on
        // the main thread, after onCreate has set the adapter.
        getContacts();


        mlistView.setPullRefreshEnable(true);
        mlistView.setPullLoadEnable(true);
        mlistView.setXListViewListener(this);
        mAdapter = new NewDetailAdapter(getApplicationContext(), mAppList);
        mlistView.setAdapter(mAdapter);
        String str=time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            // If parsing fails, the exception is only logged and the title keeps its layout text.
            date = sdf.parse(str);


            //2.將時間轉成日曆型式
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);


             //3.get()取得日曆中想取得的資料
            int month = cal.get(Calendar.MONTH);//取得月份
            int day = cal.get(Calendar.DAY_OF_MONTH);//取得日
            System.out.println("时间 ："+month+day);

            // Calendar.MONTH counts from 0, hence the +1: a month field of 03 gives MONTH 2, and
            // with day 7 the title reads 3月7日.
            mTitle.setText((month+1)+"月"+day+"日");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 0 初始化menu索引位置
        deletePosition = -1;
        // 1 。创建SwipeMenuCreator menu
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Every row gets exactly one swipe item, a 70dp-wide delete button with an icon and
            // black title.
            @Override
            public void create(SwipeMenu menu) {
                // 1 创建滑动背景和title
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                // 2 设置背景宽度
                deleteItem.setWidth(dp2px(70));
                // 3 设置title
                deleteItem.setTitle("删除");
                // 5 设置字体颜色
                deleteItem.setTitleColor(norroro.bodyguardsaddgps.myapplication2.R.color.black);
                // 6设置icon
                deleteItem.setIcon(norroro.bodyguardsaddgps.myapplication2.R.mipmap.ic_delete);
                // 7添加menu
                menu.addMenuItem(deleteItem);

            }
        };

        // 2 设置menuCreator
        mlistView.setMenuCreator(creator);
        // 4 设置点击事件
        mlistView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            // index is not checked, as the menu has only one item. Cancel does nothing; confirm
            // reads mAppList at position unshifted, unlike item clicks, which go through position
            // - 1.
            @Override
            // 删除监听
            public void onMenuItemClick(final int position, SwipeMenu menu,
                                        int index) {
                // 提示框
                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(NewListDetailActivity.this);
                normalDialog.setTitle("温馨提示");
                normalDialog.setMessage("是否要清空所有数据");
                normalDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 5 列表删除
                                NewsDetail list = mAppList.get(position);
                                // Stored before the request so that delete's success callback
                                // knows which row to drop.
                                deletePosition = position;
                                String WARNING_ID = list.getWARNING_ID();
                                // 6删除列表选中项
                                delete(WARNING_ID);

                            }
                        });
                // 显示dialog
                normalDialog.show();

            }
        });

        // view点击事件
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The raw adapter position is passed on; getContacts(int) and modify(int) subtract one
            // to find the item.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getContacts(position);
                System.out.println("点击了");

            }

        });
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    private int dp2px(int dp) {
        // Converts with the screen density and truncates: at density 2.0, dp2px(70) gives 140, and
        // at 1.5 it gives 105.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private RequestParams modify(int position) {

        // A click at position 3 reads mAppList element 2; a position of 0 would throw
        // IndexOutOfBoundsException.
        NewsDetail item = mAppList.get(position - 1);
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("WARNING_ID", item.getWARNING_ID());
        System.out.println("我要炸了 " + MyApplication.memberId + "  " + item.getWARNING_ID());
        return params;
    }

    /**
     * Posts the tapped warning to url_edit and acts on the reply: "1" opens the warning page, "-1"
     * starts a logout, and any other result shows the server's message.
     */
    private void getContacts(final int position) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_edit, modify(position), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                System.out.println("阅读状态:" + str);
                try {
                    JSONObject dataJson = new JSONObject(str);
                    String result = dataJson.getString("result");
                    if (result.equals("1")) {

                        // The item is read again at reply time, using the same position - 1 index
                        // as modify(int).
                        NewsDetail item = mAppList.get(position - 1);
                        String ln = item.getLAN();
                        String lo = item.getLON();
                        String id = item.getWARNING_ID();
                        // The page gets the item's URL, the LAN and LON strings as "la" and "lo",
                        // and the warning id.
                        Intent intent1 = new Intent(NewListDetailActivity.this, CallPoliceH5Activity.class);
                        intent1.putExtra("URL", item.getURL());
                        intent1.putExtra("la", ln);
                        intent1.putExtra("lo", lo);
                        intent1.putExtra("WARNING_ID", id);

                        startActivity(intent1);

                    } else if (result.equals("-1")) {
                        // "-1" is answered here by logging out through SetsessionId and stopping
                        // JPush, whereas getContacts() goes straight to LoginActivity.
                        AlertDialog.Builder normalDialog =
                                new AlertDialog.Builder(NewListDetailActivity.this);
                        normalDialog.setTitle("温馨提示");
                        normalDialog.setMessage("您的账号已在别处登录，请重新登录");
                        normalDialog.setPositiveButton("知道了",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SetsessionId();
                                        JPushInterface.stopPush(NewListDetailActivity.this);
                                    }
                                });

                        // Not cancelable, so the only way out is the button, which always triggers
                        // the logout.
                        normalDialog.setCancelable(false);
                        normalDialog.show();

                    } else {

                        // Any result other than "1" or "-1" shows the server's "message" field; if
                        // that key is missing, getString throws and the exception is only logged.
                        ToastUtil.show(NewListDetailActivity.this, dataJson.getString("message"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }


        });

    }

    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.title_left)
    void titleleft() {

        Intent intent = new Intent();
        // Result code 1 with an empty intent is how the caller learns this screen closed, by back
        // key or title button alike.
        setResult(1, intent);
        finish();
    }

    /**
     * The switch has only the back case, so no break is needed. That key sets result 1 and
     * finishes, and every key, including back, is still passed to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
        }
        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        mAppList.clear();
        mAdapter.notifyDataSetChanged();
        getContacts();
    }

    // 获取某天警告列表的参数
    private RequestParams modify() {
        // Paging request: line is the count already held and number is a fixed page size of 8, so
        // with 16 rows loaded it asks for 8 rows starting at offset 16.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("line", "" + mAppList.size());
        params.put("number", "8");
        params.put("date", time);
        System.out.println("我要炸了 " + MyApplication.memberId + "  ");
        return params;
    }

    /**
     * Appends the returned rows to mAppList and never clears it; callers that want a fresh list
     * clear it first.
     */
    private void getContacts() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getDetail, modify(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                System.out.println("获取某天警告接口:" + str);
                try {
                    JSONObject dataJson = new JSONObject(str);
                    String result = dataJson.getString("result");

                    if (result.equals("1")) {
                        JSONArray dataArray = dataJson.getJSONArray("varList");
                        // Every field is read with getString, so a row missing any key throws
                        // JSONException and ends the loop; rows added before it stay in the list.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject obj = dataArray.getJSONObject(i);
                            NewsDetail list = new NewsDetail();
                            list.setWARNING_ID(obj.getString("WARNING_ID"));
                            list.setTIME(obj.getString("TIME"));
                            list.setWARNING_TIME(obj.getString("WARNING_TIME"));
                            list.setIMEI(obj.getString("IMEI"));
                            list.setLON(obj.getString("LON"));
                            list.setSHOW_STATE(obj.getString("SHOW_STATE"));
                            list.setSUBTITLE(obj.getString("SUBTITLE"));
                            list.setLAN(obj.getString("LAN"));
                            list.setURL(obj.getString("URL"));
                            list.setTYPE(obj.getString("TYPE"));
                            list.setTITLE(obj.getString("TITLE"));
                            list.setLOCATION(obj.getString("LOCATION"));
                            System.out.println("获取某天警告接口1:" + i);
                            mAppList.add(list);
                            // The adapter is notified after each row, so it stays in step with
                            // mAppList even if a later row fails.
                            mAdapter.notifyDataSetChanged();
                        }

                    } else if (result.equals("-1")) {
                        AlertDialog.Builder normalDialog =
                                new AlertDialog.Builder(NewListDetailActivity.this);
                        normalDialog.setTitle("温馨提示");
                        normalDialog.setMessage("您的账号已在别处登录，请重新登录");
                        normalDialog.setPositiveButton("知道了",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent new_intent=new Intent(NewListDetailActivity.this, LoginActivity.class);
                                        // NEW_TASK with CLEAR_TASK empties the back stack, so back
                                        // from the login screen cannot return here.
                                        new_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(new_intent);
                                        finish();
                                    }
                                });

                        normalDialog.setCancelable(false);
                        normalDialog.show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                System.out.println("报警消息1:" + content);

            }


        });

    }

    /**
     * Only MEMBER_ID is sent; no session id is included in this request.
     */
    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);

        return params;

    }

    /**
     * Logs the member out on the server. On result "1" it opens LoginActivity in a fresh task,
     * finishes, and blanks the stored memberId, sessionId and imei; any other result only shows a
     * toast.
     */
    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);

                Log.i("", "测试接口111:" + str);
                try {
                    JSONObject dataJson = new JSONObject(str);

                    String result = dataJson.getString("result");
                    if (result.equals("1")) {
                        Intent intent = new Intent(NewListDetailActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(NewListDetailActivity.this, "退出成功");

                    } else {
                        ToastUtil.show(NewListDetailActivity.this, "退出失败");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();

            }


        });

    }

    //封装删除单天警告接口的参数
    public RequestParams deleteOneParams(String date) {
        // Whatever string is passed in is sent as WARNING_ID, together with the current member and
        // session ids.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID",MyApplication.memberId);
        params.put("SESSION_ID",MyApplication.sessionId);
        params.put("WARNING_ID", date);
        return params;
    }


    //删除单天报警信息
    private void delete(String date) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_del, deleteOneParams(date), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                System.out.println("删除单天:" + str);
                try {
                    JSONObject dataJson = new JSONObject(str);
                    String result = dataJson.getString("result");
                    // "0" only shows the server message and leaves deletePosition set; "1" also
                    // removes the row, and any other result does nothing.
                    if (result.equals("0")) {
                        Toast.makeText(NewListDetailActivity.this, dataJson.getString("message"), Toast.LENGTH_SHORT).show();

                    } else if (result.equals("1")) {

                        Toast.makeText(NewListDetailActivity.this, dataJson.getString("message"), Toast.LENGTH_SHORT).show();
                        // 更新列表
                        if (deletePosition != -1) {
                            System.out.println("deletePosition=" + deletePosition);
                            mAppList.remove(deletePosition);
                            mAdapter.notifyDataSetChanged();
                        }
                        deletePosition = -1;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(NewListDetailActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }


        });

    }

    @Override
    public void onRefresh() {
        // After a 2-second delay it records the refresh time, clears mAppList so the next request
        // uses offset 0, and fetches the first page again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm",
                        Locale.getDefault());
                RefreshTime.setRefreshTime(NewListDetailActivity.this, df.format(new Date()));
                mAppList.clear();
                getContacts();
                onLoad();

            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // After the same 2-second delay it fetches the next page; the offset is the current size
        // of mAppList, so rows already loaded are not asked for again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getContacts();
                onLoad();
            }
        }, 2000);
    }

    /**
     * Called right after a request is sent rather than when its reply arrives, so the refresh and
     * load indicators stop at once; rows then appear as onSuccess adds them and notifies the
     * adapter.
     */
    private void onLoad() {

        mlistView.setRefreshTime(RefreshTime.getRefreshTime(this));
        mlistView.stopRefresh();
        mlistView.stopLoadMore();
        mAdapter.notifyDataSetChanged();
    }

}
