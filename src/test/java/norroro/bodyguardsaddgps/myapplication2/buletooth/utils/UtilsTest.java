/*
 * Standalone checks of small utilities, with boundary inputs chosen to show where each rule flips.
 * The number and password checks call CheckNumber directly. The speed test compares speed2Angle
 * before and after a voltage is stored, and the app test expects no started activity. The Volley
 * test runs a local HttpServer and drives the main looper by hand, because Volley delivers
 * responses on the main thread.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.IntentTools;

/**
 * The input rules the login, register and password screens rest on, the speed dial, app switching and the Volley requests.
 * Plain rules: the plain Application is enough.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    /**
     * Accepted: a valid number. Rejected: a second digit of 2, ten digits, and a letter in last
     * place.
     */
    @Test
    public void mobileNumbersAreElevenDigitsStartingWith13To19() {
        assertTrue(CheckNumber.isMobileNO("13800138000"));
        assertFalse(CheckNumber.isMobileNO("12800138000"));
        assertFalse(CheckNumber.isMobileNO("1380013800"));
        assertFalse(CheckNumber.isMobileNO("1380013800a"));
    }

    /**
     * Eighteen characters with a lowercase x check character are accepted. All ones, whose check
     * character does not fit, is rejected. Fifteen digits with no check character are accepted.
     */
    @Test
    public void idCardsNeedTheirCheckCharacter() {
        assertTrue(CheckNumber.isIDCard("11010519491231002x"));
        assertFalse(CheckNumber.isIDCard("111111111111111111"));
        assertTrue(CheckNumber.isIDCard("110105491231002"));
    }

    /** With no pack voltage stored, the speed dial's angle is worked out for the 60 V default. */
    @Test
    public void speedAngleWithNoStoredVoltageUsesTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // The angle is taken before anything is stored and again after "60V" is stored; equal
        // values mean an unset voltage acts like 60 V.
        int unset = SpeedAndTempertura.speed2Angle(app, 2000);
        Parameter.savaToSharedStr(app, "carVoltage", "60V");
        assertEquals(SpeedAndTempertura.speed2Angle(app, 2000), unset);
    }

    /** Switching to an app that isn't installed does nothing. */
    @Test
    public void startingAnAppThatIsNotInstalledDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager has no such package, so nothing may be started.
        IntentTools.startApp(app, "com.example.missing");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A GET with the progress dialog goes out as GET; cancel() drops the requests still waiting, so their listeners never run. */
    @Test
    public void volleyGetIsSentAsGetAndCancelDropsWaitingRequests() throws Exception {
        // Copy-on-write lists, because the server's handler thread and Volley's delivery add to
        // them while the test thread reads them.
        final List<String> methods = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port; a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            methods.add(exchange.getRequestMethod());
            // The length of 2 matches the "ok" body.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        VolleyUtils volley = new VolleyUtils(Robolectric.buildActivity(Activity.class).setup().get());
        final List<String> answers = new CopyOnWriteArrayList<>();
        volley.getShowProgress("tag", url, answers::add, error -> answers.add("error"), new HashMap<String, String>());
        // Polls for up to 250 × 20 ms = 5 s, running the main looper each time so the delivered
        // response can reach the listener.
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("GET"), methods);
        // The POST is queued and cancel() follows at once. After a second and a looper run,
        // answers must still hold only "ok", which shows the POST listener never ran.
        volley.postNoProgress("tag", url, answers::add, error -> answers.add("error"), new HashMap<String, String>());
        volley.cancel();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ok"), answers);
        // A delay of 0 stops the server at once.
        server.stop(0);
    }

    /**
     * Five characters are rejected. " abc1 " counts as six with its spaces and is accepted.
     * Sixteen characters are accepted and seventeen are rejected.
     */
    @Test
    public void passwordsAreSixToSixteenCharactersAsTyped() {
        assertFalse(CheckNumber.isPassword("abc12"));
        assertTrue(CheckNumber.isPassword(" abc1 "));
        assertTrue(CheckNumber.isPassword("abcdefgh12345678"));
        assertFalse(CheckNumber.isPassword("abcdefgh123456789"));
    }
}
