/*
 * Shared helpers for the home-screen tests. member() creates an account through TestServer's
 * sendSMS, CheckSMS and saveMember endpoints. login() writes the preferences a logged-in phone
 * has. waitFor, confirm and touch drive the main looper, dialogs and views. TestServer.start()
 * must run before member(), and login() must run before a screen that reads loginInfo is built.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.TestServer;

/** What the tests of the Bluetooth home share: a member on the server stand-in, a logged-in phone, waiting. */
public final class BtHome {
    private BtHome() {
    }

    /** Registers a phone with the server (SMS code, then saveMember) and returns its memberId. */
    public static String member(String phone) {
        // sendSMS must come first: CheckSMS submits the code the server recorded for this phone,
        // read back through smsCode.
        TestServer.post("/service/appSendSMS/sendSMS", "phone", phone, "type", "bodyguard");
        TestServer.post("/service/appSendSMS/CheckSMS", "phone", phone, "check", TestServer.smsCode(phone));
        return TestServer.field(TestServer.post("/service/appMember/saveMember", "PHONE", phone, "PHONE_TYPE", "t",
                "SOFTWARE_TYPE", "s"), "memberId");
    }

    /** The state LoginActivity and QuitActivity leave: the member and the bike it is bound to. */
    static void login(String memberId, String vehicleId) {
        // commit() writes synchronously, so a screen built right after sees these values.
        // VEHICLE_ID and VEHICLE_IDTest get the same id.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
                .putString("memberId", memberId).putString("VEHICLE_ID", vehicleId)
                .putString("VEHICLE_IDTest", vehicleId).commit();
    }

    /** Runs the main looper (its clock 25 ms a step) until the condition holds; the server's answers arrive on it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 60 s of real time. Each round moves the looper's clock 25 ms, so, for
        // example, a 300 ms postDelayed runs in the 12th round.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.call()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** Taps the latest dialog's positive button (its listener runs from the main looper). */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted, so the dialog's effect is in place when confirm returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, and metaState is 0. The event is recycled
        // after dispatch, so the view must not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
