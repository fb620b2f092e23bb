/*
 * Runs the app under Robolectric and drives it by text commands, either from standard input in
 * run() or directly through launch() and command(). Each command acts on the current windows or
 * injects a phone event. settle then advances the main looper in 50 ms steps. On each step, follow
 * mirrors started and finished activities into the host's own stack of controllers, network hands
 * out the connectivity broadcast, windows are drawn, and finished page loads are reported. screen
 * renders what is shown as text. The parallel lists stack and requests, the notes buffer and
 * shownToast are shared across these steps, so launch must run before any command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.*;
import android.location.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.*;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.services.weather.WeatherSearch;
import com.ble.ble.BleService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.*;

import server.TestServer;

/**
 * The host: runs the app under Robolectric as a phone would, with the server stand-in, and reads the user's commands
 * from standard input (README, "Run the app"). It opens the manifest's launcher activity, follows the activities the
 * app starts and finishes, and prints after each command the current activity, the latest toast, shown dialogs and
 * popups, and the visible texts with their id names. It draws the shown windows, answers the sticky network state,
 * plays sounds, loads web pages and takes photos as a phone does. The phone's side (location fix, pushes, LE scan
 * results, the bike's notifications, the geocoder, weather, signal strength, shaking, keys, a link tapped, the next photo)
 * comes in as commands. Not in the normal test run (surefire's includes): run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.PhoneGeocoder.class)
public class Start {
    /** The phone's geocoder: answers the address the run gave (command address), else none. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        /**
         * Static, so one command sets the answer for every Geocoder instance. It stays set for the
         * rest of the JVM, and while it is null the geocoder returns no results.
         */
        static String address;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Only one result is ever returned, whatever max asks for. The Address is built even
            // when address is null but is then discarded.
            Address found = new Address(Locale.CHINA);
            found.setAddressLine(0, address);
            return address == null ? Collections.<Address>emptyList() : Collections.singletonList(found);
        }
    }

    /** The phone's media store: a scan (what a camera intent's file output goes through) gives the file's URI. */
    public static class Media extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Every call, whatever its method, answers with a file URI for the path given as arg.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activity controllers from bottom to top. top() is the last entry.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * Parallel to stack: entry i is the request code that started stack entry i. A negative code
     * means no result is sent back when that activity finishes.
     */
    private final List<Integer> requests = new ArrayList<Integer>();
    /**
     * Addresses seen by advertise, in first-seen order. ble sends to these when no address is
     * given.
     */
    private final Set<String> bikes = new LinkedHashSet<String>();
    private final StringBuilder notes = new StringBuilder();
    private final Canvas canvas = new Canvas();
    /**
     * Last URL already reported as loaded, per WebView. Weak keys let discarded views drop out.
     */
    private final Map<WebView, String> pages = new WeakHashMap<WebView, String>();
    /**
     * Receivers already given the connectivity broadcast, so each gets it only once.
     */
    private final Set<Object> told = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    /**
     * Filled by the media player create listener and drained by screen under the list's own lock.
     */
    private final List<ShadowMediaPlayer> sounds = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
    /**
     * The latest toast as of the last screen; snapshot reports a toast only if it differs from
     * this one.
     */
    private Toast shownToast;
    private String photo;
    /**
     * Notification id counter; the first push gets id 1.
     */
    private int pushes;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void run() throws Exception {
        System.out.print(launch());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Stops when the app has no activity left or standard input ends.
        for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty()) continue;
            System.out.println("> " + line);
            System.out.print(command(line.trim()));
        }
    }

    /**
     * The phone: Bluetooth on, the app's permissions granted (targetSdk 22: at install), sounds' media info, an
     * accelerometer, a camera app and the media store; then the launcher opens.
     */
    public String launch() throws Exception {
        // Grants every permission the manifest requests, as an install-time grant would.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        shadowOf(adapter()).setEnabled(true);
        // Gives every data source default media info, so players can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Every player the app creates is recorded here and later listed once by screen.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ComponentName camera = new ComponentName("phone.camera", "phone.camera.Capture");
        // A camera activity is registered for IMAGE_CAPTURE with the default category, so the
        // app's resolve checks find a camera. follow intercepts such intents and answers them
        // itself, so the camera activity is never built.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // settle stops early once the screen has stayed unchanged for half a second.
        open();
        settle(2000, true);
        return screen();
    }

    /** The launcher icon is tapped. */
    private void open() {
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Runs one command and returns the screen after it. */
    public String command(String line) {
        // Splits into at most three words, so the last argument of type and push keeps its spaces.
        // For example, "type f a b" gives w[2] = "a b".
        String[] w = line.split("\\s+", 3);
        String error = null;
        try {
            switch (w[0]) {
                case "tap": error = tap(w[1], w.length > 2 ? w[2] : null); break;
                case "type": error = type(w[1], w.length > 2 ? w[2] : ""); break;
                case "back": key(KeyEvent.KEYCODE_BACK); break;
                case "key": key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1])); break;
                // wait idles for the whole given time (for example "wait 2.5" is 2500 ms) and
                // returns without the extra settle.
                case "wait": settle((long) (Double.parseDouble(w[1]) * 1000), false); return screen();
                case "screen": break;
                case "location": location(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
                case "push": error = push(w[1], w.length > 2 ? w[2] : "{}"); break;
                // These commands take a varying number of words, so they split the whole line.
                case "advertise": error = advertise(line.split("\\s+")); break;
                case "ble": error = ble(line.split("\\s+")); break;
                case "relaunch": relaunch(); break;
                // Everything after the first word becomes the address, spaces included.
                case "address": PhoneGeocoder.address = line.split("\\s+", 2)[1]; break;
                case "weather": WeatherSearch.setLiveWeather(w[1], w[2]); break;
                case "rssi": BleService.setRssi(Integer.parseInt(w[1])); break;
                case "shake": error = shake(); break;
                case "link": error = link(w[1]); break;
                case "photo": photo = w[1]; error = new File(photo).isFile() ? null : "no file: " + photo; break;
                default: error = "commands: tap <id|text> [row], type <id> <text>, back, key <name>, wait <s>, screen, relaunch, location <lat> <lon>, "
                        + "push <title> <json>, advertise <mac> <name> <hex>, ble [mac] <hex>, address <text>, weather <weather> <temperature>, "
                        + "rssi <dBm>, shake, link <url>, photo <file>";
            }
            // Every other command is followed by up to 2 s of settling that ends once the screen
            // is still.
            settle(2000, true);
        } catch (Throwable e) {
            error = "error: " + e;
        }
        return (error == null ? "" : error + "\n") + screen();
    }

    private String tap(String name, String row) {
        View v = find(name);
        if (v == null) return "no view: " + name;
        if (!v.isShown() || !v.isEnabled()) return name + " is hidden or disabled";
        if (row == null) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent(); // a touch goes to the clickable row
            v.performClick();
            return null;
        }
        if (!(v instanceof AdapterView)) return name + " is no list";
        AdapterView<?> list = (AdapterView<?>) v;
        int i = Integer.parseInt(row);
        // Spinners take a selection instead of an item click.
        if (list instanceof AbsSpinner) list.setSelection(i);
        else list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
        return null;
    }

    private String type(String name, String text) {
        View v = find(name);
        if (!(v instanceof EditText)) return "no text field: " + name;
        // Focus is taken before the text is set, as when a user starts typing. setSelection then
        // puts the cursor after the text.
        v.requestFocus();
        ((EditText) v).setText(text);
        ((EditText) v).setSelection(text.length());
        return null;
    }

    /** A key goes to the top-most window: a popup (back dismisses it), a dialog, else the activity. */
    private void key(int code) {
        // back only dismisses a shown popup; no key event is dispatched in that case.
        PopupWindow popup = popup();
        if (popup != null && code == KeyEvent.KEYCODE_BACK) {
            popup.dismiss();
            return;
        }
        // Down then up. Dialogs are re-read before the up event, since the down event may have
        // closed one.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            List<Dialog> dialogs = dialogs();
            KeyEvent key = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, code, 0);
            if (dialogs.isEmpty()) top().dispatchKeyEvent(key); else dialogs.get(0).dispatchKeyEvent(key);
        }
    }

    /** The user closes the app (each activity finishes) and taps its icon again; what it stored stays. */
    private void relaunch() throws IOException {
        // Finishing every activity and then calling follow destroys them all before the launcher
        // intent is sent.
        for (ActivityController<? extends Activity> a : stack) a.get().finish();
        follow();
        open();
    }

    /** The phone is shaken: the accelerometer reports about 3.5 g. */
    private String shake() {
        Sensor sensor = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 20 m/s² on each axis gives sqrt(3 × 400) ≈ 34.6 m/s², about 3.5 times 9.81.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{20, 20, 20})
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
        return shadowOf(sensors()).getListeners().isEmpty() ? "(nothing listens to the accelerometer)" : null;
    }

    /** The user taps a link in the shown web page: its client may take it, else the page loads it. */
    private String link(String url) {
        List<WebView> webs = webViews();
        if (webs.isEmpty()) return "(no web page is shown)";
        // The default client returns false, so without a client of its own the page loads the URL.
        if (!client(webs.get(0)).shouldOverrideUrlLoading(webs.get(0), url)) webs.get(0).loadUrl(url);
        return null;
    }

    /** The phone's fix, as its GPS reports it. */
    private void location(double lat, double lon) {
        // Accuracy 5 m, with both wall-clock and elapsed-realtime stamps set to now.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** A push notification arrives: the JPush service's broadcast, unless the app stopped push. */
    private String push(String title, String extras) {
        // Checks the app's own push-stopped state first, so a stopped app gets nothing.
        if (JPushInterface.isPushStopped(app)) return "(push is stopped: not delivered)";
        // Categorized with the package name and given a fresh notification id from pushes.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, title).putExtra(JPushInterface.EXTRA_EXTRA, extras)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, ++pushes));
        return null;
    }

    /** A bike shows up in the LE scan: each running scan's callback gets it. */
    private String advertise(String[] w) {
        BluetoothDevice device = adapter().getRemoteDevice(w[1]);
        // The name is every word between the address and the last word. For example, "advertise M
        // My Bike 0201" names M "My Bike" and sends bytes 02 01.
        shadowOf(device).setName(String.join(" ", Arrays.copyOfRange(w, 2, w.length - 1)));
        bikes.add(w[1]);
        // Iterates over a copy, so a callback that stops its scan does not change the set during
        // the loop.
        Set<BluetoothAdapter.LeScanCallback> scans = new LinkedHashSet<BluetoothAdapter.LeScanCallback>(shadowOf(adapter()).getLeScanCallbacks());
        // Every callback hears the device at -60 dBm.
        for (BluetoothAdapter.LeScanCallback scan : scans) scan.onLeScan(device, -60, hex(w[w.length - 1]));
        return scans.isEmpty() ? "(no LE scan is running)" : null;
    }

    /** The connected bike notifies (to the given address, else to the bikes seen in the scan). */
    private String ble(String[] w) {
        boolean sent = false;
        // Three or more words means an address was given: "ble M 01" sends to M only, while "ble
        // 01" sends to every seen bike. The result is true if any delivery succeeded.
        for (String mac : w.length > 2 ? Arrays.asList(w[1]) : bikes) sent |= BleService.deliver(mac, hex(w[w.length - 1]));
        return sent ? null : "(no connected bike has notifications on)";
    }

    /** Idles the main looper as time goes by (~real time), following the activities; maybe until the screen is still. */
    private void settle(long millis, boolean untilStill) throws Exception {
        // Each step idles 50 ms of looper time, follows activities, hands out the network state,
        // draws the windows and reports loaded pages. The real 50 ms sleep lets work on other
        // threads, such as server answers, come in.
        String last = "";
        long start = System.currentTimeMillis(), still = start;
        while (System.currentTimeMillis() - start < millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            network();
            for (View window : windows()) window.draw(canvas);
            for (WebView web : webViews()) loaded(web);
            String now = snapshot();
            // The still timer restarts whenever the snapshot text changes. With untilStill and no
            // change, the method returns after about 550 ms of a 2000 ms budget.
            if (!now.equals(last)) {
                last = now;
                still = System.currentTimeMillis();
            } else if (untilStill && System.currentTimeMillis() - still > 500) {
                return;
            }
            Thread.sleep(50);
        }
    }

    /** A receiver newly registered for the network state gets its current (sticky) broadcast from the main looper. */
    private void network() {
        // told.add is false for a receiver already told, so each registered receiver gets one
        // broadcast, sent directly with an extras-free intent.
        for (ShadowApplication.Wrapper r : shadowOf(app).getRegisteredReceivers()) {
            if (r.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION) && told.add(r))
                r.broadcastReceiver.onReceive(r.context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** A web page the view was told to load has loaded: its clients hear so, as on a phone. */
    private void loaded(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // put returns the previously reported URL. When the URL is the same it returns early, so
        // only a new URL fires the callbacks.
        if (url == null || url.equals(pages.put(web, url))) return;
        client(web).onPageStarted(web, url, null);
        // Progress jumps straight to 100 before onPageFinished.
        if (shadow.getWebChromeClient() != null) shadow.getWebChromeClient().onProgressChanged(web, 100);
        client(web).onPageFinished(web, url);
    }

    private static WebViewClient client(WebView web) {
        // An empty WebViewClient stands in when none is set; it overrides no links and ignores the
        // callbacks.
        return shadowOf(web).getWebViewClient() == null ? new WebViewClient() : shadowOf(web).getWebViewClient();
    }

    /** The camera app takes the photo the run gave: written to EXTRA_OUTPUT, else returned as the "data" bitmap. */
    private void camera(int request, Intent intent) throws IOException {
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        // Without a photo the result is RESULT_CANCELED with a note. With no EXTRA_OUTPUT the
        // bitmap goes in "data", and otherwise the file is copied over the output path.
        if (photo == null) notes.append("(the camera has no picture: photo <file>)\n");
        else if (out == null) data.putExtra("data", BitmapFactory.decodeFile(photo));
        else Files.copy(new File(photo).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result goes straight to the top activity; the camera never enters the stack.
        shadowOf(top()).callOnActivityResult(request, photo == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
    }

    /** Starts the activities the app started and drops the ones it finished, as Android's task would. */
    private void follow() throws IOException {
        // Drains every start queued since the last call, in order.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
            Intent intent = next.intent;
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                camera(next.requestCode, intent);
                continue;
            }
            // Implicit intents are resolved through the package manager. An intent that still has
            // no component is noted as leaving the app.
            if (intent.getComponent() == null) intent.setComponent(intent.resolveActivity(app.getPackageManager()));
            if (intent.getComponent() == null) {
                notes.append("(outside the app: ").append(intent).append(")\n");
                continue;
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                notes.append("(not in the build: ").append(intent.getComponent().getClassName()).append(")\n");
                continue;
            }
            // CLEAR_TASK finishes everything from index 0; otherwise nothing is finished.
            // CLEAR_TOP lowers the index to the first entry of the same class. For example,
            // starting B with CLEAR_TOP over [A, B, C] finishes B and C and then pushes a new B.
            int clear = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : stack.size();
            for (int i = 0; i < stack.size() && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i++) {
                if (stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) clear = Math.min(clear, i);
            }
            for (int i = clear; i < stack.size(); i++) stack.get(i).get().finish();
            // The covered top is paused and stopped before the new activity goes through setup.
            if (!stack.isEmpty() && !top().isDestroyed()) stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            // Keeps requests aligned with stack.
            requests.add(next.requestCode);
        }
        // Walks from the top down, so removing an entry leaves the lower indices valid.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) continue;
            boolean wasTop = i == stack.size() - 1;
            ActivityController<? extends Activity> gone = stack.remove(i);
            int request = requests.remove(i);
            // Only the top was resumed, so only it needs pausing.
            if (wasTop && !a.isDestroyed()) gone.pause();
            if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                // The result reaches the new top before its restart and resume, in the same order
                // Android uses.
                if (request >= 0) shadowOf(top()).callOnActivityResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                stack.get(stack.size() - 1).restart().resume();
            }
            // A finished top is stopped, then destroyed. Lower entries were already stopped when
            // they were covered, so they are only destroyed.
            if (!a.isDestroyed()) (wasTop ? gone.stop() : gone).destroy();
        }
    }

    /** What the phone shows: the activity, a new toast, popups and dialogs, and the visible texts. */
    public String screen() {
        synchronized (sounds) {
            // Named by resource entry when the player was made from a resource id, otherwise by
            // its data source.
            for (ShadowMediaPlayer p : sounds) notes.append("(sound: ").append(p.getSourceResId() > 0 ? app.getResources().getResourceEntryName(p.getSourceResId()) : p.getDataSource()).append(")\n");
            sounds.clear();
        }
        // Pending notes come before the snapshot and are cleared once printed.
        String s = notes + snapshot();
        notes.setLength(0);
        // Marks the toast as reported, so only a newer toast shows in later screens.
        shownToast = ShadowToast.getLatestToast();
        return s;
    }

    private String snapshot() {
        // HostTest relies on this first "== " line to tell the top activity.
        StringBuilder s = new StringBuilder("== ").append(stack.isEmpty() ? "(no activity: the app closed)" : top().getClass().getName()).append('\n');
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) s.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        PopupWindow popup = popup();
        if (popup != null) texts(popup.getContentView(), s.append("popup:\n"));
        for (Dialog d : dialogs()) texts(d.getWindow().getDecorView(), s.append("dialog: ").append(d.getClass().getSimpleName()).append('\n'));
        if (!stack.isEmpty()) texts(top().getWindow().getDecorView(), s);
        return s.toString();
    }

    /** Each visible text as "id_name: text" (an empty field: its hint), a list's rows, an untitled tappable view. */
    private void texts(View v, StringBuilder s) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // Resource ids carry a package byte in their top 8 bits. Ids without one are printed as
        // "-".
        String name = v.getId() == View.NO_ID || (v.getId() >>> 24) == 0 ? "-" : v.getResources().getResourceEntryName(v.getId());
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : "";
        // An empty field shows its hint in parentheses.
        if (v instanceof EditText && text.length() == 0) text = "(" + ((EditText) v).getHint() + ")";
        // Newlines are flattened so each view prints on one line.
        if (text.length() > 0) s.append("  ").append(name).append(": ").append(text.toString().replace('\n', ' ')).append('\n');
        else if (v instanceof AdapterView && !name.equals("-")) s.append("  ").append(name).append(": [").append(((AdapterView<?>) v).getCount()).append(" rows]\n");
        else if (v.isClickable() && !name.equals("-")) s.append("  ").append(name).append(": [tap]\n");
        // A hidden view has already returned, so its whole subtree is skipped.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), s);
    }

    /** The shown windows, the top-most first: a popup, the dialogs, the activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<View>();
        PopupWindow popup = popup();
        if (popup != null) roots.add(popup.getContentView().getRootView());
        for (Dialog d : dialogs()) roots.add(d.getWindow().getDecorView());
        if (!stack.isEmpty()) roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** A view by id name, else by its text, in the top-most window first. */
    private View find(String name) {
        List<View> roots = windows();
        // Looks up app ids first, then the platform's.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(name, "id", "android");
        // Ids are searched in every window before any text match is tried.
        for (View root : roots) if (id != 0 && root.findViewById(id) != null) return root.findViewById(id);
        // Matches the whole text exactly, and only on shown TextViews and their subclasses.
        for (View root : roots) if (byText(root, name) != null) return byText(root, name);
        return null;
    }

    private static View byText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The latest popup if it shows on the top activity. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Dropped when it is not showing or belongs to an activity other than the top one.
        return popup != null && popup.isShowing() && onTop(popup.getContentView().getContext()) ? popup : null;
    }

    /** The dialogs showing now on the top activity, the latest first. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<Dialog>();
        // Inserting at index 0 reverses the shadow's order.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && onTop(d.getContext())) shown.add(0, d);
        return shown;
    }

    /** Whether a window of this context shows: its activity is the top one (a window of no activity: always). */
    private boolean onTop(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return !(c instanceof Activity) || !stack.isEmpty() && c == top();
    }

    private List<WebView> webViews() {
        List<WebView> webs = new ArrayList<WebView>();
        for (View window : windows()) webViews(window, webs);
        return webs;
    }

    private static void webViews(View v, List<WebView> webs) {
        // Only shown web views count, so a hidden page is never reported as loaded.
        if (v instanceof WebView && v.isShown()) webs.add((WebView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) webViews(((ViewGroup) v).getChildAt(i), webs);
    }

    private SensorManager sensors() {
        return (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static byte[] hex(String s) {
        // Drops every non-hex character, and an odd last digit is ignored. For example, "a-bc"
        // becomes "abc", which yields the single byte 0xAB.
        s = s.replaceAll("[^0-9A-Fa-f]", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
