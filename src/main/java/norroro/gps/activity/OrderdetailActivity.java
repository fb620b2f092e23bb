/*
 * Displays one recharge order's amount, close time and trade number, taken from the string extras
 * "money", "time" and "TRADE_NO" that OrderListActivity's row click supplies. ButterKnife.bind
 * must follow setContentView because it looks the views up in the inflated layout.
 */
package norroro.gps.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrerel.common.R;

public class OrderdetailActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView mtitle;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.order_money)
    TextView ordermoney;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.order_time)
    TextView ordertime;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.order_id)
    TextView order_id;

    String money;
    String time;
    String TRADE_NO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(norroro.bodyguardsaddgps.myapplication2.R.layout.activity_order);
        ButterKnife.bind(this);
        mtitle.setText("订单详情");

        // An absent extra yields null, and TextView.setText(null) shows an empty field.
        money = getIntent().getStringExtra("money");
        time = getIntent().getStringExtra("time");
        TRADE_NO = getIntent().getStringExtra("TRADE_NO");
        ordermoney.setText(money);
        ordertime.setText(time);
        order_id.setText(TRADE_NO);
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.title_left)
    void titleleft(){
        finish();
    }
}
