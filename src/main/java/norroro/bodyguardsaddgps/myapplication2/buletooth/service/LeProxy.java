/*
 * Singleton wrapper around the BLE library's BleService. It connects to one device, tracks that
 * device's GATT handle, and forwards connection events and device data to the rest of the app as
 * broadcasts. initBleService must be called with the service binder first: it obtains mBleService
 * and registers mBleCallBack as the service's callback. After services are discovered, mGatt is
 * stored and a timer enables notifications. Incoming notification data is then broadcast, and
 * disconnects or errors clear mGatt. Connection flags and the send address are shared through the
 * static Parameter helpers and preferences.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.service;

import android.app.Notification;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ble.api.DataUtil;
import com.ble.api.EncodeUtil;
import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackInteger;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackReader;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;

public class LeProxy {
    public static final String CHARACTERISTIC_BATTERY_INFO = "00001004-0000-1000-8000-00805f9b34fb";
    public static final String CHARACTERISTIC_NOTIFY = "00001002-0000-1000-8000-00805f9b34fb";//0x1002
    private static final String CHARACTERISTIC_WRITEABLE = "00001001-0000-1000-8000-00805f9b34fb";//0x1001
    public static final String FIRMWARE_REVISION = "00001003-0000-1000-8000-00805f9b34fb";
    /**
     * Every characteristic lookup in this class is done under this primary service.
     */
    private static final String GATT_SERVICE_PRIMARY = "00001000-0000-1000-8000-00805f9b34fb";
    /**
     * Passed to BleService.setConnectTimeout in initBleService.
     */
    public static final int CONNECT_TIMEOUT = 5000;
    private static final String TAG = "LeProxy";

    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static LeProxy mInstance;
    private Context mContext;
    /**
     * Null until initBleService sets it and again after resetBleService. While it is null, the
     * public connect, send and state methods return false or STATE_DISCONNECTED, or do nothing.
     */
    public BleService mBleService;
    private EncodeUtil mEncodeUtil = new EncodeUtil();
    /**
     * Gate for the periodic send in ConnectedTask; toggled through changeMakeSureOmLineTask.
     */
    private boolean mMakeSureOnLine = true;
    public void changeMakeSureOmLineTask(boolean change) {
        mMakeSureOnLine = change;
    }

    /**
     * Acts on the address recorded by onConnected, so before any connection this does nothing.
     */
    public void setAutoConnect(boolean autoConnect) {
        if (mBleService != null && mAddress != null) {
            mBleService.setAutoConnect(mAddress, autoConnect);
        }
    }


    /**
     * Timer task that cancels itself once the BLE service is gone. Otherwise, while Parameter
     * reports connected and operating, it sends SendMessage.reaction on each run, provided the
     * "reaction" preference is "true" and mMakeSureOnLine is set.
     */
    private class ConnectedTask extends TimerTask {


        @Override
        public void run() {

            if (mBleService == null) {
                Log.e(TAG, "onServicesDiscovered() - cancel send timer");
                cancel();
            }
            else if (Parameter.isConnected && Parameter.isOperation) {
                // Read on every run, so a change to the preference takes effect at the next tick
                // without restarting the task.
                String is = Parameter.getToShareStr(MyApp.getmContext(), "reaction");
               if ("true".equals(is)) {
                if (mMakeSureOnLine) {
                    sendMessage(SendMessage.reaction, true);
                }
               }
            }
        }

    }


    /**
     * Timer task scheduled 300 ms after service discovery and then every 100 ms. Only its first
     * run, with i equal to 0, enables notifications on the device; every later run takes the
     * default branch.
     */
    private class ServicesDiscoveredTask extends TimerTask {
        int i;
        String address;

        ServicesDiscoveredTask(String addr) {
            this.address = addr;
        }

        void cancelTask() {
        }

        @Override
        public void run() {
            switch (i) {
                case 0:
                    // The result is only logged; a failed enable is not retried on later runs.
                    boolean suc = mBleService.enableNotification(address);
                    Log.i(TAG, "Enable 0x1002 notification: " + suc );
                    break;
                default:
                    cancelTask();
                    break;
            }
            i++;
        }
    };



    // Implements callback methods
    private final BleCallBack mBleCallBack = new BleCallBack() {

        @Override
        public void onConnected(final String address) {
            Log.i(TAG, "onConnected() - " + address);
            // Recorded so that later disconnect, getConnectedState and setAutoConnect calls target
            // this device.
            mAddress = address;
            // Starts periodic RSSI reads, which are reported through onReadRemoteRssi below; 1000
            // is the period passed to the library.
            mBleService.startReadRssi(address, 1000);
            // State 1 goes out on the connect-state action. onConnectionError and onDisconnected
            // send 0 on the same action, and onServicesDiscovered sends
            // Parameter.SERVICE_DISCOVERED.
            Parameter.sendBroadCast("com.tuner168.bodyguards.connect.STATE", 1, mContext);
        }

        @Override
        public void onConnectTimeout(final String address) {
            // Only drops the cached GATT handle. Unlike onConnectionError, it changes no flag and
            // sends no broadcast.
            closeGatt();
        }

        @Override
        public void onConnectionError(final String address, int error, int newState) {
            Log.e(TAG, "onConnectionError() - " + address
                    + " error code: "
                    + error
                    + ", new state: " + newState);
            int status = error;
            Log.w(TAG, "onConnectionError() - status = " + status);
            // Cleared before the broadcast, so receivers that read Parameter.isConnected already
            // see the disconnected state.
            Parameter.isConnected = false;
            closeGatt();
            Parameter.sendBroadCast("com.tuner168.bodyguards.connect.STATE", 0, mContext);
            if (mAddress != null) {
            new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }
        }

        @Override
        public void onDisconnected(final String address) {
            Log.e(TAG, "onDisconnected() - " + address);
            // Calls the library's refresh for this address before the GATT handle is dropped.
            refreshDevice(address);
            closeGatt();
            Parameter.isConnected = false;
            Parameter.sendBroadCast("com.tuner168.bodyguards.connect.STATE", 0, mContext);
        }

        @Override
        public void onServicesDiscovered(String address) {
            Log.i(TAG, "onServicesDiscovered() - " + address);
            // mGatt is assigned only here. Writes, reads and notification setup return false until
            // services are discovered.
            mGatt = mBleService.getBluetoothGatt(address);
            Parameter.sendBroadCast("com.tuner168.bodyguards.connect.STATE", Parameter.SERVICE_DISCOVERED, mContext);
            // First run 300 ms after discovery, then every 100 ms; only the first run does work.
            new Timer().schedule(new ServicesDiscoveredTask(address), 300, 100);
        }

        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            String uuid = characteristic.getUuid().toString();
            // Example: "00001001-0000-1000-8000-00805f9b34fb" gives "1001", the 16-bit id inside
            // the base UUID; it is used only in log text.
            String deviceId = uuid.substring(4, 8);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] datas = characteristic.getValue();
                byte[] test = datas;
                // Writes to the writable characteristic are logged twice, through Log and
                // Parameter.d; writes to other characteristics are logged once.
                if (uuid.equals(CHARACTERISTIC_WRITEABLE)) {
                    if (datas != null) {
                        Log.i(TAG, "onCharacteristicWrite()1 - uuid:0x" + deviceId  +" [" + DataUtil.byteArrayToHex(datas) + "] ");
                        Parameter.d(TAG, "onCharacteristicWrite", test);
                    }
                }else {
                    Log.i(TAG, "onCharacteristicWrite()2 - uuid:0x" + deviceId +" [" + DataUtil.byteArrayToHex(datas) + "]");
                }
            }
            else {
                Log.e(TAG, "onCharacteristicWrite()3 - uuid:0x" + uuid + " status = " + status);
            }
        }

        @Override
        public void onCharacteristicRead(String address, BluetoothGattCharacteristic characteristic, int status) {
            String uuid = characteristic.getUuid().toString();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "uuid: "+uuid);
                byte[] datas = characteristic.getValue();
                // A null or empty value is dropped without a broadcast.
                if (datas != null && datas.length > 0) {
                    Log.i(TAG, "Readuuid: "+uuid);
                    Parameter.d(TAG, "Read<--", datas);
                    StackInteger stacktemp2 = new StackInteger(0);
                    StackInteger stacktemp = new StackInteger(0);
                    // Reads the value at offset 12 through StackReader.ReadUint8 for the debug
                    // log; it does not affect the broadcast.
                    int b = StackReader.ReadUint8(datas, 12, stacktemp);
                    Log.d(TAG, "Read得到的值 " + Integer.toHexString(b));
                    // Receivers get the device address and the characteristic on the read action.
                    Parameter.sendBroadCast2(address, "com.tuner168.bodyguards.ACTION_CHARACTERISTIC_READ", characteristic, mContext);
                }
            }
            else {
                Log.e(TAG, "onCharacteristicRead() - " + uuid + " status = " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
            String uuid = characteristic.getUuid().toString();
            String value = DataUtil.byteArrayToHex(characteristic.getValue());
            byte[] datas = characteristic.getValue();
            // Each non-empty notification is broadcast twice: once as raw bytes on the data
            // action, and once with the characteristic on ACTION_CHARACTERISTIC_CHANGED.
            if (datas != null && datas.length > 0) {
                Parameter.sendBroadCast("com.tuner168.bodyguards.connect.DATA", datas,  mContext);
                Parameter.sendBroadCast(Parameter.ACTION_CHARACTERISTIC_CHANGED, characteristic, mContext);
                Parameter.d(TAG, "<--1002---", datas);
            }

        }

        @Override
        public void onReadRemoteRssi(String address, int rssi, int status) {
            super.onReadRemoteRssi(address, rssi, status);
        Intent intent = new Intent();
            // Stored in the static BLERSSI so getRssiVal can print the latest value, then sent
            // under the "rssi" extra on Actions.DATA_CHARGEREFRESH.
            BLERSSI = rssi;
            intent.putExtra("rssi", BLERSSI);
            intent.setAction(Actions.DATA_CHARGEREFRESH);
            mContext.sendBroadcast(intent);//发送广播
        }

    };

    /**
     * Last RSSI reported to onReadRemoteRssi; 0 until the first reading arrives.
     */
    private static int BLERSSI = 0;//手机在高位设备获得的rssi值



    public BleService getBleService() {
        return mBleService;
    }

    /**
     * Only drops the reference. The service is not stopped or unbound here, and null-guarded
     * methods go quiet afterwards.
     */
    public void resetBleService() {
        mBleService = null;

    }

    private String mAddress;

    /**
     * Not synchronized. The Context from the first call is kept for broadcasts and preferences,
     * and contexts passed on later calls are ignored.
     */
    public static LeProxy getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LeProxy(context);
        }
        return mInstance;
    }

    private LeProxy(Context context) {
        mContext = context;
    }

    public void startForeground() {
        if (mBleService != null) {
            // An empty Notification with id 1 is handed to the library's startForeground.
            Notification notification = new Notification();
            mBleService.startForeground(1, notification);
        }
    }

    public void initBleService(IBinder binder) {
        // The binder must come from binding to BleService in this process, or the cast throws
        // ClassCastException. The callback is registered in the same call.
        mBleService = ((BleService.LocalBinder) binder).getService(mBleCallBack);
        mBleService.initialize();
        // Decoding off and a limit of one connection are set before any connect call can use the
        // service.
        mBleService.setDecode(false);

        mBleService.setMaxConnectedNumber(1);

        mBleService.setConnectTimeout(CONNECT_TIMEOUT);

        Log.e(TAG, "initBleService() - mBleService=" + mBleService);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Returns false before services are discovered or after a disconnect, because mGatt is
        // null then.
        if (mGatt == null || characteristic == null) {
            return false;
        }
        return mGatt.writeCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification characteristic.
     *
     * @param characteristic 特征id
     * @param enabled        打开true 关闭false
     */
    public boolean setCharacteristicNotification(String characteristic, boolean enabled) {
        // Each missing link in the chain (GATT handle, primary service, characteristic) is logged
        // and leaves the result false.
        boolean suc = false;
        if (mGatt == null) {
            Log.e(TAG, "notify() -  mGatt == null");
        }
        else {
            BluetoothGattService service = mGatt.getService(UUID.fromString(GATT_SERVICE_PRIMARY));
            if (service == null) {
                Log.e(TAG, "notify() - No service: " + GATT_SERVICE_PRIMARY);
            }
            else {
                // A malformed characteristic string makes UUID.fromString throw
                // IllegalArgumentException rather than return false.
                BluetoothGattCharacteristic charact = service.getCharacteristic(UUID.fromString(characteristic));
                if (charact == null) {
                    Log.e(TAG, "notify() - No characteristic: " + characteristic);
                }
                else {
                    suc = mBleService.setCharacteristicNotification(mGatt, charact, enabled);
                }

            }
        }
        return suc;
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic charact) {
        // Returns false until mGatt is set; the value itself arrives later in
        // onCharacteristicRead.
        if (mGatt == null || charact == null) {
            return false;
        }
        return mGatt.readCharacteristic(charact);
    }
    public BluetoothGatt getBluetoothGatt() {
        return mGatt;
    }

    public String getCurrentAddress() {
        return mAddress;
    }
    public boolean connect(String address) {
        boolean result = false;
        if (mBleService != null) {
            // Passes false as the library's second connect argument; the two-argument overload
            // lets callers choose that value.
            result = mBleService.connect(address, false);
            Log.e(TAG, "connect() - " + address + " " + result);
        }
        return result;
    }

    public boolean connect(String address, boolean direct) {
        boolean result = false;
        if (mBleService != null) {
            Log.e(TAG, "connect() - " + address + ", autoConnect=" + direct);
            result = mBleService.connect(address, direct);
        }
        return result;
    }

    public void disconnect() {
        if (mAddress != null && mBleService != null) {
            Log.e(TAG, "disconnect() - " + mAddress);
            // Auto-connect is switched off before disconnecting. mAddress is kept, so
            // getConnectedState still queries this device afterwards.
            mBleService.setAutoConnect(mAddress, false);
            mBleService.disconnect(mAddress);
            Parameter.isConnected = false;
            closeGatt();
        }

    }

    /**
     * Get the device connected state.
     *
     * @return {@link BluetoothProfile#STATE_CONNECTED}<br>{@link BluetoothProfile#STATE_CONNECTING}<br>{@link BluetoothProfile#STATE_DISCONNECTED}<br>{@link BluetoothProfile#STATE_DISCONNECTING}
     */
    public int getConnectedState() {
        if (mBleService != null && mAddress != null) {
            return mBleService.getConnectionState(mAddress);
        }
        // Without a service or a recorded address, the state is reported as STATE_DISCONNECTED.
        Log.e(TAG, "mBleService=" + mBleService + ", mAddress=" + mAddress);
        return BluetoothProfile.STATE_DISCONNECTED;
    }

    public boolean isConnected() {
        return getConnectedState() == BluetoothProfile.STATE_CONNECTED;
    }

        private BluetoothGatt mGatt;
    public BluetoothGatt getGatt(){
        return mGatt;
    }

    public void send3Times(final byte[] data) {
        // Sends the same bytes three times, 50 ms apart, starting after 50 ms, through
        // sendMessage.
        new Timer().schedule(new SendTask(data), 50, 50);
    }

    private class SendTask extends TimerTask {
        int times = 0;
        byte[] data;

        public SendTask(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            // Runs with times 0, 1 and 2 send. The run with times 3 cancels the task, so the Timer
            // stops scheduling it.
            if (times < 3) {
                // A failed send is not retried and still counts toward the three.
                if (sendMessage(data, true)) {
                    Log.i(TAG, "3连发之第" + (times + 1) + "发：" + DataUtil.byteArrayToHex(data));
                }
            }
            else {
                cancel();
            }
            times++;
        }
    }


    public boolean sendMessage(byte[] message, boolean encode) {
        // The target is the address stored in the "address" preference, not mAddress recorded by
        // onConnected.
        String address = Parameter.getToShareStr(mContext, "address");
       return mBleService != null ? mBleService.send(address, message, false) : false;
    }
    public boolean send(String address, byte[] message, boolean encode) {
        // Uses the caller's address and passes encode through to the library.
        return mBleService != null ? mBleService.send(address, message, encode) : false;
    }

    private void refreshDevice(String address) {
        if (mBleService != null) {
            mBleService.refresh(address);
        }
    }

    private void closeGatt() {
        // Only forgets the cached handle; the BluetoothGatt object itself is not closed here.
        if (mGatt != null) {
            mGatt = null;
        }
    }

    private boolean readFirmwareRevision() {
        boolean result = false;
        if (mGatt == null) {
            Log.e(TAG, "readFwVersion() - mGatt == null");
        }
        else {
            // The read is asynchronous: its result arrives in onCharacteristicRead, so the value
            // printed below is whatever was cached before this read.
            BluetoothGattService service = mGatt.getService(UUID.fromString(GATT_SERVICE_PRIMARY));
            System.out.println("得到的value值  1");
            if (service == null) {
                Log.e(TAG, "readFwVersion() - No service: " + GATT_SERVICE_PRIMARY);
            }
            else {
                BluetoothGattCharacteristic fwChar = service.getCharacteristic(UUID.fromString(FIRMWARE_REVISION));
                if (fwChar == null) {
                    Log.e(TAG, "readFwVersion() - No characteristic: " + GATT_SERVICE_PRIMARY);
                }
                else {
                    System.out.println("得到的value值 " + fwChar.getValue());
                    result = mGatt.readCharacteristic(fwChar);
                }
            }
        }
        return result;
    }


    public boolean anotify(BluetoothGatt gatt) {
        boolean suc = false;
        if (gatt == null) {
            Log.e(TAG, "notify gatt == null");
        }
        else {
            // Works on the gatt argument, not mGatt. Android's setCharacteristicNotification
            // enables only local delivery and does not write the device's descriptor.
            BluetoothGattService service = gatt.getService(UUID.fromString(GATT_SERVICE_PRIMARY));
            if (service == null) {
                Log.e(TAG, "notify service == null");
            }
            else {
                BluetoothGattCharacteristic charact = service.getCharacteristic(UUID.fromString(CHARACTERISTIC_NOTIFY));
                suc = gatt.setCharacteristicNotification(charact, true);
            }
        }
        return suc;
    }

    public boolean getRssiVal(){
        // Returns false before services are discovered. Otherwise it requests a fresh RSSI read
        // whose result arrives asynchronously, while the printed BLERSSI is the previous reading.
        if (mGatt == null) {
            return false;
        }
        System.out.println("rssi  "+BLERSSI);
        return mGatt.readRemoteRssi();
    }
}
