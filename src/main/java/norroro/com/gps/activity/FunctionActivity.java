/*
 * Shows a vehicle control screen whose buttons send arm, disarm, silent-arm, start, stop,
 * remote-lock, restore-circuit, seat-lock and find-car commands. When Parameter.isConnected is
 * true, most of them go through the service from MyApp.getmBluetoothService(); otherwise they are
 * posted over HTTP to HttpUtil.url_instructMain. For an HTTP command, onClick sets the shared
 * field instruct and getInstructMain maps it to a code. A successful reply stores the expected
 * state in start, fortifi or suoche and starts a one-second Timer whose ticks post TOAST2 or, for
 * instruct 6, call the check endpoint. The handler compares each expectation with the latest state
 * captured by SportReceiver and reports success through TOAST, or failure once 20 ticks pass.
 * SportReceiver also drives UPDATEVIEW, which redraws the buttons from the state broadcast and the
 * MyApplication permission flags.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.MusicPlayer;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mClose;
    ImageView mStart;
    private TextView mStartText;
    private TextView mPowerfailure;
    private TextView mCushion;
    private TextView mSilentdefense;
    private TextView mFortification;
    private TextView mCancel_fortification;
    ImageView mCarStatic;
    private TextView mTextState;
    private TextView mImagestate;
    private TextView mCurrentspeed;
    private TextView find_car;
    TextView find_car_linear;
    /**
     * Latest values from the ACTION_SPORT_STATE broadcast, written by SportReceiver. They stay
     * null until the first broadcast arrives. onClick reads electric_STATE to block arming, and
     * TOAST2 compares the pending targets against electric_STATE, fortifi_STATE and lockState.
     */
    String sport_STATE,fortifi_STATE,electric_STATE,lockState;
    /**
     * Shared player obtained in onCreate and set to null in onDestroy. Every play call first
     * checks it for null and for isEnd, so a new result sound never starts while an earlier one is
     * still playing.
     */
    private MusicPlayer musicPlayer=null;
    /**
     * Polling timer for HTTP commands; null means no poll is running. setInstructMain checks for
     * null before creating one, and TOAST, TOAST3 and the 20-tick limit in TOAST2 each cancel it
     * and set it back to null.
     */
    Timer mTimer;
    /**
     * Counts poll ticks for the current command; reaching exactly 20 in TOAST2 ends the wait as a
     * failure. It rises by one per timer tick for most instructs, or per not-done check reply for
     * instruct 6, and is reset to 0 only in TOAST and at the limit.
     */
    int frequency=0;
    /**
     * Spinner shown while an HTTP command is pending. It is created lazily and reused by
     * showProgressDialog, and closed by dissmissProgressDialog.
     */
    private ProgressDialog progDialog = null;
    /**
     * Handler message codes. TOAST reports success, TOAST2 runs one poll comparison, TOAST3 ends
     * polling after the check request fails, UPDATEVIEW redraws from a state broadcast, and DIALOG
     * is handled as a no-op. TOAST2 posts the literal 10, which equals TOAST.
     */
    private static final int TOAST=10;
    private static final int TOAST2=20;
    private static final int TOAST3=30;
    private static final int UPDATEVIEW=40;
    private static final int DIALOG=50;
    /**
     * Which HTTP command is in flight: 1 arm, 2 disarm, 3 silent arm, 4 start, 5 restore circuit,
     * 6 seat lock, 7 stop, 9 remote lock. No click sets 8. onClick sets it just before
     * setInstructMain, and the reply handler, the timer task and the message handler read it
     * later.
     */
    int instruct;
    /**
     * Expected states for the pending HTTP command, matched by TOAST2 against electric_STATE,
     * fortifi_STATE and lockState respectively; null means nothing is awaited on that channel.
     * Example: a successful instruct 4 sets start to "1", so a later broadcast with electric_STATE
     * "1" counts as success.
     */
    String fortifi,start,suoche;
    /**
     * Taken from a successful setInstructMain reply and sent back by getInstructCheck, which asks
     * the server whether that particular command has finished.
     */
    String serialNumber;
    boolean sportstate=true;
    /**
     * Read once in onCreate, defaulting to true. When true the handler plays a spoken clip for
     * each command result; when false it plays the generic elogonsound on success or exclamation
     * on failure.
     */
    boolean voice_prompt;
    CustomProgress mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_function);
        voice_prompt=SharePerferenceUtils.getIns().getBoolean("voice_prompt",true);
        musicPlayer = MusicPlayer.getInstance(this);
        // Registered before the views are bound, so a broadcast may arrive while the screen is
        // still being set up. onDestroy unregisters this same receiver, so each create is paired
        // with exactly one unregister.
        registerReceiver(SportReceiver,makeFilter());
        inteView();
        // Shows a loading overlay for a fixed 2000 ms whether or not any state broadcast has
        // arrived. The Handler is created here on the main thread, so the delayed cancel also runs
        // there.
        mDialog = new CustomProgress(this);
        mDialog.show(this, "", true, null);
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                mDialog.cancel();
            }
        }, 2000);
    }
    /**
     * Accepts only ACTION_SPORT_STATE, a constant inherited rather than declared here.
     * SportReceiver therefore sees no other action, although it checks the action again itself.
     */
    private IntentFilter makeFilter() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_SPORT_STATE);
        return myIntentFilter;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(musicPlayer!=null){
            musicPlayer.stop();
            musicPlayer = null;
        }
        if(mTimer!=null){
            mTimer.cancel();
            mTimer=null;
        }
        unregisterReceiver(SportReceiver);
    }
    /**
     * Binds the views and paints the initial button state from the static MyApplication flags,
     * before any broadcast has arrived; UPDATEVIEW later repaints most of the same state.
     * mBolstart chooses the stop or start face of the start button, BOOT chooses a coloured or
     * grey image, and a false mgprsConnect overrides everything with a greyed standalone mode.
     */
    void inteView(){
        mClose=(ImageView)findViewById(R.id.close);
        mClose.setOnClickListener(this);
        mStart=(ImageView)findViewById(R.id.start);
        mStart.setOnClickListener(this);
        mStartText=(TextView)findViewById(R.id.start_text);
        mPowerfailure=(TextView)findViewById(R.id.powerfailure);
        mPowerfailure.setOnClickListener(this);
        mCushion=(TextView)findViewById(R.id.cushion);
        mCushion.setOnClickListener(this);
        mSilentdefense=(TextView)findViewById(R.id.silentdefense);
        mSilentdefense.setOnClickListener(this);
        mFortification=(TextView)findViewById(R.id.fortification);
        mFortification.setOnClickListener(this);
        // A long press on the arm button waits 1500 ms on a worker thread, then sends lock
        // followed by lockdog over the local service, but only if Parameter.isConnected is true at
        // that moment. Returning true consumes the event, so the short-click arm path in onClick
        // does not also run.
        mFortification.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (Parameter.isConnected) {
                            MyApp.getmBluetoothService().sendMessage(SendMessage.lock, true);
                            MyApp.getmBluetoothService().sendMessage(SendMessage.lockdog, true);
                            System.out.println("点击了看家狗2");
                        }
                    }
                }.start();
                return true;
            }
        });
        mCancel_fortification=(TextView)findViewById(R.id.cancel_fortification);
        mCancel_fortification.setOnClickListener(this);
        mCarStatic=(ImageView)findViewById(R.id.car_static);
        mTextState=(TextView)findViewById(R.id.text_state);
        mImagestate=(TextView)findViewById(R.id.image_state);
        mCurrentspeed=(TextView)findViewById(R.id.currentspeed);
        find_car=(TextView)findViewById(R.id.find_car);
        find_car.setOnClickListener(this);

        // mBolstart true means the vehicle is recorded as started, so the button is labelled for
        // stopping; BOOT decides whether the image is coloured (permitted) or grey.
        if(MyApplication.mBolstart){
            Drawable top4 = getResources().getDrawable(R.mipmap.close);
            top4.setBounds(0, 0, top4.getMinimumWidth(),top4.getMinimumHeight());
            if(MyApplication.BOOT){
                mStart.setImageResource(R.drawable.instructions_close);
            }else{
                mStart.setImageResource(R.mipmap.gray_instructions_close);
            }
            mStartText.setText("关闭");
        }else{
            Drawable top3 = getResources().getDrawable(R.mipmap.start);
            top3.setBounds(0, 0, top3.getMinimumWidth(),top3.getMinimumHeight());
            if(MyApplication.BOOT){
                mStart.setImageResource(R.drawable.instructions_start);
            }else{
                mStart.setImageResource(R.mipmap.gray_instructions_start);
            }
            mStartText.setText("启动");
        }
        // mbolPowerfailure true shows the remote-lock action and false shows restore circuit;
        // POWER picks the coloured or grey icon. onClick uses the same flag to choose instruct 9
        // or 5, so the label and the command sent stay in step.
        if (MyApplication.mbolPowerfailure){
            if(MyApplication.POWER){
                Drawable top2 = getResources().getDrawable(R.drawable.instructions_powerfailure);
                top2.setBounds(0, 0, top2.getMinimumWidth(),top2.getMinimumHeight());
                mPowerfailure.setCompoundDrawables(null, top2, null, null);
            }else{
                Drawable top2 = getResources().getDrawable(R.mipmap.gray_instructions_powerfailure);
                top2.setBounds(0, 0, top2.getMinimumWidth(),top2.getMinimumHeight());
                mPowerfailure.setCompoundDrawables(null, top2, null, null);
            }

            mPowerfailure.setText("远程锁车");
        }
        else{
            if(MyApplication.POWER){
                Drawable top = getResources().getDrawable(R.drawable.huifu);
                top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
                mPowerfailure.setCompoundDrawables(null, top, null, null);
            }else{
                Drawable top = getResources().getDrawable(R.mipmap.gray_huifu);
                top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
                mPowerfailure.setCompoundDrawables(null, top, null, null);
            }
            mPowerfailure.setText("恢复电路");
        }
        // Only the grey seat-lock icon is applied here. The coloured one is set by UPDATEVIEW when
        // SEAT is true and the vehicle is stationary.
        if(!MyApplication.SEAT){
            Drawable top = getResources().getDrawable(R.mipmap.gray_instruction_seatlock);
            top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
            mCushion.setCompoundDrawables(null, top, null, null);
            mCushion.setText("坐垫锁");
        }
        // Without PROTECT both arming buttons get grey icons, although they stay clickable;
        // onClick then answers a short click with a no-permission toast.
        if(!MyApplication.PROTECT){
            Drawable top = getResources().getDrawable(R.mipmap.gray_shefang);
            top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
            mFortification.setCompoundDrawables(null, top, null, null);
            mFortification.setText("设防");
            mSilentdefense.setText("静音设防");
                Drawable top3 = getResources().getDrawable(R.mipmap.gray_mute);
                top3.setBounds(0, 0, top3.getMinimumWidth(),top3.getMinimumHeight());
                mSilentdefense.setCompoundDrawables(null, top3, null, null);
        }
        // Without mgprsConnect the start, seat and silent-arm controls are disabled and greyed,
        // overriding the coloured images chosen above. Arm, disarm, power and find-car stay
        // enabled.
        if(!MyApplication.mgprsConnect){
            mTextState.setText("单机模式");
            mStart.setEnabled(false);
            mStartText.setEnabled(false);
            mCushion.setEnabled(false);
            if(MyApplication.mBolstart){
                mStart.setImageResource(R.mipmap.gray_instructions_close);
                mStartText.setText("关闭");
            }else{
                mStart.setImageResource(R.mipmap.gray_instructions_start);
                mStartText.setText("启动");
            }
            Drawable top5 = getResources().getDrawable(R.mipmap.gray_instruction_seatlock);
            top5.setBounds(0, 0, top5.getMinimumWidth(),top5.getMinimumHeight());
            mCushion.setCompoundDrawables(null, top5, null, null);
            mCushion.setText("坐垫锁");
            mSilentdefense.setEnabled(false);
            mSilentdefense.setText("静音设防");
            Drawable top3 = getResources().getDrawable(R.mipmap.gray_mute);
            top3.setBounds(0, 0, top3.getMinimumWidth(),top3.getMinimumHeight());
            mSilentdefense.setCompoundDrawables(null, top3, null, null);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.find_car:
                // Find-car has no polling and no spinner. Either the local send or the single
                // Carsearch post is the whole operation.
                if(Parameter.isConnected) {
                    MyApp.getmBluetoothService().sendMessage(SendMessage.findCar, true);
                }else{
                    Carsearch();
                }
                break;
            case R.id.start:
                // Users without BOOT get a no-permission toast. With mBolstart set the button
                // sends stop (instruct 7 over HTTP), otherwise start (instruct 4).
                if(MyApplication.BOOT){
                    if(MyApplication.mBolstart){
                        if(Parameter.isConnected) {
                            MyApp.getmBluetoothService().sendMessage(SendMessage.unlock, true);
                        }else{
                            showProgressDialog();
                            instruct=7;
                            setInstructMain();
                        }
                    }else{
                        if(Parameter.isConnected) {
                            MyApp.getmBluetoothService().sendMessage(SendMessage.start, true);
                        }else{
                            showProgressDialog();
                            instruct=4;
                            setInstructMain();

                        }
                    }

                }else{
                    ToastUtil.show(this,"您不具备该权限");
                }
                break;
            case R.id.powerfailure:
                // With POWER, if mbolPowerfailure is true the remote lock (instruct 9) needs
                // confirmation in a dialog first. Restore circuit (instruct 5) is sent straight
                // away. This case has no local-service branch, so both go over HTTP.
                if(MyApplication.POWER){
                    if (MyApplication.mbolPowerfailure){
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("熄火将导致车辆无法正常工作，请您确定");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgressDialog();
                                instruct=9;
                                setInstructMain();

                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();

                    }else{
                        showProgressDialog();
                        instruct=5;
                        setInstructMain();
                    }


                }else{
                    ToastUtil.show(FunctionActivity.this,"您不具备该权限");
                }
                break;
            case R.id.cushion:
                // The seat-lock confirmation dialog appears for every user; the SEAT permission is
                // checked only after the positive button is pressed. The negative button just
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("是否开启座垫锁");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(MyApplication.SEAT){
                            if(Parameter.isConnected) {
                                MyApp.getmBluetoothService().sendMessage(SendMessage.seatCushion(true), true);
                            }else{
                                showProgressDialog();
                                instruct=6;
                                setInstructMain();
                            }
                        }else{
                            ToastUtil.show(FunctionActivity.this,"您不具备该权限");
                        }
                    }
                });
                builder.show();
                break;
            case R.id.fortification:
                // electric_STATE "1" blocks arming with a toast. Before any broadcast
                // electric_STATE is null, "1".equals(null) is false, and arming proceeds.
                if("1".equals(electric_STATE)){
                    ToastUtil.show(FunctionActivity.this,"启动状态下不能设防");
                }else{
                    // With PROTECT, arming goes over the local service when connected, otherwise
                    // over HTTP as instruct 1 with polling for fortifi "1".
                    if(MyApplication.PROTECT){
                        if(Parameter.isConnected) {
                            MyApp.getmBluetoothService().sendMessage(SendMessage.lock, true);
                            System.out.println("点击了看家狗1");
                        }
                        else{
                            showProgressDialog();
                            instruct=1;
                            setInstructMain();
                        }
                    }else{
                        ToastUtil.show(FunctionActivity.this,"您不具备该权限");
                    }

                }
                break;
            case R.id.silentdefense:
                // Same guard as arming; silent arming needs MUTE and goes over HTTP as instruct 3,
                // awaiting fortifi "2".
                if("1".equals(electric_STATE)){
                    ToastUtil.show(FunctionActivity.this,"启动状态下不能设防");
                }else{
                    if(MyApplication.MUTE){
                        if(Parameter.isConnected) {
                            MyApp.getmBluetoothService().sendMessage(SendMessage.mute(true), true);
                        }
                        else{
                            showProgressDialog();
                            instruct=3;
                            setInstructMain();
                        }
                    }else{
                        ToastUtil.show(FunctionActivity.this,"您不具备该权限");
                    }

                }
                break;
            case R.id.cancel_fortification:
                // Disarm has no permission check. Over HTTP, if mBolstart is set it sends stop
                // (instruct 7) instead of disarm (instruct 2); the local path always sends unlock.
                if(Parameter.isConnected) {
                    MyApp.getmBluetoothService().sendMessage(SendMessage.unlock, true);
                }else {
                    if(MyApplication.mBolstart){
                        showProgressDialog();
                        instruct=7;
                        setInstructMain();
                    }else{
                        showProgressDialog();
                        instruct=2;
                        setInstructMain();
                    }
                }
                break;
        }
    }
    /**
     * Posts the find-car request once. Result "1" and any result other than "-1" just toast the
     * server's message. "-1" means the account is logged in elsewhere and opens a non-cancelable
     * dialog whose button logs out through SetsessionId and stops push delivery. JSON errors,
     * including a missing "message" key, are only printed.
     */
    void Carsearch(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_instructMain, getCarsearch(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("存车下行指令接口:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("1")) {
                        ToastUtil.show(FunctionActivity.this, jsonObject.getString("message"));
                    } else if (retult.equals("-1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FunctionActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                                JPushInterface.stopPush(FunctionActivity.this);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        ToastUtil.show(FunctionActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // On a network failure the spinner is dismissed if one exists and a retry toast is
            // shown.
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                dissmissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        "操作失败，请检查网络后重试", Toast.LENGTH_SHORT)
                        .show();
            }

        });
    }
    /**
     * Builds the find-car request from the session fields held in MyApplication. Unlike
     * getInstructMain, both start and instruct are fixed string constants sent as they are, and
     * the instruct field plays no part.
     */
    public RequestParams getCarsearch() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("start","TRVBP22");
        params.put("sessionId", MyApplication.sessionId);
        params.put("instruct", "0DEFA22FFF0001D10DFE");
        System.out.println("instruct断电");
        System.out.println(MyApplication.imei+"  "+MyApplication.memberId+"  "+instruct);
        return params;
    }
    /**
     * Posts the command chosen by instruct. On result "1" it stores serialNumber, records the
     * expected state for that command and starts the one-second timer if none is running. "-1"
     * shows the forced logout dialog and leaves the spinner open. Any other result, or a parse
     * error, dismisses the spinner, and another result also toasts the server message.
     */
    void setInstructMain(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_instructMain, getInstructMain(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("下行指令接口:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    if (retult.equals("1")) {
                        serialNumber=jsonObject.getString("serialNumber");
                        System.out.println("serialNumber  "+serialNumber);
                        // Each branch stores what the next state broadcast must show for success.
                        // Arming commands set fortifi to "1", "0" or "2"; start and stop set start
                        // to "1" or "0"; restore and lock set suoche to "0" or "1".
                        if(instruct==1){
                            System.out.println("instruct设防");
                            fortifi="1";
                        }else if(instruct==2) {
                            System.out.println("instruct取消设防");
                            fortifi="0";
                        }
                        else if(instruct==3) {
                            System.out.println("instruct静音设防");
                            fortifi="2";
                        }
                        else if(instruct==4) {
                            start="1";
                            System.out.println("instruct启动");
                        }
                        else if(instruct==5) {
                            suoche ="0";
                            System.out.println("instruct恢复电路");
                        }
                        else if(instruct==6) {
                            System.out.println("instruct坐垫锁");
                            // Instruct 6 has no broadcast target, so it starts the timer here and
                            // later polls the check endpoint. The shared check after the chain
                            // then finds mTimer already set and does not start a second timer.
                            if(mTimer==null){
                                mTimer=new Timer();
                                mTimer.schedule(new timerTask(), 0, 1000);
                            }
                        }
                        else if(instruct==7) {
                            start="0";
                            System.out.println("instruct关闭启动 ");
                        }
                        else if(instruct==9) {
                            suoche ="1";
                            System.out.println("instruct锁车");
                        }
                        // The timer fires immediately and then every 1000 ms. With the 20-tick
                        // limit, a command whose state never matches waits about 20 seconds before
                        // TOAST2 reports failure.
                        if(mTimer==null){
                            mTimer=new Timer();
                            mTimer.schedule(new timerTask(), 0, 1000);
                        }
                    } else if (retult.equals("-1")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(FunctionActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                                JPushInterface.stopPush(FunctionActivity.this);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        dissmissProgressDialog();
                        ToastUtil.show(FunctionActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    dissmissProgressDialog();
                    e.printStackTrace();
                }

            }

            // A network failure of the command post dismisses the spinner and shows a retry toast.
            // No timer has started, so nothing else needs undoing.
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                dissmissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        "操作失败，请检查网络后重试", Toast.LENGTH_SHORT)
                        .show();
            }

        });
    }
    /**
     * Maps instruct to the two-character code sent to the server: 1 to 00, 2 to 01, 3 to 06, 4 to
     * 02, 5 to 08, 6 to 05, 7 to 04 and 9 to 07. Any other value, including the initial 0, adds no
     * instruct parameter at all.
     */
    public RequestParams getInstructMain() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("start","TRVBP04");
        params.put("sessionId", MyApplication.sessionId);
        if(instruct==1){
            params.put("instruct", "00");
            System.out.println("instruct设防");
        }else if(instruct==2){
            params.put("instruct", "01");
            System.out.println("instruct取消设防");
        }else if(instruct==3){
            params.put("instruct", "06");
            System.out.println("instruct静音设防");
        }else if(instruct==4){
            params.put("instruct", "02");
            System.out.println("instruct启动");
        }else if(instruct==5){
            params.put("instruct", "08");
            System.out.println("instruct恢复电路");
        }else if(instruct==6){
            params.put("instruct", "05");
            System.out.println("instruct坐垫锁");
        }else if(instruct==7){
            params.put("instruct", "04");
            System.out.println("instruct关闭启动 ");
        }
        else if (instruct==9){
            params.put("instruct", "07");
            System.out.println("instruct断电");
        }
        System.out.println(MyApplication.imei+"  "+MyApplication.memberId+"  "+instruct);
        return params;
    }
    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * runs there. Every view update and every read of the pending targets therefore happens on
     * that thread, even though posts come from the Timer thread and the HTTP callbacks.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOAST:
                    // On success a sound plays only if the previous one has ended, and the pending
                    // target is cleared either way. The stored "shefang" preference
                    // and the mBolstart and mbolPowerfailure flags are updated whether or not a
                    // sound plays.
                    switch (instruct){
                        case 1:
                            if(musicPlayer!=null && musicPlayer.isEnd()){
                                if(voice_prompt){
                                    musicPlayer.play(R.raw.unlock_success);
                                }else{
                                    musicPlayer.play(R.raw.elogonsound);
                                }
                            }
                            fortifi=null;
                            SharePerferenceUtils.getIns().putString("shefang","1");
                            break;
                        case 2:
                            // For disarm, electric_STATE decides what success means. If the
                            // vehicle was reported started, the stop clip plays and start is
                            // cleared; otherwise the disarm clip plays and fortifi is cleared.
                            if(electric_STATE.equals("1")){
                                if(musicPlayer!=null && musicPlayer.isEnd()){
                                    if(voice_prompt){
                                        musicPlayer.play(R.raw.close_start_success);
                                    }else{
                                        musicPlayer.play(R.raw.elogonsound);
                                    }
                                }
                                start=null;
                            }else{
                                if(musicPlayer!=null && musicPlayer.isEnd()){
                                    if(voice_prompt){
                                        musicPlayer.play(R.raw.cancel_unlock_success);
                                    }else{
                                        musicPlayer.play(R.raw.elogonsound);
                                    }
                                }
                                fortifi=null;
                            }
                            SharePerferenceUtils.getIns().putString("shefang","0");
                            break;
                        case 3:
                            if(musicPlayer!=null  && musicPlayer.isEnd()){
                                if(voice_prompt){
                                    musicPlayer.play(R.raw.mute_success);
                                }else{
                                    musicPlayer.play(R.raw.elogonsound);
                                }
                            }
                            fortifi=null;
                            SharePerferenceUtils.getIns().putString("shefang","2");
                            break;
                        case 4:
                            if(musicPlayer!=null  && musicPlayer.isEnd()){
                                if(voice_prompt){
                                    musicPlayer.play(R.raw.start_fail);
                                }else{
                                    musicPlayer.play(R.raw.elogonsound);
                                }
                            }
                            start=null;
                            // mBolstart and mbolPowerfailure are static on MyApplication, so the
                            // values set here outlast this screen. inteView reads them the next
                            // time it opens, and onClick uses them to pick the next command.
                            MyApplication.mBolstart=true;
                            break;
                        case 5:
                            if(musicPlayer!=null  && musicPlayer.isEnd()){
                                if(voice_prompt){
                                    musicPlayer.play(R.raw.recovery_circuit_success);
                                }else{
                                    musicPlayer.play(R.raw.elogonsound);
                                }
                            }
                            suoche =null;
                            MyApplication.mbolPowerfailure=true;
                            break;
                        case 6:
                            if(musicPlayer!=null && musicPlayer.isEnd()){
                                if(voice_prompt){
                                    musicPlayer.play(R.raw.cushion_lock_success);
                                }else{
                                    musicPlayer.play(R.raw.elogonsound);
                                }
                            }
                            // Seat lock has no pending target to clear and changes no stored flag;
                            // only the sound and the toast mark its success.
                            break;
                        case 7:
                            if(musicPlayer!=null && musicPlayer.isEnd()){
                                if(voice_prompt){
                                    musicPlayer.play(R.raw.close_start_success);
                                }else{
                                    musicPlayer.play(R.raw.elogonsound);
                                }
                            }
                            start=null;
                            MyApplication.mBolstart=false;
                            break;
                        case 9:
                            if(musicPlayer!=null && musicPlayer.isEnd()){
                                if(voice_prompt){
                                    musicPlayer.play(R.raw.power_failure_success);
                                }else{
                                    musicPlayer.play(R.raw.elogonsound);
                                }
                            }
                            suoche =null;
                            MyApplication.mbolPowerfailure=false;
                            break;
                    }
                    Toast.makeText(FunctionActivity.this,"指令执行成功",Toast.LENGTH_SHORT).show();
                    // Cancelling the timer here ends polling for the command. Because the targets
                    // were cleared above, a TOAST2 already queued no longer matches and cannot
                    // post a second success.
                    if(mTimer!=null){
                        mTimer.cancel();
                        mTimer=null;
                        frequency=0;
                    }
                    break;
                case TOAST2:
                    System.out.println("测试functionactivity "+start+"  "+electric_STATE);
                    System.out.println("测试functionactivity "+fortifi+"  "+fortifi_STATE);
                    System.out.println("测试functionactivity "+suoche+"  "+lockState);
                    // Success test: each non-null target is compared with its broadcast field in
                    // the order start, fortifi, suoche, and the first match posts message 10
                    // (TOAST). Example: after the server accepts instruct 9, suoche is "1", so a
                    // broadcast carrying lockState "1" makes the third branch post TOAST.
                    if(start!=null&&start.equals(electric_STATE)){
                        dissmissProgressDialog();
                        Message message = handler.obtainMessage(10);
                        message.sendToTarget();
                        System.out.println("执行成功");
                    }else if(fortifi!=null &&fortifi.equals(fortifi_STATE)){
                        dissmissProgressDialog();
                        Message message = handler.obtainMessage(10);
                        message.sendToTarget();
                        System.out.println("执行成功");
                    }else if(suoche!=null &&suoche.equals(lockState)){
                        dissmissProgressDialog();
                        Message message = handler.obtainMessage(10);
                        message.sendToTarget();
                        System.out.println("执行成功");
                    }
                    // Frequency rises one step at a time, so this equality is met once per run.
                    // The spinner closes whatever happens, and the failure toast and sound follow
                    // only while the timer is still set.
                    if(frequency==20){
                        dissmissProgressDialog();
                        if(mTimer!=null){
                            mTimer.cancel();
                            mTimer=null;
                            frequency=0;
                            // Failure after the tick limit. The sound plays only if the previous
                            // one had ended, and the pending target is cleared only in that
                            // case.
                            Toast.makeText(FunctionActivity.this,"指令执行失败",Toast.LENGTH_SHORT).show();
                            switch (instruct){
                                case 1:
                                    if(musicPlayer!=null  && musicPlayer.isEnd()){
                                        if(voice_prompt){
                                            musicPlayer.play(R.raw.unlock_fail);
                                        }else{
                                            musicPlayer.play(R.raw.exclamation);
                                        }
                                        fortifi=null;
                                    }
                                    break;
                                case 2:
                                    if(musicPlayer!=null  && musicPlayer.isEnd()){
                                        if(voice_prompt){
                                            musicPlayer.play(R.raw.cancel_unlock_fail);
                                        }else{
                                            musicPlayer.play(R.raw.exclamation);
                                        }
                                        fortifi=null;
                                    }
                                    break;
                                case 3:
                                    if(musicPlayer!=null  && musicPlayer.isEnd()){
                                        if(voice_prompt){
                                            musicPlayer.play(R.raw.mute_fail);
                                        }else{
                                            musicPlayer.play(R.raw.exclamation);
                                        }
                                        fortifi=null;
                                    }
                                    break;
                                case 4:
                                    if(musicPlayer!=null  && musicPlayer.isEnd()){
                                        if(voice_prompt){
                                            musicPlayer.play(R.raw.start_failt);
                                        }else{
                                            musicPlayer.play(R.raw.exclamation);
                                        }
                                        start=null;
                                    }
                                    break;
                                case 5:
                                    if(musicPlayer!=null  && musicPlayer.isEnd()){
                                        if(voice_prompt){
                                            musicPlayer.play(R.raw.recovery_circuit_fail);
                                        }else{
                                            musicPlayer.play(R.raw.exclamation);
                                        }
                                        suoche=null;
                                    }
                                    break;
                                case 6:
                                    if(musicPlayer!=null && musicPlayer.isEnd()){
                                        if(voice_prompt){
                                            musicPlayer.play(R.raw.cushion_lock_fail);
                                        }else{
                                            musicPlayer.play(R.raw.exclamation);
                                        }
                                    }
                                    break;
                                case 7:
                                    if(musicPlayer!=null && musicPlayer.isEnd()){
                                        if(voice_prompt){
                                            musicPlayer.play(R.raw.close_star_failt);
                                        }else{
                                            musicPlayer.play(R.raw.exclamation);
                                        }
                                        start=null;
                                    }
                                    break;
                                case 9:
                                    if(musicPlayer!=null && musicPlayer.isEnd()){
                                        if(voice_prompt){
                                            musicPlayer.play(R.raw.power_failure_fail);
                                        }else{
                                            musicPlayer.play(R.raw.exclamation);
                                        }
                                        suoche=null;
                                    }
                                    break;
                            }
                        }

                    }
                    break;
                case TOAST3:
                    // Posted only by the failed check request, so a single network failure of that
                    // request ends the poll for seat lock.
                    dissmissProgressDialog();
                    Toast.makeText(FunctionActivity.this,"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
                    if(mTimer!=null){
                        mTimer.cancel();
                        mTimer=null;
                    }
                    break;
                case UPDATEVIEW:
                    // Reads the broadcast values from the bundle into locals that shadow the
                    // fields of the same names. SportReceiver has already set those fields from
                    // the same intent, so both hold equal values here.
                    Bundle b=msg.getData();
                    String sport_STATE = b.getString("sport_STATE");
                    String fortifi_STATE = b.getString("fortifi_STATE");
                    b.getString("electric_STATE");
                    String speed = b.getString("speed");
                    // Any state broadcast re-enables find-car and gives it its coloured icon.
                    Drawable top6 = getResources().getDrawable(R.drawable.find_the_car);
                    top6.setBounds(0, 0, top6.getMinimumWidth(),top6.getMinimumHeight());
                    find_car.setCompoundDrawables(null, top6, null, null);
                    find_car.setText("寻车");
                    find_car.setEnabled(true);
                    // fortifi_STATE "1" shows as armed, "2" as silently armed, and any other value
                    // as not armed. A null fortifi_STATE would throw here, so the broadcast must
                    // carry it.
                    if(fortifi_STATE.equals("1")){
                        Drawable top = getResources().getDrawable(R.mipmap.image_fortification);
                        top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
                        mImagestate.setCompoundDrawables(null, top, null, null);
                        mImagestate.setText("已设防");
                    }else if (fortifi_STATE.equals("2")){
                        Drawable top = getResources().getDrawable(R.mipmap.iamge_mute_fortification);
                        top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
                        mImagestate.setCompoundDrawables(null, top, null, null);
                        mImagestate.setText("已静音设防");
                    }else{
                        Drawable top = getResources().getDrawable(R.mipmap.not_forticication);
                        top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
                        mImagestate.setCompoundDrawables(null, top, null, null);
                        mImagestate.setText("未设防");
                    }
                    // The full repaint happens only with mgprsConnect. Otherwise only the
                    // standalone label and the disabled, greyed start and seat controls are
                    // reapplied.
                    if(MyApplication.mgprsConnect){
                        // A moving vehicle (sport_STATE "1") disables start, seat, silent arm and
                        // arm and shows the speed instead of the arming badge. Disarm and the
                        // power button stay enabled.
                        if(sport_STATE.equals("1")){
                            mImagestate.setVisibility(View.GONE);
                            mStart.setEnabled(false);
                            mCushion.setEnabled(false);
                            mSilentdefense.setEnabled(false);
                            mFortification.setEnabled(false);
                            mStartText.setEnabled(false);
                            mCarStatic.setImageResource(R.mipmap.function_car_motion);
                            mTextState.setText("运动中");
                            mCurrentspeed.setVisibility(View.VISIBLE);
                            // speed must parse as a number or Double.valueOf throws. The cast
                            // truncates toward zero, so "23.8" is shown as 23 km/h.
                            double speed1 = Double.valueOf(speed);
                            int i = (int)speed1;
                            mCurrentspeed.setText("当前车速："+i+" km/h");
                            if(MyApplication.mBolstart){
                                mStart.setImageResource(R.mipmap.gray_instructions_close);
                                mStartText.setText("关闭");                    }else{
                                mStart.setImageResource(R.mipmap.gray_instructions_start);
                                mStartText.setText("启动");
                            }
                            Drawable top5 = getResources().getDrawable(R.mipmap.gray_instruction_seatlock);
                            top5.setBounds(0, 0, top5.getMinimumWidth(),top5.getMinimumHeight());
                            mCushion.setCompoundDrawables(null, top5, null, null);
                            mCushion.setText("坐垫锁");
                            Drawable top7 = getResources().getDrawable(R.mipmap.gray_shefang);
                            top7.setBounds(0, 0, top7.getMinimumWidth(),top7.getMinimumHeight());
                            mFortification.setCompoundDrawables(null, top7, null, null);
                            mFortification.setText("设防");
                            mSilentdefense.setText("静音设防");
                            Drawable top3 = getResources().getDrawable(R.mipmap.gray_mute);
                            top3.setBounds(0, 0, top3.getMinimumWidth(),top3.getMinimumHeight());
                            mSilentdefense.setCompoundDrawables(null, top3, null, null);
                        }else{
                            mImagestate.setVisibility(View.VISIBLE);
                            mCurrentspeed.setVisibility(View.GONE);
                            mStart.setEnabled(true);
                            mCushion.setEnabled(true);
                            mSilentdefense.setEnabled(true);
                            mFortification.setEnabled(true);
                            mCancel_fortification.setEnabled(true);
                            mStartText.setEnabled(true);
                            mCarStatic.setImageResource(R.mipmap.function_car_static);
                            mTextState.setText("静止中");
                            if(MyApplication.mBolstart){
                                Drawable top4 = getResources().getDrawable(R.mipmap.close);
                                top4.setBounds(0, 0, top4.getMinimumWidth(),top4.getMinimumHeight());
                                if(MyApplication.BOOT){
                                    mStart.setImageResource(R.drawable.instructions_close);
                                }else{
                                    mStart.setImageResource(R.mipmap.gray_instructions_close);
                                }
                                mStartText.setText("关闭");
                            }else{
                                Drawable top3 = getResources().getDrawable(R.mipmap.start);
                                top3.setBounds(0, 0, top3.getMinimumWidth(),top3.getMinimumHeight());
                                if(MyApplication.BOOT){
                                    mStart.setImageResource(R.drawable.instructions_start);
                                }else{
                                    mStart.setImageResource(R.mipmap.gray_instructions_start);
                                }
                                mStartText.setText("启动");
                            }
                            if (MyApplication.mbolPowerfailure){
                                if(MyApplication.POWER){
                                    Drawable top2 = getResources().getDrawable(R.drawable.instructions_powerfailure);
                                    top2.setBounds(0, 0, top2.getMinimumWidth(),top2.getMinimumHeight());
                                    mPowerfailure.setCompoundDrawables(null, top2, null, null);
                                }else{
                                    Drawable top2 = getResources().getDrawable(R.mipmap.gray_instructions_powerfailure);
                                    top2.setBounds(0, 0, top2.getMinimumWidth(),top2.getMinimumHeight());
                                    mPowerfailure.setCompoundDrawables(null, top2, null, null);
                                }

                                mPowerfailure.setText("远程锁车");
                            }
                            else{
                                if(MyApplication.POWER){
                                    Drawable top = getResources().getDrawable(R.drawable.huifu);
                                    top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
                                    mPowerfailure.setCompoundDrawables(null, top, null, null);
                                }else{
                                    Drawable top = getResources().getDrawable(R.mipmap.gray_huifu);
                                    top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
                                    mPowerfailure.setCompoundDrawables(null, top, null, null);
                                }
                                mPowerfailure.setText("恢复电路");
                            }
                            // Unlike inteView, this also restores the coloured seat icon when SEAT
                            // is granted.
                            if(!MyApplication.SEAT){
                                Drawable top = getResources().getDrawable(R.mipmap.gray_instruction_seatlock);
                                top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
                                mCushion.setCompoundDrawables(null, top, null, null);
                                mCushion.setText("坐垫锁");
                            }else{
                                Drawable top = getResources().getDrawable(R.drawable.instruction_seatlock);
                                top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
                                mCushion.setCompoundDrawables(null, top, null, null);
                                mCushion.setText("坐垫锁");
                            }
                            if(!MyApplication.PROTECT){
                                Drawable top = getResources().getDrawable(R.mipmap.gray_shefang);
                                top.setBounds(0, 0, top.getMinimumWidth(),top.getMinimumHeight());
                                mFortification.setCompoundDrawables(null, top, null, null);
                                mFortification.setText("设防");
                                mSilentdefense.setText("静音设防");
                                Drawable top3 = getResources().getDrawable(R.mipmap.gray_mute);
                                top3.setBounds(0, 0, top3.getMinimumWidth(),top3.getMinimumHeight());
                                mSilentdefense.setCompoundDrawables(null, top3, null, null);
                            }else{
                                // With PROTECT, the arming state decides which buttons stay live.
                                // Armed "1" disables arm but keeps disarm and silent arm; silent
                                // "2" disables silent arm but keeps arm and disarm; "0" enables
                                // arm and silent arm. Any other value only resets icons and leaves
                                // the enables set above.
                                if(fortifi_STATE.equals("1")){
                                    Drawable top = getResources().getDrawable(R.mipmap.gray_shefang);
                                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                                    mFortification.setCompoundDrawables(null, top, null, null);
                                    mFortification.setText("设防");
                                    mFortification.setEnabled(false);
                                    Drawable top2 = getResources().getDrawable(R.drawable.instruction_cancleshefang);
                                    top2.setBounds(0, 0, top2.getMinimumWidth(), top2.getMinimumHeight());
                                    mCancel_fortification.setCompoundDrawables(null, top2, null, null);
                                    mCancel_fortification.setText("取消设防");
                                    mCancel_fortification.setEnabled(true);
                                    mSilentdefense.setText("静音设防");
                                    mSilentdefense.setEnabled(true);
                                    Drawable top3 = getResources().getDrawable(R.drawable.instruction_jingyin);
                                    top3.setBounds(0, 0, top3.getMinimumWidth(), top3.getMinimumHeight());
                                    mSilentdefense.setCompoundDrawables(null, top3, null, null);
                                }else if(fortifi_STATE.equals("2")){
                                    Drawable top = getResources().getDrawable(R.drawable.instruction_shefang);
                                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                                    mFortification.setCompoundDrawables(null, top, null, null);
                                    mFortification.setText("设防");
                                    mFortification.setEnabled(true);
                                    mSilentdefense.setText("静音设防");
                                    mSilentdefense.setEnabled(false);
                                    Drawable top3 = getResources().getDrawable(R.mipmap.gray_mute);
                                    top3.setBounds(0, 0, top3.getMinimumWidth(), top3.getMinimumHeight());
                                    mSilentdefense.setCompoundDrawables(null, top3, null, null);
                                    Drawable top2 = getResources().getDrawable(R.drawable.instruction_cancleshefang);
                                    top2.setBounds(0, 0, top2.getMinimumWidth(), top2.getMinimumHeight());
                                    mCancel_fortification.setCompoundDrawables(null, top2, null, null);
                                    mCancel_fortification.setText("取消设防");
                                    mCancel_fortification.setEnabled(true);
                                }else if(fortifi_STATE.equals("0")){
                                    Drawable top = getResources().getDrawable(R.drawable.instruction_shefang);
                                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                                    mFortification.setCompoundDrawables(null, top, null, null);
                                    mFortification.setEnabled(true);
                                    mFortification.setText("设防");
                                    mSilentdefense.setText("静音设防");
                                    mSilentdefense.setEnabled(true);
                                    Drawable top3 = getResources().getDrawable(R.drawable.instruction_jingyin);
                                    top3.setBounds(0, 0, top3.getMinimumWidth(), top3.getMinimumHeight());
                                    mSilentdefense.setCompoundDrawables(null, top3, null, null);

                                }else {
                                    Drawable top = getResources().getDrawable(R.drawable.instruction_shefang);
                                    top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                                    mFortification.setCompoundDrawables(null, top, null, null);
                                    mFortification.setText("设防");
                                    Drawable top2 = getResources().getDrawable(R.drawable.instruction_cancleshefang);
                                    top2.setBounds(0, 0, top2.getMinimumWidth(), top2.getMinimumHeight());
                                    mCancel_fortification.setCompoundDrawables(null, top2, null, null);
                                    mCancel_fortification.setText("取消设防");
                                    mSilentdefense.setText("静音设防");
                                    Drawable top3 = getResources().getDrawable(R.drawable.instruction_jingyin);
                                    top3.setBounds(0, 0, top3.getMinimumWidth(), top3.getMinimumHeight());
                                    mSilentdefense.setCompoundDrawables(null, top3, null, null);
                                }
                            }
                        }
                    }else{
                        mTextState.setText("单机模式");
                        mStart.setEnabled(false);
                        mStartText.setEnabled(false);
                        mCushion.setEnabled(false);
                        if(MyApplication.mBolstart){
                            mStart.setImageResource(R.mipmap.gray_instructions_close);
                            mStartText.setText("关闭");
                        }else{
                            mStart.setImageResource(R.mipmap.gray_instructions_start);
                            mStartText.setText("启动");
                        }

                    }

                    break;
                case DIALOG:

                    break;
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Stores the latest broadcast values in the fields that TOAST2 and onClick read, then forwards
     * a copy through the handler as UPDATEVIEW. lockState is stored but not bundled, because
     * within this class only TOAST2 reads it. A receiver registered without a handler runs on the
     * main thread, so these fields are written on the same thread that reads them.
     */
    private final BroadcastReceiver SportReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_SPORT_STATE.equals(action)) {
                sport_STATE = intent.getStringExtra("sport_STATE");
                fortifi_STATE = intent.getStringExtra("fortifi_STATE");
                electric_STATE = intent.getStringExtra("electric_STATE");
                lockState= intent.getStringExtra("lockState");
                String speed= intent.getStringExtra("speed");
                System.out.println("setInstructMain12：运动状态  "+sport_STATE+" 设防状态: "+ fortifi_STATE +" 电门开关 "+electric_STATE);

                Message message=handler.obtainMessage(UPDATEVIEW);
                Bundle b=new Bundle();
                b.putString("sport_STATE", sport_STATE);
                b.putString("fortifi_STATE", fortifi_STATE);
                b.putString("electric_STATE", electric_STATE);
                b.putString("speed", speed);
                message.setData(b);
                message.sendToTarget();


            }
        }
    };
    /**
     * Identifies the command to check by the serialNumber from the last successful setInstructMain
     * reply; memberId, imei and sessionId come from MyApplication.
     */
    public RequestParams getInstructCheck() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", MyApplication.imei);
        params.put("serialNumber",serialNumber);
        params.put("sessionId", MyApplication.sessionId);
        System.out.println("setInstructMain   "+serialNumber);
        return params;
    }
    /**
     * Called from the timer thread on every tick while instruct is 6, without waiting for earlier
     * replies. Unlike the command posts, "-1" gets no special handling here. A reply that fails to
     * parse neither advances frequency nor posts TOAST2.
     */
    void setinstructCheck(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_instructCheck, getInstructCheck(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("确认指令执行成功接口 :" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");
                    // Result "1" means done. Any other result advances frequency and posts TOAST2,
                    // which repeats the state comparison and applies the 20-tick limit.
                    if (retult.equals("1")) {
                        dissmissProgressDialog();
                        Message message = handler.obtainMessage(TOAST);
                        message.sendToTarget();
                        System.out.println("执行成功");
                    } else {
                        frequency++;
                        Message message = handler.obtainMessage(TOAST2);
                        message.sendToTarget();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // A network failure of the check posts TOAST3, which dismisses the spinner and
                // cancels the timer.
                super.onFailure(throwable, s);
                Message message = handler.obtainMessage(TOAST3);
                message.sendToTarget();
            }

        });

    }
    // Polled every second while waiting for the device to confirm an instruction
    class timerTask extends TimerTask{
        @Override
        public void run(){
            // Instruct 6 waits on the server's check endpoint instead of the broadcast state, and
            // its frequency is advanced by each not-done check reply rather than here.
            if(instruct==6){
                setinstructCheck();
            }else {
                Message message = handler.obtainMessage(TOAST2);
                message.sendToTarget();
                // Advanced here on the timer thread, so for instructs other than 6 every tick
                // counts toward the 20-tick limit, whatever the broadcasts say.
                frequency++;
                System.out.println("instruct执行的次数  "+frequency);
            }
        }
    }
    /**
     * The logout endpoint takes the member id under the key MEMBER_ID, unlike the memberId key
     * used by the command endpoints.
     */
    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " "+MyApplication.memberId);
        return params;
    }
    /**
     * Posts the logout request. On result "1" it opens LoginActivity as a fresh task, clearing the
     * back stack, finishes this screen and blanks the stored memberId, sessionId and imei. Any
     * other result toasts a logout failure, and a parse error is only printed.
     */
    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("", "测试接口111:" +s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        Intent intent = new Intent(FunctionActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(FunctionActivity.this, "退出成功");
                    } else {
                        ToastUtil.show(FunctionActivity.this, "退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(),
                        "操作失败，请检查网络后重试", Toast.LENGTH_SHORT)
                        .show();
            }

        });
    }
    /**
     * Reuses one dialog. The later setCancelable(false) overrides the earlier true, so neither the
     * back key nor an outside touch closes it; only dissmissProgressDialog does.
     */
    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在发送指令");
        progDialog.setCancelable(false);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.show();
    }

    /**
     * Does nothing if no dialog has been created yet; otherwise it dismisses the shared dialog,
     * which showProgressDialog can show again.
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

}
