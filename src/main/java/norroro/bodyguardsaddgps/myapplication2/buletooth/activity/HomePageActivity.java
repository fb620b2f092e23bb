/*
 * Shows the bound vehicle id and a connection label, with the title buttons opening the drawer and
 * the news list. The label comes from Parameter.isConnected on every resume and from
 * BaseActivity's state broadcast while the screen lives, and the saved background colour is
 * reapplied on every resume. Frames from the vehicle arrive in receSrcData, which wraps each in a
 * ReceiveMessage and either announces it or tries to start operation.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.ReceiveMessage;

/**
 * 蓝牙首页：配对并设置好车辆后进入。显示绑定的车辆和蓝牙连接状态，左上角打开侧边菜单
 * (MenuLeftFragment)，右上角进入消息列表。车辆的通知帧由 ReceiveMessage 语音提示并记入故障记录。
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    private TextView mConnectState;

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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored flag sets the label on entry, before any state broadcast arrives.
        showState(Parameter.isConnected);
        // 更换背景 (ChangeBackgroundActivity) saves the chosen colour under "background".
        findViewById(R.id.home_content).setBackgroundColor(Parameter.getToShareInt(this, "background", 0xFFFFFFFF));
    }

    private void showState(boolean connected) {
        mConnectState.setText(connected ? "已连接" : "未连接");
    }

    @Override
    public void receStateData(int state) {
        // Any state other than CONNECTED shows as not connected.
        showState(state == Parameter.CONNECTED);
    }

    /**
     * As on the GPS home (norroro.com.gps.activity.MainActivity): while operating, a frame is spoken and kept in
     * 故障记录; before that, the first frame ReceiveMessage knows starts operating.
     */
    @Override
    public void receSrcData(byte[] srcData) {
        // The device address saved under "address" travels with each frame.
        ReceiveMessage receiveMessage = new ReceiveMessage(srcData, mContext, Parameter.getToShareStr(mContext, "address"), activity);
        // setDetailData runs only when voiceBroadcast(false, false) returns false, because ||
        // stops at the first true.
        if (Parameter.isOperation) {
            receiveMessage.voiceBroadcast(true, true);
        } else if (receiveMessage.voiceBroadcast(false, false) || receiveMessage.setDetailData()) {
            // HomePageActivity does not override sendMessage, so this command goes to MyApp
            // through BaseActivity.
            sendMessage("operation".getBytes());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // START is the left edge in left-to-right layouts and the right edge otherwise.
                mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.title_right:
                startActivity(new Intent(this, NewsActivity.class));
                break;
        }
    }
}
