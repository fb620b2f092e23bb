/*
 * A ViewPager whose touch handling is gated by a flag. While the flag is off, the pager neither
 * intercepts nor consumes touches, so child views still receive them, and pages change only
 * through code.
 */
package norroro.com.gps.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still turns the pages.
 */
public class MyViewPager extends ViewPager {
    private boolean mPagingEnabled = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // && short-circuits, so while disabled the pager's own drag handling never sees the event.
        return mPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }
}
