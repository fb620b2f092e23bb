/*
 * Shows the static usage help layout under the title "帮助", with a back button in the title bar.
 */
package norroro.com.gps.activity;

import android.os.Bundle;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * 帮助：各功能的用法。
 */
public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_help);
        ((TextView) findViewById(R.id.title)).setText("帮助");
        findViewById(R.id.title_left).setOnClickListener(backOnClickListener);
    }
}
