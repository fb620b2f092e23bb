/*
 * Countdown that disables the given TextView and shows the remaining seconds. When time runs out
 * it re-enables the view with a resend label and tags it 1.
 */
package norroro.com.gps.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
    private TextView getCodeBtn;// 在外部获取已有的button
    public TimeCount(long millisInFuture, long countDownInterval,TextView getCodeBtn) {
        super(millisInFuture, countDownInterval);
        this.getCodeBtn=getCodeBtn;
    }
    /**
     * 间隔时间执行的方法内容
     */
    public void onTick(long millisUntilFinished) {
        getCodeBtn.setClickable(false);  // 开始计时后禁止点击
        // Integer division truncates: 59999 ms left shows "59秒".
        getCodeBtn.setText(millisUntilFinished / 1000 + "秒");
    }
    /**
     * 最后执行的方法内容
     */
    @Override
    public void onFinish() {
        getCodeBtn.setText("重新发送");
        getCodeBtn.setClickable(true);
        getCodeBtn.setTag(1);
    }
}
