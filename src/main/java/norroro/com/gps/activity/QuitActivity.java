/*
 * Subclasses the Bluetooth module's pairing screen. When the base screen calls postData, the
 * paired address and the GPS member are written into the "loginInfo" preferences, and then the GPS
 * home opens. The inherited memberId field is overwritten in onCreate, before postData reads it.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.com.gps.utils.SharePerferenceUtils;

/**
 * The GPS+BLE pairing page: the Bluetooth module's pairing (scan, pair, connect), its bike check
 * made for the GPS login's member, then the GPS home once the bike speaks, the bike stored as
 * the vehicle and member the BLE screens read ("VEHICLE_ID", "memberId"). "textview" enters the home with the paired
 * bike (if any) as the vehicle StartActivity routes home by ("VEHICLE_IDTest", which the home's
 * "return to pairing" clears again); "textview2" returns to the GPS login.
 */
public class QuitActivity extends norroro.bodyguardsaddgps.myapplication2.buletooth.activity.QuitActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Made visible here so that this variant of the screen offers the way back to the GPS
        // login.
        findViewById(R.id.textview2).setVisibility(View.VISIBLE);
        // Replaces the base class's memberId with the member the GPS side stored, or with an empty
        // string if none was stored.
        memberId = SharePerferenceUtils.getIns().getString("memberId", "");
    }

    @Override
    protected void postData() {
        // commit() writes synchronously, so the keys are stored before textview() starts the home
        // screen, which may read them.
        getSharedPreferences("loginInfo", MODE_PRIVATE).edit()
                .putString("VEHICLE_ID", Parameter.getToShareStr(this, "address"))
                .putString("memberId", memberId).commit();
        // Ends through the same path as the "textview" button, so the routing key is also set
        // after a successful pairing.
        textview();
    }

    void textview() {
        // Written on its own so that this path alone sets the routing key without touching
        // VEHICLE_ID or memberId.
        getSharedPreferences("loginInfo", MODE_PRIVATE).edit()
                .putString("VEHICLE_IDTest", Parameter.getToShareStr(this, "address")).commit();
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes the pairing screen, so Back from the home or the login does not return
        // to it.
        finish();
    }

    void textview2() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
