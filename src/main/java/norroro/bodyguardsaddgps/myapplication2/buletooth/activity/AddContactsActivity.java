/*
 * Collects a contact's name and phone number, checks them, and posts them with the member and
 * vehicle IDs to HttpUtil.url_pull. onCreate loads the IDs and wires the views. A tap on submit
 * runs AddUser's checks, which call getAddContacts only when every check passes; that method
 * builds the request through AddContacts. A "1" result closes the screen, any other result shows
 * the server's message, and a network failure shows a retry toast.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.utils.ToastUtils;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.CheckNumber;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加常用联系人
 */
public class AddContactsActivity extends BaseActivity implements
        View.OnClickListener {
    private final String TAG = "ContactsActivity";
    private TextView mTitle;
    private ImageView mTitleLeft;
    private EditText mName, mPhone;
    private Button mButton;
    private String MEMBER_ID, VEHICLE_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_addcontacts);
        // The IDs are read once here from the "loginInfo" preferences; if a key is missing its
        // value is an empty string, and that empty string is still sent to the server.
        SharedPreferences preferences = getSharedPreferences("loginInfo", 0);
        VEHICLE_ID = preferences.getString("VEHICLE_ID","");
        MEMBER_ID = preferences.getString("memberId","");
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mName = (EditText) findViewById(R.id.name);
        mPhone = (EditText) findViewById(R.id.phone);
        mTitle = (TextView) findViewById(R.id.title);
        mButton = (Button) findViewById(R.id.submit);
        mButton.setOnClickListener(this);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("添加用车人");
        mTitleLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.submit:
                AddUser();
                break;
            default:
                break;
        }
    }

    /**
     * The phone and name are read from the fields when this is called, so the request carries
     * whatever was typed at the moment submit was tapped.
     */
    private RequestParams AddContacts() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MEMBER_ID);
        params.put("VEHICLE_ID", VEHICLE_ID);
        params.put("PHONE", mPhone.getText().toString());
        params.put("NICKNAME", mName.getText().toString());
        Log.e(TAG, "测试接口参数： " + MEMBER_ID+" " + VEHICLE_ID);
        return params;
    }

    /**
     * The checks run in order and only the first failure is shown; for example, with both fields
     * empty the user sees only the name prompt.
     */
    void AddUser() {
        if (TextUtils.isEmpty(mName.getText().toString())) {
            ToastUtils.showToast(this, "没有填写用户人姓名");
        }else if(TextUtils.isEmpty(mPhone.getText().toString())) {
            ToastUtils.showToast(this, "没有填写用户人电话");
        }else if (!CheckNumber.isMobileNO(mPhone.getText().toString())) {
            ToastUtils.showToast(this, "手机号输入有误");
        }else {
            getAddContacts();
        }
    }

    /**
     * A new client is created on each submit, so several quick taps send several posts.
     */
    private void getAddContacts() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_pull, AddContacts(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        Log.i(TAG, "测试接口111:" + response);
                        // If the body is not JSON or lacks "result", the exception is only
                        // printed, so the user gets no toast and the screen stays open.
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getString("result").equals("1")) {
                                ToastUtils.showToast(AddContactsActivity.this, "加入成功");
                                finish();
                            } else {
                                ToastUtils.showToast(AddContactsActivity.this, obj.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable arg0, String arg1) {
                        super.onFailure(arg0, arg1);
                        // The application context is used, so the toast still shows if this
                        // activity has already closed.
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
