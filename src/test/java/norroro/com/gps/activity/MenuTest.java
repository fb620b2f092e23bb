/*
 * Runs the GPS home's side-menu entries end to end against TestServer. home gives an owner a
 * vehicle and a named device and builds the home; menu taps the side-slip button and returns the
 * view of the fragment tagged "LEFT". Each test logs an owner in, follows a menu entry and reads
 * the result back from the started intent, the static MyApplication.imei or a TestServer query.
 * Each test destroys its home controller before it ends.
 */
package norroro.com.gps.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.LoginMain;
import norroro.com.gps.application.MyApplication;
import server.TestServer;

import static norroro.com.gps.activity.SettingTest.answerDialog;
import static norroro.com.gps.activity.SettingTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.field;
import static server.TestServer.post;

/** The GPS home's side menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The home of an owner whose named car has its profile (so the home asks nothing), with its menu. */
    static ActivityController<MainActivity> home(TrackerOwner owner) {
        HomeTest.vehicle(owner);
        // Names the owner's device "小蓝", so the home finds a named car with a profile.
        post("/gps/appGpsConnect/editDevice", "MEMBER_ID", owner.memberId, "IMEI", owner.imei, "DEVICE_NAME", "小蓝");
        return HomeTest.home(owner);
    }

    static View menu(MainActivity home) {
        tap(home, R.id.sideslip);
        // The menu's content is the view of the fragment tagged "LEFT" that the side-slip tap
        // shows.
        return home.getSupportFragmentManager().findFragmentByTag("LEFT").getView();
    }

    @Test
    public void menuOpensSettingsAndLogsOut() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        ActivityController<MainActivity> home = home(owner);
        View menu = menu(home.get());
        menu.findViewById(R.id.setting).performClick();
        // The settings entry opens SettingGpsBleActiviy.
        assertEquals(SettingGpsBleActiviy.class.getName(), TrackerOwner.started(home.get()).getComponent().getClassName());
        menu.findViewById(R.id.cannelConnect).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE); // 是否退出 - 确定
        // Confirming logout starts LoginMain.
        assertEquals(LoginMain.class.getName(), TrackerOwner.started(home.get()).getComponent().getClassName());
        // After logout, the session's IMEI query answers "-1".
        assertEquals("-1", field(post("/gps/appGpsConnect/imei", "MEMBER_ID", owner.memberId, "SESSION_ID", owner.sessionId), "result"));
        home.destroy();
    }

    /** GPS设置 asks for the rescue number once; the number typed is kept on the server and shown. */
    @Test
    public void gpsSettingsKeepTheRescueNumber() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        ActivityController<MainActivity> home = home(owner);
        menu(home.get());
        AntitheftActivity gps = LoginTest.tap(home.get(), R.id.gps_setting, AntitheftActivity.class);
        // The rescue-number popup appears asynchronously after AntitheftActivity starts.
        TrackerOwner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edit_text)).setText("13800000009");
        popup.findViewById(R.id.Tagging).performClick();
        // The number appears on the screen only after the server has kept it.
        TrackerOwner.waitFor(() -> "13800000009".equals(HomeTest.text(gps, R.id.Alarm_contact_text)));
        // The number typed is now the member's reserve phone on the server.
        assertEquals("13800000009", field(post("/gps/appReserve/findReserve", "MEMBER_ID", owner.memberId), "phone"));
        home.destroy();
    }

    /** 蓝牙设置 opens the BLE settings hub, whose rows open the BLE screens. */
    @Test
    public void bleSettingsOpenTheHub() throws Exception {
        ActivityController<MainActivity> home = home(TrackerOwner.login());
        menu(home.get());
        IntelligenceSettingActivity hub = LoginTest.tap(home.get(), R.id.ble_setting, IntelligenceSettingActivity.class);
        tap(hub, R.id.relative_phone);
        assertEquals(BleSettingActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        home.destroy();
    }

    /** 更换设备: the member's other tracker, typed in, becomes the current one. */
    @Test
    public void changeDeviceMakesTheTypedTrackerCurrent() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        ActivityController<MainActivity> home = home(owner);
        // A second tracker of the same owner, not yet current, is the one typed in below.
        String other = HomeTest.secondTracker(owner);
        menu(home.get());
        QueryCarImeiActivity change = LoginTest.tap(home.get(), R.id.change_device, QueryCarImeiActivity.class);
        LoginTest.type(change, R.id.edit_text, other);
        tap(change, R.id.bingding);
        // The toast confirms the change, and then MyApplication.imei holds the typed tracker.
        TrackerOwner.waitFor(() -> ShadowToast.showedToast("修改成功，您是该车车主"));
        assertEquals(other, MyApplication.imei);
        home.destroy();
    }

    /** The owner confirms twice; the car is then free of all its users. */
    @Test
    public void unbindFromTheMenuFreesTheCar() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        ActivityController<MainActivity> home = home(owner);
        menu(home.get()).findViewById(R.id.unbund).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        answerDialog(DialogInterface.BUTTON_POSITIVE); // 请再次确认
        // After both confirmations, the app returns to LoginMain.
        assertEquals(LoginMain.class.getName(), TrackerOwner.started(home.get()).getComponent().getClassName());
        // The member's IMEI query has no IMEI once the car is freed.
        assertEquals(null, field(post("/gps/appGpsConnect/imei", "MEMBER_ID", owner.memberId), "IMEI"));
        home.destroy();
    }
}
