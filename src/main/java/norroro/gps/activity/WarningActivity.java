/*
 * Shows a full-screen alarm for a pushed warning and lets the user ignore it, close every alarm
 * page, or open the warning's map. onCreate reads the "NAME" text and a "warningId" JSON extra
 * holding url, warningId and imei, then picks the title, image and name_state from keywords in
 * NAME. Open alarm pages coordinate through broadcasts: WARNING carries a name_state and finishes
 * each page whose own name_state matches, and WARNING_ALL finishes all of them. details posts the
 * warning id to the edit endpoint and, on result "1", opens MapWarningActivity with the url and
 * imei.
 */
package norroro.gps.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WarningActivity extends BaseActivity {
    @Bind(R.id.message)
    TextView mMessage;
    @Bind(R.id.image_warning)
    ImageView mImageWarning;
    @Bind(R.id.situation)
    TextView mSituation;
    /**
     * NAME is the alarm text and name_state is the keyword used to match ignore broadcasts.
     * position holds the JSON "warningId" value, which is sent as WARNING_ID.
     */
    String NAME, name_state, position, imei;
    /**
     * warningId is the raw JSON extra; MyUrl is its "url" field, passed on to MapWarningActivity.
     */
    String warningId, MyUrl;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
                System.out.println("点击了");
            }
            if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(intent
                    .getAction())) {
                System.out.println("点击了");

            }
            // The local NAME shadows the field. TextUtils.equals treats two nulls as equal, so a
            // page whose NAME matched no keyword finishes on a WARNING that has no name.
            if (WARNING.equals(intent.getAction())) {
                String NAME = intent.getStringExtra("name");
                System.out.println("点击了 " + NAME + "  " + name_state);
                if (TextUtils.equals(NAME, name_state)) {
                    finish();
                }
            }
            // WARNING_ALL finishes every registered page whatever its name, including the page
            // that sent it.
            if (WARNING_ALL.equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_warning);
        ButterKnife.bind(this);
        registerReceiver(mReceiver, makeFilter());

        NAME = getIntent().getStringExtra("NAME");
        warningId = getIntent().getStringExtra("warningId");
        System.out.println("推送的消息3" + warningId);
        // optString gives "" for a missing url or warningId, and getString throws for a missing
        // imei. Any parse failure is caught and printed; fields set before the failure keep their
        // values, and later ones stay null.
        try {
            JSONObject jsonObject = new JSONObject(warningId);
            MyUrl = jsonObject.optString("url");
            position = jsonObject.optString("warningId");
            imei = jsonObject.getString("imei");

        } catch (Exception e) {
            e.printStackTrace();
        }
        SharePerferenceUtils.getIns().getBoolean("mShakeToggleButtonSetting", true);

        // The first three keywords are checked in that order and are exclusive; "电门" is checked on
        // its own afterwards and overrides them. For example, a NAME containing both "超速" and "电门"
        // ends with name_state "电门". With no keyword match, name_state stays null and the views
        // keep their layout defaults.
        if (NAME.indexOf("震动") > -1) {
            mMessage.setText("震动报警");
            mSituation.setText(NAME);
            mImageWarning.setImageResource(R.mipmap.warning_shock);
            name_state = "震动";
        } else if (NAME.indexOf("断电") > -1) {
            mMessage.setText("断电报警");
            mSituation.setText(NAME);
            name_state = "断电";
            mImageWarning.setImageResource(R.mipmap.battery_pull_out);
        } else if (NAME.indexOf("超速") > -1) {
            mMessage.setText("超速报警");
            mSituation.setText(NAME);
            name_state = "超速";
            mImageWarning.setImageResource(R.mipmap.speed_alarm);
        }
        if (NAME.indexOf("电门") > -1) {
            mMessage.setText("强开电门");
            mSituation.setText(NAME);
            name_state = "电门";
            mImageWarning.setImageResource(R.mipmap.open_the_switch_red);
        }

    }

    private IntentFilter makeFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF); // 屏幕灭屏广播
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON); // 屏幕亮屏广播
        intentFilter.addAction(WARNING);  //单个忽略报警
        intentFilter.addAction(WARNING_ALL);  //全部不显示
        return intentFilter;
    }


    /**
     * The sender receives its own WARNING broadcast, so it finishes along with every other page
     * that has the same name_state.
     */
    @OnClick(R.id.ignore)
    void ignore() {
        Intent intent1 = new Intent();
        intent1.putExtra("name", name_state);
        intent1.setAction(WARNING);
        sendBroadcast(intent1);
    }

    @OnClick(R.id.dismiss_iamge)
    void dismiss_iamge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否关闭所有报警消息页");
        // Only the positive button sends WARNING_ALL; the negative button just closes the dialog.
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent1 = new Intent();
                        intent1.setAction(WARNING_ALL);
                        sendBroadcast(intent1);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.show();
    }

    @OnClick(R.id.details)
    void details() {
        // position is the "warningId" parsed in onCreate; it is null if parsing failed before it
        // was set.
        getContacts(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver is registered only while the
        // activity is alive.
        unregisterReceiver(mReceiver);
    }

    // 修改请求参数
    private RequestParams modify(String position) {
        RequestParams params = new RequestParams();
        // The member and session ids come from static fields on MyApplication.
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("WARNING_ID", position);
        System.out.println("我要炸了 " + MyApplication.memberId + "  " + position);
        return params;
    }

    // 修改报警接口
    private void getContacts(String position) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_edit, modify(position), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                System.out.println("阅读状态:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);

                    String result = jsonObject.getString("result");
                    // "1" opens the map and finishes this page. "-1" shows a dialog whose button
                    // stops JPush. Any other value shows the server's "message", and if that field
                    // is missing the JSONException is caught and printed.
                    if (result.equals("1")) {
                        Intent intent = new Intent(WarningActivity.this, MapWarningActivity.class);
                        intent.putExtra("url", MyUrl);
                        intent.putExtra("imei", imei);
                        startActivity(intent);
                        finish();
                    } else if (result.equals("-1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(WarningActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //调用JPush API
                                        JPushInterface.stopPush(WarningActivity.this);
                                    }
                                });
                        // The dialog cannot be cancelled, so the only way to close it is the
                        // button, which also stops JPush.
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        ToastUtil.show(WarningActivity.this, jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(WarningActivity.this.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public synchronized void nostopplay(int url) {

    }

    /**
     * A HOME key event is only logged and then passed to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                System.out.println("点击了");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
