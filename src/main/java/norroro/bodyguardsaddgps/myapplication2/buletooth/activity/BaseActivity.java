/*
 * Gives every Bluetooth screen the same broadcast wiring plus helpers: toasts, a back-button
 * listener, a network check, a disconnect command and the upload of stored fault reports.
 * Subclasses override the empty hooks to react to connection, data and adapter events instead of
 * registering receivers themselves. The receivers live from onCreate to onDestroy, so hooks can
 * fire while the screen is stopped but not yet destroyed.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.db.dao.dao.BrokenHistoryUploadDao;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.BrokenHistoryUpload;
import norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces.OnFragmentListener;
import norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces.OnMainListener;
import norroro.bodyguardsaddgps.myapplication2.buletooth.interfaces.OnServiceListen;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.LocationUtils;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;

/**
 * Root of the screens. From onCreate to onDestroy it hands LeProxy's connect-state broadcast to
 * receStateData, its data broadcast to receSrcData and the Bluetooth adapter's on/off changes to
 * bluetoothState. Commands go through mListener, which is the screen itself: a screen that does
 * not override sendMessage passes them to the Application's sendMessage.
 */
public class BaseActivity extends com.valrerel.common.base.BaseActivity
        implements OnFragmentListener, OnMainListener, OnServiceListen {
    private static final String TAG = "BaseActivity";
    /**
     * These point at this activity so inner classes and subclasses can use it as context, activity
     * or listener; being protected and non-final, mListener can be pointed elsewhere to reroute
     * commands.
     */
    protected Context mContext = this;
    protected Activity activity = this;
    protected OnFragmentListener mListener = this;
    protected OnMainListener onMainListener = this;

    /**
     * Ready-made listener that subclasses attach to a back button to close the screen.
     */
    protected View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * A missing state extra reads as DISCONNECTED, and a missing data extra reaches receSrcData as
     * null.
     */
    private final BroadcastReceiver mLeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Parameter.BROADCAST_STATE.equals(intent.getAction())) {
                receStateData(intent.getIntExtra("state", Parameter.DISCONNECTED));
            } else if (Parameter.BROADCAST_DATA.equals(intent.getAction())) {
                receSrcData(intent.getByteArrayExtra("data"));
            }
        }
    };

    /**
     * A missing state extra reaches bluetoothState as BluetoothAdapter.ERROR.
     */
    private final BroadcastReceiver mAdapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bluetoothState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Parameter.BROADCAST_STATE);
        filter.addAction(Parameter.BROADCAST_DATA);
        // LeProxy's broadcasts go through LocalBroadcastManager and stay inside the app, while
        // adapter changes are system broadcasts and need a normal registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(mLeReceiver, filter);
        registerReceiver(mAdapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    protected void onDestroy() {
        // Both receivers are removed before super.onDestroy so no hook runs on a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mLeReceiver);
        unregisterReceiver(mAdapterReceiver);
        super.onDestroy();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Drops the link to the vehicle ("disconnected" is the command the sendMessage handlers know).
     */
    public void disConnected() {
        // Going through mListener gives the command the same route as every other sendMessage.
        mListener.sendMessage("disconnected".getBytes());
    }

    public void getdubug(String title, String content, String address) {
        Log.e(TAG, title + ": " + content + " " + address);
    }

    /**
     * Uploads the fault reports kept while offline, the way ReceiveMessage uploads them online,
     * and removes them from the table.
     */
    public void queryData() {
        // Each stored report starts a LocationUtils with its cause and address, and is deleted by
        // its date right after.
        BrokenHistoryUploadDao dao = new BrokenHistoryUploadDao(this);
        for (BrokenHistoryUpload upload : dao.queryAllData()) {
            new LocationUtils(upload.getCause(), upload.getAddress(), this).initLocationManagerProxy();
            dao.deleteData(upload.getDate());
        }
    }

    /**
     * Whether the phone has a connected network.
     */
    public boolean isConnect(Context context) {
        // A missing connectivity service and no active network both count as not connected.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * state is BluetoothAdapter.STATE_ON, STATE_OFF, ...
     */
    public void bluetoothState(int state) {
    }

    /**
     * state is Parameter.CONNECTED (1) or DISCONNECTED (0).
     */
    @Override
    public void receStateData(int state) {
    }

    /**
     * A frame the vehicle notified.
     */
    @Override
    public void receSrcData(byte[] srcData) {
    }

    @Override
    public void recvData(byte[] message) {
    }

    /**
     * The default route for commands; the Application must be MyApp for this cast.
     */
    @Override
    public void sendMessage(byte[] message) {
        ((MyApp) getApplication()).sendMessage(message);
    }
}
