/*
 * Robolectric tests of the SMS login against TestServer. LoginMain's login choice starts
 * LoginActivity, which asks the server for a code for a phone number and then logs in with the
 * code typed back. A right code stores the member and moves on; a wrong one is refused with a
 * toast.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class LoginTest {
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** Login choice, SMS code from the server, then the member is kept and the pairing screen opens. */
    @Test
    public void smsLoginOpensPairing() throws Exception {
        LoginMain main = Robolectric.buildActivity(LoginMain.class).setup().get();
        // The login choice only starts LoginActivity; its Intent is handed to buildActivity so the
        // screen gets the same extras.
        main.findViewById(R.id.login).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_username)).setText("13900000301");
        Button get = (Button) login.findViewById(R.id.getbutton);
        get.performClick();
        // Runs the click's posted work so the button's countdown state is set before it is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(get.isClickable()); // the 60 s countdown runs
        // The code exists only once the server has handled the request, so smsCode is polled until
        // it stops returning null.
        BtStart.waitFor(false, () -> TestServer.smsCode("13900000301") != null);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText(TestServer.smsCode("13900000301"));
        login.findViewById(R.id.btn_login_login).performClick();
        // BtStart.next gives the class name of the screen the login moves to, here QuitActivity,
        // the pairing screen.
        assertEquals(QuitActivity.class.getName(), BtStart.next(false, login));
        // Mode 0 is MODE_PRIVATE; a successful login must leave a non-empty memberId in
        // "loginInfo".
        assertFalse(login.getSharedPreferences("loginInfo", 0).getString("memberId", "").isEmpty());
    }

    /** A wrong code is refused by the server and the screen stays. */
    @Test
    public void wrongCodeStays() throws Exception {
        // Built with no Intent, since this test only needs the login screen itself.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_login_username)).setText("13900000302");
        login.findViewById(R.id.getbutton).performClick();
        BtStart.waitFor(false, () -> TestServer.smsCode("13900000302") != null);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("x");
        login.findViewById(R.id.btn_login_login).performClick();
        // The refusal is a toast with the server's message, so the test waits for that exact text.
        BtStart.waitFor(false, () -> org.robolectric.shadows.ShadowToast.showedToast("验证码错误"));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
