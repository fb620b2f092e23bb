/*
 * Lets the user rename a device, starting from the name passed in the "name" extra. Tapping
 * title_right posts member id, IMEI, session id and the typed name to the edit-device URL. On a
 * "1" reply the new name goes back to the caller under "modifyname" with result code 1. On "-1" a
 * dialog leads into SetsessionId, which on its own "1" reply opens the login screen in a fresh
 * task and blanks the stored ids. Touches outside a focused EditText hide the soft keyboard.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifynameActivity extends BaseActivity {
    @Bind(R.id.modify)
    EditText mModify;
    @Bind(R.id.title_right)
    TextView mTitleRight;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_modifyname);
        ButterKnife.bind(this);
        // title_right is made visible because it acts as the save button on this screen.
        mTitleRight.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("设备名称");
        // getStringExtra returns null when the caller sent no "name", and setText then shows an
        // empty field.
        String modifyname = getIntent().getStringExtra("name");
        mModify.setText(modifyname);
    }

    @OnClick(R.id.title_left)
    void setFish() {
        finish();
    }

    @OnClick(R.id.title_right)
    void setmModify() {
        // Only the trimmed text must be non-empty; DEVICE_NAME is sent untrimmed, so " car "
        // reaches the server with its spaces.
        if (TextUtils.isEmpty(mModify.getText().toString().trim())) {
            ToastUtil.show(this, "请输入设备号");
        } else {
            getNewPassword();
        }
    }

    /**
     * Builds the rename form; MEMBER_ID, IMEI and SESSION_ID are read from MyApplication's static
     * fields at call time.
     */
    public RequestParams NewPassword() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("DEVICE_NAME", mModify.getText().toString());
        return params;
    }

    private void getNewPassword() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editDevice, NewPassword(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("修改设备号" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    String user = object.getString("result");
                    if (user.equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("modifyname", mModify.getText().toString());
                        // setResult must come before finish to reach the caller. The code is 1,
                        // not RESULT_OK (which is -1), so the caller has to test for 1.
                        setResult(1, intent);
                        finish();
                        // The toast comes after finish, which only schedules teardown, so the
                        // activity context is still usable.
                        ToastUtil.show(ModifynameActivity.this, object.getString("message"));
                    } else if (user.equals("-1")) {
                        // "-1" is handled as on the password screen. The dialog cannot be closed
                        // by back or an outside tap, and its button runs SetsessionId and stops
                        // JPush.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ModifynameActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                                JPushInterface.stopPush(ModifynameActivity.this);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        ToastUtil.show(ModifynameActivity.this, object.getString("message"));
                    }
                } catch (Exception ex) {
                    // Parse errors, including a missing result or message key, are only printed.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always goes on to super, so the tapped view
        // still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // True when the focused view is an EditText and the touch lies outside it
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            // Takes the view's window coordinates, the same frame as ev.getX and getY at activity
            // level. Example: an EditText at left 40, top 200, 300 wide and 100 tall spans x
            // 40–340 and y 200–300. A tap at (50, 250) keeps the keyboard, and (50, 350) hides it.
            // The strict comparisons count a tap exactly on an edge as outside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        // No focus, or a focused view that is not an EditText, leaves the keyboard as it is.
        return false;
    }

    private void HideSoftInput(IBinder token) {
        // getWindowToken is null when the view is not attached to a window, and then nothing is
        // hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, 2);
        }
    }

    /**
     * Same session request as on the password screen, sending only MEMBER_ID.
     */
    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return params;
    }

    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("", "测试接口111:" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    String result1 = object.getString("result");
                    if (result1.equals("1")) {
                        Intent intent_detail = new Intent(ModifynameActivity.this, LoginActivity.class);
                        intent_detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent_detail);
                        finish();
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        // Unlike the password screen, a success toast follows the logout here.
                        ToastUtil.show(ModifynameActivity.this, "退出成功");
                    } else {
                        ToastUtil.show(ModifynameActivity.this, "退出失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A failure only shows a toast; stored ids and the current screen stay as they
                // are.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
