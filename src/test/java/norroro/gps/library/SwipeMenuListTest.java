/*
 * Builds a pull-to-refresh swipe-menu list of three rows in a bare activity and lays it out at 320
 * by 480 pixels. It then swipes one row left to open its one-item menu, taps that item, and checks
 * the position and index the click listener receives. Touches go straight to dispatchTouchEvent as
 * synthetic events.
 */
package norroro.gps.library;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeMenuListTest {

    /** The delete menus index the data list: a row's menu reports its adapter position, not its list row. */
    @Test
    public void swipedRowMenuTapReportsDataPositionAndIndex() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshSwipeMenuListView list = new PullToRefreshSwipeMenuListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(activity);
                item.setWidth(70);
                item.setTitle("删除");
                menu.addMenuItem(item);
            }
        });
        // Starts at -1 so a listener that never fires fails the assertion.
        final int[] clicked = {-1, -1};
        list.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicked[0] = position;
                clicked[1] = index;
            }
        });
        activity.setContentView(list);
        // An explicit measure and layout create the row views, since no frame is drawn; getChildAt
        // needs them.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        int y = list.getChildAt(2).getTop() + 5; // row "b": the refresh header is list row 0

        // Down at x 300, then moves to 280 and 200: a 100-px leftward drag, wider than the 70-px
        // menu, opens it before the finger lifts.
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 280, y);
        touch(list, MotionEvent.ACTION_MOVE, 200, y);
        touch(list, MotionEvent.ACTION_UP, 200, y);
        // A second down and up at x 300, inside the last 70 px of the 320-px row where the opened
        // menu lies, taps its only item.
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_UP, 300, y);
        shadowOf(Looper.getMainLooper()).idle();

        // Row b is adapter position 1 even though it is list child 2, and index 0 is the sole menu
        // item.
        assertArrayEquals(new int[]{1, 0}, clicked);
    }

    /**
     * Each event takes the current uptime as both down and event time with no meta state, and is
     * recycled after dispatch because obtain draws it from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
