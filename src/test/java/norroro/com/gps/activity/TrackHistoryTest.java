/*
 * Tests the track history: the day's list of ride segments reached from the home map, deleting one
 * segment or the whole day, and playing one segment back on the map. ride reports yesterday's
 * points to TestServer, moving the tracker north by one step per time given. laidOut forces a 480
 * by 800 layout so that list rows and pager pages exist as child views to click. Playback timing
 * is driven by idling the main looper for set amounts of virtual time.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.entity.Historical;
import server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackHistoryTest {
    /**
     * Yesterday as yyyy-MM-dd, computed once when the class loads by taking 86,400,000 ms (24
     * hours) from now; WarningListTest also uses it.
     */
    static final String YESTERDAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** From the home's map: two rides yesterday (over 10 minutes apart) are two segments; deleting one leaves the other; clearing the day empties it. */
    @Test
    public void daysTrackListsSegmentsAndDeletesOne() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        // Each ride's latitude restarts at 31.23, so both rides run from 31.23 to 31.24, about 1.1
        // km each and 2.2 km for the day.
        ride(owner, "08:00:00", "08:05:00");
        ride(owner, "09:00:00", "09:05:00");
        // A current report with a position lets the home screen show the tracker as connected,
        // which the test waits for before opening the map.
        TestServer.report("imei", owner.imei, "latitude", "31.2304", "longitude", "121.4737"); // on line now
        HomeTest.vehicle(owner);
        ActivityController<MainActivity> home = HomeTest.home(owner);
        TrackerOwner.waitFor(() -> HomeTest.text(home.get(), R.id.image_connect).equals("已连接"));
        MyNaviActivity map = LoginTest.tap(home.get(), R.id.relative_map, MyNaviActivity.class);
        Trajectoryactivity day = LoginTest.tap(map, R.id.title_right, Trajectoryactivity.class);
        day.findViewById(R.id.Thedaybefore).performClick();
        // The segment list is built from the intent Trajectoryactivity starts after its server
        // answer.
        SegmentQueryActivity segments = Robolectric.buildActivity(SegmentQueryActivity.class, TrackerOwner.started(day)).setup().get();
        assertEquals(YESTERDAY, segments.mTitle.getText().toString());
        // The 55-minute gap between 08:05 and 09:00 is more than the 10-minute split, so the day
        // has two segments.
        assertEquals(2, segments.mAdapter.getCount());
        assertEquals("当天轨迹: 2.2km", ((TextView) segments.findViewById(R.id.allDistence)).getText().toString());

        // Laying out first makes the list create its rows: child 0 is the refresh header, child 1
        // the day header, so child 2 is the 08:00 segment.
        ViewGroup firstRow = (ViewGroup) laidOut(segments.mListview).getChildAt(2); // after the refresh and day headers
        ((ViewGroup) firstRow.getChildAt(1)).getChildAt(0).performClick();          // its swiped-in "删除"
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The adapter drops to one row only after the confirmed delete comes back through the
        // looper.
        TrackerOwner.waitFor(() -> segments.mAdapter.getCount() == 1);
        // The segment left is the 09:00 ride, so the first one was the one deleted, and the day's
        // total halves to 1.1 km.
        assertEquals(YESTERDAY + " 09:00:00", ((Historical) segments.mAdapter.getItem(0)).getStartTime());
        assertEquals("当天轨迹: 1.1km", ((TextView) segments.findViewById(R.id.allDistence)).getText().toString()); // the header's new total

        segments.findViewById(R.id.title_right).performClick();                      // "清空": the whole day
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TrackerOwner.waitFor(segments::isFinishing);
        // A time-node query across all of yesterday must return no timeNodeId, which shows that
        // clearing removed every segment on the server.
        assertNull(TestServer.field(TestServer.post("/GpsServer/getTimeNode/getTimeNode", "memberId", owner.memberId,
                "imei", owner.imei, "startDate", YESTERDAY + " 00:00:00", "endDate", YESTERDAY + " 23:59:00"), "timeNodeId"));
        // Destroying the home controller ends the activity this test created.
        home.destroy();
    }

    /** A segment's playback: play steps the car along the points, fast forward halves the step, pause holds it. */
    @Test
    public void segmentPlaybackWithFastForwardAndPause() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        // Three points two minutes apart make one segment that climbs from 31.23 to 31.25.
        ride(owner, "10:00:00", "10:02:00", "10:04:00");
        // The intent carries list position 0, the day as title and the day's full time range.
        Intent open = new Intent().putExtra("position", 0).putExtra("title", YESTERDAY)
                .putExtra("startTime", YESTERDAY + " 00:00:00").putExtra("endTime", YESTERDAY + " 23:59:00");
        HistoricalActivity play = Robolectric.buildActivity(HistoricalActivity.class, open).setup().get();
        // The map's polyline is read only once linearLayout2 has been set.
        TrackerOwner.waitFor(() -> play.linearLayout2 != null);
        MapView map = (MapView) play.findViewById(R.id.my_navi_route_map);
        // The first polyline holds one point for each reported position, three here.
        assertEquals(3, map.getMap().getPolylines().get(0).getPoints().size());

        // The playback controls sit in the view pager, and its page views can be found only after
        // a layout.
        laidOut(play.mViewPage).findViewById(R.id.start_trajectory).performClick();
        // Ten milliseconds of looper time are enough for play to show the first point's time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        TextView time = (TextView) play.findViewById(R.id.map_time);
        assertEquals(YESTERDAY + " 10:00:00", time.getText().toString());
        play.mViewPage.findViewById(R.id.fastforward).performClick();
        // After fast forward, 500 ms of looper time bring the car to the second point at 10:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(YESTERDAY + " 10:02:00", time.getText().toString());
        play.mViewPage.findViewById(R.id.suspend).performClick();
        // While paused, three whole seconds leave the time at the second point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(YESTERDAY + " 10:02:00", time.getText().toString());
    }

    /** The tracker reports a ride yesterday, one point a time, going north about 1.1 km per point. */
    static void ride(TrackerOwner owner, String... times) {
        // For i = 0, 1 and 2 the latitudes are 31.23, 31.24 and 31.25, each at longitude 121.47
        // with sportState 1.
        for (int i = 0; i < times.length; i++)
            TestServer.report("imei", owner.imei, "time", YESTERDAY + " " + times[i], "latitude", String.valueOf(31.23 + 0.01 * i),
                    "longitude", "121.47", "sportState", "1");
    }

    static <V extends View> V laidOut(V view) {
        // Measuring from the root lays out every parent as well, so the views inside get real
        // bounds and children.
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Returns the same view so the caller can chain getChildAt or findViewById.
        return view;
    }
}
