/*
 * A Dialog with a title-less spinner layout. show(...) sets the message, the Back behaviour and
 * the cancel listener before showing, so one instance can be reused for each request.
 */
package norroro.com.gps.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * Modal loading dialog: a spinner with an optional message. Screens create one per screen, call
 * show(...) when a request starts and cancel() when it ends (cancel may come from a Timer
 * thread; Dialog then dismisses on the UI thread).
 */
public class CustomProgress extends Dialog {
    private TextView mMessage;

    public CustomProgress(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView; the platform throws if a feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_custom);
        // Touches outside never close it. Only Back can close it, and only when show(...) passes
        // cancelable as true.
        setCanceledOnTouchOutside(false);
        // Looked up once after the layout is set; show(...) reuses it each time.
        mMessage = (TextView) findViewById(R.id.progress_message);
    }

    /**
     * Shows this dialog.
     *
     * @param context        the screen it shows over (the one this dialog was made with)
     * @param message        text under the spinner; empty hides it
     * @param cancelable     whether Back closes it
     * @param cancelListener called when it is cancelled, may be null
     */
    public CustomProgress show(Context context, CharSequence message, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        // isEmpty covers both null and "", so either one hides the message line instead of leaving
        // a blank gap.
        if (TextUtils.isEmpty(message)) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setText(message);
            mMessage.setVisibility(View.VISIBLE);
        }
        setCancelable(cancelable);
        // Set on every call, so the listener from an earlier show is replaced, and null clears it.
        setOnCancelListener(cancelListener);
        show();
        // Returns this so callers can keep the reference from a chained call.
        return this;
    }
}
