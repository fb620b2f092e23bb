/*
 * Builds the picker once, inflating its layout against the activity's content view without adding
 * it. show() adds it with a slide-in, and dismiss() removes it. Changes on the year and month
 * wheels rebuild the day wheel so it holds only the days of the picked month. onClick serves both
 * buttons: OK first reads the three wheels into a Calendar and calls the listener, then either
 * button removes the picker.
 */
package norroro.gps.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import java.util.Calendar;
import java.util.Date;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.pickerview.adapter.WheelAdapter;
import norroro.gps.pickerview.lib.WheelView;
import norroro.gps.pickerview.listener.OnItemSelectedListener;
import norroro.gps.pickerview.utils.PickerViewAnimateUtil;

/**
 * Date picker that slides up over the bottom of the activity: year, month and day wheels (set to
 * today), Cancel and OK. OK hands the picked day (at 00:00) to the OnTimeSelectListener and closes.
 */
public class TimePickerView implements View.OnClickListener {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    /**
     * Year wheel index 0 is START_YEAR; the range gives 111 items.
     */
    private static final int START_YEAR = 1990, END_YEAR = 2100;

    private final Context mContext;
    private final ViewGroup mDecorView;
    private final View mRootView, mContentContainer;
    private final WheelView mYear, mMonth, mDay;
    private OnTimeSelectListener mListener;

    public TimePickerView(Context context, Type type) {
        mContext = context;
        // The Context must be an Activity, since the picker lives inside its content view.
        mDecorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView = LayoutInflater.from(context).inflate(R.layout.views_pickerview_time, mDecorView, false);
        mContentContainer = mRootView.findViewById(R.id.content_container);
        mRootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
        mRootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        mYear = (WheelView) mRootView.findViewById(R.id.year);
        mMonth = (WheelView) mRootView.findViewById(R.id.month);
        mDay = (WheelView) mRootView.findViewById(R.id.day);
        mYear.setAdapter(new NumericAdapter(START_YEAR, END_YEAR));
        mYear.setLabel(context.getString(R.string.views_year));
        mMonth.setAdapter(new NumericAdapter(1, 12));
        mMonth.setLabel(context.getString(R.string.views_month));
        mDay.setLabel(context.getString(R.string.views_day));
        // Shared by the year wheel, since leap years change February, and by the month wheel.
        OnItemSelectedListener daysOfMonth = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays();
            }
        };
        mYear.setOnItemSelectedListener(daysOfMonth);
        mMonth.setOnItemSelectedListener(daysOfMonth);
        Calendar today = Calendar.getInstance();
        mYear.setCurrentItem(today.get(Calendar.YEAR) - START_YEAR);
        // Calendar.MONTH counts from 0, matching the month wheel, whose index 0 shows 1.
        mMonth.setCurrentItem(today.get(Calendar.MONTH));
        // The day wheel has no adapter until this call, so this must come before setting the day.
        updateDays();
        mDay.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        // A second show() while the picker is on screen does nothing.
        if (mRootView.getParent() == null) {
            mDecorView.addView(mRootView);
            mContentContainer.startAnimation(AnimationUtils.loadAnimation(mContext,
                    PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
        }
    }

    public void dismiss() {
        // Removed at once, with no exit animation.
        mDecorView.removeView(mRootView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit && mListener != null) {
            // Takes the month start from the year and month wheels, then adds the day index plus
            // one: index 0 is day 1.
            Calendar c = monthStart();
            c.set(Calendar.DAY_OF_MONTH, mDay.getCurrentItem() + 1);
            mListener.onTimeSelect(c.getTime());
        }
        dismiss();
    }

    private Calendar monthStart() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, including the time of day.
        c.clear();
        c.set(START_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem(), 1);
        return c;
    }

    /** The day wheel holds the days of the picked month; a day past its end becomes the last. */
    private void updateDays() {
        int days = monthStart().getActualMaximum(Calendar.DAY_OF_MONTH);
        // 0 on the first call, when the day wheel has no adapter yet.
        int day = mDay.getAdapter() == null ? 0 : mDay.getCurrentItem();
        mDay.setAdapter(new NumericAdapter(1, days));
        // Day index 30 (the 31st) becomes 29 in a 30-day month and 27 in a 28-day February.
        mDay.setCurrentItem(Math.min(day, days - 1));
    }

    /** Whole numbers from min to max. */
    private static class NumericAdapter implements WheelAdapter<Integer> {
        private final int min, max;

        NumericAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // 1 to 12 gives 12 items.
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return min + index;
        }

        @Override
        public int indexOf(Integer value) {
            return value - min;
        }
    }
}
