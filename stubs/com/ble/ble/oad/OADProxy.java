// Stand-in for the BLE module SDK's com.ble.ble.oad.OADProxy: a firmware update (OAD) run against the bike.
// prepare reads the image (from the app's assets or a file) and reports prepared; startProgramming
// writes it in 16-byte blocks (2-byte block index first) to the bike's OAD block characteristic, one
// block per interval on the main looper, reporting each block and the progress, then finished; a
// link that drops meanwhile interrupts the run.
package com.ble.ble.oad;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ble.ble.BleService;
import com.ble.gatt.GattAttributes;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class OADProxy {
    private static final int BLOCK_SIZE = 16;

    private final BleService mService;
    private final OADListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private State mState = State.idle;
    private String mAddress;
    private byte[] mImage;
    private int mSent;
    private long mStartTime;
    private int mInterval;

    OADProxy(BleService service, OADListener listener, OADType type) {
        mService = service;
        mListener = listener;
    }

    public State getState() {
        return mState;
    }

    public void prepare(String address, String path, boolean isAssets) throws IOException {
        InputStream in = isAssets ? mService.getAssets().open(path) : new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        mImage = out.toByteArray();
        mAddress = address;
        mState = State.prepared;
        mListener.onPrepared(address);
    }

    public void startProgramming(int interval) {
        if (mState != State.prepared) {
            return;
        }
        mInterval = interval;
        mSent = 0;
        mStartTime = SystemClock.uptimeMillis();
        mState = State.programming;
        mHandler.post(mWriteBlock);
    }

    public void release() {
        mHandler.removeCallbacks(mWriteBlock);
        if (mState != State.finished) {
            mState = State.idle;
        }
    }

    private final Runnable mWriteBlock = new Runnable() {
        @Override
        public void run() {
            if (mState != State.programming) {
                return;
            }
            long used = SystemClock.uptimeMillis() - mStartTime;
            BluetoothGatt gatt = mService.getBluetoothGatt(mAddress);
            BluetoothGattService oad = gatt == null ? null : gatt.getService(GattAttributes.TI_OAD_Service);
            if (oad == null || mService.getConnectionState(mAddress) != BluetoothProfile.STATE_CONNECTED) {
                mState = State.interrupted;
                mListener.onInterrupted(mAddress, mSent, mImage.length, used);
                return;
            }
            int index = mSent / BLOCK_SIZE;
            byte[] block = new byte[2 + BLOCK_SIZE];
            block[0] = (byte) index;
            block[1] = (byte) (index >> 8);
            byte[] data = Arrays.copyOfRange(mImage, mSent, Math.min(mSent + BLOCK_SIZE, mImage.length));
            System.arraycopy(data, 0, block, 2, data.length);
            BluetoothGattCharacteristic blockChar = oad.getCharacteristic(GattAttributes.TI_OAD_Image_Block);
            blockChar.setValue(block);
            gatt.writeCharacteristic(blockChar);
            mListener.onBlockWrite(block);
            mSent += data.length;
            mListener.onProgressChanged(mAddress, mSent, mImage.length, used);
            if (mSent >= mImage.length) {
                mState = State.finished;
                mListener.onFinished(mAddress, mImage.length, used);
            } else {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };
}
