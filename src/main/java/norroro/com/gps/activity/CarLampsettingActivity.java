/*
 * Lets the user pick a colour and mode for a vehicle lamp and sends each choice over Bluetooth LE
 * to a device address read from shared parameters. A ColorPickView reports colours. Its listener
 * splits each colour into red, green and blue, shows them, stores them in static fields and, if
 * one of three mode buttons is checked, resends the colour with that mode's code. Each mode button
 * sends its own code byte with the current RGB through SendMessage.Vehiclecolor and LeProxy: white
 * is 0, txt_color 1, shanshuo 2, jianbian 3 and close 4. Because the RGB fields are static, the
 * last picked colour carries over to later instances of the screen in the same process.
 */
package norroro.com.gps.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ble.api.DataUtil;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.service.LeProxy;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.SendMessage;
import norroro.com.gps.utils.ColorPickView;

public class CarLampsettingActivity extends norroro.com.gps.activity.BaseActivity {
    @Bind(R.id.text_r) TextView mTextR;
    @Bind(R.id.text_g) TextView mTextG;
    @Bind(R.id.text_b) TextView mTextB;
    @Bind(R.id.shanshuo) RadioButton shanshuo;
    @Bind(R.id.jianbian) RadioButton jianbian;
    @Bind(R.id.txt_color) RadioButton txtColor;
    @Bind(com.valrerel.common.R.id.white) RadioButton mWhite;
    @Bind(R.id.close) CheckBox mClose;
    @Bind(com.valrerel.common.R.id.title) TextView mTitle;
    private ColorPickView myView;
    private TextView mColor;
    /**
     * Until the picker reports a colour, every button sends these starting values, 255, 11 and 11.
     */
    static  int redValue =255;//\u7ea2\u8272
    static  int greenValue =11;//\u7eff\u8272
    static  int blueValue =11;//\u84dd\u8272
    /**
     * Read once in onCreate, so an address stored later is not used until the screen is created
     * again.
     */
    String address;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the status bar is made translucent before the content view is set.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_car_lamp);
        // Must run after setContentView and before mTitle is used, because it is what fills the
        // @Bind fields.
        ButterKnife.bind(this);
        address=Parameter.getToShareStr(mContext,"address");
        mTitle.setText("\u8f66\u706f\u8bbe\u7f6e");
        myView = (ColorPickView) findViewById(R.id.color_picker_view);
        mColor = (TextView) findViewById(R.id.color);
        myView.setOnColorChangedListener(new ColorPickView.OnColorChangedListener() {

            @Override public void onColorChange(int color) {
                // Example: color 0xFF3366CC gives R = 0x33 = 51, G = 0x66 = 102 and B = 0xCC =
                // 204. The alpha byte is masked away. These locals shadow the R resource class
                // inside this method.
                int R = (0xff0000 & color) >> 16;
                int G = (0x00ff00 & color) >> 8;
                int B = (0x0000ff & color);
                mTextR.setText("R: "+R);
                redValue=R;
                mTextG.setText("G: "+G);
                greenValue=G;
                mTextB.setText("B: "+B);
                blueValue=B;
                mColor.setBackgroundColor(Color.rgb(R,G,B));

                // resend the new colour in the currently selected lamp mode
                if(txtColor.isChecked()){
                    // Only the first checked mode among txtColor, shanshuo and jianbian is used.
                    // If white or close is checked, or none is, the display and fields update but
                    // nothing is sent.
                    byte s=1;
                    LeProxy.getInstance(CarLampsettingActivity.this).send(address, SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue), false);
                    // The packet is built a second time here only so it can be logged as hex.
                    System.out.println(" \u5f97\u5230\u7684\u503cRGB "+ DataUtil.byteArrayToHex(SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue)));

                }else if(shanshuo.isChecked()){

                    byte s=2;
                    LeProxy.getInstance(CarLampsettingActivity.this).send(address, SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue), false);
                    System.out.println(" \u5f97\u5230\u7684\u503cRGB "+ DataUtil.byteArrayToHex(SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue)));

                }else if(jianbian.isChecked()){
                    byte s=3;
                    LeProxy.getInstance(CarLampsettingActivity.this).send(address, SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue), false);
                    System.out.println(" \u5f97\u5230\u7684\u503cRGB "+ DataUtil.byteArrayToHex(SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue)));

                }
            }
        });
    }


    /**
     * Sends mode 1 with the stored colour and unchecks close, because close is a CheckBox outside
     * the radio buttons.
     */
    @OnClick(R.id.txt_color) void txt_color(){
        byte s=1;
        LeProxy.getInstance(this).send(address, SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue), false);
        System.out.println(" \u5f97\u5230\u7684\u503cRGB "+ DataUtil.byteArrayToHex(SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue)));
        mClose.setChecked(false);
    }
    /**
     * Sends mode 0. The current RGB values go along with it even though the mode is white.
     */
    @OnClick(com.valrerel.common.R.id.white) void white(){
        byte s=0;
        LeProxy.getInstance(this).send(address, SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue), false);
        System.out.println(" \u5f97\u5230\u7684\u503cRGB "+ DataUtil.byteArrayToHex(SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue)));
        mClose.setChecked(false);
    }
    /**
     * Sends mode 4, then unchecks all four radio buttons and forces close on. With no mode
     * checked, later picker changes are not sent until a mode is chosen again.
     */
    @OnClick(R.id.close) void close(){
        byte s=4;
        LeProxy.getInstance(this).send(address, SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue), false);
        System.out.println(" \u5f97\u5230\u7684\u503cRGB "+ DataUtil.byteArrayToHex(SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue)));
        mWhite.setChecked(false);shanshuo.setChecked(false);
        txtColor.setChecked(false);jianbian.setChecked(false);
        mClose.setChecked(true);
    }
    /**
     * Sends mode 3 with the stored colour. Once it is checked, later colour changes are resent
     * with this code by the picker listener.
     */
    @OnClick(R.id.jianbian) void jianbian(){
        byte s=3;
        LeProxy.getInstance(this).send(address, SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue), false);
        System.out.println(" \u5f97\u5230\u7684\u503cRGB "+ DataUtil.byteArrayToHex(SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue)));
        mClose.setChecked(false);
    }
    /**
     * Sends mode 2 with the stored colour and clears the close checkbox, the same as the other
     * mode buttons.
     */
    @OnClick(R.id.shanshuo) void shanshuo(){
        byte s=2;
        LeProxy.getInstance(this).send(address, SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue), false);
        System.out.println(" \u5f97\u5230\u7684\u503cRGB "+ DataUtil.byteArrayToHex(SendMessage.Vehiclecolor(s,redValue,greenValue,blueValue)));
        mClose.setChecked(false);
    }
    @OnClick(R.id.title_left) void left(){
        finish();
    }

}
