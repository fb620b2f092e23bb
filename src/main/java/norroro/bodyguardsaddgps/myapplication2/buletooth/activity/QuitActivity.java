/*
 * Runs a Bluetooth LE pairing screen. It scans for nearby devices, lists those whose scan record
 * and name pass a filter, and connects to the one the user picks after a server permission check.
 * A tap goes from onItemClick to showPairdDialog, then getWhetherLegal, then handler message 6666,
 * which either sends the address to connect or offers a firmware upgrade dialog. Link state and
 * incoming frames arrive through receStateData, receSrcData and recvData and pass through
 * afterReceiverData and sendMessage; the first "operation" command after connecting posts MAIN,
 * and postData's server reply picks the next screen. Worker threads, Timer tasks and HTTP
 * callbacks share fields such as address, index, isScaning and isConnected with the static
 * Parameter flags, and push most UI changes through the main-thread handler.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ble.api.DataUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.adapter.BluetoothDeviceListAdapter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.bodyguardsaddgps.myapplication2.buletooth.dialog.OadDialog;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.BluetoothDeviceInfo;
import norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces.OnFragmentListener;
import norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces.OnMainListener;
import norroro.bodyguardsaddgps.myapplication2.buletooth.service.LeProxy;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackInteger;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackReader;
import norroro.com.gps.utils.CustomProgress;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.MusicPlayer;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.ReceiveMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.ToastUtilsDialog;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.VibratorUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class QuitActivity extends BaseActivity
    implements View.OnClickListener, OnFragmentListener, OnMainListener {
  private final String TAG = "QuitActivity";
  private final int REQUEST_ENABLE_BT = 1;
  /**
   * Posted by receStateData on both disconnect and connect; the handler answers by requesting
   * location updates again, because AMap removes them after its first fix.
   */
  private final int NOT_CONNECTED = 2;
  private final int MAIN = 13;
  /**
   * Shares the value 4 with CONNECT_TIME_OUT, so a BROKEN_TIPS message is handled by the handler's
   * CONNECT_TIME_OUT branch.
   */
  private final int BROKEN_TIPS = 4;
  /**
   * Shares the value 5 with AUTO_CONNECT, so the error posted for short code "2" ends in the
   * handler's AUTO_CONNECT branch, which resets the progress bar, tip text and list visibility.
   */
  private final int ERROR_CODE = 5;
  private static final int AUTO_CONNECT = 5;
  private static final int CANCEL_AUTO_CONNECT = 1;
  private static final int REFRESH_LIST = 3;
  private static final int CONNECT_TIME_OUT = 4;
  private static final int NO_VERIFY = 6;
  private static final int INVISIABLE_PROCESS = 7;
  private static final int AUTO_CONNECT_2 = 8;
  private static final int CLOSE_BLUETOOTH = 9;
  private static final int SEND = 10;
  private static final int SEND_TOAST = 11;
  private static final int STATE_OFF = 10;
  private static final int STATE_ON = 12;
  private static final int NTITHEFT = 12121;
  /**
   * Same value as the literal 6666 that showPairdDialog, getWhetherLegal and the handler use for
   * the "continue pairing" message.
   */
  private static final int RESULT = 6666;
  private final int TIANZHUANG = 62;
  protected static final int BAT_SEND = 30;
  private static boolean isSend = false;
  ToastUtilsDialog toastUtilsDialog;
  private MyListView mDevicesListView;
  private ImageView mSearchButton;
  private TextView mTipTextView;
  private ProgressBar mProgressBar;
  private ArrayList<BluetoothDeviceInfo> mBluetoothDeviceInfos;
  private BluetoothDeviceListAdapter mBluetoothDeviceListAdapter;
  /**
   * Set once the auto-connect scan has matched the stored address, so the scan callback sends that
   * address only once per round. AutoConnectTimerTask clears it, and scanDevices sets it, which
   * also closes the auto path during a manual scan.
   */
  private boolean isScaned = false;
  /**
   * When true, AutoConnectTimerOut and the CANCEL_AUTO_CONNECT branch skip the "auto connect
   * failed" feedback. A manual scan, error code "2" and a failed verification set it.
   */
  private boolean isCancelAutoConnect = false;
  public static LeProxy mBluetoothService;
  /**
   * True while a connection attempt is under way. onItemClick ignores taps while it is set; the
   * pair-dialog cancel button, both connect timeouts, a detail frame and upgrade-dialog dismissal
   * clear it.
   */
  private boolean isRunning = false;
  /**
   * Activity-local connected flag, kept apart from Parameter.isConnected. ConnectTimeout and
   * ConnectTimerOut tear the link down only when it is still false 15 s after the attempt started.
   */
  private boolean isConnected = false;
  /**
   * Stops scanDevices from starting a second scan. The refresh paths use it as a toggle between
   * stopping a running scan and starting a new one.
   */
  private boolean isScaning = false;
  /**
   * Row of mBluetoothDeviceInfos chosen in onItemClick, which is the view position minus one; -1
   * until the first tap. setConnecting, onActivityResult and handler branch 6666 read the row at
   * this index, so they depend on an earlier tap.
   */
  private int index = -1;
  private final int REQUEST_SUBMIT_VEHICLE_INFO = 9;
  /**
   * Non-null only while an upgrade dialog is showing; showOADDialog will not open a second one
   * while it is set.
   */
  private OadDialog mOadDialog;
  // 定时器
  private Timer mDisConnectedTimer;
  private Timer mAutoTimer;
  private Timer mAlarmTimer;
  private Timer timer;
  private Timer mConnectTimer;
  /**
   * Hides the pairing progress dialog 10 s after the user confirms pairing; each new confirmation
   * replaces it.
   */
  private Timer mTimer;
  /**
   * Ends each scan 10 s after it starts. Every path that starts a scan cancels the previous
   * instance first, so only one stop is pending.
   */
  private Timer mStopScanTimer;
  private MusicPlayer musicPlayer;
  private boolean isBind = false;
  private ImageView mTitleLift;
  private TextView mTitleRight;
  private TextView mTitle;
  private View sizeLayout;
  private Button mIntent;
  private Button mButton;
  private TextView mTextview;
  CustomProgress mDialog;
  private LinearLayout selectSizeFragmentLayout;
  private PopupWindow popupWindow;
  /**
   * Read from the SharePerferenceUtils key "chezhu". It is compared with device addresses to allow
   * offline pairing and an offline jump home, and its emptiness decides what the back arrow does.
   */
  String chezhu;
  /**
   * Address of the device tapped in onItemClick; sent as VEHICLE_ID in the permission check and
   * the disconnect report.
   */
  String mMaddress;
  protected String memberId;
  /**
   * address holds the device address being connected or auto-connected and is reloaded from the
   * stored "address" preference in several places; buydate holds the time stamp computed once in
   * onCreate.
   */
  private String address, phone, mAddrss, buydate;
  private String MEMBER_ID;
  private String VEHICLE_ID;
  private String[] addresses;
  /**
   * Coordinates of the last AMap fix; both stay 0.0 until the first fix arrives.
   */
  private double latitude, longitude;
  private OnMainListener mainListener;
  private GoogleApiClient client;
  private LocationManagerProxy mAMapLocationManager;
  private AMap aMap;
  protected HomePageActivity activity;
  /**
   * Set in onItemClick from the device's version byte. sendMessage compares it with 3.9 to choose
   * the stored "temp" label.
   */
  double versionf;

  /**
   * Neither override calls the superclass, so no view hierarchy state is saved or restored when
   * the activity is recreated.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
  }

  /**
   * Local-broadcast filter that holds only the logout action, consumed by mLocalReceiver.
   */
  private IntentFilter makeLocalFilter() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Actions.LOGOUT);
    return intentFilter;
  }

  /**
   * Actions for mBatInfoReceiver: screen-on, connectivity changes and upgrade results. Screen-on
   * passes the filter, but the receiver has no branch that acts on it.
   */
  private IntentFilter makeFilter() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    intentFilter.addAction(Actions.UPDATEDIALOG);
    return intentFilter;
  }

  @SuppressWarnings("deprecation") @SuppressLint("NewApi") @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On API 19 and above the status bar is made translucent, so the layout draws beneath it.
    if (android.os.Build.VERSION.SDK_INT >= 19) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    setContentView(R.layout.fragment_quit);
    mDialog = new CustomProgress(QuitActivity.this);
    toastUtilsDialog = new ToastUtilsDialog(mContext);
    selectSizeFragmentLayout = (LinearLayout) findViewById(R.id.popwindows);
    initPopWindow();
    // memberId comes from the private "loginInfo" preferences and is empty if no one has logged
    // in. It is sent with every server request in this screen.
    SharedPreferences localSharedPreferences=getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    memberId=localSharedPreferences.getString("memberId","");
    Log.i("QuitActivity", "memberId" + memberId);
    chezhu = SharePerferenceUtils.getIns().getString("chezhu", "");
    // Location updates start through the "lbs" provider with 5000 ms and 10 m thresholds. AMap
    // removes them after the first fix, and the NOT_CONNECTED branch requests them again.
    mAMapLocationManager = LocationManagerProxy.getInstance(QuitActivity.this);
    aMap = new AMap();
    mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10,
        aMap);
    // buydate is fixed here, so every disconnect report sent during this activity's life carries
    // the activity's creation time.
    getCurrentDate();

    mainListener = this;
    // Both receivers are unregistered in onDestroy, not in onPause, so they keep receiving while
    // the screen is in the background.
    registerReceiver(mBatInfoReceiver, makeFilter());
    LocalBroadcastManager.getInstance(this).registerReceiver(mLocalReceiver, makeLocalFilter());
    // openBluetooth only launches the system enable request; onActivityResult acts on no request
    // code except REQUEST_SUBMIT_VEHICLE_INFO.
    openBluetooth();
    MyApp.getmBluetoothService().disconnect();
    mDevicesListView = (MyListView) findViewById(R.id.devicesListView_quit);
    mSearchButton = (ImageView) findViewById(R.id.searchImageView_quit);
    mTipTextView = (TextView) findViewById(R.id.reConnectTextView_quit);
    mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    //自定义标题(详情)
    mTitle = (TextView) findViewById(R.id.title);
    mTitleRight = (TextView) findViewById(R.id.title_right);
    mTitleRight.setVisibility(View.VISIBLE);
    mTitleRight.setText("");
    mTitleRight.setBackgroundDrawable(getResources().getDrawable(R.mipmap.more));
    mTitleRight.setOnClickListener(this);
    mTitleLift = (ImageView) findViewById(R.id.title_left);
    mTitle.setVisibility(View.VISIBLE);
    mTitle.setText("蓝牙匹配");
    getIntent().getStringExtra("title");
    final String login = SharePerferenceUtils.getIns().getString("loginactivity", "");
    // The back arrow is hidden only when chezhu is empty and the "loginactivity" flag is not "1";
    // in that state onClick's back branch would do nothing either.
    if (chezhu.equals("")) {
      if (login.equals("1")) {
      } else {
        mTitleLift.setVisibility(View.GONE);
      }
    }
    mTitleLift.setOnClickListener(this);
    mTextview = (TextView) findViewById(R.id.textview);
    mBluetoothDeviceListAdapter = new BluetoothDeviceListAdapter(this);
    mBluetoothDeviceListAdapter.setDeviceList(mBluetoothDeviceInfos);
    mDevicesListView.setAdapter(mBluetoothDeviceListAdapter);
    mSearchButton.setOnClickListener(this);
    mDevicesListView.setOnItemClickListener(onItemClickListener);
    mDevicesListView.setonRefreshListener(onRefreshListener);
    mBluetoothDeviceInfos = new ArrayList<BluetoothDeviceInfo>();
    isConnected = false;
    // Opens HomePageActivity without finishing this screen, so back returns here.
    mTextview.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(QuitActivity.this, HomePageActivity.class);
        startActivity(intent);
      }
    });
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Acts only on a successful result for REQUEST_SUBMIT_VEHICLE_INFO. It reopens the pair dialog
   * for the returned device, using the version name of the row at index, so a row must have been
   * tapped earlier.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (resultCode) {
      case RESULT_OK:
        if (requestCode == REQUEST_SUBMIT_VEHICLE_INFO) {
          BluetoothDevice bluetoothDevice =
              data.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
          showPairdDialog(bluetoothDevice.getAddress(), bluetoothDevice.getName(),
              mBluetoothDeviceInfos.get(index).getVersionname() + "");
        }
        break;
      case RESULT_CANCELED:
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Asks the user to confirm pairing. Confirming shows the progress dialog and, on a worker
   * thread, stores versionname under "deviceName" and arms a 10 s timer that hides the dialog.
   * With network, the permission check runs on the UI thread. Without network, only a device whose
   * address equals chezhu goes on, straight to message 6666; any other device stops there.
   * Cancelling clears the connecting mark on the row at index and releases isRunning.
   */
  private void showPairdDialog(final String address, String name, final String versionname) {
    AlertDialog.Builder builder = new AlertDialog.Builder(QuitActivity.this);
    builder.setCancelable(false);
    builder.setTitle("提示");
    builder.setMessage(getResources().getString(R.string.is_connect_the_device));
    builder.setPositiveButton(getResources().getString(R.string.pair),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            mDialog.show(mContext, "", true, null);
            Thread t =new Thread(new Runnable() {
              @Override public void run() {
                if (mTimer != null) {
                  mTimer.cancel();
                  mTitle = null;
                }
                SharePerferenceUtils.getIns().putString("deviceName",versionname);
                mTimer = new Timer();
                // Any earlier timer was cancelled just above, so repeated confirmations leave only
                // one pending 10 s cancel.
                mTimer.schedule(new timerTask(), 10000);
                if (isConnect(QuitActivity.this) == true) {
                  runOnUiThread(new Runnable() {
                    @Override public void run() {
                      getWhetherLegal(address);
                    }
                  });
                  Log.i("QuitActivity", "有网络" + chezhu);
                } else {
                  mDialog.cancel();
                  Log.i("QuitActivity", "无网络" + chezhu);
                  // Offline pairing works only for the device whose address equals chezhu. It
                  // skips the server check and posts message 6666 with the address directly.
                  if (chezhu.equals(address)) {
                    Message message = handler.obtainMessage(6666);
                    Bundle b = new Bundle();
                    b.putString("ID", address);
                    message.setData(b);
                    message.sendToTarget();
                  }
                }
              }
            });
              t.start();
          }
        });
    builder.setNegativeButton(getResources().getString(R.string.cancel),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            if (mBluetoothDeviceInfos.size() > 0) {
              mBluetoothDeviceInfos.get(index).setConnecting(false);
              if (mBluetoothDeviceListAdapter != null) {
                mBluetoothDeviceListAdapter.setDeviceList(mBluetoothDeviceInfos);
              }
            }
            isRunning = false;
          }
        });

    builder.show();
  }

  /**
   * Run by mTimer 10 s after pairing is confirmed, so the progress dialog is hidden even when the
   * server reply never arrives or cannot be parsed.
   */
  class timerTask extends TimerTask {
    @Override public void run() {
      if (mDialog != null) {
        mDialog.cancel();
      }
    }
  }

  /**
   * Returns true only when an active network exists and reports CONNECTED. A missing
   * ConnectivityManager, no active network, or a network that is still connecting all return
   * false.
   */
  @Override public boolean isConnect(Context context) {
    // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
        Context.CONNECTIVITY_SERVICE);
    if (connectivity != null) {
      // 获取网络连接管理的对象
      NetworkInfo info = connectivity.getActiveNetworkInfo();
      if (info != null && info.isConnected()) {
        // 判断当前网络是否已经连接
        if (info.getState() == NetworkInfo.State.CONNECTED) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Undoes what onCreate and later steps started: clears the "loginactivity" flag, unregisters
   * both receivers, stops any LE scan, resets the local flags, cancels several timers and the
   * alarm sound, and removes location updates if AMap has not already done so. Last, it writes
   * "quit" under "start" in the shared preferences.
   */
  @Override public void onDestroy() {
    SharePerferenceUtils.getIns().putString("loginactivity", "");
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalReceiver);
    unregisterReceiver(mBatInfoReceiver);
    //解除监听
    MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
    isScaned = false;
    isCancelAutoConnect = false;
    isRunning = false;
    isConnected = false;
    isScaning = false;
    mBluetoothDeviceInfos.clear();
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    if (mConnectTimer != null) {
      mConnectTimer.cancel();
      mConnectTimer = null;
    }

    if (musicPlayer != null) {
      musicPlayer.stop();
      musicPlayer = null;
    }
    if (mAlarmTimer != null) {
      mAlarmTimer.cancel();
      mAlarmTimer = null;
    }
    if (mAutoTimer != null) {
      mAutoTimer.cancel();
      mAutoTimer = null;
    }
    if (mBluetoothDeviceListAdapter != null) {
      mBluetoothDeviceListAdapter.clearDeviceList();
      mBluetoothDeviceListAdapter.notifyDataSetChanged();
      mBluetoothDeviceListAdapter = null;
    }
    stopDisConnectedTimer();
    if (isBind) {
      isBind = false;
    }
    stopDisConnectedTimer();
    mDialog.cancel();
    // The manager is null once destroyAMapLocationListener has run after a fix and NOT_CONNECTED
    // has not recreated it; the check covers that case.
    if (mAMapLocationManager != null) {
      mAMapLocationManager.removeUpdates(aMap);
    }
    norroro.com.gps.utils.SharePerferenceUtils.getIns().putString("start", "quit");
    super.onDestroy();
  }

  /**
   * Handles a device frame on a new thread for each call. Frames longer than two bytes are parsed
   * by ReceiveMessage. A tire-size or learn frame stops scanning and answers with the matching
   * address command. A detail or voice frame ends the connect attempt and keeps the address. A
   * no-verify frame forgets the address and disconnects. Shorter frames are matched as the text
   * codes "2" to "5". The same as afterReceiverData except that it sends no "operation" reply.
   */
  @Override public void recvData(final byte[] message) {
    new Thread() {
      @Override public void run() {
        Log.e(TAG, "收到数据了recvData");
        if (message.length > 2) {//接收设备信息数据
          // isStopSend stays raised while the frame is handled: START_SLEEP passes before parsing
          // and STOP_SLEEP after, and only then is the flag lowered.
          if (Parameter.isConnected && !Parameter.isStopSend) {
            Parameter.isStopSend = true;
            try {
              Thread.sleep(Parameter.START_SLEEP);
            } catch (InterruptedException e1) {
              e1.printStackTrace();
            }
          }
          isScaning = false;
          address = Parameter.getToShareStr(mContext, "address");
          ReceiveMessage receiveMessage =
              new ReceiveMessage(message, mContext, address, activity);
          if (receiveMessage.isTireSize() && mListener != null) {
            MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            isConnected = true;
            mListener.sendMessage(SendMessage.verifyMacAddress(mContext));
          } else if (receiveMessage.isLearn()) {
            MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            isConnected = true;
            mListener.sendMessage(SendMessage.learnMacAddress(mContext));
          }

          if (isConnected && mListener != null) {
            if (receiveMessage.setDetailData() || receiveMessage.voiceBroadcast(true, false)) {
              if (mConnectTimer != null) {
                mConnectTimer.cancel();
                mConnectTimer = null;
              }
              isRunning = false;
              MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
              if (timer != null) {
                timer.cancel();
                timer = null;
              }
              if ((address != null) && (!"".equals(address))) {
                Log.e(TAG, "recvData() - \ufffd\ufffd\ufffd\ufffd\ufffd\ufffdMac\ufffd\ufffd\u05b7");
                Parameter.savaToSharedStr(mContext, "address", address);
              }
              isConnected = true;
              Log.e(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }

            if (receiveMessage.isNoVerify()) {
              Log.e(TAG, "\u03b4\ufffd\ufffd\u05a4");
              if (QuitActivity.this != null) {
                runOnUiThread(new Runnable() {
                  @Override public void run() {
                    showToast(R.string.no_verify);
                  }
                });
              }
              Parameter.isConnected = false;
              Parameter.isAutoConnected = false;
              Parameter.isInitiativeNotConnected = true;
              Parameter.isAutoConnected = false;
              Parameter.savaToSharedStr(mContext, "address", "");
              isCancelAutoConnect = true;
              disConnected();
              Message message = handler.obtainMessage(NO_VERIFY);
              message.sendToTarget();
            }
            try {
              Thread.sleep(Parameter.STOP_SLEEP);
            } catch (InterruptedException e1) {
              e1.printStackTrace();
            }
            Parameter.isStopSend = false;
          }
        } else {
          // Short frames are compared as text; for example the single byte '2' becomes "2" and
          // takes the error branch. At most one of the four codes can match a given string.
          String data = new String(message);
          if ("2".equals(data)) {
            isScaning = false;
            isCancelAutoConnect = true;
            MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            Message message = handler.obtainMessage(ERROR_CODE);
            message.sendToTarget();
          }
          if ("3".equals(data)) {
            Message message = handler.obtainMessage(BROKEN_TIPS);
            message.sendToTarget();
          }
          if ("4".equals(data) && !Parameter.isBackgroundRun) {
            MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            // Code "4" outside background mode stops scanning and posts message 100 after 10 s.
            // That message switches the UI to background mode only if the device is still
            // disconnected.
            handler.sendEmptyMessageDelayed(100, 10 * 1000);
          }

          if ("5".equals(data)) {
            Message message = handler.obtainMessage(CLOSE_BLUETOOTH);
            message.sendToTarget();
          }
        }
      }
    }.start();
  }

  /**
   * Handles the title buttons first. Then, for every click including those, it warns and returns
   * when Bluetooth is missing or off. Only with Bluetooth on does the search icon start a scan.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_left:
        String loginactivity = SharePerferenceUtils.getIns().getString("loginactivity", "");
        // With chezhu set, back leads to the home screen. Otherwise, when "loginactivity" is "1",
        // back leads to the login screen and clears memberId and VEHICLE_ID. The negative button
        // carries the confirm label and does the navigation; the positive one only closes the
        // dialog.
        if (chezhu != null && !chezhu.equals("")) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle("温馨提示");
          builder.setMessage("是否返回主页？");
          builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent(QuitActivity.this, HomePageActivity.class);
              startActivity(intent);
              finish();
            }
          });
          builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {

            }
          });
          builder.show();
        } else if (loginactivity.equals("1")) {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setTitle("温馨提示");
          builder.setMessage("是否返回登录页？");
          builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              Intent intent = new Intent(QuitActivity.this, LoginActivity.class);
              startActivity(intent);
              getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit().putString("memberId","")
                  .putString("VEHICLE_ID","").commit();
              finish();
            }
          });
          builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {

            }
          });
          builder.show();
        }
        break;
      case R.id.title_right:
        showPopWindow();
        break;
    }
    if (MyApp.getBluetoothAdapter() == null) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("温馨提示");
      builder.setMessage("蓝牙不可用，请开启蓝牙");
      builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {

        }
      });
      builder.show();
      return;
    } else {
      if (!MyApp.getBluetoothAdapter().isEnabled()) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("蓝牙不可用，请开启蓝牙");
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {

          }
        });
        builder.show();
        return;
      } else {
        // Records Bluetooth as usable; onRefreshListener and handler message 100 check this flag
        // later.
        Parameter.isBluetoothOpen = true;
      }
    }
    switch (v.getId()) {
      case R.id.searchImageView_quit:
        scanDevices();
        break;
    }
  }

  /**
   * Builds the checkVe and getSetting request from memberId and the field address, so address must
   * already hold the connected device's address. The MAIN branch checks that it is non-empty
   * before calling postData.
   */
  public RequestParams responseCarParams() {
    RequestParams params = new RequestParams();
    params.put("MEMBER_ID", memberId);
    params.put("VEHICLE_ID", address);
    Log.i("QuitActivity", "接口url_checkVe:"+address+memberId);
    return params;
  }

  /**
   * Asks the server which screen follows a connection. On result "1" it stores address as
   * VEHICLE_ID and VEHICLE_IDTest in "loginInfo" and routes by veh/set: 0/0 goes home, 0/1 goes to
   * SetModeActivity with whereActivity "2", 1/1 goes to CarSettingActivity, and 1/0 stays here.
   * Result "0" only toasts the server message. A failed request re-arms IntentContent and goes
   * home only when chezhu equals mMaddress.
   */
  protected void postData() {
    AsyncHttpClient client = new AsyncHttpClient();
    client.post(HttpUtil.url_checkVe,responseCarParams(), new AsyncHttpResponseHandler() {
      @Override public void onSuccess(String s) {
        super.onSuccess(s);
        Log.i("QuitActivity", "接口url_checkVe:"+s);
        try {
          JSONObject jsonObject = new JSONObject(s);
          String result = jsonObject.getString("result");
          if (result.equals("0")) {
            Toast.makeText(getApplicationContext(), jsonObject.getString("message"),
                Toast.LENGTH_SHORT).show();
          } else if (result.equals("1")) {
            String veh = jsonObject.getString("veh");
            String set = jsonObject.getString("set");


            SharedPreferences localSharedPreferences=getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
            //用Editor对象来修改数据，如下：
            SharedPreferences.Editor editer=localSharedPreferences.edit();
            //写入数据
            editer.putString("VEHICLE_ID",address);
            editer.putString("VEHICLE_IDTest",address);
            editer.commit();
            if (veh.equals("0") && set.equals("0")) {
              Intent mIntent = new Intent();
              mIntent.setClass(QuitActivity.this, HomePageActivity.class);
              startActivity(mIntent);
              finish();
            } else if (veh.equals("0") && set.equals("1")) {
              Intent intent = new Intent(QuitActivity.this, SetModeActivity.class);
              Bundle bundle = new Bundle();
              bundle.putString("whereActivity", "2");
              intent.putExtras(bundle);
              startActivity(intent);
              finish();
            } else if (veh.equals("1") && set.equals("1")) {
              Intent intent = new Intent(QuitActivity.this, CarSettingActivity.class);
              startActivity(intent);
              finish();
            } else if (veh.equals("1") && set.equals("0")) {
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(java.lang.Throwable throwable, java.lang.String s) {
        super.onFailure(throwable, s);
        IntentContent = true;
        if (chezhu.equals(mMaddress)) {
          Intent mIntent = new Intent();
          mIntent.setClass(QuitActivity.this, HomePageActivity.class);
          startActivity(mIntent);
          finish();
        } else {
          Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * Starts a manual 10 s scan unless one is already running. Clearing Parameter.isAutoConnected
   * and setting isScaned makes the scan callback only list devices. After clearing the old list, a
   * worker thread stops any scan, waits 500 ms, starts a new one and arms StopScanBluetooth.
   */
  private void scanDevices() {
    if (!isScaning) {
      isScaning = true;
      isCancelAutoConnect = true;
      isScaned = true;
      Parameter.isAutoConnected = false;
      mDevicesListView.onRefreshComplete();
      mDevicesListView.setVisibility(View.VISIBLE);
      mProgressBar.setVisibility(View.VISIBLE);
      mTipTextView.setVisibility(View.GONE);
      mBluetoothDeviceInfos.clear();
      if (mBluetoothDeviceListAdapter != null) {
        mBluetoothDeviceListAdapter.clearDeviceList();
      }
      new Thread() {
        @Override public void run() {
          MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          MyApp.getBluetoothAdapter().startLeScan(mLeScanCallback);
          if (mStopScanTimer != null) {
            mStopScanTimer.cancel();
            mStopScanTimer = null;
          }
          mStopScanTimer = new Timer();
          mStopScanTimer.schedule(new StopScanBluetooth(), 10 * 1000);
        }
      }.start();
    }
  }

  /**
   * Dispatches outgoing payloads by byte length and does nothing when the shared service is
   * absent. 17 bytes, the length of a colon-separated MAC address string, connect to that address
   * on a worker thread if Bluetooth is on. 12 bytes equal to "disconnected" disconnect. The 9-byte
   * commands "operation" and "stopAlarm" are handled here. 10 bytes are dropped, and any other
   * length is written to the device unchanged.
   */
  @Override public void sendMessage(byte[] message) {
    if (MyApp.getmBluetoothService() != null) {
      final String data = new String(message);
      switch (message.length) {
        case 17:
          if (cwjBluetoothAdapter.isEnabled()) {
            new Thread() {
              @Override public void run() {
                MyApp.getmBluetoothService().connect(data);
                Log.e(TAG, "连接成功");
              }
            }.start();
          }
          break;
        // There is no break, so after starting the disconnect thread control falls into case 10,
        // which only breaks.
        case 12:
          new Thread() {
            @Override public void run() {
              if ("disconnected".equals(data)) {
                MyApp.getmBluetoothService().disconnect();
              }
            }
          }.start();
        case 10:
          break;
        case 9:
          Log.e(TAG, "连接成功  " + data + " " + Parameter.isConnected + "  " + IntentContent);
          // The first "operation" while connected with IntentContent true stores the "temp" label
          // from versionf and posts MAIN, which calls postData. For example, a version byte of 64
          // gives 64 - 4×6 = 40, then 4.0 > 3.9. IntentContent then stays false until a request
          // failure or an upgrade dialog re-arms it, so navigation happens once.
          if ("operation".equals(data) && Parameter.isConnected == true) {
            if (IntentContent) {
              if (versionf > 3.9) {
                SharePerferenceUtils.getIns().putString("temp", "芯锁防盗");
              } else {
                SharePerferenceUtils.getIns().putString("temp", "云防盗");
              }
              Message message1 = handler.obtainMessage(MAIN);
              System.out.println("是否跳转");
              message1.sendToTarget();
              IntentContent = false;
            }
            Parameter.isOperation = false;
            Parameter.isAutoConnected = false;
            Parameter.isClickConnect = false;
            Parameter.isBackgroundRun = false;
            Parameter.isInitiativeNotConnected = false;
            Parameter.isStopSend = true;
            String str = Parameter.getToShareStr(this, "reaction");
            // When "reaction" is "true", the open command with the saved "seekBar" level is
            // written five times, 50 ms apart; an unset level reads as -1 and becomes 2. Otherwise
            // the close command is written the same way. The repeats run on their own thread, so
            // the roughly 250 ms of sleeps stay off the caller.
            if ((str != null) && (!"".equals(str)) && ("true".equals(str))) {
              int currentProgress = Parameter.getToShareInt(this, "seekBar");
              if (currentProgress == -1) {
                currentProgress = 2;
              }
              final int progress = currentProgress;
              new Thread() {
                @Override public void run() {
                  for (int i = 0; i < 5; i++) {
                    MyApp.getmBluetoothService()
                        .sendMessage(SendMessage.openReaction(progress), true);
                    Log.e(TAG, "感应开关2");
                    SystemClock.sleep(50);
                  }
                }
              }.start();
            } else {

              new Thread() {
                @Override public void run() {
                  for (int i = 0; i < 5; i++) {
                    MyApp.getmBluetoothService().sendMessage(SendMessage.closeReaction, true);
                    SystemClock.sleep(50);
                  }
                }
              }.start();
            }
          }

          if ("landscape0".equals(data)) {
          }

          // Cancels the 3 s alarm task and stops the alarm sound, the same steps receSrcData takes
          // when the device reports an alarm stop.
          if ("stopAlarm".equals(data)) {
            if (mAlarmTimer != null) {
              mAlarmTimer.cancel();
              mAlarmTimer = null;
            }
            if (musicPlayer != null) {
              musicPlayer.stop();
              musicPlayer = null;
            }
          }
          break;
        default:
          if (MyApp.getmBluetoothService().sendMessage(message, true)) {
            Log.i(TAG, "send success");
          }
          break;
      }
    }
  }

  /**
   * Writes one message and logs it as hex only when the service reports success.
   */
  private void sendMsg(byte[] msg) {
    boolean ok = MyApp.getmBluetoothService().sendMessage(msg, true);
    if (ok) {
      Log.i(TAG, "sendMsg() - " + DataUtil.byteArrayToHex(msg));
    }
  }

  /**
   * Marks the row at index as connecting or not and republishes the list. An empty list is
   * skipped; with a non-empty list, index must point at a row.
   */
  private void setConnecting(boolean connecting) {
    if (mBluetoothDeviceInfos.size() > 0) {
      mBluetoothDeviceInfos.get(index).setConnecting(connecting);
      if (mBluetoothDeviceListAdapter != null) {
        mBluetoothDeviceListAdapter.setDeviceList(mBluetoothDeviceInfos);
      }
    }
  }

  /**
   * Opens the upgrade dialog for the address unless one is already showing. Dismissing it clears
   * mOadDialog, rescans through refreshDevices, and releases isRunning and the progress dialog.
   */
  private void showOADDialog(String address, boolean local) {
    if (mOadDialog == null) {
      mOadDialog = new OadDialog(mContext, address, local);
      mOadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialog) {
          mOadDialog = null;
          Log.e(TAG, "onDismiss() - 升级完毕，更新设备列表");
          refreshDevices();
          isRunning = false;
          mDialog.cancel();
        }
      });
      mOadDialog.show();
      mDialog.cancel();
    }
  }

  /**
   * Direct connect path. When the address is non-empty, Bluetooth is on and the service accepts
   * the connect call, it marks the row, saves the address and arms ConnectTimeout for 15 s. If
   * isConnected is still false by then, the attempt is torn down.
   */
  private void connect(String address) {
    if ((!TextUtils.isEmpty(address)) && (MyApp.getBluetoothAdapter().isEnabled())) {
      if (MyApp.mBluetoothService.connect(address)) {
        setConnecting(true);
        isRunning = true;
        Parameter.savaToSharedStr(this, "address", address);
        Log.e(TAG, "showPairdDialog() - 连接：" + address + "并保存到本地");
        isConnected = false;
        cancelConnectTimer();
        mConnectTimer = new Timer();
        mConnectTimer.schedule(new ConnectTimeout(), 15 * 1000);
      }
    }
  }

  //刷新设备
  private void refreshDevices() {
    // Toggles scanning. The background step stops any scan, waits 500 ms and re-arms the 10 s stop
    // timer. onPostExecute then stops a running scan, or, if none was running, clears the list and
    // starts a fresh one. With Bluetooth missing or off it shows a toast instead; the off case
    // also resets the list and indicators.
    if (MyApp.getBluetoothAdapter() == null) {
      Parameter.isBluetoothOpen = false;
      showToast(R.string.bluetooth_is_not_available);
    } else if (!MyApp.getBluetoothAdapter().isEnabled()) {
      showToast(R.string.bluetooth_is_not_available);
      mDevicesListView.onRefreshComplete();
      mProgressBar.setVisibility(View.GONE);
      mTipTextView.setVisibility(View.GONE);
      mBluetoothDeviceListAdapter.clearDeviceList();
    } else {
      Parameter.isBluetoothOpen = true;
      new AsyncTask<Void, Void, Void>() {
        @Override protected Void doInBackground(Void... params) {
          try {
            MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            try {
              Thread.sleep(500);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            if (mStopScanTimer != null) {
              mStopScanTimer.cancel();
              mStopScanTimer = null;
            }
            mStopScanTimer = new Timer();
            mStopScanTimer.schedule(new StopScanBluetooth(), 10000);
          } catch (Exception e) {
            e.printStackTrace();
          }
          return null;
        }

        @Override protected void onPostExecute(Void result) {
          MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
          if (isScaning) {
            isScaning = false;
            Log.e(TAG, "正在刷新onPostExecute");
            mDevicesListView.onRefreshComplete();
          } else {
            if (mBluetoothDeviceInfos != null) {
              mBluetoothDeviceInfos.clear();
            }
            if (mBluetoothDeviceListAdapter != null) {
              mBluetoothDeviceListAdapter.clearDeviceList();
            }
            MyApp.getBluetoothAdapter().startLeScan(mLeScanCallback);
            isScaning = true;
            mDevicesListView.onRefreshComplete();
            if (mStopScanTimer != null) {
              mStopScanTimer.cancel();
              mStopScanTimer = null;
            }
            mStopScanTimer = new Timer();
            mStopScanTimer.schedule(new StopScanBluetooth(), 10000);
          }
        }
      }.execute(null, null, null);
    }
  }

  public void cancelConnectTimer() {
    if (mConnectTimer != null) {
      mConnectTimer.cancel();
      mConnectTimer = null;
    }
  }

  /**
   * Sends the same message five times with 30 ms pauses. The sleeps block the calling thread for
   * about 150 ms, so a worker thread is needed.
   */
  private void endMsg(byte[] msg) {
    for (int i = 0; i < 5; i++) {
      MyApp.getmBluetoothService().sendMessage(msg, true);
      SystemClock.sleep(30);
    }
  }

  /**
   * Reacts to link state. State 0, disconnected, stores the last location, sends the disconnect
   * report, stops the alarm, resets the connection flags and feeds "disConnected" through
   * afterReceiverData. State 1, connected, waits 1 s on a worker thread; only if the service still
   * reports STATE_CONNECTED does it set both connected flags and feed "connect". Both states post
   * NOT_CONNECTED, which restarts location updates.
   */
  @Override public void receStateData(final int state) {
    Log.e(TAG, "蓝牙状态Q");
    switch (state) {
      case 0: // 已断开
        Log.e(TAG, "断开4");
        SharePerferenceUtils.getIns().putString("latitude", latitude + "");
        SharePerferenceUtils.getIns().putString("longitude", longitude + "");
        Log.e(TAG, "断开latitude+longitude" + latitude + longitude);
        postgetdisconnect();
        Parameter.isOperation = false;
        Parameter.isAutoConnected = false;
        if (mAlarmTimer != null) {
          mAlarmTimer.cancel();
          mAlarmTimer = null;
        }
        if (musicPlayer != null) {
          musicPlayer.stop();
          musicPlayer = null;
        }
        stopDisConnectedTimer();
        Parameter.isConnected = false;
        afterReceiverData("disConnected".getBytes());

        Message message1 = handler.obtainMessage(NOT_CONNECTED);
        message1.sendToTarget();
        // Reconnection is considered only when the user did not disconnect on purpose and
        // Bluetooth is open. Code "4" is fed only if no auto, click or background connect is under
        // way, and its 500 ms delay runs on its own thread so this callback returns at once.
        if (!Parameter.isInitiativeNotConnected && Parameter.isBluetoothOpen) {
          if (!Parameter.isAutoConnected && !Parameter.isClickConnect && !Parameter.isBackgroundRun) {
            new Thread() {
              @Override public void run() {
                SystemClock.sleep(500);
                afterReceiverData("4".getBytes());
              }
            }.start();
          }
          if (mAutoTimer == null) {
            mAutoTimer = new Timer();
            Parameter.isAutoConnected = true;
          }
        }
        break;
      case 1: // 已连接
        Message message = handler.obtainMessage(NOT_CONNECTED);
        message.sendToTarget();
        new Thread() {
          @Override public void run() {
            SystemClock.sleep(1000);
            if ((MyApp.getmBluetoothService() != null) && (MyApp.getmBluetoothService()
                .getConnectedState() == BluetoothProfile.STATE_CONNECTED)) {
              Parameter.isConnected = true;
              isConnected = true;
              Log.e(TAG, "蓝牙状态连接");
              Message message = handler.obtainMessage(NTITHEFT);
              message.sendToTarget();
              afterReceiverData("connect".getBytes());
              SharePerferenceUtils.getIns().putString("latitude", latitude + "");
              SharePerferenceUtils.getIns().putString("longitude", longitude + "");
            }
          }
        }.start();
        break;
    }
  }

  /**
   * Restarts a 5 s countdown. It is called for each operation-mode frame, so DisConnectedTimerTask
   * runs only after 5 s without frames. It is synchronized with stopDisConnectedTimer because
   * frames arrive on separate threads.
   */
  private synchronized void startDisConnectedTimer() {
    if (mDisConnectedTimer != null) {
      mDisConnectedTimer.cancel();
      mDisConnectedTimer = null;
    }
    mDisConnectedTimer = new Timer();
    mDisConnectedTimer.schedule(new DisConnectedTimerTask(), 1000 * 5);
  }

  private synchronized void stopDisConnectedTimer() {
    if (mDisConnectedTimer != null) {
      mDisConnectedTimer.cancel();
      mDisConnectedTimer = null;
    }
  }

  /**
   * Handles raw device frames on a new thread. In operation mode each frame restarts the silence
   * timer and is checked for a host-clear command, voice prompts, detail state, and alarm start or
   * stop. Outside operation mode, a voice or detail frame calls sendMessage("operation"), which
   * starts the post-connection flow. In both modes the frame then passes through afterReceiverData
   * once.
   */
  @Override public void receSrcData(final byte[] srcData) {
    new Thread() {
      @Override public void run() {
        if (Parameter.isOperation) {
          startDisConnectedTimer();
          String address = Parameter.getToShareStr(mContext, "address");
          ReceiveMessage receiveMessage = new ReceiveMessage(srcData, QuitActivity.this, address,
              QuitActivity.this);
          // A clear command marks the disconnect as user-initiated, erases the stored address,
          // runs the disconnect handling directly, and skips all later checks for this frame.
          if (receiveMessage.isClear()) {// 清除主机地址
            if (MyApp.getmBluetoothService() != null) {
              Parameter.isInitiativeNotConnected = true;
              MyApp.getmBluetoothService().disconnect();
              Parameter.savaToSharedStr(QuitActivity.this, "address", "");
              receStateData(0);
            }
            return;
          }
          if (receiveMessage.voiceBroadcast(true, true)) {
            afterReceiverData("4".getBytes());
            // Every voice frame feeds code "4". All voice frames except these two exact byte
            // sequences also post CONNECT_TIME_OUT.
            if (!Arrays.equals(srcData, new byte[]{-61, 1, 12}) && !Arrays.equals(srcData,
                new byte[]{-61, 1, 13})) {
              Message message = handler.obtainMessage(CONNECT_TIME_OUT);
              message.sendToTarget();
            }
          }

          // ISSTATE keeps the last device state, so the BAT_SEND branch can skip the unlock write
          // when it equals 18.
          if (receiveMessage.setDetailData()) {
            ISSTATE = receiveMessage.getmState();
          }

          if (receiveMessage.setDetailData()) {
            afterReceiverData(srcData);
          }

          if (receiveMessage.isStartAlarm()) {// 启动手机报警
            String isCloseAlarm = Parameter.getToShareStr(QuitActivity.this, "mobileAlarm");
            Parameter.isAlarm = true;
            // The alarm starts only if the "mobileAlarm" setting is "true" and no alarm task is
            // active. It fires at once and then every 3 s.
            if ("true".equals(isCloseAlarm) && mAlarmTimer == null) {
              mAlarmTimer = new Timer();
              mAlarmTimer.schedule(new AlarmTimerTask(), 0, 1000 * 3);
            }
          }
          if (receiveMessage.isStopAlarm()) {// 关闭手机报警
            Parameter.isAlarm = false;
            if (mAlarmTimer != null) {
              mAlarmTimer.cancel();
              mAlarmTimer = null;
            }
            if (musicPlayer != null) {
              musicPlayer.stop();
              musicPlayer = null;
            }
          }

          if (receiveMessage.isLock()) {
          } else if (receiveMessage.isUnlock()) {
          } else if (receiveMessage.isStart()) {

          }

          SystemClock.sleep(100);
        } else {
          String address = Parameter.getToShareStr(mContext, "address");
          ReceiveMessage receiveMessage = new ReceiveMessage(srcData, QuitActivity.this, address,
              QuitActivity.this);
          if (receiveMessage.voiceBroadcast(true, false) || receiveMessage.setDetailData()) {
            sendMessage("operation".getBytes());
            Log.e(TAG, "长度111" + "operation".getBytes().length);
          }
        }
        // Together the two checks pass every frame to afterReceiverData exactly once, whatever
        // value Parameter.isConnected holds.
        if (Parameter.isConnected) {
          afterReceiverData(srcData);
        }
        if (!Parameter.isConnected) {
          afterReceiverData(srcData);
        }
      }
    }.start();
  }

  /**
   * Shared parser for device frames and made-up codes, run on a new thread for each call. Callers
   * pass both device bytes and strings such as "connect", "disConnected", "4" and "5". The length
   * test decides whether a string is parsed as a frame (more than two bytes) or matched as a short
   * code. The logic mirrors recvData, plus an "operation" reply.
   */
  private void afterReceiverData(final byte[] message) {
    new Thread() {
      @Override public void run() {
        if (message.length > 2) {//接收设备信息数据
          if (Parameter.isConnected && !Parameter.isStopSend) {
            Parameter.isStopSend = true;
            try {
              Thread.sleep(Parameter.START_SLEEP);
            } catch (InterruptedException e1) {
              e1.printStackTrace();
            }
          }
          isScaning = false;
          String address = Parameter.getToShareStr(mContext, "address");
          ReceiveMessage receiveMessage =
              new ReceiveMessage(message, mContext, address, activity);
          if (receiveMessage.isTireSize() && mListener != null) {
            MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            isConnected = true;
            mListener.sendMessage(SendMessage.verifyMacAddress(mContext));
            Log.e(TAG, "长度1" + SendMessage.verifyMacAddress(mContext).length);
          } else if (receiveMessage.isLearn()) {
            MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            isConnected = true;
            mListener.sendMessage(SendMessage.learnMacAddress(mContext));
            Log.e(TAG, "长度2" + SendMessage.learnMacAddress(mContext).length);
          }

          if (isConnected && mListener != null) {
            if (receiveMessage.setDetailData() || receiveMessage.voiceBroadcast(true, false)) {
              // This reply is what moves a fresh link into the post-connection flow in
              // sendMessage's 9-byte branch.
              mListener.sendMessage("operation".getBytes());
              if (mConnectTimer != null) {
                mConnectTimer.cancel();
                mConnectTimer = null;
              }
              isRunning = false;
              MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
              if (timer != null) {
                timer.cancel();
                timer = null;
              }
              if ((address != null) && (!"".equals(address))) {
                Log.e(TAG, "recvData() - 保存了Mac地址");
                Parameter.savaToSharedStr(mContext, "address", address);
              }
              isConnected = true;
              Log.e(TAG, "可以正常操作了");
            }

            if (receiveMessage.isNoVerify()) {
              Log.e(TAG, "未验证");
              runOnUiThread(new Runnable() {
                @Override public void run() {
                  showToast(R.string.no_verify);
                }
              });
              Parameter.isConnected = false;
              Parameter.isAutoConnected = false;
              Parameter.isInitiativeNotConnected = true;
              Parameter.isAutoConnected = false;
              Parameter.savaToSharedStr(mContext, "address", "");
              isCancelAutoConnect = true;
              // A failed verification marks the disconnect as user-initiated, so receStateData(0)
              // starts no reconnection, and it clears the stored address before disconnecting.
              disConnected();
              Message message = handler.obtainMessage(NO_VERIFY);
              message.sendToTarget();
            }
            try {
              Thread.sleep(Parameter.STOP_SLEEP);
            } catch (InterruptedException e1) {
              e1.printStackTrace();
            }
            Parameter.isStopSend = false;
          }
        } else {
          String data = new String(message);
          if ("2".equals(data)) {
            isScaning = false;
            isCancelAutoConnect = true;
            MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            Message message = handler.obtainMessage(ERROR_CODE);
            message.sendToTarget();
          }
          if ("3".equals(data)) {
            Message message = handler.obtainMessage(BROKEN_TIPS);
            message.sendToTarget();
          }
          if ("4".equals(data) && !Parameter.isBackgroundRun) {
            MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            handler.sendEmptyMessageDelayed(100, 10 * 1000);
          }

          if ("5".equals(data)) {
            Message message = handler.obtainMessage(CLOSE_BLUETOOTH);
            message.sendToTarget();
          }
        }
      }
    }.start();
    if (mainListener != null) {
    }
  }

  /**
   * Tracks adapter power. STATE_ON records Bluetooth as open and replaces mAutoTimer unless the
   * user disconnected on purpose. STATE_OFF records it as closed and disconnects on a worker
   * thread, where an exception is only printed. It then drops mAutoTimer and feeds code "5", which
   * hides the progress indicators.
   */
  @Override public void bluetoothState(int bluetoothState) {
    switch (bluetoothState) {
      case BluetoothAdapter.STATE_ON:
        Parameter.isBluetoothOpen = true;
        Log.e(TAG, "bluetooth on");
        if (mAutoTimer != null) {
          mAutoTimer.cancel();
          mAutoTimer = null;
        }
        if (!Parameter.isInitiativeNotConnected) {
          mAutoTimer = new Timer();
        }
        break;
      case BluetoothAdapter.STATE_OFF:
        Parameter.isBluetoothOpen = false;
        Log.e(TAG, "bluetooth off");
        Parameter.isBluetoothOpen = false;
        new Thread() {
          @Override public void run() {
            try {
              MyApp.getmBluetoothService().disconnect();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }.start();
        if (mAutoTimer != null) {
          mAutoTimer.cancel();
          mAutoTimer = null;
        }
        afterReceiverData("5".getBytes());
        break;
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // 自动连接定时器任务
  ///////////////////////////////////////////////////////////////////////////
  class AutoConnectTimerTask extends TimerTask {
    /**
     * One auto-connect round. When an address is stored, it shows the progress bar, turns on
     * auto-connect mode, clears isScaned so the scan callback may send the address once, starts
     * scanning and arms AutoConnectTimerOut for 30 s. With no stored address it does nothing.
     */
    @Override public void run() {
      Parameter.isFirstAccess = false;
      address = Parameter.getToShareStr(MyApp.getmContext(), "address");
      if ((address != null) && (!"".equals(address))) {
        runOnUiThread(new Runnable() {
          @Override public void run() {
            mProgressBar.setVisibility(View.VISIBLE);
            mTipTextView.setVisibility(View.GONE);
          }
        });
        Parameter.isAutoConnected = true;
        isScaned = false;
        isCancelAutoConnect = false;
        MyApp.getBluetoothAdapter().startLeScan(mLeScanCallback);
        isScaning = true;
        timer = new Timer();
        timer.schedule(new AutoConnectTimerOut(), 30 * 1000);
      }
    }
  }

  private class AutoConnectTimerOut extends TimerTask {
    /**
     * Gives up 30 s after an auto-connect round starts: it stops scanning, sets the flags as for a
     * user disconnect in background mode, forgets the stored address and disconnects. The failure
     * toast is posted only if no manual action set isCancelAutoConnect in the meantime.
     */
    @Override public void run() {
      MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
      Parameter.isInitiativeNotConnected = true;
      Parameter.isAutoConnected = false;
      Parameter.isClickConnect = false;
      Parameter.isBackgroundRun = true;
      isScaning = false;
      Parameter.savaToSharedStr(mContext, "address", "");
      disConnected();
      Parameter.isConnected = false;
      Parameter.isAutoConnected = false;
      if (!isCancelAutoConnect) {
        Message message = handler.obtainMessage(CANCEL_AUTO_CONNECT);
        message.sendToTarget();
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // 打开蓝牙
  ///////////////////////////////////////////////////////////////////////////
  private void openBluetooth() {
    // With no adapter, Bluetooth is marked unavailable and a toast is shown. If Bluetooth is off,
    // the system enable dialog is launched; otherwise it is marked open. It does not wait for the
    // user's answer, so the flag stays false until bluetoothState reports STATE_ON.
    if (cwjBluetoothAdapter == null) {
      Parameter.isBluetoothOpen = false;
      Toast.makeText(this, R.string.bluetooth_is_not_available, Toast.LENGTH_SHORT).show();
    } else if (!cwjBluetoothAdapter.isEnabled()) {
      Parameter.isBluetoothOpen = false;
      Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    } else {
      Parameter.isBluetoothOpen = true;
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // 底部弹出框
  ///////////////////////////////////////////////////////////////////////////
  void initPopWindow() {
    // Builds the bottom menu once, in onCreate; showPopWindow fills in its items each time it
    // opens. Dismissal restores the window alpha to 1, undoing the 0.4 that showPopWindow sets.
    sizeLayout = getLayoutInflater().inflate(R.layout.takephoto, null);
    popupWindow = new PopupWindow(sizeLayout, LinearLayout.LayoutParams.FILL_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        popupWindow.dismiss();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
      }
    });
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());// 响应返回键必须的语句。
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  /**
   * Dims the activity to alpha 0.4, wires the cancel, FAQ, instructions and account-switch items,
   * and shows the menu against selectSizeFragmentLayout. The click listeners are set again on each
   * call and replace the earlier ones.
   */
  void showPopWindow() {
    ColorDrawable cd = new ColorDrawable(0x000000);
    popupWindow.setBackgroundDrawable(cd);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = 0.4f;
    getWindow().setAttributes(lp);
    TextView mCancel = (TextView) sizeLayout.findViewById(R.id.cannel);
    mCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        popupWindow.dismiss();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
      }
    });
    TextView delete = (TextView) sizeLayout.findViewById(R.id.delete);
    delete.setVisibility(View.VISIBLE);
    delete.setText("常见问题");
    delete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(QuitActivity.this, CommonproblemActivity.class);
        startActivity(intent);
      }
    });
    TextView takephoto = (TextView) sizeLayout.findViewById(R.id.takephoto);
    takephoto.setText("使用说明");
    takephoto.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(QuitActivity.this, InstructionsActivity.class);
        startActivity(intent);
      }
    });

    TextView choosephoto = (TextView) sizeLayout.findViewById(R.id.choosephoto);
    choosephoto.setText("切换账号");
    choosephoto.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(QuitActivity.this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否切换账号");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
          }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(QuitActivity.this, LoginMain.class);
            startActivity(intent);
            finish();
          }
        });
        builder.show();
      }
    });

    // On API 24 the menu is placed with a fixed y offset of 1000 px from the bottom edge; on other
    // levels it sits flush at the bottom-left.
    if (android.os.Build.VERSION.SDK_INT == 24) {
      WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
      int width = wm.getDefaultDisplay().getWidth();
      int height = wm.getDefaultDisplay().getHeight();
      int[] location = new int[2];
      sizeLayout.getLocationOnScreen(location);
      int x = location[0];
      int y = location[1];
      popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM, x, 1000);
    } else {
      int[] location = new int[2];
      sizeLayout.getLocationOnScreen(location);
      popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }
    popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
    popupWindow.update();
  }

  //获取经纬度
  class AMap implements AMapLocationListener {
    @Override public void onLocationChanged(Location location) {
    }

    @Override public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override public void onProviderEnabled(String provider) {
    }

    @Override public void onProviderDisabled(String provider) {
    }

    /**
     * Only this AMap callback stores data: the address, latitude and longitude of the first fix.
     * Updates are then removed until NOT_CONNECTED requests them again; the other four callbacks
     * are empty.
     */
    @Override public void onLocationChanged(AMapLocation aMapLocation) {
      mAddrss = aMapLocation.getAddress();
      latitude = aMapLocation.getLatitude();
      longitude = aMapLocation.getLongitude();
      destroyAMapLocationListener();
    }
  }

  /**
   * Removes and destroys the location manager and nulls the field, which is why onDestroy checks
   * it for null.
   */
  public void destroyAMapLocationListener() {
    mAMapLocationManager.removeUpdates(aMap);
    mAMapLocationManager.destory();
    mAMapLocationManager = null;
    System.out.println("取消经纬度监听");
  }

  private void getCurrentDate() {
    // The pattern uses kk, the 1–24 hour field, so the midnight hour prints as 24; the trailing
    // :SSS adds milliseconds.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss:SSS");
    Date curDate = new Date(System.currentTimeMillis());
    buydate = formatter.format(curDate);
    System.out.println("时间:" + buydate);
  }

  /**
   * Builds the disconnect report: the coordinates of the last fix, which are 0.0 before any fix,
   * the AMap address, memberId, mMaddress as VEHICLE_ID, the creation-time stamp and STATUS "0".
   * VEHICLE_ID is reloaded from preferences into its field, but the request uses mMaddress.
   */
  public RequestParams getdisconnect() {
    SharedPreferences sharedPreferences =
        this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    VEHICLE_ID = sharedPreferences.getString("VEHICLE_ID","");
    RequestParams maps = new RequestParams();
    if ((String.valueOf(latitude) == null || String.valueOf(latitude).equals(""))
        || (String.valueOf(longitude) == null || String.valueOf(longitude).equals(""))) {
      maps.put("LAT", "0.00");
      maps.put("LON", "0.00");
    } else {
      maps.put("LAT", String.valueOf(latitude));
      maps.put("LON", String.valueOf(longitude));
    }
    maps.put("LOCATION", mAddrss);
    maps.put("MEMBER_ID", memberId);
    maps.put("VEHICLE_ID", mMaddress);
    maps.put("POST_TIME", buydate);
    maps.put("STATUS", "0");
    Log.i("QuitActivity", "断开VEHICLE_ID" + mMaddress);
    return maps;
  }

  /**
   * Sends the disconnect report. On success it logs and hides the progress dialog; on failure it
   * only logs.
   */
  public void postgetdisconnect() {
    AsyncHttpClient client = new AsyncHttpClient();
    client.post(HttpUtil.url_Disconnect, getdisconnect(), new AsyncHttpResponseHandler() {
      @Override public void onSuccess(String s) {
        super.onSuccess(s);
        Log.e(TAG, "postgetdisconnect" + s);
        mDialog.cancel();
      }

      @Override public void onFailure(java.lang.Throwable throwable, java.lang.String s) {
        super.onFailure(throwable, s);
        Log.e(TAG, "检查网络");
      }
    });
  }

  /**
   * Loads the vehicle settings for memberId and address and copies each one into local storage
   * under the keys the rest of the app reads, such as "reaction", "seekBar", "mobileAlarm",
   * "speakTips", "autoOff", "rideMode", "maxSpeed" and "maxStartElectricity". METER_CHECK is
   * truncated to an int; for example "3.7" becomes 3. A non-numeric integer field throws
   * NumberFormatException, which the JSONException handler does not catch.
   */
  private void getData() {
    AsyncHttpClient client = new AsyncHttpClient();
    client.post(HttpUtil.url_getSetting,responseCarParams(), new AsyncHttpResponseHandler() {
      @Override public void onSuccess(String s) {
        super.onSuccess(s);
        Log.i("QuitActivity", "接口url_getSetting:" + s);
        try {
          JSONObject jsonObject = new JSONObject(s);
          String result = jsonObject.getString("result");
          if (result.equals("0")) {
            Toast.makeText(getApplicationContext(), jsonObject.getString("message"),
                Toast.LENGTH_SHORT).show();
          } else if (result.equals("1")) {

            JSONObject pd = jsonObject.getJSONObject("pd");
            String INDUCTION = pd.getString("INDUCTION");
            System.out.println("INDUCTION=" + INDUCTION);

            if (INDUCTION.equals("1")) {
              Parameter.savaToSharedStr(getApplicationContext(), "reaction", "true");
            } else if (INDUCTION.equals("0")) {
              Parameter.savaToSharedStr(getApplicationContext(), "reaction", "false");
            }
            String INDUCTION_DISTANCE = pd.getString("INDUCTION_DISTANCE");
            Parameter.savaToSharedInt(getApplicationContext(), "seekBar",
                Integer.valueOf(INDUCTION_DISTANCE));
            String SHAKE = pd.getString("SHAKE");
            if (SHAKE.equals("1")) {
              MyApp.getSaveUser().setIsShake("true");
            } else if (SHAKE.equals("0")) {
              MyApp.getSaveUser().setIsShake("");
            }
            double meterCheck = Double.parseDouble(pd.getString("METER_CHECK"));
            int meterCheckValue = new Double(meterCheck).intValue();
            Parameter.savaToSharedInt(getApplicationContext(), "calibrationseekBar",
                meterCheckValue);
            String ALARM = pd.getString("ALARM");
            if (ALARM.equals("1")) {
              Parameter.savaToSharedStr(getApplicationContext(), "mobileAlarm", "true");
            } else {
              Parameter.savaToSharedStr(getApplicationContext(), "mobileAlarm", "false");
            }
            String VOICE = pd.getString("VOICE");
            if (VOICE.equals("1")) {
              Parameter.savaToSharedStr(getApplicationContext(), "speakTips", "true");
            } else if (VOICE.equals("0")) {
              Parameter.savaToSharedStr(getApplicationContext(), "speakTips", "false");
            }

            String PROTECT = pd.getString("PROTECT");
            if (PROTECT.equals("1")) {
              Parameter.savaToSharedStr(getApplicationContext(), "autoOff", "1");
            } else if (PROTECT.equals("0")) {
              Parameter.savaToSharedStr(getApplicationContext(), "autoOff", "0");
            }
            String RIDE_TYPE = pd.getString("RIDE_TYPE");
            Parameter.savaToSharedStr(getApplicationContext(), "rideMode", RIDE_TYPE);
            String LIFE = pd.getString("LIFE");
            // LIFE is stored inverted: "1" becomes "0" and "0" becomes "1"; any other value leaves
            // the earlier setting in place.
            if (LIFE.equals("1")) {
              Parameter.savaToSharedStr(getApplicationContext(), "noChargeGoing", "0");
            } else if (LIFE.equals("0")) {
              Parameter.savaToSharedStr(getApplicationContext(), "noChargeGoing", "1");
            }
            String MAX_SPEED = pd.getString("MAX_SPEED");
            Parameter.savaToSharedInt(getApplicationContext(), "maxSpeed", Integer.valueOf(MAX_SPEED));
            String MAX_CURRENT = pd.getString("MAX_CURRENT");
            Parameter.savaToSharedInt(getApplicationContext(), "maxStartElectricity", Integer.valueOf(MAX_CURRENT));
            Log.i("QuitActivity", "接口url_getSetting:123");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override public void onFailure(java.lang.Throwable throwable, java.lang.String s) {
        super.onFailure(throwable, s);
        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT)
            .show();
      }
    });
  }

  /**
   * Permission-check parameters. mMaddress is set in onItemClick, so this request depends on a
   * device having been tapped.
   */
  private RequestParams WhetherLegal() {
    RequestParams params = new RequestParams();
    params.put("MEMBER_ID", memberId);
    params.put("VEHICLE_ID", mMaddress);
    Log.e(TAG, "测试接口参数： " + memberId + " " + mMaddress);
    return params;
  }

  /**
   * Server check before connecting. Result "0" means the member may not use this vehicle: the
   * owner's PHONE is kept, and MDIALOG offers to call that number. Any other result posts 6666
   * with the address to continue pairing. A failed request hides the progress dialog and shows a
   * toast; an unparsable reply is only logged, and the 10 s timer then hides the dialog.
   */
  private void getWhetherLegal(final String address) {
    AsyncHttpClient client = new AsyncHttpClient();
    client.post(HttpUtil.url_branch, WhetherLegal(), new AsyncHttpResponseHandler() {

      @Override public void onSuccess(String s) {
        super.onSuccess(s);
        Log.i("QuitActivity", "测试接口:" + s);
        try {
          JSONObject jsonObject = new JSONObject(s);
          String result = jsonObject.getString("result");
          if (result.equals("0")) {
            phone = jsonObject.getString("PHONE");

            Message message = handler.obtainMessage(MDIALOG);
            message.sendToTarget();
          } else {
            Message message = handler.obtainMessage(6666);
            Bundle b = new Bundle();
            b.putString("ID", address);
            message.setData(b);
            message.sendToTarget();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override public void onFailure(java.lang.Throwable throwable, java.lang.String s) {
        super.onFailure(throwable, s);
        mDialog.cancel();
        Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT)
            .show();
      }
    });
  }

  private static final int MDIALOG = 2333;

  /**
   * Created during construction on the main thread, so messages from worker threads, timers and
   * HTTP callbacks are all handled on the UI thread, in arrival order.
   */
  Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case MDIALOG:
          mDialog.cancel();
          AlertDialog.Builder builder = new AlertDialog.Builder(QuitActivity.this);
          builder.setTitle("提示");
          builder.setMessage("您当前没有使用该车的权限，请联系车主，将您添为用车人，然后重试。");
          builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
          });
          builder.setNegativeButton("呼叫", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {

              // ACTION_CALL dials the kept PHONE number directly instead of opening the dialer,
              // which on Android needs the CALL_PHONE permission.
              Uri uri = Uri.parse("tel:" + phone);
              Intent intent = new Intent(Intent.ACTION_CALL, uri);
              startActivity(intent);
            }
          });
          builder.setCancelable(false);
          builder.show();
          Log.e(TAG, "接口执行了");
          break;
        // Republishes the device list after the scan callback adds to it. If the adapter is null,
        // a new one is built on the application context and attached.
        case REFRESH_LIST:
          Parameter.isAutoConnected = false;
          mProgressBar.setVisibility(View.GONE);
          mDevicesListView.setVisibility(View.VISIBLE);
          if (mBluetoothDeviceListAdapter == null) {
            mBluetoothDeviceListAdapter = new BluetoothDeviceListAdapter(MyApp.getmContext());
            mBluetoothDeviceListAdapter.setDeviceList(mBluetoothDeviceInfos);
            mDevicesListView.setAdapter(mBluetoothDeviceListAdapter);
          } else {
            mBluetoothDeviceListAdapter.setDeviceList(mBluetoothDeviceInfos);
            isScaning = false;
          }
          break;
        // Posted 10 s after code "4". It enters background mode only if the device is still
        // disconnected, the disconnect was not user-initiated, background mode is not already on,
        // and Bluetooth is open.
        case 100:
          if (!Parameter.isConnected && !Parameter.isInitiativeNotConnected && !Parameter.isBackgroundRun && Parameter.isBluetoothOpen) {
            Parameter.isBackgroundRun = true;
            mProgressBar.setVisibility(View.GONE);
            mTipTextView.setVisibility(View.GONE);
            mDevicesListView.setVisibility(View.VISIBLE);
          }
          break;
        // Disconnects again on the UI thread. Unless a manual action cancelled auto-connect, it
        // reports the failure, clears the list and shows it again.
        case CANCEL_AUTO_CONNECT:
          disConnected();
          if (!isCancelAutoConnect) {
            showToast(R.string.auto_connect_fail);
            mProgressBar.setVisibility(View.GONE);
            mTipTextView.setVisibility(View.GONE);
            mBluetoothDeviceInfos.clear();
            mDevicesListView.setVisibility(View.VISIBLE);
          }
          break;
        // Also reached by BROKEN_TIPS, which shares the value 4. The row's connecting mark is
        // cleared and the timeout toast shown only after a row has been tapped; getdubug runs
        // either way with the current address.
        case CONNECT_TIME_OUT:
          if (index != -1 && mBluetoothDeviceInfos.size() > 0) {
            mBluetoothDeviceInfos.get(index).setConnecting(false);
            if (mBluetoothDeviceListAdapter != null) {
              mBluetoothDeviceListAdapter.setDeviceList(mBluetoothDeviceInfos);
            }
            showToast(R.string.connect_time_out);
          }
          getdubug("超时", "连接超时", address);
          break;
        case AUTO_CONNECT_2:
          if (Parameter.isBluetoothOpen) {
            Log.e(TAG, "mProgressBar:" + String.valueOf(mProgressBar));
            mProgressBar.setVisibility(View.VISIBLE);
            mTipTextView.setVisibility(View.GONE);
            mDevicesListView.setVisibility(View.GONE);
          }
          isScaning = false;
          break;
        // Gets a manager instance and requests updates again with the same 5000 ms and 10 m
        // thresholds, replacing the one released after the previous fix.
        case NOT_CONNECTED:
          mAMapLocationManager = LocationManagerProxy.getInstance(QuitActivity.this);
          mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, aMap);
          break;
        case INVISIABLE_PROCESS:
          mProgressBar.setVisibility(View.GONE);
          break;
        case CLOSE_BLUETOOTH:
          Log.e(TAG, "\ufffd\ufffd\ufffd\ufffd\ufffd\u0631\ufffd\ufffd\ufffdQuit");
          mProgressBar.setVisibility(View.GONE);
          mTipTextView.setVisibility(View.GONE);
          break;
        case AUTO_CONNECT:
          mProgressBar.setVisibility(View.GONE);
          mTipTextView.setVisibility(View.GONE);
          mDevicesListView.setVisibility(View.VISIBLE);
          break;
        // Forgets both the stored and the in-memory address and shows the list again; the row mark
        // and isRunning are cleared only when index is set.
        case NO_VERIFY:
          Parameter.savaToSharedStr(mContext, "address", "");
          mDevicesListView.setVisibility(View.VISIBLE);
          mProgressBar.setVisibility(View.GONE);
          mTipTextView.setVisibility(View.GONE);
          address = "";
          if (index != -1) {
            mBluetoothDeviceInfos.get(index).setConnecting(false);
            if (mBluetoothDeviceListAdapter != null) {
              mBluetoothDeviceListAdapter.setDeviceList(mBluetoothDeviceInfos);
            }
            isRunning = false;
          }
          break;
        // Reached once per connection from the "operation" handling; from here on the screen stays
        // on.
        case MAIN:
          if (address != null && !address.equals("")) {
            postData();
          }
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
          break;
        // Converts the tapped row's version byte to a decimal reading: v - (v/16)×6 equals
        // 10×(v/16) + v%16, so 25 gives 25 - 6 = 19, which is 1.9. At 1.9 or above the connect
        // starts 3 s later. Below it, for example 24, which gives 18 and then 1.8, the upgrade
        // dialog is offered instead. The local versionf hides the field of the same name.
        case 6666:
          Bundle bundles = msg.getData();
          final String address = bundles.getString("ID");
          int version = mBluetoothDeviceInfos.get(index).getVersion();
          int version2 = version / 16;
          version -= version2 * 6;
          float versionf = version / 10f;
          if (versionf >= 1.9f) {
            // After 3 s it hides the progress dialog, marks the row as connecting, stores the
            // address in the field, sends it through mListener and saves it to preferences, then
            // arms ConnectTimerOut for 15 s.
            new Handler().postDelayed(new Runnable() {
              @Override public void run() {
                mDialog.cancel();
                if (mBluetoothDeviceInfos.size() > 0) {
                  mBluetoothDeviceInfos.get(index).setConnecting(true);
                  if (mBluetoothDeviceListAdapter != null) {
                    mBluetoothDeviceListAdapter.setDeviceList(mBluetoothDeviceInfos);
                  }
                }
                isRunning = true;
                QuitActivity.this.address = address;
                Parameter.isClickConnect = true;
                if (mListener != null) {
                  mListener.sendMessage(address.getBytes());
                  Parameter.savaToSharedStr(mContext, "address", address);
                  Log.e(TAG, "showPairdDialog() - \ufffd\ufffd\ufffd\u04e3\ufffd" + address);
                }
                isConnected = false;
                if (mConnectTimer != null) {
                  mConnectTimer.cancel();
                  mConnectTimer = null;
                }
                mConnectTimer = new Timer();
                mConnectTimer.schedule(new ConnectTimerOut(), 15 * 1000);
              }
            }, 3000);
          } else {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(QuitActivity.this);
            builder1.setTitle("温馨提示");
            builder1.setMessage(
                "此次升级，需时约3-5分钟，请耐心等待，若一次升级不成功，请尝试多次升级，如多次升仍然不成功，请重新下载1.7版本app使用。");
            builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                try {
                  showOADDialog(address, true);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            });
            builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                mDialog.cancel();
              }
            });
            builder1.show();
          }

          break;
        // Writes the unlock command unless ISSTATE is 18. When connected and not paused, it first
        // raises isStopSend and sleeps START_SLEEP on the UI thread.
        case BAT_SEND:
          if (ISSTATE != 18) {
            if (Parameter.isConnected && !Parameter.isStopSend) {
              Parameter.isStopSend = true;
              try {
                Thread.sleep(Parameter.START_SLEEP);
              } catch (InterruptedException e1) {
                e1.printStackTrace();
              }
            }
            MyApp.getmBluetoothService().sendMessage(SendMessage.unlock, true);
          }
          break;
      }
    }
  };

  ///////////////////////////////////////////////////////////////////////////
  // 广播接收来自自己的退出广播（用于结束当前Activity）
  ///////////////////////////////////////////////////////////////////////////
  private final BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (Actions.LOGOUT.equals(intent.getAction())) {
        finish();
      }
    }
  };

  ///////////////////////////////////////////////////////////////////////////
  // 断开连接定时器线程
  ///////////////////////////////////////////////////////////////////////////
  class DisConnectedTimerTask extends TimerTask {
    /**
     * Runs after 5 s without operation-mode frames. It only logs, and only when the service exists
     * and Bluetooth is on.
     */
    @Override public void run() {
      if (null != MyApp.getmBluetoothService()
          && MyApp.getBluetoothAdapter().isEnabled()) {
        Log.e(TAG, "超过五秒断线");
      }
    }
  }

  // 手机报警：震动并播放报警音
  class AlarmTimerTask extends TimerTask {
    /**
     * Each 3 s tick vibrates with a 300/600 ms pattern. The alarm sound starts only when the
     * previous playback has ended, so ticks do not pile up sounds.
     */
    @Override public void run() {
      VibratorUtil.Vibrate(QuitActivity.this, new long[]{300, 600, 300, 600}, false);
      musicPlayer = MusicPlayer.getInstance(QuitActivity.this);
      if (musicPlayer.isEnd()) {
        musicPlayer.play(R.raw.alarm);
      }
    }
  }

  private class ConnectTimeout extends TimerTask {
    /**
     * Ends the direct connect path 15 s after connect(). isRunning is cleared in every case. If no
     * frame has set isConnected, the flags are set as for a user disconnect in background mode,
     * the address is forgotten, the link is dropped and CONNECT_TIME_OUT is posted.
     * ConnectTimerOut does the same for the 6666 path.
     */
    @Override public void run() {
      isRunning = false;
      if (!isConnected) {
        Log.w(TAG, "手动连接超时");
        Parameter.isConnected = false;
        Parameter.isAutoConnected = false;
        Parameter.isClickConnect = false;
        Parameter.isBackgroundRun = true;
        Parameter.isInitiativeNotConnected = true;
        Parameter.savaToSharedStr(mContext, "address", "");
        disConnected();
        Message message = handler.obtainMessage(CONNECT_TIME_OUT);
        message.sendToTarget();
      }
    }
  }

  private class ConnectTimerOut extends TimerTask {
    @Override public void run() {
      isRunning = false;
      if (!isConnected) {
        Parameter.isConnected = false;
        Parameter.isAutoConnected = false;
        Parameter.isClickConnect = false;
        Parameter.isBackgroundRun = true;
        Parameter.isInitiativeNotConnected = true;
        Parameter.savaToSharedStr(mContext, "address", "");
        disConnected();
        Log.w(TAG, "connect time out");
        Message message = handler.obtainMessage(CONNECT_TIME_OUT);
        message.sendToTarget();
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // 停止扫描蓝牙设备（超过规定时间停止扫描）
  ///////////////////////////////////////////////////////////////////////////
  class StopScanBluetooth extends TimerTask {
    /**
     * Ends a scan: stops LE scanning, clears isScaning so the next refresh starts a new one, and
     * hides the progress bar on the UI thread.
     */
    @Override public void run() {
      MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
      isScaning = false;
      Message message = handler.obtainMessage(INVISIABLE_PROCESS);
      message.sendToTarget();
    }
  }

  private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
    // On a connectivity change it calls queryData when Wi-Fi is connected, or when mobile data
    // alone is connected. With neither connected, or with no Wi-Fi info at all, nothing happens.
    // Upgrade results show a dialog. State 1 means failure and re-arms IntentContent when
    // acknowledged. Any other state means success: 2 s after acknowledgement it disconnects and
    // re-arms IntentContent, so the next connection navigates again.
    @Override public void onReceive(Context arg0, Intent intent) {
      String action = intent.getAction();
      if (!Intent.ACTION_SCREEN_ON.equals(action)
          && "android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
        ConnectivityManager cm = (ConnectivityManager) arg0.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
        NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
        if (wifiState != null
            && mobileState != null
            && NetworkInfo.State.CONNECTED != wifiState
            && NetworkInfo.State.CONNECTED == mobileState) {
          queryData();
        } else if (wifiState != null
            && mobileState != null
            && NetworkInfo.State.CONNECTED != wifiState
            && NetworkInfo.State.CONNECTED != mobileState) {
          // 没有任何网络
        } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState) {
          queryData();
        }
      }
      if (Actions.UPDATEDIALOG.equals(intent.getAction())) {
        final int state = intent.getIntExtra("state", 0);
        System.out.println("升级state" + state);
        if (state == 1) {
          AlertDialog.Builder builder = new AlertDialog.Builder(QuitActivity.this);
          builder.setTitle("温馨提示");
          builder.setMessage("升级失败，请重试");
          builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              IntentContent = true;
            }
          });
          builder.show();
        } else {
          AlertDialog.Builder builder = new AlertDialog.Builder(QuitActivity.this);
          builder.setTitle("温馨提示");
          builder.setMessage("升级成功，请重新连接");
          builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {

              Handler handler = new Handler();
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  MyApp.getmBluetoothService().disconnect();
                  IntentContent = true;
                }
              }, 2000);
            }
          });
          builder.show();
        }
      }
    }
  };
  private boolean isStopShow = false;
  /**
   * Default adapter, captured at construction; it is null on devices without Bluetooth, which
   * openBluetooth reports. sendMessage's connect path checks that it is enabled.
   */
  private BluetoothAdapter cwjBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
  /**
   * Last device state taken from a detail frame. Being static, it outlives any one instance of
   * this activity within the same process.
   */
  public static int ISSTATE = 0;
  /**
   * Gate for the one-time post-connection navigation; true means the next "operation" command may
   * post MAIN.
   */
  boolean IntentContent = true;
  /**
   * Time of the last back press that showed the exit toast. It starts at 0, so the first press
   * always shows the toast.
   */
  private long exitTime = 0;
  /**
   * Handles each scan result on a new thread. Only records whose byte at index 15 is 0xc3 are
   * used; bytes 16 and 17 give the version and version name. In auto-connect mode with a stored
   * address, the matching device's address is sent through mListener after a 500 ms wait.
   * Otherwise, devices whose name contains "bao biao" or "Bao Biao" are added to the list and
   * REFRESH_LIST is posted.
   */
  private BluetoothAdapter.LeScanCallback mLeScanCallback =
      new BluetoothAdapter.LeScanCallback() {
        // Shared by every scan result, but every read and write happens inside a runnable on the
        // UI thread, so checks never overlap.
        private boolean isExist = false;

        @Override public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
          System.out.println("rssi" + rssi);
          new Thread() {
            @Override public void run() {
              int id = StackReader.ReadUint8(scanRecord, 15, new StackInteger(0));
              if (id == 0xc3) {
                int version = StackReader.ReadUint8(scanRecord, 16, new StackInteger(0));
                int versionname = StackReader.ReadUint8(scanRecord, 17, new StackInteger(0));
                // Auto-connect path: only the stored address is accepted, and isScaned makes sure
                // it is sent once per round even while the device keeps advertising.
                if (Parameter.isAutoConnected && (address != null) && (!"".equals(address))) {
                  String bluetoothDeviceAddress = device.getAddress();
                  if (address.equals(bluetoothDeviceAddress) && mListener != null && !isScaned) {
                    isScaned = true;
                    try {
                      Thread.sleep(500);
                    } catch (InterruptedException e) {
                      e.printStackTrace();
                    }
                    mListener.sendMessage(address.getBytes());
                    Log.e(TAG, "长度4" + address.getBytes().length);
                  }
                }else {
                  String bluetoothDeviceAddress = device.getAddress();
                  bluetoothDeviceAddress.substring(0, 8);
                  String bluetoothDeviceName = device.getName();
                  if (bluetoothDeviceName != null && (bluetoothDeviceName.contains("bao biao")
                      || bluetoothDeviceName.contains("Bao Biao"))) {
                    Log.e(TAG, "device" + device.getName() + "  " + device.getAddress());
                    // Devices already in the list are skipped by address. The check and add run
                    // on the UI thread, and isExist is reset after each check.
                    runOnUiThread(new Runnable() {
                      @Override public void run() {
                        for (BluetoothDeviceInfo getBluetoothDeviceInfosSource : mBluetoothDeviceInfos) {
                          String getBluetoothDeviceInfos = getBluetoothDeviceInfosSource.getBluetoothDevice()
                              .getAddress();
                          if (getBluetoothDeviceInfos.equals(bluetoothDeviceAddress)) {
                            isExist = true;
                            break;
                          }
                        }
                        if (!isExist) {
                          BluetoothDeviceInfo bluetoothInfo = new BluetoothDeviceInfo();
                          bluetoothInfo.setBluetoothDevice(device);
                          bluetoothInfo.setVersion(version);
                          bluetoothInfo.setVersionname(versionname);
                          Log.i(TAG, "添加了" + device.getName());
                          mBluetoothDeviceInfos.add(bluetoothInfo);
                        }
                        isExist = false;
                      }
                    });
                    // The runnable above and this message both go to the main looper, and the
                    // runnable is queued first, so the list is updated before the adapter is
                    // refreshed.
                    Message message = handler.obtainMessage(REFRESH_LIST);
                    message.sendToTarget();
                  } else {
                    Log.e(TAG, bluetoothDeviceName + ">不是保镖的产品");
                  }
                }
              }
            }
          }.start();
        }
      };

  /**
   * Pull-to-refresh handler. It uses the same toggle as refreshDevices but hides the progress bar
   * first and checks only Parameter.isBluetoothOpen, not the adapter itself.
   */
  MyListView.OnRefreshListener onRefreshListener = new MyListView.OnRefreshListener() {
    public void onRefresh() {
      if (!Parameter.isBluetoothOpen) {
        showToast(R.string.bluetooth_is_not_available);
      } else {
        mProgressBar.setVisibility(View.GONE);
        new AsyncTask<Void, Void, Void>() {
          @Override protected Void doInBackground(Void... params) {
            try {
              MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
              try {
                Thread.sleep(500);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              if (mStopScanTimer != null) {
                mStopScanTimer.cancel();
                mStopScanTimer = null;
              }
              mStopScanTimer = new Timer();
              mStopScanTimer.schedule(new StopScanBluetooth(), 10000);
            } catch (Exception e) {
              e.printStackTrace();
            }
            return null;
          }

          @Override protected void onPostExecute(Void result) {
            MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
            if (isScaning) {
              isScaning = false;
              Log.e(TAG, "onPostExecute()");
              mDevicesListView.onRefreshComplete();
            } else {
              if (mBluetoothDeviceInfos != null) {
                mBluetoothDeviceInfos.clear();
              }
              if (mBluetoothDeviceListAdapter != null) {
                mBluetoothDeviceListAdapter.clearDeviceList();
              }
              MyApp.getBluetoothAdapter().startLeScan(mLeScanCallback);
              isScaning = true;
              mDevicesListView.onRefreshComplete();
              if (mStopScanTimer != null) {
                mStopScanTimer.cancel();
                mStopScanTimer = null;
              }
              mStopScanTimer = new Timer();
              mStopScanTimer.schedule(new StopScanBluetooth(), 10000);
            }
          }
        }.execute(null, null, null);
      }
    }
  };

  private final AdapterView.OnItemClickListener onItemClickListener =
      new AdapterView.OnItemClickListener() {
        // Any tap stops scanning. While isRunning is false, view position p maps to
        // mBluetoothDeviceInfos[p - 1]; versionf and index are stored for later steps and the pair
        // dialog opens. The dialog shows asynchronously, so mMaddress is set before the user can
        // confirm.
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          MyApp.getBluetoothAdapter().stopLeScan(mLeScanCallback);
          // 第0项为列表头
          if (!isRunning && position != 0) {
            int version = mBluetoothDeviceInfos.get(position - 1).getVersion();
            int multiple = version / 16;
            version -= multiple * 6;
            versionf = version / 10.0;
            index = position - 1;
            BluetoothDevice device = mBluetoothDeviceInfos.get(position - 1).getBluetoothDevice();
            showPairdDialog(device.getAddress(), device.getName(),
                "" + mBluetoothDeviceInfos.get(position - 1).getVersionname());
            mMaddress = device.getAddress();
          }
        }
      };

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      if ((System.currentTimeMillis() - exitTime) > 2000) {  //System.currentTimeMillis()无论何时调用，肯定大于2000
        Toast.makeText(mContext, "再按一次退出程序", Toast.LENGTH_SHORT).show();                //Toast.LENGTH_SHORT是会显示2s的消息
        exitTime = System.currentTimeMillis();
      } else {
        finish();
        System.exit(1);
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
