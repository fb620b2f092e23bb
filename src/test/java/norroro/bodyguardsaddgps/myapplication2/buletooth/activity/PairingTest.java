package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.ble.ble.BleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.utils.SharePerferenceUtils;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class PairingTest {
    /** A 13-byte status frame (0xC4 ...), what a bike notifies once it runs. */
    static final byte[] STATUS = {(byte) 0xC4, 0, 60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** When the phone's hardware address can't be read, the learn and verify frames carry the adapter's address. */
    @Test
    public void learnAndVerifyFramesFallBackToTheAdapterAddress() {
        shadowOf(MyApp.getBluetoothAdapter()).setAddress("12:34:56:78:9A:BC");
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        assertArrayEquals(new byte[]{0x33, 0x12, 0x00, 0x34, 0x56, 0x78, (byte) 0x9A}, SendMessage.learnMacAddress(app));
        assertArrayEquals(new byte[]{0x23, 0x12, 0x00, 0x34, 0x56, 0x78, (byte) 0x9A}, SendMessage.verifyMacAddress(app));
    }

    /** A bike shows up in the scan, is paired after the server's check, connects, speaks and is registered next; a fix comes. */
    @Test
    public void scanPairConnectAndRoute() throws Exception {
        String bike = "B0:01:00:00:04:01";
        QuitActivity quit = open("13900000401");
        pair(quit, bike, 0x19);
        BtStart.waitFor(true, () -> Parameter.isConnected);
        BtStart.waitFor(true, () -> BleService.deliver(bike, STATUS));
        assertEquals(CarSettingActivity.class.getName(), BtStart.next(true, quit));
        assertEquals(bike, quit.getSharedPreferences("loginInfo", 0).getString("VEHICLE_ID", ""));
        Location fix = new Location(LocationManager.GPS_PROVIDER); // the phone's fix after pairing
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) quit.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // the link drops: the disconnect is reported to the server
        MyApp.getmBluetoothService().disconnect();
        BtStart.waitFor(true, () -> ShadowLog.getLogsForTag("QuitActivity").stream()
                .anyMatch(l -> l.msg.startsWith("postgetdisconnect{\"result\":\"1\"")));
        assertTrue(SharePerferenceUtils.getIns().getString("latitude", "").startsWith("31.2")); // the fix, kept at the drop
    }

    /** A bike with firmware below 1.9 is offered the update, which writes the image to it. */
    @Test
    public void oldFirmwareIsUpdated() throws Exception {
        String bike = "B0:01:00:00:04:02";
        QuitActivity quit = open("13900000402");
        pair(quit, bike, 0x18);
        BtStart.waitFor(true, () -> message().startsWith("此次升级"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BtStart.waitFor(true, () -> "升级成功，请重新连接".equals(message()));
        assertTrue(BleService.getWritten(bike).size() >= 3); // image query, then the image's blocks
    }

    /** A logged-in member on the pairing screen with Bluetooth on. */
    static QuitActivity open(String phone) {
        BtHome.login(BtHome.member(phone), "");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Parameter.isConnected = false; // static: another test may have left a link marked up
        shadowOf(MyApp.getBluetoothAdapter()).setEnabled(true);
        return Robolectric.buildActivity(QuitActivity.class).setup().get();
    }

    /** Search, the bike advertises (manufacturer data C3, version, name byte), tap its row, "配对". */
    static void pair(QuitActivity quit, String mac, int version) throws Exception {
        quit.findViewById(R.id.searchImageView_quit).performClick();
        final ShadowBluetoothAdapter adapter = shadowOf(MyApp.getBluetoothAdapter());
        BtStart.waitFor(true, () -> !adapter.getLeScanCallbacks().isEmpty());
        BluetoothDevice device = MyApp.getBluetoothAdapter().getRemoteDevice(mac);
        shadowOf(device).setName("Bao Biao");
        byte[] record = {2, 1, 6, 9, 9, 'B', 'a', 'o', ' ', 'B', 'i', 'a', 'o', 4, (byte) 0xFF, (byte) 0xC3, (byte) version, 1};
        for (BluetoothAdapter.LeScanCallback callback : adapter.getLeScanCallbacks()) {
            callback.onLeScan(device, -50, record);
        }
        final ListView list = (ListView) quit.findViewById(R.id.devicesListView_quit);
        BtStart.waitFor(true, () -> list.getCount() == 2); // header and the bike
        list.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }
}
