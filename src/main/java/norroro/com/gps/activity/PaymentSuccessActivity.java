/*
 * Shows a payment result from the "money" and "pay_type" extras; the right title button sends a
 * broadcast with action ALL_FSINH and closes the screen.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norroro.bodyguardsaddgps.myapplication2.R;

public class PaymentSuccessActivity extends BaseActivity{
    @Bind(R.id.pay_money)
    TextView mPaymoney;
    @Bind(R.id.pay_money_two)
    TextView Paymoneytwo;
    @Bind(R.id.pay_tpye_textview)
    TextView pay_tpye_textview;
    String money;
    String pay_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_successful_payment);
        ButterKnife.bind(this);
        money = getIntent().getStringExtra("money");
        pay_type = getIntent().getStringExtra("pay_type");
        mPaymoney.setText(money);
        // The second view shows the amount with a minus sign prepended as text, e.g. "50" becomes
        // "-50"; a missing extra would show "-null".
        Paymoneytwo.setText("-"+money);
        pay_tpye_textview.setText(pay_type);
    }
    @OnClick(R.id.title_right)
    void title_right(){

        Intent intent=new Intent();
        intent.setAction(ALL_FSINH);
        // The broadcast is sent before finish, so receivers registered for ALL_FSINH are notified
        // while this screen closes.
        sendBroadcast(intent);
        finish();


    }
}
