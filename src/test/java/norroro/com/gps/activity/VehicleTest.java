/*
 * Tests the car-user and vehicle screens: adding a person who may use the car and then taking away
 * one of their rights, editing the car picked from the car list, and the vehicle form shown after
 * a login with no vehicle. The tests reuse SettingTest's tap and open, TrackerOwner.waitFor and
 * LoginTest helpers, and check results by querying TestServer directly. vehicleForm is the shared
 * way into the form and goes through the real login screen.
 */
package norroro.com.gps.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import server.TestServer;

import static norroro.com.gps.activity.HomeTest.text;
import static norroro.com.gps.activity.LoginTest.type;
import static norroro.com.gps.activity.SettingTest.open;
import static norroro.com.gps.activity.SettingTest.tap;
import static norroro.com.gps.activity.TrackerOwner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.field;
import static server.TestServer.post;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VehicleTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void addCarUserThenTakeARightAway() throws Exception {
        // The first member only supplies a phone to add as a user; the second login replaces
        // MyApplication's ids, so the app then acts as the owner.
        String userPhone = SettingTest.phone(TrackerOwner.login());
        TrackerOwner owner = TrackerOwner.login();
        AntitheftActivity gps = Robolectric.setupActivity(AntitheftActivity.class);
        tap(gps, R.id.relativecarset);
        // The controller is kept so the list can be restarted after the user is added.
        ActivityController<ContactsActivity> list = Robolectric.buildActivity(ContactsActivity.class, shadowOf(gps).getNextStartedActivity()).setup();
        ContactsActivity users = list.get();
        tap(users, R.id.add_contacts);
        AddContactsActivity add = open(AddContactsActivity.class, shadowOf(users).getNextStartedActivity());
        type(add, R.id.name, "小王");
        type(add, R.id.phone, userPhone);
        tap(add, R.id.submit);
        // The add screen closes only once the server has accepted the new user.
        waitFor(add::isFinishing);

        list.pause().stop().restart().start().resume(); // back on the list, which loads again
        ListView rows = (ListView) users.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);
        CarUserActivity user = open(CarUserActivity.class, shadowOf(users).getNextStartedActivity());
        CheckBox start = (CheckBox) user.findViewById(R.id.start_off);
        // The start right shows as checked once it has loaded; unchecking it and saving with
        // success must set the server's BOOT for that user to "0".
        waitFor(start::isChecked);
        tap(user, R.id.start_off);
        tap(user, R.id.success);
        waitFor(() -> "0".equals(field(post("/gps/appGpsConnect/checkPower", "MEMBER_ID", owner.memberId,
                "IMEI", owner.imei, "PHONE", userPhone), "BOOT")));
    }

    /** The list hands on the tapped car, which is edited (not the car the home screen shows). */
    @Test
    public void carListEditsTheTappedCar() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        // A second IMEI, the first with 2 appended, is reported, bound to the same member and
        // given vehicle info with dealer A店.
        String second = owner.imei + "2";
        TestServer.report("imei", second);
        post("/gps/appGpsConnect/checkImei", "MEMBER_ID", owner.memberId, "SESSION_ID", owner.sessionId, "DEVICE_NAME", second);
        post("/gps/appGpsVehicle/saveInfo", "MEMBER_ID", owner.memberId, "IMEI", second, "COLOR", "红色", "FRAMENUM", "F1",
                "VOLTAGE", "48", "TIRE_SIZE", "10", "CAPACITY", "20", "MOTOR_POWER", "350", "DEALER", "A店", "DEALER_PHONE", "02100000000");
        AntitheftActivity gps = Robolectric.setupActivity(AntitheftActivity.class);
        tap(gps, R.id.failure_reporting);
        CarListActivity cars = open(CarListActivity.class, shadowOf(gps).getNextStartedActivity());
        ListView rows = (ListView) cars.findViewById(R.id.listView);
        // There is one row per bound tracker; position 1 is the second car, not the one in
        // MyApplication.imei.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        rows.performItemClick(null, 1, 1);
        CarSettingModifyActivity car = open(CarSettingModifyActivity.class, shadowOf(cars).getNextStartedActivity());
        // The dealer field filling with A店 shows that the list passed on the tapped car.
        waitFor(() -> "A店".equals(text(car, R.id.mySellerText)));
        type(car, R.id.mySellerText, "B店");
        // Leaving through title_left must save the edit: afterwards the server's DEALER for the
        // second IMEI reads B店.
        tap(car, R.id.title_left);
        waitFor(car::isFinishing);
        assertEquals("B店", field(post("/gps/appGpsVehicle/getVehicle", "MEMBER_ID", owner.memberId, "IMEI", second), "DEALER"));
    }

    /** A tracker owner logs in with no vehicle yet: the vehicle form opens. */
    static CarSettingActivity vehicleForm(TrackerOwner owner) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // substring(2) drops the 86 prefix that login() put before the phone, which gives the
        // login name.
        type(login, R.id.user_name, owner.imei.substring(2));
        type(login, R.id.user_password, "123456");
        // With no vehicle saved for this member, the login tap must lead to CarSettingActivity,
        // which is returned.
        return LoginTest.tap(login, R.id.login, CarSettingActivity.class);
    }

    @Test
    public void presetBrandListsItsModels() throws Exception {
        CarSettingActivity setting = vehicleForm(TrackerOwner.login());
        LoginTest.pick(setting, R.id.carmodel);
        // The preset brand's model list must offer K1 as the model picked.
        assertEquals("K1", text(setting, R.id.myModelText));
    }

    /** Back asks "是否返回到登录页": the form stays until 确定, which opens the login. */
    @Test
    public void backWaitsForTheAnswer() throws Exception {
        CarSettingActivity setting = vehicleForm(TrackerOwner.login());
        // A full back press needs both a down and an up event; these alone must not finish the
        // form.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            setting.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        assertFalse(setting.isFinishing());
        // Only confirming the dialog finishes the form and starts the login screen.
        SettingTest.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(setting.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
