/*
 * Gives three buttons that each send one fingerprint command over Bluetooth, through the shared
 * LeProxy instance, to the device whose address was stored in preferences. Add and query are sent
 * at once. Delete is sent only from a confirmation dialog.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.service.LeProxy;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;

/* 指纹设置: adds, queries and deletes the bike's fingerprint with SendMessage's fingerprint commands. */

public class FingerprintActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Device address from shared preferences, read once in onCreate, as RestActivity does.
     */
    String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT), so on older systems the status bar
        // is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_fingerprint);
        address = Parameter.getToShareStr(mContext, "address");
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.fingerprint_add).setOnClickListener(this);
        findViewById(R.id.fingerprint_query).setOnClickListener(this);
        findViewById(R.id.fingerprint_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.fingerprint_add:
                // Sent with no confirmation to the address read in onCreate, so a pairing changed
                // later is not seen until the screen is reopened.
                LeProxy.getInstance(this).send(address, SendMessage.add_fingerprint, false);
                break;
            case R.id.fingerprint_query:
                LeProxy.getInstance(this).send(address, SendMessage.queryadd_fingerprint, false);
                break;
            case R.id.fingerprint_delete:
                // Like the maintenance deletion, the command is only sent after the user confirms.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("确定要删除指纹吗？");
                // Inside the dialog's listener, this is the anonymous class, so the activity is
                // named explicitly for LeProxy.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        LeProxy.getInstance(FingerprintActivity.this).send(address, SendMessage.delete_fingerprint, false);
                    }
                });
                // Cancel has no listener, so it only closes the dialog and nothing is sent.
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
        }
    }
}
