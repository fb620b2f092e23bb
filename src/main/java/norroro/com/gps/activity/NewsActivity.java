package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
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

import org.json.JSONObject;

/**
 * 报警消息: the member's warnings by day (date, count, unread mark, type), opened from the home's
 * news icon; a day opens its warnings (NewListDetailActivity, extra "time").
 */
public class NewsActivity extends BaseActivity {
    private List<NewsList> mDays = new ArrayList<NewsList>();
    private NewListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_gps_news);
        ((TextView) findViewById(R.id.title)).setText("报警消息");
        findViewById(R.id.title_left).setOnClickListener(backOnClickListener);
        ListView listView = (ListView) findViewById(R.id.listView);
        mAdapter = new NewListAdapter(this, mDays);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewsActivity.this, NewListDetailActivity.class);
                intent.putExtra("time", mDays.get(position).getData());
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
                    if (jsonObject.getString("result").equals("1")) {
                        mDays.clear();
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
}
