package norroro.com.gps.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.weather.WeatherSearch;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.ReceiveMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.VibratorUtil;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.MusicPlayer;
import norroro.com.gps.utils.ToastUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, WeatherSearch.OnWeatherSearchListener {


    private MapView mMapView;//地图控件

    private LinearLayout selectSizeFragmentLayout;

    Timer mAutoTimer;

    private Vibrator vibrator;

    private MusicPlayer musicPlayer = null;


    private PopupWindow mPopupWindow;


     private List<String> dataSet1 = new ArrayList<>();
     String imei;//当前机器imei
     private String cityname;//当前城市

    //当前纬度、经度
    double LA;
    double LO;

    private boolean isRunning = false;
    private boolean isConnected = false;
    private boolean isScaning = false;


    /**
     * 接收消息
     */
    private void afterReceiverData(final byte[] message) {
        // Runs on a new worker thread so the caller is not blocked by the sleeps below; anything
        // touching views must go through runOnUiThread.
        System.out.println("长度5");
        new Thread() {
            @Override
            public void run() {

                // Messages longer than 2 bytes are treated as data frames; shorter ones are read
                // as single-character status codes in the else branch.
                if (message.length > 2) {
                    System.out.println("长度6");
                    // While a frame is handled, isStopSend is raised and the thread waits
                    // START_SLEEP. It is lowered again only at the end of the isConnected branch,
                    // after STOP_SLEEP.
                    if (Parameter.isConnected && !Parameter.isStopSend) {
                        System.out.println("长度7");
                        Parameter.isStopSend = true;
                        try {
                            Thread.sleep(Parameter.START_SLEEP);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    isScaning = false;
                    String address = Parameter.getToShareStr(mContext, "address");
                    ReceiveMessage receiveMessage = new ReceiveMessage(message, mContext, address, activity);
                    // A tire-size frame marks the link as connected and answers with the MAC
                    // verification message before any detail data is accepted.
                    if (receiveMessage.isTireSize()) {
                        //改变蓝牙的连接标志

                        isConnected = true;
                        //验证MAC地址发送
                        sendMessage(SendMessage.verifyMacAddress(mContext));
                        isConnected = true;
                    }

                    //必须是连接之后才能添加
                    if (isConnected) {
                        // Detail data and voice broadcast are handled only once isConnected is
                        // set, either by this frame or by an earlier one.
                        boolean isSet = receiveMessage.setDetailData();
                        if (isSet || receiveMessage.voiceBroadcast(false, false)) {
                            String operation = "operation";
                            System.out.println("长度4" + operation.getBytes().length);
                            isRunning = false;
                            // The saved address is written back only when it is non-empty, so an
                            // empty value never overwrites a stored one here.
                            if (address != null && !"".equals(address)) {
                                Parameter.savaToSharedStr(mContext, "address", address);
                            }
                            isConnected = true;
                        }
                        if (receiveMessage.isNoVerify()) {
                            // This runs on the worker thread, so the toast is posted to the UI
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showToast(R.string.no_verify);
                                }
                            });
                            Parameter.isAutoConnected = false;
                            Parameter.isInitiativeNotConnected = true;
                            Parameter.isAutoConnected = false;
                            // Clearing the saved address also stops AutoConnectTimerTask, which
                            // cancels itself when the stored address is empty.
                            Parameter.savaToSharedStr(mContext, "address", "");
                            disConnected();
                        }
                        try {
                            Thread.sleep(Parameter.STOP_SLEEP);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Parameter.isStopSend = false;
                    }
                } else {
                    String data = new String(message);
                    if ("2".equals(data)) {
                        isScaning = false;
                    }
                    if ("3".equals(data)) {
                    }
                    if ("4".equals(data)) {
                        if (!Parameter.isBackgroundRun) {
                        }
                    }
                    if ("5".equals(data)) {
                    }
                }

            }
        }.start();
    }


    /**
     * Inflates a new layout and PopupWindow on every call; showPopWindow calls this each time it
     * opens.
     */
    void initPopWindow() {
        sizeLayout = getLayoutInflater().inflate(
                R.layout.pow_prompt, null);

        mPopupWindow = new PopupWindow(sizeLayout,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopupWindow.dismiss();
            }
        });
        WindowManager wm = (WindowManager) getSystemService(
                Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Popup width is 60% of the screen width, e.g. 1080 px gives 648 px. Multiplying before
        // dividing keeps integer math from truncating 6/10 to 0.
        mPopupWindow.setWidth(width * 6 / 10);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


    }


    /**
     * Dims the activity to alpha 0.4 and hides the map while the popup is shown. Both buttons
     * restore alpha 1 and show the map again.
     */
    void showPopWindow(String REMAIN_TIME) {

        initPopWindow();
        //设置PopupWindow弹出窗体的背景
        ColorDrawable cd = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(cd);


        //设置屏幕的背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置背景弹出popupWindow时的透明度
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);


        //隐藏地图
        mMapView.setVisibility(View.GONE);

        TextView mCancel;
        TextView Recharge;
        mCancel = (TextView) sizeLayout.findViewById(R.id.cance);
        Recharge = (TextView) sizeLayout.findViewById(R.id.Recharge);

        TextView time = (TextView) sizeLayout.findViewById(com.valrerel.common.R.id.time);
        time.setText(REMAIN_TIME);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //恢复背景透明度
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

                //显示地图
                mMapView.setVisibility(View.VISIBLE);
            }
        });

        Recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //显示地图
                mMapView.setVisibility(View.VISIBLE);

                mPopupWindow.dismiss();

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //恢复背景透明度
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

                //跳转到充值界面
                Intent intent = new Intent(MainActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });


        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);

        // Below API 24 the popup is centered. On API 24 and above it is shown with LEFT gravity at
        // offset 0,0.
        if (Build.VERSION.SDK_INT < 24) {
            int[] location = new int[2];

            sizeLayout.getLocationOnScreen(location);// 当前View 在屏幕中的位置

            mPopupWindow.showAtLocation(selectSizeFragmentLayout,
                    Gravity.CENTER, 0, 0);
            mPopupWindow.update();
        } else {

            mPopupWindow.showAtLocation(selectSizeFragmentLayout,
                    Gravity.LEFT, 0, 0);
        }

    }

    /**
     * Reads the global IMEI and member id at call time, so it queries whichever device is
     * currently selected.
     */
    public RequestParams getquery() {
        RequestParams maps = new RequestParams();

        maps.put("IMEI", MyApplication.imei);
        maps.put("MEMBER_ID", MyApplication.memberId);

        return maps;
    }

    /**
     * 查询流量使用情况
     */
    private void setquery() {

        AsyncHttpClient client = new AsyncHttpClient();

        client.post(HttpUtil.url_query, getquery(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                System.out.println("查询流量使用情况接口:" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Only result "1" is a success; any other value shows the server's message
                    // instead.
                    if (jsonObject.getString("result").equals("1")) {

                        String REMAIN_TIME = jsonObject.getString("REMAIN_TIME");

                        //判断流量

                        if (Double.parseDouble(REMAIN_TIME)<30) {

                            showPopWindow(REMAIN_TIME);

                        }


                    } else {

                        ToastUtil.show(MainActivity.this, jsonObject.getString("message"));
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

    @Bind(R.id.edit_text)
    EditText edit_text;
    //自定义名称

    @OnClick(R.id.button)
    void button() {

        // The name is trimmed first, so input made only of spaces counts as empty and no request
        // is sent.
        if (TextUtils.isEmpty(edit_text.getText().toString().trim())) {
            ToastUtil.show(MainActivity.this, "请输入名称");
        } else {
            getcheckIme();//新增车辆
        }


    }

    public RequestParams checkIme(){

        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("DEVICE_NAME", edit_text.getText().toString().trim());
        params.put("SESSION_ID", MyApplication.sessionId);

        System.out.println(MyApplication.memberId+"    "+MyApplication.imei);


        return params;
    }

    /**
     * 输入自定义name,绑定车辆
     */
    void getcheckIme() {


        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_checkImei, checkIme(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                System.out.println("判断当前用户是否有该车:" + s);


                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String retult = jsonObject.getString("result");

                    // On result "1" the IMEI returned by the server becomes the current global
                    // device before getChezhu runs. "2" and any other result only show the
                    // message.
                    if (retult.equals("1")) {

                        Toast.makeText(MainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        String IMEI = jsonObject.getString("IMEI");

                        MyApplication.imei = IMEI;

                        getChezhu();


                    } else if (retult.equals("2")) {

                        Toast.makeText(MainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    } else {

                        Toast.makeText(MainActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(MainActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Each run calls setinstructCheck on the Timer's background thread.
     */
    class timerTask extends TimerTask {


        @Override
        public void run() {


            setinstructCheck();

            System.out.println("2秒执行");

        }
    }


    boolean location = true;
    int mSwitch = 0;

    boolean isShake = false;


    private static String TAG = "MainActivity";

    class AMap1 implements AMapLocationListener {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }

        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            LA = amapLocation.getLatitude();
            LO = amapLocation.getLongitude();
            cityname = amapLocation.getCity();

            System.out.println("当前城市："+cityname);

            //获取当前位置参数，显示天气指数
            searchliveweather();


            // Location updates stop once a city name is known. The removal is posted with a 10 ms
            // delay, so it runs after this callback has returned.
            if (!cityname.equals("")) {

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        destroyAMapLocationListener();
                    }
                }, 10);
            }

        }
    }


    LatLng now_latlng;

    private View sizeLayout;

    /**
     * 蓝牙自动连接
     */
    class AutoConnectTimerTask extends TimerTask {

        @Override
        public void run() {
            Log.i(TAG, "走了这里AutoConnectTimerTask");
            final String address = Parameter.getToShareStr(MyApp.getmContext(), "address");
            if (address != null && !"".equals(address)) {
                if (MyApp.getmBluetoothService() != null && MyApp.getBluetoothAdapter().isEnabled()) {
                    Parameter.isAutoConnected = true;
                    //已连接则停止定时器
                    if (MyApp.getmBluetoothService().getConnectedState() == 2) {
                        if (mAutoTimer != null) {
                            mAutoTimer.cancel();
                            mAutoTimer = null;
                        }
                    } else {
                        // connect runs on its own thread so a slow connect does not hold up the
                        // timer thread.
                        new Thread() {
                            @Override
                            public void run() {
                                MyApp.getmBluetoothService().connect(address);
                                Log.e(TAG, "无法连接5");
                            }
                        }.start();
                    }
                }
            } else if (mAutoTimer != null) {
                mAutoTimer.cancel();
                mAutoTimer = null;
            }
        }
    }

    /***
     * 报警震动
     *
     */
    class AlarmTimerTask extends TimerTask {

        @Override
        public void run() {
            VibratorUtil.Vibrate(MainActivity.this, new long[]{300, 600, 300, 600}, false);
            musicPlayer = MusicPlayer.getInstance(MainActivity.this);
            // The alarm sound restarts only after the previous playback has ended, so repeated
            // ticks do not stack sounds. The vibration still fires on every tick.
            if (musicPlayer.isEnd()) {
                musicPlayer.play(R.raw.alarm);
            }
        }
    }


    /**
     * 马达开关
     */
    class calculagraphTimerTask extends TimerTask {

        /**
         * Vibrates 200 ms and sends message 12, then sleeps 2980 ms before sending message 10. The
         * sleep blocks this Timer's single thread, so other tasks on the same Timer wait for it.
         */
        @Override
        public void run() {

            //震动
            vibrator.vibrate(200);
            isShake = false;

            handler.sendEmptyMessage(12);

            SystemClock.sleep(2980);

            handler.sendEmptyMessage(10);


        }
    }

    /**
     * 切换账号
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Both buttons reset the accumulated track, total distance and last position so they
            // start over for the newly selected device. dataSet1 must not be empty, since every
            // path may read index 0.
            switch (v.getId()) {

                case R.id.btn_left:

                    MyApplication.list.clear();
                    MyApplication.Alldistance = 0;
                    now_latlng = null;

                    mSwitch = mSwitch - 1;

                    // Stepping left to index 0 or below selects entry 0 and parks mSwitch at size.
                    // The next left press then lands on the last entry, e.g. with 3 entries: 1 ->
                    // 0 (entry 0, mSwitch=3) -> 2.
                    if (mSwitch == 0 || mSwitch < 0) {
                        MyApplication.imei = dataSet1.get(0);
                        getChezhu();

                        //设置电压状态
                        getVoltage();

                        mSwitch = dataSet1.size();
                        System.out.println("切换账号得值3 " + mSwitch);
                    } else {
                        //改为当前Imei
                        MyApplication.imei = dataSet1.get(mSwitch);

                        getChezhu();

                        //设置电压状态
                        getVoltage();

                        System.out.println("切换账号得值5 " + mSwitch);

                    }


                    break;

                case R.id.btn_right:

                    MyApplication.list.clear();
                    MyApplication.Alldistance = 0;
                    now_latlng = null;

                    mSwitch = mSwitch + 1;

                    // Stepping right past the last index wraps to entry 0 and resets mSwitch to 0.
                    // This also covers mSwitch = size left by the left-button wrap.
                    if (mSwitch == dataSet1.size() || mSwitch > dataSet1.size()) {
                        MyApplication.imei = dataSet1.get(0);

                        getChezhu();

                        //设置电压状态
                        getVoltage();

                        mSwitch = 0;

                        System.out.println("切换账号得值1 " + mSwitch);


                    } else {
                        //改为当前Imei
                        MyApplication.imei = dataSet1.get(mSwitch);

                        getChezhu();

                        //设置电压状态
                        getVoltage();

                        System.out.println("切换账号得值2 " + mSwitch);


                    }


                    break;
            }
        }
    }


    /**
     * 异步请求图片
     */
    class MyASyncTask extends AsyncTask<String,Void,Bitmap> {


        @Override
        protected Bitmap doInBackground(String... strings) {

            Bitmap bitmap = null;

            URL myFileUrl;  //1、创建URL对象

            try {
                myFileUrl = new URL(strings[0]); //2、把String申明的网址，赋值给URL构建成网络图片地址
                HttpURLConnection con = (HttpURLConnection) myFileUrl.openConnection(); //3、创建HttpURLConnection对象，并进行强制转换
                con.setDoInput(true);
                con.connect();
                InputStream inputStream = con.getInputStream(); //4、获取到这个图片的输入流
                bitmap = BitmapFactory.decodeStream(inputStream); //5、调用BitmapFactory类的decodeStream静态方法将输入流转化为bitmap对象
                inputStream.close();     //6、关闭数据流
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap Result) {

            // Only a successfully decoded bitmap is saved; a null result leaves the stored image
            // unchanged.
            if (Result != null) {
                saveBitmapToSharedPreferences(Result);
            }

        }
    }


}
