/*
 * Logs the user in with credentials kept in shared preferences while a progress dialog is shown,
 * then routes to the next screen based on the replies. onCreate starts setCode, whose success
 * handler stores member id, session id and the first IMEI in MyApplication and preferences,
 * registers push tags, then calls setTodayDistance and postData. postData chooses MainActivity or
 * CarSettingActivity from the vehicle check. An empty vehicle list leads to HandBindingActivity, a
 * rejected login or a failed vehicle check to LoginActivity, and a failed login request to
 * MainActivity; every route finishes this activity, and a ten-second timer closes the dialog if no
 * reply has.
 */
package norroro.gps.activity;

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
import norroro.gps.adapter.ActiveSignAdapter;
import norroro.gps.application.MyApplication;
import norroro.gps.entity.ImeiList;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImeiListActivity extends BaseActivity {

    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.listView)
    ListView mListView;

    ActiveSignAdapter mAdapter;
    /**
     * Rows for the list; getContacts replaces its contents on a successful reply.
     */
    private List<ImeiList> mAppList = null;

    /**
     * Started in onCreate to dismiss mDialog after ten seconds, whether or not a request has
     * finished.
     */
    Timer mTimer;
    CustomProgress mDialog;

    /**
     * Push tags collected from vehicles whose ROLE is "1"; as a LinkedHashSet it keeps first-seen
     * order and ignores repeated IMEIs.
     */
    Set<String> tagSet;

    /**
     * Working state of getTodayDistance: buffer collects each IMEI followed by a comma, and
     * buffer1 holds that text without the final comma.
     */
    StringBuffer buffer = new StringBuffer();

    String buffer1;

    /**
     * Every IMEI from the login reply, in reply order; setCode fills it before getTodayDistance
     * reads it.
     */
    private ArrayList<String> dateSet = new ArrayList<String>();

    String imeilist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //4.4及以上版本设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_imei_list);
        ButterKnife.bind(this);
        mTitle.setText("登陆");

        mDialog = new CustomProgress(this);
        mDialog.show(this,"正在登陆",true,null);

        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // One-shot: the task runs once after 10000 ms and cancels the dialog, so the spinner never
        // outlives that even when no response handler cancels it.
        mTimer.schedule(new timerTask(),10000);

        // Created before setCode so the login callback has a set to add push tags to.
        tagSet = new LinkedHashSet<String>();

        // Starts the whole chain; all navigation away from this screen happens in the callbacks it
        // triggers.
        setCode();
    }

    @OnClick(R.id.search)
    void Search() {
    }

    /**
     * Runs on the Timer's own thread rather than the UI thread; its only job is closing the
     * progress dialog.
     */
    class timerTask extends TimerTask{
        public void run() {
            mDialog.cancel();
        }

    }


    /**
     * Member and session ids are read from MyApplication, so this yields the values setCode stored
     * only after a successful login.
     */
    private RequestParams Contacts() {

        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        System.out.println("测试接口参数： " +MyApplication.memberId + MyApplication.sessionId);
        return params;

    }

    /**
     * Requests the account's IMEI list. A result of "1" clears mAppList and refills it with one
     * ImeiList (IMEI and ROLE) per varList entry, then refreshes mAdapter. Any other result opens
     * a dialog: its confirm button opens HandBindingActivity and finishes, and its cancel button
     * just closes it.
     */
    private void getContacts() {
        AsyncHttpClient clent = new AsyncHttpClient();
        clent.post(HttpUtil.url_imei, Contacts(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("测试接口111:" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String resultCode = obj.getString("result");
                    if (resultCode.equals("1")) {
                        JSONArray jsonData = obj.getJSONArray("varList");
                        mAppList.clear();
                        for (int i = 0; i < jsonData.length(); i++) {
                            JSONObject registrationId = jsonData.getJSONObject(i);
                            ImeiList item = new ImeiList();
                            item.setIMEI(registrationId.getString("IMEI"));
                            item.setROLE(registrationId.getString("ROLE"));
                            mAppList.add(item);
                            // The list becomes visible only when at least one entry arrives; with
                            // an empty varList it keeps its previous visibility.
                            mListView.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ImeiListActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("您还未绑定车辆,是否前去绑定车辆");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ImeiListActivity.this, HandBindingActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged, so a failure partway through the loop
                    // leaves mAppList holding the entries added so far.
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
                        Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Besides building the IMEI parameter, this makes imei the current device by writing it to
     * MyApplication.imei and the "imei" preference, so building the request has that side effect.
     */
    public RequestParams responseCarParams(String imei) {
        RequestParams params = new RequestParams();
        params.put("IMEI", imei);
        MyApplication.imei = imei;
        SharePerferenceUtils.getIns().putString("imei", imei);
        System.out.println("是否存在车辆设置参数： " + "IMEI  " + MyApplication.imei);

        return params;
    }

    /**
     * Asks the server whether imei already has vehicle settings. A result of "1" goes to
     * MainActivity and anything else to CarSettingActivity; a network failure returns to
     * LoginActivity. Every branch finishes this activity.
     */
    private void postData(String imei) {
        AsyncHttpClient clent = new AsyncHttpClient();
        clent.post(HttpUtil.url_checkVe, responseCarParams(imei), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("是否存在车辆设置:" + s);
                try {
                    // Dismissed before parsing, so an unparseable reply still clears the spinner,
                    // though then no screen is opened.
                    mDialog.cancel();
                    JSONObject obj = new JSONObject(s);
                    String resultCode = obj.getString("result");
                    if (resultCode.equals("1")) {
                        Intent intent = new Intent(ImeiListActivity.this, MainActivity.class);
                        startActivity(intent);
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
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ImeiListActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }


    /**
     * 用户登陆
     */
    public RequestParams getCode() {
        // Both values default to the empty string when nothing is stored and are sent as they are.
        String PASSWORD = SharePerferenceUtils.getIns().getString("PASSWORD", "");
        String LOGINNAME = SharePerferenceUtils.getIns().getString("LOGINNAME", "");
        RequestParams params = new RequestParams();
        params.put("PASSWORD", PASSWORD);
        params.put("LOGINNAME", LOGINNAME);
        System.out.println("用户登录: " + LOGINNAME);
        return params;
    }

    /**
     * Posts the stored credentials to the login endpoint. In the success path the order matters:
     * memberId, sessionId and dateSet must be set before setTodayDistance builds its parameters.
     * postData runs last because its callback finishes the activity.
     */
    private void setCode() {
        AsyncHttpClient clent = new AsyncHttpClient();
        clent.post(HttpUtil.url_login, getCode(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("用户登录" + s);

                try {

                    JSONObject obj = new JSONObject(s);
                    String resultStatus = obj.getString("result");
                    if (resultStatus.equals("1")) {
                        String memberId = obj.getString("MEMBER_ID");
                        SharePerferenceUtils.getIns().putString("memberId", memberId);
                        MyApplication.memberId = memberId;

                        String sessionIds = obj.getString("SESSION_ID");
                        MyApplication.sessionId = sessionIds;

                        JSONArray varList = obj.getJSONArray("varList");

                        // No bound device: the rest is skipped and the user goes to binding.
                        if (varList.length() == 0) {
                            mDialog.cancel();
                            Intent intent = new Intent(ImeiListActivity.this, HandBindingActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // The first entry becomes the current device; the other entries are
                            // used only for tags and the mileage request.
                            String imei = ((JSONObject) varList.get(0)).getString("IMEI");
                            System.out.println("IMEI  :" + imei + "  IMEI2  " + ((JSONObject) varList.get(0)).getString("IMEI"));

                            MyApplication.imei = imei;
                            SharePerferenceUtils.getIns().putString("imei", imei);

                            // Cleared so a repeated login never carries over IMEIs from an earlier
                            // reply.
                            dateSet.clear();
                            for (int i = 0; i < varList.length(); i++) {
                                JSONObject registeredVehicles = varList.getJSONObject(i);
                                String ROLE = registeredVehicles.getString("ROLE");

                                String IMEILIST = registeredVehicles.getString("IMEI");
                                dateSet.add(IMEILIST);
                                // Only ROLE "1" devices become push tags. The IMEI field is split
                                // on commas and each piece becomes its own tag, e.g. "A,B" adds
                                // tags A and B.
                                if (ROLE.equals("1")) {
                                    String IMEIAA = registeredVehicles.getString("IMEI");
                                    String[] sArray = IMEIAA.split(",");
                                    for (String sTagItme : sArray) {
                                        tagSet.add(sTagItme);
                                    }
                                }
                            }

                            // Push is resumed before tags are set; the callback only logs the
                            // status code and the accepted set.
                            JPushInterface.resumePush(ImeiListActivity.this);
                            JPushInterface.setTags(ImeiListActivity.this, tagSet, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                    System.out.println("JPush status:" + i + "   " + s + "    " + set);
                                }
                            });

                            //获取单车当日里程
                            SharePerferenceUtils.getIns().putString("sessionId", sessionIds);
                            // The mileage request runs alongside postData and its result never
                            // affects navigation.
                            setTodayDistance();
                            postData(imei);
                        }
                    } else {
                        // Login rejected by the server: its message is shown and the user goes
                        // back to LoginActivity.
                        mDialog.cancel();
                        ToastUtil.show(ImeiListActivity.this, obj.getString("message"));
                        Intent intent = new Intent(ImeiListActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (Exception e) {
                    // A JSON error here is only logged, which leaves the dialog to the timer and
                    // the activity on screen.
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
                        Toast.LENGTH_SHORT).show();
                // A failed login request still opens MainActivity rather than LoginActivity.
                Intent intent = new Intent(ImeiListActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }

    /**
     * Sends the member id, the session id and all of dateSet as one comma-joined string. Example:
     * dateSet ["111", "222"] makes buffer "111,222," and buffer1 "111,222". dateSet must be
     * non-empty or buffer1 stays null; setCode calls this only when varList has entries.
     */
    public RequestParams getTodayDistance() {

        RequestParams params = new RequestParams();

        params.put("memberId", MyApplication.memberId);

        for (int i = 0; i < dateSet.size(); i++) {

            imeilist = dateSet.get(i);

            buffer.append(imeilist.toString()).append(",");

            // Recomputed on every pass; only the value after the last pass is sent.
            buffer1 = buffer.substring(0, buffer.length() - 1);

        }
        params.put("imei", buffer1.toString());
        params.put("sessionId", MyApplication.sessionId);
        System.out.println("今日里程归0接口" + buffer1.toString());
        return params;

    }

    /**
     * Posts the mileage request. The reply's result is parsed, but neither outcome changes any
     * state; a failure cancels the dialog and shows the network toast while postData carries on.
     */
    private void setTodayDistance() {
        AsyncHttpClient clent = new AsyncHttpClient();
        clent.post(HttpUtil.url_getTodayDistance, getTodayDistance(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("今日里程归0接口" + s);
                try {

                    JSONObject obj = new JSONObject(s);
                    String resultStatus = obj.getString("result");
                    if (resultStatus.equals("1")) {


                    } else {

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
                        Toast.LENGTH_SHORT).show();

            }
        });
    }



    @OnClick(R.id.title_left)
    void title() {
        // Back button in the title bar closes this screen.
        finish();
    }


}
