/*
 * Lists the member's devices and lets the user open one for its settings or add a new one.
 * onCreate attaches an adapter backed by mAppList and shows a progress dialog with a ten-second
 * cancel timer. It then posts the member and session ids, and the response refills mAppList in
 * place before notifying the adapter. A "-1" result leads through a dialog to SetsessionId. On
 * success SetsessionId restarts the app at LoginActivity and clears the stored ids.
 */
package norroro.gps.activity;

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

public class CarListActivity extends BaseActivity {
	@Bind(R.id.listView)
	ListView mListView;
	@Bind(com.valrerel.common.R.id.title)
	TextView mTitle;
	@Bind(R.id.title_left)
	ImageView mTitleLeft;
	ActiveSignAdapter mAdapter;
	/**
	 * Shared with ActiveSignAdapter, so it is only cleared and refilled, never reassigned. Item
	 * clicks index into it by position.
	 */
	private List<ImeiList> mAppList = null;
	Timer mTimer;
	CustomProgress mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_car_list);
		ButterKnife.bind(this);
		mTitle.setText("车辆列表");
		mAppList = new ArrayList<>();
		// The adapter is built before the request starts, so the response only has to notify it.
		mAdapter = new ActiveSignAdapter(getApplicationContext(), mAppList);
		mListView.setAdapter(mAdapter);
		mDialog = new CustomProgress(this);
		mDialog.show(this, "", true, null);
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new timerTask(), 10000);
		getContacts();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The position matches mAppList because the adapter was built on this same list.
				ImeiList mList = mAppList.get(position);
				Intent intent = new Intent(CarListActivity.this,
						CarSettingModifyActivity.class);
				intent.putExtra("imei", mList.getIMEI());
				intent.putExtra("role", mList.getROLE());
				startActivity(intent);
			}

		});
	}

	private RequestParams Contacts() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("SESSION_ID", MyApplication.sessionId);
		System.out.println("测试接口参数： " + MyApplication.memberId);

		return params;
	}

	private void getContacts() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_imei, Contacts(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				System.out.println("测试接口111:" + content);
				try {
					mDialog.cancel();
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					// On "1" the contents of varList replace the list. For example, a three-item
					// varList yields three rows. A missing IMEI, ROLE or DEVICE_NAME key makes
					// getString throw, which ends the loop early and skips notifyDataSetChanged;
					// the error is only printed. An empty varList never reaches setVisibility.
					if (result.equals("1")) {
						JSONArray jsonArray = jsonObject.getJSONArray("varList");
						mAppList.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject data = jsonArray.getJSONObject(i);
							ImeiList mCare = new ImeiList();
							mCare.setIMEI(data.getString("IMEI"));
							mCare.setROLE(data.getString("ROLE"));
							mCare.setDEVICE_NAME(data.getString("DEVICE_NAME"));
							mAppList.add(mCare);
							mListView.setVisibility(View.VISIBLE);
						}
						mAdapter.notifyDataSetChanged();
					}else if (result.equals("-1")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(CarListActivity.this);
						builder.setTitle("温馨提示");
						builder.setMessage("您的账号已在别处登录，请重新登录");
						builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								SetsessionId();
								JPushInterface.stopPush(CarListActivity.this);
							}
						});
						builder.setCancelable(false);
						builder.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A network failure only shows a toast; the dialog is left for the timer to cancel.
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@OnClick(R.id.title_left)
	void titleLeft() {
		finish();
	}

	/**
	 * Opens HandBindingActivity with carlist set to "1"; unlike item clicks, no IMEI or role is
	 * passed.
	 */
	@OnClick(R.id.addCar)
	void addCar() {
		Intent intent = new Intent(CarListActivity.this,
				HandBindingActivity.class);
		intent.putExtra("carlist", "1");
		startActivity(intent);
	}

	class timerTask extends TimerTask {

		@Override
		public void run() {
			mDialog.cancel();
		}

	}

	/**
	 * Only MEMBER_ID is sent here, while the list request also sends SESSION_ID.
	 */
	private RequestParams getsessionId() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		Log.e("测试接口参数：", " " + MyApplication.memberId);
		return params;
	}

	private void SetsessionId() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_editSession, getsessionId(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Log.i("", "测试接口111:" + content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							String result = jsonObject.getString("result");
							// On "1", login starts with NEW_TASK and CLEAR_TASK, so every activity
							// in the current task is removed. The stored memberId, sessionId and
							// imei are then overwritten with empty strings. Any other result shows
							// the failure toast and stays on this screen.
							if (result.equals("1")) {
								Intent mIntent = new Intent(CarListActivity.this,
										LoginActivity.class);
								mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(mIntent);
								finish();
								SharePerferenceUtils.getIns().putString("memberId", "");
								SharePerferenceUtils.getIns().putString("sessionId", "");
								SharePerferenceUtils.getIns().putString("imei", "");
								ToastUtil.show(CarListActivity.this, "退出成功");
							} else {
								ToastUtil.show(CarListActivity.this, "退出失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

}
