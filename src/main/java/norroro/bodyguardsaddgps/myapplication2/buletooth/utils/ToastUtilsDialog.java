/*
 * A plain Dialog subclass that adds nothing beyond the base constructor and sets no content.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog for toast-like notices. Callers only construct it (QuitActivity).
 */
public class ToastUtilsDialog extends Dialog {

    public ToastUtilsDialog(Context context) {
        super(context);
    }
}
