/*
 * Converts dp values to pixels.
 */
package com.valrerel.common.utils;

import android.content.Context;

/**
 * Unit conversions.
 */
public class PixUtils {

    /**
     * Converts dp to pixels for the context's screen density, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
        // truncates to 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
