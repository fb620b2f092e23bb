/*
 * A thin static wrapper around the system Vibrator service.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates the phone.
 */
public class VibratorUtil {
    /**
     * @param pattern  off/on durations in ms: {wait, vibrate, wait, vibrate, ...}
     * @param isRepeat true repeats the pattern (from its start) until cancelled, false plays it
     *                 once
     */
    public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        // The service lookup can return null, and in that case nothing happens.
        if (vib != null) {
            // A repeating pattern keeps running after this returns. Nothing here cancels it; that
            // needs Vibrator.cancel().
            vib.vibrate(pattern, isRepeat ? 0 : -1);
        }
    }
}
