/*
 * Drives the app's launch routes on the Robolectric host against the test server. On a first run
 * the splash leads to the guide, and the guide leads to the start screen, which routes to the
 * login choice; a later splash goes to StartActivity instead. A member whose firm info and
 * settings are both saved lands on HomePageActivity. Each screen is built from the intent the
 * previous one started, read with started(). The start screen only routes after the main looper
 * has been idled 4 s.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class StartTest {
    @BeforeClass
    public static void up() {
        // Runs once for the class before any test; boundBikeGoesHome posts to this server before
        // it builds its screens.
        TestServer.start();
    }

    /** First run: splash, the guide once, then the start screen routes to the login choice. */
    @Test
    public void firstRunGuideThenLoginChoice() {
        // A fresh app has no "guide" entry in loginInfo yet, so the splash starts GuideActivity;
        // guideSeen writes that entry to take the other path.
        Intent next = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // This tap is what keeps the guide from showing again; the second splash below shows that
        // by going straight to StartActivity.
        guide.findViewById(R.id.guide_enter).performClick();
        next = started(guide);
        // routed builds StartActivity from the guide's intent, then reads where it goes after its
        // 4 s.
        assertEquals(LoginMain.class.getName(), routed(next).getComponent().getClassName());
        // the guide is not shown again
        next = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A member whose bike is registered and set up goes from the start screen to the BLE home. */
    @Test
    public void boundBikeGoesHome() throws Exception {
        String member = BtHome.member("13900000201");
        // The vehicle info and the setting are saved under the same member and MAC before log-in;
        // the home route is only asserted with both present.
        TestServer.post("/service/appFirm/saveInfo", "MEMBER_ID", member, "VEHICLE_ID", "B0:01:00:00:02:01", "BRAND_ID", "");
        TestServer.post("/service/appSetting/saveSetting", "MEMBER_ID", member, "VEHICLE_ID", "B0:01:00:00:02:01");
        BtHome.login(member, "B0:01:00:00:02:01");
        // Set before StartActivity is built, so it reads the guide as already seen.
        guideSeen();
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Polls until the screen's set field holds "0", and only then lets the clock run, so the
        // route read next is the one taken in that state.
        BtStart.waitFor(false, () -> "0".equals(start.set));
        // idleFor moves the looper clock ahead 4 s, so delayed posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HomePageActivity.class.getName(), started(start).getComponent().getClassName());
    }

    /**
     * Uses commit, which writes synchronously, so the flag is stored before the next screen reads
     * it.
     */
    private static void guideSeen() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit()
                .putString("guide", "false").commit();
    }

    /** Runs the start screen the intent opens through its 4 s and returns where it went. */
    private static Intent routed(Intent start) {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return started(activity);
    }

    private static Intent started(Activity activity) {
        // getNextStartedActivity consumes the intent, so each call returns the next start or null
        // when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
