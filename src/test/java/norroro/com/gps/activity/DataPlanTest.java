/*
 * Checks the GPS data plan screens under MyApplication, with the async HTTP response handler
 * shadowed, against the test server. One test reads the remaining days and alerts of a tracker
 * bound today. The other runs a recharge: while Billing reports unpaid, the tap only toasts. Once
 * paid, the tap starts the success screen, the plan is one term longer on the server, and the
 * record list opens the order's detail. After each test Billing is set back to unpaid, so a later
 * test starts unpaid.
 */
package norroro.com.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import billing.Billing;
import com.loopj.android.http.ShadowAsyncHttpResponseHandler;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowAsyncHttpResponseHandler.class)
public class DataPlanTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void unpaid() {
        // Runs even when a test fails, so a paid state never leaks into the next test.
        Billing.paidForTests(false);
    }

    /** The plan of a tracker bound today: a year less the part of today gone, and the alerts included. */
    @Test
    public void inquiryShowsRemainingDays() throws Exception {
        TrackerOwner.login();
        InquiryActivity inquiry = Robolectric.buildActivity(InquiryActivity.class).setup().get();
        TrackerOwner.waitFor(() -> text(inquiry, R.id.time).length() > 0);
        assertEquals("364", text(inquiry, R.id.time));
        assertEquals("100条", text(inquiry, R.id.remain_time));
    }

    /** A recharge stays unpaid until the wallet pays; then the plan is a term longer and the record has its detail. */
    @Test
    public void rechargeUnpaidUntilPaidThenRecorded() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        recharge.findViewById(R.id.alipay).performClick();
        TrackerOwner.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // While unpaid, no success screen is started.
        assertNull(shadowOf(recharge).getNextStartedActivity());

        Billing.paidForTests(true);
        recharge.findViewById(R.id.weixin).performClick();
        Intent success = TrackerOwner.started(recharge);
        assertEquals("30", success.getStringExtra("money"));
        assertEquals("微信", success.getStringExtra("pay_type"));
        // One more term is added on the server: the 364 days of a plan bound today plus 365 gives
        // 729.
        assertEquals("729", TestServer.field(TestServer.post("/gps/appGpsFlow/query", "MEMBER_ID", owner.memberId, "IMEI", owner.imei), "REMAIN_TIME"));

        OrderListActivity records = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = records.mListView;
        TrackerOwner.waitFor(() -> list.getAdapter().getCount() == 3);   // refresh header, the record, load-more footer
        // Position 1 is the record, since position 0 is the refresh header.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The detail is built from the intent the list started on the item click.
        OrderdetailActivity detail = Robolectric.buildActivity(OrderdetailActivity.class, TrackerOwner.started(records)).setup().get();
        assertEquals("30", text(detail, R.id.order_money));
        // Only the length of the time text is checked, so the test does not depend on when it
        // runs.
        assertEquals(19, text(detail, R.id.order_time).length());
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
