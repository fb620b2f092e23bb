package host;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.QuitActivity;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** The README's run: the launcher opens, the SMS login goes through with the code the server sent, pairing opens. */
    @Test
    public void smsLoginFromTheLauncherReachesPairing() throws Exception {
        Start host = new Start();
        host.launch();
        for (String line : new String[]{"tap guide_enter", "wait 5", "tap login", "type edit_login_username 13800000401", "tap getbutton"}) {
            host.command(line);
        }
        host.command("type edit_login_password " + TestServer.smsCode("13800000401"));
        String screen = host.command("tap btn_login_login");
        assertTrue(screen, screen.startsWith("== " + QuitActivity.class.getName()));
    }
}
