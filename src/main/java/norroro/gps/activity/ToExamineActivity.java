/*
 * Shows a list of review records filtered by the status the launching intent names. onCreate reads
 * the "title" extra, sets the heading, attaches ToExamineAdapter over an empty list and then posts
 * the query at once. The response handler refills that same list in place and notifies the
 * adapter. The title field is shared state: getInstructCheck1 reads it again to choose the STATE
 * parameter, so it must be set before the query is sent.
 */
package norroro.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.adapter.ToExamineAdapter;
import norroro.gps.application.MyApplication;
import norroro.gps.entity.ToExamine;
import norroro.gps.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToExamineActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so it is null before that call.
     */
    @Bind(R.id.listview)
    ListView mListView;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;

    /**
     * The adapter is built over this exact list object, so rows must be changed in place with
     * clear and add; assigning a new list would leave the adapter showing the old one.
     */
    private List<ToExamine> mAppList = null;
    ToExamineAdapter mAdapter;

    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only applied on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_to_examine_list);
        // Must come after setContentView, because binding searches the inflated layout for the
        // annotated ids.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // A missing "title" extra leaves title null and this call throws. A value other than wait,
        // on or history keeps the layout's default heading.
        if (title.equals("wait")) {
            mTitle.setText("待审中");
        } else if (title.equals("on")) {
            mTitle.setText("保障中");
        } else if (title.equals("history")) {
            mTitle.setText("历史");
        }
        mAppList = new ArrayList<>();
        mAdapter = new ToExamineAdapter(getApplicationContext(), mAppList);
        mListView.setAdapter(mAdapter);

        // Runs last, after the adapter is attached, because the response handler writes into
        // mAppList and notifies mAdapter.
        getLastGpsLocation();
    }

    @OnClick(R.id.title_left)
    void titleLeft() {
        this.finish();
    }

    /*************
     * 按状态查询审核列表的参数
     ***************/
    public RequestParams getInstructCheck1() {
        RequestParams params = new RequestParams();
        // memberId is read from the application's static field when the parameters are built, not
        // when the activity starts.
        params.put("MEMBER_ID", MyApplication.memberId);
        // wait, on and history map to STATE 1, 2 and 3. Any other title sends only MEMBER_ID.
        if (title.equals("wait")) {
            params.put("STATE", "1");
        } else if (title.equals("on")) {
            params.put("STATE", "2");
        } else if (title.equals("history")) {
            params.put("STATE", "3");
        }
        return params;
    }

    /**
     * 按状态查询审核列表
     */
    void getLastGpsLocation() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getInsurancquery, getInstructCheck1(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                System.out.println("查询:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    // Any result other than "1" is ignored, and the list keeps what it showed
                    // before.
                    if (result.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("varList");
                        ToExamine toExamine;
                        // Cleared before refilling so that a second response replaces the rows
                        // instead of appending duplicates.
                        mAppList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            toExamine = new ToExamine();
                            toExamine.setNAME(jsonObject1.getString("NAME"));
                            toExamine.setIDNUMBER(jsonObject1.getString("IDNUMBER"));
                            toExamine.setSTATE(jsonObject1.getString("STATE"));
                            toExamine.setINSURANCE_NO(jsonObject1.getString("INSURANCE_NO"));
                            mAppList.add(toExamine);
                        }
                        // The adapter is notified once, after every row from varList has been
                        // added.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing key only prints a stack trace; nothing is shown
                    // to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String response) {
                super.onFailure(throwable, response);
                // On network failure a retry toast appears and the list keeps its previous
                // contents.
                Toast.makeText(ToExamineActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
