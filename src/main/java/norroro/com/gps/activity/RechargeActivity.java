/*
 * Reuses PaymentTypeActivity's order, payment and query flow. It only supplies the title, the
 * description line and the parameters for renewing the current device's data plan.
 */
package norroro.com.gps.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;

/**
 * 充值：为当前设备 (MyApplication.imei) 的流量套餐续费一期，价钱由服务器定；下单、付款与查单同
 * PaymentTypeActivity。付过的单在充值记录 (OrderListActivity) 里。
 */
public class RechargeActivity extends PaymentTypeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so that the inherited layout exists before the title and
        // text are set.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("充值");
        ((TextView) findViewById(R.id.pay_money)).setText("流量套餐续费：设备 " + MyApplication.imei);
    }

    @Override
    protected RequestParams orderParams() {
        // The order carries no amount or product, only who orders and which IMEI to renew, so
        // these static values must be set before this screen places an order.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("IMEI", MyApplication.imei);
        return params;
    }
}
