/*
 * Scrolls a row's content horizontally with a Scroller, from 0 (closed) to 200 dp (open). Each
 * move starts from the Scroller's final X, so calls add to the target and not to the current
 * position. computeScroll applies the animated offset on each draw until the Scroller finishes.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLayout extends LinearLayout {

    private Scroller mScroller;

    private int mScrollmaxWith;

    public ScrollLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mScroller = new Scroller(context);

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metric);
        // 200 dp in pixels; at density 3 this is 600.
        mScrollmaxWith = (int) (200 * metric.density);
    }

    public void smoothScrollBy(int dx, int dy, int delay) {
        if (delay == 0) {
            // A delay of 0 uses the Scroller's default duration; any other value is passed as the
            // duration in milliseconds.
            mScroller.startScroll(mScroller.getFinalX(),
                    mScroller.getFinalY(), dx, dy);
        } else {
            mScroller.startScroll(mScroller.getFinalX(),
                    mScroller.getFinalY(), dx, dy, delay);
        }
        invalidate();
    }

    public void reset() {
        smoothScrollBy(-mScroller.getFinalX(), 0, 0);
    }

    public void upToReset() {
        // Snaps closed below half the maximum and fully open otherwise: with a 600 px maximum, 250
        // closes the row and 400 scrolls 200 more to 600.
        int distance = Math.abs(-mScroller.getFinalX());
        if (distance < mScrollmaxWith / 2)
            reset();
        else
            smoothScrollBy(mScrollmaxWith - distance, 0, 0);
    }

    public boolean isReset() {
        if (mScroller.getFinalX() == 0) {
            return true;
        } else
            return false;
    }

    public boolean isAbleToScroll() {
        int distance = mScroller.getFinalX();
        // A target out of range is pulled back to the nearest bound, and the current move is
        // refused.
        if (distance > mScrollmaxWith) {
            smoothScrollBy(mScrollmaxWith - distance, 0, 0);
            return false;
        } else if (distance <= mScrollmaxWith && distance >= 0)
            return true;
        else {
            smoothScrollBy(-distance, 0, 0);
            return false;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Invalidating again keeps draws, and so computeScroll, coming until the animation
            // ends.
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
        }
        super.computeScroll();
    }
}
