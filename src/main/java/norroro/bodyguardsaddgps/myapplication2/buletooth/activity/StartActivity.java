/*
 * Splash screen that decides which screen opens next from values stored in the "loginInfo"
 * preferences and in the GPS module's preferences. onCreate reads the stored ids, starts the
 * vehicle check in postData when both member and vehicle ids exist, and schedules a delayed task.
 * That task either calls skipToWhere or, when a logo bitmap is stored, shows it with the skip
 * button and a Skip countdown, after which routing waits for the button. The fields set and flag
 * are shared state: postData's success fills set, which skipToWhere needs to choose
 * HomePageActivity, and its failure clears flag so that later routing opens nothing. onResume and
 * onPause report the lifecycle to JPush.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.CheckNumber;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Skip;
import norroro.com.gps.activity.MainActivity;
import norroro.com.gps.utils.SharePerferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class StartActivity extends Activity {
    /**
     * Time before the delayed task in onCreate either routes or shows the stored logo; the vehicle
     * check must answer within this time for its set value to count when that task routes.
     */
    private static final long SPLASH_DELAY_MILLIS = 4000;
    private Button closestart;
    private ImageView otherlogoView;
    private SharedPreferences preferences;
    private String memberId;
    private String VEHICLE_ID;
    private ImageView mylogoView;
    Bitmap bitmap;
    /**
     * Countdown tied to the skip button; it is created only on the logo path, so it stays null
     * when the delayed task routes directly.
     */
    private Skip time;
    private String gpsmember;
    /**
     * veh and set hold the vehicle check's reply; both stay empty until url_checkVe answers with
     * result "1", and only set takes part in routing.
     */
    String veh = "";
    String set = "";
    /**
     * True unless the stored "guide" preference is "false"; while true, skipToWhere sends the user
     * to GuideActivity.
     */
    boolean mFirst = false;
    /**
     * Cleared only by the vehicle check's failure handler; while false, the delayed task, the skip
     * button and the guarded branches of skipToWhere start nothing.
     */
    boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // This flag is set when an existing task is brought to the front; finishing at once keeps
        // the screen already running in that task instead of routing a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            System.out.println("身份证" + CheckNumber.isIDCard("111111111111111111"));
            otherlogoView = (ImageView) findViewById(R.id.otherlogo);
            mylogoView = (ImageView) findViewById(R.id.mylogo);
            closestart = (Button) findViewById(R.id.closestart);
            preferences = getSharedPreferences("loginInfo", MODE_PRIVATE);
            memberId = preferences.getString("memberId", "");
            VEHICLE_ID = preferences.getString("VEHICLE_IDTest", "");
            // Member id kept by the GPS module; when present it takes precedence over every other
            // route in skipToWhere.
            gpsmember = SharePerferenceUtils.getIns().getString("memberId", "");
            // The class name only has to be non-empty; the answer depends on the stored "guide"
            // value alone.
            mFirst = isFirstEnter(this, this.getClass().getName());
            // Only a stored logo is decoded; with none the splash routes on after its delay.
            if (!preferences.getString("LOGO_URL_BITMAP", "").equals("")) {
                bitmap = getBitmapFromSharedPreferences();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bitmap == null) {
                        // flag is false only after the vehicle check failed, which has already
                        // opened HomePageActivity. Routing again would start a second screen, as
                        // it would once the user has left the splash.
                        if (!flag || isFinishing()) {
                        } else {
                            skipToWhere();
                        }
                    } else {
                        // Logo path: the default logo is hidden, the stored one is shown, and the
                        // skip button is enabled with a countdown built from 4000 and 1000; in
                        // this class routing then happens only when the button is clicked.
                        mylogoView.setVisibility(View.INVISIBLE);
                        otherlogoView.setImageBitmap(bitmap);
                        otherlogoView.setVisibility(View.VISIBLE);
                        closestart.setVisibility(View.VISIBLE);
                        closestart.setEnabled(true);
                        time = new Skip(4000, 1000, closestart);
                        time.start();
                    }
                }
            }, SPLASH_DELAY_MILLIS);
            // The check runs only when both ids are stored; otherwise set stays empty and
            // skipToWhere can never pick HomePageActivity.
            if (memberId.equals("") || VEHICLE_ID.equals("")) {
            } else {
                postData();
            }
            // A click routes the same way as the delayed task, unless the vehicle check has
            // failed, and then stops the countdown.
            closestart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!flag) {
                    } else {
                        skipToWhere();
                    }
                    time.cancel();
                }
            });
        }
    }

    /**
     * Picks the next screen in order. A stored GPS member id opens the GPS MainActivity without
     * finishing the splash. A stored member id opens the guide on first entry, HomePageActivity
     * when a vehicle id is stored and the check returned set "0", and QuitActivity otherwise. With
     * no member id it opens the guide on first entry, or LoginMain. Example: no GPS id, memberId
     * "m1", guide "false", VEHICLE_ID "v1" and set "0" give HomePageActivity; the same values with
     * set still empty, because the check has not answered yet, give QuitActivity.
     */
    private void skipToWhere() {
        if (null != gpsmember && !gpsmember.equals("")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else if (!memberId.equals("")) {
            if (mFirst) {
                Intent mIntent = new Intent();
                mIntent.setClass(this, GuideActivity.class);
                Bundle bundle = new Bundle();
                // The "update" extra marks a first entry by a user who already has a member id;
                // the branch without a member id passes "install" instead.
                bundle.putString("whereActivity", "update");
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                finish();
            } else if (!VEHICLE_ID.equals("") && set.equals("0")) {
                Intent mIntent = new Intent();
                mIntent.setClass(this, HomePageActivity.class);
                startActivity(mIntent);
                finish();
            } else {
                if (flag) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, QuitActivity.class);
                    startActivity(mIntent);
                    finish();
                } else {
                }
            }

        } else {
            if (mFirst) {
                if (flag) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, GuideActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("whereActivity", "install");
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                    finish();
                } else {
                }
            } else {
                if (flag) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, LoginMain.class);
                    startActivity(mIntent);
                    finish();
                } else {
                }
            }
        }
    }

    private void getData() {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getSetting, responseCarParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("url_getSetting:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (result.equals("1")) {
                        JSONObject pd = jsonObject.getJSONObject("pd");
                        String INDUCTION = pd.getString("INDUCTION");//感应设置
                        System.out.println("INDUCTION=" + INDUCTION);
                        if (INDUCTION.equals("1")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "reaction", "true");
                        } else if (INDUCTION.equals("0")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "reaction", "false");
                        }
                        String INDUCTION_DISTANCE = pd.getString("INDUCTION_DISTANCE");//感应距离
                        Parameter.savaToSharedInt(getApplicationContext(), "seekBar", Integer.valueOf(INDUCTION_DISTANCE));
                        String SHAKE = pd.getString("SHAKE");//摇晃唤醒设置
                        if (SHAKE.equals("1")) {
                            MyApp.getSaveUser().setIsShake("true");
                        } else if (SHAKE.equals("0")) {
                            MyApp.getSaveUser().setIsShake("");
                        }
                        double meterCheck = Double.parseDouble(pd.getString("METER_CHECK"));//里程计校准
                        int meterCheckValue = new Double(meterCheck).intValue();
                        Parameter.savaToSharedInt(getApplicationContext(), "calibrationseekBar", meterCheckValue);
                        String ALARM = pd.getString("ALARM");//移动报警设置
                        if (ALARM.equals("1")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "mobileAlarm", "true");
                        } else {
                            Parameter.savaToSharedStr(getApplicationContext(), "mobileAlarm", "false");
                        }
                        String VOICE = pd.getString("VOICE");//语音提示
                        if (VOICE.equals("1")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "speakTips", "true");
                        } else if (VOICE.equals("0")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "speakTips", "false");
                        }
                        String PROTECT = pd.getString("PROTECT");//靠边自动锁车
                        if (PROTECT.equals("1")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "autoOff", "1");
                        } else if (PROTECT.equals("0")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "autoOff", "0");
                        }
                        String RIDE_TYPE = pd.getString("RIDE_TYPE");//骑行模式
                        Parameter.savaToSharedStr(getApplicationContext(), "rideMode", RIDE_TYPE);
                        String BOOST = pd.getString("BOOST");//不充电辅力
                        if (BOOST.equals("1")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "noChargeBoost", "0");
                        } else if (BOOST.equals("0")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "noChargeBoost", "1");
                        }
                        String LIFE = pd.getString("LIFE");//不充电运行
                        if (LIFE.equals("1")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "noChargeGoing", "0");
                        } else if (LIFE.equals("0")) {
                            Parameter.savaToSharedStr(getApplicationContext(), "noChargeGoing", "1");
                        }
                        String MAX_SPEED = pd.getString("MAX_SPEED");//最高车速
                        Parameter.savaToSharedInt(getApplicationContext(), "maxSpeed", Integer.valueOf(MAX_SPEED));
                        System.out.println();
                        String MAX_CURRENT = pd.getString("MAX_CURRENT");//启动最大电量
                        Parameter.savaToSharedInt(getApplicationContext(), "maxStartElectricity", Integer.valueOf(MAX_CURRENT));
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

    /**
     * Sends the stored ids to url_checkVe. Result "1" stores veh and set for skipToWhere. Result
     * "0" shows the server's message and leaves set empty. A reply that is not valid JSON is only
     * logged. A network failure opens HomePageActivity directly.
     */
    private void postData() {
        final AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_checkVe, responseCarParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("url_checkVe:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("0")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (result.equals("1")) {
                        veh = jsonObject.getString("veh");
                        set = jsonObject.getString("set");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                // A splash that has already routed and finished opens nothing more.
                if (isFinishing()) {
                    return;
                }
                flag = false;
                Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Request body used by both requests in this class: the stored member and vehicle ids, which
     * may be empty strings.
     */
    public RequestParams responseCarParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", memberId);
        params.put("VEHICLE_ID", VEHICLE_ID);
        return params;
    }

    /**
     * Returns false for a null context or an empty class name. Otherwise it returns true for every
     * stored "guide" value except "false" in any letter case, including the empty default when
     * nothing has been saved, so a fresh install counts as a first entry.
     */
    private boolean isFirstEnter(Context context, String className) {
        if (context == null || className == null || "".equalsIgnoreCase(className))
            return false;
        String mResultStr = context.getSharedPreferences("loginInfo", MODE_PRIVATE).getString("guide", "");
        if (mResultStr.equalsIgnoreCase("false"))
            return false;
        else
            return true;
    }

    //获取保存在SharedPreferences的bitmap对象
    private Bitmap getBitmapFromSharedPreferences() {
        // The logo is stored as a Base64 string. BitmapFactory returns null when the decoded bytes
        // are not an image, and the delayed task then routes as if no logo were stored.
        SharedPreferences sharedPreference = getSharedPreferences("loginInfo", MODE_PRIVATE);
        //先将保存的图片string类型读取出来并转化成bitmap
        String imageString = sharedPreference.getString("LOGO_URL_BITMAP", "");
        //在取值的时候要进行解析
        byte[] byteArray = Base64.decode(imageString, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArray);
        Bitmap bitmap = BitmapFactory.decodeStream(byteArrayInputStream);
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPush's resume and pause calls are made in the matching lifecycle callbacks.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
