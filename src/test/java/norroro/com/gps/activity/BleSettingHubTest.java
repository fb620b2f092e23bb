/*
 * Runs IntelligenceSettingActivity and each screen its rows open, under TestMyApp with the test
 * server and a bike connected through LeProxy. Every test gets a new member from bike(), which
 * registers a phone number, stores the member and the MAC in loginInfo, connects, and sets
 * Parameter.isConnected. Controls are checked by comparing the newest frame BleService recorded
 * for the MAC with what SendMessage builds for the same inputs. Where a screen saves, the server's
 * stored setting is read back. open() taps a hub row and builds the screen it starts, and waitFor
 * polls with the main looper idled between tries.
 */
package norroro.com.gps.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ble.ble.BleService;

import java.util.List;
import java.util.concurrent.Callable;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.ContactsActivity;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.FaultRecordActivity;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.application.MyApplication;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.TestServer;

/** The BLE settings hub (IntelligenceSettingActivity) and the screens its rows open, with a connected bike. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class BleSettingHubTest {
    private static final String MAC = "AA:BB:CC:DD:EE:15";
    /**
     * Set fresh by bike() for each test; setting() reads the server's stored setting under it.
     */
    private String member;

    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** A member logged in with the bike linked through LeProxy, as the pairing screen leaves them. */
    @Before
    public void bike() throws Exception {
        // Reset before any tap, so the first performClick of a test is not ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true); // a tap's re-enable dies with the last test's looper
        // The suffix runs from 1000 to 9998: for example 0.5 from Math.random gives (int) 4499.5 =
        // 4499, plus 1000, so the phone is 13800005499. That keeps each test's registration apart
        // on a server that lives for the whole class.
        String phone = "1380000" + (1000 + (int) (Math.random() * 8999));
        // The steps depend on each other: the SMS is sent, then checked with the code the server
        // keeps for that phone, then saveMember returns the memberId.
        TestServer.post("/service/appSendSMS/sendSMS", "phone", phone, "type", "bodyguard");
        TestServer.post("/service/appSendSMS/CheckSMS", "phone", phone, "check", TestServer.smsCode(phone));
        member = TestServer.field(TestServer.post("/service/appMember/saveMember", "PHONE", phone), "memberId");
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the screens built later read this member and vehicle.
        app.getSharedPreferences("loginInfo", 0).edit().putString("memberId", member).putString("VEHICLE_ID", MAC).commit();
        MyApplication.memberId = member;
        Parameter.savaToSharedStr(app, "address", MAC);
        // Runs whatever app startup posted before connecting through MyApp's service.
        idle();
        MyApp.getmBluetoothService().connect(MAC, false);
        idle();
        Thread.sleep(600); // LeProxy turns notifications on 300 ms after discovery
        // Set by hand after the link is up, since the screens check this flag as well as the link.
        Parameter.isConnected = true;
    }

    @Test
    public void bleSettingSendsFramesAndSavesThemOnTheServer() throws Exception {
        // The controller is kept so the test can drive pause, stop and destroy after the back tap.
        ActivityController<BleSettingActivity> c = open(R.id.relative_phone, BleSettingActivity.class);
        BleSettingActivity s = c.get();
        s.findViewById(R.id.autooffToggleButton_setting).performClick();
        assertArrayEquals(SendMessage.oUtageLock(true), last());
        s.findViewById(R.id.relative8).performClick(); // max speed: pick "60"
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // setValueInternal with true notifies the picker's listener as a scroll would; index 2 is
        // the row this test picks.
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, picker.findViewById(R.id.numberpicker), "setValueInternal",
                ClassParameter.from(int.class, 2), ClassParameter.from(boolean.class, true));
        picker.findViewById(R.id.confirmButton_dialog_numpicker).performClick();
        // A write is expected right on confirm; the test does not wait for it.
        assertArrayEquals(SendMessage.updateSettings(60, 100, "111"), last());
        s.findViewById(R.id.title_left).performClick();
        // The server is only polled after the back tap and destroy; waitFor then allows up to 10 s
        // for the save to arrive.
        c.pause().stop().destroy();
        waitFor(() -> setting().contains("\"MAX_SPEED\":\"60\""));
        // PROTECT is saved together with the speed and read from the same response.
        assertEquals("1", TestServer.field(setting(), "PROTECT"));
    }

    /** Confirming the max-speed picker without scrolling keeps its shown row, 超车 (100). */
    @Test
    public void unscrolledMaxSpeedPickerSendsAndSavesTheShownRow() {
        BleSettingActivity s = open(R.id.relative_phone, BleSettingActivity.class).get();
        s.findViewById(R.id.relative8).performClick();
        // Confirmed with no scroll, so the picker's shown row is taken.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirmButton_dialog_numpicker).performClick();
        assertArrayEquals(SendMessage.updateSettings(100, 100, "111"), last());
        // The choice is also stored locally under "maxSpeed", next to the frame and the label.
        assertEquals(100, Parameter.getToShareInt(s, "maxSpeed"));
        assertEquals("超车", ((TextView) s.findViewById(R.id.max_speedTextView)).getText().toString());
    }

    /** Two presses of + from 2.0 give 2.2, and the bike gets 22. */
    @Test
    public void calibrationPlusStepsByATenth() {
        // The stored 20 is shown as 2.0. Each + adds one to the stored value, 20 to 21 to 22, so
        // the label shows 22 / 10 = 2.2 and the frame carries 22.
        Parameter.savaToSharedInt(RuntimeEnvironment.getApplication(), "calibrationseekBar", 20);
        BleSettingActivity s = open(R.id.relative_phone, BleSettingActivity.class).get();
        s.findViewById(R.id.add).performClick();
        s.findViewById(R.id.add).performClick();
        assertEquals("2.2", ((TextView) s.findViewById(R.id.calibrationTextView_setting)).getText().toString());
        assertEquals(22, Parameter.getToShareInt(s, "calibrationseekBar"));
        assertArrayEquals(SendMessage.tireAndEnergy(16, 60, 22), last());
    }

    @Test
    public void lampColourGoesToTheBike() {
        CarLampsettingActivity lamp = open(R.id.car_lamp, CarLampsettingActivity.class).get();
        lamp.findViewById(R.id.shanshuo).performClick();
        // Idled after the mode tap so posted work runs before the wheel is touched.
        idle();
        View wheel = lamp.findViewById(R.id.color_picker_view);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the right edge (width - 1) and half the height is enough; the
        // asserts expect a red of 255 on the label and in the frame.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        assertEquals("R: 255", ((TextView) lamp.findViewById(R.id.text_r)).getText().toString());
        assertArrayEquals(SendMessage.Vehiclecolor((byte) 2, 255, 0, 0), last());
    }

    @Test
    public void ringtoneShownAndChosen() throws Exception {
        final RingingtoneActivity ring = open(R.id.Ringing_tone, RingingtoneActivity.class).get();
        // Opening the screen writes the query by itself, before any tap.
        assertArrayEquals(SendMessage.QueryRingtone, last());
        BleService.deliver(MAC, new byte[]{(byte) 0xC5, 2, 20, 1}); // the bike: bird, volume 20, dog tone 1
        // The reply is handled off the test's path; the wait ends once the volume label shows the
        // 20 from the frame.
        waitFor(() -> "20".equals(((TextView) ring.findViewById(R.id.seekBar_text)).getText().toString()));
        // After the reply, Choice1 is hidden and Choice2 is shown.
        assertEquals(View.GONE, ring.findViewById(R.id.Choice1).getVisibility());
        assertEquals(View.VISIBLE, ring.findViewById(R.id.Choice2).getVisibility());
        ring.findViewById(R.id.wave).performClick();
        assertArrayEquals(SendMessage.CarRingtone(3, 1), last());
    }

    @Test
    public void maintenanceOpensOnlyWithThePin() throws Exception {
        // A wrong PIN shows the error toast and starts nothing; only the second PIN starts a
        // screen, and its intent builds RestActivity.
        IntelligenceSettingActivity hub = Robolectric.setupActivity(IntelligenceSettingActivity.class);
        pin(hub, "123456");
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());
        pin(hub, "982018");
        final RestActivity rest = Robolectric.buildActivity(RestActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // RestActivity writes its state query on opening.
        assertArrayEquals(SendMessage.state_Maintenance, last());
        BleService.deliver(MAC, new byte[]{(byte) 0xC7, 2});
        // Waits for the screen to show its selection for the delivered frame before tapping a
        // maintenance row.
        waitFor(() -> rest.findViewById(R.id.selected_red2).getVisibility() == View.VISIBLE);
        rest.findViewById(R.id.maintain_3).performClick();
        assertArrayEquals(SendMessage.Maintain("3"), last());
    }

    @Test
    public void fingerprintSendsWhatSendMessageHolds() {
        FingerprintActivity finger = open(R.id.fingerprint, FingerprintActivity.class).get();
        finger.findViewById(R.id.fingerprint_add).performClick();
        finger.findViewById(R.id.fingerprint_query).performClick();
        finger.findViewById(R.id.fingerprint_delete).performClick();
        // The delete frame is only written after the confirm dialog's positive button, and idle
        // runs it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<byte[]> w = BleService.getWritten(MAC);
        // Read from the end, because writes from bike() and earlier steps may come first; the
        // three must be the newest, in tap order.
        assertArrayEquals(SendMessage.add_fingerprint, w.get(w.size() - 3));
        assertArrayEquals(SendMessage.queryadd_fingerprint, w.get(w.size() - 2));
        assertArrayEquals(SendMessage.delete_fingerprint, w.get(w.size() - 1));
    }

    @Test
    public void faultReportReachesTheServer() throws Exception {
        final FailureReportingActivity report = open(R.id.Failurereporting, FailureReportingActivity.class).get();
        ((EditText) report.findViewById(R.id.phone2xText)).setText("13800001234");
        ((EditText) report.findViewById(R.id.address)).setText("上海");
        ((EditText) report.findViewById(R.id.descript)).setText("刹车失灵");
        // The apply tap sends the phone, address and description typed above; success is judged by
        // the screen finishing and the toast.
        report.findViewById(R.id.apply).performClick();
        // isFinishing is used as the Callable<Boolean>, with its boolean boxed on each poll.
        waitFor(report::isFinishing);
        assertEquals("报故成功", ShadowToast.getTextOfLatestToast());
    }

    /** The rows that open the Bluetooth module's screens (tested in its package). */
    @Test
    public void bluetoothRowsOpenFaultRecordAndUsers() {
        // open's own assertion is the whole check here: each row must start exactly that screen.
        open(R.id.Faultrecord, FaultRecordActivity.class);
        open(R.id.Carcontact, ContactsActivity.class);
    }

    /** Opens the hub, taps its row and builds the screen the row starts. */
    private static <T extends Activity> ActivityController<T> open(int row, Class<T> screen) {
        // setupActivity runs the full lifecycle, so each call gets a fresh hub that is resumed and
        // laid out.
        IntelligenceSettingActivity hub = Robolectric.setupActivity(IntelligenceSettingActivity.class);
        hub.findViewById(row).performClick();
        idle(); // lets ButterKnife take the next tap
        Intent next = shadowOf(hub).getNextStartedActivity();
        // Fails if the row started another screen, and throws a NullPointerException if it started
        // none.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Taps 保养设置 and types digits on the PIN pad it pops up. */
    private static void pin(IntelligenceSettingActivity hub, String digits) {
        hub.findViewById(R.id.Rest_relative).performClick();
        idle();
        // The pad is read from the hub's private mPopupWindow, which exists only after the tap and
        // idle above; keys are found by name, so digit '9' taps pwd_key9.
        View pad = ReflectionHelpers.<PopupWindow>getField(hub, "mPopupWindow").getContentView();
        for (char d : digits.toCharArray())
            pad.findViewById(hub.getResources().getIdentifier("pwd_key" + d, "id", hub.getPackageName())).performClick();
    }

    private String setting() {
        // Returns the raw response text; callers search it as text or pull one field out of it
        // with TestServer.field.
        return TestServer.post("/service/appSetting/getSetting", "MEMBER_ID", member, "VEHICLE_ID", MAC);
    }

    private static byte[] last() {
        // Throws IndexOutOfBoundsException if nothing was written for the MAC.
        List<byte[]> w = BleService.getWritten(MAC);
        return w.get(w.size() - 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is tested before the deadline, so a condition that becomes true just in
        // time still passes. Otherwise the loop idles the main looper and sleeps 10 ms, and fails
        // once 10 s have passed.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idle();
        }
    }
}
