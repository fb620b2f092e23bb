/*
 * Holds process-wide BLE state and utilities shared by the Bluetooth code: mutable static flags,
 * state codes, and broadcast action and extra names. It also wraps reads and writes to the private
 * "bodyguards" preferences file and sends data and state changes to the UI through
 * LocalBroadcastManager, so they stay inside this app. Receivers must read the extra key that
 * matches the overload used to send.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ble.api.EncodeUtil;

public class Parameter {
    private static final String TAG = ".utils.Parameter";
    public static final String BROADCAST_STATE = "com.tuner168.bodyguards.connect.STATE";
    public static final String BROADCAST_DATA = "com.tuner168.bodyguards.connect.DATA";
    public static final String EXTRA_ADDRESS = "com.tuner168.bodyguards.connect.EXTRA_ADDRESS";
    public static final String EXTRA_DATA = "com.tuner168.bodyguards.connect.EXTRA_DATA";
    public static final String EXTRA_UUID = "com.tuner168.bodyguards.connect.EXTRA_UUID";
    public static final String ACTION_CHARACTERISTIC_CHANGED = "com.tuner168.bodyguards.ACTION_CHARACTERISTIC_CHANGED";
    public static final String ACTION_CHARACTERISTIC_READ = "com.tuner168.bodyguards.ACTION_CHARACTERISTIC_READ";

    /**
     * These static flags are plain fields with no synchronization. Any thread or component that
     * sets one changes it for every reader in the process.
     */
    public static boolean isConnected = false;
    public static boolean isBluetoothOpen = false;
    public static boolean isFirstAccess = true;
    public static boolean isAutoConnected = false;
    public static boolean isInitiativeNotConnected = false;
    public static boolean isClickConnect = false;
    public static boolean isAlarm = false;
    public static boolean isStopSend = true;
    public static boolean isOperation = false;
    public static boolean isBackgroundRun = false;
    public static boolean isLandscape = false;
    public static boolean reBind = false;
    public static boolean Electric = true;
    public static boolean ElectricTen = true;
    public static boolean no_start = true;
    public static boolean Device_name = true;
    public static boolean ToUpdate = true;
    public static boolean Start = false;

    public static int START_SLEEP = 200;
    public static int STOP_SLEEP = 2000;

    /**
     * State codes carried in the "state" extra of the int sendBroadCast overload.
     */
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 1;
    public static final int DISCONNECT = 2;
    public static final int BACK = 3;
    public static final int BROKEN_TIPS = 4;
    public static final int BLUETOOTH_DISABLE = 5;
    public static final int SERVICE_DISCOVERED = 12;
    public static int HEIGHT = 0;

    /**
     * Stores one string with a synchronous commit. Writes to the "address" key are also logged.
     */
    public static void savaToSharedStr(Context context, String key, String info) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, info);
        editor.commit();

        if ("address".equals(key)) {
            Log.e(TAG, "savaToSharedStr() - mac: " + info);
        }
    }

    public static void savaToSharedInt(Context context, String key, int info) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, info);
        editor.commit();
    }

    public static String getToShareStr(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, "");
        if ("address".equals(key)) {
        }
        return value;
    }

    public static String getToShareStr(Context context, String key, String infaultinfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, infaultinfo);

        if ("address".equals(key)) {
        }

        return value;
    }

    /**
     * Returns -1 when the key is absent, so callers can tell a missing value from a stored 0.
     */
    public static int getToShareInt(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, -1);
    }

    public static int getToShareInt(Context context, String key, int defaultnum) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("bodyguards", context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defaultnum);
    }

    //发送广播通知ui界面数据的改变
    public static void sendBroadCast(String action, byte[] data, Context mContext) {
        // This overload puts the raw bytes under the plain "data" extra, not EXTRA_DATA.
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("data", data);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    //发送蓝牙发来的数据
    public static void sendBroadCast(String action, BluetoothGattCharacteristic characteristic, Context context) {
        // Reads the characteristic's current value and runs it through EncodeUtil.decodeMessage
        // before sending. Receivers get the decoded bytes under EXTRA_DATA, along with the
        // characteristic UUID as a string.
        final byte[] data = characteristic.getValue();
        EncodeUtil encodeUtil=new EncodeUtil();
        final byte[] temp= encodeUtil.decodeMessage(data);
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(EXTRA_DATA, temp);
        intent.putExtra(EXTRA_UUID, characteristic.getUuid().toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    // 发送蓝牙广播
    public static void sendBroadCast2(String address, String action, BluetoothGattCharacteristic characteristic, Context context) {
        // Unlike the overload above, this sends the characteristic bytes undecoded and adds the
        // device address under EXTRA_ADDRESS.
        final byte[] data = characteristic.getValue();
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_UUID, characteristic.getUuid().toString());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //发送广播通知ui界面蓝牙当前状态的改变
    public static void sendBroadCast(String action, int state, Context mContext) {
        // Nothing is sent when action is null or empty.
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("state", state);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Logs a byte array as space-separated two-digit lowercase hex. A null array logs just the
     * prefix, at debug level instead of info.
     */
    public static void d(String TAG, String prefix, byte[] t) {

        if (t == null) {
            Log.d(TAG, prefix + "");
            return;
        }
        StringBuffer ps = new StringBuffer();
        int temp;
        for (int i = 0; i < t.length; i++) {

            // Masking with 0xFF turns a signed byte into 0 to 255. For example, -1 becomes 255 and
            // prints as "ff".
            temp = t[i] & 0xFF;
            // Values up to 0xF get a leading zero, so the byte 10 prints as "0a" and the array
            // {10, -1} logs as "0a ff ".
            if (temp <= 0xF)
                ps.append("0");
            ps.append(Integer.toHexString(temp)).append(" ");

        }
        Log.i(TAG, prefix + ps.toString());

    }
}
