package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BtHome;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.HomePageActivity;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.QuitActivity;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.SettingActivity;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.StartActivity;
import server.TestServer;

/**
 * Uses the same geocoder shadow as Start, so the address command takes effect in these tests too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.PhoneGeocoder.class) // the phone Start runs on
public class HostTest {
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** The README's run: the launcher opens, the SMS login goes through with the code the server sent, pairing opens; reopened, the app routes to pairing again. */
    @Test
    public void smsLoginFromTheLauncherReachesPairingAgainAfterRelaunch() throws Exception {
        Start host = new Start();
        host.launch();
        // "wait 5" gives the launcher's timed step up to five seconds, and getbutton asks the
        // server for the SMS code.
        for (String line : new String[]{"tap guide_enter", "wait 5", "tap login", "type edit_login_username 13800000401", "tap getbutton"}) {
            host.command(line);
        }
        // Reads from the server the code it just issued for this number, so the login carries the
        // code the app requested.
        host.command("type edit_login_password " + TestServer.smsCode("13800000401"));
        String screen = host.command("tap btn_login_login");
        assertTrue(screen, screen.startsWith("== " + QuitActivity.class.getName()));
        // relaunch finishes every activity and opens the launcher again. The stored preferences
        // survive, so after the wait the app lands on QuitActivity once more.
        screen = host.command("relaunch");
        assertTrue(screen, screen.startsWith("== " + StartActivity.class.getName()));
        screen = host.command("wait 5");
        assertTrue(screen, screen.startsWith("== " + QuitActivity.class.getName()));
    }

    /**
     * A member with a bike: the Bluetooth home opens; its menu button slides the side menu open (the host draws) and a
     * row opens its screen; a message opened from the home is marked read once its page has loaded.
     */
    @Test
    public void homeMenuOpensARowAndAnOpenedMessageIsMarkedRead() throws Exception {
        String member = memberWithBike("13800000402", "AA:BB:CC:00:19:02");
        // Queues a message for the member whose URL is on the server named by the ble.url
        // property.
        TestServer.post("/push/send", "MEMBER_ID", member, "TITLE", "t1", "CONTENT", "c", "URL", System.getProperty("ble.url") + "/static/news/explain.jsp");
        Start host = new Start();
        host.launch();
        String screen = host.command("wait 5");
        assertTrue(screen, screen.startsWith("== " + HomePageActivity.class.getName()));
        host.command("tap title_left");
        screen = host.command("tap setting");
        assertTrue(screen, screen.startsWith("== " + SettingActivity.class.getName()));
        // back closes the settings screen, title_right opens the message list, and the two waits
        // let the opened page load. The host then reports onPageFinished to the page's client.
        for (String line : new String[]{"back", "tap title_right", "wait 2", "tap listView 1", "wait 2"}) host.command(line);
        // The member's message list on the server must now show STATUS "1" for the opened message.
        assertEquals("1", TestServer.field(TestServer.post("/service/appJPush/getlist", "MEMBER_ID", member), "STATUS"));
    }

    /** The phone's geocoder answers (command address): the fault report opened from the home's menu shows the fix's address. */
    @Test
    public void faultReportShowsTheGeocodersAddress() throws Exception {
        memberWithBike("13800000403", "AA:BB:CC:00:19:03");
        Start host = new Start();
        host.launch();
        // The address must be given before the location, because the geocoder shadow answers with
        // whatever address is set when it is asked.
        for (String line : new String[]{"wait 5", "address 上海市黄浦区人民大道200号", "location 31.2304 121.4737", "tap title_left"}) host.command(line);
        String screen = host.command("tap failure_reporting");
        // Screen lines are "  id_name: text", so this matches a view whose id is named address and
        // whose text is the given address.
        assertTrue(screen, screen.contains("\n  address: 上海市黄浦区人民大道200号\n"));
    }

    /** A member (SMS-verified) whose bike is registered and set up on the server, logged in on the phone; returns the member. */
    private static String memberWithBike(String phone, String bike) {
        String member = BtHome.member(phone);
        TestServer.post("/service/appFirm/saveInfo", "MEMBER_ID", member, "VEHICLE_ID", bike);
        TestServer.post("/service/appSetting/saveSetting", "MEMBER_ID", member, "VEHICLE_ID", bike, "SYSTEM", "0");
        // Clears the guide flag and stores the member and bike under the app's "loginInfo"
        // preferences. The launch then skips guide and login, and the first test's wait reaches
        // HomePageActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", 0).edit().putString("guide", "false")
                .putString("memberId", member).putString("VEHICLE_IDTest", bike).commit();
        return member;
    }
}
