/*
 * Shows a menu screen whose rows each open another activity. While the static flag MyApp.RESCUE is
 * set, it also keeps a reserve phone number in step with the server. getData asks for the member's
 * reserve number on create and on each restart: a found number is shown in mAlarmContactText, and
 * a missing one sends message 1 to the handler, which opens showPopupWindow. The popup checks the
 * typed number and hands it to setContont, which saves it and shows it on success. Cancelling the
 * popup clears MyApp.RESCUE, so later restarts stop asking.
 */
package norroro.com.gps.activity;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AntitheftActivity extends BaseActivity {
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.relativecarset)
    RelativeLayout relativecarset;
    @Bind(R.id.relative_security)
    RelativeLayout relative_security;
    @Bind(R.id.Alarm_contact_text)
    TextView mAlarmContactText;
    private LinearLayout selectSizeFragmentLayout;//整个当作位置的layout
    /**
     * Held in a field so the button listeners built in showPopupWindow can dismiss their own
     * window; each call replaces it with a new window.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_antitheft);
        // Must follow setContentView, because binding looks the views up in the layout just set,
        // and mTitle and the two rows are used right after.
        ButterKnife.bind(this);
        mTitle.setText("GPS设置");

        // Anchor for the popup; showAtLocation uses it only to reach the activity's window and
        // centres the popup on screen.
        selectSizeFragmentLayout = (LinearLayout) findViewById(R.id.select_size_layout11);
        // The lookup and popup run only while RESCUE is true; after the popup's cancel button sets
        // it false, the lookup is skipped.
        if (MyApp.RESCUE) {
            getData();
        }

        // GONE, unlike INVISIBLE, also frees the rows' space, so the remaining rows close up when
        // the flag is false.
        if (MyApplication.chezhu){
            relativecarset.setVisibility(View.VISIBLE);
            relative_security.setVisibility(View.VISIBLE);
        }else {
            relativecarset.setVisibility(View.GONE);
            relative_security.setVisibility(View.GONE);
        }

    }


    @OnClick(R.id.title_left)
    void left() {
        finish();
    }

    /**
     * 设置呼叫号码
     */
    @OnClick(R.id.relative_phone)
    void relative_phone() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.relative_security)
    void relative_security() {
        Intent intent = new Intent(this, SecuritySettingActivity.class);
        startActivity(intent);
    }

    /**
     * 故障申报
     */
    @OnClick(R.id.failure_reporting)
    void failure_reporting() {
        Intent intent = new Intent(this, CarListActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.My_insurance_relative)
    void My_insurance_relative() {
        Intent intent = new Intent(this, MyInsuranceActivity.class);
        startActivity(intent);
    }

    /**
     * 充值
     */
    @OnClick(R.id.recharge)
    void recharge() {
        Intent intent = new Intent(this, RechargeActivity.class);
        startActivity(intent);
    }

    /**
     * 查询记录
     */
    @OnClick(R.id.inquriy_relative)
    void inquriy_relative() {
        Intent intent = new Intent(this, InquiryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.relativecarset)
    void relativecarset() {
        Intent intent = new Intent(this, ContactsActivity.class);
        startActivity(intent);
    }

    /**
     * 报警联系人
     */
    @OnClick(R.id.Alarm_contact_relative)
    void Alarm_contact_relative() {
        Intent intent = new Intent(this, AlarmContactActivity.class);
        startActivity(intent);

    }

    /**
     * Created while the activity is constructed on the main thread, so the popup is built from
     * that thread's queue; only what == 1 does anything, and other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showPopupWindow();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        if (MyApp.RESCUE) {
            getData();
        }
    }

    /**
     * Request body for the lookup, holding only the member id.
     */
    public RequestParams getVoltage() {
        RequestParams maps = new RequestParams();
        maps.put("MEMBER_ID", MyApplication.memberId);
        return maps;
    }

    private void getData() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The request is asynchronous: getData returns at once, and the screen only changes later
        // in the callbacks.
        client.post(HttpUtil.url_findReserve, getVoltage(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("预留号码接口（查询）:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only result "1" is handled; any other value leaves the screen unchanged, and
                    // a reply that is not JSON or lacks "result" or "phone" lands in the catch and
                    // is only logged.
                    if (jsonObject.getString("result").equals("1")) {
                        String phone = jsonObject.getString("phone");
                        // The text "null" is treated as empty too, since a JSON null read with
                        // getString comes back as that string.
                        if (phone == null || phone.equals("") || phone.equals("null")) {
                            //没有号码时弹窗填写
                            Message message = handler.obtainMessage(1);
                            message.sendToTarget();

                        } else {
                            //有号码显示电话
                            mAlarmContactText.setText(phone);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Only network or HTTP failures reach here; a reply with a failing result code
                // gets no message at all.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showPopupWindow() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used below to size the popup.
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        View music_popunwindwow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_rescue_contact, null);
        TextView cancel = (TextView) music_popunwindwow.findViewById(R.id.cancel);
        TextView Tagging = (TextView) music_popunwindwow.findViewById(R.id.Tagging);
        final EditText edit_text = (EditText) music_popunwindwow.findViewById(R.id.edit_text);

        mPopupWindow = new PopupWindow(music_popunwindwow,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // With focusable set and outside touches off, the dialog is left through its Cancel or
        // confirm button, or the Back key; the dismiss listener restores the alpha.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Overrides the MATCH_PARENT width passed to the constructor with 70% of the screen in
        // integer pixels: a 1080 px wide screen gives 1080 * 7 / 10 = 756.
        mPopupWindow.setWidth(width * 7 / 10);
        // Fully transparent, so only the inflated layout is drawn.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(cd);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup. However it closes, alpha goes back to 1.0.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
                // Clearing the flag stops getData on later restarts; the confirm button does not
                // do this.
                MyApp.RESCUE = false;
            }
        });

        Tagging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts exactly 11 characters after trimming and checks nothing else.
                // "12345678901" passes, while a 10-character entry shows the toast and keeps the
                // popup open for another try.
                if (edit_text.getText().toString().trim().length() != 11) {
                    ToastUtil.show(AntitheftActivity.this, "请输入正确的手机号");
                } else {
                    // The window is dismissed at once, before the server answers. A failed save
                    // therefore only shows a toast, and the popup does not return until the next
                    // lookup finds no number.
                    setContont(edit_text.getText().toString().trim());
                    mPopupWindow.dismiss();

                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            }
        });

        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // Both branches show the popup centred in the same way; below API 24 the window's update
        // is also called after showing.
        if (Build.VERSION.SDK_INT < 24) {
            int[] location = new int[2];
            music_popunwindwow.getLocationOnScreen(location);
            mPopupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.CENTER, 0, 0);
            mPopupWindow.update();
        } else {
            mPopupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Request body for the save, holding the member id and the entered number.
     */
    public RequestParams getContont(String phone) {
        RequestParams maps = new RequestParams();
        maps.put("MEMBER_ID", MyApplication.memberId);
        maps.put("RESERVE_PHONE", phone);
        return maps;
    }

    private void setContont(final String phone) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_saveReserve, getContont(phone), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("预留号码接口（保存）:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The shown number changes only when the server reports result "1", and then
                    // the server's own message is shown as a toast.
                    if (jsonObject.getString("result").equals("1")) {
                        ToastUtil.show(AntitheftActivity.this, jsonObject.getString("message"));
                        mAlarmContactText.setText(phone);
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
