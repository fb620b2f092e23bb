/*
 * Shows the devices tied to the logged-in member and opens a settings screen for the one tapped.
 * onCreate shows a progress dialog, starts a ten-second Timer that closes it, and posts the member
 * and session ids to the IMEI endpoint. A result of "1" refills mAppList, the same list the
 * adapter holds, with each entry's IMEI, role and device name. A result of "-1" shows a dialog
 * whose button calls the session-edit endpoint and stops JPush. When that call succeeds, the
 * stored login values are cleared and the app restarts at the login screen.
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
import android.widget.ImageView;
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

public class CarListActivity extends BaseActivity {
		@Bind(com.valrerel.common.R.id.title) TextView mTitle;
		@Bind(R.id.title_left)ImageView mTitleLeft;
		@Bind(R.id.listView)
		ListView mListView;
		@Bind(R.id.addCar)
		TextView addCar;
		/**
		 * This is the same instance handed to the adapter. It has to be cleared and refilled in
		 * place, then followed by notifyDataSetChanged; replacing it would leave the adapter
		 * showing the old list.
		 */
		private List<ImeiList> mAppList = null;
		ActiveSignAdapter mAdapter;
		Timer mTimer;
		CustomProgress mDialog;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (Build.VERSION.SDK_INT >= 19) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			setContentView(R.layout.activity_car_list);
			ButterKnife.bind(this);
			mTitle.setText("\u8f66\u8f86\u5217\u8868");
			mAppList = new ArrayList<ImeiList>();
			mAdapter = new ActiveSignAdapter(getApplicationContext(), mAppList);
			mListView.setAdapter(mAdapter);

			mDialog = new CustomProgress(this);
			mDialog.show(this, "", true, null);
			// The timer is a fallback that closes the dialog after 10000 ms if no response has
			// closed it.
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer();
			mTimer.schedule(new timerTask(), 10000);

			getContacts();
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes mAppList directly. This only matches the rows on screen
					// because the adapter shares the same list.
					ImeiList item = mAppList.get(position);
					Intent intent = new Intent(CarListActivity.this, CarSettingModifyActivity.class);
					intent.putExtra("imei", item.getIMEI());
					intent.putExtra("role", item.getROLE());
					startActivity(intent);
				}
			});
		}
		/**
		 * Reads the member and session ids from MyApplication's static fields at call time, so
		 * they must already be set by login.
		 */
		private RequestParams Contacts() {
			RequestParams params = new RequestParams();
			params.put("MEMBER_ID", MyApplication.memberId);
			params.put("SESSION_ID",  MyApplication.sessionId);
			System.out.println("\u6d4b\u8bd5\u63a5\u53e3\u53c2\u6570\uff1a "+MyApplication.memberId);
			return params;
		}

		private void getContacts() {
			final AsyncHttpClient client = new AsyncHttpClient();
			client.post(HttpUtil.url_imei, Contacts(), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					System.out.println("\u6d4b\u8bd5\u63a5\u53e3111:" + arg0);
					try {
						// The dialog is closed before parsing, so it also closes when the body is
						// not valid JSON.
						mDialog.cancel();
						JSONObject jsonObject = new JSONObject(arg0);
						String result = jsonObject.getString("result");
						// A varList with no entries empties the list. Result values other than "1"
						// and "-1" do nothing.
						if (result.equals("1")) {
							JSONArray jsonArray = jsonObject.getJSONArray("varList");
							mAppList.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject index = jsonArray.getJSONObject(i);
								ImeiList message = new ImeiList();
								// Each entry needs the keys IMEI, ROLE and DEVICE_NAME. A missing
								// key throws JSONException, which ends parsing in the catch below,
								// and the entries added before it stay in mAppList.
								message.setIMEI(index.getString("IMEI"));
								message.setROLE(index.getString("ROLE"));
								message.setDEVICE_NAME(index.getString("DEVICE_NAME"));
								mAppList.add(message);
								mListView.setVisibility(View.VISIBLE);
							}
							mAdapter.notifyDataSetChanged();
						} else if (result.equals("-1")) {
							// session taken over by another login
							AlertDialog.Builder builder = new AlertDialog.Builder(CarListActivity.this);
							builder.setTitle("\u6e29\u99a8\u63d0\u793a");
							builder.setMessage("\u60a8\u7684\u8d26\u53f7\u5df2\u5728\u522b\u5904\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
							builder.setPositiveButton("\u77e5\u9053\u4e86",new DialogInterface.OnClickListener() {
								@Override public void onClick(DialogInterface dialogInterface, int i) {
									SetsessionId();
									JPushInterface.stopPush(CarListActivity.this);
								}
							});
							// Not cancelable, so the only way past the dialog is the button, which
							// starts the logout.
							builder.setCancelable(false);
							builder.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					// The failure path shows a toast but does not close the dialog. The timer task
					// closes it later.
					super.onFailure(arg0, arg1);Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
			});
		}
		@OnClick(R.id.title_left) void titleLeft(){
			finish();
	}
		/**
		 * The carlist extra set to "1" tells HandBindingActivity it was opened from this list.
		 */
		@OnClick(R.id.addCar)void addCar(){
			Intent intent=new Intent(this,HandBindingActivity.class);
			intent.putExtra("carlist","1");
			startActivity(intent);
		}

		/**
		 * The session-edit request sends only MEMBER_ID, with no session id.
		 */
		private RequestParams getsessionId() {
			RequestParams params = new RequestParams();
			params.put("MEMBER_ID", MyApplication.memberId);
			Log.e("\u6d4b\u8bd5\u63a5\u53e3\u53c2\u6570\uff1a", " " + MyApplication.memberId);
			return params;
		}
		private void SetsessionId() {
			final AsyncHttpClient client = new AsyncHttpClient();
			client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String arg0) {
					super.onSuccess(arg0);
					Log.i("", "\u6d4b\u8bd5\u63a5\u53e3111:" + arg0);
					try {
						JSONObject jsonObject = new JSONObject(arg0);
						String result = jsonObject.getString("result");
						if (result.equals("1")) {
							Intent intent = new Intent(CarListActivity.this,LoginActivity.class);
							// NEW_TASK with CLEAR_TASK removes the existing task's activities, so
							// the login screen starts a fresh back stack.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
							finish();
							// The stored ids are blanked only when the server returns "1". The
							// static fields in MyApplication are not changed here.
							SharePerferenceUtils.getIns().putString("memberId", "");
							SharePerferenceUtils.getIns().putString("sessionId", "");
							SharePerferenceUtils.getIns().putString("imei", "");
							ToastUtil.show(CarListActivity.this, "\u9000\u51fa\u6210\u529f");
						} else {
							ToastUtil.show(CarListActivity.this, "\u9000\u51fa\u5931\u8d25");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
			});
		}
		/**
		 * Runs once on the Timer's own thread, not the main thread, 10000 ms after onCreate
		 * schedules it.
		 */
		class timerTask extends TimerTask {
			@Override public void run() {
				mDialog.cancel();
			}
		}

}
