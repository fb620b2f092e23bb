/*
 * Shows short toasts from either a plain string or a string resource id, chosen by overload.
 */
package norroro.com.gps.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context content, String info) {
        Toast.makeText(content, info, Toast.LENGTH_SHORT).show();
    }
    public static void show(Context content, int info) {
        Toast.makeText(content, info, Toast.LENGTH_SHORT).show();
    }
}
