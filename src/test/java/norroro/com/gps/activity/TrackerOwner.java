/*
 * Creates a fresh member with a bound tracker on TestServer, and provides the polling helpers
 * every activity test uses. login signs the member up by SMS, sets the password 123456, binds an
 * IMEI and writes the ids into MyApplication's static fields, so the app sees whichever login ran
 * last. waitFor and started turn asynchronous server answers into blocking waits with a ten-second
 * limit.
 */
package norroro.com.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import norroro.com.gps.application.MyApplication;
import server.TestServer;

import static org.robolectric.Shadows.shadowOf;

/** A member who has signed up and bound a tracker on the server stand-in, logged in as the app keeps it. */
final class TrackerOwner {
    final String memberId, sessionId, imei;

    private TrackerOwner(String memberId, String sessionId, String imei) {
        this.memberId = memberId;
        this.sessionId = sessionId;
        this.imei = imei;
    }

    static TrackerOwner login() {
        // The suffix runs from 10000000 to 99999998, always eight digits; a random value of 0.5
        // gives 10000000 + 44999999, so the phone is 13954999999.
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        TestServer.post("/gps/appSendSMS/sendSMS", "phone", phone, "type", "gps");
        // The SMS code for this number is checked before saveMember is posted.
        TestServer.post("/gps/appSendSMS/CheckSMS", "phone", phone, "check", TestServer.smsCode(phone));
        String memberId = TestServer.field(TestServer.post("/gps/appGpsMember/saveMember", "PHONE", phone), "memberId");
        String session = TestServer.field(TestServer.post("/gps/appGpsMember/saveUser", "MEMBER_ID", memberId, "PASSWORD", "123456"), "SESSION_ID");
        // The IMEI is 86 followed by the phone, 13 characters, so substring(2) gives the phone
        // back, as VehicleTest uses.
        String imei = "86" + phone;
        // The tracker is reported before checkImei binds it to the member.
        TestServer.report("imei", imei);
        TestServer.post("/gps/appGpsConnect/checkImei", "MEMBER_ID", memberId, "SESSION_ID", session, "DEVICE_NAME", imei);
        MyApplication.memberId = memberId;
        MyApplication.sessionId = session;
        MyApplication.imei = imei;
        MyApplication.chezhu = true;
        return new TrackerOwner(memberId, session, imei);
    }

    /**
     * Runs the main looper (where the HTTP answers arrive) until the condition holds. The looper's clock moves on with
     * the real one, so that a drawing frame (which holds the looper's other messages until it runs) comes.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is tried before any idling, so one that already holds returns at once;
        // otherwise each round idles 10 ms of looper time and sleeps 10 ms of real time until 10
        // seconds have passed.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** The next activity the screen starts, once its server answer has come. */
    static Intent started(final Activity activity) throws Exception {
        // A one-slot array lets the lambda keep the intent it found, since getNextStartedActivity
        // takes the intent off the queue and lambdas cannot assign locals.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
