/*
 * Shows the device name saved in preferences and opens the two editors. Name editing goes through
 * ModifynameActivity for a result. The ride settings open SetModeActivity without a result. The
 * preferences are read only in onCreate, so after an edit the label is refreshed from the returned
 * Intent rather than read again.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.utils.SharePerferenceUtils;

/**
 * 设置：设备名称 (ModifynameActivity) 和骑行设置 (SetModeActivity: 新手模式或自定义 UserSettingActivity)。
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    private TextView mDeviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_setting);
        ((TextView) findViewById(R.id.title)).setText("设置");
        // Kept as a field so that onActivityResult can replace the text.
        mDeviceName = (TextView) findViewById(R.id.device_name);
        // ModifynameActivity keeps the name under "text".
        mDeviceName.setText(SharePerferenceUtils.getIns().getString("text", ""));
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.relative).setOnClickListener(this);
        findViewById(R.id.ride_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.relative: {
                Intent intent = new Intent(this, ModifynameActivity.class);
                // The editor receives the name currently on screen as its starting text.
                intent.putExtra("name", mDeviceName.getText().toString());
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.ride_setting: {
                // SetModeActivity's back deletes the vehicle for "1" and disconnects for "2"; with
                // neither it returns here (UserSettingActivity's back goes to SetModeActivity).
                Intent intent = new Intent(this, SetModeActivity.class);
                intent.putExtra("whereActivity", "");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with result code 1 carries the new name in "modifyname".
        // Any other result, including a cancel, leaves the label as it was.
        if (requestCode == 1 && resultCode == 1) {
            mDeviceName.setText(data.getStringExtra("modifyname"));
        }
    }
}
