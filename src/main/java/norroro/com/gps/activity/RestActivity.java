/*
 * Shows and changes a device's maintenance setting by sending commands through LeProxy. onCreate
 * reads the saved device address and asks the device for its maintenance state. receSrcData
 * matches each reply against five fixed two-byte patterns and posts a code to handler, which runs
 * on the main thread and makes one of five red marks visible. Each level button sends
 * SendMessage.Maintain with a level number, then queries the state again after 500 ms so that the
 * reply redraws the marks. Closing the prompt and deleting the message each ask for confirmation
 * in a dialog first.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrerel.common.R;

import java.util.Arrays;

import norroro.bodyguardsaddgps.myapplication2.buletooth.service.LeProxy;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;

/*保养设置 */

public class RestActivity extends BaseActivity {
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.selected_red1)
    ImageView selected_red1;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.selected_red2)
    ImageView selected_red2;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.selected_red3)
    ImageView selected_red3;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.selected_red4)
    ImageView selected_red4;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.selected_red5)
    ImageView selected_red5;
    /**
     * Device address, read once in onCreate through Parameter.getToShareStr under the key
     * "address". Every send uses this copy except the one in maintain_delete.
     */
    String address ;
    /**
     * These codes serve two purposes: they are the msg.what values that handler switches on, and,
     * turned into strings such as "1", they are the level passed to SendMessage.Maintain.
     * STETECLOSE is only ever a message code.
     */
    private static final int STETE1 = 1;
    private static final int STETE2 = 2;
    private static final int STETE3 = 3;
    private static final int STETE4 = 4;
    private static final int STETECLOSE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS was added in API 19 (KITKAT), so older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(norroro.bodyguardsaddgps.myapplication2.R.layout.activity_rest);
        // Binding must come after setContentView because the views are looked up in the layout
        // just set, and mTitle is used on the next line.
        ButterKnife.bind(this);
        mTitle.setText("保养设置");
        address = Parameter.getToShareStr(mContext,"address");
        // Initial state query. The marks stay as the layout defines them until the reply comes
        // back through receSrcData.
        LeProxy.getInstance(this).send(address, SendMessage.state_Maintenance, false);
    }

    /**
     * Matching runs on a new thread, and views are touched only through handler, which delivers
     * its messages on the main thread.
     */
    @Override
    public void receSrcData(final byte[] srcData) {
        new Thread(){
            public void run() {
             // A reply whose second byte is 1 to 4 maps to the same code, and second byte 6 maps
             // to STETECLOSE (5). Any other array, including null (Arrays.equals returns false),
             // is ignored.
             if(Arrays.equals(srcData,new byte[]{-57, 4})){
                 Message message = handler.obtainMessage(4);
                 message.sendToTarget();
             }else if(Arrays.equals(srcData,new byte[]{-57, 3})){
                 Message message = handler.obtainMessage(3);
                 message.sendToTarget();
             }else if(Arrays.equals(srcData,new byte[]{-57, 2})){
                 Message message = handler.obtainMessage(2);
                 message.sendToTarget();
             }else if(Arrays.equals(srcData,new byte[]{-57, 1})){
                 Message message = handler.obtainMessage(1);
                 message.sendToTarget();
             }else if(Arrays.equals(srcData,new byte[]{-57, 6})){
                 Message message = handler.obtainMessage(5);
                 message.sendToTarget();
             }
            }
        }.start();
    }

    /**
     * Created with no Looper argument while the activity is being constructed, so it is tied to
     * the main thread and handleMessage may change view visibility. Each case shows one mark and
     * hides the other four; for example, msg.what 3 leaves only selected_red3 visible. Unknown
     * codes change nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STETE1:
                    selected_red1.setVisibility(View.VISIBLE);
                    selected_red2.setVisibility(View.GONE);
                    selected_red3.setVisibility(View.GONE);
                    selected_red4.setVisibility(View.GONE);
                    selected_red5.setVisibility(View.GONE);
                    break;
                case STETE2:
                    selected_red1.setVisibility(View.GONE);
                    selected_red2.setVisibility(View.VISIBLE);
                    selected_red3.setVisibility(View.GONE);
                    selected_red4.setVisibility(View.GONE);
                    selected_red5.setVisibility(View.GONE);
                    break;
                case STETE3:
                    selected_red1.setVisibility(View.GONE);
                    selected_red2.setVisibility(View.GONE);
                    selected_red3.setVisibility(View.VISIBLE);
                    selected_red4.setVisibility(View.GONE);
                    selected_red5.setVisibility(View.GONE);
                    break;
                case STETE4:
                    selected_red1.setVisibility(View.GONE);
                    selected_red2.setVisibility(View.GONE);
                    selected_red3.setVisibility(View.GONE);
                    selected_red4.setVisibility(View.VISIBLE);
                    selected_red5.setVisibility(View.GONE);
                    break;
                case STETECLOSE:
                    selected_red1.setVisibility(View.GONE);
                    selected_red2.setVisibility(View.GONE);
                    selected_red3.setVisibility(View.GONE);
                    selected_red4.setVisibility(View.GONE);
                    selected_red5.setVisibility(View.VISIBLE);
                    break;



            }
        }
    };


    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.title_left)
    void title_left() {
        // Closes the screen without sending anything to the device.
        finish();
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.maintain_1)
    void fingerprint_image() {
        // Sends level "1" (STETE1), then queries the state again on the main looper after 500 ms.
        // The mark moves only when that reply arrives, not on the click itself.
        LeProxy.getInstance(this).send(address, SendMessage.Maintain(STETE1+""), false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LeProxy.getInstance(RestActivity.this).send(address,SendMessage.state_Maintenance, false);
            }
        },500);

    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.maintain_2)
    void fingerprint_image2() {
        // Same pattern as fingerprint_image, with level "2".
        LeProxy.getInstance(this).send(address, SendMessage.Maintain(STETE2+""), false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LeProxy.getInstance(RestActivity.this).send(address,SendMessage.state_Maintenance, false);
            }
        },500);
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.maintain_3)
    void fingerprint_image3() {

        // Same pattern, with level "3".
        LeProxy.getInstance(this).send(address, SendMessage.Maintain(STETE3+""), false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LeProxy.getInstance(RestActivity.this).send(address,SendMessage.state_Maintenance, false);
            }
        },500);
    }
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.maintain_5)
    void fingerprint_image5() {
        // The maintain_5 button sends level "4", the value of STETE4.
        LeProxy.getInstance(this).send(address, SendMessage.Maintain(STETE4+""), false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LeProxy.getInstance(RestActivity.this).send(address,SendMessage.state_Maintenance, false);
            }
        },500);

    }

    /**
     * 关闭保养
     */
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.maintain_Closing_prompt)
    void maintain_Closing_prompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要关闭保养提示吗？");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Runs only after confirmation. It sends Close_Maintenance_Tips, then queries the
                // state again after 500 ms; a reply whose second byte is 6 shows the fifth mark.
                LeProxy.getInstance(RestActivity.this).send(address, SendMessage.Close_Maintenance_Tips, false);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LeProxy.getInstance(RestActivity.this).send(address,SendMessage.state_Maintenance, false);
                    }
                },500);

            }
        });
        // The negative button's listener does nothing, and AlertDialog dismisses itself on a
        // button press, so cancelling just closes the dialog.
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }
    /**
     * 删除保养消息
     */
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.maintain_delete)
    void maintain_delete() {
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定关闭仪表保养提示符号？");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Re-reads the address instead of using the field, then sends delete_Maintenance
                // with no follow-up state query, so this action does not refresh the marks.
                String address = Parameter.getToShareStr(mContext,"address");
                LeProxy.getInstance(RestActivity.this).send(address, SendMessage.delete_Maintenance, false);
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

}
