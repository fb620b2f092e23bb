/*
 * Lets the user rename a device. onCreate fills an edit box with the name passed in the "name"
 * extra, and the right title button checks that text and posts it with the member, IMEI and
 * session values held in MyApplication. A success reply hands the new name back to the caller
 * through the activity result. A "-1" reply opens a dialog whose button posts a session reset; if
 * that succeeds, the stored login is wiped and the app restarts at LoginActivity. A tap outside
 * the focused edit box hides the keyboard.
 */
package norroro.gps.activity;

import android.app.AlertDialog;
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
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:修改设备名称
 */
public class ModifynameActivity extends BaseActivity {

    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;

    @Bind(R.id.title_right)
    TextView mTitleRight;

    @Bind(R.id.modify)
    EditText mModify;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Older versions keep the default status bar, because the translucent flag is only applied
        // from KitKat on.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_modifyname);
        // This must run after setContentView, since the binder looks up views in the inflated
        // layout; the bound fields are null before this call.
        ButterKnife.bind(this);



        mTitleRight.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("设备名称");

        // A missing extra gives null, which setText shows as an empty box.
        String name = getIntent().getStringExtra("name");
        mModify.setText(name);
    }

    //返回按钮
    @OnClick(R.id.title_left)
    void setFish(){
            finish();
    }

    //设置名字
    @OnClick(R.id.title_right)
    void setmModify(){
        // Because the text is trimmed, a name of only spaces counts as empty and nothing is sent.
        // A non-blank name goes out untrimmed through NewPassword, so " car " is sent with its
        // spaces.
        if (TextUtils.isEmpty(mModify.getText().toString().trim())){
            ToastUtil.show(this,"请输入设备号");
        }else {
            getNewPassword();
        }
    }

    /**
     * Builds the edit request from the session statics in MyApplication and the edit box text as
     * it is at call time.
     */
    public RequestParams NewPassword() {

        RequestParams params = new RequestParams();

        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("DEVICE_NAME",mModify.getText().toString());




        return params;
    }

    private void getNewPassword() {
        AsyncHttpClient client = new AsyncHttpClient();

        // The callback runs later, so the name read again in onSuccess is whatever the box holds
        // when the reply arrives.
        client.post(HttpUtil.url_editDevice, NewPassword(),new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
               System.out.println("修改设备号"+content);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("result");
                    // result is compared as a string: "1" means the name was saved, "-1" means the
                    // session is no longer valid, and anything else shows the server's message.
                    if (result.equals("1")) {
                        Intent intent =new Intent();
                        intent.putExtra("modifyname",mModify.getText().toString());
                        // Result code 1 with the "modifyname" extra is how the caller learns the
                        // new name; it is set before finish so that it reaches the caller.
                        setResult(1, intent);
                        finish();
                        ToastUtil.show(ModifynameActivity.this, jsonObject.getString("message"));
                    } else  if (result.equals("-1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ModifynameActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                                JPushInterface.stopPush(ModifynameActivity.this);// 停止推送
                            }
                        });
                        // The dialog can't be cancelled, so its button is the only way out, and
                        // that button always starts the logout.
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        ToastUtil.show(ModifynameActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//点空白处隐藏键盘
        // Only the start of a gesture is checked, and the event is always passed on afterwards, so
        // the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in window coordinates. Example: a box at left 20, top 100, 300 wide and 50 high
     * spans x 20 to 320 and y 100 to 150. A touch at (150, 120) returns false, and one at (150,
     * 200) returns true. Edges count as outside because the comparisons are strict.
     */
    private  boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void HideSoftInput(IBinder token) {
        // A null token skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 退出账号 获取参数
     */
    private RequestParams getsessionId() {

        RequestParams params = new RequestParams();

        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " "+MyApplication.memberId);

        return params;
    }

    /**
     * 退出账号
     */
    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();

        // Posts only the member id. On a "1" result it clears the task stack, opens LoginActivity
        // and blanks the three stored login keys; any other result shows a failure toast.
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);

                Log.i("","测试接口111:"+ content);
                JSONObject object = null;
                try {
                    object = new JSONObject(content);
                    String result = object.getString("result");
                    if (result.equals("1")) {
                        Intent intent = new Intent(ModifynameActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every existing activity, so
                        // Back from the login screen cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId","");
                        SharePerferenceUtils.getIns().putString("imei", "");

                        ToastUtil.show(ModifynameActivity.this, "退出成功");
                    } else {
                        ToastUtil.show(ModifynameActivity.this, "退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
