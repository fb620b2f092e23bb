/*
 * Runs the login, sign-up, password-reset, vehicle-profile and Bluetooth-pairing screens end to
 * end against TestServer. tap clicks a view, takes the intent that click started, checks its
 * target class and builds that activity. smsChecked, pick and option build on it, so each step
 * returns the next screen. What the screens saved is read back with TestServer.post, and static
 * state such as MyApplication.imei, Parameter.isConnected and DebouncingOnClickListener.enabled is
 * set or checked where a flow needs it.
 */
package norroro.com.gps.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.internal.DebouncingOnClickListener;

import com.ble.ble.BleService;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.application.MyApplication;
import server.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GPS log-in, sign-up, forgotten password and binding a tracker, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The screen the tap on id opens, once its server answer has come. */
    static <T extends Activity> T tap(Activity screen, int id, Class<T> opens) throws Exception {
        screen.findViewById(id).performClick();
        // TrackerOwner.started yields the intent the click started, once the screen's server
        // answer has come.
        Intent intent = TrackerOwner.started(screen);
        // Fails when the click opens a different screen than expected, before that screen is
        // built.
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(opens, intent).setup().get();
    }

    /** Gets an SMS code for the phone on the login's register/forgot-password screen and sends it. */
    static <T extends Activity> T smsChecked(LoginActivity login, int id, final String phone, Class<T> opens) throws Exception {
        RegisterActivity register = tap(login, id, RegisterActivity.class);
        // The code already issued to this phone, possibly null, is kept. The wait below then
        // passes only once a new code arrives, not on one left from an earlier test.
        final String before = TestServer.smsCode(phone);
        type(register, R.id.edit_phone, phone);
        register.findViewById(R.id.text_code).performClick();
        TrackerOwner.waitFor(() -> TestServer.smsCode(phone) != null && !TestServer.smsCode(phone).equals(before));
        type(register, R.id.edit_code, TestServer.smsCode(phone));
        // The checked code leads to PasswordActivity for sign-up or NewPasswordActivity for reset,
        // whichever opens.
        return tap(register, R.id.next_register, opens);
    }

    /**
     * The same text goes into both fields.
     */
    static void password(Activity screen, String password) {
        type(screen, R.id.user_number, password);
        type(screen, R.id.user_password, password);
    }

    static String login(String phone, String password) {
        // Returns the raw response body; callers search it or read fields with TestServer.field.
        return TestServer.post("/gps/appGpsMember/login", "LOGINNAME", phone, "PASSWORD", password);
    }

    @Test
    public void signUpSetsThePasswordAndBindsTheTrackerTypedIn() throws Exception {
        // Adds an 8-digit suffix between 10000000 and 99999998. For example, Math.random() of 0.5
        // gives 10000000 + 44999999 = 54999999, so the phone is 13854999999. Each run signs up a
        // number not yet registered.
        String phone = "138" + (10000000 + (int) (Math.random() * 89999999));
        // The IMEI is "86" plus the phone, which is why the other tests recover the phone as
        // imei.substring(2).
        String imei = "86" + phone;
        // Makes the IMEI known to TestServer before the binding screen submits it.
        TestServer.report("imei", imei);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PasswordActivity password = smsChecked(login, R.id.register, phone, PasswordActivity.class);
        password(password, "abc12345");
        HandBindingActivity binding = tap(password, R.id.next_password, HandBindingActivity.class);
        type(binding, R.id.edit_text, imei);
        tap(binding, R.id.bingding, CarSettingActivity.class);
        // Binding stores the typed IMEI in the static MyApplication.imei.
        assertEquals(imei, MyApplication.imei);
        // The login answer must list this IMEI with ROLE 1 right after it, so the tracker is bound
        // to the new member in that role.
        assertTrue(login(phone, "abc12345").contains("\"IMEI\":\"" + imei + "\",\"ROLE\":\"1\""));
    }

    @Test
    public void forgottenPasswordIsSetAnewAfterTheSmsCheck() throws Exception {
        // Takes the owner's phone by dropping the IMEI's first two characters.
        String phone = TrackerOwner.login().imei.substring(2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        NewPasswordActivity newPassword = smsChecked(login, R.id.forgetpassword, phone, NewPasswordActivity.class);
        password(newPassword, "new12345");
        // After the reset, the screen returns to LoginActivity.
        tap(newPassword, R.id.next_password, LoginActivity.class);
        // A "1" result shows that the new password now logs in.
        assertEquals("1", TestServer.field(login(phone, "new12345"), "result"));
    }

    @Test
    public void loginWithABoundTrackerGoesThroughThePairingPageHome() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        // With a vehicle profile on record, login opens the pairing page. In
        // vehicleProfileWithAScannedFrameNumberIsSavedThenThePairingPageOpens there is none, and
        // login opens CarSettingActivity.
        HomeTest.vehicle(owner);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, owner.imei.substring(2));
        type(login, R.id.user_password, "123456");
        QuitActivity pairing = tap(login, R.id.login, QuitActivity.class);
        assertEquals(owner.imei, MyApplication.imei);
        while (shadowOf(pairing).getNextStartedActivity() != null) ; // its own Bluetooth requests
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true); // as a fresh app has it
        pairing.findViewById(R.id.textview).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click re-arms itself there
        assertEquals(MainActivity.class.getName(), shadowOf(pairing).getNextStartedActivity().getComponent().getClassName());
    }

    /** A new member's bike: advertised with manufacturer data C3, firmware 1.9 and a name byte. */
    static final byte[] RECORD = {2, 1, 6, 9, 9, 'B', 'a', 'o', ' ', 'B', 'i', 'a', 'o', 4, (byte) 0xFF, (byte) 0xC3, 0x19, 1};
    /** A 13-byte status frame (0xC4 ...) of an armed bike (state 16). */
    static final byte[] ARMED = {(byte) 0xC4, 0, 60, 0, 0, 16, 0, 0, 0, 0, 0, 0, 0};

    /** The bike paired here is the vehicle, and the GPS member the member, of the BLE screens: 功能设置 saves for them, the remote controls it. */
    @Test
    @Config(application = TestMyApp.class)
    public void aBikePairedOnThePairingPageIsTheOneTheHomesBleRemoteControls() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        HomeTest.vehicle(owner);
        TestServer.report("imei", owner.imei, "gprsConnect", "0"); // the tracker off GPRS: the home's remote goes over Bluetooth
        // The Bluetooth adapter is switched on, so the search button can start an LE scan.
        ShadowBluetoothAdapter adapter = shadowOf(MyApp.getBluetoothAdapter());
        adapter.setEnabled(true);
        // The debounced click listeners are armed, as in
        // loginWithABoundTrackerGoesThroughThePairingPageHome.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, owner.imei.substring(2));
        type(login, R.id.user_password, "123456");
        login.findViewById(R.id.login).performClick();
        // The controller is kept so the screen can be paused, stopped and destroyed later.
        ActivityController<QuitActivity> pairing = Robolectric.buildActivity(QuitActivity.class, TrackerOwner.started(login)).setup();
        pairing.get().findViewById(R.id.searchImageView_quit).performClick();
        // The scan has started once an LE callback is registered with the adapter.
        TrackerOwner.waitFor(() -> !adapter.getLeScanCallbacks().isEmpty());
        // Both devices get the same name, so only the address shows which one was picked and
        // written to.
        String other = "B0:01:00:00:21:01", bike = "B0:01:00:00:21:02";
        ListView list = (ListView) pairing.get().findViewById(R.id.devicesListView_quit);
        // Each advertisement goes to every registered scan callback. rows is fixed before the wait
        // because the lambda needs an effectively final value; the wait ends when the list has
        // grown by one row.
        for (String mac : new String[]{other, bike}) {
            BluetoothDevice device = MyApp.getBluetoothAdapter().getRemoteDevice(mac);
            shadowOf(device).setName("Bao Biao");
            for (BluetoothAdapter.LeScanCallback scan : adapter.getLeScanCallbacks()) scan.onLeScan(device, -50, RECORD);
            int rows = list.getCount() + 1;
            TrackerOwner.waitFor(() -> list.getCount() == rows);
        }
        list.performItemClick(null, 2, 2); // below the header and the other bike
        // Confirms the dialog that the row tap opens, which starts the connection.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Parameter.isConnected is a static flag, read here by polling.
        TrackerOwner.waitFor(() -> Parameter.isConnected);
        // ARMED is delivered on every poll until BleService.deliver reports that it was taken.
        TrackerOwner.waitFor(() -> BleService.deliver(bike, ARMED));
        Intent next = TrackerOwner.started(pairing.get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The pairing screen is torn down before the stored address and VEHICLE_ID are read.
        pairing.pause().stop().destroy();
        assertEquals(bike, Parameter.getToShareStr(login, "address"));
        // The bike's address is also kept as VEHICLE_ID in the "loginInfo" preferences.
        assertEquals(bike, login.getSharedPreferences("loginInfo", 0).getString("VEHICLE_ID", ""));
        Robolectric.buildActivity(BleSettingActivity.class).setup().pause().stop().destroy(); // 功能设置 left: saved for the member
        // Polls until the server returns result "1" for this member and bike.
        TrackerOwner.waitFor(() -> "1".equals(TestServer.field(TestServer.post("/service/appSetting/getSetting",
                "MEMBER_ID", owner.memberId, "VEHICLE_ID", bike), "result")));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home built from the pairing screen's intent shows the Bluetooth link as connected.
        assertEquals("已连接", HomeTest.text(home, R.id.image_connect_ble));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the network up: the tracker's state comes
        TrackerOwner.waitFor(() -> HomeTest.text(home, R.id.image_connect).equals("已连接"));
        BleFunctionActivity remote = tap(home, R.id.linear_function, BleFunctionActivity.class);
        // ARMED is re-sent on every poll until the remote's fortification label reads 已设防.
        TrackerOwner.waitFor(() -> BleService.deliver(bike, ARMED) && HomeTest.text(remote, R.id.fortification).equals("已设防"));
        // Frames written before the click are counted, so only those this click causes are joined
        // below.
        int before = BleService.getWritten(bike).size();
        remote.findViewById(R.id.fortification).performClick();
        // what reaches the bike is SendMessage.lock (a hidden value)
        List<byte[]> written = BleService.getWritten(bike);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The frames are concatenated, since one command can reach the bike over several writes.
        for (byte[] frame : written.subList(before, written.size())) sent.write(frame);
        assertArrayEquals(SendMessage.lock, sent.toByteArray());
        // The other bike of the same name was never written to.
        assertTrue(BleService.getWritten(other).isEmpty());
    }

    static PopupWindow popup() {
        // Returns the application's most recently shown popup, whichever screen opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a row of the vehicle profile, then the first entry of the list it pops up (the server's, for brand to colour). */
    static void pick(CarSettingActivity setting, int row) throws Exception {
        // The previous popup is remembered, so the wait can tell a new one from the one the last
        // pick left.
        final PopupWindow before = popup();
        setting.findViewById(row).performClick();
        // The brand-to-colour rows fill their lists from the server, so the popup shows only after
        // an answer.
        TrackerOwner.waitFor(() -> popup() != before && popup().isShowing());
        ((ListView) popup().getContentView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        popup().getContentView().findViewById(R.id.complete).performClick();
    }

    static void option(CarSettingActivity setting, int row, int option) {
        // No wait here: the popup is read right after the click.
        setting.findViewById(row).performClick();
        popup().getContentView().findViewById(option).performClick();
    }

    @Test
    public void vehicleProfileWithAScannedFrameNumberIsSavedThenThePairingPageOpens() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_name, owner.imei.substring(2));
        type(login, R.id.user_password, "123456");
        CarSettingActivity setting = tap(login, R.id.login, CarSettingActivity.class);
        pick(setting, R.id.carbrand);
        pick(setting, R.id.carmodel);
        pick(setting, R.id.carColor);
        pick(setting, R.id.carBattery);
        option(setting, R.id.carVoltage, R.id.voltage48);
        option(setting, R.id.carTyre, R.id.voltage72);
        option(setting, R.id.carframe, R.id.choosephoto);
        // Feeds the started scan screen's result back as if a frame number had been scanned.
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "LXF2018A0001"));
        type(setting, R.id.myAddressText, "上海市黄浦区人民大道200号");
        type(setting, R.id.mySellerText, "人民路车行");
        type(setting, R.id.myTelText, "02160000000");
        // Saving the profile opens the pairing page.
        tap(setting, R.id.title_right, QuitActivity.class);
        String vehicle = TestServer.post("/gps/appGpsVehicle/getVehicle", "IMEI", owner.imei, "MEMBER_ID", owner.memberId);
        assertEquals("LXF2018A0001", TestServer.field(vehicle, "FRAMENUM"));
        // Brand, model, colour and voltage are joined with spaces, so one assertion covers all
        // four picks.
        assertEquals("示例品牌 K1 红色 48", TestServer.field(vehicle, "BRAND_NAME") + " " + TestServer.field(vehicle, "MODEL_NAME")
                + " " + TestServer.field(vehicle, "COLOR") + " " + TestServer.field(vehicle, "VOLTAGE"));
    }
}
