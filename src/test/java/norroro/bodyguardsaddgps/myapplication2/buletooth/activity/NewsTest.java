/*
 * Robolectric tests of the message screens. Messages are seeded on TestServer through
 * "/push/send"; NewsActivity then lists them asynchronously, so tests poll rows(), which leaves
 * out the list's header and footer rows. Deleting is done by replaying a swipe and a tap as raw
 * touch events. Opening a message goes through NewsDetailActivity for a result, which the test
 * relays back by hand. Parameter.isConnected is a static flag that decides whether the list asks a
 * bike for battery readings, so tests set it and put it back.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BtHome.touch;
import static norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BtHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.ble.ble.BleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.WXMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.gps.library.PullToRefreshSwipeMenuListView;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class NewsTest {
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** The pushes listed from the server; a swiped one is deleted; one opened is marked read. */
    @Test
    public void listDeleteAndMarkRead() throws Exception {
        String member = BtHome.member("13800000101");
        // The URL is built from the "ble.url" system property, and the detail WebView must load
        // this exact string.
        String page = System.getProperty("ble.url") + "/static/news/explain.jsp";
        // Three messages, t1 to t3, are sent in that order.
        for (String title : new String[]{"t1", "t2", "t3"})
            TestServer.post("/push/send", "MEMBER_ID", member, "TITLE", title, "CONTENT", "c", "URL", page);
        BtHome.login(member, "");
        Parameter.isConnected = false; // no bike: the list does not ask one for its battery readings
        final NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        final PullToRefreshSwipeMenuListView list = (PullToRefreshSwipeMenuListView) news.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 3);
        // Position 0 is the refresh header, so position 1 is the top message; the newest, t3, is
        // listed first.
        assertEquals("t3", ((WXMessage) list.getItemAtPosition(1)).getTITLE());

        // swipe the first message's row and tap its "删除"
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        // Without a measure and layout the list has no child rows, and getChildAt would return
        // null.
        list.layout(0, 0, 320, 480);
        int y = list.getChildAt(1 - list.getFirstVisiblePosition()).getTop() + 5; // list row 0 is the refresh header
        // Drags from x 300 to 200 on a 320-wide list, which opens the row's swipe menu at its
        // right edge.
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 280, y);
        touch(list, MotionEvent.ACTION_MOVE, 200, y);
        touch(list, MotionEvent.ACTION_UP, 200, y);
        // A tap at x 300, inside the revealed menu, hits "删除".
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_UP, 300, y);
        // Deleting the top row t3 leaves two rows, with t2 now on top.
        waitFor(() -> rows(list) == 2);
        assertEquals("t2", ((WXMessage) list.getItemAtPosition(1)).getTITLE());

        // open "t2": the detail page marks it read when the page has loaded, and hands back 1
        list.performItemClick(null, 1, 0);
        // The detail page is started for a result, so its Intent is taken from the for-result
        // record and reused in receiveResult.
        Intent open = shadowOf(news).getNextStartedActivityForResult().intent;
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, open).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.MyWebview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView does not load pages, so onPageFinished is called by hand to start
        // the mark-read request.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        waitFor(() -> ReflectionHelpers.<Integer>getField(detail, "finish") == 1); // the server's "1"
        detail.findViewById(R.id.title_left).performClick();
        // Relays the detail page's result code to the list. The STATUS check follows at once with
        // no waiting, so the row must update when the result arrives.
        shadowOf(news).receiveResult(open, shadowOf(detail).getResultCode(), null);
        assertEquals("1", ((WXMessage) list.getItemAtPosition(1)).getSTATUS());
    }

    /** With the bike connected, the list asks it for its battery readings and stays open with the server's messages. */
    @Test
    public void listStaysOpenWithTheBikeConnected() throws Exception {
        String bike = "AA:BB:CC:00:01:02";
        String member = BtHome.member("13800000102");
        TestServer.post("/push/send", "MEMBER_ID", member, "TITLE", "t1", "CONTENT", "c", "URL", "http://x/news.jsp");
        BtHome.login(member, bike);
        // The bike id is the address the connection code reads.
        Parameter.savaToSharedStr(RuntimeEnvironment.getApplication(), "address", bike); // the paired bike
        waitFor(() -> MyApp.getmBluetoothService().connect(bike, false)); // once the app has bound the BLE service
        waitFor(() -> BleService.deliver(bike, new byte[]{(byte) 0xC4})); // connected, notifications on
        // Set only after the link is up, so the list takes the connected branch; it is reset at
        // the end because the flag is static.
        Parameter.isConnected = true;
        final NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        final PullToRefreshSwipeMenuListView list = (PullToRefreshSwipeMenuListView) news.findViewById(R.id.listView);
        waitFor(() -> rows(list) == 1);
        // The list must load the server's message and stay open while it asks the bike for
        // readings.
        assertFalse(news.isFinishing());
        Parameter.isConnected = false;
    }

    /** ListNewActivity: clearing the over-charge notice zeroes the count the notice is shown from. */
    @Test
    public void clearedOverchargeNoticeZeroesItsCount() {
        // A stored count of 3 is what makes the over-charge notice row linear2 visible.
        Parameter.savaToSharedInt(RuntimeEnvironment.getApplication(), "overChargetimes", 3);
        ListNewActivity list = Robolectric.buildActivity(ListNewActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.linear2).getVisibility());
        list.findViewById(R.id.t1_delete).performClick();
        // Clearing asks for a confirmation before the count is touched.
        BtHome.confirm();
        // The default -1 tells a missing key apart from a stored 0.
        assertEquals(0, Parameter.getToShareInt(list, "overChargetimes", -1));
    }

    /**
     * getCount includes header and footer rows: for example, 4 with one refresh header and no
     * footer gives 3 messages.
     */
    private static int rows(PullToRefreshSwipeMenuListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
