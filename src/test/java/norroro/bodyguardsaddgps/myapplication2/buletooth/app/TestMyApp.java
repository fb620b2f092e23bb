package norroro.bodyguardsaddgps.myapplication2.buletooth.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.ble.ble.BleService;

import org.robolectric.Robolectric;

/**
 * MyApp on the Robolectric host: binding BleService (the BLE SDK stand-in with its bike) hands MyApp the
 * service's binder, as Android does on a phone. Tests use it with @Config(application = TestMyApp.class).
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BleService.class),
                Robolectric.setupService(BleService.class).onBind(new Intent(this, BleService.class)));
        super.onCreate();
    }
}
