/*
 * Robolectric tests of the warning screen, run against the local test server. Two tests build
 * WarningActivity straight from an intent and check which of its buttons finish which open
 * warnings. The third follows a pushed warning from the home screen's broadcast, through the alarm
 * screen, its details and the map page's track link, to the live track screen. That test's state
 * (owner, reports, warning id) passes only through the server and the intents each screen starts.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

import norroro.bodyguardsaddgps.myapplication2.R;
import server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WarningTest {
    @BeforeClass
    public static void server() {
        // Runs once before any test of the class, so the app's server addresses already name the
        // local server when the activities are built.
        TestServer.start();
    }

    /** "忽略" closes the warnings of its own type only; "全部关闭" closes them all. */
    @Test
    public void ignoreClosesSameTypeAndCloseAllClosesEvery() {
        // Every media source gets a 1000 ms duration and no preparation delay; Robolectric's media
        // player shadow otherwise refuses sources it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Two warnings of different types open as two separate activity instances, each built
        // through setup.
        WarningActivity shock = warning("您的爱车发生异常震动"), power = warning("您的爱车已断电");
        shock.findViewById(R.id.ignore).performClick();
        // Runs whatever the click posted to the main looper before the finish state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shock.isFinishing());
        // The power-off warning is of another type, so the first ignore must leave it open.
        assertFalse(power.isFinishing());
        power.findViewById(R.id.dismiss_iamge).performClick();
        // The close-all button asks for confirmation first; only the dialog's positive button
        // closes the warnings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(power.isFinishing());
    }

    /** An alert with no known keyword (位移) is closed by its own "忽略". */
    @Test
    public void ignoreClosesAnAlertOfNoKnownType() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        WarningActivity move = warning("您的爱车已发生位移");
        move.findViewById(R.id.ignore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(move.isFinishing());
    }

    /**
     * Builds a warning from an intent with NAME as the alert text and warningId as an empty JSON
     * object; setup takes the activity through create, start and resume.
     */
    static WarningActivity warning(String name) {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), WarningActivity.class).putExtra("NAME", name).putExtra("warningId", "{}");
        return Robolectric.buildActivity(WarningActivity.class, push).setup().get();
    }

    /** A vibration warning pushed while the home is open: the alarm screen, details marks it read, the map's link tracks the car live. */
    @Test
    public void pushedWarningOpensAlarmThenDetailsMarksReadAndTracksTheCar() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        HomeTest.vehicle(owner);
        // The report raises a warning on the server; its latitude 31.2304 is what the track intent
        // must carry at the end.
        TestServer.report("imei", owner.imei, "latitude", "31.2304", "longitude", "121.4737", "warning", "02");
        // getDetail answers the member's warning, and its WARNING_ID goes into the push payload so
        // the alarm screen refers to this stored warning.
        String warningId = TestServer.field(TestServer.post("/gps/appGpsWarning/getDetail", "MEMBER_ID", owner.memberId), "WARNING_ID");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<MainActivity> home = HomeTest.home(owner);
        // The extras carry the alert text and a JSON payload with a blank page URL, the stored
        // warning id and the owner's imei.
        home.get().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED") // JPush hands on the push
                .addCategory(home.get().getPackageName())
                .putExtra("cn.jpush.android.ALERT", "您的爱车发生异常震动")
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"about:blank\",\"warningId\":\"" + warningId + "\",\"imei\":\"" + owner.imei + "\"}"));
        // The home screen must react to the broadcast by starting WarningActivity; that started
        // intent is then built into a real activity.
        Intent push = TrackerOwner.started(home.get());
        assertEquals(WarningActivity.class.getName(), push.getComponent().getClassName());
        WarningActivity warning = Robolectric.buildActivity(WarningActivity.class, push).setup().get();
        assertEquals("震动报警", ((TextView) warning.findViewById(R.id.message)).getText().toString());

        // Details must start the map page, finish the alarm and mark the warning read, which the
        // server then reports as SHOW_STATE 1.
        warning.findViewById(R.id.details).performClick();
        Intent map = TrackerOwner.started(warning);
        assertEquals(MapWarningActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(warning.isFinishing());
        assertEquals("1", TestServer.field(TestServer.post("/gps/appGpsWarning/getDetail", "MEMBER_ID", owner.memberId), "SHOW_STATE"));

        ActivityController<MapWarningActivity> pageController = Robolectric.buildActivity(MapWarningActivity.class, map).setup();
        MapWarningActivity page = pageController.get();
        WebView web = (WebView) page.findViewById(R.id.webView);
        // Calling the page's WebViewClient directly acts as the page following a track link; the
        // page must answer by starting the track screen with the reported latitude.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/track?rrcc");
        Intent track = TrackerOwner.started(page);
        assertEquals(31.2304, track.getDoubleExtra("latitude", 0), 1e-9);

        ActivityTrack tracking = Robolectric.buildActivity(ActivityTrack.class, track).setup().get();
        // A report time one minute ahead keeps this report newer than the first one.
        String later = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000));
        TestServer.report("imei", owner.imei, "time", later, "latitude", "31.2404", "longitude", "121.4737", "speed", "20", "sportState", "1");
        TrackerOwner.waitFor(() -> HomeTest.text(tracking, R.id.now_speed).equals("当前车速: 20 km/h")); // by the home's 2-s poll
        // The two reports differ by 0.01 degrees of latitude, about 1.11 km (0.01 × 111.2 km per
        // degree), which shows as 1.1 km.
        assertEquals("行驶里程: 1.1 km", HomeTest.text(tracking, R.id.mileage));
        assertEquals("当前状态: 运动中", HomeTest.text(tracking, R.id.now_state));
        pageController.destroy(); // lets the next pushes open the alarm again
        home.destroy();
    }
}
