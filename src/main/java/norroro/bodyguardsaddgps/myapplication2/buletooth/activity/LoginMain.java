/*
 * Lets the user choose between the Bluetooth login in this package and the GPS login in
 * norroro.com.gps; each choice opens the matching LoginActivity and finishes this screen. It
 * clears the "gpsble" preference on creation, which the Bluetooth login later sets to "ble". Back
 * must be pressed twice within 2000 ms to end the process.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.utils.SharePerferenceUtils;

public class LoginMain extends BaseActivity{

    private long exitTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉了信息栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_login_main);
        SharePerferenceUtils.getIns().putString("gpsble","");//区别类型

        TextView login = (TextView) findViewById(R.id.login);
        TextView gpstext = (TextView) findViewById(R.id.gpstext);
        TextView kerenthere = (TextView) findViewById(R.id.kerenthere);


        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginMain.this,LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        gpstext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginMain.this,norroro.com.gps.activity.LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        kerenthere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same GPS login as gpstext.
                Intent intent = new Intent(LoginMain.this,norroro.com.gps.activity.LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The first press shows a toast and records the time. Example: if the first press is
            // at time t, a second at t+1500 exits with status 1, while one at t+2500 shows the
            // toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(LoginMain.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(1);
            }
            // Returning true consumes the back press, so the default finish never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
