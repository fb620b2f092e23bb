/*
 * Builds the smallest BaseActivity subclass and checks its three hooks. An adapter STATE_ON
 * broadcast reaches bluetoothState once, passing the MAC's bytes to sendMessage brings a CONNECTED
 * state to receStateData, and a frame the bike delivers reaches receSrcData. Waits use the polling
 * waitFor from the Bluetooth module's BaseActivityTest. TestMyApp supplies the BleService binder.
 */
package norroro.com.gps.activity;

import static norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BaseActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.ble.ble.BleService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A GPS screen hears the phone's Bluetooth switch, LeProxy's connect state and the bike's frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class BaseActivityTest {
    /**
     * An address of this class's own keeps BleService's per-address frames apart from other
     * tests'.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:03";

    /** The least screen (the module's Bluetooth screens are not in the build yet): it keeps what reaches its hooks. */
    public static class Screen extends BaseActivity {
        /**
         * Lists record every call, so the test can assert an exact sequence and count and not just
         * the last value.
         */
        final List<Integer> adapter = new ArrayList<Integer>();
        final List<Integer> states = new ArrayList<Integer>();
        /**
         * volatile, so a frame set on any thread is seen by the waitFor loop that polls it.
         */
        volatile byte[] frame;

        @Override
        public void bluetoothState(int state) {
            adapter.add(state);
        }

        @Override
        public void receStateData(int state) {
            states.add(state);
        }

        @Override
        public void receSrcData(byte[] srcData) {
            frame = srcData;
        }
    }

    @Test
    public void screenGetsAdapterStateConnectStateAndFrames() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // The adapter is turned on first, so its state agrees with the STATE_ON broadcast sent
        // next.
        BluetoothAdapter.getDefaultAdapter().enable(); // the user turns Bluetooth on, and Android says so
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // The address bytes are what this test passes to get the screen connected; the CONNECTED
        // state is awaited, not asserted at once.
        screen.sendMessage(MAC.getBytes());
        waitFor(() -> screen.states.contains(Parameter.CONNECTED));
        // singletonList equality fails if the hook heard any other state or heard STATE_ON twice.
        assertEquals(Collections.singletonList(BluetoothAdapter.STATE_ON), screen.adapter);
        byte[] frame = {(byte) 0xC7, 0x04};
        // deliver is retried until it returns true, not asserted on the first try.
        waitFor(() -> BleService.deliver(MAC, frame));
        waitFor(() -> screen.frame != null);
        assertArrayEquals(frame, screen.frame);
    }
}
