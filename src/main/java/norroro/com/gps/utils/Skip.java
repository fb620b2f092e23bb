/*
 * Countdown that labels a TextView with the whole seconds left and a skip prompt, keeping it
 * clickable. On finish it tags the view 1 and clicks it programmatically to trigger the skip
 * action.
 */
package norroro.com.gps.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class Skip extends CountDownTimer {

    private TextView getCodeBtn;// 在外部获取已有的button
    public Skip(long millisInFuture, long countDownInterval,TextView getCodeBtn) {
        super(millisInFuture, countDownInterval);
        this.getCodeBtn=getCodeBtn;
    }
    /**
     * 间隔时间执行的方法内容
     */
    public void onTick(long millisUntilFinished) {
        getCodeBtn.setClickable(true);  // 计时中仍可点击跳过
        // Integer division truncates: 4500 ms left shows "4 跳过广告".
        getCodeBtn.setText(millisUntilFinished/1000 + " 跳过广告");
    }
    /**
     * 最后执行的方法内容
     */
    @Override
    public void onFinish() {
        getCodeBtn.setText("完毕");
        getCodeBtn.setClickable(true);
        getCodeBtn.setTag(1);
        getCodeBtn.performClick();
    }
}
