/*
 * Screen that sends vehicle commands over the app's Bluetooth service and mirrors the reported
 * vehicle state in its buttons. Click handlers wired by the view binder send lock, unlock, start,
 * find-car, mute and seat-cushion messages through MyApp.getmBluetoothService(). Incoming bytes
 * reach receSrcData, are parsed on a worker thread into a Data object and posted to handler, which
 * updates the views on the main thread. The start and mute flags are shared between the click
 * handlers and handler: start picks the command sent by the start button, and mute picks which
 * defense label state 16 shows.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.Data;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.ReceiveMessage;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;

public class BleFunctionActivity extends BaseActivity {

    /**
     * The what code for parsed-data messages passed from receSrcData's worker thread to handler.
     */
    private static final int DATA = 1;
    @Bind(R.id.fortification)
    TextView fortification;
    @Bind(R.id.cancel_fortification)
    TextView cancel_fortification;
    @Bind(R.id.start_text)
    TextView start_text;
    @Bind(R.id.silentdefense)
    TextView silentdefense;
    @Bind(R.id.start)
    ImageView mStart;
    /**
     * True only after a state-18 report. It makes the start button send unlock instead of start.
     */
    boolean start;
    /**
     * Set by silentdefense and cleared by fortification, cancel_fortification and start. A later
     * state-16 report therefore shows the mute defense label only when the mute command was the
     * last of these.
     */
    boolean mute = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        }
        setContentView(R.layout.activity_ble_function);
        ButterKnife.bind(this);
        // A long press waits 1.5 s off the main thread, then sends lock and lockdog with the
        // second argument true, but only if Parameter.isConnected. A plain click sends lock alone
        // with false. Returning true consumes the long press, so the click handler does not also
        // fire.
        fortification.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Sleeping on this thread keeps the delay off the UI thread. An
                            // interrupt only prints the trace, and the sends still run.
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (Parameter.isConnected) {
                            MyApp.getmBluetoothService().sendMessage(SendMessage.lock, true);//加锁
                            MyApp.getmBluetoothService().sendMessage(SendMessage.lockdog, true);//上锁看家狗
                            System.out.println("点击了看家狗2");
                        }
                    }
                }.start();

                return true;
            }
        });
    }

    @OnClick(R.id.close)
    void close() {
        finish();
    }

    @OnClick(R.id.fortification)
    void fortification() {
        mute = false;
        MyApp.getmBluetoothService().sendMessage(SendMessage.lock, false);//加锁
        System.out.println("点击了看家狗1");
    }

    @OnClick(R.id.cancel_fortification)
    void cancel_fortification() {
        mute = false;
        MyApp.getmBluetoothService().sendMessage(SendMessage.unlock, false);//解锁
    }

    @OnClick(R.id.start)
    void start() {
        mute = false;
        // The same button toggles. Once a state-18 report has set start it sends unlock, otherwise
        // it sends start.
        if (start) {
            MyApp.getmBluetoothService().sendMessage(SendMessage.unlock, false);//解锁
        } else {
            MyApp.getmBluetoothService().sendMessage(SendMessage.start, false);//启动
        }
    }

    @OnClick(R.id.cushion)
    void find_car() {
        // Nothing is sent until the user confirms. The negative button only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否开启座垫锁");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApp.getmBluetoothService().sendMessage(SendMessage.seatCushion(true), false);//开启座垫锁
            }
        });
        builder.show();
    }

    @OnClick(R.id.find_car)
    void findCar() {
        MyApp.getmBluetoothService().sendMessage(SendMessage.findCar, false);//找车
    }

    @OnClick(R.id.silentdefense)
    void silentdefense() {
        mute = true;
        MyApp.getmBluetoothService().sendMessage(SendMessage.mute(true), false);//静音
    }

    /**
     * Created while the activity is constructed, so messages run on the main thread and view
     * updates here are allowed. Only DATA messages are acted on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA:

                    Data data = (Data) msg.obj;
                    int state = data.getmState();
                    // Only the low five bits select the case. For example, a raw state of 49
                    // (0x31) masks to 17. Values other than 16, 17 and 18 leave the views
                    // unchanged.
                    state = state & 0x1F;
                    System.out.println("&到的设防 " + state);
                    switch (state) {
                        case 17:
                            start = false;
                            mStart.setImageResource(R.drawable.instructions_start);
                            cancel_fortification.setText("已解锁");
                            start_text.setText("启动");
                            fortification.setText("设防");
                            silentdefense.setText("静音设防");
                            break;
                        case 18:
                            start = true;
                            silentdefense.setText("静音设防");
                            start_text.setText("关闭");
                            cancel_fortification.setText("解锁");
                            fortification.setText("设防");
                            mStart.setImageResource(R.drawable.instructions_close);
                            break;
                        case 16:
                            start = false;
                            mStart.setImageResource(R.drawable.instructions_start);
                            // The mute flag decides which of the two defense labels reads as
                            // active.
                            if (mute) {
                                silentdefense.setText("已静音设防");
                                fortification.setText("设防");
                            } else {
                                fortification.setText("已设防");
                                silentdefense.setText("静音设防");
                            }
                            start_text.setText("启动");
                            cancel_fortification.setText("解锁");
                            break;
                    }

            }
        }
    };
    /**
     * Each packet gets its own thread. Parsing and the address lookup run there, and only the
     * finished Data crosses over to handler.
     */
    @Override
    public void receSrcData(final byte[] srcData) {
        new Thread() {
            @Override
            public void run() {
                String address = Parameter.getToShareStr(mContext, "address");
                ReceiveMessage receiveMessage = new ReceiveMessage(srcData,
                        mContext, address, BleFunctionActivity.this);
                // Nothing is posted unless Parameter.isOperation is set and setDetailData returns
                // true.
                if (Parameter.isOperation) {
                    if (receiveMessage.setDetailData()) {
                        Data data = new Data();
                        data.setmEnergy(receiveMessage.getMenergy());
                        data.setmSpeed(receiveMessage.getSpeed());
                        data.setmState(receiveMessage.getmState());
                        data.setmGears(receiveMessage.getGears());
                        data.setTotalOdo(receiveMessage.getTotalOdo());
                        data.setTrip(receiveMessage.getTrip());
                        // obtainMessage ties the message to handler, so sendToTarget delivers it
                        // to handleMessage on the main thread with what set to DATA.
                        Message message = handler.obtainMessage(DATA, data);
                        message.sendToTarget();
                    }
                }
            }
        }.start();
    }
}
