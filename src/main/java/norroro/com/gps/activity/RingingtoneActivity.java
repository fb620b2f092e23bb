/*
 * Shows and changes a connected device's ringtone settings: one of three car ringtones, one of
 * three dog ringtones, and a volume. On creation it sends a query over the app's Bluetooth
 * service. The reply arrives in receSrcData, which parses it on a worker thread, stores the values
 * in car, dog and volume, and posts messages to handler so the check marks and volume bar update
 * on the main thread. Each tap sends the current car and dog pair, then repeats the query after a
 * short delay, so the screen redraws from the device's answer rather than from the tap.
 */
package norroro.com.gps.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackInteger;
import norroro.bodyguardsaddgps.myapplication2.buletooth.stack.StackReader;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;

public class RingingtoneActivity extends BaseActivity {
    /**
     * Message codes for handler: 1 to 3 select a car ringtone mark, and 4 to 6 select a dog
     * ringtone mark.
     */
    private static final int RINGTONE_ONE = 0x01;
    private static final int RINGTONE_TWO = 0x02;
    private static final int RINGTONE_THREE = 0x03;
    private static final int DOG_ONE = 0x04;
    private static final int D0G_TWO = 0x05;
    private static final int DOG_THREE = 0x06;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.Choice1)
    ImageView Choice1;
    @Bind(R.id.Choice2)
    ImageView Choice2;
    @Bind(R.id.Choice3)
    ImageView Choice3;
    @Bind(R.id.dog_Choice1)
    ImageView mDogChoice1;
    @Bind(R.id.dog_Choice2)
    ImageView mDogChoice2;
    @Bind(R.id.dog_Choice3)
    ImageView mDogChoice3;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;
    @Bind(R.id.seekBar_text)
    TextView mSeekBarText;
    private PopupWindow mPopupWindow;

    /**
     * Last known selections, each 1 to 3 and defaulting to 3. Both are sent together in every
     * CarRingtone command, so changing one resends the other as it currently stands. They are
     * written by the parsing thread and by the click handlers.
     */
    byte car = 3;
    byte dog = 3;
    /**
     * Volume as last read from a reply; it is displayed by the car ringtone cases of handler.
     */
    int volume = 100;
    /**
     * Created on the main thread together with the activity, so handleMessage runs there and may
     * touch views, while receSrcData's worker thread only posts to it. Each case shows exactly one
     * of its three marks and hides the other two.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RINGTONE_ONE:
                    Choice1.setVisibility(View.VISIBLE);
                    Choice2.setVisibility(View.GONE);
                    Choice3.setVisibility(View.GONE);
                    // Only the car cases also refresh the volume label and bar. When setProgress
                    // changes the bar it fires onProgressChanged, which rewrites the label from
                    // the progress. SeekBar keeps progress between 0 and its maximum of 30.
                    mSeekBarText.setText(String.valueOf(volume));
                    mSeekBar.setProgress(volume);
                    break;
                case RINGTONE_TWO:
                    Choice1.setVisibility(View.GONE);
                    Choice2.setVisibility(View.VISIBLE);
                    Choice3.setVisibility(View.GONE);
                    mSeekBarText.setText(String.valueOf(volume));
                    mSeekBar.setProgress(volume);
                    break;
                case RINGTONE_THREE:
                    Choice1.setVisibility(View.GONE);
                    Choice2.setVisibility(View.GONE);
                    Choice3.setVisibility(View.VISIBLE);
                    mSeekBarText.setText(String.valueOf(volume));
                    mSeekBar.setProgress(volume);
                    break;
                case DOG_ONE:
                    mDogChoice1.setVisibility(View.VISIBLE);
                    mDogChoice2.setVisibility(View.GONE);
                    mDogChoice3.setVisibility(View.GONE);
                    break;
                case D0G_TWO:
                    mDogChoice1.setVisibility(View.GONE);
                    mDogChoice2.setVisibility(View.VISIBLE);
                    mDogChoice3.setVisibility(View.GONE);
                    break;
                case DOG_THREE:
                    mDogChoice1.setVisibility(View.GONE);
                    mDogChoice2.setVisibility(View.GONE);
                    mDogChoice3.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//安卓4.4以上沉浸状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_ringingtone);
        ButterKnife.bind(this);
        // The query is sent once on creation; any reply fills in the marks and volume through
        // receSrcData.
        MyApp.getmBluetoothService().sendMessage(SendMessage.QueryRingtone, false);
        mTitle.setText("铃声设置");
        // Caps the bar at 30, and onStopTrackingTouch sends the value the user stops at, so volume
        // commands from this screen never exceed 30.
        mSeekBar.setMax(30);
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

    }

    @Override
    public void receSrcData(final byte[] srcData) {
        new Thread() {
            @Override
            public void run() {
                StackInteger cursorAtomic = new StackInteger(0);
                // 0xC5 reply: car ringtone, volume, dog ringtone
                if (StackReader.ReadUint8(srcData, cursorAtomic.getValue(), cursorAtomic) == 0xC5) {
                    int Second = StackReader.ReadUint8(srcData, cursorAtomic.getValue(), cursorAtomic);
                    if (Second == 0x01) {
                        car = 0x01;
                        Message message = handler.obtainMessage(RINGTONE_ONE);
                        message.sendToTarget();
                    } else if (Second == 0x02) {
                        car = 0x02;
                        Message message = handler.obtainMessage(RINGTONE_TWO);
                        message.sendToTarget();
                    } else if (Second == 0x03) {
                        car = 0x03;
                        Message message = handler.obtainMessage(RINGTONE_THREE);
                        message.sendToTarget();
                    } else {
                        Message message = handler.obtainMessage(RINGTONE_THREE);
                        message.sendToTarget();
                    }
                    int Third = StackReader.ReadUint8(srcData, cursorAtomic.getValue(), cursorAtomic);
                    // Stored for the car cases of handler to display.
                    volume = Third;

                    int Fourth = StackReader.ReadUint8(srcData, cursorAtomic.getValue(), cursorAtomic);
                    if (Fourth == 0x01) {
                        dog = 0x01;
                        handler.obtainMessage(DOG_ONE).sendToTarget();
                    } else if (Fourth == 0x02) {
                        dog = 0x02;
                        handler.obtainMessage(D0G_TWO).sendToTarget();
                    } else if (Fourth == 0x03) {
                        dog = 0x03;
                        handler.obtainMessage(DOG_THREE).sendToTarget();
                    } else {
                        handler.obtainMessage(DOG_THREE).sendToTarget();
                    }
                }
            }
        }.start();

    }

    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        /**
         * 用户拖动进度条停止时调用该方法
         * @param seekBar
         */
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The volume is sent only when a drag ends, not at every step, so one gesture produces
            // one command.
            switch (seekBar.getId()) {
                case R.id.seekBar:
                    MyApp.getmBluetoothService().sendMessage(SendMessage.volume(seekBar.getProgress()), false);
                    break;
            }
        }

        /**
         * 用户拖动进度条开始时调用该方法
         * @param seekBar
         */
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * 拖动时调该方法，progress即为当前进度值
         *
         * @param seekBar
         * @param progress
         * @param fromUser
         */
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.seekBar:
                    // Only updates the label while the bar moves, including moves made by
                    // setProgress from handler.
                    mSeekBarText.setText(progress + "");
                    break;
            }

        }
    };

    /**
     * The title bar's left button closes this screen.
     */
    @OnClick(R.id.title_left)
    void left() {
        finish();
    }

    /**
     * Each car handler sets car, sends it together with the current dog, then sends the query
     * again after 300 ms on the main thread. The marks move only when that reply comes back, not
     * on the tap itself.
     */
    @OnClick(R.id.Voice)
    void Voice() {
        car = 1;
        MyApp.getmBluetoothService().sendMessage(SendMessage.CarRingtone(car, dog), false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.getmBluetoothService().sendMessage(SendMessage.QueryRingtone, false);
            }
        }, 300);
    }

    @OnClick(R.id.Bird)
    void Bird() {
        car = 2;
        MyApp.getmBluetoothService().sendMessage(SendMessage.CarRingtone(car, dog), false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.getmBluetoothService().sendMessage(SendMessage.QueryRingtone, false);
            }
        }, 300);
    }

    @OnClick(R.id.wave)
    void wave() {
        car = 3;
        MyApp.getmBluetoothService().sendMessage(SendMessage.CarRingtone(car, dog), false);
       new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.getmBluetoothService().sendMessage(SendMessage.QueryRingtone, false);
            }
        }, 300);
    }

    /**
     * Works like the car handlers, except that this one re-queries after 500 ms instead of 300 ms.
     */
    @OnClick(R.id.dog_ringtone_relative1)
    void dog_ringtone_relative1() {
        dog = 1;
        MyApp.getmBluetoothService().sendMessage(SendMessage.CarRingtone(car, dog), false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.getmBluetoothService().sendMessage(SendMessage.QueryRingtone, false);
            }
        }, 500);
    }

    @OnClick(R.id.dog_ringtone_relative2)
    void dog_ringtone_relative2() {
        dog = 2;
        MyApp.getmBluetoothService().sendMessage(SendMessage.CarRingtone(car, dog), false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.getmBluetoothService().sendMessage(SendMessage.QueryRingtone, false);
            }
        }, 300);
    }

    @OnClick(R.id.dog_ringtone_relative3)
    void dog_ringtone_relative3() {
        dog = 3;
        MyApp.getmBluetoothService().sendMessage(SendMessage.CarRingtone(car, dog), false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.getmBluetoothService().sendMessage(SendMessage.QueryRingtone, false);
            }
        }, 300);
    }
}
