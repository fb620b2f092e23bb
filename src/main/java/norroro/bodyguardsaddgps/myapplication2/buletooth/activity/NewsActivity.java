/*
 * Shows two lists on one screen. The first is server push messages, loaded page by page over HTTP
 * into mAppList and shown in a pull-to-refresh swipe list through AppAdapter. The second is over-
 * and under-charge warnings, built locally into cAppList and shown through the inner
 * ChangeAdapter. When Bluetooth is connected, onCreate switches notifications to the 1004
 * characteristic and asks for battery data; the receiver decodes each packet into mAvgVoltages
 * until a one-byte marker starts analysisData. When not connected, the last stored voltage is
 * compared at once. onDestroy unregisters the receiver and turns Bluetooth notifications back to
 * 1002.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.adapter.AppAdapter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.ChargeMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.WXMessage;
import norroro.gps.library.IXListViewListener;
import norroro.gps.library.OnMenuItemClickListener;
import norroro.gps.library.PullToRefreshSwipeMenuListView;
import norroro.gps.library.RefreshTime;
import norroro.gps.library.SwipeMenu;
import norroro.gps.library.SwipeMenuCreator;
import norroro.gps.library.SwipeMenuItem;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackInteger;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackReader;
import norroro.gps.library.SwipeMenuListView;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SpeedAndTempertura;
import norroro.com.gps.utils.ToastUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.Graph;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseActivity implements IXListViewListener ,View.OnClickListener{
	private static final String TAG = "NewsActivity";
	/**
	 * Clicks on this list report positions one higher than mAppList indices, so the item click
	 * handler subtracts one. The swipe menu callback uses its position directly.
	 */
	private PullToRefreshSwipeMenuListView mListView;
	private AppAdapter mAdapter;
	/**
	 * Backs AppAdapter, and its size is the row offset sent with every list request, so it must
	 * exist before getData runs.
	 */
	private List<WXMessage> mAppList = null;
	/**
	 * Counts responses that returned at least one row; it is only printed, because the request
	 * offset comes from mAppList.size().
	 */
	private int page = 0;
	/**
	 * Number of rows requested per load, sent as "number".
	 */
	private int pageSize = 8;
	private String MEMBER_ID;
	private Handler mHandler;
	private TextView mTitle;
	private TextView mTitleRight;
	private ImageView mTitleLeft;
	/**
	 * Index of the message waiting for the server to confirm deletion; -1 when none, and set back
	 * to -1 after each successful delete.
	 */
	private int deletePosition;
	public static final String DATA_REFRESH="BatteryInfoActivity.DATA_REFRESH";
	private BatteryInfoBroadcastReceiver mReceiver;
	private LinearLayout mGraphLl;
	/**
	 * Read from the intent extra "requestLastInfo", default 0. Zero asks the device for fresh
	 * data; any other value redraws the graph from the saved string.
	 */
	private int mRequestLastdataCode;
	// 1.用来保存所有的折线
	private List<float[]> mDatas;
	private Graph mGraph;
	// 2.存储当前坐标点的集合
	private float[] mData;
	/**
	 * Voltages decoded from 1004 packets. The list grows for the life of the activity, and
	 * analysisData reads all of it.
	 */
	private ArrayList<Double> mAvgVoltages;
	//记录过充电次数
		int recOverChargeTimes;
		//记录欠充电次数
		int recUnderfillingtimes;
		byte[] recData;
		/**
		 * Reference voltage read from the "VOLTAGE" preference, default 0. The stored voltage is
		 * scaled by 1.25 and 1.2 and compared against it.
		 */
		int Voltage;
		private SwipeMenuListView cListView;
		/**
		 * Charge warnings created in this activity; each ChargeData or analysisData call may
		 * append new entries.
		 */
		private List<ChargeMessage> cAppList;
		private ChangeAdapter cAdapter;
		/**
		 * Index of the warning chosen for removal, kept for the confirm dialog's callback.
		 */
		private int deletePosition1 ;
	    public static final String DATA_CHARGEREFRESH="NewsActivity.DATA_CHARGEREFRESH";
	    /**
	     * Raw list position of the last opened message, -1 when none; onActivityResult subtracts
	     * one to find it in mAppList.
	     */
	    private int Curposition=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 这句是设置4.4(包括4.4)以上的版本,通知栏设置为透明的
				if (Build.VERSION.SDK_INT >= 19) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
				setContentView(R.layout.activity_list);
				// Falls back to an empty string when no memberId is stored; the value is sent as
				// MEMBER_ID with every request.
				SharedPreferences sharedPreferences = getSharedPreferences("loginInfo",
						MODE_PRIVATE);
		       MEMBER_ID = sharedPreferences.getString("memberId", "");
		     //创建集合初始化
				mDatas=new ArrayList<float[]>();
				mAvgVoltages = new ArrayList<Double>();
				mTitle=(TextView) findViewById(R.id.title);
				mTitleRight = (TextView) findViewById(R.id.title_right);
				mTitleLeft = (ImageView) findViewById(R.id.title_left);
				mGraphLl = (LinearLayout) findViewById(R.id.graph_ll);
				mGraph = (Graph) findViewById(R.id.graph);
				Voltage = SharePerferenceUtils.getIns().getInt("VOLTAGE", 0);
				// Registered with LocalBroadcastManager, so only broadcasts sent through it in
				// this process arrive; onDestroy unregisters it.
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(Actions.DATA_AVAILABLE);
				intentFilter.addAction(Actions.DATA_REFRESH);
				intentFilter.addAction(DATA_CHARGEREFRESH);
				mReceiver = new BatteryInfoBroadcastReceiver();

				LocalBroadcastManager.getInstance(this).registerReceiver(
						mReceiver, intentFilter);
				mTitle.setVisibility(View.VISIBLE);
				mTitle.setText("消息");
				mTitleRight.setVisibility(View.VISIBLE);
				mTitleRight.setText("清空");
				mTitleLeft.setOnClickListener(this);
				mTitleRight.setOnClickListener(this);
		deletePosition = -1;
		mAppList = new ArrayList<WXMessage>();
		// The request is asynchronous. Its response appends to mAppList and notifies mAdapter,
		// which is assigned below before any callback can run on this thread.
		getData();
		cAppList = new ArrayList<ChargeMessage>();
		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listView);
		cListView = (SwipeMenuListView) findViewById(R.id.listView1);
		mAdapter = new AppAdapter(getApplicationContext(), mAppList);
		cAdapter = new ChangeAdapter();
		mListView.setAdapter(mAdapter);
		cListView.setAdapter(cAdapter);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);


		mHandler = new Handler();
		// Both branches can add warnings through cAdapter, so the adapter has to be set up first.
		// changeUi starts the Bluetooth exchange, while ChargeData reuses the voltage stored by an
		// earlier analysis.
		if (Parameter.isConnected) {
			changeUi();
		}else{
			//读取存储的电压值进行比较
			ChargeData();

		}

		// One creator gives both lists a single delete item, which is index 0 in both click
		// callbacks.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(
						getApplicationContext());
				item1.setWidth(dp2px(70));
				item1.setTitle("删除");
				item1.setTitleColor(R.color.black);
				item1.setIcon(R.mipmap.ic_delete);
				menu.addMenuItem(item1);
			}
		};
		mListView.setMenuCreator(creator);
		mListView
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu, int index) {

						WXMessage item = mAppList.get(position);
						switch (index) {
						case 0:
							// 删除消息
							deletePosition = position;
							delete(item);
							break;
						}
					}
				});

		cListView.setMenuCreator(creator);
		cListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
                    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // 删除消息
						final ChargeMessage item = cAppList.get(position);
						switch (index) {
							case 0:
								deletePosition1 = position;
								// On confirm, for status "0" or "1" the stored voltage string is
								// blanked and a reset command is sent, so a later ChargeData call
								// finds an empty string and adds nothing. The row is removed
								// locally for any status.
								new AlertDialog.Builder(NewsActivity.this)
										.setTitle(getString(R.string.warning)).setMessage(getString(R.string.confirm_to_reset_battery))
										.setNegativeButton(getString(R.string.camera_cancel), null)
										.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												if(item.getSTATUS().equals("0")){
													//先存储个空值
													SharePerferenceUtils.getIns().putString("voltageStr","");
													MyApp.getmBluetoothService().sendMessage(SendMessage.resetBatteryInfo(), true);
												}
												else if(item.getSTATUS().equals("1")){
													SharePerferenceUtils.getIns().putString("voltageStr","");
													MyApp.getmBluetoothService().sendMessage(SendMessage.resetBatteryInfo(), true);
												}
												cAppList.remove(deletePosition1);
												cAdapter.notifyDataSetChanged();
											}
										}).show();
                                break;
                        }
                    }
                });


		/**
         * 消息点击跳转
         */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent it =new Intent();
				it.setClass(getApplicationContext(),NewsDetailActivity.class);
				Bundle bundle=new Bundle();
				Curposition=position;
				// Position 1 maps to mAppList element 0; the same shift is used for the other two
				// fields.
				bundle.putString("url",mAppList.get(position-1).getURL());
				bundle.putString("PUSHMESSAGE_ID",mAppList.get(position-1).getPUSHMESSAGE_ID());
				bundle.putString("MEMBER_ID",MEMBER_ID);
				bundle.putString("PUSHLIST_ID",mAppList.get(position-1).getPUSHLIST_ID());
				it.putExtras(bundle);
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(it,1);
			}
		});
		/**
		 * 过充和欠充跳转
		 */
		cListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Status "0" opens the overcharge screen and "1" the undercharge screen; any other
				// status does nothing.
				final ChargeMessage item = cAppList.get(position);
				if(item.getSTATUS().equals("0")){
					Intent intent = new Intent(NewsActivity.this,OverchargeActivity.class);
					startActivity(intent);
				}
				else if(item.getSTATUS().equals("1")){
					Intent intent = new Intent(NewsActivity.this,UnderchargingActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 先发送更新电池屏命令
	 */
	private void changeUi() {

		mRequestLastdataCode =getIntent().getIntExtra("requestLastInfo", 0);
		// 不等于0的话,证明是取最后一条数据
		if (mRequestLastdataCode == 0) {
			// Steps in order: pause the online-check task, enable 1004 and disable 1002, then
			// request the feedback. keepWhile sleeps the calling thread (the UI thread, since
			// onCreate calls this) for about 1.2 s in total, counting the pause inside notify1004.
			MyApp.getmBluetoothService().changeMakeSureOmLineTask(false);
			keepWhile(400);
			notify1004(true);
			keepWhile(400);
			boolean isSend = MyApp.getmBluetoothService().sendMessage(SendMessage.batteryinfoFeedback, true);
			Log.e(TAG,"changeUi");
			// A failed send shows a toast and closes the screen.
			if (!isSend) {
				ToastUtil.show(this, "请求未成功");
				finish();
			}
		} else {// 取数据
			// The saved string is comma-separated floats, taken in groups of four, one group per
			// graph.
			String SavedInfo = Parameter.getToShareStr(mContext,
					"lastBatteryInfo");
			if (SavedInfo.length() > 0) {
				String[] SavedInfos = SavedInfo.split(",");
				float[] SavedInfoFs = new float[SavedInfos.length];
				for (int i = 0; i < SavedInfos.length; i++) {
					SavedInfoFs[i] = Float.valueOf(SavedInfos[i]);
				}
				float[] tempData = new float[4];
				// j cycles 0 to 3, and each completed group is appended when j reaches 3. For
				// example, 10 values give two arrays, and the last two values stay in an
				// unfinished tempData that is never added.
				for (int i = 0, j = 0; i < SavedInfoFs.length; i++, j++) {
					if (j == 4) {
						j = 0;
					}
					tempData[j] = SavedInfoFs[i];
					if (j == 3) {
						mDatas.add(tempData);
						tempData = new float[4];
					}
				}
				// Only the last complete group is drawn.
				mData = mDatas.get(mDatas.size() - 1);
				mGraphLl.setVisibility(View.VISIBLE);
				mGraph.drawGraph(mData[0], mData[1], mData[2], mData[3]);
			}
		}
	}

	/**
	 * Sleeps the calling thread for time milliseconds; an interrupt is printed and the wait ends
	 * early.
	 */
	private void keepWhile(int time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 打开或关闭0x1004
	private void notify1004(boolean isOn) {
		// 打开1004时停用1002
		MyApp.getmBluetoothService().setCharacteristicNotification(
				"00001002-0000-1000-8000-00805f9b34fb", !isOn);
		// 1002 is switched before 1004, with a 400 ms pause between them; passing false, as
		// onDestroy does, turns 1002 back on and 1004 off.
		keepWhile(400);
		MyApp.getmBluetoothService().setCharacteristicNotification(
				"00001004-0000-1000-8000-00805f9b34fb", isOn);
	}

	/**
	 * Puts the stored refresh time on the header, stops both the refresh and load-more indicators,
	 * and redraws the list.
	 */
	private void onLoad() {
		mListView.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		Log.e(TAG, "执行了");
		// After 2000 ms the list is emptied and reloaded from offset 0. onLoad() runs right away,
		// before the response arrives. getNewParams notifies the adapter again when the data lands.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stored as month-day hour:minute and read back by onLoad.
				SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
				RefreshTime.setRefreshTime(getApplicationContext(),df.format(new Date()));
				mAppList.clear();
				getData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onLoadMore() {
		Log.e(TAG, "执行了");
		// Appends the next page after 2000 ms. The offset is the current list size, so each load
		// continues after the rows already shown.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After unregistering, the online-check task is resumed and notifications go back to 1002,
		// undoing what changeUi set up.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		MyApp.getmBluetoothService().changeMakeSureOmLineTask(true);
		notify1004(false);
	}

	/**
	 * Handles DATA_AVAILABLE packets from the 1004 characteristic and DATA_CHARGEREFRESH; packets
	 * from any other UUID are ignored.
	 */
	private class BatteryInfoBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			byte[] recData;
			if (action.equals(Actions.DATA_AVAILABLE)) {
				//如果是1004发送过来的数据，那么开始取值
				String uuid = intent.getExtras().getString("com.tuner168.bodyguards.connect.EXTRA_UUID");
				if(uuid.equals("00001004-0000-1000-8000-00805f9b34fb")){
					recData = intent.getExtras().getByteArray("com.tuner168.bodyguards.connect.EXTRA_DATA");
					// Only this exact three-byte value switches to the stored-voltage check; any
					// other three-byte packet, or any other length, is decoded as voltage data.
					if(recData.length==3){
						//取出字节数组如果等于C31415的话
						if(recData[0]==-61&&recData[1]==20&&recData[2]==21){
							Log.e(TAG,"走了这里广播");
							ChargeData();//进行充电最高电压广播处理
						}else{
							dataProcess(recData);
						}
					}else{
						dataProcess(recData);
					}
				}
			}
			if(action.equals(DATA_CHARGEREFRESH)){
				recData = intent.getExtras().getByteArray("data");
				// The read cursor starts at offset 2 of the "data" bytes and is passed to both
				// ReadUint8 calls.
				StackInteger cursor = new StackInteger(2);
				StackReader.ReadUint8(recData, cursor.getValue(), cursor);
				StackReader.ReadUint8(recData, cursor.getValue(), cursor);


			}

		}
	}

	/**
	 * 删除单条消息
	 */
	private void delete(final WXMessage item) {
		// Sends the message's PUSHLIST_ID. Result "0" shows the server's message, "1" removes the
		// row at deletePosition, and other values are ignored.
		String PUSHLIST_ID = item.getPUSHLIST_ID();
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_delOnePush, deleteOneParams(PUSHLIST_ID),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("url_delOnePush:" + s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							String result = jsonObject.getString("result");
							if (result.equals("0")) {
								// 消息删除失败
								Toast.makeText(getApplicationContext(),
										jsonObject.getString("message"), 0).show();
							} else if (result.equals("1")) {
								// 删除成功刷新数据
								if (deletePosition != -1) {
									System.out.println("deletePosition="
											+ deletePosition);
									mAppList.remove(deletePosition);
									mAdapter.notifyDataSetChanged();
								}
								deletePosition = -1;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}


					@Override
					public void onFailure(Throwable throwable, String s) {
						super.onFailure(throwable, s);
						Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", 0).show();
					}
				});
	}

	/**
	 * 把<dp 转换成相对应的像素<px
	 *
	 * @param dp
	 * @return
	 */
	private int dp2px(final int dp) {
		// Scales by screen density; for example, 70 dp at density 2.0 gives 140 px, and the cast
		// truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}

	/**
	 * 返回和清空所有消息的点击事件
	 */
	@Override
	public void onClick(View v) {
		// The left title icon closes the screen; the right title text asks for confirmation before
		// deleteAll.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			new AlertDialog.Builder(NewsActivity.this)
					.setTitle(getString(R.string.warning)).setMessage(getString(R.string.confirm_to_reset_news))
					.setNegativeButton(getString(R.string.camera_cancel), null)
					.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteAll();
						}
					}).show();
			break;
		}
	}

	/**
	 *  删除单条消息   API接口
	 *
	 * @return
	 */
	public RequestParams deleteOneParams(String PUSHLIST_ID) {
		RequestParams params = new RequestParams();
		params.put("PUSHLIST_ID", PUSHLIST_ID);
		return params;
	}

	/**
	 * 获取消息列表  API接口
	 *
	 * @return
	 */
	public RequestParams responseNewParams() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MEMBER_ID);
		// The offset sent is the number of messages already loaded, not page. With 16 loaded, the
		// server is asked for 8 rows starting at 16. Refresh empties the list first, so it
		// reloads from 0.
		params.put("line", "" + mAppList.size());
		params.put("number", "" + pageSize);
		return params;
	}

	/**
	 * 删除消息  API接口
	 */
	public RequestParams deleteAllParams() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MEMBER_ID);
		return params;
	}

	/**
	 * 删除所有消息
	 */
	private void deleteAll() {
		// On result "1" the whole local list is cleared after the server confirms; "0" shows the
		// server's message, and other values change nothing.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_delAllPush, deleteAllParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("url_delAllPush:" + s);
						try {
							JSONObject jsonObject = new JSONObject(s);
							String result = jsonObject.getString("result");
							if (result.equals("0")) {
								String message_deletenews = jsonObject
										.getString("message");
								Toast.makeText(getApplicationContext(),
										message_deletenews, 0).show();
							} else if (result.equals("1")) {
								Toast.makeText(getApplicationContext(),
										"清空消息成功", Toast.LENGTH_LONG).show();
								mAppList.clear();
								mAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable throwable, String s) {
						super.onFailure(throwable, s);
						Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", 0).show();
					}
				});
	}

	// 开始进行网络请求
	private void getData() {
		// The response is parsed in getNewParams; a network failure only shows a toast, so the
		// list keeps what it had.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_getPushList, responseNewParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						System.out.println("url_getPushList:" + s);
						getNewParams(s);
					}

					@Override
					public void onFailure(Throwable throwable, String s) {
						super.onFailure(throwable, s);
						Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", 0).show();
					}
				});
	}

	private void getNewParams(String s) {
		try {
			JSONObject jsonObject = new JSONObject(s);
			// The value is discarded, but a missing "count" key throws and is caught below, so
			// nothing is added.
			jsonObject.getInt("count");
			String result = jsonObject.getString("result");
			if (result.equals("0")) {
				// 更新失败
				Toast.makeText(getApplicationContext(),
						jsonObject.getString("message"), 0).show();
			} else if (result.equals("1")) {
				// 更新成功
				JSONArray jsonArray = jsonObject.getJSONArray("varList");
				// Each message needs all eight string fields. A missing field throws midway,
				// keeping the messages added before it and dropping the rest.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject index = jsonArray.getJSONObject(i);
					WXMessage message = new WXMessage();
					message.setPUSHMESSAGE_ID(index.getString("PUSHMESSAGE_ID"));
					message.setCONTENT(index.getString("CONTENT"));
					message.setADD_TIME(index.getString("ADD_TIME"));
					message.setURL(index.getString("URL"));
					message.setMEMBER_ID(index.getString("MEMBER_ID"));
					message.setTITLE(index.getString("TITLE"));
					message.setSTATUS(index.getString("STATUS"));
					message.setPUSHLIST_ID(index.getString("PUSHLIST_ID"));
					mAppList.add(message);
					mAdapter.notifyDataSetChanged();
				}

				if (jsonArray.length() != 0) {
					page++;
				}
				System.out.println("page=" + page);
			}
		} catch (Exception e) {
			e.printStackTrace();// json异常
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only when the detail screen returns result 1. A status of "0" is changed to "1" and
		// redrawn; Curposition is reset only in that case.
		if(requestCode==1&&resultCode==1){
			if(Curposition!=-1){
				System.out.println("Curposition"+Curposition);
				if(mAppList.get(Curposition-1).getSTATUS().equals("0")){
					mAppList.get(Curposition-1).setSTATUS("1");
					mAdapter.notifyDataSetChanged();
					Curposition=-1;
				}

			}


		}
	}

	private void analysisData() {
		// 分析发生超过阀值的高于或低于的值
		recOverChargeTimes = Parameter.getToShareInt(this, "overChargetimes", 0);
		recUnderfillingtimes = Parameter
				.getToShareInt(this, "underFillChargetimes", 0);
		// The first two characters of "carVoltage" give the base. For "48" the base is 48, so a
		// voltage over 60.0 counts as overcharge and one under 57.6 as undercharge.
		int energy = Integer.parseInt(Parameter.getToShareStr(this, "carVoltage")
				.substring(0, 2));
		for (double voltage : mAvgVoltages) {
			if (voltage > energy * 1.25) {
				recOverChargeTimes++;
			}
			if (voltage < energy * 1.2) {
				recUnderfillingtimes++;
			}
		}

	    //最后一位的电压
		String voltageStr = new DecimalFormat("0.0").format(mAvgVoltages.get(mAvgVoltages.size()-1));
		Log.e(TAG,"voltageStr:"+voltageStr);
		SharePerferenceUtils.getIns().putString("voltageStr", voltageStr);
		ToastUtils.showToast(mContext,voltageStr);

		// Both warnings can be added together. For example, with a stored voltage of 50.0 and
		// Voltage 61, 62.5 > 61 and 60.0 < 61 both hold. With the default Voltage of 0, any
		// positive voltage gives the overcharge warning.
		if(Double.parseDouble(voltageStr)*1.25>Voltage){
			ChargeMessage wsg = new ChargeMessage();
			wsg.setTITLE("你的电瓶车已过充");
			wsg.setSTATUS("0");
			cAppList.add(wsg);
			cAdapter.notifyDataSetChanged();
		}
		if(Double.parseDouble(voltageStr)*1.2<Voltage){
			ChargeMessage wsg = new ChargeMessage();
			wsg.setTITLE("你的电瓶车已欠充");
			wsg.setSTATUS("1");
			cAppList.add(wsg);
			cAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Presents cAppList in the second list, one row per warning, with an icon chosen by status.
	 */
	class ChangeAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			Log.e(TAG,"cAppList:"+cAppList.size());
			return cAppList.size();
		}

		@Override
		public ChargeMessage getItem(int position) {
			return cAppList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A newly inflated view gets a ViewHolder that stores itself as the view's tag, so the
			// getTag call below works for new and recycled views alike.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_list_app1, null);

				viewHolder = new ViewHolder(convertView);
			}
			Log.e(TAG,"走了这里哈");
			viewHolder = (ViewHolder) convertView.getTag();

			ChargeMessage item = getItem(position);

			// Status "1" shows the undercharge icon and "0" the overcharge icon; any other status
			// keeps the recycled view's background.
			if(item.getSTATUS().equals("1")){
			viewHolder.iv_icon.setBackgroundResource(R.mipmap.undercharging);
			}
			else if(item.getSTATUS().equals("0")){
			viewHolder.iv_icon.setBackgroundResource(R.mipmap.overcharge);
			}
			viewHolder.tv_name.setText(item.getTITLE());
			return convertView;
		}

		class ViewHolder {
			ImageView iv_icon;
			TextView tv_name;
			
			public ViewHolder(View view) {
				iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				tv_name = (TextView) view.findViewById(R.id.tv_name);
				view.setTag(this);
			}
		}
	}
	/**
	 * 广播
	 */
	private void ChargeData(){
		// Applies the same two thresholds as the end of analysisData, but to the stored string.
		// Nothing happens when the string is empty, which is the case before any analysis or after
		// a reset.
		String charge = SharePerferenceUtils.getIns().getString("voltageStr", "");
		Log.e(TAG,"走了这里charge"+charge);
		if(charge!=null&&!charge.isEmpty()){
			if(Double.parseDouble(charge)*1.25>Voltage){
				ChargeMessage wsg = new ChargeMessage();
				Log.e(TAG,"走了这里过充");
				wsg.setTITLE("你的电瓶车已过充");
				wsg.setSTATUS("0");
				// Each call appends a new entry without checking for an earlier one, so repeated
				// broadcasts add repeated warnings.
				cAppList.add(wsg);
				cAdapter.notifyDataSetChanged();
			}
			if(Double.parseDouble(charge)*1.2<Voltage){
				ChargeMessage wsg = new ChargeMessage();
				Log.e(TAG,"走了这里欠充");
				wsg.setTITLE("你的电瓶车已欠充");
				wsg.setSTATUS("1");
				cAppList.add(wsg);
				cAdapter.notifyDataSetChanged();
			}
		}
	}

	private void dataProcess(byte[] recData) {
		Log.e(TAG,"最高电压dataProcess");
		StackInteger cursor = new StackInteger(0);
		// The one-byte value -19 starts the analysis of everything collected so far.
		if(recData.length==1&&recData[0]==-19){
			analysisData();
			Log.e(TAG,"最高电压dataProcess     analysisData();");
		}else{
			// Every other packet is read as big-endian 16-bit pairs, each converted by
			// SpeedAndTempertura.getEnergy. Six bytes give three voltages; with five bytes the
			// last byte is skipped, because the loop needs i + 1 < length. The read position comes
			// from cursor, not from i.
			for (int i = 0; i + 1 < recData.length; i+=2) {
				int tempAd = StackReader.ReadBig2Uint16(recData, cursor.getValue(), cursor);
				mAvgVoltages.add(Double.valueOf(SpeedAndTempertura.getEnergy(tempAd)));
			}
		}
	}
}
