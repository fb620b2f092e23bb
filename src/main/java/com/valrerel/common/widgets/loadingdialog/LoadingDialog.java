/*
 * Builds a title-less dialog whose entire content is a ProgressBar; callers show and dismiss it.
 */
package com.valrerel.common.widgets.loadingdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A dialog holding only a spinning progress bar, shown while work is loading.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }
}
