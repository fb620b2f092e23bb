/*
 * Shows a non-cancelable dialog that runs an over-the-air firmware upgrade on one BLE device,
 * identified by its MAC address. On creation it listens for local connection-state and
 * characteristic-change broadcasts and binds an OAD proxy to the BLE service. It then either
 * queries the device's current image type or reconnects first. The first image-identify
 * notification picks the opposite firmware file (A or B), which is prepared after 2 s and then
 * streamed. OADListener callbacks are turned into Handler messages, so progress, finish and
 * interrupt handling run on the dialog's thread and end in dismissThisDialog.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.dialog;

import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ble.api.DataUtil;
import com.ble.ble.BleService;
import com.ble.ble.oad.OADListener;
import com.ble.ble.oad.OADManager;
import com.ble.ble.oad.OADProxy;
import com.ble.ble.oad.OADType;
import com.ble.ble.oad.State;
import com.ble.gatt.GattAttributes;

import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.FirmwareInfo;
import norroro.bodyguardsaddgps.myapplication2.buletooth.service.LeProxy;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.com.gps.utils.ToastUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.view.ProgressView;

public class OadDialog extends Dialog implements OADListener{

    /**
     * Bundle key that carries the A/B image type from characteristicChanged to the
     * MSG_OAD_IMAGE_TYPE case.
     */
    private static final String EXTRA_IMAGE_TYPE = "extra_image_type";
    /**
     * All message codes here share one Handler switch, so each value must stay distinct.
     */
    private static final int MSG_OAD_IMAGE_TYPE = 6;

    // 升级文件
    private static final String OAD_FILE_B = "KeRen_09.28.21.04_V1.9_B.bin";
    private static final String OAD_FILE_A = "KeRen_09.28.21.04_V1.9_A.bin";

    private static final String TAG = "OadDialog";

    /**
     * Passed to startProgramming once the proxy reports it is prepared.
     */
    private static final int SEND_INTERVAL = 30;
    /**
     * Delay in ms before the first step of GetTargetImgInfoTask. The task then repeats every 300
     * ms, so steps 0 to 3 run at 1000, 1300, 1600 and 1900 ms.
     */
    private static final int GET_TARGET_IMG_DELAYED = 1000;
    private static final int DISCONNECTED = 2;
    private static final int CONNECTED = 1;
    private static final int UPDATE_PROGRESS = 3;
    private static final int OAD_PREPARED = 4;
    private static final int OAD_FINISHED = 5;
    /**
     * How long to wait after a finished upgrade for the device to drop the link before
     * mDismissRunnable forces a disconnect.
     */
    private static final int DISCONNECT_TIMEOUT = 30 * 1000; //毫秒数
    private static final int OAD_INTERRUPT = 7;

    private Context mContext;
    private String mAddress;
    private TextView mTvMessage;
    private LeProxy mLeProxy;
    private OadBroadcastReceiver mReceiver;
    private OADProxy mOADProxy;
    private boolean isAssets;
    private ProgressView mProgressView;
    private int mProgress;
    /**
     * Ensures only the first identify notification of a query round starts an upgrade. Step 2 of
     * GetTargetImgInfoTask resets it.
     */
    private boolean mIsImgTypeKnown = false;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            final Bundle data = msg.getData();
            switch (msg.what) {
                case CONNECTED:
                    break;
                case DISCONNECTED:
                    if (mProgress != 100 && mProgress != 0) {
                    }
                    // A disconnect closes the dialog only after the proxy reports finished. The
                    // pending forced-disconnect runnable is removed first, so dismissThisDialog
                    // does not run a second time 30 s later.
                    if (mOADProxy.getState() == State.finished) {
                        mHandler.removeCallbacks(mDismissRunnable);
                        dismissThisDialog();
                    }
                    break;
                case UPDATE_PROGRESS: {
                    updateProgress(data);
                    break;
                }
                case OAD_PREPARED:
                    mOADProxy.startProgramming(SEND_INTERVAL);
                    break;
                case OAD_FINISHED: {
                    // Forces the bar to full, because the last progress callback can round down
                    // below 100.
                    mProgressView.updateProgress(100, 100);
                    mProgress = 100;
                    // State 2 is broadcast on a finished upgrade; the interrupt case sends state
                    // 1.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("state", 2);
                    mIntent.setAction(Actions.UPDATEDIALOG);
                    mContext.sendBroadcast(mIntent);
                    //30秒内未断线，APP将强行断开，关闭进度条
                    mHandler.postDelayed(mDismissRunnable, DISCONNECT_TIMEOUT);

                    Parameter.sendBroadCast(Actions.UPDATEDIALOG,2,mContext);
                    break;
                }
                case MSG_OAD_IMAGE_TYPE: {
                    // The image type was read from the device's identify notification; startOad
                    // flashes the other image slot.
                    Character imgType = data.getChar(EXTRA_IMAGE_TYPE);
                    startOad(imgType);
                    break;
                }
                case OAD_INTERRUPT:
                    ToastUtil.show(mContext, mContext.getString(R.string.oad_interrupt));
                    // The dialog closes on interrupt, which also releases the proxy and
                    // unregisters the receiver, so no retry happens here.
                    Intent mIntent = new Intent();
                    mIntent.putExtra("state", 1);
                    mIntent.setAction(Actions.UPDATEDIALOG);
                    mContext.sendBroadcast(mIntent);
                    dismissThisDialog();
                    break;

            }
        }
    };

    /**
     * The mac must match the address in the OAD callbacks, or they are ignored. isAssets selects
     * bundled asset files over the paths from FirmwareInfo.
     */
    public OadDialog(Context context, String mac, boolean isAssets) {
        super(context);
        mAddress = mac;
        this.isAssets = isAssets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_oad);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContext = getContext();
        // The back key cannot close the dialog; it only closes through dismissThisDialog.
        setCancelable(false);
        init();
    }

    private void init() {
        mTvMessage = (TextView) findViewById(R.id.oad_tips);
        mTvMessage.setText(R.string.oad_tips);
        mProgressView = (ProgressView) findViewById(R.id.progressview_oad);
        IntentFilter intentFilter = new IntentFilter();
        // 设备连接
        intentFilter.addAction("com.tuner168.bodyguards.connect.STATE");
        // 特征值通知
        intentFilter.addAction("com.tuner168.bodyguards.ACTION_CHARACTERISTIC_CHANGED");
        mReceiver = new OadBroadcastReceiver();
        // Registered with LocalBroadcastManager and removed in dismissThisDialog.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);
        mLeProxy = LeProxy.getInstance(mContext);
        // 启用 OAD Client, 并注册回调
        final BleService service = mLeProxy.getBleService();
        // This dialog is the listener, so onPrepared, onProgressChanged, onFinished and
        // onInterrupted are called back here.
        mOADProxy = OADManager.getOADProxy(service, this, OADType.cc2541_oad);
        if (mLeProxy.getConnectedState() == BluetoothProfile.STATE_CONNECTED) {
            // 初始化升级服务
            getTargerImageType();
        } else {
            // 重新连接
            connect();
        }
    }

    /**
     * Selects the file for the slot the device is not running. For example, a device reporting 'A'
     * gets the B file, and anything else gets the A file.
     */
    private void startOad(Character imgType) {
        String path;
        if (isAssets) {
            // 读取Assets中的Bin文件
            // 注意: 如果imgType是A, 就要启用B升级文件,所以此处路径是反的
            if (imgType == 'A') {
                path = OAD_FILE_B; //选择B版本的升级文件
            } else {
                path = OAD_FILE_A;
            }
        } else {
            // 使用SD卡中的Bin文件
            final FirmwareInfo fwInfo = FirmwareInfo.getInfo(mContext);
            if (imgType == 'A') {
                path = fwInfo.fileBPath;
            } else {
                path = fwInfo.fileAPath;
            }
        }
        Log.e(TAG, "startOad() - path: " + path + "  imgType:  " + imgType);
        final String oadPath = path;
        // Preparation is deferred by 2000 ms on the Handler. When it finishes, the proxy calls
        // onPrepared, which leads to startProgramming.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // Preparation starts 2 s after the image type is known. A failure here is
                    // logged and handled as an interrupted upgrade.
                    mOADProxy.prepare(mAddress, oadPath, isAssets);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(OAD_INTERRUPT);
                }
            }
        }, 2000);
    }

    /**
     * Reconnects after 1 s. A later state broadcast with value 12 makes the receiver start the
     * image-type query.
     */
    private void connect() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mLeProxy.connect(mAddress, true);
            }
        }, 1000);
    }


    /**
     * Starts the stepwise query in GetTargetImgInfoTask. The task cancels itself after its four
     * steps or on any exception.
     */
    private void getTargerImageType() {
        final Timer timer = new Timer();
        timer.schedule(new GetTargetImgInfoTask(), GET_TARGET_IMG_DELAYED, 300);
    }


    private void characteristicChanged(String uuid, byte[] value) {
        final String hexValue = DataUtil.byteArrayToHex(value);
        if (uuid.equals(GattAttributes.TI_OAD_Image_Identify.toString())) {
            /*
             * 首先连发两条消息:
             * byte[]{0}, 用于获取目标设备的镜像类型;
             * byte[]{1}, 用于控制OAD进入Block传输模式.
             */
            Log.e(TAG, uuid + " <-- " + hexValue);
            // imgType用于标识升级文件的版本, 必须保证仅被启用一次
            if (!mIsImgTypeKnown) {
                // OK. 已知
                mIsImgTypeKnown = true;
                // 镜像类型, A或B
                Character imgType = 'A';
                // Combines the first two notified bytes into 16 bits, passing value[1] first. Only
                // bit 0 matters: a combined 0x0003 gives 'B', while 0x0002 keeps 'A'.
                final short imgVersion = DataUtil.buildUint16(value[1], value[0]);
                if ((imgVersion & 0x01) == 1) {
                    imgType = 'B';
                }
                // Posted to the Handler so startOad and its delayed prepare run on the dialog's
                // thread, not the receiver's.
                Message msg = new Message();
                msg.what = MSG_OAD_IMAGE_TYPE;
                Bundle bundle = new Bundle();
                bundle.putChar(EXTRA_IMAGE_TYPE, imgType);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
            }
        } else if (uuid.equals(GattAttributes.TI_OAD_Image_Block.toString())) {
            Log.e(TAG, "OAD Block Rx: " + hexValue);
        } else {
            Log.e(TAG, uuid + " <-- " + hexValue);
        }
    }


    /**
     * 广播接收器
     */
    private class OadBroadcastReceiver extends BroadcastReceiver {

        public OadBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing "state" extra reads as 0 and is handled as a disconnect.
            if (action.equals("com.tuner168.bodyguards.connect.STATE")) {
                int state = intent.getIntExtra("state", 0);
                switch (state) {
                    case 0:
                        Log.e(TAG, "设备已断开");
                        mHandler.sendEmptyMessage(DISCONNECTED);
                        break;
                    case 1:
                        Log.i(TAG, "设备已连接");
                        mHandler.sendEmptyMessage(CONNECTED);
                        break;
                    case 12:
                        // 开始OAD升级处理任务, 查询镜像版本
                        getTargerImageType();
                        break;
                }
            } else if (action.equals("com.tuner168.bodyguards.ACTION_CHARACTERISTIC_CHANGED")) {
                String uuid = intent.getExtras().getString(
                        "com.tuner168.bodyguards.connect.EXTRA_UUID");
                byte[] value = intent.getExtras().getByteArray(
                        "com.tuner168.bodyguards.connect.EXTRA_DATA");
                characteristicChanged(uuid, value);
            }
        }
    }

    /**
     * Runs on the Timer thread. Each run does one step selected by i, so the writes are spaced 300
     * ms apart.
     */
    private class GetTargetImgInfoTask extends TimerTask {

        BluetoothGatt gatt;
        BluetoothGattCharacteristic charIdentify;
        int i = 0;

        public GetTargetImgInfoTask() {
        }

        /**
         * Sets up the identify characteristic for writes without response and turns on its
         * notifications. If the OAD service is absent, charIdentify stays null, so step 2 throws
         * and the catch reports OAD_INTERRUPT.
         */
        private void initGatt() {
            gatt = mLeProxy.getGatt();
            if (gatt != null) {
                BluetoothGattService service = gatt.getService(GattAttributes.TI_OAD_Service);
                if (service != null) {
                    charIdentify = service.getCharacteristic(GattAttributes.TI_OAD_Image_Identify);
                    charIdentify.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    mLeProxy.getBleService().setCharacteristicNotification(gatt, charIdentify, true);
                    Log.i(TAG, "OAD初始化成功");
                }
            }
        }

        @Override
        public void run() {
            try {
                switch (i) {
                    case 0:
                        // Step 0 turns off notifications on a characteristic through LeProxy
                        // before the OAD characteristic is set up in step 1.
                        mLeProxy.setCharacteristicNotification("00001002-0000-1000-8000-00805f9b34fb", false);
                        break;
                    case 1:
                        initGatt();
                        break;
                    case 2:
                        // Re-arms the one-shot image-type guard before the identify query, so a
                        // new round after an earlier disconnect still starts an upgrade.
                        mIsImgTypeKnown = false; //如果进入Oad后因意外断开，再进入Oad，仍要设置成false
                        charIdentify.setValue(new byte[]{0});
                        Log.e(TAG, "write 0: " + gatt.writeCharacteristic(charIdentify));
                        break;
                    case 3:
                        // The second write follows 300 ms after the first and is the command that
                        // puts OAD into block transfer mode.
                        charIdentify.setValue(new byte[]{1});
                        Log.e(TAG, "write 1: " + gatt.writeCharacteristic(charIdentify));
                        break;
                    default:
                        // From step 4 on, the task cancels itself; the log records cancel()'s
                        // return value.
                        Log.w(TAG, "$GetTargetImgInfoTask.cancel(): i=" + i + " " + cancel());
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                cancel();
                mHandler.sendEmptyMessage(OAD_INTERRUPT);
            }
            // Advances even on the cancelling run. A cancelled TimerTask is not run again, so the
            // count does not matter after that.
            i++;
        }
    }


    @Override
    public void onPrepared(String address) {
        if (address.equals(mAddress)) {
            Log.e(TAG, "onPrepared() - " + address);
            mHandler.sendEmptyMessage(OAD_PREPARED);
        }
    }

    @Override
    public void onProgressChanged(String address, int iBytes, int nBytes, long timeused) {
        Bundle bundle = new Bundle();
        bundle.putInt("iBytes", iBytes);
        bundle.putInt("nBytes", nBytes);
        Message msg = new Message();
        msg.what = UPDATE_PROGRESS;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    @Override
    public void onInterrupted(String address, int iBytes, int nBytes, long timeused) {
        if (address.equals(mAddress)) {
            Log.e(TAG, "onInterrupted() - " + address);
            mHandler.sendEmptyMessage(OAD_INTERRUPT);
        }
    }

    @Override
    public void onFinished(String address, int nBytes, long timeused) {
        if (address.equals(mAddress)) {
            Log.e(TAG, "onFinished() - " + address);
            mHandler.sendEmptyMessage(OAD_FINISHED);
        }
    }

    @Override
    public void onBlockWrite(byte[] block) {
    }

    /**
     * Shared teardown for finish, interrupt and timeout. It stops keeping the screen on, releases
     * the OAD proxy and unregisters the broadcast receiver before dismissing.
     */
    private void dismissThisDialog() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mOADProxy != null) {
            mOADProxy.release();
        }
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        }
        this.dismiss();
    }

    /**
     * Converts bytes sent into a percentage with a floor of 5. For example, 1000 of 60000 bytes
     * gives 1, which is shown as 5; 30000 of 60000 gives 50. A zero total also shows 5.
     */
    private void updateProgress(Bundle bundle) {
        int iBytes = bundle.getInt("iBytes");
        int nBytes = bundle.getInt("nBytes");
        int mult = (nBytes == 0) ? 0 : (iBytes * 100 / nBytes);  //避免除数为0错误
        if (mult < 5) {
            mult = 5;
        }
        mProgressView.updateProgress(mult, 100);
        mProgress = mult;
    }

    /**
     * Posted 30 s after OAD_FINISHED and removed if a disconnect arrives first. Otherwise it
     * disconnects the device through BleService and closes the dialog.
     */
    private final Runnable mDismissRunnable = new Runnable() {

        @Override
        public void run() {
            Log.w(TAG, "升级完毕超时(30s)未断线，APP强行断开");
            mLeProxy.getBleService().disconnect(mAddress);
            dismissThisDialog();
        }
    };
}
