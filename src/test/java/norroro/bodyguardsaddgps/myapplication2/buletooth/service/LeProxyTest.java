/*
 * Checks LeProxy over a BleService binder handed to it directly. Connecting sends a state
 * broadcast, a sent frame shows up in BleService's writes for the MAC, and a frame delivered from
 * the bike comes back as both a data broadcast and a characteristic-changed broadcast. The plain
 * Application binds nothing, so the test calls initBleService itself. A receiver registered before
 * anything else records every local broadcast in order, and last() picks the newest one for an
 * action.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ble.ble.BleService;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's link to the bike: LeProxy over the bound BleService, to the stand-in bike and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeProxyTest {
    /**
     * BleService's written frames are read per address through getWritten(MAC), so an address of
     * this class's own keeps them apart from other tests' addresses.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    @Test
    public void connectsSendsAndHandsOnTheBikesNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A plain list is enough: the receiver runs when the main looper is idled on the test
        // thread, and the list is read on that same thread.
        final List<Intent> heard = new ArrayList<Intent>();
        IntentFilter filter = new IntentFilter(Parameter.BROADCAST_STATE);
        filter.addAction(Parameter.BROADCAST_DATA);
        filter.addAction(Parameter.ACTION_CHARACTERISTIC_CHANGED);
        // Registered before connect, so the first state broadcast is captured; heard.get(0) below
        // depends on it being the first intent heard.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);
        LeProxy proxy = LeProxy.getInstance(app);
        // What MyApp does once BleService is bound.
        proxy.initBleService(Robolectric.setupService(BleService.class).onBind(new Intent(app, BleService.class)));

        assertTrue(proxy.connect(MAC, false));
        // The connect result is dispatched through the main looper; without this idle the state
        // and the broadcast would not be there yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BluetoothProfile.STATE_CONNECTED, proxy.getConnectedState());
        // Reads the "state" extra of the first intent heard; -1 means the extra was missing.
        assertEquals(1, heard.get(0).getIntExtra("state", -1));
        assertTrue(proxy.setCharacteristicNotification(LeProxy.CHARACTERISTIC_BATTERY_INFO, false));
        Thread.sleep(600); // LeProxy turns 0x1002 notifications on 300 ms after discovery

        // Saved before sendMessage; the written frame is then looked up under this same MAC.
        Parameter.savaToSharedStr(app, "address", MAC);
        byte[] sent = {(byte) 0xC3, 0x02, 0x02};
        assertTrue(proxy.sendMessage(sent, true));
        // get(0) expects the sent frame to be the first write recorded for this MAC in this test.
        assertArrayEquals(sent, BleService.getWritten(MAC).get(0));

        byte[] frame = {(byte) 0xC3, 0x03, 0x08};
        assertTrue(BleService.deliver(MAC, frame));
        // Idling dispatches the broadcasts the delivery posted, so both the data and the
        // characteristic-changed intents can be found.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(frame, last(heard, Parameter.BROADCAST_DATA).getByteArrayExtra("data"));
        Intent changed = last(heard, Parameter.ACTION_CHARACTERISTIC_CHANGED);
        assertEquals(LeProxy.CHARACTERISTIC_NOTIFY, changed.getStringExtra(Parameter.EXTRA_UUID));
        assertArrayEquals(frame, changed.getByteArrayExtra(Parameter.EXTRA_DATA));
    }

    /**
     * Scans the whole list and keeps the last match, so an older intent with the same action is
     * ignored; it returns null if none matched, and the calling assertion then throws a
     * NullPointerException.
     */
    private static Intent last(List<Intent> heard, String action) {
        Intent found = null;
        for (Intent intent : heard) {
            if (action.equals(intent.getAction())) {
                found = intent;
            }
        }
        return found;
    }
}
