package norroro.com.gps.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.FaultRecordActivity;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.utils.SharePerferenceUtils;
import server.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GPS home's state poll and the remote control through the server, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The vehicle profile vehicle setup saves (the home reads its battery for the range). */
    static void vehicle(TrackerOwner owner) {
        TestServer.post("/gps/appGpsVehicle/saveInfo", "IMEI", owner.imei, "MEMBER_ID", owner.memberId,
                "SESSION_ID", owner.sessionId, "VOLTAGE", "48", "CAPACITY", "20", "TIRE_SIZE", "14", "MOTOR_POWER", "350");
    }

    /** A second tracker the owner binds (the first stays the current one). */
    static String secondTracker(TrackerOwner owner) {
        String imei = "87" + owner.imei.substring(2);
        TestServer.report("imei", imei);
        TestServer.post("/gps/appGpsConnect/checkImei", "MEMBER_ID", owner.memberId, "SESSION_ID", owner.sessionId, "DEVICE_NAME", imei);
        return imei;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The home of a member with the stored log-in, once the phone's network is up. */
    static ActivityController<MainActivity> home(TrackerOwner owner) {
        Parameter.isConnected = false; // no bike on Bluetooth: the controls go through the server
        SharePerferenceUtils.getIns().putString("LOGINNAME", owner.imei.substring(2));
        SharePerferenceUtils.getIns().putString("PASSWORD", "123456");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        return home;
    }

    @Test
    public void homeShowsTheStateTheTrackerReports() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        vehicle(owner);
        TestServer.report("imei", owner.imei, "fortifiState", "1", "latitude", "31.2304", "longitude", "121.4737");
        ActivityController<MainActivity> home = home(owner);
        TrackerOwner.waitFor(() -> text(home.get(), R.id.not_Fortification_TextView).equals("设防"));
        assertEquals("已连接", text(home.get(), R.id.image_connect));
        home.destroy();
    }

    /** An 80 V pack reading 80.5 V lies in the 65-70% band: the range shown is 66% of the 80 km a full pack gives. */
    @Test
    public void rangeOfAnEightyVoltPackFollowsItsLadder() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        TestServer.post("/gps/appGpsVehicle/saveInfo", "IMEI", owner.imei, "MEMBER_ID", owner.memberId,
                "SESSION_ID", owner.sessionId, "VOLTAGE", "80", "CAPACITY", "20", "TIRE_SIZE", "14", "MOTOR_POWER", "350");
        TestServer.report("imei", owner.imei, "voltage", "80.5", "latitude", "31.2304", "longitude", "121.4737");
        ActivityController<MainActivity> home = home(owner);
        TrackerOwner.waitFor(() -> text(home.get(), R.id.image_connect).equals("已连接"));
        TrackerOwner.waitFor(() -> !text(home.get(), R.id.mileage_can_be).matches("0?"));
        assertEquals("52", text(home.get(), R.id.mileage_can_be));
        home.destroy();
    }

    /** The home of a disarmed tracker with a vehicle, once it shows the tracker connected. */
    static ActivityController<MainActivity> disarmedHome(TrackerOwner owner) throws Exception {
        vehicle(owner);
        TestServer.report("imei", owner.imei, "fortifiState", "0", "latitude", "31.2304", "longitude", "121.4737");
        ActivityController<MainActivity> home = home(owner);
        TrackerOwner.waitFor(() -> text(home.get(), R.id.image_connect).equals("已连接"));
        return home;
    }

    @Test
    public void remoteArmGoesThroughTheServerAndShowsTheArmedState() throws Exception {
        ActivityController<MainActivity> home = disarmedHome(TrackerOwner.login());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the prompt sounds
        FunctionActivity remote = LoginTest.tap(home.get(), R.id.linear_function, FunctionActivity.class);
        remote.findViewById(R.id.fortification).performClick();
        TrackerOwner.waitFor(() -> ShadowToast.showedToast("指令执行成功"));
        assertEquals("已设防", text(remote, R.id.image_state));
        home.destroy();
    }

    /** An instruction the server refuses (设备不存在) shows its message and closes the progress dialog. */
    @Test
    public void refusedRemoteInstructionShowsTheMessageAndClosesTheDialog() throws Exception {
        ActivityController<MainActivity> home = disarmedHome(TrackerOwner.login());
        FunctionActivity remote = LoginTest.tap(home.get(), R.id.linear_function, FunctionActivity.class);
        MyApplication.imei = "860000000000000"; // a tracker the server does not know
        remote.findViewById(R.id.fortification).performClick();
        TrackerOwner.waitFor(() -> ShadowToast.showedToast("设备不存在"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        home.destroy();
    }

    /** 切换车辆 opens the member's trackers: logged in again, the first is the current tracker, and its home opens. */
    @Test
    public void trackerListMakesTheFirstTrackerCurrent() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        ActivityController<MainActivity> home = MenuTest.home(owner);
        MyApplication.imei = secondTracker(owner);
        ImeiListActivity trackers = LoginTest.tap(home.get(), R.id.switch_car, ImeiListActivity.class);
        assertEquals(MainActivity.class.getName(), TrackerOwner.started(trackers).getComponent().getClassName());
        assertEquals(owner.imei, MyApplication.imei);
        home.destroy();
    }

    /** With two trackers, the left arrow on the first one switches to the other. */
    @Test
    public void leftArrowSwitchesToTheOtherTracker() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        String second = secondTracker(owner);
        ActivityController<MainActivity> home = MenuTest.home(owner);
        TrackerOwner.waitFor(() -> MyApplication.rechargeimei.contains(second)); // the home has listed both
        home.get().findViewById(R.id.btn_left).performClick();
        assertEquals(second, MyApplication.imei);
        home.destroy();
    }

    /** The car from the tracker's report and the phone from its own fix. */
    @Test
    public void theMapTileOpensTheCarOnTheMap() throws Exception {
        TrackerOwner owner = TrackerOwner.login();
        vehicle(owner);
        TestServer.report("imei", owner.imei, "latitude", "31.2304", "longitude", "121.4737");
        ActivityController<MainActivity> home = home(owner);
        TrackerOwner.waitFor(() -> text(home.get(), R.id.image_connect).equals("已连接"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.22);
        fix.setLongitude(121.48);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) home.get().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        MyNaviActivity map = LoginTest.tap(home.get(), R.id.relative_map, MyNaviActivity.class);
        assertEquals(2, ((MapView) map.findViewById(R.id.my_navi_route_map)).getMap().getMapScreenMarkers().size());
        assertTrue(text(map, com.valrerel.common.R.id.time).startsWith("GPS定位"));
        home.destroy();
    }

    /** Two faults the paired bike reports on the home: each is spoken once and kept once in 故障记录. */
    @Test
    @Config(application = TestMyApp.class)
    public void bikeFaultsOnTheHomeAreSpokenAndRecordedOnce() throws Exception {
        List<ShadowMediaPlayer> voices = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> voices.add(shadow));
        ActivityController<MainActivity> home = MenuTest.home(TrackerOwner.login());
        assertEquals(0, faults()); // none yet (this also makes the database before the home's worker threads write to it)
        Parameter.isConnected = true; // the pairing page left the bike connected: its status frame starts operating
        byte[][] frames = {LoginTest.ARMED, {(byte) 0xC3, 3, 8}, {(byte) 0xC3, 3, 4}}; // status, motor, controller
        for (int i = 0; i < frames.length; i++) {
            LocalBroadcastManager.getInstance(home.get()).sendBroadcast(new Intent(Parameter.BROADCAST_DATA).putExtra("data", frames[i]));
            final int faults = i; // the faults sent so far
            TrackerOwner.waitFor(() -> Parameter.isOperation && voices.size() >= faults);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // its prompt plays out
        }
        assertEquals(Arrays.asList(R.raw.motor_broken, R.raw.control_broken_2),
                voices.stream().map(ShadowMediaPlayer::getSourceResId).collect(Collectors.toList()));
        assertEquals(2, faults());
        Parameter.isConnected = Parameter.isOperation = false;
        home.destroy();
    }

    /** The rows 故障记录 lists. */
    static int faults() {
        return ((ListView) Robolectric.setupActivity(FaultRecordActivity.class).findViewById(R.id.historyListView_history)).getCount();
    }
}
