/*
 * A settings screen whose rows mostly open other activities through click handlers that the
 * generated binder wires up after onCreate. The Rest_relative row posts a message to mHandler1,
 * which shows a password popup. A correct entry opens RestActivity, and the activity window is
 * dimmed while the popup is shown and restored when it closes. The cannelConnect row shows a
 * dialog with instructions and a single button that closes it.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.FaultRecordActivity;
import norroro.com.gps.utils.OnPasswordInputFinish;
import norroro.com.gps.utils.PasswordView;
import norroro.com.gps.utils.ToastUtil;

public class IntelligenceSettingActivity extends BaseActivity {
    /**
     * Package-private so the generated binder can assign it. It is null until ButterKnife.bind
     * runs and again after unbind.
     */
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.Carcontact)
    RelativeLayout Carcontact;

    /**
     * A new popup is created on every showPopupWindow call. The listeners read this field, so they
     * always act on the most recent popup.
     */
    private PopupWindow mPopupWindow;
    private ProgressDialog progressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS was added in API 19, so older devices keep an opaque status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_ble_setting);
        // Binding must follow setContentView; before it, mTitle is null and the setText below
        // would throw.
        ButterKnife.bind(this);
        mTitle.setText("蓝牙设置");
    }

    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.title_left)
    void left() {
        finish();
    }

    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.fingerprint)
    void fingerprint() {
        Intent intent = new Intent(this, FingerprintActivity.class);
        startActivity(intent);
    }

    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.relative_phone)
    void relative_phone() {
        Intent intent = new Intent(this, BleSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.Faultrecord)
    void Faultrecord() {
        Intent intent = new Intent(this, FaultRecordActivity.class);
        startActivity(intent);
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.Failurereporting)
    void Failurereporting() {
        Intent intent = new Intent(this, FailureReportingActivity.class);
        startActivity(intent);
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.Carcontact)
    void Carcontact() {
        Intent intent = new Intent(this,
                norroro.bodyguardsaddgps.myapplication2.buletooth.activity.ContactsActivity.class);
        startActivity(intent);
    }

    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.car_lamp)
    void car_lamp() {
        Intent intent = new Intent(this, CarLampsettingActivity.class);
        startActivity(intent);
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.Ringing_tone)
    void Ringing_tone() {
        Intent intent = new Intent(this, RingingtoneActivity.class);
        startActivity(intent);
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.Rest_relative)
    void Rest_relative() {
        // The popup is not shown inside the click itself. It appears when mHandler1 handles
        // message what 1 on a later pass of the main looper.
        Message message = new Message();
        message.what = 1;
        mHandler1.sendMessage(message);

    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.cannelConnect)
    void cannelConnect() {
        // The negative button's listener is empty; the dialog closes on any button press anyway.
        AlertDialog.Builder  builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("操作方法：打开电门锁，同时按下遥控器的解锁键和寻车键5秒，防盗器响一声，松开按键，取消配对成功。");
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();


    }
    /**
     * The no-argument Handler attaches to the looper of the thread creating the activity, which is
     * the main thread, so handleMessage can touch views. Any what other than 1 is ignored.
     */
    private Handler mHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    showPopupWindow();
                    break;

            }
        }
    };
    public void showPopupWindow() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View music_popunwindwow = inflater.inflate(R.layout.pow_maintain,
                null);
        // The inflated pow_maintain layout must contain pwd_view, or pwdView is null and the next
        // call throws.
        final PasswordView pwdView = (PasswordView) music_popunwindwow.findViewById(R.id.pwd_view);

        pwdView.setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish() {
                // The entered string is compared with a fixed code. On a match, the popup closes
                // and RestActivity opens. On a mismatch, a toast is shown and the popup stays open
                // for another try.
                if(pwdView.getStrPassword().equals("982018")){
                    mPopupWindow.dismiss();
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                    Intent intent = new Intent(IntelligenceSettingActivity.this, RestActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtil.show(IntelligenceSettingActivity.this,"密码输入错误");
                }

            }
        });
        // The cancel image only closes the popup and undims the window; nothing else is opened.
        pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 创建一个PopuWidow对象
        mPopupWindow = new PopupWindow(music_popunwindwow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // width * 10 / 10 equals width, for example 1080 * 10 / 10 = 1080, so the popup spans the
        // full display width.
        mPopupWindow.setWidth(width * 10 / 10);
        // Focus lets the popup take input for the password view and lets a back press or outside
        // touch dismiss it.
        mPopupWindow.setFocusable(true);

        // 要为popWindow设置一个背景才有效
        ColorDrawable cd = new ColorDrawable(0x0000);
        mPopupWindow.setBackgroundDrawable(cd);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // An alpha of 0.4 dims the whole activity window behind the popup. The dismiss listener
        // resets it to 1 however the popup closes.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The anchor view only supplies the window token, so select_size_layout11 must exist in
        // activity_ble_setting. LEFT | BOTTOM with offsets 0, 0 puts the popup at the bottom-left
        // corner of the screen.
        mPopupWindow.showAtLocation((View) findViewById(R.id.select_size_layout11), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

}
