/*
 * Shows a device's service package. onCreate shows a progress dialog, starts a ten-second timer
 * that closes it, and calls getData. getData posts the current IMEI and member id from
 * MyApplication, fills the text views from the reply, and stores ACTIVATION_TIME, OFF_TIME and
 * REMAIN. It then posts a message to handler, which computes the remaining share of the package
 * period and sets the round progress bar; these fields carry the data from the callback to the
 * handler and must be set before the message is sent.
 */
package norroro.gps.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.RoundProgressBar;
import norroro.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryActivity extends BaseActivity {
    @Bind(R.id.activation_time)
    TextView activation_time;
    @Bind(R.id.off_time)
    TextView off_time;
    @Bind(R.id.remain_time)
    TextView remain_time;

    @Bind(R.id.RoundProgressBar)
    RoundProgressBar RoundProgressBar;
    @Bind(com.valrerel.common.R.id.time)
    TextView time;

    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;

    Timer mTimer;
    CustomProgress mDialog;

    /**
     * Raw strings from the reply; handler parses the two dates with the pattern yyyy-MM-dd
     * HH:mm:ss.
     */
    String ACTIVATION_TIME;
    String OFF_TIME;
    String REMAIN_TIME;

    /**
     * REMAIN_TIME as a number; handler compares it with the number of days between ACTIVATION_TIME
     * and OFF_TIME.
     */
    double REMAIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //4.4及以上版本设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_package_inquiry);
        ButterKnife.bind(this);

        mTitle.setText("套餐查询");

        mDialog = new CustomProgress(this);
        mDialog.show(this,"",true,null);

        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // One-shot after 10000 ms, so the dialog closes even when no reply arrives.
        mTimer.schedule(new InquiryActivity.timerTask(),10000);

        getData();

    }

    @OnClick(R.id.title_left)
    void left() {
        finish();
    }

    class timerTask extends TimerTask {
        /**
         * Runs on the Timer thread and only cancels the dialog.
         */
        public void run() {
            mDialog.cancel();
        }

    }

    public RequestParams getVoltage() {
        RequestParams maps = new RequestParams();
        maps.put("IMEI", MyApplication.imei);
        maps.put("MEMBER_ID", MyApplication.memberId);
        return maps;
    }

    private void getData() {
        AsyncHttpClient clent = new AsyncHttpClient();
        clent.post(HttpUtil.url_query, getVoltage(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("查询流量使用情况接口:" + s);
                try {
                    mDialog.cancel();
                    JSONObject obj = new JSONObject(s);
                    String resultCode = obj.getString("result");
                    if (resultCode.equals("1")) {

                        ACTIVATION_TIME = obj.getString("ACTIVATION_TIME");
                        OFF_TIME = obj.getString("OFF_TIME");
                        REMAIN_TIME = obj.getString("REMAIN_TIME");

                        time.setText(REMAIN_TIME);
                        // "unuse" is shown in remain_time with the suffix 条, while REMAIN_TIME
                        // goes to time and drives the progress.
                        String unuse = obj.getString("unuse");
                        activation_time.setText(ACTIVATION_TIME);
                        off_time.setText(OFF_TIME);
                        remain_time.setText(unuse + "条");

                        // If REMAIN_TIME is not numeric, the NumberFormatException is caught below
                        // and no message is sent. The texts are already filled, but the progress
                        // bar keeps its current value.
                        REMAIN = Double.parseDouble(REMAIN_TIME);

                        // The message carries no data; handler reads the fields assigned just
                        // above.
                        Message message = handler.obtainMessage();
                        message.sendToTarget();

                    } else {

                        ToastUtil.show(InquiryActivity.this, obj.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    //在主线程中根据剩余量更新进度
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d2 = df.parse(OFF_TIME);
                Date d3 = df.parse(ACTIVATION_TIME);
                // Divides the millisecond gap by 86400000 to get days as a fraction. Example: a
                // 365-day span with REMAIN 73 gives 73/365*100 = 20, and a result of 19.9 would
                // truncate to 19.
                double days = (d2.getTime() - d3.getTime()) / (24 * 60 * 60 * 1000.0);
                double progress = (REMAIN / days) * 100;
                Double I = new Double(progress);
                int f = I.intValue();
                // Caps the bar at full. If both dates are equal, days is 0 and the division yields
                // Infinity (NaN when REMAIN is 0). intValue turns these into Integer.MAX_VALUE,
                // shown as 100, or 0.
                if (f <= 100) {
                    RoundProgressBar.setProgress(f);
                } else {
                    RoundProgressBar.setProgress(100);
                }
                System.out.println("多少天 " + days + "  " + f + "%");
            } catch (Exception e) {
                // An unparseable date is only logged and leaves the bar unchanged.
                e.printStackTrace();
            }
        }
    };

}
