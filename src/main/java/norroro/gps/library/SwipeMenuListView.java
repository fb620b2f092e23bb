/*
 * Wraps the caller's adapter so each row becomes a RowLayout holding the content and a
 * SwipeMenuView laid out past its right edge. Sliding a row means scrolling that RowLayout
 * horizontally. dispatchTouchEvent records the touched row on ACTION_DOWN and may swallow the
 * whole gesture to close an open menu. swipeStarted then classifies the gesture, and
 * onInterceptTouchEvent and onTouchEvent move the row and snap it open or shut on release.
 * mOpenRow is shared by the touch code, the menu callback and the adapter, which clears it when
 * that row view is recycled.
 */
package norroro.gps.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left to reveal the menu a {@link SwipeMenuCreator} builds for them.
 * A tap on a menu button reports (adapter position of the row, menu, button index); a touch
 * anywhere else while a menu is open only closes it.
 */
public class SwipeMenuListView extends ListView {

    /** The menu button callback under this list's name. */
    public interface OnMenuItemClickListener extends norroro.gps.library.OnMenuItemClickListener {
    }

    /**
     * Undecided, sideways slide, or vertical scroll; set once per gesture.
     */
    private static final int TOUCH_NONE = 0, TOUCH_X = 1, TOUCH_Y = 2;

    /**
     * Movement under this many px is not yet a slide or a scroll.
     */
    private final int mTouchSlop;
    private SwipeMenuCreator mMenuCreator;
    private norroro.gps.library.OnMenuItemClickListener mMenuItemClickListener;
    private float mDownX, mDownY;
    private int mTouchState;
    /**
     * Row scroll at ACTION_DOWN, so dragging an open row continues from its open position.
     */
    private int mStartScroll;
    /**
     * True for the rest of a gesture that began by closing an open menu; no event of that gesture
     * reaches the list.
     */
    private boolean mSwallow;
    /** The row under the finger, and the row whose menu is open. */
    private RowLayout mTouchRow, mOpenRow;

    private final OnSwipeItemClickListener mSwipeItemClick = new OnSwipeItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
            if (mMenuItemClickListener != null) {
                // The index is the button's place in the menu. The position is the one getView
                // last stored on the menu view.
                mMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
            }
            closeOpenRow();
        }
    };

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null passes through unwrapped; any other adapter is wrapped so its rows get menus.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
        // rows built before the creator was set get their menus now
        if (getAdapter() != null) {
            invalidateViews();
        }
    }

    public void setOnMenuItemClickListener(norroro.gps.library.OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    /** True while the current gesture slides a row. */
    protected boolean isSwiping() {
        // The pull header and footer in the subclass stay put while this is true.
        return mTouchState == TOUCH_X;
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            mOpenRow.scrollTo(0, 0);
            mOpenRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchState = TOUCH_NONE;
            // An off-list point gives INVALID_POSITION, and header or footer rows are not
            // RowLayouts. Both leave mTouchRow null, so no slide starts.
            View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
            mTouchRow = child instanceof RowLayout ? (RowLayout) child : null;
            mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
            // The gesture is swallowed unless the touch lands on the open row's visible menu. For
            // example, on a 1080 px list with a row open by 300 px, only touches at x 780 and
            // beyond go through.
            mSwallow = mOpenRow != null
                    && !(mTouchRow == mOpenRow && mDownX >= getWidth() - mOpenRow.getScrollX());
            if (mSwallow) {
                closeOpenRow();
            }
        }
        if (mSwallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mSwallow = false;
            }
            // Consumed without being passed on, so a touch that closes a menu never clicks or
            // scrolls.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Decides once per gesture whether it slides a row (mostly sideways) or scrolls the list. */
    private boolean swipeStarted(MotionEvent ev) {
        // Only the first decisive move counts. With no row or no creator, the state never becomes
        // TOUCH_X.
        if (mTouchState == TOUCH_NONE && mTouchRow != null && mMenuCreator != null) {
            float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
            // With a slop of 16 px, a move of dx 20, dy 10 slides the row, while dx 10, dy 20
            // scrolls the list.
            if (dx > mTouchSlop && dx > dy) {
                mTouchState = TOUCH_X;
            } else if (dy > mTouchSlop) {
                mTouchState = TOUCH_Y;
            }
        }
        return mTouchState == TOUCH_X;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the gesture turns sideways, the list takes it from the row's children, which then
        // get ACTION_CANCEL.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipeStarted(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && swipeStarted(ev)) {
            // Dragging left raises the scroll: from 0, moving 120 px left gives 120.
            int scroll = mStartScroll - (int) (ev.getX() - mDownX);
            // Kept between closed (0) and fully open (the menu width).
            mTouchRow.scrollTo(Math.max(0, Math.min(mTouchRow.menuView.getMenuWidth(), scroll)), 0);
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTouchState == TOUCH_X) {
            mTouchState = TOUCH_NONE;
            int width = mTouchRow.menuView.getMenuWidth();
            // Opens if slid past half the menu: with a 300 px menu, 151 px opens and 150 closes.
            boolean open = mTouchRow.getScrollX() > width / 2;
            mTouchRow.scrollTo(open ? width : 0, 0);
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

    /** A row: the adapter's view over the full width, its menu laid out just right of it. */
    static class RowLayout extends ViewGroup {
        View content;
        final SwipeMenuView menuView;

        RowLayout(Context context, View content, SwipeMenuView menuView) {
            super(context);
            this.menuView = menuView;
            setContent(content);
            addView(menuView);
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(view, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // A fixed layout height from the content is used exactly; otherwise the content picks
            // its own height.
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuView.getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            content.layout(0, 0, r - l, b - t);
            // The menu starts at the row's right edge, out of sight until the row scrolls by up to
            // its width.
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }

    /** Hands the caller's adapter on, wrapping each row with its menu while a creator is set. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mMenuCreator == null) {
                // Rows made while a creator was set are not given back to the caller's adapter as
                // convertView.
                return mAdapter.getView(position, convertView instanceof RowLayout ? null : convertView, parent);
            }
            RowLayout row;
            if (convertView instanceof RowLayout) {
                row = (RowLayout) convertView;
                // The caller's adapter may reuse the old content view or return a new one.
                View content = mAdapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.setContent(content);
                }
                // A recycled row now shows another item, so it starts closed and is no longer the
                // open row.
                row.scrollTo(0, 0);
                if (row == mOpenRow) {
                    mOpenRow = null;
                }
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                // A menu is built only when a row view is first made; a recycled row keeps its
                // menu.
                mMenuCreator.create(menu);
                SwipeMenuView menuView = new SwipeMenuView(menu);
                menuView.setOnSwipeItemClickListener(mSwipeItemClick);
                row = new RowLayout(getContext(), mAdapter.getView(position, null, parent), menuView);
            }
            // Updated on every bind, so a button tap reports the row's current adapter position.
            row.menuView.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
