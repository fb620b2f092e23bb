/*
 * Robolectric tests of SetModeActivity and the custom settings screen it leads to, run against
 * TestServer. login() signs in a member with a bike and returns the member id; open() builds the
 * mode screen with a whereActivity extra, "1" after registration or "2" otherwise. Novice mode
 * saves defaults and goes home. Custom mode sends a changed setting to the connected bike as a
 * frame and saves it on the server. Rename returns its name through an activity result. Tests
 * check the outcome through BtStart.next, the local preferences and server queries such as checkVe
 * and getSetting.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ble.ble.BleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class SetModeTest {
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** Novice: the default settings are saved on the server and kept locally, then the BLE home. */
    @Test
    public void noviceSavesAndGoesHome() throws Exception {
        String member = login("13900000601", "B0:01:00:00:06:01");
        SetModeActivity mode = open("2");
        mode.findViewById(R.id.novice).performClick();
        // Choosing novice must lead straight to HomePageActivity.
        assertEquals(HomePageActivity.class.getName(), BtStart.next(false, mode));
        // The default maxSpeed kept locally is 100.
        assertEquals(100, Parameter.getToShareInt(mode, "maxSpeed"));
        // checkVe's "set" field must read "0" once the defaults are saved.
        assertEquals("0", TestServer.field(checkVe(member, "B0:01:00:00:06:01"), "set"));
    }

    /** The name row opens the rename screen; the new name comes back to the mode screen. */
    @Test
    public void rename() {
        SetModeActivity mode = open("2");
        mode.findViewById(R.id.relative).performClick();
        // The rename screen is started for a result, so its Intent is reused when the result is
        // relayed back by hand.
        Intent rename = shadowOf(mode).getNextStartedActivityForResult().intent;
        ModifynameActivity modify = Robolectric.buildActivity(ModifynameActivity.class, rename).setup().get();
        // The rename field starts with the default name "我的电动车".
        assertEquals("我的电动车", ((EditText) modify.findViewById(R.id.modify)).getText().toString());
        ((EditText) modify.findViewById(R.id.modify)).setText("小蓝");
        // title_right confirms the new name and sets the result code and Intent.
        modify.findViewById(R.id.title_right).performClick();
        shadowOf(mode).receiveResult(rename, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        // The mode screen's desc label must show the returned name.
        assertEquals("小蓝", ((TextView) mode.findViewById(R.id.desc)).getText().toString());
    }

    /** Custom: a controller setting goes to the connected bike as its frame and is saved with the rest. */
    @Test
    public void customSendsAndSaves() throws Exception {
        String bike = "B0:01:00:00:06:03";
        String member = login("13900000603", bike);
        SetModeActivity mode = open("2");
        Parameter.savaToSharedStr(mode, "address", bike); // the paired bike, connected
        // connect is asynchronous, so the test waits until the service's current GATT is the one
        // BleService holds for this bike.
        MyApp.getmBluetoothService().connect(bike);
        BtStart.waitFor(false, () -> MyApp.getmBluetoothService().getGatt() != null
                && MyApp.getmBluetoothService().getGatt() == MyApp.getmBluetoothService().getBleService().getBluetoothGatt(bike));
        mode.findViewById(R.id.custom).performClick();
        Intent custom = shadowOf(mode).getNextStartedActivity();
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class, custom).setup().get();
        // Toggling auto-off while connected writes a frame to the bike.
        setting.findViewById(R.id.autooffToggleButton_setting).performClick();
        BtStart.waitFor(false, () -> !BleService.getWritten(bike).isEmpty());
        // The first write to the bike must be exactly these three bytes.
        assertArrayEquals(new byte[]{(byte) 0xC3, 0x0B, 0x00}, BleService.getWritten(bike).get(0));
        // title_right saves the settings and goes home; the server's stored setting must then hold
        // PROTECT "1".
        setting.findViewById(R.id.title_right).performClick();
        assertEquals(HomePageActivity.class.getName(), BtStart.next(false, setting));
        assertTrue(TestServer.post("/service/appSetting/getSetting", "MEMBER_ID", member, "VEHICLE_ID", bike)
                .contains("\"PROTECT\":\"1\""));
    }

    /** Custom shows the stored settings (续航 on, calibration 3.0); the speed picker confirmed unmoved keeps 超车. */
    @Test
    public void customShowsAndKeepsTheStoredSettings() {
        Context app = RuntimeEnvironment.getApplication();
        Parameter.savaToSharedInt(app, "maxSpeed", 100);
        Parameter.savaToSharedStr(app, "noChargeGoing", "0");
        Parameter.savaToSharedInt(app, "calibrationseekBar", 30);
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent().putExtra("whereActivity", "2")).setup().get();
        // A stored noChargeGoing of "0" shows the 续航 toggle as checked.
        assertTrue(((ToggleButton) setting.findViewById(R.id.no_charge_goingToggleButton_setting)).isChecked());
        // A stored calibrationseekBar of 30 is shown as progress 21 on seekBar2.
        assertEquals(21, ((SeekBar) setting.findViewById(R.id.seekBar2)).getProgress());
        setting.findViewById(R.id.relative8).performClick();
        // Confirms the number picker without moving it.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirmButton_dialog_numpicker).performClick();
        // The unmoved picker keeps maxSpeed at 100, and the label reads "超车".
        assertEquals(100, Parameter.getToShareInt(setting, "maxSpeed"));
        assertEquals("超车", ((TextView) setting.findViewById(R.id.max_speedTextView)).getText().toString());
    }

    /** Back on the mode screen opened after registration ("1") waits for the delete answer: refused, the screen stays. */
    @Test
    public void backAfterRegistrationWaitsForTheDeleteAnswer() throws Exception {
        login("13900000609", "B0:01:00:00:06:09"); // a bike the server does not know
        // whereActivity "1" is the mode screen as opened right after registration, where back asks
        // the server to delete the bike.
        SetModeActivity mode = open("1");
        // A DOWN and an UP are both dispatched, as a real back press makes.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            mode.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        // The server refuses with "设备不存在", shown as a toast the test polls for.
        BtStart.waitFor(false, () -> ShadowToast.showedToast("设备不存在"));
        // Refused, the screen neither finishes nor starts another.
        assertFalse(mode.isFinishing());
        assertNull(shadowOf(mode).getNextStartedActivity());
    }

    /**
     * Returns the member id so the test can query the server for that member later.
     */
    private static String login(String phone, String bike) {
        String member = BtHome.member(phone);
        BtHome.login(member, bike);
        return member;
    }

    private static SetModeActivity open(String whereActivity) {
        Intent intent = new Intent().putExtra("whereActivity", whereActivity);
        return Robolectric.buildActivity(SetModeActivity.class, intent).setup().get();
    }

    /**
     * Asks the server about the member's vehicle; tests read fields such as "set" from the reply.
     */
    private static String checkVe(String member, String bike) {
        return TestServer.post("/service/appFirm/checkVe", "MEMBER_ID", member, "VEHICLE_ID", bike);
    }
}
