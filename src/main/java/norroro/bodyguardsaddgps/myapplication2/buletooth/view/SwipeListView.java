/*
 * Lets a list row slide sideways under a horizontal drag and snap either shut or open by a fixed
 * width. The list sees each touch before its rows do. On a clearly horizontal move it takes over
 * the gesture and scrolls the pressed row's content to follow the finger. On release it snaps that
 * row and remembers it as the open row, which the next press anywhere else closes.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows slide left by up to getRightViewWidth(), showing the view an adapter lays
 * out to the right of a row (that view's clicks go to an OnRightItemClickListener). Touching
 * another row closes the open one.
 */
public class SwipeListView extends ListView {

    public interface OnRightItemClickListener {
        void onRightClick(View v, int position);
    }

    /**
     * Open width in pixels is 60 dp rounded to the nearest pixel: at density 2, 60*2+0.5 = 120.5,
     * which the cast turns into 120.
     */
    private final int mRightViewWidth;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mStartScroll;
    private boolean mSwiping;
    private View mTouchRow, mOpenRow;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRightViewWidth = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // pointToPosition gives -1 when the press is off the rows, and the adapter
                // position minus the first visible one is the child index, so an out-of-range
                // index leaves mTouchRow null and no swipe can start.
                mTouchRow = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipeStarted(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean swipeStarted(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
        // Starts once per gesture: the drag must pass the slop and be more horizontal than
        // vertical. With a slop of 16, dx 20 and dy 5 starts a swipe, while dx 20 and dy 30 is
        // left for list scrolling.
        if (!mSwiping && mTouchRow != null && dx > mTouchSlop && dx > dy) {
            mSwiping = true;
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && swipeStarted(ev)) {
            // Moving left raises the scroll. From closed (0), a drag of 80 px to the left gives
            // 0-(-80) = 80, which is clamped to 0..width. super is skipped here, so the list does
            // not scroll too.
            int scroll = mStartScroll - (int) (ev.getX() - mDownX);
            mTouchRow.scrollTo(Math.max(0, Math.min(mRightViewWidth, scroll)), 0);
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mSwiping) {
            mSwiping = false;
            // Snaps to the nearer side. With a width of 120, a release at 80 opens the row to 120
            // and one at 60 closes it. From open, a 50 px drag to the right leaves 70, so the row
            // stays open.
            boolean open = mTouchRow.getScrollX() > mRightViewWidth / 2;
            mTouchRow.scrollTo(open ? mRightViewWidth : 0, 0);
            mOpenRow = open ? mTouchRow : null;
            // the list drops the press it saw at the start, so the slide is no row click
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
