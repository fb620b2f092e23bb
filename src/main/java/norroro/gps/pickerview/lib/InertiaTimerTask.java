/*
 * A TimerTask that applies a decaying fling velocity to the WheelView's totalScrollY on each run
 * and posts message 1000 to its handler. It cancels itself and posts 2000 once the speed is 20 or
 * below. The first run clamps the starting velocity to ±2000.
 */
package norroro.gps.pickerview.lib;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {
    final float velocityY;
    final WheelView loopView;
    // Integer.MAX_VALUE marks the velocity as not yet initialised
    float currentVelocity;

    InertiaTimerTask(WheelView loopview, float velocityY) {
        this.loopView = loopview;
        this.velocityY = velocityY;
        currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000f) {
                if (velocityY > 0.0f) {
                    currentVelocity = 2000f;
                } else {
                    currentVelocity = -2000f;
                }
            } else {
                currentVelocity = velocityY;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0f && Math.abs(currentVelocity) <= 20f) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Each run moves velocity/100 px, truncated. For example, 2000 moves 20 px, and with the
        // 20-per-run decay the fling lasts 99 moving runs. Below 100 the step truncates to 0 px.
        int i = (int) ((currentVelocity * 10f) / 1000f);
        loopView.totalScrollY -= i;
        if (!loopView.isLoop) {

            float itemHeight = loopView.maxTextHeight * 1.4f;
            // totalScrollY 0 is initPosition, so with initPosition 2, 10 items and itemHeight 50
            // the allowed range is -100..350. Hitting a bound pins the value there, and the ±40
            // velocity, after decay, stops the task on the next run.
            if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) {
                currentVelocity = 40f;
                loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight);
                currentVelocity = -40f;
            }
        }
        if (currentVelocity < 0.0f) {
            currentVelocity = currentVelocity + 20f;
        } else {
            currentVelocity = currentVelocity - 20f;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
