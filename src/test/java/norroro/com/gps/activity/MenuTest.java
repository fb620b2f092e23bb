package norroro.com.gps.activity;

import android.content.DialogInterface;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.LoginMain;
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
        post("/gps/appGpsConnect/editDevice", "MEMBER_ID", owner.memberId, "IMEI", owner.imei, "DEVICE_NAME", "小蓝");
        return HomeTest.home(owner);
    }

    static View menu(MainActivity home) {
        tap(home, R.id.sideslip);
        return home.getSupportFragmentManager().findFragmentByTag("LEFT").getView();
    }

    @Test
    public void menuOpensSettingsAndLogsOut() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        ActivityController<MainActivity> home = home(owner);
        View menu = menu(home.get());
        menu.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), TrackerOwner.started(home.get()).getComponent().getClassName());
        menu.findViewById(R.id.cannelConnect).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE); // 是否退出 - 确定
        assertEquals(LoginMain.class.getName(), TrackerOwner.started(home.get()).getComponent().getClassName());
        assertEquals("-1", field(post("/gps/appGpsConnect/imei", "MEMBER_ID", owner.memberId, "SESSION_ID", owner.sessionId), "result"));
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
        assertEquals(LoginMain.class.getName(), TrackerOwner.started(home.get()).getComponent().getClassName());
        assertEquals(null, field(post("/gps/appGpsConnect/imei", "MEMBER_ID", owner.memberId), "IMEI"));
        home.destroy();
    }
}
