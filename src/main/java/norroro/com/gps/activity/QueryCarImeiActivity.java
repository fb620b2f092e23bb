/*
 * Lets the user switch the device number the app works with. A click on bingding checks that the
 * trimmed input is not empty, and getChezhu then posts it with the member and session ids to
 * HttpUtil.url_judge. Only a result of 1 or 2 stores the input in the global MyApplication.imei,
 * each with its own toast. Any other result shows the server's message and leaves the stored
 * number as it was.
 */
package norroro.com.gps.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONObject;

//更换设备
public class QueryCarImeiActivity extends BaseActivity {
    @Bind(R.id.edit_text)
    EditText edit_text;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_query_carimei);
        ButterKnife.bind(this);
        mTitle.setText("更换设备");

    }
    @OnClick(R.id.title_left)
    void left(){
        finish();
    }
    @OnClick(R.id.bingding)
    void bingding(){
        // Trimming before the check means input made only of spaces counts as empty, and no
        // request is sent.
        if(TextUtils.isEmpty(edit_text.getText().toString().trim())){
            ToastUtil.show(QueryCarImeiActivity.this, "请输入设备号");
        }else{
            getChezhu();
        }

    }
    //判断是否是车主
    public RequestParams getjudge() {
        // Form body for url_judge: the member and session ids come from MyApplication, the trimmed
        // input is sent as IMEI, and WARNING_TYPE is always keren.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", edit_text.getText().toString().trim());
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("WARNING_TYPE", "keren");
        // This log prints the stored MyApplication.imei, not the number being checked.
        System.out.println(MyApplication.memberId + "    "+ MyApplication.imei);
        return params;
    }
    void getChezhu() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_judge, getjudge(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("判断当前用户是否为车主:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("1")) {
                        Toast.makeText(QueryCarImeiActivity.this, "修改成功，您是该车车主", Toast.LENGTH_SHORT).show();
                        // The field is read again when the reply arrives, so the stored value is
                        // whatever the input holds at that moment, trimmed.
                        MyApplication.imei=edit_text.getText().toString().trim();
                    } else if (retult.equals("2")) {
                        Toast.makeText(QueryCarImeiActivity.this, "修改成功，您是该车用车人", Toast.LENGTH_SHORT).show();
                        MyApplication.imei=edit_text.getText().toString().trim();
                    }else {
                        Toast.makeText(QueryCarImeiActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e2) {
                    // Any parsing failure, including a missing result or message key, is only
                    // printed and leaves MyApplication.imei unchanged.
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Transport failures get a fixed retry message rather than a server message.
                Toast.makeText(QueryCarImeiActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
