/*
 * Shows and edits the settings of one vehicle, identified by the "imei" extra; the "role" extra
 * decides whether editing is allowed. onCreate fetches the current values from url_getVehicle into
 * text views and a CarSetting object, behind a progress dialog that a timer also closes after ten
 * seconds. Voltage, tyre size, battery and motor power are changed through popup windows; each
 * choice writes both a label and the raw value in myCar. Leaving through back or the title-left
 * button submits everything to url_editVehicle unless the flag qingqiu is set. A server result of
 * "-1" leads to a logout through url_editSession once the user acknowledges it. The unbind button
 * posts to url_unbund and returns to the login screen.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.MipcaActivityCapture;
import norroro.com.gps.adapter.CarSettingAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.CarSetting;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.MDDialog;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick method handles both the row taps registered
 * in init and the option labels registered in showPopWindow3.
 */
public class CarSettingModifyActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "CarSettingModifyActivity";
    private RelativeLayout mCarBrand, mCarModel,mcarFrame,mcarVoltage,mcarTyre,mcarColor
            ,mcarBattery,mcarPower,mcarSpeed,mRelativeBuyDate;
    private TextView mTitleRight,mTitle,myBrandText,myFrameText,myModelText,myVoltageText,myTyreText
            ,myColorText,myBuyDateText,myBatteryText,myPowerText,mySpeedText,myAddressText;
    private EditText myTelText,mySellerText;
    /**
     * Latest values returned by url_getVehicle, kept as the raw strings the server sent. Several
     * of them are shown in views with a unit appended.
     */
    private String BRAND_NAME,MODEL_NAME,FRAMENUM,COLOR,VOLTAGE,TIRE_SIZE,CAPACITY,
            MOTOR_POWER,MAX_SPEED,LOCATION,DEALER,DEALER_PHONE,BUY_TIME;
    private RelativeLayout mRelativeAddress;
    /**
     * Holds the raw voltage, tyre size, battery and motor power values that geteditVehicle
     * submits. geteditNick fills all four, and each popup overwrites a single field.
     */
    CarSetting myCar;
    private PopupWindow popupWindow;
    /**
     * Content view of the current popup, replaced on every initPopWindow call. The show methods
     * look up their buttons inside it, so initPopWindow must run first.
     */
    View sizeLayout;
    /**
     * Anchor view that every popup is shown against.
     */
    private LinearLayout selectSizeFragmentLayout;
    private String IMEI;
    /**
     * Pending list choices. An item tap stores a value here, and only the Complete button copies
     * it into myCar and the label.
     */
    private String curCarBrand, curCarModel, curCarColor, curCarBattery, curCarSpeed,curCarPower;
    private String curCarBrandId, curCarModelId;
    TextView  mComplete, mCancel;
    private CarSettingAdapter carSettingAdapter;
    /**
     * Shared option list for the list popup. Each getCar* method clears and refills it before the
     * popup's adapter is built from it.
     */
    private List<CarSetting> dataSet = new ArrayList<>();
    ListView mlistView;
    private View view1;
    private View view3;
    private RelativeLayout mMain;
    TextView view2;
    CustomProgress mDialog;
    /**
     * Fires once after ten seconds to close the progress dialog. Every request start cancels the
     * old timer and schedules a new one.
     */
    Timer mTimer;
    private ImageView mTitleLeft;
    /**
     * Value of the "role" extra. "0" makes the screen read-only, and "1" switches the unbind flow
     * to a double confirmation.
     */
    private String role;
    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.unbund)
    TextView unbund;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag only exists from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_carsetting);
        // Must follow setContentView, because the binder looks up R.id.unbund in the inflated
        // layout. The button is hidden right after.
        ButterKnife.bind(this);
        unbund.setVisibility(View.GONE);
        // role must be present, since init calls role.equals on it without a null check.
        IMEI = getIntent().getStringExtra("imei");
        role = getIntent().getStringExtra("role");
        init();
        mDialog = new CustomProgress(this);
        // The progress dialog covers the vehicle fetch. geteditNick closes it on any response, and
        // timerTask closes it after ten seconds at the latest.
        mDialog.show(this, "", true, null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Scheduled before the request is sent, so the dialog cannot stay longer than ten seconds
        // even if neither callback arrives.
        mTimer = new Timer();
        mTimer.schedule(new timerTask(), 10000);
        geteditNick();
    }
    //初始化
    private void init() {
        // Looks up every view once. The rows and the address text share this activity as their
        // click listener, and onClick tells them apart by view id.
        mMain=(RelativeLayout)findViewById(R.id.activity_main);
        // This title view id comes from the R class of a separate common package, not from this
        // app's R.
        mTitle= (TextView) findViewById(com.valrerel.common.R.id.title );
        mTitleRight= (TextView) findViewById(R.id.title_right);
        mTitleLeft=(ImageView) findViewById(R.id.title_left);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("车辆设置");
        mCarBrand=(RelativeLayout)findViewById(R.id.carbrand);
        mCarModel=(RelativeLayout)findViewById(R.id.carmodel);
        mcarFrame=(RelativeLayout)findViewById(R.id.carframe);
        mcarVoltage=(RelativeLayout)findViewById(R.id.carVoltage);
        mcarTyre=(RelativeLayout)findViewById(R.id.carTyre);
        mcarColor=(RelativeLayout)findViewById(R.id.carColor);
        mcarBattery=(RelativeLayout)findViewById(R.id.carBattery);
        mcarPower=(RelativeLayout)findViewById(R.id.carPower);
        mcarSpeed=(RelativeLayout)findViewById(R.id.carSpeed);
        mRelativeBuyDate=(RelativeLayout)findViewById(R.id.relativebuydate);
        // The purchase date row is forced visible, but tapping it only shows a message.
        mRelativeBuyDate.setVisibility(View.VISIBLE);
        mRelativeAddress=(RelativeLayout)findViewById(R.id.relativeaddress);
        mRelativeAddress.setOnClickListener(this);
        mRelativeBuyDate.setOnClickListener(this);
        mTitleRight.setOnClickListener(this);
        mTitleLeft.setOnClickListener(this);
        mCarBrand.setOnClickListener(this);
        mCarModel.setOnClickListener(this);
        mcarFrame.setOnClickListener(this);
        mcarVoltage.setOnClickListener(this);
        mcarTyre.setOnClickListener(this);
        mcarColor.setOnClickListener(this);
        mcarBattery.setOnClickListener(this);
        mcarPower.setOnClickListener(this);
        mcarSpeed.setOnClickListener(this);
        myBrandText=(TextView) findViewById(R.id.myBrandText);
        myFrameText=(TextView) findViewById(R.id.myFrameText);
        myModelText=(TextView) findViewById(R.id.myModelText);
        myVoltageText=(TextView) findViewById(R.id.myVoltageText);
        myTyreText=(TextView) findViewById(R.id.myTyreText);
        myColorText=(TextView) findViewById(R.id.myColorText);
        myBuyDateText=(TextView) findViewById(R.id.myBuyDateText);
        myBatteryText=(TextView) findViewById(R.id.myBatteryText);
        myPowerText=(TextView) findViewById(R.id.myPowerText);
        mySpeedText=(TextView) findViewById(R.id.mySpeedText);
        myTelText=(EditText) findViewById(R.id.myTelText);
        mySellerText=(EditText) findViewById(R.id.mySellerText);
        myAddressText=(TextView) findViewById(R.id.myAddressText);
        // A null key listener keeps the address text from being edited by keyboard, while it still
        // receives clicks.
        myAddressText.setKeyListener(null);
        myAddressText.setOnClickListener(this);
        // Role "0" is read-only. qingqiu is set so that back and title-left close without saving,
        // and the two dealer fields stop accepting typing.
        if(role.equals("0")){
            qingqiu=true;
            mTitleRight.setVisibility(View.GONE);
            // The TYPE_NULL input type keeps the soft keyboard from opening; the click listener
            // below shows the no-permission message instead.
            mySellerText.setInputType(InputType.TYPE_NULL);
            mySellerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }
            });
            myTelText.setInputType(InputType.TYPE_NULL);
            myTelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(CarSettingModifyActivity.this,"您是用车人没有修改权限");
                }
            });
        }else{
            // The text is set, but the button stays hidden as in the read-only branch. Saving
            // therefore runs through back or title-left.
            mTitleRight.setVisibility(View.GONE);
            mTitleRight.setText("修改");
        }

        selectSizeFragmentLayout = (LinearLayout) findViewById(R.id.select_size_layout);
        // Empty CarSetting that geteditNick later fills with the fetched voltage, tyre, battery
        // and power values.
        myCar=new CarSetting();

    }
    //参数设置
    private RequestParams modify() {
        // Request body for url_getVehicle: the member id and session id from MyApplication, plus
        // this screen's IMEI.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID",MyApplication.memberId);
        params.put("IMEI", IMEI);
        params.put("SESSION_ID",MyApplication.sessionId);
        return params;
    }
    //获取车辆设置信息
    private void geteditNick() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getVehicle, modify(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("获得车辆设置信息接口"+s);
                JSONObject jsonObject = null;
                try {
                    // Closing the dialog first makes it go away even when the body is not valid
                    // JSON.
                    mDialog.cancel();
                    jsonObject = new JSONObject(s);
                    // A result of "1" is success and "-1" means the session was taken over by
                    // another login. Any other value comes with a server message that is shown to
                    // the user.
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {
                        // JSONObject.getString throws when a key is missing. That skips the rest
                        // of this block, so no view below gets updated and myCar stays empty.
                        BRAND_NAME=jsonObject.getString("BRAND_NAME");
                        MODEL_NAME=jsonObject.getString("MODEL_NAME");
                        FRAMENUM=jsonObject.getString("FRAMENUM");
                        COLOR=jsonObject.getString("COLOR");
                        VOLTAGE=jsonObject.getString("VOLTAGE");
                        TIRE_SIZE=jsonObject.getString("TIRE_SIZE");
                        CAPACITY=jsonObject.getString("CAPACITY");
                        MOTOR_POWER=jsonObject.getString("MOTOR_POWER");
                        MAX_SPEED=jsonObject.getString("MAX_SPEED");
                        LOCATION=jsonObject.getString("LOCATION");
                        DEALER=jsonObject.getString("DEALER");
                        DEALER_PHONE=jsonObject.getString("DEALER_PHONE");
                        BUY_TIME=jsonObject.getString("BUY_TIME");
                        // Labels add units to the raw values: VOLTAGE "48" shows as "48V" and
                        // MOTOR_POWER "500" as "500W". Brand and model are shown here but never
                        // submitted.
                        myBrandText.setText(BRAND_NAME);
                        myFrameText.setText(FRAMENUM);
                        myModelText.setText(MODEL_NAME);
                        myVoltageText.setText(VOLTAGE+"V");
                        myTyreText.setText(TIRE_SIZE+"寸");
                        myColorText.setText(COLOR);
                        myBuyDateText.setText(BUY_TIME);
                        myBatteryText.setText(CAPACITY+"HA");
                        myPowerText.setText(MOTOR_POWER+"W");
                        myTelText.setText(DEALER_PHONE);
                        mySellerText.setText(DEALER);
                        myAddressText.setText(LOCATION);
                        // Only these four raw values go into myCar, because geteditVehicle submits
                        // them from myCar rather than from the labels with units. Color and frame
                        // number are read back from their text views instead.
                        myCar.setVOLTAGE(VOLTAGE);
                        myCar.setTIRE_SIZE(TIRE_SIZE);
                        myCar.setBATTERY(CAPACITY);
                        myCar.setMOTOR_POWER(MOTOR_POWER);
                    } else if(result.equals("-1")){
                        // The session is no longer valid. A non-cancelable dialog makes the user
                        // acknowledge this, then SetsessionId logs out and push delivery is
                        // stopped.
                        AlertDialog.Builder builder =new AlertDialog.Builder(CarSettingModifyActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您的账号已在别处登录，请重新登录");
                        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SetsessionId();
                                // stopPush runs right after the logout request is sent, not after
                                // its reply arrives.
                                JPushInterface.stopPush(CarSettingModifyActivity.this);
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    }else{
                        ToastUtil.show(CarSettingModifyActivity.this,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                // Setting qingqiu makes back and title-left simply close the screen, so nothing is
                // submitted from fields that were never filled.
                qingqiu=true;
                Toast.makeText(CarSettingModifyActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }
    //修改车辆设置参数
    private RequestParams editVehicle() {
        // Request body for url_editVehicle. Color, frame number and the dealer fields come from
        // the visible text, while voltage, tyre, battery and power come from myCar. Battery and
        // power pass through getNum to drop units, so a stored "20AH" is sent as "20".
        RequestParams params = new RequestParams();
        params.put("IMEI", IMEI);
        params.put("MEMBER_ID",MyApplication.memberId);
        params.put("SESSION_ID",MyApplication.sessionId);
        params.put("COLOR",myColorText.getText().toString());
        params.put("FRAMENUM",myFrameText.getText().toString());
        params.put("VOLTAGE",myCar.getVOLTAGE());
        params.put("TIRE_SIZE",myCar.getTIRE_SIZE());
        params.put("CAPACITY",getNum(myCar.getBATTERY()));
        params.put("MOTOR_POWER", getNum(myCar.getMOTOR_POWER()));
        // MAX_SPEED is always sent as "20", whatever value the server returned.
        params.put("MAX_SPEED","20");
        params.put("DEALER",mySellerText.getText().toString());
        params.put("DEALER_PHONE",myTelText.getText().toString());
        System.out.println("修改车辆信息接口参数"+ IMEI+ myColorText.getText().toString()+ myFrameText.getText().toString()+myCar.getVOLTAGE()
                + myCar.getTIRE_SIZE()+ getNum(myCar.getBATTERY())+getNum(myCar.getMOTOR_POWER())+mySellerText.getText().toString()
                +myTelText.getText().toString());
        return params;
    }

    //修改车辆设置
    private void geteditVehicle() {
        // Checks fields in a fixed order and stops at the first empty one, showing one message and
        // closing the progress dialog the caller opened. The request is sent only when all eight
        // checks pass.
        if ((TextUtils.isEmpty(myColorText.getText().toString().trim()))){
            ToastUtil.show(mContext,"颜色不能为空");
            mDialog.cancel();
        }else if(TextUtils.isEmpty(myFrameText.getText().toString().trim())){
            ToastUtil.show(mContext,"车架号不能为空");
            mDialog.cancel();
        }else if(myCar.getVOLTAGE().equals("")){
            ToastUtil.show(mContext,"电压不能为空");
            mDialog.cancel();
        }else if(myCar.getTIRE_SIZE().equals("")){
            ToastUtil.show(mContext,"轮胎大小不能为空");
            mDialog.cancel();
        }else if(myCar.getBATTERY().equals("")){
            ToastUtil.show(mContext,"电池容量不能为空");
            mDialog.cancel();
        }else if(myCar.getMOTOR_POWER().equals("")){
            ToastUtil.show(mContext,"电机功率不能为空");
            mDialog.cancel();
        }else if(TextUtils.isEmpty(mySellerText.getText().toString())){
            ToastUtil.show(mContext,"经销商名字不能为空");
            mDialog.cancel();
        }else if(TextUtils.isEmpty(myTelText.getText().toString())){
            ToastUtil.show(mContext,"经销商号码不能为空");
            mDialog.cancel();
        }else{
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(HttpUtil.url_editVehicle, editVehicle(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    System.out.println("修改车辆信息接口"+s);
                    JSONObject jsonObject = null;
                    try {
                        mDialog.cancel();
                        jsonObject = new JSONObject(s);
                        String result = jsonObject.getString("result");
                        // Success closes the screen. This is how back or title-left actually leave
                        // once a save has been triggered.
                        if (result.equals("1")) {
                            ToastUtil.show(CarSettingModifyActivity.this,"修改车辆信息成功");
                            finish();
                        }else if(result.equals("-1")){
                            AlertDialog.Builder builder =new AlertDialog.Builder(CarSettingModifyActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("您的账号已在别处登录，请重新登录");
                            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SetsessionId();
                                    JPushInterface.stopPush(CarSettingModifyActivity.this);
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        }else{
                            // Any other result keeps the screen open with the server's message, so
                            // the user can correct the data and leave again.
                            ToastUtil.show(CarSettingModifyActivity.this,jsonObject.getString("message"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFailure(Throwable throwable, String s) {
                    super.onFailure(throwable, s);
                    // The screen stays open after a network failure and qingqiu is unchanged, so
                    // the next back press tries to save again.
                    mDialog.cancel();
                    Toast.makeText(CarSettingModifyActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
    /**
     * Removes spaces, then keeps only the ASCII digits, in order. For example, "1000 W" gives
     * "1000", "12.5AH" gives "125", and a string with no digits gives "". num must not be null.
     */
    public String getNum(String num) {
        num = num.replace(" ", "");
        System.out.println(num);
        String s1 = "";
        for (int i = 0; i < num.length(); i++) {
            if (num.charAt(i) >= '0' && num.charAt(i) <= '9')
                s1 += num.charAt(i);
        }
        return s1;
    }
    /**
     * Creates a new PopupWindow around one of three layouts: 0 is the option list, 1 the
     * two-option chooser with a cancel button, and 2 the grid of voltage or tyre labels. Any other
     * type reuses the previous sizeLayout. The window is only created here; a show method must
     * follow.
     */
    void initPopWindow(int type) {
        if (type == 0) {
            sizeLayout = getLayoutInflater().inflate(R.layout.list_carbrand, null);
        }
        if (type == 1) {
            sizeLayout = getLayoutInflater().inflate(R.layout.takephoto, null);
        }
        if (type == 2) {
            sizeLayout = getLayoutInflater().inflate(R.layout.voltagetyre, null);
        }
        popupWindow = new PopupWindow(sizeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // However the popup is closed, this restores the activity window to full opacity after
        // showPopWindow1 or showPopWindow3 dimmed it to 0.4.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // the popup or the back key close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The resize mode lets the window shrink when the keyboard opens, rather than the keyboard
        // covering the popup.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Shows the frame-number chooser, which needs initPopWindow(1) first. The first option opens a
     * text dialog, and the second starts the QR scanner, whose answer arrives in onActivityResult
     * with request code 1.
     */
    void showPopWindow1() {
        ColorDrawable cd = new ColorDrawable(0000000000);
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup. The dismiss listener and the cancel button set alpha
        // back to 1.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        TextView mCancel = (TextView) sizeLayout.findViewById(R.id.cannel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        TextView takephoto = (TextView) sizeLayout.findViewById(R.id.takephoto);
        takephoto.setText("手动输入");
        takephoto.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The dialog's positive button writes the typed text
                                             // straight into myFrameText, which geteditVehicle
                                             // then submits as FRAMENUM.
                                             new MDDialog.Builder(CarSettingModifyActivity.this)
                                                     .setContentView(R.layout.content_dialog)
                                                     .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                                         @Override
                                                         public void operate(View contentView) {
                                                             ((EditText) contentView.findViewById(R.id.frameText)).setHint("您的车架号");
                                                         }
                                                     })
                                                     .setTitle("请输入")
                                                     .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                                         @Override
                                                         public void onClick(View clickedView, View contentView) {
                                                             EditText et = (EditText) contentView.findViewById(R.id.frameText);
                                                             myFrameText.setText(et.getText().toString());
                                                             popupWindow.dismiss();
                                                         }
                                                     })
                                                     .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                                         @Override
                                                         public void onClick(View clickedView, View contentView) {
                                                             popupWindow.dismiss();
                                                         }
                                                     })
                                                     .setWidthMaxDp(600)
                                                     .create()
                                                     .show();
                                         }
                                     }
        );
        TextView choosephoto = (TextView) sizeLayout.findViewById(R.id.choosephoto);
        choosephoto.setText("扫码输入");
        choosephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is started with the "saoma" extra set to "1". The popup stays open
                // until a result comes back.
                Intent intent = new Intent();
                intent.setClass(CarSettingModifyActivity.this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("saoma", "1");
                startActivityForResult(intent, 1);
            }
        });
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // Below API 24 the popup is anchored bottom-left with no offset. From API 24 on it is
        // placed on the left, using the anchor's height as the y offset.
        if(Build.VERSION.SDK_INT<24){
            int[] location=new int[2];
            sizeLayout.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            popupWindow.update();
        }else{
            popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.LEFT, 0, selectSizeFragmentLayout.getHeight());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Toast.makeText(getApplicationContext(), bundle.getString("result"), Toast.LENGTH_SHORT)
                            .show();
                    // The chooser popup closes only after a successful scan; a cancelled scan
                    // leaves it open.
                    popupWindow.dismiss();
                    String frame = "";

                    frame = bundle.getString("result");
                    // An empty scan result keeps the current frame number.
                    if (!frame.equals("")) {
                        myFrameText.setText(frame);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the option grid built with initPopWindow(2), labelled for voltage when x is 0 or for
     * tyre size when x is 1. The same six views serve both modes, and their clicks go to this
     * activity's onClick, which tells the modes apart by label text rather than by view id.
     */
    void showPopWindow3(int x) {
        ColorDrawable cd = new ColorDrawable(0000000000);
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        TextView mCancel = (TextView) sizeLayout.findViewById(R.id.cannel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        if(x==0){
            TextView voltage36 = (TextView) sizeLayout.findViewById(R.id.voltage36);
            TextView voltage48 = (TextView) sizeLayout.findViewById(R.id.voltage48);
            TextView voltage60 = (TextView) sizeLayout.findViewById(R.id.voltage60);
            TextView voltage72 = (TextView) sizeLayout.findViewById(R.id.voltage72);
            TextView voltage84 = (TextView) sizeLayout.findViewById(R.id.voltage84);
            TextView voltage80 = (TextView) sizeLayout.findViewById(R.id.voltage80);
            voltage36.setText("36V");
            voltage48.setText("48V");
            voltage60.setText("60V");
            voltage72.setText("72V");
            voltage80.setText("80V");
            voltage84.setText("84V");
            voltage36.setOnClickListener(this);
            voltage48.setOnClickListener(this);
            voltage60.setOnClickListener(this);
            voltage72.setOnClickListener(this);
            voltage84.setOnClickListener(this);
            voltage80.setOnClickListener(this);

        }
        if(x==1){
            TextView voltage36 = (TextView) sizeLayout.findViewById(R.id.voltage36);
            TextView voltage48 = (TextView) sizeLayout.findViewById(R.id.voltage48);
            TextView voltage60 = (TextView) sizeLayout.findViewById(R.id.voltage60);
            TextView voltage72 = (TextView) sizeLayout.findViewById(R.id.voltage72);
            TextView voltage84 = (TextView) sizeLayout.findViewById(R.id.voltage84);
            TextView voltage80 = (TextView) sizeLayout.findViewById(R.id.voltage80);
            // Tyre mode offers only five sizes, so the sixth view is hidden. This is why the
            // voltage80 case in onClick handles voltage only.
            voltage80.setVisibility(View.GONE);
            voltage36.setText("8寸");
            voltage48.setText("10寸");
            voltage60.setText("12寸");
            voltage72.setText("14寸");
            voltage84.setText("16寸");
            voltage36.setOnClickListener(this);
            voltage48.setOnClickListener(this);
            voltage60.setOnClickListener(this);
            voltage72.setOnClickListener(this);
            voltage84.setOnClickListener(this);

        }


        // Only on API 24 exactly is the popup placed with explicit offsets from the bottom: 700
        // for tyres and 600 for voltage, at the layout's x position. Every other level anchors it
        // bottom-left.
        if (Build.VERSION.SDK_INT != 24) {
            int[] location=new int[2];
            sizeLayout.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        } else {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();

            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);

            int x1 = location[0];
            int y1 = location[1];
            if (x == 1) {
                popupWindow.showAtLocation(selectSizeFragmentLayout,
                        Gravity.BOTTOM, x1, 700);
            } else {
                popupWindow.showAtLocation(selectSizeFragmentLayout,
                        Gravity.BOTTOM, x1, 600);
            }
        }
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.update();

    }

    /**
     * Fills dataSet with six color options, the last being "其他", which showPopWindow4 turns into a
     * free-text dialog.
     */
    private void getCarColor() {
        dataSet.clear();
        CarSetting mDetail = new CarSetting("color", "红色");
        dataSet.add(mDetail);
        CarSetting mDetail1 = new CarSetting("color", "绿色");
        dataSet.add(mDetail1);
        CarSetting mDetail2 = new CarSetting("color", "银色");
        dataSet.add(mDetail2);
        CarSetting mDetail3 = new CarSetting("color", "蓝色");
        dataSet.add(mDetail3);
        CarSetting mDetail4 = new CarSetting("color", "黑色");
        dataSet.add(mDetail4);
        CarSetting mDetail5 = new CarSetting("color", "其他");
        dataSet.add(mDetail5);

    }

    /**
     * Fills dataSet with 13 battery capacities in ascending order, from 10AH to 45AH.
     */
    private void getCarBattery() {
        dataSet.clear();
        CarSetting mDetail = new CarSetting("battery", "10AH");
        dataSet.add(mDetail);
        CarSetting mDetail1 = new CarSetting("battery", "12AH");
        dataSet.add(mDetail1);
        CarSetting mDetail2 = new CarSetting("battery", "14AH");
        dataSet.add(mDetail2);
        CarSetting mDetail3 = new CarSetting("battery", "16AH");
        dataSet.add(mDetail3);
        CarSetting mDetail4 = new CarSetting("battery", "20AH");
        dataSet.add(mDetail4);
        CarSetting mDetail5 = new CarSetting("battery", "22AH");
        dataSet.add(mDetail5);
        CarSetting mDetail6 = new CarSetting("battery", "24AH");
        dataSet.add(mDetail6);
        CarSetting mDetail7 = new CarSetting("battery", "28AH");
        dataSet.add(mDetail7);
        CarSetting mDetail8 = new CarSetting("battery", "30AH");
        dataSet.add(mDetail8);
        CarSetting mDetail9 = new CarSetting("battery", "32AH");
        dataSet.add(mDetail9);
        CarSetting mDetail10 = new CarSetting("battery", "35AH");
        dataSet.add(mDetail10);
        CarSetting mDetail11 = new CarSetting("battery", "42AH");
        dataSet.add(mDetail11);
        CarSetting mDetail12 = new CarSetting("battery", "45AH");
        dataSet.add(mDetail12);
    }

    /**
     * Fills dataSet with ten motor powers in ascending order, from 180W to 3000W.
     */
    private void getCarPower() {
        dataSet.clear();
        CarSetting mDetail = new CarSetting("power", "180W");
        dataSet.add(mDetail);
        CarSetting mDetail1 = new CarSetting("power", "250W");
        dataSet.add(mDetail1);
        CarSetting mDetail2 = new CarSetting("power", "350W");
        dataSet.add(mDetail2);
        CarSetting mDetail3 = new CarSetting("power", "500W");
        dataSet.add(mDetail3);
        CarSetting mDetail4 = new CarSetting("power", "800W");
        dataSet.add(mDetail4);
        CarSetting mDetail5 = new CarSetting("power", "1000W");
        dataSet.add(mDetail5);
        CarSetting mDetail6 = new CarSetting("power", "1200W");
        dataSet.add(mDetail6);
        CarSetting mDetail7 = new CarSetting("power", "1500W");
        dataSet.add(mDetail7);
        CarSetting mDetail8 = new CarSetting("power", "2000W");
        dataSet.add(mDetail8);
        CarSetting mDetail9 = new CarSetting("power", "3000W");
        dataSet.add(mDetail9);
    }


    /**
     * Power picker; it needs initPopWindow(0) and getCarPower first. An item tap only records
     * curCarPower, and Complete then copies it into myCar and the label. For example, tapping
     * "500W" and then Complete shows "500W" and later sends "500" through getNum.
     */
    void showPopWindow6() {
        if (dataSet.size() != 0) {
            // Clearing the pending value means Complete without a new tap only closes the popup,
            // instead of reusing an earlier choice.
            curCarPower = "";
            initSizeLayout("电机功率",4);

            mComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty, null or "其他" choice leaves the current power unchanged.
                    if (curCarPower == null || curCarPower.equals("") || curCarPower.equals("其他")) {

                    } else {
                        myCar.setMOTOR_POWER(curCarPower);
                        myPowerText.setText(curCarPower);
                    }
                    popupWindow.dismiss();
                }
            });

            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarPower = carSetting.getMOTOR_POWER();
                    System.out.println("curCarPower:" + curCarPower);
                }
            });
        }

    }

    /**
     * Battery picker following the same pattern as the power picker. initPopWindow(0) and
     * getCarBattery must run first, and the list uses adapter mode 3.
     */
    void showPopWindow5() {
        if (dataSet.size() != 0) {
            curCarBattery = "";
            initSizeLayout("电池容量",3);

            mComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (curCarBattery == null || curCarBattery.equals("") || curCarBattery.equals("其他")) {

                    } else {
                        myCar.setBATTERY(curCarBattery);
                        myBatteryText.setText(curCarBattery);
                    }
                    popupWindow.dismiss();
                }
            });

            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarBattery = carSetting.getBATTERY();
                    System.out.println("curCarBattery:" + curCarBattery);
                }
            });
        }

    }

    /**
     * Color picker using adapter mode 2; it needs initPopWindow(0) and getCarColor first. Choosing
     * "其他" skips the direct update and opens a text dialog whose positive button sets both myCar's
     * color and the label. The popup closes immediately in either case.
     */
    void showPopWindow4() {
        if (dataSet.size() != 0) {
            curCarColor = "";
            initSizeLayout("车的颜色",2);

            mComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (curCarColor == null || curCarColor.equals("") || curCarColor.equals("其他")) {

                    } else {
                        myCar.setCOLOR(curCarColor);
                        myColorText.setText(curCarColor);
                    }
                    // curCarColor was reset to "" when the picker opened, so this equals call
                    // never sees null.
                    if(curCarColor.equals("其他")){
                        new MDDialog.Builder(CarSettingModifyActivity.this)
                                .setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        ((EditText) contentView.findViewById(R.id.frameText)).setHint("您车的颜色");
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                    @Override
                                    public void onClick(View clickedView, View contentView) {
                                        EditText et = (EditText) contentView.findViewById(R.id.frameText);
                        myCar.setCOLOR(et.getText().toString());
                        myColorText.setText(et.getText().toString());
                                    }
                                })
                                .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                    @Override
                                    public void onClick(View clickedView, View contentView) {
                                    }
                                })
                                .setWidthMaxDp(600)
                                .create()
                                .show();
                    }
                    popupWindow.dismiss();
                }
            });

            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarColor = carSetting.getCOLOR();
                    System.out.println("curCarColor:" + curCarColor);
                }
            });
        }

    }

    /**
     * Binds the list popup's views from sizeLayout, which must be the type 0 layout, and shows the
     * popup. It replaces mCancel, mComplete and mlistView on every call, so callers attach their
     * Complete and item listeners after it returns. mode is passed to CarSettingAdapter together
     * with the current dataSet.
     */
    void initSizeLayout(String name,int mode){
        mlistView=((ListView)sizeLayout.findViewById(R.id.listview));
        mCancel=(TextView) sizeLayout.findViewById(R.id.cancel);
        mComplete=(TextView) sizeLayout.findViewById(R.id.complete);
        TextView popname=(TextView) sizeLayout.findViewById(R.id.popname);
        popname.setText(name);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A new adapter is built for each opening, on the list just filled by a getCar* method.
        carSettingAdapter=new CarSettingAdapter(CarSettingModifyActivity.this,dataSet,mode);
        mlistView.setSelector(R.mipmap.a1);
        mlistView.setAdapter(carSettingAdapter);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // Same placement rule as showPopWindow1: bottom-left below API 24, and on the left with
        // the anchor's height as the y offset from API 24 on.
        if(Build.VERSION.SDK_INT<24){
            int[] location=new int[2];
            sizeLayout.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            popupWindow.update();
        }else{
            popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.LEFT, 0, selectSizeFragmentLayout.getHeight());
        }

    }
    /**
     * Label text of the last clicked grid option, compared against the voltage and tyre strings in
     * onClick.
     */
    private String match = "";

    /**
     * Handles the rows set up in init and the grid labels from showPopWindow3. Every row first
     * rejects role "0" with the no-permission message. For other roles, brand, model, frame,
     * color, purchase date and address only show a cannot-change message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Title-left behaves like the back key: it closes directly when qingqiu is set, and
            // otherwise starts a save that finishes the screen on success.
            case R.id.title_left:
                if(qingqiu){
                    finish();
                }else {
                    mDialog.show(mContext, "", true, null);
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimer.schedule(new timerTask(), 10000);
                    geteditVehicle();
                }
                break;
            case R.id.carbrand:
                if(role.equals("0")){
                    ToastUtil.show(this,"您是用车人没有修改权限");
                }else {
                    ToastUtil.show(this,"车辆品牌不能更改");
                }
                break;
            case R.id.carmodel:
                if(role.equals("0")){
                    ToastUtil.show(this,"您是用车人没有修改权限");
                }else {
                    ToastUtil.show(this,"车辆型号不能更改");
                }
                break;
            case R.id.carframe:
                if(role.equals("0")){
                    ToastUtil.show(this,"您是用车人没有修改权限");
                }else {
                    norroro.com.gps.utils.ToastUtil.show(mContext,"车架号不能更改");
                }
                break;
            case R.id.carVoltage:
                if(role.equals("0")){
                    ToastUtil.show(this,"您是用车人没有修改权限");
                }else {
                    // Voltage and tyre size share layout type 2; the argument to showPopWindow3
                    // selects which labels appear.
                    initPopWindow(2);
                    showPopWindow3(0);
                }
                break;
            case R.id.carTyre:
                if(role.equals("0")){
                    ToastUtil.show(this,"您是用车人没有修改权限");
                }else {
                    initPopWindow(2);
                    showPopWindow3(1);
                }
                break;
            case R.id.carColor:
                if(role.equals("0")){
                    ToastUtil.show(this,"您是用车人没有修改权限");
                }else {
                    ToastUtil.show(mContext,"车辆颜色不能更改");
                }
                break;
            case R.id.carBattery:
                if(role.equals("0")){
                    ToastUtil.show(this,"您是用车人没有修改权限");
                }else {
                    // Order matters: initPopWindow creates the window, getCarBattery fills
                    // dataSet, and showPopWindow5 does nothing if dataSet is empty.
                    initPopWindow(0);
                    getCarBattery();
                    showPopWindow5();
                }
                break;
            case R.id.carPower:
                if(role.equals("0")){
                    ToastUtil.show(this,"您是用车人没有修改权限");
                }else {
                    initPopWindow(0);
                    getCarPower();
                    showPopWindow6();
                }
                break;
            case R.id.relativebuydate:
                if(role.equals("0")){
                    ToastUtil.show(this,"您是用车人没有修改权限");
                }else {
                    ToastUtil.show(this,"购买日期不能更改");
                }
                break;
            case R.id.myAddressText:
                if(role.equals("0")){
                    ToastUtil.show(this,"您是用车人没有修改权限");
                }else {
                    ToastUtil.show(this,"经销商地址不能更改");
                }
                break;
            case R.id.title_right:
                // Submits unconditionally, without the qingqiu check that back and title-left
                // apply.
                mDialog.show(this, "", true, null);
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 10000);
                geteditVehicle();
                break;
            case R.id.voltage36:
                // Each grid view id serves two modes, so the label decides the field: "36V" sets
                // voltage 36 and "8寸" sets tyre size 8. The popup closes in either case.
                match = ((TextView)v).getText().toString();
                if(match.equals("36V")){
                    myCar.setVOLTAGE("36");
                    myVoltageText.setText("36V");
                }
                if(match.equals("8寸")){
                    myCar.setTIRE_SIZE("8");
                    myTyreText.setText("8寸");
                }

                popupWindow.dismiss();
                break;
            case R.id.voltage48:
                match = ((TextView)v).getText().toString();
                if(match.equals("48V")){
                    myCar.setVOLTAGE("48");
                    myVoltageText.setText("48V");
                }
                if(match.equals("10寸")){
                    myCar.setTIRE_SIZE("10");
                    myTyreText.setText("10寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage60:
                match = ((TextView)v).getText().toString();
                if(match.equals("60V")){
                    myCar.setVOLTAGE("60");
                    myVoltageText.setText("60V");
                }
                if(match.equals("12寸")){
                    myCar.setTIRE_SIZE("12");
                    myTyreText.setText("12寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage72:
                match = ((TextView)v).getText().toString();
                if(match.equals("72V")){
                    myCar.setVOLTAGE("72");
                    myVoltageText.setText("72V");
                }
                if(match.equals("14寸")){
                    myCar.setTIRE_SIZE("14");
                    myTyreText.setText("14寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage80:
                // There is only a voltage branch here, because this view is hidden in tyre mode.
                match = ((TextView)v).getText().toString();
                if(match.equals("80V")){
                    myCar.setVOLTAGE("80");
                    myVoltageText.setText("80V");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage84:
                match = ((TextView)v).getText().toString();
                if(match.equals("84V")){
                    myCar.setVOLTAGE("84");
                    myVoltageText.setText("84V");
                }
                if(match.equals("16寸")){
                    myCar.setTIRE_SIZE("16");
                    myTyreText.setText("16寸");
                }
                popupWindow.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * The owner (role "1") is warned that all users will be unbound and must confirm twice, the
     * second time in Dialog(). Any other role confirms once. Both paths end in getAddContacts.
     */
    @OnClick(R.id.unbund)
    void unbund(){
        if(role.equals("1")){
            AlertDialog.Builder builder =new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("此操作将清除此车与所有用车人的绑定关系，请谨慎操作!建议你先在用车人列表界面将车子权限转让给其他用车人。");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Dialog();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }else{
            AlertDialog.Builder builder =new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setMessage("此操作将清除此车与您的绑定关系，请确认。");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getAddContacts();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();

        }
    }

    /**
     * Second confirmation for the owner's unbind. Cancelling here, or in the first dialog, sends
     * nothing.
     */
    void Dialog(){
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("此车将与所有用车人绑定关系将被解除，请再次确认。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getAddContacts();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
    /**
     * Body for url_unbund. The logged id is read from norroro.com.gps.application.MyApplication, a
     * different class from the one supplying MEMBER_ID.
     */
    private RequestParams Contacts() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("IMEI", IMEI);
        params.put("SESSION_ID",MyApplication.sessionId);
        // The log line reads the same imported MyApplication.memberId that is put under MEMBER_ID.
        Log.e("测试接口参数：", " " + norroro.com.gps.application.MyApplication.memberId);
        return params;
    }
    /**
     * Posts the unbind request to url_unbund. On result "1" it opens LoginActivity as a new task
     * and clears the stored memberId, sessionId and imei; any other result only shows the server
     * message.
     */
    private void getAddContacts(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_unbund, Contacts(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("","测试接口111:"+s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if(result.equals("1")){
                        Intent intent=new Intent(CarSettingModifyActivity.this,LoginActivity.class);
                        // CLEAR_TASK combined with NEW_TASK removes every activity in the task,
                        // this one included, before LoginActivity starts.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei","");
                        ToastUtil.show(CarSettingModifyActivity.this,jsonObject.getString("message"));
                    }else{
                        ToastUtil.show(CarSettingModifyActivity.this,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Body for url_editSession: only the member id, with no session id or IMEI.
     */
    private RequestParams getsessionId() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + norroro.com.gps.application.MyApplication.memberId);
        return params;
    }
    /**
     * Runs after the user acknowledges the login-elsewhere dialog. On result "1" it opens
     * LoginActivity as a fresh task, finishes this screen and clears the stored login keys.
     * Otherwise it reports the failure and the screen stays.
     */
    private void SetsessionId(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("","测试接口111:"+s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    if(result.equals("1")){
                        Intent intent=new Intent(CarSettingModifyActivity.this,LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei","");
                        ToastUtil.show(CarSettingModifyActivity.this,"退出成功");
                    }else{
                        ToastUtil.show(CarSettingModifyActivity.this,"退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * When true, back and title-left close the screen without saving. It is set for read-only
     * users in init and after a failed fetch, and nothing here sets it back to false.
     */
    boolean qingqiu=false;

    /**
     * Back is consumed by returning true. With qingqiu set the screen just finishes; otherwise a
     * save starts, and the screen closes only if the save succeeds. Other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(qingqiu){
                    finish();
                }else {
                    mDialog.show(mContext, "", true, null);
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTimer.schedule(new timerTask(), 10000);
                    geteditVehicle();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Closes the progress dialog when the ten-second timer fires, whether or not the request has
     * answered. The screen itself stays open.
     */
    class timerTask extends TimerTask {
        public void run() {
            mDialog.cancel();

        }
    }

}
