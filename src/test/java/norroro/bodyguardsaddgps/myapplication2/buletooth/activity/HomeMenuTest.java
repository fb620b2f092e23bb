/*
 * Robolectric tests that drive HomePageActivity and the screens it opens against the local
 * TestServer. Each test builds the home screen and clicks a view. It then reads the Intent that
 * shadowOf(...).getNextStartedActivity() recorded and, where the next screen matters, builds that
 * activity from it, so the test walks from screen to screen by hand. Server state is seeded and
 * checked with TestServer.post, using the member and vehicle ids. Local state lives in the
 * "loginInfo" preferences and SharePerferenceUtils. BtHome provides the helpers: member turns a
 * phone number into the MEMBER_ID, login signs that member in with a vehicle, confirm presses
 * dialog confirmations, and waitFor polls wherever the app answers asynchronously.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BtHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.com.gps.utils.SharePerferenceUtils;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class HomeMenuTest {
    /**
     * Runs once before any test in the class; every test here talks to TestServer, so it must be
     * up before the first activity is built.
     */
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** J14: the home page opens its side menu; each row opens its screen; the title's right opens the messages. */
    @Test
    public void menuRowsOpenTheirScreens() throws Exception {
        // The side menu's user label is built from this stored phone number with its middle
        // masked: "13800000401" keeps "138" and "0401" and shows "138****0401", as the assertion
        // below checks.
        SharePerferenceUtils.getIns().putString("activityindex", "13800000401");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // title_left opens the drawer, but the drawer only slides open as frames are computed,
        // hence the polling loop that follows.
        home.findViewById(R.id.title_left).performClick();
        final DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        waitFor(() -> {
            drawer.computeScroll(); // what drawing each frame does; Robolectric draws none
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        assertEquals("138****0401", ((TextView) home.findViewById(R.id.user)).getText().toString());
        // Each row pairs a clickable view id with the activity class its click must start;
        // title_right is the entry to the messages screen.
        Object[][] rows = {{R.id.setting, SettingActivity.class}, {R.id.failure_reporting, FailureReportingActivity.class},
                {R.id.relativecarset, CarSettingModifyActivity.class}, {R.id.contactrelative, ContactsActivity.class},
                {R.id.contactus, ContactUsActivity.class}, {R.id.help, InstructionsActivity.class},
                {R.id.Commonproblem, CommonproblemActivity.class}, {R.id.fault_record, FaultRecordActivity.class},
                {R.id.battery_info, ListNewActivity.class}, {R.id.changebackground, ChangeBackgroundActivity.class}, {R.id.title_right, NewsActivity.class}};
        for (Object[] row : rows) {
            home.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the Intent it returns, so each pass sees only the
            // Intent its own click started; a click that starts nothing yields null and the test
            // fails on getComponent.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** 更换背景: the colour picked is the home page's background when it shows again. */
    @Test
    public void pickedBackgroundShowsOnHome() {
        // The controller is kept, not just the activity, so the home screen's pause and resume can
        // be driven later.
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        home.get().findViewById(R.id.changebackground).performClick();
        // The picker is built from the Intent the home screen really sent, so it sees the same
        // extras.
        ChangeBackgroundActivity change = Robolectric.buildActivity(ChangeBackgroundActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        // Tapping a swatch must both record the colour and close the picker, which the next line
        // checks.
        change.findViewById(R.id.bg_green).performClick();
        assertTrue(change.isFinishing());
        // Pausing and resuming replays what happens when the picker closes and home shows again,
        // so the colour must be applied on resume rather than only in onCreate.
        home.pause().resume();
        // Both backgrounds must be ColorDrawables for the casts; their int colours must match
        // exactly.
        assertEquals(((ColorDrawable) change.findViewById(R.id.bg_green).getBackground()).getColor(),
                ((ColorDrawable) home.get().findViewById(R.id.home_content).getBackground()).getColor());
    }

    /** J13: the vehicle's details come from the server; an edit is saved when the screen is left. */
    @Test
    public void vehicleInfoShownAndEditSavedOnLeaving() throws Exception {
        String owner = BtHome.member("13800000402");
        // Seeds the vehicle record on the server: brand, voltage "48" and a dealer phone that the
        // test later overwrites.
        TestServer.post("/service/appFirm/saveInfo", "MEMBER_ID", owner, "VEHICLE_ID", "AA:BB:CC:00:04:02",
                "BRAND_NAME", "示例品牌", "VOLTAGE", "48", "DEALER_PHONE", "057100000000");
        BtHome.login(owner, "AA:BB:CC:00:04:02");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.relativecarset).performClick();
        final CarSettingModifyActivity car = Robolectric.buildActivity(CarSettingModifyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The details arrive from the server after the screen opens, so the test polls; the
        // server's "48" is shown as "48V".
        waitFor(() -> "48V".contentEquals(((TextView) car.findViewById(R.id.myVoltageText)).getText()));
        assertEquals("示例品牌", ((TextView) car.findViewById(R.id.myBrandText)).getText().toString());
        ((EditText) car.findViewById(R.id.myTelText)).setText("057199999999");
        // Leaving by title_left is what saves the edit; the test waits until the screen is
        // finishing and only then reads the server.
        car.findViewById(R.id.title_left).performClick();
        waitFor(car::isFinishing);
        // Reads the vehicle back through getVehicle: DEALER_PHONE must now be the edited number,
        // not the seeded "057100000000".
        assertEquals("057199999999", TestServer.field(TestServer.post("/service/appVehicle/getVehicle",
                "MEMBER_ID", owner, "VEHICLE_ID", "AA:BB:CC:00:04:02"), "DEALER_PHONE"));
    }

    /** 设置 → 骑行设置 → back → back: each back returns to the screen before, home again with the vehicle still registered. */
    @Test
    public void settingsBackReturnsHomeKeepingTheVehicle() throws Exception {
        String owner = BtHome.member("13800000404");
        TestServer.post("/service/appFirm/saveInfo", "MEMBER_ID", owner, "VEHICLE_ID", "AA:BB:CC:00:04:04");
        BtHome.login(owner, "AA:BB:CC:00:04:04");
        // what registration and 新手模式 leave (SetModeActivity came with "1")
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
                .putString("whereActivity", "1").commit();
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.setting).performClick();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.ride_setting).performClick();
        // The ride settings screen is taken from the Intent that SettingActivity sent rather than
        // named, so the test follows whichever activity it starts.
        Intent ride = shadowOf(setting).getNextStartedActivity();
        // asSubclass fails fast if the recorded class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(ride.getComponent().getClassName()).asSubclass(Activity.class), ride).setup().get();
        // Back is pressed on the ride screen first and then on settings, the order a user would
        // walk back home.
        for (Activity back : new Activity[]{screen, setting}) {
            // A DOWN and an UP are both dispatched, as a real key press makes, since the back
            // action fires on the release.
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                back.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            }
            // Runs work the back handling posted to the main looper before the screen's state is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(back.isFinishing());
            // No new Intent means back only finished the screen, so the one beneath it, and
            // finally home, shows again.
            assertNull(shadowOf(back).getNextStartedActivity());
        }
        // checkVe answers "veh" "0" here and "1" after the unbind in the last test, so "0" is the
        // answer for a vehicle still bound to the member.
        assertEquals("0", TestServer.field(TestServer.post("/service/appFirm/checkVe", "MEMBER_ID", owner,
                "VEHICLE_ID", "AA:BB:CC:00:04:04"), "veh"));
    }

    /** Unbind (two confirmations): the server drops the binding, the phone forgets it and starts over at LoginMain. */
    @Test
    public void unbindForgetsTheBikeAndRestartsAtLoginMain() throws Exception {
        String owner = BtHome.member("13800000403");
        TestServer.post("/service/appFirm/saveInfo", "MEMBER_ID", owner, "VEHICLE_ID", "AA:BB:CC:00:04:03");
        BtHome.login(owner, "AA:BB:CC:00:04:03");
        final HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // Unbinding asks twice, so both confirmations are pressed before the test waits for the
        // home screen to finish.
        home.findViewById(R.id.removebinding).performClick();
        BtHome.confirm();
        BtHome.confirm();
        waitFor(home::isFinishing);

        // After the unbind the app must start over at LoginMain instead of simply closing.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginMain.class.getName(), next.getComponent().getClassName());
        // The stored vehicle key must still exist but hold "": a removed key would return the null
        // default and fail the assertion.
        assertEquals("", home.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("VEHICLE_IDTest", null));
        // "veh" is now "1", the answer the settings test contrasts with a still-bound vehicle.
        assertEquals("1", TestServer.field(TestServer.post("/service/appFirm/checkVe", "MEMBER_ID", owner,
                "VEHICLE_ID", "AA:BB:CC:00:04:03"), "veh"));
    }
}
