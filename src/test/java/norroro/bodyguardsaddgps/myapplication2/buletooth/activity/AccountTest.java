/*
 * Drives the registration journey end to end against TestServer: the login screen starts the
 * register screen, the register screen sends the typed phone, passwords and SMS code to the
 * server, and the register screen's result is handed back to the login screen. TestServer must be
 * started once before the test. Waits go through BtHome.waitFor, which moves the main looper's
 * clock because the server's answers arrive on it.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BtHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.LoginUtils;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class AccountTest {
    /**
     * Runs once for the class, before the test; the SMS code and the registered account are both
     * read back from this server.
     */
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /**
     * J3: from the login's 注册, a code is sent to the phone, the account registered with it, logged in, and the home
     * page opens; the login closes.
     */
    @Test
    public void registerLogsInAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), opened.getComponent().getClassName());
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, opened).setup().get();
        type(register, R.id.edit_register_user, "13800000201");
        register.findViewById(R.id.text_register_get_verification_code).performClick();
        // Waits for two things: the code to reach the server and the get-code button to be
        // disabled. Only then does smsCode below return a code rather than null.
        waitFor(() -> TestServer.smsCode("13800000201") != null
                && !register.findViewById(R.id.text_register_get_verification_code).isEnabled());
        type(register, R.id.edit_register_password, "pw1234");
        type(register, R.id.edit_register_again_password, "pw1234");
        type(register, R.id.edit_register_verification_code, TestServer.smsCode("13800000201"));
        register.findViewById(R.id.btn_register_register).performClick();
        // peek leaves the started intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);

        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000201", LoginUtils.getUser(register).getMobile());
        // The two activities were built apart, so the register screen's result code is passed to
        // the login by hand under the intent that opened it; the login finishing on that result is
        // what gets asserted.
        shadowOf(login).receiveResult(opened, shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    /**
     * Sets the field's text directly, as if typed; a view with that id that is not an EditText
     * throws ClassCastException.
     */
    private static void type(RegisterActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
