/*
 * Lets the rows of a ListView, which must be ScrollLayout views, be swiped sideways while vertical
 * scrolling still works. At ACTION_DOWN, onInterceptTouchEvent closes any row left open and picks
 * the touched row; it then claims any move that is at least as horizontal as vertical.
 * onTouchEvent scrolls that row with the finger and, on release, lets it snap open or shut. Events
 * become ACTION_CANCEL while a row is open, so the list neither scrolls nor clicks.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class MyScrollListView extends ListView {

    private int xDown;

    private ScrollLayout childView;

    private int mTouchSlop;

    private int yDown;

    /**
     * Set when a DOWN closed an open row, so the matching UP is cancelled and that tap only closes
     * the row.
     */
    private boolean isResetting;

    public MyScrollListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (childView != null && !childView.isReset()) {
                    isResetting = true;
                    childView.reset();
                }
                childView = getChildView((int) ev.getX(), (int) ev.getY());
                xDown = (int) ev.getRawX();
                yDown = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = (int) ev.getRawX();
                int yMove = (int) ev.getRawY();
                int distanceX = xMove - xDown;
                int distanceY = yMove - yDown;

                // The test uses >=, so a move with no travel on either axis is also claimed.
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    Log.e("tttext", "trueee");
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (childView != null && !childView.isReset()) {
                    Log.e("tttext", "false");
                    childView.upToReset();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    isResetting = false;
                    break;
                } else if (isResetting) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    isResetting = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = (int) ev.getRawX();
                int yMove = (int) ev.getRawY();
                int distanceX = xMove - xDown;
                int distanceY = yMove - yDown;
                if (Math.abs(distanceX) >= Math.abs(distanceY) && Math.abs(distanceX) >= mTouchSlop && childView != null && childView.isAbleToScroll()) {
                    // Moving the anchor makes each scroll incremental: a finger that moves 20 px
                    // further left scrolls the row 20 px more.
                    xDown = (int) ev.getRawX();
                    yDown = (int) ev.getRawY();
                    childView.smoothScrollBy(-distanceX, 0, 0);
                }
                // An open row turns the move into CANCEL for the superclass, which stops vertical
                // list scrolling during a swipe.
                if (childView != null && !childView.isReset()) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private ScrollLayout getChildView(int x, int y) {
        // Subtracting the first visible position turns the adapter position into a child index; a
        // touch on no row gives -1, so getChildAt receives a negative index and returns null.
        int tocuchPosition = pointToPosition(x, y) - getFirstVisiblePosition();
        ScrollLayout scrollLayout = (ScrollLayout) getChildAt(tocuchPosition);
        return scrollLayout;
    }

    /**
     * MyFreshLayoutMargin reads this so that it does not start a pull while a row is open.
     */
    public boolean isScrolling() {
        if (childView != null && !childView.isReset())
            return true;
        else
            return false;
    }
}
