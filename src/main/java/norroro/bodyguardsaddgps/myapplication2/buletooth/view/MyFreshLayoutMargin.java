/*
 * Adds pull-to-refresh to a vertical LinearLayout whose first child is an inflated header and
 * whose second must be a ListView or ScrollView. A negative top margin equal to the header's
 * height keeps it hidden. onInterceptTouchEvent takes a downward drag only when the content is at
 * its top; onTouchEvent moves the margin with the finger, and release posts runnable, which steps
 * the margin to 0 and fires onFreshing, or back to hidden. cancelRefresh reruns runnable to
 * collapse the header after a refresh.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import norroro.bodyguardsaddgps.myapplication2.R;

public class MyFreshLayoutMargin extends LinearLayout {
    /**
     * True from the first animation step until the header is hidden again, including while it
     * rests at 0 during a refresh; both touch handlers ignore input in that time.
     */
    private boolean isRuning;

    private Handler handler = new Handler();

    private ListView listView;

    private ScrollView scrollView;

    private LinearLayout headView;

    private boolean ableToPul;

    private float yDown;

    private float xDown;

    /**
     * Raw Y at ACTION_DOWN, the reference point for the drag distance in both touch handlers.
     */
    private float iyDown;

    private MyOnFreshListener myOnFreshListener;

    /**
     * Makes repeated cancelRefresh calls post the collapse only once; it is cleared only when
     * onFreshing is delivered.
     */
    private boolean isCancel;

    private int hideHeaderHeight;

    private LayoutParams headerLayoutParams;

    public interface MyOnFreshListener {
        public void onFreshing();
    }

    public MyFreshLayoutMargin(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_head, null);
        // Measuring with both specs 0 (UNSPECIFIED) gives the header's natural height before
        // layout; hideHeaderHeight is the negative of that height.
        headView.measure(0, 0);
        hideHeaderHeight = -headView.getMeasuredHeight();
        addView(headView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs init once, after the first layout, when the header has layout params and the
        // content child is present.
        if (headerLayoutParams == null)
            init();
    }

    public void setOnFreshListener(MyOnFreshListener myOnFreshListener) {
        this.myOnFreshListener = myOnFreshListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isRuning)
            return false;
        if (listView != null)
            initAbleToPul();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iyDown = ev.getRawY();
                yDown = ev.getRawY();
                xDown = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float yMove = ev.getRawY();
                float xMove = ev.getRawX();
                int distance = (int) (yMove - iyDown);
                int dx = (int) (xMove - xDown);
                boolean istoup;
                if (listView != null) {
                    // While a MyScrollListView has a row swiped open, the gesture is left to it,
                    // so a sideways swipe is never turned into a pull.
                    if (listView instanceof MyScrollListView) {
                        MyScrollListView myScrollListView = (MyScrollListView) listView;
                        if (myScrollListView.isScrolling())
                            return false;
                    }
                    istoup = ableToPul;
                } else
                    istoup = scrollView.getScrollY() == 0 ? true : false;
                // Intercepts only a downward move, starting from the top of the content, that is
                // more vertical than horizontal, e.g. 40 px down and 10 px sideways.
                if (distance > 0 && istoup
                        && distance > Math.abs(dx)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isRuning)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float yMove = event.getRawY();
                int distance = (int) (yMove - iyDown);
                // A drag back up while the header is within 5 px of hidden pins it hidden,
                // rewrites the event as UP and consumes it, which ends the pull.
                if (distance < 0 && headerLayoutParams.topMargin > hideHeaderHeight - 5
                        && headerLayoutParams.topMargin < hideHeaderHeight + 5) {
                    headerLayoutParams.topMargin = hideHeaderHeight;
                    headView.setLayoutParams(headerLayoutParams);
                    event.setAction(MotionEvent.ACTION_UP);
                    return true;
                }
                // The header follows a third of the finger's travel: with hideHeaderHeight -150, a
                // 300 px drag gives a margin of -150 + 100 = -50.
                headerLayoutParams.topMargin = hideHeaderHeight + (distance * 4 / 12);
                headView.setLayoutParams(headerLayoutParams);
                break;
            case MotionEvent.ACTION_UP:
                handler.postDelayed(runnable, 100);
                break;
        }
        return false;
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            isRuning = true;
            if (headerLayoutParams.topMargin == hideHeaderHeight) {
                headView.setLayoutParams(headerLayoutParams);
                isRuning = false;
            } else {
                // Steps shrink as the header nears 0: 40 px beyond three header heights, 20 px
                // beyond one, 10 px otherwise. With height 150, a release at 200 steps 180, 160,
                // 140, then by 10 down to 0, which fires onFreshing. A release at 0 or below keeps
                // stepping down until the margin reaches hidden, or would pass it and snaps there.
                int part;
                if (headerLayoutParams.topMargin >= -hideHeaderHeight * 3) {
                    part = 40;
                } else if (headerLayoutParams.topMargin < -hideHeaderHeight * 3
                        && headerLayoutParams.topMargin > -hideHeaderHeight) {
                    part = 20;
                } else {
                    part = 10;
                }
                if (part == 10 && headerLayoutParams.topMargin - part < hideHeaderHeight) {
                    isRuning = false;
                    headerLayoutParams.topMargin = hideHeaderHeight;
                    headView.setLayoutParams(headerLayoutParams);
                    return;
                }
                headerLayoutParams.topMargin = headerLayoutParams.topMargin - part;
                headView.setLayoutParams(headerLayoutParams);
                if (headerLayoutParams.topMargin > -part
                        && headerLayoutParams.topMargin < part) {
                    headerLayoutParams.topMargin = 0;
                    headView.setLayoutParams(headerLayoutParams);
                    if (myOnFreshListener != null) {
                        myOnFreshListener.onFreshing();
                        isCancel = false;
                    }
                } else {
                    // Re-posting runs each step as a later message, so the new margin is laid out
                    // between steps.
                    handler.post(runnable);
                }
            }
        }
    };

    private void init() {
        // The header was added to this LinearLayout, so its params are LinearLayout.LayoutParams,
        // and from here on topMargin is the only field changed.
        headerLayoutParams = (LayoutParams) headView.getLayoutParams();
        headerLayoutParams.topMargin = hideHeaderHeight;
        headView.setLayoutParams(headerLayoutParams);

        // Index 1 is the content after the header at index 0; a child of any other type throws.
        if (getChildAt(1) instanceof ScrollView) {
            scrollView = (ScrollView) getChildAt(1);
        } else if (getChildAt(1) instanceof ListView) {
            listView = (ListView) getChildAt(1);
        } else {
            throw new IllegalArgumentException(
                    "下拉刷新只能包含一个子控件，而且该子控件必须为listview或者scrollView");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending steps so that runnable does not touch the header after the view leaves the
        // window.
        handler.removeCallbacks(runnable);
    }

    public void cancelRefresh() {
        if (!isCancel) {
            Log.e("tttext", "cabn");
            // After 500 ms, runnable steps the header from 0 back to hidden in 10 px steps.
            handler.postDelayed(runnable, 500);
            isCancel = true;
        }
    }

    /**
     * Allows a pull when the list has no rows, when its first row is at the very top, or when the
     * header is already pulled out, so that a pull in progress can continue.
     */
    private void initAbleToPul() {
        headView.setVisibility(View.VISIBLE);
        View firstVisibleItemView = listView.getChildAt(0);
        if (firstVisibleItemView != null) {
            int firstPos = listView.getFirstVisiblePosition();
            if (firstPos == 0 && firstVisibleItemView.getTop() == 0) {
                ableToPul = true;
            } else if (hideHeaderHeight != headerLayoutParams.topMargin) {
                ableToPul = true;
            } else {
                ableToPul = false;
            }
        } else {
            ableToPul = true;
        }
    }

}
