/*
 * Polling helpers for the start, pairing and first-settings tests. waitFor runs the main looper
 * until a condition holds, moving its clock forward only when asked. next waits for an activity to
 * start another one and takes that intent off the queue.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the tests of the Bluetooth start, pairing and first settings share. */
final class BtStart {
    private BtStart() {
    }

    /**
     * Runs the main looper until the condition holds, up to 30 s. With clock, the main looper's clock moves on
     * 100 ms a round, so the screens' delays (postDelayed) pass; worker threads and Timers run in real time.
     */
    static void waitFor(boolean clock, Callable<Boolean> condition) throws Exception {
        // The deadline is 30 s of real time. With clock on, each round moves the looper 100 ms, so
        // a 1 s postDelayed runs after 10 rounds.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (clock) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            else shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the activity to start another one and returns that one's class name. */
    static String next(boolean clock, final Activity activity) throws Exception {
        waitFor(clock, () -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so a second call to next waits for a later
        // start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
