/*
 * Application object for the Bluetooth side of the app. At startup it sets up crash handling, the
 * Bluetooth adapter, the saved user, the shared LeProxy and push messaging, and binds BleService
 * only in the main process. Most state sits in static fields, so other code reaches the adapter,
 * proxy, context and user through static getters. Commands to the device go through sendMessage,
 * which sorts each byte array by length into connect, disconnect, reaction setup or plain send
 * paths, several of them on short-lived threads. A Handler turns shake and unlock messages into
 * timer cancelling and a delayed unlock command.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ble.ble.BleService;

import java.util.ArrayList;
import java.util.Timer;

import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.User;
import norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces.OnFragmentListener;
import norroro.bodyguardsaddgps.myapplication2.buletooth.service.LeProxy;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.LoginUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.application.MyApplication;

public class MyApp extends MyApplication implements OnFragmentListener {

    private static final int SENSOR_SHAKE = 10;
    private final String TAG = "MyApp";
    // 单例模式
    private static MyApp instance;
    // 获取蓝牙适配器
    private static BluetoothAdapter mBluetoothAdapter;
    // 蓝牙服务代理类
    public static LeProxy mBluetoothService;
    private static Context mContext;
    // 操作的activity
    private static ArrayList<Activity> activitys = new ArrayList<Activity>();

    private static boolean isShake = false;

    public static int TIMING = 3000;
    public static boolean ToUpdate = true;
    public static boolean RESCUE = true;

    private int count = 0;

    public float minValue = 26;

    protected OnFragmentListener mListener;

    private boolean isBind = false;
    private SensorManager sensorManager;
    private Vibrator vibrator;

    public static User saveUser;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "开启MyAPP");
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        mContext = this;

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // BluetoothManager.getAdapter returns null on hardware without Bluetooth.
        // getBluetoothAdapter and getLocalAddress then hand that null on.
        mBluetoothAdapter = bluetoothManager.getAdapter();

        /* 如果登录过了，就取出保存的User对象 */
        saveUser = LoginUtils.getUser(this);

        // 绑定蓝牙服务类
        mBluetoothService = LeProxy.getInstance(mContext);
        // Only the process whose name equals the package name binds BleService, so other processes
        // of the app do not open a second connection.
        if (isAppProcess()) {
            Intent gattServiceIntent = new Intent(this, BleService.class);
            bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
        // 初始化传感器
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // sendMessage and the Handler's unlock path both reach the device through mListener, which
        // is this object itself.
        mListener = this;

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        JPushInterface.resumePush(getApplicationContext());
        Log.d(TAG, "好气啊2开启MyAPP");
    }

    // 绑定蓝牙
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // onServiceDisconnected sets the proxy to null, so a reconnect needs a fresh instance
            // before the binder is handed over.
            if (mBluetoothService == null) {
                mBluetoothService = LeProxy.getInstance(mContext);
            }
            mBluetoothService.initBleService(iBinder);
            MyApp.getmBluetoothService().startForeground();
            Parameter.getToShareStr(getmContext(), "address");
            // onTerminate unbinds only while this flag is true, and it becomes true only once a
            // binder has arrived.
            isBind = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // From here on, sendMessage ignores every command until a reconnect or
            // setmBluetoothService supplies a proxy.
            mBluetoothService = null;
        }
    };

    @Override
    public void onTerminate() {
        Log.d(TAG, "好气啊1关闭MyAPP");
        if (this.isBind) {
            unbindService(mServiceConnection);
            this.isBind = false;
        }
        super.onTerminate();
        Log.d(TAG, "好气啊关闭MyAPP");
    }

    @Override
    public void sendMessage(final byte[] value) {
        if (getmBluetoothService() != null) {
            // Commands are matched by byte length first and text second, and new String uses the
            // platform default charset. For example, "operation" is 9 bytes and "disconnected" is
            // 12.
            final String valueStr = new String(value);
            // Only values whose length is not 9, 10, 12 or 17 reach the device as raw bytes
            // through default. Those four lengths are read as text commands, and any other value
            // of those lengths is dropped.
            switch (value.length) {
                case 9:
                    // The reaction setup runs only while connected. It first clears the
                    // connection-mode flags so that the state reads as a user operation.
                    if ("operation".equals(valueStr) && Parameter.isConnected) {
                        Parameter.isOperation = true;
                        Parameter.isAutoConnected = false;
                        Parameter.isClickConnect = false;
                        Parameter.isBackgroundRun = false;
                        Parameter.isInitiativeNotConnected = false;
                        String str = Parameter.getToShareStr(this, "reaction");
                        if ("true".equals(str)) {
                            int num = Parameter.getToShareInt(this, "seekBar");
                            // A result of -1 is replaced by 2, so openReaction then gets progress
                            // 2.
                            if (num == -1) {
                                num = 2;
                            }
                            // Copied to a final local because the anonymous thread cannot capture
                            // num, which is reassigned above.
                            final int progress = num;
                            new Thread() {
                                @Override
                                public void run() {
                                    // The same frame goes out five times, 50 ms apart, about 250
                                    // ms in all. It runs on a new thread so the caller is not
                                    // blocked.
                                    for (int i = 0; i < 5; i++) {
                                        getmBluetoothService().sendMessage(
                                                SendMessage.openReaction(progress), true);
                                        SystemClock.sleep(50);
                                    }
                                }

                            }.start();
                        } else {
                            new Thread() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < 5; i++) {
                                        getmBluetoothService().sendMessage(SendMessage.closeReaction, true);
                                        SystemClock.sleep(50);
                                    }
                                }

                            }.start();
                        }

                    }
                    if ("landscape".equals(valueStr)) {
                    }
                    break;
                case 17:
                    // A 17-byte value is read as text and passed to connect, but only while the
                    // Bluetooth adapter is on. Otherwise it is dropped.
                    if (getBluetoothAdapter().isEnabled()) {
                        new Thread() {
                            @Override
                            public void run() {
                                getmBluetoothService().connect(valueStr);
                            }
                        }.start();

                    }
                    break;
                case 12:
                    new Thread() {
                        @Override
                        public void run() {
                            if ("disconnected".equals(valueStr)) {
                                getmBluetoothService().disconnect();
                            }
                        }
                    }.start();

                    break;
                case 10:
                    break;
                default:
                    // Only a true result is logged; a failed send passes without any message.
                    if (getmBluetoothService().sendMessage(value, true)) {
                        Log.i(TAG, "send success");
                    }
                    break;
            }
        }

    }

    Timer mTimer;

    /**
     * Only cancels and drops any pending mTimer; no new timer is started here.
     */
    private void initializeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case SENSOR_SHAKE:
                    isShake = true;// 摇一摇
                    initializeTimer();
                    break;
                // msg.what 12 here is the unlock request and is unrelated to the 12-byte case in
                // sendMessage.
                case 12:
                    new Thread() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                // If sending is under way, isStopSend is raised and the thread
                                // waits START_SLEEP before unlocking. If the flag is already
                                // raised, unlock is sent without waiting.
                                if (Parameter.isConnected && !Parameter.isStopSend) {// 发送动作前停止发送
                                    Parameter.isStopSend = true;
                                    try {
                                        Thread.sleep(Parameter.START_SLEEP);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                mListener.sendMessage(SendMessage.unlock);
                            }
                        }
                    }.start();
                    break;
            }
            // Runs after every message, including ones the switch ignores. If isStopSend is set
            // when this thread checks it, the thread waits STOP_SLEEP and then clears the flag.
            new Thread() {
                @Override
                public void run() {
                    if (Parameter.isStopSend) {
                        SystemClock.sleep(Parameter.STOP_SLEEP);
                        Parameter.isStopSend = false;
                    }
                }
            }.start();
        }
    };


    public static BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public static String getLocalAddress() {
        return mBluetoothAdapter.getAddress();
    }

    public static Context getmContext() {
        return mContext;
    }

    public static LeProxy getmBluetoothService() {
        return mBluetoothService;
    }

    public static void setmBluetoothService(LeProxy mBluetoothService) {
        MyApp.mBluetoothService = mBluetoothService;
    }

    public static User getSaveUser() {
        return saveUser;
    }

    public static void setSaveUser(User saveUser) {
        MyApp.saveUser = saveUser;
    }

    /**
     * Keeps activitys free of duplicates. The empty-list branch skips the contains check because
     * there is nothing to compare against.
     */
    public void addActivity(Activity atv) {
        if (activitys != null && activitys.size() > 0) {
            if (!activitys.contains(atv)) {
                activitys.add(atv);
            }
        } else {
            activitys.add(atv);
        }
    }

    /**
     * Finishes every registered Activity, then ends the whole process. The list is not cleared
     * first.
     */
    public void exit() {
        if (activitys != null && activitys.size() > 0) {
            for (Activity atv : activitys) {
                atv.finish();
            }
        }
        System.exit(0);
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Both flags are raised for every trim level, including levels delivered while the app is
        // still in the foreground.
        Parameter.Electric = true;
        Parameter.ElectricTen = true;
        Log.i(TAG, "后台");
    }

    /**
     * 说明：判断当前进程是否为本app的主进程
     *
     * @return true 是主进程, false 非主进程
     */
    public boolean isAppProcess() {
        String processName = getAppProcessName();
        // A case-insensitive match against the package name. A null name, meaning no running
        // process had this pid, counts as not the main process.
        return processName != null && processName.equalsIgnoreCase(getPackageName());
    }

    /**
     * 说明：获取进程名称
     *
     * @return 返回进程名称
     */
    public String getAppProcessName() {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for this pid and stops at the first match. processName stays
        // null if none matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            try {
                if (processInfo.pid != pid) {
                    continue;
                }
                processName = processInfo.processName;
                break;
            } catch (Exception e) {
            }
        }
        return processName;
    }
}
