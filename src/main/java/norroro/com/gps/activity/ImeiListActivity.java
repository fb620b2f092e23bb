/*
 * Logs the user in behind a progress dialog and then routes to the next screen. onCreate posts the
 * saved login name and password. The success callback stores the member and session ids, takes the
 * first returned IMEI as the current vehicle and registers JPush tags. It then fires two requests:
 * one sends all IMEIs to the today-distance endpoint, and one checks the chosen vehicle, whose
 * reply opens either the main screen or the car setting screen. Results reach later screens
 * through MyApplication static fields and SharePerferenceUtils. A 10 second timer closes the
 * dialog when no callback does.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.adapter.ActiveSignAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.ImeiList;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImeiListActivity extends BaseActivity {

    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.listView)
    ListView mListView;
    /**
     * Rows for the list view; getContacts clears this list and refills it from the varList reply
     * before notifying mAdapter.
     */
    private List<ImeiList> mAppList = null;
    CustomProgress mDialog;
    Timer mTimer;
    /**
     * JPush tags taken from vehicles whose ROLE is "1". Being a LinkedHashSet, it drops repeated
     * tags but keeps them in arrival order. onCreate creates it before setCode can fill it.
     */
    Set<String> tagSet;

    ActiveSignAdapter mAdapter;
    String imeilist ;
    /**
     * Comma-joined IMEI text built by getTodayDistance. It is an instance field and is never
     * reset, so it holds everything appended since the activity was created.
     */
    StringBuffer buffer = new StringBuffer();
    /**
     * Every IMEI from the login reply, in reply order; setCode clears it before refilling it, and
     * getTodayDistance reads it.
     */
    private ArrayList<String> dateSet = new ArrayList<>();
    /**
     * The last value of buffer with its trailing comma removed; this is what is sent as "imei".
     */
    String  buffer1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API level 19, so older devices skip the flag.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_imei_list);
        // Binding has to follow setContentView so the views exist; mTitle is used on the very next
        // line.
        ButterKnife.bind(this);
        mTitle.setText("登陆");
        mDialog = new CustomProgress(this);
        mDialog.show(this, "正在登陆", true, null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // 10 秒后自动关闭加载框
        mTimer = new Timer();
        // 10000 ms is the fallback for every path that never cancels the dialog, such as an
        // exception while parsing the login reply.
        mTimer.schedule(new timerTask(), 10000);
        tagSet = new LinkedHashSet<String>();

        // Starts the request chain; all further work happens inside the HTTP callbacks.
        setCode();

    }

    @OnClick(R.id.search)
    void Search() {

    }

    /**
     * Scheduled once by onCreate; run executes on the Timer's own thread and cancels the dialog
     * whether or not any request has finished.
     */
    class timerTask extends TimerTask {

        @Override
        public void run() {
            mDialog.cancel();
        }

    }

    /**
     * 车辆列表
     *
     * @return RequestParams
     */

    private RequestParams Contacts() {
        // Uses the member and session ids that setCode stores in MyApplication, so it only carries
        // real values after a successful login.
        RequestParams maps = new RequestParams();
        maps.put("MEMBER_ID", MyApplication.memberId);
        maps.put("SESSION_ID", MyApplication.sessionId);
        System.out.println("测试接口参数： " + MyApplication.memberId + MyApplication.sessionId);
        return maps;
    }

    private void getContacts() {
        AsyncHttpClient client = new AsyncHttpClient();
        // On result "1" every row in mAppList is replaced with the IMEI and ROLE from varList; any
        // other result asks the user whether to go and bind a vehicle.
        client.post(HttpUtil.url_imei, Contacts(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        System.out.println("测试接口111:" + response);
                        try {

                            JSONObject json = new JSONObject(response);
                            String result = json.getString("result");

                            if (result.equals("1")) {
                                JSONArray varlist = json.getJSONArray("varList");
                                mAppList.clear();


                                for (int i = 0; i < varlist.length(); i++) {
                                    JSONObject object = varlist.getJSONObject(i);
                                    ImeiList message = new ImeiList();
                                    message.setIMEI(object.getString("IMEI"));
                                    message.setROLE(object.getString("ROLE"));
                                    mAppList.add(message);
                                    mListView.setVisibility(View.VISIBLE);

                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ImeiListActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage("您还未绑定车辆,是否前去绑定车辆");

                                // The negative button carries the confirm label and opens
                                // HandBindingActivity; the positive button carries the cancel
                                // label and only closes the dialog.
                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() { // 设置确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(ImeiListActivity.this, HandBindingActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });

                                builder.show();


                            }


                        } catch (JSONException e) {
                            // Bad JSON or a missing key is only logged. If this happens mid-loop,
                            // the rows added so far remain in mAppList without a
                            // notifyDataSetChanged call.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String content) {
                        super.onFailure(arg0, content);
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 判断是否存在车辆 ,设置车辆
     *
     * @return RequestParams
     */

    public RequestParams responseCarParams(String imei) {
        // Besides building the request, this sets MyApplication.imei and the saved "imei"
        // preference, so calling it changes the current vehicle.
        RequestParams responseParams = new RequestParams();
        responseParams.put("IMEI", imei);
        MyApplication.imei = imei;
        SharePerferenceUtils.getIns().putString("imei", imei);

        System.out.println("是否存在车辆设置参数： IMEI  " + MyApplication.imei);

        return responseParams;
    }

    private void postData(String imei1) {
        AsyncHttpClient mHttpClient = new AsyncHttpClient();
        // Asks whether the vehicle is already set up. Result "1" opens MainActivity, any other
        // result opens CarSettingActivity, and a network failure returns to LoginActivity; every
        // path finishes this screen.
        mHttpClient.post(HttpUtil.url_checkVe, responseCarParams(imei1),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);

                        System.out.println("是否存在车辆设置:" + response);
                        try {
                            // The dialog is cancelled before parsing, so it closes even when the
                            // reply cannot be parsed.
                            mDialog.cancel();
                            JSONObject json = new JSONObject(response);
                            String result = json.getString("result");

                            if (result.equals("1")) {
                                Intent intentMain = new Intent(ImeiListActivity.this, MainActivity.class);
                                startActivity(intentMain);
                                finish();
                            } else {


                                Intent intent = new Intent(ImeiListActivity.this, CarSettingActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String content) {
                        super.onFailure(arg0, content);
                        mDialog.cancel();
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ImeiListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });


    }

    /**
     * 用户登录设置用户信息
     *
     * @return RequestParams
     */

    public RequestParams getCode() {
        // Credentials come from preferences saved elsewhere; absent keys are sent as empty
        // strings.
        String PASSWORD = SharePerferenceUtils.getIns().getString("PASSWORD", "");
        String LOGINNAME = SharePerferenceUtils.getIns().getString("LOGINNAME", "");
        RequestParams maps = new RequestParams();

        maps.put("PASSWORD", PASSWORD);
        maps.put("LOGINNAME", LOGINNAME);
        System.out.println("用户登录: " + LOGINNAME);

        return maps;
    }

    private void setCode() {
        AsyncHttpClient client = new AsyncHttpClient();


        client.post(HttpUtil.url_login, getCode(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        System.out.println("用户登录" + response);
                        try {

                            final JSONObject json = new JSONObject(response);

                            String result = json.getString("result");
                            if (result.equals("1")) {
                                String memberId = json.getString("MEMBER_ID");

                                // memberId is saved to preferences at once, but sessionId stays in
                                // memory only until it is saved further down.
                                SharePerferenceUtils.getIns().putString("memberId", memberId);
                                MyApplication.memberId = memberId;

                                String sessionId = json.getString("SESSION_ID");
                                MyApplication.sessionId = sessionId;
                                final JSONArray varList = json.getJSONArray("varList");

                                // An empty varList means no vehicle is bound to the account, so
                                // the user goes to HandBindingActivity.
                                if (varList.length() == 0) {

                                    mDialog.cancel();
                                    Intent intent = new Intent(ImeiListActivity.this, HandBindingActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {

                                    // The first entry becomes the current vehicle. postData later
                                    // writes the same value again through responseCarParams.
                                    String IMEI = ((JSONObject) varList.get(0)).getString("IMEI");
                                    System.out.println("IMEI  :" + IMEI + "  " + "IMEI2  " + IMEI);

                                    MyApplication.imei = IMEI;
                                    SharePerferenceUtils.getIns().putString("imei", IMEI);

                                    dateSet.clear();
                                    // Every IMEI goes into dateSet, but only entries with ROLE "1"
                                    // add tags.
                                    for (int i = 0; i < varList.length(); i++) {


                                        JSONObject object = varList.getJSONObject(i);
                                        String ROLE = object.getString("ROLE");
                                        String IMEILIST = object.getString("IMEI");

                                        dateSet.add(IMEILIST);


                                        if (ROLE.equals("1")) {
                                            String IMEIAA = object.getString("IMEI");
                                            // A comma-separated IMEI field becomes several tags:
                                            // "A,B" adds A and B, and a value without commas adds
                                            // itself.
                                            String[] mTagItems = IMEIAA.split(",");
                                            for (String sTagItme : mTagItems) {
                                                tagSet.add(sTagItme);
                                            }

                                        }

                                    }


                                    // Push delivery is resumed first, then setTags replaces this
                                    // device's JPush tags with tagSet.
                                    JPushInterface.resumePush(ImeiListActivity.this);

                                    JPushInterface.setTags(ImeiListActivity.this, tagSet, new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int i, String s, Set<String> set) {
                                            // The result code is only printed; a failed tag
                                            // registration does not change the flow.
                                            System.out.println("JPush status:" + i + "   " + s + "    " + set);
                                        }
                                    });

                                    SharePerferenceUtils.getIns().putString("sessionId", sessionId);

                                    // Must come after the loop and after the ids are stored,
                                    // because getTodayDistance reads dateSet, memberId and
                                    // sessionId.
                                    setTodayDistance();

                                    // Runs alongside the today-distance request; its callback
                                    // alone decides the next screen.
                                    postData(IMEI);


                                }


                            } else {
                                // A non-"1" result shows the server's message and sends the user
                                // back to LoginActivity.
                                mDialog.cancel();
                                ToastUtil.show(ImeiListActivity.this, json.getString("message"));
                                Intent intent = new Intent(ImeiListActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            // Any exception is only logged; no screen is opened, and the dialog
                            // stays up until the timer fires.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String content) {
                        super.onFailure(arg0, content);
                        mDialog.cancel();
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        // A network failure on login opens MainActivity, whereas the same failure
                        // in postData opens LoginActivity.
                        Intent intent = new Intent(ImeiListActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });

    }

    /**
     * 设置gps今日里程0
     *
     * @return RequestParams
     */

    public RequestParams getTodayDistance() {
        // For dateSet ["A","B"] and an empty buffer: after i=0 buffer is "A," and buffer1 is "A";
        // after i=1 buffer is "A,B," and buffer1 is "A,B". Only the final buffer1 is sent. buffer1
        // stays null when dateSet is empty, so this relies on setCode calling it only for a
        // non-empty varList.
        RequestParams maps = new RequestParams();
        maps.put("memberId", MyApplication.memberId);

        for (int i = 0; i < dateSet.size(); i++) {

            imeilist = dateSet.get(i);
            buffer.append(imeilist.toString()).append(",");
            buffer1 = buffer.substring(0, buffer.length() - 1);

        }
        maps.put("imei", buffer1.toString());
        maps.put("sessionId", MyApplication.sessionId);
        System.out.println("今日里程0接口" + buffer1.toString());
        return maps;
    }

    private void setTodayDistance() {
        AsyncHttpClient client = new AsyncHttpClient();


        // A success reply changes nothing whatever its result; only a network failure reaches the
        // user.
        client.post(HttpUtil.url_getTodayDistance, getTodayDistance(),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        System.out.println("今日里程0接口" + response);
                        try {

                            JSONObject json = new JSONObject(response);

                            String result = json.getString("result");
                            if (result.equals("1")) {

                            } else {

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String content) {
                        super.onFailure(arg0, content);
                        // This can close the dialog while postData is still waiting; no navigation
                        // happens here.
                        mDialog.cancel();
                        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();


                    }
                });

    }

    @OnClick(R.id.title_left)
    void title() {
        // Closes the screen without cancelling requests already in flight.
        finish();
    }
}
