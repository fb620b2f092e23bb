/*
 * Records received RSSI values into one of eight slots, chosen by tapping a slot's text view. A
 * tap sets activeSlot, clears the shared rssi string and resets sampleCount. The broadcast
 * receiver then appends each incoming value to rssi and posts a RSSI message, and the handler
 * shows the whole comma list in the chosen slot's view and stores it under that slot's key.
 * Collection stops after eleven messages or when the get button is pressed, which prints all eight
 * stored lists.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrerel.common.utils.TimeCount;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.com.gps.utils.SharePerferenceUtils;

public class RSSIActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.rssi1)
    TextView rss1;
    @Bind(R.id.rssi2)
     TextView rss2;
    @Bind(R.id.rssi3)
     TextView rss3;
    @Bind(R.id.rssi4)
     TextView rss4;
    @Bind(R.id.rssi5)
     TextView rss5;
     @Bind(R.id.rssi6)
     TextView rss6;
     @Bind(R.id.rssi7)
     TextView rss7;
    @Bind(R.id.rssi0)
    TextView rss0;

    /**
     * Message code the receiver posts and the handler switches on; any other code falls to default
     * and does nothing.
     */
    protected static final int RSSI=1230 ;
    /**
     * Comma-separated values received since the last slot tap; the receiver appends and the
     * handler reads it, both on the main thread, and it keeps growing even while no slot is
     * active.
     */
    String rssi="";
    String rssiSlot1,rssiSlot2,rssiSlot3,rssiSlot4,rssiSlot5,rssiSlot6,rssiSlot7;
    // slot currently collecting samples (0 = none, 10 = slot 0)
    int activeSlot=0;
    /**
     * Counts handler messages for the active slot since its tap; each slot method resets it to 0.
     */
    int sampleCount=0;
    private Button getButton;
    private Button mBtnLogin;
    private TimeCount time;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RSSI:
                    if(activeSlot==1){

                        sampleCount++;
                        // The eleventh message ends the slot, but the display and store below
                        // still run for it: after a tap, messages 1 to 11 each update the view,
                        // the last showing eleven comma-separated values.
                        if (sampleCount == 11) {
                            activeSlot=0;
                        }
                        rss1.setText(""+rssi);
                        System.out.println("rssi的值 "+rssi);
                        // Overwrites key a1 with the full list on every message, so the stored
                        // value is the list as of the last handled sample; onClick reads it back.
                        SharePerferenceUtils.getIns().putString("a1",rssi);

                           }else if(activeSlot==2) {
                        sampleCount++;
                        if (sampleCount == 11) {
                            activeSlot=0;
                        }
                        rss2.setText("" + rssi);
                        SharePerferenceUtils.getIns().putString("a2", rssi);
                        System.out.println("rssi的值 "+rssi);
                    }else if(activeSlot==3) {
                        sampleCount++;
                        if (sampleCount == 11) {
                            activeSlot=0;
                        }
                        rss3.setText("" + rssi);
                        SharePerferenceUtils.getIns().putString("a3", rssi);
                        System.out.println("rssi的值 "+rssi);
                    }else if(activeSlot==4) {
                        sampleCount++;
                        if (sampleCount == 11) {
                            activeSlot=0;
                        }
                        rss4.setText("" + rssi);
                        SharePerferenceUtils.getIns().putString("a4", rssi);
                        System.out.println("rssi的值 "+rssi);
                    } else if(activeSlot==5) {
                        sampleCount++;
                        if (sampleCount == 11) {
                            activeSlot=0;
                        }
                        rss5.setText("" + rssi);
                        SharePerferenceUtils.getIns().putString("a5", rssi);
                        System.out.println("rssi的值 "+rssi);
                    }
                    else if(activeSlot==6) {
                        sampleCount++;
                        if (sampleCount == 11) {
                            activeSlot=0;
                        }
                        rss6.setText("" + rssi);
                        SharePerferenceUtils.getIns().putString("a6", rssi);
                        System.out.println("rssi的值 "+rssi);
                    }
                    else if(activeSlot==7) {
                        sampleCount++;
                        if (sampleCount == 11) {
                            activeSlot=0;
                        }
                        rss7.setText("" + rssi);
                        SharePerferenceUtils.getIns().putString("a7", rssi);
                        System.out.println("rssi的值 "+rssi);
                    } else if(activeSlot==10) {
                        sampleCount++;
                        if (sampleCount == 11) {
                            activeSlot=0;
                        }
                        rss0.setText("" + rssi);
                        SharePerferenceUtils.getIns().putString("a0", rssi);
                        System.out.println("rssi的值 "+rssi);
                }

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rssi);
        // Binding must follow setContentView, since it looks up the eight views in the inflated
        // layout and attaches their click handlers.
        ButterKnife.bind(this);
        // Registered here and removed in onDestroy; only DATA_CHARGEREFRESH broadcasts reach
        // mBatInfoReceiver.
        registerReceiver(mBatInfoReceiver, makeFilter());
        getButton=(Button)findViewById(R.id.getbutton);
        getButton.setOnClickListener(this);
        // Created here so that time.start(), the first step of every slot method, has an object;
        // it is given 5000L, 1000L and the get button.
        time = new TimeCount(5000L, 1000L,  getButton);
    }
    /**
     * Tapping another slot mid-collection switches slots; the previous slot keeps the list it last
     * showed and stored.
     */
    @OnClick(R.id.rssi0)
    void rssi0() {
        time.start();
        rssi="";
        activeSlot=10;
        sampleCount=0;
    }
    @OnClick(R.id.rssi1)
    void rssi1() {
        time.start();
        rssi="";
        activeSlot=1;
        sampleCount=0;
    }
    @OnClick(R.id.rssi2)
    void rssi2() {
        time.start();
        rssi="";
        activeSlot=2;
        sampleCount=0;
    }
    @OnClick(R.id.rssi3)
    void rssi3() {
        time.start();
        rssi="";
        activeSlot=3;
        sampleCount=0;
    }
    @OnClick(R.id.rssi4)
    void rssi4() {
        time.start();
        rssi="";
        activeSlot=4;
        sampleCount=0;
    }
    @OnClick(R.id.rssi5)
    void rssi5() {
        time.start();
        rssi="";
        activeSlot=5;
        sampleCount=0;
    }
    @OnClick(R.id.rssi6)
    void rssi6() {
        time.start();
        rssi="";
        activeSlot=6;
        sampleCount=0;
    }
    @OnClick(R.id.rssi7)
    void rssi7() {
        time.start();
        rssi="";
        activeSlot=7;
        sampleCount=0;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Prints the stored lists for keys a0 to a7, with an empty string for a key never
            // written.
            case R.id.getbutton:
                System.out.println("得到的rssi的值0 "+SharePerferenceUtils.getIns().getString("a0",""));
                System.out.println("得到的rssi的值1 "+SharePerferenceUtils.getIns().getString("a1",""));
                System.out.println("得到的rssi的值2 "+SharePerferenceUtils.getIns().getString("a2",""));
                System.out.println("得到的rssi的值3 "+SharePerferenceUtils.getIns().getString("a3",""));
                System.out.println("得到的rssi的值4 "+SharePerferenceUtils.getIns().getString("a4",""));
                System.out.println("得到的rssi的值5 "+SharePerferenceUtils.getIns().getString("a5",""));
                System.out.println("得到的rssi的值6 "+SharePerferenceUtils.getIns().getString("a6",""));
                System.out.println("得到的rssi的值7 "+SharePerferenceUtils.getIns().getString("a7",""));
                // Ends any running collection; rssi still grows from later broadcasts until a slot
                // is tapped again.
                activeSlot=0;


                break;
            default:
                break;
        }

    }

    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getAction();

            // A broadcast without the rssi extra reads as 0, which is appended like a real value.
            if (Actions.DATA_CHARGEREFRESH.equals(intent.getAction())) {

                int rssiIn = intent.getIntExtra("rssi", 0);
                String temp =""+rssiIn;
                Message msg = handler.obtainMessage(RSSI); //  构建Message对象
                // The first value goes in without a leading comma: for inputs -60 then -62, rssi
                // goes from empty to -60 to -60,-62.
                if (rssi.equals("")) {
                    rssi = ""+temp;
                } else {
                    rssi += "," + temp;
                }
                // The bundle carries the raw int, while the handler shows the rssi string field.
                Bundle b = new Bundle();
                b.putInt("rssi", rssiIn);

                msg.setData(b);
                msg.sendToTarget();
            }
        }
    };



    private IntentFilter makeFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Actions.DATA_CHARGEREFRESH);
        return filter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; Android reports a leaked receiver if the
        // activity is destroyed while still registered.
        unregisterReceiver(mBatInfoReceiver);
    }
}
