/*
 * Builds a platform AlertDialog once, from the Builder's settings. The content view is resolved as
 * the given view, or else an inflated layout, or else none. It is handed to the operator, placed
 * in the dialog, and passed to both buttons' listeners. show() displays the dialog and may then
 * narrow its window to the configured dp width.
 */
package norroro.com.gps.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Material-style dialog made by a Builder: a title, a content view (given or inflated from a
 * layout), and the two buttons 取消 / 确定. Each button closes the dialog after calling its
 * listener with the clicked button and the content view, so the listener can read what was typed.
 */
public class MDDialog {

    /** Called once with the content view before the dialog shows (fill in hints, filters...). */
    public interface ContentViewOperator {
        void operate(View contentView);
    }

    public interface OnMultiClickListener {
        void onClick(View clickedView, View contentView);
    }

    private final AlertDialog mDialog;
    /**
     * A value of 0 or less means the width is never capped.
     */
    private final int mWidthMaxDp;

    private MDDialog(Builder builder) {
        final Context context = builder.context;
        // A given view wins over a layout id; because the two setters clear each other, the last
        // one called decides. Inflating with a null parent drops the layout root's own layout
        // params.
        final View contentView = builder.contentView != null ? builder.contentView
                : builder.contentViewLayoutRes != 0
                ? LayoutInflater.from(context).inflate(builder.contentViewLayoutRes, null) : null;
        // The operator runs before the view goes into the dialog, and it is skipped when there is
        // no content view.
        if (contentView != null && builder.operator != null) {
            builder.operator.operate(contentView);
        }
        // Both buttons are always added, even without listeners, and the platform closes the
        // dialog after either one is clicked.
        AlertDialog.Builder ab = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setNegativeButton("取消", buttonListener(builder.negativeListener, contentView))
                .setPositiveButton("确定", buttonListener(builder.positiveListener, contentView));
        if (contentView != null) {
            ab.setView(contentView);
        }
        // create() only builds the dialog; nothing appears until show().
        mDialog = ab.create();
        mWidthMaxDp = builder.widthMaxDp;
    }

    /**
     * Adapts the platform callback to the two-view form by looking up the clicked Button from
     * which. For example, BUTTON_POSITIVE yields the 确定 button.
     */
    private static DialogInterface.OnClickListener buttonListener(
            final OnMultiClickListener listener, final View contentView) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With a null listener, the button still closes the dialog.
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which), contentView);
                }
            }
        };
    }

    /** Shows the dialog, no wider than the builder's maximum width. */
    public void show() {
        mDialog.show();
        // The width is set after show(), so it replaces the size the window takes when shown.
        if (mWidthMaxDp > 0 && mDialog.getWindow() != null) {
            DisplayMetrics dm = mDialog.getContext().getResources().getDisplayMetrics();
            // Converts dp to pixels: 300 dp at density 2.0 gives 600 px. The window is narrowed
            // only when the screen is wider than that, and it otherwise keeps its default width.
            int maxWidth = (int) (mWidthMaxDp * dm.density);
            if (dm.widthPixels > maxWidth) {
                mDialog.getWindow().setLayout(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private int contentViewLayoutRes;
        private ContentViewOperator operator;
        private String title;
        private OnMultiClickListener positiveListener;
        private OnMultiClickListener negativeListener;
        /**
         * 0 by default, which means no width cap.
         */
        private int widthMaxDp;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            // Clears the layout id so that this view, being the last source set, is the one used.
            this.contentViewLayoutRes = 0;
            return this;
        }

        public Builder setContentView(int layoutRes) {
            this.contentViewLayoutRes = layoutRes;
            // Clears any given view so that the layout, being the last source set, is the one
            // used.
            this.contentView = null;
            return this;
        }

        public Builder setContentViewOperator(ContentViewOperator operator) {
            this.operator = operator;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButtonMultiListener(OnMultiClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButtonMultiListener(OnMultiClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Maximum dialog width in dp. */
        public Builder setWidthMaxDp(int widthMaxDp) {
            this.widthMaxDp = widthMaxDp;
            return this;
        }

        public MDDialog create() {
            // Each call builds a new dialog; with a layout id, each one gets a freshly inflated
            // content view.
            return new MDDialog(this);
        }
    }
}
