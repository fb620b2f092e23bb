/*
 * Checks that a BaseActivity subclass gets connection states and notified frames. Screen records
 * what reaches its two hooks. The test connects by sending a MAC through the screen's listener,
 * then pushes a frame through BleService.deliver and compares what arrived. This file has its own
 * waitFor, which runs only the tasks already due.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.ble.ble.BleService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A Bluetooth screen hears the bike: LeProxy's connect state and the frames the bike notifies reach its hooks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class BaseActivityTest {
    private static final String MAC = "AA:BB:CC:DD:EE:02";

    /** The least screen (no Bluetooth screen of the module is in the build yet): it keeps what reaches its hooks. */
    public static class Screen extends BaseActivity {
        /**
         * States in the order they arrive; waitFor checks it for CONNECTED.
         */
        final List<Integer> states = new ArrayList<Integer>();
        /**
         * volatile so that a frame written on another thread is seen by the waitFor poll on the
         * test thread.
         */
        volatile byte[] frame;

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
    public void screenGetsConnectStateAndFrames() throws Exception {
        BluetoothAdapter.getDefaultAdapter().enable(); // the phone's Bluetooth is on
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.mListener.sendMessage(MAC.getBytes()); // how QuitActivity connects to a bike it found
        // CONNECTED must be reported before a frame can be delivered, so this wait comes first.
        waitFor(() -> screen.states.contains(Parameter.CONNECTED));
        byte[] frame = {(byte) 0xC3, 0x03, 0x08};
        // waitFor calls deliver again every round until it returns true.
        waitFor(() -> BleService.deliver(MAC, frame)); // LeProxy turns notifications on 300 ms after discovery
        waitFor(() -> screen.frame != null);
        assertArrayEquals(frame, screen.frame);
    }

    /** Runs the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds, each idling the looper and then sleeping 25 ms, give at least 5 s of real
        // time before failing. idle() runs only the tasks due now and does not move the looper's
        // clock forward as BtHome.waitFor does.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
