/*
 * Dialog subclass that only passes the context to Dialog.
 */
package norroro.com.gps.utils;

import android.app.Dialog;
import android.content.Context;

public class TextCustomDialog extends Dialog {

    public TextCustomDialog(Context context) {
        super(context);
    }

}
