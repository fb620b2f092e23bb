/*
 * Adds a pull-to-refresh header and a load-more footer around the swipe-menu list. onTouchEvent
 * turns vertical drags into header height or footer bottom padding. On release it either starts a
 * refresh or a load, or springs the view back; starting sets a busy flag, shows progress and calls
 * the listener. A busy flag blocks new pulls of that kind until stopRefresh() or stopLoadMore()
 * clears it. Row slides from the superclass take precedence: while isSwiping() is true, neither
 * the header nor the footer moves.
 */
package norroro.gps.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * Swipe-menu list with a pull-to-refresh header (list position 0) and a load-more footer.
 * Pulling the header down past its height and letting go refreshes; tapping the footer, or
 * pulling up at the end of the list, loads more. The listener's work ends with stopRefresh()
 * and stopLoadMore().
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView {
    /** The finger travels this many times the distance the header grows. */
    private static final float PULL_RATIO = 1.8f;

    private final View mHeaderContent, mHeaderProgress, mFooter, mFooterContent, mFooterProgress;
    private final TextView mHeaderHint, mHeaderTime, mFooterHint;
    /**
     * Full header height from the dimension resource. Pulling past it arms a refresh, and half of
     * it is the footer's load threshold.
     */
    private final int mHeaderHeight;
    private IXListViewListener mListener;
    /**
     * mPullRefresh and mPullLoad say whether each gesture is allowed. mRefreshing and mLoading are
     * true from the start until the matching stop call.
     */
    private boolean mPullRefresh = true, mPullLoad, mRefreshing, mLoading;
    /**
     * Raw Y of the previous touch event, or -1 when no gesture is being tracked.
     */
    private float mLastY = -1;

    public PullToRefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.views_pull_header, this, false);
        mHeaderContent = header.findViewById(R.id.pull_header_content);
        mHeaderProgress = header.findViewById(R.id.pull_header_progressbar);
        mHeaderHint = (TextView) header.findViewById(R.id.pull_header_hint);
        mHeaderTime = (TextView) header.findViewById(R.id.pull_header_time);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.views_pull_header_height);
        addHeaderView(header, null, false);
        mFooter = inflater.inflate(R.layout.views_pull_footer, this, false);
        mFooterContent = mFooter.findViewById(R.id.pull_footer_content);
        mFooterProgress = mFooter.findViewById(R.id.pull_footer_progressbar);
        mFooterHint = (TextView) mFooter.findViewById(R.id.pull_footer_hint);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        // The footer row stays in the list, but its content is hidden until
        // setPullLoadEnable(true).
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(getContext().getString(R.string.views_last_refresh, time));
    }

    public void stopRefresh() {
        // Ignored unless a refresh is running, so a stray call cannot collapse a header the user
        // is still pulling.
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderProgress.setVisibility(View.GONE);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(R.string.views_load_more);
        }
    }

    private int headerHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Clamped at 0, since an upward drag subtracts from the height.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
        if (!mRefreshing) {
            mHeaderHint.setText(lp.height > mHeaderHeight ? R.string.views_release_to_refresh : R.string.views_pull_to_refresh);
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        mHeaderHint.setText(R.string.views_loading);
        mHeaderProgress.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // This guard also covers footer taps: nothing happens while loading is off or already
        // running.
        if (!mPullLoad || mLoading) {
            return;
        }
        mLoading = true;
        mFooterHint.setText(R.string.views_loading);
        mFooterProgress.setVisibility(View.VISIBLE);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Picks up a gesture whose ACTION_DOWN never reached this method, so the first move
        // measures from its own position.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Header case: only at the top of the list, and only when pulling down or
                // shrinking a header that is already open. A 36 px drag down adds 20 px of height
                // (36 / 1.8).
                if (!isSwiping() && mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / PULL_RATIO));
                    // Keeps the list pinned at the header row, so the drag grows the header
                    // instead of scrolling rows.
                    setSelection(0);
                } else if (!isSwiping() && mPullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooter.getPaddingBottom() > 0 || deltaY < 0)) {
                    // Footer case: at the last row an upward drag (negative deltaY) adds bottom
                    // padding, and a downward drag takes it back off, never below 0.
                    mFooter.setPadding(0, 0, 0, Math.max(0, mFooter.getPaddingBottom() - (int) (deltaY / PULL_RATIO)));
                }
                break;
            default:
                // Any other action (up, cancel, a second pointer) ends the pull.
                mLastY = -1;
                if (!mRefreshing && headerHeight() > 0) {
                    // A refresh starts only if the header was pulled past its full height;
                    // otherwise the header collapses.
                    if (mPullRefresh && headerHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (mFooter.getPaddingBottom() > 0) {
                    // With a header height of 100 px, footer padding over 50 px starts loading;
                    // the padding is reset either way.
                    if (mFooter.getPaddingBottom() > mHeaderHeight / 2) {
                        startLoadMore();
                    }
                    mFooter.setPadding(0, 0, 0, 0);
                }
                break;
        }
        // super.onTouchEvent still gets every event, so the list scrolls and handles clicks as
        // usual.
        return super.onTouchEvent(ev);
    }
}
