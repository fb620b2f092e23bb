package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;

/**
 * 蓝牙首页：配对并设置好车辆后进入。显示绑定的车辆和蓝牙连接状态，左上角打开侧边菜单
 * (MenuLeftFragment)，右上角进入消息列表。
 */
public class HomePageActivity extends FragmentActivity implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private TextView mConnectState;

    /**
     * LeProxy's local connect-state broadcast: "state" 1 connected, 0 disconnected.
     */
    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showState(intent.getIntExtra("state", Parameter.DISCONNECTED) == Parameter.CONNECTED);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mConnectState = (TextView) findViewById(R.id.connect_state);
        ((TextView) findViewById(R.id.title)).setText("主页");
        ((TextView) findViewById(R.id.vehicle)).setText(getSharedPreferences("loginInfo", MODE_PRIVATE).getString("VEHICLE_ID", ""));
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(mStateReceiver, new IntentFilter(Parameter.BROADCAST_STATE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showState(Parameter.isConnected);
        // 更换背景 (ChangeBackgroundActivity) saves the chosen colour under "background".
        findViewById(R.id.home_content).setBackgroundColor(Parameter.getToShareInt(this, "background", 0xFFFFFFFF));
    }

    private void showState(boolean connected) {
        mConnectState.setText(connected ? "已连接" : "未连接");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.title_right:
                startActivity(new Intent(this, NewsActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mStateReceiver);
        super.onDestroy();
    }
}
