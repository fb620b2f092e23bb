/*
 * Fills every field of the vehicle-registration screen and then checks what TestServer stored.
 * Pick-lists are PopupWindows found as the application's latest popup. The frame number comes from
 * a QR image that MipcaActivityCapture decodes, and results between activities are passed by hand.
 * BtHome.member and BtHome.login must run before the screen is built, because it reads the member
 * and bike id from loginInfo.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.TestMyApp;
import server.TestServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMyApp.class)
public class CarSettingTest {
    @BeforeClass
    public static void up() {
        TestServer.start();
    }

    /** Brand, model and colour from the server's lists, the frame number scanned, the rest (top speed too) picked: saved, then the mode. */
    @Test
    public void registerVehicle() throws Exception {
        String member = BtHome.member("13900000501");
        // The bike id written here is the VEHICLE_ID that getVehicle queries at the end.
        BtHome.login(member, "B0:01:00:00:05:01");
        CarSettingActivity car = Robolectric.buildActivity(CarSettingActivity.class).setup().get();
        pick(car, R.id.carbrand, 0);
        pick(car, R.id.carmodel, 0);
        pick(car, R.id.carColor, 0);
        pick(car, R.id.carBattery, 0);
        pick(car, R.id.carSpeed, 2); // 40km/h, taken on 完成
        // The latest popup is still the speed list that pick opened; its complete button commits
        // the chosen row.
        latest().getContentView().findViewById(R.id.complete).performClick();
        // The voltage and tyre popups are read straight after the click, without pick's wait. The
        // voltage48 and voltage84 choices give the 48 and 16 in the string asserted below.
        car.findViewById(R.id.carVoltage).performClick();
        latest().getContentView().findViewById(R.id.voltage48).performClick();
        car.findViewById(R.id.carTyre).performClick();
        latest().getContentView().findViewById(R.id.voltage84).performClick();
        // carframe opens a choice popup; choosephoto starts MipcaActivityCapture for a result,
        // which scan() then takes up.
        car.findViewById(R.id.carframe).performClick();
        latest().getContentView().findViewById(R.id.choosephoto).performClick(); // 扫码输入
        assertEquals("LFV2017A0000501", scan(car, "LFV2017A0000501"));
        ((EditText) car.findViewById(R.id.myAddressText)).setText("杭州");
        ((EditText) car.findViewById(R.id.mySellerText)).setText("车行");
        ((EditText) car.findViewById(R.id.myTelText)).setText("057100000000");
        // title_right saves the form; next() waits, without moving the clock, for the screen to
        // start SetModeActivity.
        car.findViewById(R.id.title_right).performClick();
        assertEquals(SetModeActivity.class.getName(), BtStart.next(false, car));
        String vehicle = TestServer.post("/service/appVehicle/getVehicle", "MEMBER_ID", member, "VEHICLE_ID", "B0:01:00:00:05:01");
        // Joins five stored fields with spaces. The model and colour are the entries at position 0
        // of the lists picked above, and the frame number is the scanned text.
        assertEquals("K1 红色 48 16 LFV2017A0000501", TestServer.field(vehicle, "MODEL_NAME") + " " + TestServer.field(vehicle, "COLOR")
                + " " + TestServer.field(vehicle, "VOLTAGE") + " " + TestServer.field(vehicle, "TIRE_SIZE") + " " + TestServer.field(vehicle, "FRAMENUM"));
        assertEquals("40", TestServer.field(vehicle, "MAX_SPEED"));
    }

    /** Taps a row, waits for its list (from the server or local) and taps the list's row. */
    private static void pick(Activity car, int row, int position) throws Exception {
        // Remembers the current latest popup, so the wait below can tell that a new one has
        // opened.
        final PopupWindow before = latest();
        car.findViewById(row).performClick();
        // Both checks are needed: the popup must be new and it must be showing, because the list
        // may first have to come from the server.
        BtStart.waitFor(false, () -> latest() != before && latest().isShowing());
        ((ListView) latest().getContentView().findViewById(R.id.listview)).performItemClick(null, position, position);
    }

    private static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The QR scan: the camera's picture of a QR code holding text goes back to the screen that asked. */
    private static String scan(Activity car, String text) throws Exception {
        // The intent MipcaActivityCapture was started with; the same intent is used again to
        // return its result to car.
        Intent open = shadowOf(car).getNextStartedActivityForResult().intent;
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, open).setup().get();
        capture.findViewById(R.id.capture_camera).performClick();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Encodes the text as a 120x120 QR matrix and paints each set module black, so the capture
        // screen decodes a real image.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120);
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++)
            for (int y = 0; y < 120; y++) picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        // A camera started with ACTION_IMAGE_CAPTURE and no output uri returns a Bitmap in the
        // "data" extra, which is what this result carries.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // Forwards the result code and intent that capture set on itself back to car, under the
        // original request intent.
        shadowOf(car).receiveResult(open, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return ((android.widget.TextView) car.findViewById(R.id.myFrameText)).getText().toString();
    }
}
