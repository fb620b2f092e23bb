/*
 * Maps a gravity value to a slide animation resource. Only Gravity.BOTTOM has in and out
 * animations.
 */
package norroro.gps.pickerview.utils;

import android.view.Gravity;

import norroro.bodyguardsaddgps.myapplication2.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        // Any gravity other than BOTTOM yields -1 instead of a resource id.
        return INVALID;
    }
}
