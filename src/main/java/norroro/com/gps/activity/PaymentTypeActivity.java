/*
 * Pays for an insurance product in two server steps around a third-party payment call. Choosing
 * Alipay or WeChat posts an order with the product's extras. If the server accepts it, the
 * returned order info is passed to Billing on a worker thread. Billing's answer comes back to the
 * main thread through a Handler, and only a paid answer leads to the server being asked to confirm
 * the order. The success screen opens only when the server confirms, and it carries the server's
 * total and the chosen method.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import billing.Billing;
import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式：付保险的钱（ProductDetailActivity 给的 extra、money、WLK）。选支付宝 (url_getOrder) 或微信
 * (url_getOrderWeiXin) 向服务器下单，把订单交给支付方 (Billing)；支付方答已付后向服务器查单 (url_getPay)，
 * 服务器也认已付才到 PaymentSuccessActivity。
 */
public class PaymentTypeActivity extends BaseActivity {
    /**
     * Starts as the "money" extra shown on screen. Once an order is accepted, it is replaced by
     * the server's TOTAL_AMOUNT, which is what the success screen shows.
     */
    String money;
    /**
     * Set only once the server accepts an order, and passed on as "pay_type".
     */
    String payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_type);
        ((TextView) findViewById(R.id.title)).setText("支付方式");
        money = getIntent().getStringExtra("money");
        ((TextView) findViewById(R.id.pay_money)).setText("支付金额：" + money + "元");
        findViewById(R.id.title_left).setOnClickListener(backOnClickListener);
        findViewById(R.id.alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrder(HttpUtil.url_getOrder, "支付宝");
            }
        });
        findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrder(HttpUtil.url_getOrderWeiXin, "微信");
            }
        });
    }

    /** 下单的参数：所买的保险。 */
    protected RequestParams orderParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("IMEI", MyApplication.imei);
        params.put("MONEY", money);
        // The product's "extra" and "WLK" values go through unchanged from the intent that opened
        // this screen.
        params.put("extra", getIntent().getStringExtra("extra"));
        params.put("WLK", getIntent().getStringExtra("WLK"));
        return params;
    }

    void getOrder(String url, final String type) {
        new AsyncHttpClient().post(url, orderParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("result").equals("1")) {
                        payType = type;
                        money = json.getString("TOTAL_AMOUNT");
                        pay(json.getString("ORDER_ID"), json.getString("orderInfo"));
                    } else {
                        ToastUtil.show(PaymentTypeActivity.this, json.getString("message"));
                    }
                } catch (JSONException e) {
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

    /** 支付方要在子线程里调用，答复回到主线程。 */
    void pay(final String orderId, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Billing.pay blocks this worker thread until the payment ends. Its answer and the
                // order id travel together as a String[] in obj, with what set to 0.
                handler.obtainMessage(0, new String[]{Billing.pay(orderInfo), orderId}).sendToTarget();
            }
        }).start();
    }

    /**
     * Created together with the activity on the main thread, so handleMessage runs there and can
     * show toasts and start requests.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String[] answer = (String[]) msg.obj;
            // Only an answer equal to Billing.PAID goes on to the server check. Anything else
            // toasts, and the user may pick a method again, which posts a new order.
            if (Billing.PAID.equals(answer[0])) {
                getPay(answer[1]);
            } else {
                ToastUtil.show(PaymentTypeActivity.this, "支付未完成");
            }
        }
    };

    void getPay(String orderId) {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("ORDER_ID", orderId);
        new AsyncHttpClient().post(HttpUtil.url_getPay, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getString("result").equals("1")) {
                        Intent intent = new Intent(PaymentTypeActivity.this, PaymentSuccessActivity.class);
                        intent.putExtra("money", money);
                        intent.putExtra("pay_type", payType);
                        startActivity(intent);
                        // Closing here means that backing out of the success screen does not
                        // return to payment.
                        finish();
                    } else {
                        ToastUtil.show(PaymentTypeActivity.this, json.getString("message"));
                    }
                } catch (JSONException e) {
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
