/*
 * Reuses SafeguardDetailsActivity's whole setup, then overwrites its title text, which already
 * exists once super.onCreate has returned.
 */
package norroro.com.gps.activity;

import android.os.Bundle;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * 保险条款：ProductDetailActivity 给的 url 页面，同 SafeguardDetailsActivity。
 */
public class InsuranceClausesActivity extends SafeguardDetailsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("保险条款");
    }
}
