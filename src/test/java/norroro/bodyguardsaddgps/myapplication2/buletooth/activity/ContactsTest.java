/*
 * Checks that a bike's owner can add another registered phone as a user of the bike. Two members
 * are created on TestServer, and saveInfo binds the bike to the owner. AddContactsActivity is
 * built from the intent ContactsActivity starts. The add counts as done when that screen finishes
 * and its latest toast shows the success text.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BtHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class ContactsTest {
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** J16: the owner adds a registered phone as a user of the bike. */
    @Test
    public void ownerAddsAUser() throws Exception {
        String owner = BtHome.member("13800000301");
        // Registered so that the phone added below is a known member; its memberId is not needed.
        BtHome.member("13800000302");
        // Binds the bike to the owner on the server under the same id that login() then stores as
        // VEHICLE_ID.
        TestServer.post("/service/appFirm/saveInfo", "MEMBER_ID", owner, "VEHICLE_ID", "AA:BB:CC:00:03:01");
        BtHome.login(owner, "AA:BB:CC:00:03:01");
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        contacts.findViewById(R.id.add_contacts).performClick();
        // The add screen is built from the exact intent ContactsActivity started, so it gets
        // whatever extras that intent carries.
        final AddContactsActivity add = Robolectric.buildActivity(AddContactsActivity.class,
                shadowOf(contacts).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("小王");
        ((EditText) add.findViewById(R.id.phone)).setText("13800000302");
        add.findViewById(R.id.submit).performClick();
        // The server's reply arrives on the main looper, so waitFor keeps running it until the add
        // screen finishes.
        waitFor(add::isFinishing);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
    }
}
