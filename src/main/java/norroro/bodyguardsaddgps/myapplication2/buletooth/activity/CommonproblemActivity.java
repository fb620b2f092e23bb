/*
 * Shows the static question-and-answer layout under its title; the only behaviour is the back
 * button, which closes the screen.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * 常见问题：几条问答。
 */
public class CommonproblemActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_commonproblem);
        ((TextView) findViewById(R.id.title)).setText("常见问题");
        // title_left is the back button on these screens.
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
