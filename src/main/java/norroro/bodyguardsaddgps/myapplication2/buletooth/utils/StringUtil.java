/*
 * A single null-tolerant case conversion.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import java.util.Locale;

/**
 * Text changes used when signing requests.
 */
public class StringUtil {
    /**
     * Changes the MD5 hex of a request sign to the upper-case form that is sent (LocationUtils:
     * sign = stringChange(GetMD5Code("smartphone" + sign_key))). null stays null.
     */
    public static String stringChange(String str) {
        if (str == null) {
            return null;
        }
        // Locale.US keeps the conversion independent of the device language, so the same input
        // always gives the same sign text.
        return str.toUpperCase(Locale.US);
    }
}
