/*
 * Makes the Robolectric Application hand MyApp a local BleService binder and clears the LeProxy
 * and LocalBroadcastManager instances, all before the real onCreate runs.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ble.ble.BleService;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import norroro.bodyguardsaddgps.myapplication2.buletooth.service.LeProxy;

/**
 * MyApp on the Robolectric host: binding BleService (the BLE SDK stand-in with its bike) hands MyApp the
 * service's binder, as Android does on a phone. Each test is a fresh start of the app: the process-wide singletons
 * a previous test made on this JVM (LeProxy, LocalBroadcastManager, bound to that test's Application and still
 * holding its screens' receivers) are dropped. Tests use it with @Config(application = TestMyApp.class).
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        // The binder comes from a BleService Robolectric has set up, registered under that
        // component name; done before super.onCreate, so any bind made there already has a binder
        // to receive.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BleService.class),
                Robolectric.setupService(BleService.class).onBind(new Intent(this, BleService.class)));
        // Cleared before super.onCreate, so a getInstance call made during startup builds a new
        // instance around this Application.
        ReflectionHelpers.setStaticField(LeProxy.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        super.onCreate();
    }
}
