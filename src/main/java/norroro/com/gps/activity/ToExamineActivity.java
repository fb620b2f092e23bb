/*
 * Shows a list of records for one of three states, chosen by the "title" intent extra, fetched
 * from the server and rendered through ToExamineAdapter. onCreate binds the views, sets the header
 * text from the extra, attaches the adapter to an empty list and starts the request. The response
 * handler refills that same list in place and then notifies the adapter, so the list object must
 * not be replaced once the adapter holds it.
 */
package norroro.com.gps.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.adapter.ToExamineAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.ToExamine;
import norroro.com.gps.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToExamineActivity extends BaseActivity {
	/**
	 * Shared with mAdapter; in the shown code only the request callback fills it.
	 */
	private List<ToExamine> mAppList = null;
	ToExamineAdapter mAdapter;
	String title;

	@Bind(com.valrerel.common.R.id.title) TextView mTitle;
	@Bind(R.id.listview) ListView mListView;

	@Override
	protected void onCreate(
			Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_to_examine_list);
		ButterKnife.bind(this);
		// The same extra also picks the STATE request parameter in getInstructCheck1; any value
		// other than the three handled leaves the header text unchanged and sends no STATE.
		title = getIntent().getStringExtra("title");
		if (title.equals("wait"))
		{
			mTitle.setText("待审中");
		}
		else if (title.equals("on"))
		{
			mTitle.setText("保障中");

		}
		else if (title.equals("history"))
		{
			mTitle.setText("历史");

		}
		mAppList = new ArrayList<ToExamine>();
		mAdapter = new ToExamineAdapter(getApplicationContext(), mAppList);
		mListView.setAdapter(mAdapter);
		getLastGpsLocation();
	}

	@OnClick(R.id.title_left) void titleLeft()
	{
		finish();
	}

	/**
	 * Maps the extra to STATE: wait gives 1, on gives 2, history gives 3, and the member id from
	 * MyApplication is always sent.
	 */
	public RequestParams getInstructCheck1()
	{
		RequestParams param = new RequestParams();
		param.put("MEMBER_ID", MyApplication.memberId);
		if (title.equals("wait"))
		{
			param.put("STATE", "1");
		}
		else if (title.equals("on"))
		{
			param.put("STATE", "2");

		}
		else if (title.equals("history"))
		{
			param.put("STATE", "3");

		}
		return param;
	}

	void getLastGpsLocation()
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_getInsurancquery, getInstructCheck1(),
			new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(
						String response)
				{
					super.onSuccess(response);
					System.out.println("查询:" + response);
					try
					{
						JSONObject jabData = new JSONObject(response);
						String retult = jabData.getString("result");
						if (retult.equals("1"))
						{
							JSONArray jsonArray =
								jabData.getJSONArray("varList");
							// Clearing before adding means a repeated response replaces the rows
							// rather than appending duplicates; a result other than "1" leaves the
							// previous rows untouched.
							mAppList.clear();
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject jsonObject =
									jsonArray.getJSONObject(i);
								ToExamine app = new ToExamine();
								app.setNAME(jsonObject.getString("NAME"));
								app.setIDNUMBER(jsonObject
									.getString("IDNUMBER"));
								app.setSTATE(jsonObject.getString("STATE"));
								app.setINSURANCE_NO(jsonObject
									.getString("INSURANCE_NO"));
								mAppList.add(app);
							}
							mAdapter.notifyDataSetChanged();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(
						Throwable error,
						String content)
				{
					super.onFailure(error, content);
					Toast.makeText(ToExamineActivity.this, "操作失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
				}

			});
	}
}
