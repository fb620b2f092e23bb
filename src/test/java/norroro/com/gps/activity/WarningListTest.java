/*
 * Tests the warning news: the list with one row per day reached from the home screen, a day's
 * paged list of warnings, deleting warnings, and reading one whose page fills in a street address.
 * Warnings are reported to TestServer for the logged-in owner. Results are checked on screen and
 * through detail, which fetches the member's warnings from all days. StreetGeocoder replaces
 * Geocoder for the whole class, so the address lookup always gets the same single line.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import norroro.bodyguardsaddgps.myapplication2.R;
import server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WarningListTest.StreetGeocoder.class)
public class WarningListTest {
    /** Android's Geocoder, as the phone's would answer at the warning's place. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "上海市黄浦区人民大道200号");
            return Collections.singletonList(address);
        }
    }

    /**
     * Today's date, computed once at class load; warnings reported without a time are expected to
     * fall under it.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Warnings on two days: the home's news list has a row a day (count, unread mark), opens a day, and deletes one. */
    @Test
    public void newsListsDaysOpensOneAndDeletesOne() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        // One warning yesterday with code 01 and two untimed ones with code 02 give two day rows,
        // today's with a count of 2.
        TestServer.report("imei", owner.imei, "time", TrackHistoryTest.YESTERDAY + " 08:00:00", "warning", "01");
        TestServer.report("imei", owner.imei, "warning", "02");
        TestServer.report("imei", owner.imei, "warning", "02");
        HomeTest.vehicle(owner);
        ActivityController<MainActivity> home = HomeTest.home(owner);
        NewsActivity news = LoginTest.tap(home.get(), R.id.news, NewsActivity.class);
        // Two rows, one per day, must appear once the list has loaded.
        TrackerOwner.waitFor(() -> news.mAdapter.getCount() == 2);
        // Today's row comes first, right after the header.
        ViewGroup today = (ViewGroup) TrackHistoryTest.laidOut(news.mlistView).getChildAt(1); // after the refresh header
        assertEquals("2次报警", ((TextView) today.findViewById(R.id.frequency_list)).getText().toString());
        // The circular mark shows because none of today's warnings has been read yet.
        assertEquals(View.VISIBLE, today.findViewById(R.id.circular).getVisibility());

        // Position 1 counts the refresh header, so this opens today's row, and the started
        // intent's time extra must be TODAY.
        news.mlistView.performItemClick(today, 1, 0);
        Intent day = shadowOf(news).getNextStartedActivity();
        assertEquals(NewListDetailActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(TODAY, day.getStringExtra("time"));

        ((ViewGroup) ((ViewGroup) news.mlistView.getChildAt(2)).getChildAt(1)).getChildAt(0).performClick(); // yesterday's "删除"
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TrackerOwner.waitFor(() -> news.mAdapter.getCount() == 1);
        // Splitting on WARNING_ID gives one more piece than there are matches; for example "x
        // WARNING_ID a WARNING_ID b" gives 3 pieces, so 2 warnings, today's, remain.
        assertEquals(2, detail(owner).split("WARNING_ID").length - 1);
        home.destroy();
    }

    /** Nine warnings today: the day shows 8 and loads the 9th; a swipe deletes one; a tap marks one read and its page fills in the address. */
    @Test
    public void daysWarningsPageDeleteAndReadWithAddress() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        for (int i = 0; i < 9; i++)
            TestServer.report("imei", owner.imei, "latitude", "31.2304", "longitude", "121.4737", "warning", "02");
        NewListDetailActivity day = Robolectric.buildActivity(NewListDetailActivity.class, new Intent().putExtra("time", TODAY)).setup().get();
        // The first page holds 8 of the 9 warnings, and clicking the footer loads the rest.
        TrackerOwner.waitFor(() -> day.mAdapter.getCount() == 8);
        day.findViewById(R.id.pull_footer_content).performClick();
        // Two seconds of looper time let the footer's load run before the wait for the ninth row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TrackerOwner.waitFor(() -> day.mAdapter.getCount() == 9);

        // Scrolling back to the top makes child 1 the first warning once laid out.
        day.mlistView.setSelection(0);
        ViewGroup firstRow = (ViewGroup) TrackHistoryTest.laidOut(day.mlistView).getChildAt(1); // after the refresh header
        ((ViewGroup) firstRow.getChildAt(1)).getChildAt(0).performClick();                      // its swiped-in "删除"
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TrackerOwner.waitFor(() -> day.mAdapter.getCount() == 8);
        // The server must also hold 8 warnings after the delete.
        assertEquals(8, detail(owner).split("WARNING_ID").length - 1);

        // Tapping the first row opens its page once the server answers, and marks that warning
        // read, with SHOW_STATE becoming 1.
        day.mlistView.performItemClick(firstRow, 1, 0);
        Intent page = TrackerOwner.started(day);
        assertEquals("1", TestServer.field(detail(owner), "SHOW_STATE"));
        // Creating the page from that intent leads to the warning's LOCATION on the server
        // becoming the geocoder's fixed address.
        Robolectric.buildActivity(CallPoliceH5Activity.class, page).setup();
        TrackerOwner.waitFor(() -> "上海市黄浦区人民大道200号".equals(TestServer.field(detail(owner), "LOCATION")));
    }

    /** The member's warnings, all days. */
    static String detail(TrackerOwner owner) {
        return TestServer.post("/gps/appGpsWarning/getDetail", "MEMBER_ID", owner.memberId);
    }
}
