/*
 * Reads the default display's metrics through the window manager; the image selector uses the
 * width to size its grid cells.
 */
package com.valrerel.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The device's screen.
 */
public class DeviceUtils {

    /**
     * The metrics of the default display (widthPixels, heightPixels, density).
     */
    public static DisplayMetrics getDisplay(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics fills the new object in place, giving a snapshot taken at call time.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
