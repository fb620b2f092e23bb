/*
 * Shows the app name followed by the installed version name, read from the package manager, and
 * closes on the back button.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * 关于我们：应用名称和版本。
 */
public class ContactUsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_contactus);
        ((TextView) findViewById(R.id.title)).setText("关于我们");
        // If the lookup fails the version stays empty, so the label ends with " V " and nothing
        // after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.code)).setText(getString(R.string.app_name) + " V " + version);
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
