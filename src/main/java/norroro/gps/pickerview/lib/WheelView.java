/*
 * Keeps the wheel's turn as initPosition plus a pixel offset, totalScrollY. onDraw places the rows
 * from these, and getCurrentItem rounds them to an index. Drags change the offset directly on the
 * main thread. Flings and settling run as tasks on one shared background thread, which reports
 * back through the main-thread handler. Each new gesture, fling, settle or setCurrentItem cancels
 * the running task first, so at most one task moves a wheel at a time.
 */
package norroro.gps.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.gps.pickerview.adapter.WheelAdapter;
import norroro.gps.pickerview.listener.OnItemSelectedListener;

/**
 * A wheel of items: the middle row is the current item. Dragging turns it; a fling keeps it
 * turning (InertiaTimerTask) until it slows down; it then settles on the nearest item
 * (SmoothScrollTimerTask) and reports that item. A tap above or below the middle turns the
 * wheel to the tapped item.
 */
public class WheelView extends View {
    /** Messages of the scroll tasks: redraw, settle after a fling, report the item. */
    static final int MSG_INVALIDATE = 1000, MSG_FLING_END = 2000, MSG_SELECTED = 3000;
    /** Row height is the text height times this. */
    private static final float LINE_SPACING = 1.4f;
    private static final int ITEMS_VISIBLE = 7;
    /**
     * One daemon thread shared by every wheel; it never keeps the process alive.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WheelView");
        t.setDaemon(true);
        return t;
    });

    /**
     * The scroll tasks post here, so invalidate and the listener always run on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_FLING_END:
                    smoothScroll(settleOffset());
                    break;
                case MSG_SELECTED:
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(getCurrentItem());
                    }
                    break;
            }
        }
    };

    private final GestureDetector gestureDetector;
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLine = new Paint();
    private ScheduledFuture<?> future;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label;
    private float previousY;

    boolean isLoop;
    float maxTextHeight;
    /** Distance turned since initPosition was set, in px; positive turns toward later items. */
    int totalScrollY;
    /**
     * Index of the item that sits in the middle row when totalScrollY is 0.
     */
    int initPosition;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 sp converted to px.
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        paintOuter.setTextSize(textSize);
        paintOuter.setColor(getResources().getColor(R.color.views_text_light));
        paintCenter.setTextSize(textSize);
        paintCenter.setColor(getResources().getColor(R.color.views_text));
        paintLine.setColor(getResources().getColor(R.color.views_line));
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // a renderer without font metrics still gets rows one text size high
        maxTextHeight = Math.max(fm.descent - fm.ascent, textSize);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                future = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY),
                        0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Resets the offset, so the item shows without turning and no listener call is made.
     */
    public void setCurrentItem(int index) {
        cancelFuture();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    /** The index of the item in the middle row. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Float division: with 70 px rows, initPosition 3 and totalScrollY 150, 150 / 70 rounds to
        // 2, so the index is 5.
        int index = initPosition + Math.round(totalScrollY / itemHeight());
        if (isLoop) {
            // Wraps negatives too: -1 with 12 items gives 11.
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // Interrupts the task if it is running and drops the reference.
            future.cancel(true);
            future = null;
        }
    }

    private float itemHeight() {
        return maxTextHeight * LINE_SPACING;
    }

    /** The turn that brings the nearest item to the middle row. */
    private int settleOffset() {
        float h = itemHeight();
        // The remainder stays in 0..h even for negative offsets: with h 70, an offset of -10 gives
        // 60.
        float rest = ((totalScrollY % h) + h) % h;
        // A remainder of 10 turns back 10. A remainder of 50, past half a row, turns on 20 to the
        // next row.
        return (int) (rest > h / 2 ? h - rest : -rest);
    }

    private void smoothScroll(int offset) {
        cancelFuture();
        future = EXECUTOR.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, offset),
                0, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows tall: with 70 px rows, 490 px unless the parent says otherwise.
        int height = (int) (itemHeight() * ITEMS_VISIBLE);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // first is the item at or just before the middle, and offset (0 up to h) is how far it has
        // moved up past the middle.
        int first = initPosition + (int) Math.floor(totalScrollY / h);
        float offset = totalScrollY - (first - initPosition) * h;
        // Draws nine rows, one past each edge of the seven visible, so partly shown rows appear as
        // the wheel turns.
        for (int k = -ITEMS_VISIBLE / 2 - 1; k <= ITEMS_VISIBLE / 2 + 1; k++) {
            int index = first + k;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float rowCenter = centerY + k * h - offset;
            // Only the row within half a row of the middle uses the dark paint.
            Paint paint = Math.abs(rowCenter - centerY) < h / 2 ? paintCenter : paintOuter;
            canvas.drawText(String.valueOf(adapter.getItem(index)), centerX,
                    rowCenter - (paint.descent() + paint.ascent()) / 2, paint);
        }
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paintLine);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paintLine);
        if (label != null) {
            // With centred alignment, the label's middle sits one label width from the right edge.
            canvas.drawText(label, getWidth() - paintCenter.measureText(label),
                    centerY - (paintCenter.descent() + paintCenter.ascent()) / 2, paintCenter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. A fling on ACTION_UP starts the inertia task, and
        // the settle below is then skipped.
        boolean flung = gestureDetector.onTouchEvent(event);
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset, turning toward later items.
                totalScrollY += previousY - event.getRawY();
                previousY = event.getRawY();
                if (!isLoop) {
                    // Without looping, the offset stays between the first and last item: with
                    // initPosition 3, 12 items and 70 px rows, it runs from -210 to 560.
                    totalScrollY = (int) Math.max(-initPosition * h,
                            Math.min((getItemsCount() - 1 - initPosition) * h, totalScrollY));
                }
                invalidate();
                break;
            default:
                if (!flung) {
                    // An ending event within 120 ms of the down counts as a tap.
                    if (event.getEventTime() - event.getDownTime() < 120) {
                        // a tap: turn the tapped row to the middle
                        int rows = Math.round((event.getY() - getHeight() / 2f) / h);
                        smoothScroll((int) (rows * h) + settleOffset());
                    } else {
                        smoothScroll(settleOffset());
                    }
                }
                break;
        }
        // Consumes every event, so the wheel keeps the whole gesture.
        return true;
    }
}
