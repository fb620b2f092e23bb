/*
 * Drives the settings screens through Robolectric against TestServer, and checks both what the
 * screens show and what the server then returns. Each test logs in a fresh TrackerOwner, taps
 * through to a screen and waits for the answers through TrackerOwner.waitFor and
 * TrackerOwner.started, because HTTP answers arrive on the main looper. VehicleTest also uses the
 * static helpers. tap re-enables ButterKnife clicks and runs the looper, open checks an intent's
 * target before creating that activity, and answerDialog waits for an alert and then presses one
 * of its buttons.
 */
package norroro.com.gps.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;
import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.utils.SharePerferenceUtils;
import server.TestServer;

import static norroro.com.gps.activity.HomeTest.text;
import static norroro.com.gps.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static server.TestServer.field;
import static server.TestServer.post;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class) // the GPS module's own Application (MyApp adds the BLE link)
public class SettingTest {
    /**
     * The server is started once for the whole class, but each test still makes its own member
     * through TrackerOwner.login, so no two tests share an account.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Posts the connect list with the owner's member, IMEI and session and takes its PHONE field;
     * tests use this number to log in again or to derive a new number.
     */
    static String phone(TrackerOwner o) {
        return field(post("/gps/appGpsConnect/list", "MEMBER_ID", o.memberId, "IMEI", o.imei, "SESSION_ID", o.sessionId), "PHONE");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with a class-name mismatch rather than building a screen the intent was not aimed
        // at; a null intent, meaning nothing was started, fails here with an exception.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // on screen and its start-up requests have already gone out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A tap. ButterKnife's click listeners take the next tap only once the main looper has run a task the last tap
     * posted to its view; a view of an earlier test never runs it, so the tap first lets taps in again.
     */
    static void tap(Activity a, int id) {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        a.findViewById(id).performClick();
        // Idling runs what the click posted, such as starting the next screen, before the caller
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button of the dialog now showing, once it has come. */
    static void answerDialog(int which) throws Exception {
        // Dialogs usually appear after a server answer, so the looper runs until one exists and is
        // showing; a dialog that was already dismissed does not count.
        TrackerOwner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the button's listener runs from the looper
    }

    @Test
    public void changePasswordThenLogInAgain() throws Exception {
        // login() saves the password 123456, which is the old password typed below.
        TrackerOwner owner = TrackerOwner.login();
        String phone = phone(owner);
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        tap(setting, R.id.modify);
        ModifyPasswordActivity screen = open(ModifyPasswordActivity.class, shadowOf(setting).getNextStartedActivity());
        type(screen, R.id.old_password, "123456");
        type(screen, R.id.new_password, "654321");
        // Submitting signs the user out: once the server answers, the screen must start
        // LoginActivity, and a direct server login with 654321 must return result "1".
        tap(screen, R.id.next_new_password);
        assertEquals(LoginActivity.class.getName(), TrackerOwner.started(screen).getComponent().getClassName());
        assertEquals("1", field(LoginTest.login(phone, "654321"), "result"));
    }

    @Test
    public void changePhoneBySms() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        // Login phones always start with 139, so putting 138 in front of the same eight trailing
        // digits always gives a different number; for example 13912345678 becomes 13812345678.
        String phone = phone(owner), newPhone = "138" + phone.substring(3);
        SharePerferenceUtils.getIns().putString("phone", phone); // as LoginActivity keeps it
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        tap(setting, R.id.relative_phone);
        VerifyPhoneActivity verify = open(VerifyPhoneActivity.class, shadowOf(setting).getNextStartedActivity());
        type(verify, R.id.edit_phone, phone);
        System.clearProperty("server.sms." + phone); // the code sent at sign-up
        tap(verify, R.id.code);
        // Waiting until a code exists again means the code typed next is the one this tap asked
        // for.
        TrackerOwner.waitFor(() -> TestServer.smsCode(phone) != null);
        type(verify, R.id.edit_code, TestServer.smsCode(phone));
        tap(verify, R.id.next);

        // The verify screen moves on to ChangePhoneActivity only after its server answer, so
        // started is used rather than getNextStartedActivity.
        ChangePhoneActivity change = open(ChangePhoneActivity.class, TrackerOwner.started(verify));
        type(change, R.id.edit_phone, newPhone);
        tap(change, R.id.code);
        TrackerOwner.waitFor(() -> TestServer.smsCode(newPhone) != null);
        type(change, R.id.edit_code, TestServer.smsCode(newPhone));
        tap(change, R.id.next);
        assertEquals(LoginActivity.class.getName(), TrackerOwner.started(change).getComponent().getClassName());
        // The password is still 123456 from login(), so a successful login with the new number
        // shows that the phone changed on the server.
        assertEquals("1", field(LoginTest.login(newPhone, "123456"), "result"));
    }

    @Test
    public void sessionTakenElsewhereGoesBackToLogin() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        // Logging the same phone in again creates a new session, which leaves the session stored
        // in MyApplication stale.
        LoginTest.login(phone(owner), "123456"); // a second phone logs in
        AntitheftActivity gps = Robolectric.setupActivity(AntitheftActivity.class);
        tap(gps, R.id.relativecarset);
        // The contacts screen's first request gets the taken-session answer, and that answer shows
        // the dialog handled next.
        ContactsActivity users = open(ContactsActivity.class, shadowOf(gps).getNextStartedActivity());
        answerDialog(DialogInterface.BUTTON_POSITIVE); // "您的账号已在别处登录，请重新登录" - 知道了
        Intent login = TrackerOwner.started(users);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default "x" tells an empty stored memberId apart from a missing key: the test passes
        // only if "" was written.
        assertEquals("", SharePerferenceUtils.getIns().getString("memberId", "x"));
    }

    @Test
    public void renameShowsOnSettings() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        tap(setting, R.id.relative);
        // The request intent is kept so that the rename screen's result can be handed back for it
        // below.
        Intent request = shadowOf(setting).getNextStartedActivity();
        ModifynameActivity rename = open(ModifynameActivity.class, request);
        assertEquals("我的电动车", text(rename, R.id.modify));
        type(rename, R.id.modify, "小蓝");
        tap(rename, R.id.title_right);
        TrackerOwner.waitFor(rename::isFinishing);
        // Robolectric does not pass a finished activity's result back by itself, so the result
        // code and intent are delivered by hand; the settings screen must then show the new name.
        shadowOf(setting).receiveResult(request, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("小蓝", text(setting, R.id.device_name));
        // The new name must also be stored on the server for the owner's tracker.
        assertEquals("小蓝", field(post("/gps/appGpsConnect/imei", "MEMBER_ID", owner.memberId), "DEVICE_NAME"));
    }

    @Test
    public void alarmLevelIsSavedKeepingThePhoneLevel() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        tap(setting, R.id.Security_setting);
        SecuritySettingActivity levels = open(SecuritySettingActivity.class, shadowOf(setting).getNextStartedActivity());
        // The checkbox becomes checked only once the saved levels have loaded, so tapping before
        // this point would race that load.
        TrackerOwner.waitFor(((CheckBox) levels.findViewById(R.id.phone_common_mode_CheckBox))::isChecked);
        tap(levels, R.id.Emergency_mode_relative);
        TrackerOwner.waitFor(((CheckBox) levels.findViewById(R.id.Emergency_mode_CheckBox))::isChecked);
        String grades = post("/gps/appGpsConnect/getGrade", "MEMBER_ID", owner.memberId, "IMEI", owner.imei);
        // Choosing emergency stores a WARNING_GRADE of 3, while the PHONE_GRADE stays 1, so the
        // save must not overwrite the phone level.
        assertEquals("3", field(grades, "WARNING_GRADE"));
        assertEquals("1", field(grades, "PHONE_GRADE"));
    }

    @Test
    public void messageSettingsArmTheCarByItself() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        tap(setting, R.id.newsset);
        NewsSetActivity messages = open(NewsSetActivity.class, shadowOf(setting).getNextStartedActivity());
        tap(messages, R.id.automatic_fortification);
        // There is no UI check here; the only result awaited is the server's automaticProtect flag
        // turning "1" within waitFor's ten seconds.
        TrackerOwner.waitFor(() -> "1".equals(field(post("/GpsServer/getState/getState", "memberId", owner.memberId,
                "imei", owner.imei), "automaticProtect")));
    }

    /** The phone-alarm toggle shows what the server keeps: on at first, and off on reopening once switched off. */
    @Test
    public void phoneAlarmShowsWhatWasSaved() throws Exception {
        TrackerOwner.login();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        tap(setting, R.id.newsset);
        NewsSetActivity messages = open(NewsSetActivity.class, shadowOf(setting).getNextStartedActivity());
        // The toggle starts on only after the server's saved value has loaded.
        TrackerOwner.waitFor(((CompoundButton) messages.findViewById(R.id.phone_notification))::isChecked);
        tap(messages, R.id.phone_notification);
        // The toast marks the server's acceptance of the switch-off; reopening the screen before
        // it could load the old value.
        TrackerOwner.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // The settings screen is tapped while the first NewsSetActivity is still open; Robolectric
        // keeps both activities created.
        tap(setting, R.id.newsset);
        NewsSetActivity again = open(NewsSetActivity.class, shadowOf(setting).getNextStartedActivity());
        // The reopened screen writes the preference when it loads, so the assertion below runs
        // only after the saved value has been read back.
        TrackerOwner.waitFor(() -> !SharePerferenceUtils.getIns().getBoolean("phone_notification", true));
        assertFalse(((CompoundButton) again.findViewById(R.id.phone_notification)).isChecked());
    }

    /** With no rescue number yet, the GPS settings ask for one; the alarm-contact screen changes it. */
    @Test
    public void rescueAndAlarmContact() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        // The controller is kept so the screen can later be sent through stop and restart.
        ActivityController<AntitheftActivity> controller = Robolectric.buildActivity(AntitheftActivity.class).setup();
        AntitheftActivity gps = controller.get();
        // With no rescue number saved, the GPS settings ask through a popup window, so the
        // application shadow's latest popup is polled.
        TrackerOwner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edit_text)).setText("13800000001");
        // The popup's view is clicked directly because tap only looks up views in an activity.
        popup.findViewById(R.id.Tagging).performClick();
        TrackerOwner.waitFor(() -> "13800000001".equals(text(gps, R.id.Alarm_contact_text)));

        tap(gps, R.id.Alarm_contact_relative);
        AlarmContactActivity contact = open(AlarmContactActivity.class, shadowOf(gps).getNextStartedActivity());
        type(contact, R.id.phone_edit, "13800000002");
        tap(contact, R.id.title_right);
        TrackerOwner.waitFor(contact::isFinishing);
        // The restart makes the GPS settings ask the server again, and that is how the new contact
        // reaches Alarm_contact_text.
        controller.pause().stop().restart().start().resume(); // back on the GPS settings, which ask again
        TrackerOwner.waitFor(() -> "13800000002".equals(text(gps, R.id.Alarm_contact_text)));
    }

    /** The GPS+BLE settings (the side menu's 设置 starts them): links on to both settings screens, and logs out. */
    @Test
    public void gpsBleSettingsLogOut() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        SettingGpsBleActiviy settings = Robolectric.setupActivity(SettingGpsBleActiviy.class);
        tap(settings, R.id.relative_phone);
        assertEquals(SettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings, R.id.modify);
        assertEquals(BleSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings, R.id.Security_setting);
        answerDialog(DialogInterface.BUTTON_POSITIVE); // 是否退出 - 确定
        // Confirming the logout starts LoginActivity and ends the session on the server, so a
        // request with the old session then returns result "-1".
        assertEquals(LoginActivity.class.getName(), TrackerOwner.started(settings).getComponent().getClassName());
        assertEquals("-1", field(post("/gps/appGpsConnect/imei", "MEMBER_ID", owner.memberId, "SESSION_ID", owner.sessionId), "result"));
    }
}
