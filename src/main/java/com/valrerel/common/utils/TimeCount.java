package com.valrerel.common.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Resend countdown on the given button: unclickable while ticking and showing the seconds left,
 * then "重新发送", clickable again and tag 1 on finish.
 */
public class TimeCount extends CountDownTimer {
    private Button getCodeBtn;

    public TimeCount(long millisInFuture, long countDownInterval, Button getCodeBtn) {
        super(millisInFuture, countDownInterval);
        this.getCodeBtn = getCodeBtn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        getCodeBtn.setClickable(false);
        getCodeBtn.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        getCodeBtn.setText("重新发送");
        getCodeBtn.setClickable(true);
        getCodeBtn.setTag(1);
    }
}
