package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BtHome.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ble.ble.BleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.com.gps.utils.SharePerferenceUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class RssiTest {
    /** J19: a tapped slot collects the signal strengths the connected bike reports, and keeps them. */
    @Test
    public void slotCollectsTheLinksRssi() throws Exception {
        final RSSIActivity rssi = Robolectric.buildActivity(RSSIActivity.class).setup().get();
        rssi.findViewById(R.id.rssi3).performClick();
        BleService.setRssi(-57);
        waitFor(() -> MyApp.getmBluetoothService().connect("AA:BB:CC:00:04:01", false));
        waitFor(() -> ((TextView) rssi.findViewById(R.id.rssi3)).getText().toString().startsWith("-57,-57"));
        assertEquals(((TextView) rssi.findViewById(R.id.rssi3)).getText().toString(),
                SharePerferenceUtils.getIns().getString("a3", ""));
    }
}
