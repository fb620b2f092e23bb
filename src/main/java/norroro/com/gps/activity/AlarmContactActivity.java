/*
 * Lets the user set the phone number contacted for fall-rescue alarms and saves it to the server.
 * Views and click handlers are bound in onCreate through ButterKnife. The right title button
 * validates the number, shows the progress dialog with a 10-second timer that closes it, and posts
 * MEMBER_ID and RESERVE_PHONE through getData. On a "1" result the screen closes, and the server
 * message is shown for every response that parses.
 */
package norroro.com.gps.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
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

import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 倒地报警联系人
 */
public class AlarmContactActivity extends BaseActivity {
    @Bind(R.id.phone_edit)
    EditText mPhoneEdit;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.title_right)
    TextView mTitleRight;
    CustomProgress mDialog;
    Timer mTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_alarmcontact);
        // Must follow setContentView, because binding looks up views in the inflated layout; the
        // annotated fields stay null until this call.
        ButterKnife.bind(this);
        mTitle.setText("倒地救援报警联系人");
        mTitleRight.setText("完成");
        mTitleRight.setVisibility(View.VISIBLE);
        mDialog = new CustomProgress(this);
    }

    @OnClick(R.id.title_right)
    void right() {
        // The check trims first, so an entry of 11 digits wrapped in spaces passes, while an empty
        // or 10-character entry shows the toast and sends nothing.
        if (mPhoneEdit.getText().toString().trim().length() != 11) {
            ToastUtil.show(this, "请输入正确的手机号");
        } else {
            mDialog.show(this, "", true, null);
            // Cancels any earlier timeout so that only one 10-second timer is pending per
            // submission.
            if(mTimer != null){
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new timerTask(),10000);
            getData();
        }


    }

    @OnClick(R.id.title_left)
    void title_left() {
            finish();
    }

    /**
     * Builds the save body: the member id from MyApplication and the phone text exactly as typed,
     * without the trim used in the validation check.
     */
    public RequestParams getVoltage() {
        RequestParams maps = new RequestParams();
        maps.put("MEMBER_ID", MyApplication.memberId);
        maps.put("RESERVE_PHONE",mPhoneEdit.getText().toString());
        return maps;
    }
    //接口调用
    @SuppressWarnings("deprecation")
    private void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        //第一个参数是请求的服务器地址，第二个参数是设置参数，第三个参数是设置handler
        client.post(HttpUtil.url_saveReserve,getVoltage(), new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                System.out.println("预留号码接口（保存):"+ response);
                try {
                    mDialog.cancel();
                    JSONObject obj = new JSONObject(response);
                    String s=obj.getString("result");
                    // The message toast below runs for success and failure alike; only a "1"
                    // result also closes the screen.
                    if(s.equals("1")){
                        AlarmContactActivity.this.finish();
                    }
                    ToastUtil.show(AlarmContactActivity.this, obj.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable, String response) {
                super.onFailure(throwable, response);
                mDialog.cancel();
                Toast.makeText(AlarmContactActivity.this.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the dialog if no response arrives within 10 seconds; the request itself keeps
     * running, and its handler may still act later.
     */
    class timerTask extends TimerTask{

        @Override
        public void run() {
            mDialog.cancel();
        }
    }

}
