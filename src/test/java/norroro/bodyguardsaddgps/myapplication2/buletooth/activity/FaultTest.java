/*
 * Robolectric tests that follow a fault frame from the bike to the server. A frame handled by
 * ReceiveMessage, or broadcast on the home screen, must show up as a row in the fault record list,
 * open a details screen with the same text, and prefill a report form that is sent with a photo.
 * When the phone is offline, the fault must instead wait in BrokenHistoryUploadDao until a
 * connectivity broadcast clears the queue. The class shares the test server, which is started
 * once. It also shares shared preferences and the static Parameter flags, which the second test
 * resets when it ends. The two offline tests differ only in the flag they pass to
 * queueOfflineThenReconnect, which uses network to fake each connectivity state.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BtHome.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.db.dao.dao.BrokenHistoryUploadDao;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.ReceiveMessage;
import norroro.com.gps.utils.SharePerferenceUtils;
import server.TestServer;

/**
 * Runs under TestMyApp, so the screens and the database use that application instead of a plain
 * one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class FaultTest {
    /**
     * The bike address used for the login in the first test, and the address the offline test
     * expects on the queued fault row.
     */
    private static final String MAC = "AA:BB:CC:00:05:01";
    /** The bike's fault frame as ReceiveMessage reads it: C3, 03, bit 0x08 = motor. */
    private static final byte[] MOTOR = {(byte) 0xC3, 0x03, 0x08};

    /**
     * Runs once before any test, because every test here depends on the test server for members
     * and uploads.
     */
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** J10/J12: a fault the bike reported is listed in 故障记录, shown in detail and reported with a photo. */
    @Test
    public void recordedFaultIsListedDetailedAndReported() throws Exception {
        // The same phone number is stored under "activityindex" below and is later expected in the
        // report's phone field.
        String member = BtHome.member("13800000501");
        BtHome.login(member, MAC);
        SharePerferenceUtils.getIns().putString("activityindex", "13800000501");
        // setup() takes the activity through create, start and resume, so its views and receivers
        // are ready before the frame is handled.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // what QuitActivity does with each frame while the bike is operating (voice prompts off)
        assertTrue(new ReceiveMessage(MOTOR, home, MAC, home).voiceBroadcast(false, true));

        // Each next screen is built from the intent the previous one started, so it gets whatever
        // extras that screen put in it.
        home.findViewById(R.id.fault_record).performClick();
        Activity record = Robolectric.buildActivity(FaultRecordActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // R.id.desc is looked up on the record screen itself, which finds the first row's
        // description.
        TextView row = (TextView) record.findViewById(R.id.desc);
        assertEquals("电机断线", row.getText().toString());
        ((android.widget.ListView) record.findViewById(R.id.historyListView_history)).performItemClick(null, 0, 0);
        // Built from the intent the record screen started after row 0 was clicked.
        Activity details = Robolectric.buildActivity(BreakdownDetailsActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
        assertEquals("电机断线", ((TextView) details.findViewById(R.id.tipsTextView_broken_tips)).getText().toString());
        // The submit button on the details screen opens the report form, which is expected to be
        // prefilled with the fault text and the member's phone.
        details.findViewById(R.id.submit).performClick();
        final FailureReportingActivity report = Robolectric.buildActivity(FailureReportingActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("电机断线", ((EditText) report.findViewById(R.id.descript)).getText().toString());
        assertEquals("13800000501", ((EditText) report.findViewById(R.id.phone2xText)).getText().toString());

        report.findViewById(R.id.action0).performClick(); // the add-photo tile
        // The pick intent is kept because receiveResult below matches the result to the request
        // that was started with it.
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        // Writes a real 40x30 JPEG so the form gets a file it can decode.
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // A snapshot of the file's bytes before the form handles it, compared again at the end.
        byte[] picked = java.nio.file.Files.readAllBytes(photo.toPath());
        // The result carries the chosen paths as a list under "select_result", here holding just
        // the one photo.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // Reads the private field returnNameString by reflection and waits until it starts with
        // "img", so the photo is handled before the form is sent.
        waitFor(() -> ReflectionHelpers.<String>getField(report, "returnNameString").startsWith("img"));

        ((EditText) report.findViewById(R.id.address)).setText("杭州");
        // The address field is filled first; apply then sends the form, and the test waits for the
        // screen to finish before it checks the toast.
        report.findViewById(R.id.apply).performClick();
        waitFor(report::isFinishing);
        assertEquals("报故成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("the picked photo itself is left as it was", picked, java.nio.file.Files.readAllBytes(photo.toPath()));
    }

    /** Three different fault frames the bike notifies on the home: each is spoken, listed in 故障记录 and opens its details. */
    @Test
    public void faultFramesOnTheHomeAreSpokenAndRecorded() {
        // Gets one shadow per MediaPlayer in creation order, so the check below covers both which
        // prompts played and their order.
        final List<ShadowMediaPlayer> voices = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // a sound of 1 s
        ShadowMediaPlayer.setCreateListener((player, shadow) -> voices.add(shadow));
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        Parameter.isConnected = true; // the pairing screen left the bike connected; riding, its status frame starts operating
        // The status frame comes first, then the motor fault (bit 0x08), then the controller
        // fault.
        for (byte[] frame : new byte[][]{PairingTest.STATUS, MOTOR, {(byte) 0xC3, 0x03, 0x04}}) { // bit 0x04 = controller
            // Each frame goes out as a local broadcast with its bytes under "data".
            LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(Parameter.BROADCAST_DATA).putExtra("data", frame));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the second prompt follows the first
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent(Parameter.BROADCAST_DATA)
                .putExtra("data", new byte[]{(byte) 0xC3, 0x03, 0x40})); // bit 0x40 = hall sensor
        // Two more seconds let the third prompt start before the players are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList(R.raw.motor_broken, R.raw.control_broken_2, R.raw.huoer_broken),
                voices.stream().map(ShadowMediaPlayer::getSourceResId).collect(Collectors.toList()));

        home.findViewById(R.id.fault_record).performClick();
        Activity record = Robolectric.buildActivity(FaultRecordActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) record.findViewById(R.id.historyListView_history);
        // Three rows, one for each fault frame; the status frame adds no row.
        assertEquals(3, list.getCount());
        // A set, because only the details text is checked, not the order of the rows.
        Set<String> details = new HashSet<>();
        for (int row = 0; row < list.getCount(); row++) {
            list.performItemClick(null, row, row);
            Activity detail = Robolectric.buildActivity(BreakdownDetailsActivity.class, shadowOf(record).getNextStartedActivity()).setup().get();
            details.add(((TextView) detail.findViewById(R.id.tipsTextView_broken_tips)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("电机断线", "控制器故障", "霍尔故障")), details);
        // The flags are static, so they are cleared here and later tests do not start with a
        // connected, operating bike.
        Parameter.isConnected = Parameter.isOperation = false;
    }

    /** J11: a fault the bike reports while the phone is offline is queued; the pairing screen sends the queue when the network returns. */
    @Test
    public void offlineFaultIsQueuedUntilTheNetworkReturns() {
        // The mobile network stays listed but disconnected.
        queueOfflineThenReconnect(true);
    }

    /** A Wi-Fi-only phone (no mobile network at all): the queued fault is still sent when Wi-Fi returns. */
    @Test
    public void wifiOnlyPhoneSendsTheQueueWhenWifiReturns() {
        // The mobile network entry is removed altogether once Wi-Fi is back.
        queueOfflineThenReconnect(false);
    }

    /**
     * Takes the phone offline, handles the motor frame on the quit screen, and checks that one row
     * was queued with cause "7" and this MAC. It then brings Wi-Fi back, sends the connectivity
     * broadcast, runs the main looper, and expects the queue to be empty.
     */
    private static void queueOfflineThenReconnect(boolean mobileRadio) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network(cm, NetworkInfo.State.DISCONNECTED);
        QuitActivity quit = Robolectric.buildActivity(QuitActivity.class).setup().get();
        assertTrue(new ReceiveMessage(MOTOR, quit, MAC, quit).voiceBroadcast(false, true));
        BrokenHistoryUploadDao queue = new BrokenHistoryUploadDao(app);
        // Row 0 is the first queued row; the queue is read again on each check.
        assertEquals("7", queue.queryAllData().get(0).getCause());
        assertEquals(MAC, queue.queryAllData().get(0).getAddress());

        network(cm, NetworkInfo.State.CONNECTED);
        // network() has just set mobile to DISCONNECTED; null removes the entry so that no mobile
        // network exists at all.
        if (!mobileRadio) shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Sent through the application context so that receivers registered for this action get
        // it.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Runs the pending main-thread work, including the receivers, before the queue is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(queue.queryAllData().isEmpty());
    }

    /** The phone's Wi-Fi (and no mobile data) in the given state. */
    private static void network(ConnectivityManager cm, NetworkInfo.State wifi) {
        // The active network is a connected Wi-Fi network, or null when offline, which means no
        // network at all.
        shadowOf(cm).setActiveNetworkInfo(wifi == NetworkInfo.State.CONNECTED ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, wifi) : null);
        // Wi-Fi gets the requested state, while mobile is always DISCONNECTED here.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            NetworkInfo.State state = type == ConnectivityManager.TYPE_WIFI ? wifi : NetworkInfo.State.DISCONNECTED;
            // valueOf(state.name()) maps a State to the DetailedState of the same name, for
            // example CONNECTED to CONNECTED. A State such as UNKNOWN has no such name and would
            // throw IllegalArgumentException.
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                    type, 0, true, state));
        }
    }
}
