/*
 * Shows a per-second countdown on a TextView and clicks it programmatically when the timer ends.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class Skip extends CountDownTimer {

    private TextView getCodeBtn;
    public Skip(long millisInFuture, long countDownInterval, TextView mSkip) {
        super(millisInFuture, countDownInterval);
        getCodeBtn = mSkip;
    }

    @Override
    public void onFinish() {
        getCodeBtn.setText("");
        getCodeBtn.setClickable(true);
        getCodeBtn.setTag(1);
        // The tag is set to 1 before performClick, so the click listener that runs can already
        // read it.
        getCodeBtn.performClick();
    }
    @Override
    public void onTick(long millisUntilFinished) {
        getCodeBtn.setClickable(true);
        // Shows whole seconds, truncated: 4999 ms displays "4".
        getCodeBtn.setText((millisUntilFinished / 1000) + "");
    }
}
