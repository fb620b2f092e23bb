/*
 * Inflates the PIN layout into itself, wires every digit key and the delete key to one click
 * handler, and keeps the typed digits in a StringBuilder. The PIN length is the number of children
 * in the box row, not a constant. After each change the boxes are redrawn as dots, and the host
 * reads the digits with getStrPassword().
 */
package norroro.com.gps.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * PIN pad: six boxes, the keys 0-9 and a delete key, and a cancel image for the host to handle.
 * Entering the sixth digit calls OnPasswordInputFinish.inputFinish().
 */
public class PasswordView extends LinearLayout implements View.OnClickListener {
    /**
     * A digit key's own text is what gets appended, so the layout must label these keys 0 to 9.
     */
    private static final int[] KEYS = {R.id.pwd_key0, R.id.pwd_key1, R.id.pwd_key2, R.id.pwd_key3,
            R.id.pwd_key4, R.id.pwd_key5, R.id.pwd_key6, R.id.pwd_key7, R.id.pwd_key8, R.id.pwd_key9,
            R.id.pwd_key_del};

    private final ViewGroup mBoxes;
    private final ImageView mCancel;
    /**
     * Holds the typed digits; it never grows past the box count.
     */
    private final StringBuilder mPassword = new StringBuilder();
    private OnPasswordInputFinish mListener;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.views_password, this, true);
        mBoxes = (ViewGroup) findViewById(R.id.pwd_boxes);
        mCancel = (ImageView) findViewById(R.id.pwd_cancel);
        // Every id must exist in the inflated layout, or findViewById returns null and this line
        // throws.
        for (int id : KEYS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pwd_key_del) {
            // Delete on an empty PIN does nothing.
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
            }
        } else if (mPassword.length() < mBoxes.getChildCount()) {
            mPassword.append(((TextView) v).getText());
            // When the PIN is full, the boxes are drawn before inputFinish so the last dot is
            // visible by the time the host acts. Without a listener, the full PIN simply stays
            // shown.
            if (mPassword.length() == mBoxes.getChildCount() && mListener != null) {
                showBoxes();
                mListener.inputFinish();
                return;
            }
        }
        showBoxes();
    }

    private void showBoxes() {
        for (int i = 0; i < mBoxes.getChildCount(); i++) {
            ((TextView) mBoxes.getChildAt(i)).setText(i < mPassword.length() ? "\u25cf" : "");
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        mListener = listener;
    }

    public String getStrPassword() {
        return mPassword.toString();
    }

    public ImageView getCancelImageView() {
        return mCancel;
    }
}
