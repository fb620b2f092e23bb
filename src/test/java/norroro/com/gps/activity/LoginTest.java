package norroro.com.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import server.TestServer;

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
        Intent intent = TrackerOwner.started(screen);
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(opens, intent).setup().get();
    }

    /** Gets an SMS code for the phone on the login's register/forgot-password screen and sends it. */
    static <T extends Activity> T smsChecked(LoginActivity login, int id, final String phone, Class<T> opens) throws Exception {
        RegisterActivity register = tap(login, id, RegisterActivity.class);
        final String before = TestServer.smsCode(phone);
        type(register, R.id.edit_phone, phone);
        register.findViewById(R.id.text_code).performClick();
        TrackerOwner.waitFor(() -> TestServer.smsCode(phone) != null && !TestServer.smsCode(phone).equals(before));
        type(register, R.id.edit_code, TestServer.smsCode(phone));
        return tap(register, R.id.next_register, opens);
    }

    static void password(Activity screen, String password) {
        type(screen, R.id.user_number, password);
        type(screen, R.id.user_password, password);
    }

    static String login(String phone, String password) {
        return TestServer.post("/gps/appGpsMember/login", "LOGINNAME", phone, "PASSWORD", password);
    }

    @Test
    public void signUpSetsThePasswordAndBindsTheTrackerTypedIn() throws Exception {
        String phone = "138" + (10000000 + (int) (Math.random() * 89999999));
        String imei = "86" + phone;
        TestServer.report("imei", imei);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PasswordActivity password = smsChecked(login, R.id.register, phone, PasswordActivity.class);
        password(password, "abc12345");
        HandBindingActivity binding = tap(password, R.id.next_password, HandBindingActivity.class);
        type(binding, R.id.edit_text, imei);
        tap(binding, R.id.bingding, CarSettingActivity.class);
        assertEquals(imei, MyApplication.imei);
        assertTrue(login(phone, "abc12345").contains("\"IMEI\":\"" + imei + "\",\"ROLE\":\"1\""));
    }

    @Test
    public void forgottenPasswordIsSetAnewAfterTheSmsCheck() throws Exception {
        String phone = TrackerOwner.login().imei.substring(2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        NewPasswordActivity newPassword = smsChecked(login, R.id.forgetpassword, phone, NewPasswordActivity.class);
        password(newPassword, "new12345");
        tap(newPassword, R.id.next_password, LoginActivity.class);
        assertEquals("1", TestServer.field(login(phone, "new12345"), "result"));
    }

    @Test
    public void loginWithABoundTrackerGoesThroughThePairingPageHome() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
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

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a row of the vehicle profile, then the first entry of the list it pops up (the server's, for brand to colour). */
    static void pick(CarSettingActivity setting, int row) throws Exception {
        final PopupWindow before = popup();
        setting.findViewById(row).performClick();
        TrackerOwner.waitFor(() -> popup() != before && popup().isShowing());
        ((ListView) popup().getContentView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        popup().getContentView().findViewById(R.id.complete).performClick();
    }

    static void option(CarSettingActivity setting, int row, int option) {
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
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", "LXF2018A0001"));
        type(setting, R.id.myAddressText, "上海市黄浦区人民大道200号");
        type(setting, R.id.mySellerText, "人民路车行");
        type(setting, R.id.myTelText, "02160000000");
        tap(setting, R.id.title_right, QuitActivity.class);
        String vehicle = TestServer.post("/gps/appGpsVehicle/getVehicle", "IMEI", owner.imei, "MEMBER_ID", owner.memberId);
        assertEquals("LXF2018A0001", TestServer.field(vehicle, "FRAMENUM"));
        assertEquals("示例品牌 K1 红色 48", TestServer.field(vehicle, "BRAND_NAME") + " " + TestServer.field(vehicle, "MODEL_NAME")
                + " " + TestServer.field(vehicle, "COLOR") + " " + TestServer.field(vehicle, "VOLTAGE"));
    }
}
