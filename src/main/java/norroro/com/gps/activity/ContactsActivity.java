/*
 * Shows the current member's list of car-use contacts. onCreate binds the views, gives
 * ContactsAdapter an empty list, shows a progress dialog with a ten-second timer that hides it,
 * and starts getContacts, which onRestart calls again. getContacts posts the login values held in
 * MyApplication to HttpUtil.url_list. A result of "1" shows the member's phone and refills
 * mAppList, "-1" opens a dialog whose button calls SetsessionId, and any other result finishes the
 * screen. SetsessionId posts the member id to url_editSession and, on "1", blanks the stored
 * credentials and restarts at LoginActivity. Tapping a row opens CarUserActivity with that
 * contact's phone and nickname.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.adapter.ContactsAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.Contacts;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用车联系人列表
 */
public class ContactsActivity extends BaseActivity {
    /**
     * Every id bound here must exist in activity_contact. The title id comes from the
     * com.valrerel.common R class and the others come from the app's own R class.
     */
    @Bind(com.valrerel.common.R.id.title)TextView mTitle;
    @Bind(R.id.user_phone)TextView mUserPhone;
    @Bind(R.id.listView)ListView mListView;

    private ContactsAdapter mAdapter;
    /**
     * Created once in onCreate and handed to the adapter; getContacts clears and refills this same
     * instance, and item clicks index into it by position.
     */
    private List<Contacts> mAppList = null;

    /**
     * One-shot timer that cancels mDialog ten seconds after onCreate, whether or not a response
     * has already dismissed it.
     */
    Timer mTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag exists from API 19 (KITKAT), so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_contact);
        // Must follow setContentView so the bound ids can be found; mTitle, mUserPhone and
        // mListView are null until this returns.
        ButterKnife.bind(this);
        mTitle.setText("用车联系人");
        mAppList = new ArrayList<>();
        mAdapter = new ContactsAdapter(getApplicationContext(),mAppList);
        mListView.setAdapter(mAdapter);
        mDialog = new CustomProgress(ContactsActivity.this);
        mDialog.show(ContactsActivity.this, "", true, null );
        // Cancels any earlier timer before replacing it, so at most one dismissal is pending.
        if(mTimer != null){
            mTimer.cancel();
        }
        mTimer = new Timer();
        // 10 * 1000 ms = 10 seconds, scheduled once and not repeating.
        mTimer.schedule(new timerTask(), 10 * 1000);
        // Asynchronous: the list stays empty until onSuccess fills it.
        getContacts();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight to mAppList, the list the adapter was given.
                Contacts item = mAppList.get(position);
                Intent contacts = new Intent(ContactsActivity.this,CarUserActivity.class);
                contacts.putExtra("phone",item.getPHONE());
                contacts.putExtra("nickname",item.getNICKNAME());
                startActivity(contacts);
            }
        });
    }


    /**
     * Reloads the list when the activity comes back to the foreground, for example after
     * AddContactsActivity, without showing the progress dialog again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getContacts();
    }

    /**
     * Read from MyApplication's static fields at call time, so each request carries the login
     * values current at that moment.
     */
    private  RequestParams Contacts(){
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", MyApplication.imei);
        params.put("SESSION_ID", MyApplication.sessionId);
        Log.e("测试接口参数：", " "+ MyApplication.memberId + " "+ MyApplication.imei);
        return params;
    }

    /**
     * A new client is created per call. The dialog is cancelled at the start of onSuccess, before
     * parsing, and in onFailure.
     */
    private void getContacts(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_list,Contacts(), new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("联系人列表:"+s);
                JSONObject job = null; // JSON对象   
                JSONArray jarr = null; // JSON数组  
                try {
                    mDialog.cancel();
                    job = new JSONObject(s);
                    String result = job.getString("result");
                    // The result is compared as a string. "1" fills the list, "-1" is the
                    // signed-in-elsewhere case, and any other value closes the screen.
                    if(result.equals("1")){
                        JSONObject obj = job.getJSONObject("pd");
                        String phone = obj.getString("PHONE");
                        mUserPhone.setText(phone);
                        jarr = job.getJSONArray("varList");
                        // Clearing first keeps the calls from onCreate and onRestart from
                        // duplicating rows; an empty varList leaves the list empty.
                        mAppList.clear();
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject obj2 = jarr.getJSONObject(i);
                            Contacts entity = new Contacts();
                            entity.setNICKNAME("保镖骑士");
                            entity.setNICKNAME(obj2.getString("NICKNAME"));
                            entity.setPHONE(obj2.getString("PHONE"));
                            mAppList.add(entity);
                        }
                        mAdapter.notifyDataSetChanged();
                    }else if(result.equals("-1")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(ContactsActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SetsessionId();
                                JPushInterface.stopPush(ContactsActivity.this);
                            }
                        });
                        // Not cancelable, so the only way out is the button, which logs out
                        // through SetsessionId.
                        builder.setCancelable(false);
                        builder.show();
                    }else{
                        finish();
                    }

                } catch (JSONException e) {
                    // A missing key or malformed body is only logged. notifyDataSetChanged is
                    // skipped, so the list is not redrawn.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(),"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Created in onCreate before the first request, so both response callbacks and timerTask can
     * cancel it.
     */
    CustomProgress mDialog;
    /**
     * run executes on the Timer's background thread, not the main thread.
     */
    class timerTask extends TimerTask {
        @Override
        public void run() {
            mDialog.cancel();
        }
    }

    /**
     * Wired to title_left by ContactsActivity$$ViewBinder.
     */
    @OnClick(R.id.title_left)void title(){
        finish();
    }

    @OnClick(R.id.add_contacts)void add_contacts(){
        Intent intent = new Intent(ContactsActivity.this,AddContactsActivity.class);
        startActivity(intent);
    }

    /**
     * Only MEMBER_ID is sent to url_editSession.
     */
    private  RequestParams getsessionId(){
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " "+ MyApplication.memberId);
        return params;
    }

    /**
     * Called from the "-1" dialog button. JPush is stopped right after this request is queued,
     * before its response arrives.
     */
    private void SetsessionId(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession,getsessionId(), new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String resultStr) {
                super.onSuccess(resultStr);
                Log.i("" ,"测试接口111:"+resultStr);
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    String result = jsonObject.getString("result");
                    if(result.equals("1")){
                        Intent intent = new Intent(ContactsActivity.this,LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the task, so LoginActivity
                        // starts as its only activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        // These writes still run because finish only schedules the close; after
                        // this, memberId, sessionId and imei are stored as empty strings.
                        SharePerferenceUtils.getIns().putString("memberId","");
                        SharePerferenceUtils.getIns().putString("sessionId","");
                        SharePerferenceUtils.getIns().putString("imei","");
                        ToastUtil.show(ContactsActivity.this,"退出成功");
                    }else{
                        ToastUtil.show(ContactsActivity.this,"退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // On a network failure the credentials stay stored and the dialog that triggered
                // the call is already gone.
                Toast.makeText(getApplicationContext(),"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
