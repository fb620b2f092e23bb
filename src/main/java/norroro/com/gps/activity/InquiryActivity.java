/*
 * Shows the package inquiry for the current vehicle. onCreate shows a dialog and posts the IMEI
 * and member id set during login. On result "1" the callback fills in the activation, expiry,
 * remaining and unused values, then posts a message to handler. handleMessage turns the remaining
 * value into a percentage of the days between activation and expiry and draws it on the round
 * progress bar. A 10 second timer closes the dialog if no callback does.
 */
package norroro.com.gps.activity;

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
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.ToastUtil;
import norroro.com.gps.utils.RoundProgressBar;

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
    String REMAIN_TIME;
    String ACTIVATION_TIME;
    String OFF_TIME;
    @Bind(com.valrerel.common.R.id.time)
    TextView time;
    /**
     * Numeric form of REMAIN_TIME; handleMessage divides it by the length of the package period in
     * days.
     */
    double REMAIN;

    CustomProgress mDialog;
    Timer mTimer;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_package_inquiry);
        ButterKnife.bind(this);
        mTitle.setText("套餐查询");
        mDialog = new CustomProgress(this);
        mDialog.show(this, "", true, null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // 10 秒后自动关闭加载框
        mTimer = new Timer();
        mTimer.schedule(new timerTask(), 10000);

        getData();
    }

    class timerTask extends TimerTask {

        @Override
        public void run() {
            mDialog.cancel();
        }

    }

    @OnClick(R.id.title_left)
    void left() {
        finish();

    }


    /**
     * 套餐查询
     *
     * @return RequestParams
     */

    public RequestParams getVoltage() {
        RequestParams maps = new RequestParams();

        maps.put("IMEI", MyApplication.imei);
        maps.put("MEMBER_ID", MyApplication.memberId);


        return maps;
    }

    private void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_query, getVoltage(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        System.out.println("查询流量使用情况接口:" + response);

                        try {
                            mDialog.cancel();
                            JSONObject json = new JSONObject(response);

                            String result = json.getString("result");
                            if (result.equals("1")) {
                                ACTIVATION_TIME = json.getString("ACTIVATION_TIME");
                                OFF_TIME = json.getString("OFF_TIME");
                                REMAIN_TIME = json.getString("REMAIN_TIME");


                                activation_time.setText(ACTIVATION_TIME);
                                off_time.setText(OFF_TIME);
                                time.setText(REMAIN_TIME);
                                // A non-numeric REMAIN_TIME throws NumberFormatException here. The
                                // dates and the remaining text are already shown, but the unused
                                // count and the progress update are skipped.
                                REMAIN = Double.parseDouble(REMAIN_TIME);

                                String unuse = json.getString("unuse");


                                remain_time.setText(unuse + "条");
                                //获取主线程的消息实例，

                                Message message = handler.obtainMessage();
                                //发送一个消息，用来启动handler实例的handlerMessage（）方法

                                message.sendToTarget();
                            } else {
                                ToastUtil.show(InquiryActivity.this, json.getString("message"));

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String content) {
                        super.onFailure(arg0, content);
                        mDialog.cancel();
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    Handler handler = new Handler() {
        @Override

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The server strings must match this pattern; if either fails to parse, the exception
            // is caught below and the progress bar keeps its old value.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            try {
                Date d2 = df.parse(OFF_TIME);//到期时间
                Date d3 = df.parse(ACTIVATION_TIME);//激活时间
                // 然后用毫秒相减转换为天数
                double days = (d2.getTime() - d3.getTime()) / (24 * 3600 * 1000.0);

                // For example, with REMAIN 15 and days 30.0, s is 50.0; with REMAIN 45, s is
                // 150.0.
                double s = REMAIN / days * 100;


                Double aDouble = new Double(s);
                // intValue truncates toward zero, so 33.9 becomes 33.
                int i = aDouble.intValue();
                // Values above 100 are drawn as 100; values below zero are passed through
                // unchanged.
                if (i <= 100) {
                    RoundProgressBar.setProgress(i);


                } else {
                    RoundProgressBar.setProgress(100);

                }

                System.out.println("多少天 " + days + "  " + i + "%");

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    };

}
