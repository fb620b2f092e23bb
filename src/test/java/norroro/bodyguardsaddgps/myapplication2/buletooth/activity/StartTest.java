package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class StartTest {
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** First run: splash, the guide once, then the start screen routes to the login choice. */
    @Test
    public void firstRunGuideThenLoginChoice() {
        Intent next = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        guide.findViewById(R.id.guide_enter).performClick();
        next = started(guide);
        assertEquals(LoginMain.class.getName(), routed(next).getComponent().getClassName());
        // the guide is not shown again
        next = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A member whose bike is registered and set up goes from the start screen to the BLE home. */
    @Test
    public void boundBikeGoesHome() throws Exception {
        String member = BtHome.member("13900000201");
        TestServer.post("/service/appFirm/saveInfo", "MEMBER_ID", member, "VEHICLE_ID", "B0:01:00:00:02:01", "BRAND_ID", "");
        TestServer.post("/service/appSetting/saveSetting", "MEMBER_ID", member, "VEHICLE_ID", "B0:01:00:00:02:01");
        BtHome.login(member, "B0:01:00:00:02:01");
        guideSeen();
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        BtStart.waitFor(false, () -> "0".equals(start.set));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(HomePageActivity.class.getName(), started(start).getComponent().getClassName());
    }

    /** A stored logo is shown after the 4 s delay while the skip button counts down; the countdown then routes. */
    @Test
    public void storedLogoIsShownThenTheCountdownRoutes() {
        guideSeen();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit()
                .putString("LOGO_URL_BITMAP", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, start.findViewById(R.id.otherlogo).getVisibility());
        assertNull(started(start));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(LoginMain.class.getName(), started(start).getComponent().getClassName());
    }

    /** The vehicle check fails only after the 4 s delay has routed and closed the start screen: it opens nothing more. */
    @Test
    public void vehicleCheckFailingAfterRoutingOpensNothingMore() throws Exception {
        BtHome.login(BtHome.member("13900000202"), "B0:01:00:00:02:02");
        guideSeen();
        String checkVe = HttpUtil.url_checkVe;
        ServerSocket silent = new ServerSocket(0); // takes the check and does not answer until it is closed
        HttpUtil.url_checkVe = "http://127.0.0.1:" + silent.getLocalPort() + "/checkVe";
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(QuitActivity.class.getName(), started(start).getComponent().getClassName());
            silent.close();
            BtStart.waitFor(false, () -> ShadowToast.showedToast("操作失败，请检查网络后重试"));
            assertNull(started(start));
        } finally {
            HttpUtil.url_checkVe = checkVe;
        }
    }

    /** The GPS start screen's close button routes at once; its 4 s timer then opens nothing more. */
    @Test
    public void gpsStartClosedEarlyRoutesOnce() {
        Activity start = Robolectric.buildActivity(norroro.com.gps.activity.StartActivity.class).setup().get();
        start.findViewById(R.id.closestart).performClick();
        assertEquals(norroro.com.gps.activity.LoginActivity.class.getName(), started(start).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(started(start));
    }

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
        return shadowOf(activity).getNextStartedActivity();
    }
}
