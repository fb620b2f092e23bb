/*
 * Offers colour swatches; tapping one saves that view's background colour as an int under
 * "background" through Parameter, and any tap, back included, closes the screen.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;

/**
 * 更换背景：点一种颜色，主页 (HomePageActivity) 以它为背景。
 */
public class ChangeBackgroundActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_changebackground);
        ((TextView) findViewById(R.id.title)).setText("更换背景");
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.bg_white).setOnClickListener(this);
        findViewById(R.id.bg_blue).setOnClickListener(this);
        findViewById(R.id.bg_green).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.title_left) {
            // The colour is read from the tapped view, so every swatch needs a plain colour
            // drawable as background; HomePageActivity reads the same key in onResume.
            Parameter.savaToSharedInt(this, "background", ((ColorDrawable) v.getBackground()).getColor());
            Toast.makeText(this, "更换成功", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
