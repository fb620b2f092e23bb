/*
 * Lists the vehicle's people by posting the member and vehicle ids saved in loginInfo to the
 * server, then filling the owner's phone and the list from the JSON reply. getContacts runs on
 * create and again in onRestart, so coming back from AddContactsActivity reloads it. Replies are
 * written into mAppList, the same list the adapter holds, followed by notifyDataSetChanged.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.com.gps.adapter.ContactsAdapter;
import norroro.com.gps.entity.Contacts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用车联系人：车主和该车的用车人 (url_list)，"添加用车人" 打开 AddContactsActivity，返回时重新加载。
 */
public class ContactsActivity extends Activity implements View.OnClickListener {
    private TextView mUserPhone;
    private List<Contacts> mAppList = new ArrayList<>();
    private ContactsAdapter mAdapter;
    /**
     * Read once in onCreate; an empty string is sent when nothing is stored.
     */
    private String MEMBER_ID, VEHICLE_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_contacts);
        SharedPreferences preferences = getSharedPreferences("loginInfo", 0);
        VEHICLE_ID = preferences.getString("VEHICLE_ID", "");
        MEMBER_ID = preferences.getString("memberId", "");
        ((TextView) findViewById(R.id.title)).setText("用车联系人");
        mUserPhone = (TextView) findViewById(R.id.user_phone);
        // The adapter keeps this very list, so it is cleared and refilled in place rather than
        // replaced.
        mAdapter = new ContactsAdapter(this, mAppList);
        ((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.add_contacts).setOnClickListener(this);
        getContacts();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getContacts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.add_contacts:
                startActivity(new Intent(this, AddContactsActivity.class));
                break;
        }
    }

    private void getContacts() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MEMBER_ID);
        params.put("VEHICLE_ID", VEHICLE_ID);
        // A new client is made per call; the reply callbacks arrive on the main thread, so views
        // are updated directly.
        new AsyncHttpClient().post(HttpUtil.url_list, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject job = new JSONObject(s);
                    // result "1" means success: pd.PHONE is the owner's phone and varList the
                    // other people; any other result shows the server's message.
                    if (job.getString("result").equals("1")) {
                        mUserPhone.setText(job.getJSONObject("pd").getString("PHONE"));
                        JSONArray jarr = job.getJSONArray("varList");
                        // Clearing first keeps a reload from duplicating rows.
                        mAppList.clear();
                        for (int i = 0; i < jarr.length(); i++) {
                            Contacts entity = new Contacts();
                            entity.setNICKNAME(jarr.getJSONObject(i).getString("NICKNAME"));
                            entity.setPHONE(jarr.getJSONObject(i).getString("PHONE"));
                            mAppList.add(entity);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getApplicationContext(), job.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Any network failure shows the same check-your-network toast.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
