/*
 * A single static conversion from sp to pixels.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts sizes to pixels for the device's display.
 */
public class DimensionUtils {
    /** Scaled pixels (font size, follows the user's font scale) to pixels. */
    public static float spToPixels(Context context, int sp) {
        // The result is not rounded. For example, 14 sp with a font scale factor of 2 gives 28.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
