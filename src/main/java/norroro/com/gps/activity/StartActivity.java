/*
 * Runs the splash screen and decides where the user goes next. onCreate reads the saved ids, then
 * routes through login() when the close button is tapped or four seconds later, and every routing
 * branch finishes the splash. login always goes through logingpsble, which checks the member id
 * kept by SharePerferenceUtils and the vehicle id read from the loginInfo preferences. skipToWhere
 * and postData form another route that checks the vehicle with the server before choosing a
 * screen. JPush is notified on each resume and pause.
 */
package norroro.com.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.HomePageActivity;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.LoginMain;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.com.gps.utils.SharePerferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {
    private Button closestart;
    private SharedPreferences preferences;
    private ImageView otherlogoView;
    private ImageView mylogoView;
    private String memberId, VEHICLE_ID;
    String veh = "";
    String set = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // When the launcher only brings an existing task to the front, the splash closes at once,
        // and the return skips the timer and button setup so the running screens stay in place.
        if((getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0)
        {
            finish();
            return;
        }
        // Both values default to empty, and every routing method treats an empty string as not
        // logged in or no vehicle.
        preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
        memberId = preferences.getString("memberId", "");
        // The vehicle id is read once here from the VEHICLE_IDTest key, so a change made while the
        // splash is up is not seen.
        VEHICLE_ID = preferences.getString("VEHICLE_IDTest", "");
        otherlogoView = (ImageView) findViewById(R.id.otherlogo);
        mylogoView = (ImageView) findViewById(R.id.mylogo);
        closestart = (Button) findViewById(R.id.closestart);
        // Both the timer and the button call login(), and every routing branch finishes this
        // activity, so the timer routes only while the splash is not finishing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    login();
                }
            }
        }, 4000);
        // Tapping close routes at once without waiting for the four seconds.
        closestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }
    void login(){
         // Every call routes through logingpsble.
         SharePerferenceUtils.getIns().getString("gpsble", "");
         logingpsble();
    }
    /**
     * Routes on the stored member id alone: a non-empty id opens this package's MainActivity, and
     * an empty or null one opens its LoginActivity.
     */
    void logingps(){
        String memberId = SharePerferenceUtils.getIns().getString("memberId","");
        if(memberId != null && !memberId.equals("")){
            // 登录成功，跳转页面
            Intent intent = new Intent(StartActivity.this, norroro.com.gps.activity.MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            Intent intent = new Intent(StartActivity.this, norroro.com.gps.activity.LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * There are three outcomes. Member id and vehicle id both set opens MainActivity, a member id
     * without a vehicle id opens QuitActivity, and no member id opens LoginActivity. For example,
     * after SettingActivity's logout blanks memberId, the next launch lands on LoginActivity
     * whatever VEHICLE_ID holds.
     */
    void logingpsble(){
        // This is the store that SettingActivity blanks on logout, not the imported
        // norroro.com.gps.utils one.
        String memberId = norroro.com.gps.utils.SharePerferenceUtils.getIns().getString("memberId","");
        // The fully qualified SharePerferenceUtils above is the same class as the import, so this
        // is the store SettingActivity blanks.
        if(memberId != null && !memberId.equals("")){
            // 登录成功，跳转页面
            if(!VEHICLE_ID.equals("")){
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(StartActivity.this, QuitActivity.class);
                startActivity(intent);
                finish();
            }
        }else{
            Intent intent = new Intent(StartActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Uses the fields read in onCreate instead of SharePerferenceUtils. A member with a vehicle is
     * checked with the server by postData, a member without one goes to the bluetooth package's
     * QuitActivity, and no member goes to LoginMain.
     */
    private void skipToWhere(){
        // 已登录时检查车辆，否则跳转到登录页面
        if(!memberId.equals("")){
            if(!VEHICLE_ID.equals("")){
             postData();
            }else {
                Intent mIntent = new Intent();
                mIntent.setClass(this,norroro.bodyguardsaddgps.myapplication2.buletooth.activity.QuitActivity.class);
                startActivity(mIntent);
                finish();
            }
        }else{
            Intent intent = new Intent(StartActivity.this, LoginMain.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
    /**
     *检查设备编号接口的请求参数
     */
    public RequestParams responseCarParams() {
        // skipToWhere calls postData only when both ids are non-empty, so on that route neither
        // value sent here is blank.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", memberId);
        params.put("VEHICLE_ID", VEHICLE_ID);
        return params;
    }
    private void postData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_checkVe, responseCarParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(final String s) {
                super.onSuccess(s);
                System.out.println("url_checkVe:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    // Result "0" shows the server's message and leaves the user on the splash,
                    // since this branch neither starts a screen nor finishes.
                    if(result.equals("0")){
                        Toast.makeText(getApplicationContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }else if(result.equals("1")){
                        // A missing veh or set key throws and lands in the catch below. Otherwise
                        // set picks the target: "0" opens HomePageActivity, and any other value
                        // opens QuitActivity.
                        veh = jsonObject.getString("veh");
                        set = jsonObject.getString("set");
                        if (set.equals("0")) {
                            Intent mIntent = new Intent();
                            mIntent.setClass(StartActivity.this,HomePageActivity.class);
                            startActivity(mIntent);
                            finish();
                        } else {
                            Intent intent = new Intent(StartActivity.this, norroro.bodyguardsaddgps.myapplication2.buletooth.activity.QuitActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }
                } catch (JSONException e) {
                    // Results other than "0" or "1" match no branch, and parse errors are only
                    // printed, so in both cases the splash stays open with no new screen.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Unlike a failed logout, a failed vehicle check still moves on, to QuitActivity.
                Toast.makeText(getApplicationContext(),"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(StartActivity.this, norroro.bodyguardsaddgps.myapplication2.buletooth.activity.QuitActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

}
