/*
 * The height of the header's inner view is the whole pull state. Moves at the top of the list grow
 * or shrink it. Release either collapses it or, past mHeaderHeight, locks it at that height, shows
 * progress, and calls the listener. While mRefreshing is set, pulls are ignored until
 * onRefreshComplete clears it and collapses the header.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * ListView with a pull-to-refresh header row at position 0. Pulling the header down past its
 * height and letting go calls OnRefreshListener.onRefresh(); onRefreshComplete() hides it again.
 */
public class MyListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /** The finger travels this many times the distance the header grows. */
    private static final float PULL_RATIO = 1.8f;

    /**
     * mHeaderContent is the view whose layout height changes; the header row itself always stays
     * in the list.
     */
    private final View mHeaderContent, mProgress;
    private final TextView mHint;
    /**
     * The height a pull must exceed to start a refresh, and also the height held while refreshing.
     */
    private final int mHeaderHeight;
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    /**
     * -1 marks that there is no previous touch y yet.
     */
    private float mLastY = -1;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = LayoutInflater.from(context).inflate(R.layout.views_pull_header, this, false);
        mHeaderContent = header.findViewById(R.id.pull_header_content);
        mProgress = header.findViewById(R.id.pull_header_progressbar);
        mHint = (TextView) header.findViewById(R.id.pull_header_hint);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.views_pull_header_height);
        // The header is added as not selectable, so tapping it does not produce an item click.
        addHeaderView(header, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Must be called once the work started by onRefresh is done. Until then the header stays open
     * and every pull is ignored.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        mProgress.setVisibility(View.GONE);
        setHeaderHeight(0);
    }

    private int headerHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
        // Clamped at 0, so an upward push while the header is closed cannot produce a negative
        // height.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
        // While refreshing, the loading text set on release is left in place.
        if (!mRefreshing) {
            // For example, with a threshold of 60, a height of 61 shows the release text and 60
            // shows the pull text.
            mHint.setText(lp.height > mHeaderHeight ? R.string.views_release_to_refresh : R.string.views_pull_to_refresh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN never reached this method, so the first move does not
        // jump.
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
                // The header opens only on a downward move at the top of the list; once open, it
                // can also shrink on upward moves.
                if (!mRefreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
                    // The int cast truncates, so a 1 px move (1 / 1.8) changes nothing.
                    setHeaderHeight(headerHeight() + (int) (deltaY / PULL_RATIO));
                    // Keeps the list scrolled to the top so that the growing header stays in view.
                    setSelection(0);
                }
                break;
            default:
                // Every action other than a down or a move ends the pull, including up, cancel and
                // extra pointers.
                mLastY = -1;
                if (!mRefreshing && headerHeight() > 0) {
                    // The header must be strictly taller than the threshold; exactly equal
                    // collapses it.
                    if (headerHeight() > mHeaderHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        mHint.setText(R.string.views_loading);
                        mProgress.setVisibility(View.VISIBLE);
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // The ListView still receives every event, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }
}
