/*
 * Settings screen for the logged-in user. It shows a title and the device name read from
 * preferences, and each row's click opens another screen. Renaming is started for a result with
 * request code MODIFY, and onActivityResult writes the returned name into the label. Logging out
 * first asks for confirmation, then posts the member id to the session endpoint. If the server
 * answers with success, the stored session data is cleared and the app returns to the login
 * screen.
 */
package norroro.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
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
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.LoginMain;
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {

  /**
   * Request code for the rename screen; onActivityResult uses it to recognise that screen's
   * answer.
   */
  private static final int MODIFY = 1;

  @Bind(com.valrerel.common.R.id.title)
  TextView mTitle;

  @Bind(R.id.device_name)
  TextView mdeviceName;

  @Bind(R.id.Security_setting)
  RelativeLayout Security_setting;

  private RelativeLayout mRelative1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
    // FLAG_TRANSLUCENT_STATUS only exists from KitKat (API 19) on, so older devices keep their
    // normal status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    setContentView(R.layout.activity_gps_setting);
    // Binding must come after setContentView, because the binder looks the ids up in the inflated
    // layout; before this call mTitle and mdeviceName are null.
    ButterKnife.bind(this);

    mTitle.setText("设置");
    // A missing or empty DEVICE_NAME falls back to a fixed default label instead of leaving the
    // text view blank.
    String DEVICE_NAME = SharePerferenceUtils.getIns().getString("DEVICE_NAME", "");
    if(DEVICE_NAME != null && !DEVICE_NAME.equals("")){
      mdeviceName.setText(DEVICE_NAME);
    }else{
      mdeviceName.setText("我的电动车");
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    switch (requestCode){
      case MODIFY:
        // Only a result code of 1 carries a new name under the "modifyname" extra; any other
        // result code, such as a cancelled screen, leaves the label as it was.
        if (requestCode == 1 && resultCode == 1){
          String name = data.getStringExtra("modifyname");
          mdeviceName.setText(name);
        }
        break;
      default:
    }
    super.onActivityResult(requestCode, resultCode, data);
  }


  @OnClick(R.id.relative)
  void relative(){
                //修改名称
    Intent intent1=new Intent(SettingActivity.this, ModifynameActivity.class);
    // The current label text is passed as "name", so the rename screen receives the name now on
    // display.
    intent1.putExtra("name",mdeviceName.getText().toString());
    // Started with MODIFY, so the edited name comes back through onActivityResult.
    startActivityForResult(intent1,MODIFY);

  }

  @OnClick(R.id.title_left)
  void left(){
    finish();
  }

  @OnClick(R.id.modify)
  void relative1(){
    //修改密码
    System.out.println("点击了");
    Intent intent= new Intent(SettingActivity.this,ModifyPasswordActivity.class);
    startActivity(intent);

  }
  @OnClick(R.id.relative_phone)
  void relativephone(){
    //手机认证
    Intent intent= new Intent(SettingActivity.this,VerifyPhoneActivity.class);
    startActivity(intent);

  }

  @OnClick(R.id.newsset)
  void newsset(){//消息设置
    Intent intent= new Intent(SettingActivity.this,NewsSetActivity.class);
    startActivity(intent);

  }

  @OnClick(R.id.rechargerecord)
  void rechargerecord(){//充值记录
    Intent intent= new Intent(SettingActivity.this,OrderListActivity.class);
    startActivity(intent);

  }

  @OnClick(R.id.Security_setting)
  void Security_setting(){
    //安全设置
    Intent intent= new Intent(SettingActivity.this,SecuritySettingActivity.class);
    startActivity(intent);
  }

  @OnClick(R.id.exit_login)
  void exitlogin(){
    // Logout waits for confirmation: only the positive button calls getAddContacts, and the
    // negative button just closes the dialog.
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("温馨提示");
    builder.setMessage("是否退出");
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        getAddContacts();
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {

      }
    });
    builder.show();

  }

  /**
   * Builds the logout request, which carries only MEMBER_ID, taken from MyApplication.memberId.
   */
  private RequestParams Contacts() {
    RequestParams params = new RequestParams();
    params.put("MEMBER_ID", MyApplication.memberId);

    Log.e("测试接口参数：", " "+String.valueOf(MyApplication.memberId));
    return params;
  }

  /**
   * 退出
   * url_editSession
   */
  private void getAddContacts() {
    AsyncHttpClient httpClient = new AsyncHttpClient();
    // The request is asynchronous; the result is handled in these callbacks after the dialog has
    // already closed.
    httpClient.post(HttpUtil.url_editSession, Contacts(), new AsyncHttpResponseHandler() {
      @Override
      public void onSuccess(String s) {
        super.onSuccess(s);
        Log.i("", "测试接口111:" + s);
        try {
          // A body that is not JSON or has no "result" key throws a JSONException, which is only
          // printed, so no toast appears and the session is left as it was.
          JSONObject data = new JSONObject(s);
          String result = data.getString("result");
          // On result "1" the login screen is started with NEW_TASK and CLEAR_TASK, so no screen
          // of the old session stays in the back stack. The stored memberId, sessionId and imei
          // and the in-memory memberId are then reset to empty. Any other result keeps the user
          // logged in.
          if (result.equals("1")) {
            Intent intent = new Intent(SettingActivity.this, LoginMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            SharePerferenceUtils.getIns().putString("memberId", "");
            MyApplication.memberId = "";
            SharePerferenceUtils.getIns().putString("sessionId", "");
            SharePerferenceUtils.getIns().putString("imei", "");
            ToastUtil.show(SettingActivity.this,"退出成功");
          } else {
            ToastUtil.show(SettingActivity.this,"退出失败");
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }

      }

      @Override
      public void onFailure(Throwable throwable, String s) {
        super.onFailure(throwable, s);
        // On a network failure only a toast is shown; the stored session and the current screen
        // stay unchanged.
        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
      }
    });
  }

}
