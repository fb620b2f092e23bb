/*
 * Robolectric tests of two ride-settings screens. fromRideSettings opens UserSettingActivity with
 * whereActivity "2", taps a row, checks which activity that row starts and builds it from the
 * Intent. RSSIActivity is checked to gather the link's signal strength into a tapped slot and
 * store it. TeseActivity is checked to play the start-up prompt through MusicPlayer and queue the
 * next one.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BtHome.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ble.ble.BleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.MusicPlayer;
import norroro.com.gps.utils.SharePerferenceUtils;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class RssiTest {
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** J19: from 感应距离, a tapped slot collects the signal strengths the connected bike reports, and keeps them. */
    @Test
    public void slotCollectsTheLinksRssi() throws Exception {
        final RSSIActivity rssi = fromRideSettings(R.id.induction_distance, RSSIActivity.class);
        // The slot is tapped before the link exists, so it is already collecting when readings
        // start.
        rssi.findViewById(R.id.rssi3).performClick();
        // Every RSSI reading BleService reports from now on is -57.
        BleService.setRssi(-57);
        // connect is polled because it fails until the app has bound its BLE service.
        waitFor(() -> MyApp.getmBluetoothService().connect("AA:BB:CC:00:04:01", false));
        // Readings are joined with commas, so "-57,-57" means at least two were collected into
        // slot 3.
        waitFor(() -> ((TextView) rssi.findViewById(R.id.rssi3)).getText().toString().startsWith("-57,-57"));
        // Slot rssi3 is stored under the key "a3" with exactly the text shown.
        assertEquals(((TextView) rssi.findViewById(R.id.rssi3)).getText().toString(),
                SharePerferenceUtils.getIns().getString("a3", ""));
    }

    /** J19: from 语音提示, the start-up prompt plays and the anti-theft prompt is queued after it. */
    @Test
    public void voicePromptsPlay() throws Exception {
        // ShadowMediaPlayer needs media info for each source; this gives every source a 60000 ms
        // length with no preparation delay, so the prompt is still playing when checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TeseActivity test = fromRideSettings(R.id.speak_tips, TeseActivity.class);
        final MusicPlayer player = MusicPlayer.getInstance(test);
        // The queued prompt is read from MusicPlayer's secondMusic field; it must be the
        // anti-theft prompt while playback has not ended.
        waitFor(() -> !player.isEnd() && ReflectionHelpers.<Integer>getField(player, "secondMusic") == R.raw.start_acs_system);
    }

    /** Taps the row of the ride settings (骑行设置) and builds the screen it starts. */
    private static <T extends Activity> T fromRideSettings(int row, Class<T> screen) {
        // whereActivity "2" opens the settings as reached from the ride settings rather than from
        // registration.
        UserSettingActivity setting = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent().putExtra("whereActivity", "2")).setup().get();
        setting.findViewById(row).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        // Fails with a clear message if the row starts another screen, before anything is built
        // from the Intent.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }
}
