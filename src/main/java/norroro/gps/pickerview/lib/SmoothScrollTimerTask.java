/*
 * A TimerTask that eases the WheelView's totalScrollY through a fixed offset. Each run moves a
 * tenth of the remaining distance, at least 1 px, and posts 1000. Once 1 px or less remains, it
 * pins non-looping wheels inside their bounds, cancels itself and posts 3000.
 */
package norroro.gps.pickerview.lib;

import java.util.TimerTask;

final class SmoothScrollTimerTask extends TimerTask {
    final WheelView loopView;
    int realTotalOffset;
    int realOffset;
    int offset;

    SmoothScrollTimerTask(WheelView loopview, int offset) {
        this.loopView = loopview;
        this.offset = offset;
        realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    @Override
    public final void run() {
        // The Integer.MAX_VALUE sentinel makes the constructor's offset the remaining distance on
        // the first run only.
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }

        // For example, an offset of 25 moves 2 px (2.5 truncated), then 2 px again from 23, and
        // moves 1 px per run once less than 10 px remains.
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }

        // A remaining 1 or -1 px is never applied, and an offset of 0 ends on the first run.
        if (Math.abs(realTotalOffset) <= 1) {
            if (!loopView.isLoop) {
                float itemHeight = loopView.maxTextHeight * 1.4f;
                if (loopView.totalScrollY <= (int) ((-loopView.initPosition) * itemHeight)) {
                    loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
                    loopView.handler.sendEmptyMessage(1000);
                } else if (loopView.totalScrollY >= (int) ((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight)) {
                    loopView.totalScrollY = (int) ((loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight);
                    loopView.handler.sendEmptyMessage(1000);
                }
            }
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
