/*
 * Formats the current time using the device's default locale and time zone. A new SimpleDateFormat
 * is built on each call, so no formatter is shared between threads.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The current date and time as text.
 */
public class DateUtil {
    /** Format used when none is given (the one fault records are stored with). */
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDate() {
        return getCurrentDate(DEFAULT_FORMAT);
    }

    /**
     * @param format a SimpleDateFormat pattern; empty or null means DEFAULT_FORMAT
     */
    @SuppressLint("SimpleDateFormat")
    public static String getCurrentDate(String format) {
        if (TextUtils.isEmpty(format)) {
            format = DEFAULT_FORMAT;
        }
        // A malformed pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        return new SimpleDateFormat(format).format(new Date());
    }
}
