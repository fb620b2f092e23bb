/*
 * Collects one vehicle's profile (brand, model, frame number, voltage, tyre size, colour, battery,
 * motor power, top speed, purchase date, address and dealer) and posts it to the server, then
 * opens the main screen. Every picker shares one PopupWindow, one inflated layout in sizeLayout
 * and one list, dataSet. Brand, model and colour lists come from the server, while battery, power
 * and speed lists are built locally; a choice is written into myCar and mirrored in a TextView.
 * Each tap must call initPopWindow to inflate the layout, then fill dataSet, then call a
 * showPopWindowN method, which does nothing when dataSet is empty. A single location fix fills the
 * address, and a broadcast can supply the frame number.
 */
package norroro.gps.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.constant.Actions;
import norroro.gps.adapter.CarSettingAdapter;
import norroro.gps.application.MyApplication;
import norroro.gps.entity.CarSetting;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.MDDialog;
import norroro.gps.utils.SharePerferenceUtils;
import norroro.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
*车辆设置
 */
public class CarSettingActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout mMain;
    private RelativeLayout mCarBrand;
    private RelativeLayout mCarModel;
    private RelativeLayout mcarFrame;
    private RelativeLayout mcarVoltage;
    private RelativeLayout mcarTyre;
    private RelativeLayout mcarColor;
    private RelativeLayout mcarBattery;
    private RelativeLayout mcarPower;
    private RelativeLayout mcarSpeed;
    private RelativeLayout mRelativeBuyDate;
    private RelativeLayout mRelativeAddress;
    private TextView mTitle;
    private TextView mTitleRight;
    private ImageView mTitleLeft;
    private TextView myBrandText;
    private TextView myFrameText;
    private TextView myModelText;
    private TextView myVoltageText;
    private TextView myTyreText;
    private TextView myColorText;
    private TextView myBuyDateText;
    private EditText myAddressText;
    private TextView myBatteryText;
    private TextView myPowerText;
    private TextView mySpeedText;
    private EditText mySellerText;
    private EditText myTelText;
    /**
     * Anchor view passed to showAtLocation for every popup; it must exist in activity_carsetting
     * or no picker can be shown.
     */
    private LinearLayout selectSizeFragmentLayout;
    /**
     * Root view of whichever popup layout initPopWindow inflated last; every showPopWindow method
     * looks up its children here, so initPopWindow must run first.
     */
    View sizeLayout;
    /**
     * A fresh window is built on each initPopWindow call, and only the newest one is reachable for
     * dismiss() from handlers, onActivityResult and the receiver.
     */
    private PopupWindow popupWindow;
    /**
     * Value of the "finish" intent extra; when it is "1", back and the title's left button close
     * the screen directly instead of asking to return to login.
     */
    String text_finish;

    //选择的车辆品牌信息
    private String curCarBrand;
    /**
     * Set only by a list tap in the brand picker and written to myCar only when Complete is
     * pressed; it is reset to "" each time the picker opens.
     */
    private String curCarBrandId;
    //选择的车辆型号信息
    private String curCarModel;
    private String curCarModelId;
    //选择的车辆电池容量
    private String curCarBattery;
    //选择的电机额定功率
    private String curCarPower;
    //选择的极速
    private String curCarSpeed;
    //选择的车辆颜色
    private String curCarColor;

    //列表
    ListView mlistView;
    /**
     * Rebuilt every time a list popup opens, always over the same dataSet instance, so it shows
     * whatever the last loader put into that list.
     */
    private CarSettingAdapter carSettingAdapter;
    //数据
    CarSetting myCar;

    //取消按钮和完成按钮
    TextView mCancel;
    TextView mComplete;

    //用户信息
    private String VEHICLE_ID;
    private String MEMBER_ID;

    private double latitude;
    private double longitude;
    /**
     * 蓝牙数据部分
     */
    private final String TAG = CarSettingActivity.class.getSimpleName();//TAG
    private BluetoothDevice mBluetoothDevice = null;//蓝牙操作类
    /**
     * Text of the voltage or tyre option last tapped; onClick compares it with the option labels
     * because both pickers share the same six view ids.
     */
    private String match = "";
    /**
     * Backing list for every list picker. Each loader clears it before filling it, so at any
     * moment it holds only the items of the picker being opened.
     */
    private List<CarSetting> dataSet = new ArrayList<>();
    /**
     * Holds the status text from the last brand response: the server message on result "0", or a
     * fixed success text on result "1".
     */
    private String message_carBrand = null;
    private String message_carModel =null;

    //过滤空格
    private InputFilter filter = new InputFilter() {
        // The filter applies only when the inserted text is exactly one space. Returning "" drops
        // that space, and returning null keeps the input unchanged, so a pasted string with spaces
        // inside still gets through.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" "))
                return "";
            return null;
        }
    };

    /**
     * Ten-second fallback timer started by postData; a previous one is cancelled first so at most
     * one is pending.
     */
    Timer mTimer;
    CustomProgress mDialog;

    /**
     * Set to null by destroyAMapLocationListener after the first fix, which is why onDestroy
     * checks it before removing updates.
     */
    private LocationManagerProxy mAMapLocationManager;
    private String mAddress;
    private String mDistrict;
    private String mRoad;

    /**
     * Reads the stored login ids, starts location updates, builds the form, and seeds myCar with a
     * default brand and motor power so those two validations pass unless the user changes them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the status bar is made translucent.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_carsetting);
        mDialog = new CustomProgress(this);
        SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);//初始化接口
        MEMBER_ID = sharedPreferences.getString("memberId", "");
        VEHICLE_ID = sharedPreferences.getString("VEHICLE_ID", "");
        // The listener must exist before it is handed to requestLocationUpdates; its callback
        // later writes into myAddressText, which init creates.
        aMap = new AMap();
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, aMap);
        // init creates myCar, so the default values below must be set after this call or they
        // would hit a null object.
        init();
        // Fixed default brand id and name. The brand picker or the "其他" dialog overwrites both,
        // and a custom brand leaves the id as "".
        myCar.setBRAND_ID("ec27e120ea9e4b4a9f769f0f0cf2a5fe");
        myCar.setBRAND_NAME("可人");
        // Stored without a unit; getNum leaves it as "1000" at submit, the same as it would for
        // the picker label "1000W".
        myCar.setMOTOR_POWER("1000");

        // Listens for push broadcasts that carry a frame number; the matching unregisterReceiver
        // is in onDestroy.
        registerReceiver(mReceiver, makeFilter()); // 注册广播接收
    }

    /**
     * Builds the filter for the single action handled by mReceiver.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Actions.ACTION_RECEIVE_PUSH);
        return filter;
    }

    /**
     * Stops location updates only if the first fix has not already torn the manager down, then
     * releases the push receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(aMap);
        }
        unregisterReceiver(mReceiver);
    }

    /**
     * 车辆设置初始化
     */
    private void init(){
        // Binds views, wires every row and the title buttons to this activity's onClick, and
        // creates myCar. The order at the end matters: myCar is created before getCurrentDate
        // writes the purchase date into it.
        mUnbund = (TextView)findViewById(R.id.unbund);
        mUnbund.setVisibility(View.GONE);
        mMain = (RelativeLayout)findViewById(R.id.activity_main);
        mTitle = (TextView)findViewById(com.valrerel.common.R.id.title);
        mTitleRight = (TextView)findViewById(R.id.title_right);
        mTitleLeft = (ImageView)findViewById(R.id.title_left);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("车辆设置");
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText("下一步");
        // Read once here; onClick and onKeyDown use it to decide between finishing and the
        // return-to-login dialog.
        text_finish = getIntent().getStringExtra("finish");
        //RelativeLayout
        mCarBrand = (RelativeLayout)findViewById(R.id.carbrand);
        mCarModel = (RelativeLayout)findViewById(R.id.carmodel);
        mcarFrame = (RelativeLayout)findViewById(R.id.carframe);
        mcarVoltage = (RelativeLayout)findViewById(R.id.carVoltage);
        mcarTyre = (RelativeLayout)findViewById(R.id.carTyre);
        mcarColor = (RelativeLayout)findViewById(R.id.carColor);
        mcarBattery = (RelativeLayout)findViewById(R.id.carBattery);
        mcarPower = (RelativeLayout)findViewById(R.id.carPower);
        mcarSpeed = (RelativeLayout)findViewById(R.id.carSpeed);
        mRelativeBuyDate = (RelativeLayout)findViewById(R.id.relativebuydate);
        mRelativeAddress = (RelativeLayout)findViewById(R.id.relativeaddress);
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
        //TextView
        myBrandText = (TextView)findViewById(R.id.myBrandText);
        myFrameText = (TextView)findViewById(R.id.myFrameText);
        myModelText = (TextView)findViewById(R.id.myModelText);
        myVoltageText = (TextView)findViewById(R.id.myVoltageText);
        myTyreText = (TextView)findViewById(R.id.myTyreText);
        myColorText = (TextView)findViewById(R.id.myColorText);
        myBuyDateText = (TextView)findViewById(R.id.myBuyDateText);
        myBatteryText = (TextView)findViewById(R.id.myBatteryText);
        myPowerText = (TextView)findViewById(R.id.myPowerText);
        mySpeedText = (TextView)findViewById(R.id.mySpeedText);
        myTelText = (EditText)findViewById(R.id.myTelText);
        mySellerText = (EditText)findViewById(R.id.mySellerText);
        myAddressText = (EditText)findViewById(R.id.myAddressText);
        myAddressText.setOnClickListener(this);
        selectSizeFragmentLayout = (LinearLayout) findViewById(R.id.select_size_layout);
        //获取蓝牙 对象
        mBluetoothDevice = getIntent().getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        //初始化CarSetting
        myCar = new CarSetting();
        // The purchase date is filled automatically, and the row for it only shows a toast, so the
        // date is always today's date when the screen is built.
        getCurrentDate();
    }

    /**
     * Formats the current time as yyyy-MM-dd (for example 2-digit month and day such as 2020-03-07
     * style) and writes it both to the label and to myCar's BUY_TIME.
     */
    private void getCurrentDate(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String buydate = formatter.format(curDate);
        myBuyDateText.setText(buydate);
        myCar.setBUY_TIME(buydate);
    }

    /**
     * Handles the result of the scanner started from the frame-number popup with request code 1;
     * other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case 1:
                //处理扫描结果（在界面上显示）
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Toast.makeText(getApplicationContext(), bundle.getString("result"), Toast.LENGTH_SHORT).show();
                    // Closes the frame-number popup that launched the scanner before the scanned
                    // text is applied.
                    popupWindow.dismiss();
                    String frame = bundle.getString("result");
                    // An empty scan result leaves the previous frame number in place.
                    if (!frame.equals("")) {
                        //设置车架号
                        myCar.setFRAME(frame);
                        myFrameText.setText(frame);
                    }
                }
                break;
        }
    }

    /**
     * 初始化poppwindow布局
     *
     * @param i
     */
    void initPopWindow(int i) {
        // Inflates one of three layouts: 0 is the shared list layout, 1 the frame-number choices
        // and 2 the six-button voltage or tyre grid. Any other value keeps the previous
        // sizeLayout. Because the grid is inflated again for each tap, hiding a button for tyres
        // does not carry over to the voltage picker.
        if (i == 0) {
            sizeLayout = getLayoutInflater().inflate(R.layout.list_carbrand, null);
        }
        if (i == 1) {
            sizeLayout = getLayoutInflater().inflate(R.layout.takephoto, null);
        }
        if (i == 2) {
            sizeLayout = getLayoutInflater().inflate(R.layout.voltagetyre, null);
        }

        //popupwindows
        if (Build.VERSION.SDK_INT != 24) {
            // On every API level except 24 the popup wraps its content height; on 24 it fills the
            // parent, and the show calls use a fixed vertical offset instead.
            popupWindow = new PopupWindow(sizeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(sizeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // 窗口消失时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Dismissal by any route restores window alpha to 1.0, undoing the 0.4 dimming applied
            // by showPopWindow1 and showPopWindow3.
            public void onDismiss() {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // Focusable plus outside-touchable, together with the background drawable set below, lets
        // a tap outside or the back key close the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //点击屏蔽消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 设置poppwindow中的文字以及ListView
     *
     * @param name
     */
    void initSizeLayout(String name, int mode) {
        // Binds the list popup's list, cancel, complete and title views into fields, so callers
        // must call this before setting listeners on mComplete or mlistView. The mode value goes
        // to CarSettingAdapter: callers pass 0 for brand, 2 for colour, 3 for battery, 4 for power
        // and 5 for speed.
        mlistView = (ListView) sizeLayout.findViewById(R.id.listview);
        mCancel = (TextView) sizeLayout.findViewById(R.id.cancel);
        mComplete = (TextView) sizeLayout.findViewById(R.id.complete);
        TextView title = (TextView) sizeLayout.findViewById(R.id.popname);
        title.setText(name);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The adapter is built over the live dataSet, so the list must already be filled before
        // this call.
        carSettingAdapter = new CarSettingAdapter(this, dataSet, mode);
        mlistView.setSelector(R.mipmap.a1);
        mlistView.setAdapter(carSettingAdapter);
        //popupWindow
        if (Build.VERSION.SDK_INT != 24) {
            // Default placement is flush with the bottom-left of the anchor at offset (0, 0).
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        } else {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // On API 24 the full-height window is placed at bottom centre, using the scanned x and
            // a fixed y offset of 1100.
            popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM, x, 1100);
        }
        //添加动画效果
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        //刷新
        popupWindow.update();
    }

    /**
     * 车辆品牌
     */
    void showPopWindow() {
        // Opens the brand list only when the brand request produced items. After result "1" the
        // list holds the server brands plus a trailing "其他" entry; after result "0" it is empty
        // and nothing opens.
        if(dataSet.size() != 0) {
            curCarBrand = "";
            curCarBrandId = "";
            initSizeLayout("车辆品牌", 0);
            // Complete applies the last tapped brand. If nothing was tapped, curCarBrand is still
            // "", so both checks fail and the popup just closes.
            mComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != curCarBrand && !curCarBrand.equals("") && !curCarBrand.equals("其他")) {
                        myCar.setBRAND_NAME(curCarBrand);
                        myCar.setBRAND_ID(curCarBrandId);
                        myBrandText.setText(curCarBrand);
                    }
                    // Choosing "其他" opens a text dialog. Its positive button stores the typed name
                    // with an empty brand id, which responseCarParams still sends as BRAND_ID.
                    if (curCarBrand.equals("其他")) {
                        new MDDialog.Builder(CarSettingActivity.this).setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        final EditText et = (EditText) contentView.findViewById(R.id.frameText);
                                        et.setHint("您的品牌");
                                        et.setFilters(new InputFilter[]{filter});
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                    @Override
                                    public void onClick(View clickedView, View contentView) {
                                        EditText et = (EditText) contentView.findViewById(R.id.frameText);
                                        myCar.setBRAND_NAME(et.getText().toString());
                                        // Clearing the id marks the brand as user-entered, so
                                        // there is no server id for it.
                                        myCar.setBRAND_ID("");
                                        myBrandText.setText(et.getText().toString());
                                    }
                                })
                                .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                    @Override
                                    public void onClick(View clickedView, View contentView) {
                                    }
                                })
                                .setWidthMaxDp(600)
                                .create().show();
                    }
                    popupWindow.dismiss();
                }
            });

            // A tap only records the choice; nothing changes in myCar until Complete is pressed.
            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarBrand = carSetting.getBRAND_NAME();
                    curCarBrandId = carSetting.getBRAND_ID();
                    System.out.println("curCarBrand:" + curCarBrand);
                }
            });
        }
    }

    /**
     * 车架号
     */
    void showPopWindow1() {
        // The frame-number popup offers manual entry or scanning. The window behind it is dimmed
        // to 0.4 alpha, and the dismiss listener from initPopWindow restores it.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // This layout's cancel view uses the id cannel, unlike the list layout's cancel. Its
        // handler resets alpha itself as well.
        TextView mCancel = (TextView) sizeLayout.findViewById(R.id.cannel);
        mCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 如果点击了取消按钮，则隐藏窗口
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        TextView takephoto = (TextView) sizeLayout.findViewById(R.id.takephoto);
        takephoto.setText("手动输入");
        // Manual entry opens a dialog whose field accepts digits only (TYPE_CLASS_NUMBER) with
        // single spaces filtered out. Confirming writes the text straight to myCar and the label,
        // even when it is empty.
        takephoto.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 手动输入车架号
                new MDDialog.Builder(CarSettingActivity.this).setContentView(R.layout.content_dialog)
                        .setContentViewOperator(new MDDialog.ContentViewOperator() {
                            @Override
                            public void operate(View contentView) {
                                final EditText et = (EditText) contentView.findViewById(R.id.frameText);
                                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                                et.setHint("您的车架号");
                                et.setFilters(new InputFilter[]{filter});
                            }
                        })
                        .setTitle("请输入")
                        .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                            @Override
                            public void onClick(View clickedView, View contentView) {
                                EditText et = (EditText) contentView.findViewById(R.id.frameText);
                                //设置车架号
                                myCar.setFRAME(et.getText().toString());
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
                        .create().show();
            }
        });

        TextView choosephoto = (TextView) sizeLayout.findViewById(R.id.choosephoto);
        choosephoto.setText("扫码输入");
        // Scanning starts MipcaActivityCapture with request code 1 and the extra saoma = "1". The
        // popup stays open until onActivityResult closes it on a successful result.
        choosephoto.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 打开扫码页面获取车架号
                Intent intent1 = new Intent();
                intent1.setClass(CarSettingActivity.this, MipcaActivityCapture.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("saoma", "1");
                startActivityForResult(intent1, 1);
            }
        });

        //popupWindow
        if (Build.VERSION.SDK_INT != 24) {
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        } else {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM, x, 1200);
        }
        //添加动画效果
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        //刷新popwindow
        popupWindow.update();
    }

    /**
     * 车辆型号
     */
    void showPopWindow2() {
        // Shows the model list fetched for the current brand id. This method binds the views
        // itself with locals that shadow the fields, and passes adapter mode 1.
        if(dataSet.size() != 0) {
            curCarModel = "";
            curCarModelId = "";
            ListView mlistView = (ListView) sizeLayout.findViewById(R.id.listview);
            TextView mCancel = (TextView) sizeLayout.findViewById(R.id.cancel);
            TextView mComplete = (TextView) sizeLayout.findViewById(R.id.complete);
            TextView title = (TextView) sizeLayout.findViewById(R.id.popname);
            title.setText("车辆型号");
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // The Complete button applies the same rules as a list tap. A list tap, however,
            // already applies the choice and closes the popup.
            mComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != curCarModel && !curCarModel.equals("") && !curCarModel.equals("其他")) {
                        myCar.setMODEL_NAME(curCarModel);
                        myCar.setMODEL_ID(curCarModelId);
                        myModelText.setText(curCarModel);
                    }
                    if (curCarModel.equals("其他")) {
                        new MDDialog.Builder(CarSettingActivity.this).setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        final EditText et = (EditText) contentView.findViewById(R.id.frameText);
                                        et.setHint("您的型号");
                                        et.setFilters(new InputFilter[]{filter});
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                    @Override
                                    public void onClick(View clickedView, View contentView) {
                                        EditText et = (EditText) contentView.findViewById(R.id.frameText);
                                        myCar.setMODEL_NAME(et.getText().toString());
                                        myCar.setMODEL_ID("");
                                        myModelText.setText(et.getText().toString());
                                    }
                                })
                                .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                    @Override
                                    public void onClick(View clickedView, View contentView) {
                                    }
                                })
                                .setWidthMaxDp(600)
                                .create().show();
                    }
                    popupWindow.dismiss();
                }
            });
            carSettingAdapter = new CarSettingAdapter(this, dataSet, 1);
            mlistView.setAdapter(carSettingAdapter);
            mlistView.setSelector(R.mipmap.a1);
            // A tap applies the model at once. It also clears the colour first, because the colour
            // list is fetched per model id and an old colour could belong to another model.
            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    myColorText.setText("");
                    myCar.setCOLOR("");//当车型改变，车的颜色数据清空
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarModel = carSetting.getMODEL_NAME();
                    curCarModelId = carSetting.getMODEL_ID();
                    if (null != curCarModel && !curCarModel.equals("") && !curCarModel.equals("其他")) {
                        myCar.setMODEL_NAME(curCarModel);
                        myCar.setMODEL_ID(curCarModelId);
                        myModelText.setText(curCarModel);
                    }
                    // "其他" asks for a typed model name and stores it with MODEL_ID "". onClick
                    // uses that empty id to skip the server colour list and ask for a typed
                    // colour.
                    if (curCarModel.equals("其他")) {

                        new MDDialog.Builder(CarSettingActivity.this).setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        final EditText et = (EditText) contentView.findViewById(R.id.frameText);

                                        et.setHint("您的款式");
                                        et.setFilters(new InputFilter[]{filter});
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                    @Override
                                    public void onClick(View clickedView, View contentView) {

                                        EditText et = (EditText) contentView.findViewById(R.id.frameText);
                                        myCar.setMODEL_NAME(et.getText().toString());
                                        System.out.println("车辆款式  "+et.getText().toString());
                                        myCar.setMODEL_ID("");
                                        myModelText.setText(et.getText().toString());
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
                    // Dismisses right after the tap. When "其他" was chosen, its input dialog stays
                    // open on top.
                    popupWindow.dismiss();
                }
            });
            //popupWindow
            if (Build.VERSION.SDK_INT != 24) {
                int[] location = new int[2];
                sizeLayout.getLocationOnScreen(location);
                popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            } else {
                WindowManager wm = (WindowManager) mContext
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();
                int[] location = new int[2];
                sizeLayout.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM, x, 1200);
            }
            //添加动画效果
            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
            //刷新
            popupWindow.update();
        }
    }

    /**
     * 电压 和  轮胎
     */
    void showPopWindow3(int i) {
        // Reuses the six grid buttons for both pickers: i = 0 labels them 36V to 84V, and i = 1
        // labels them 8寸 to 16寸 and hides the fifth button, giving five tyre sizes. Taps go to the
        // activity's onClick, which tells the two pickers apart by the button text.
        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        TextView mCancel = (TextView) sizeLayout.findViewById(R.id.cannel);
        mCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // 如果点击了取消按钮，则隐藏窗口
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        //电压
        if (i == 0) {
            TextView voltage36 = (TextView) sizeLayout.findViewById(R.id.voltage36);
            TextView voltage48 = (TextView) sizeLayout.findViewById(R.id.voltage48);
            TextView voltage60 = (TextView) sizeLayout.findViewById(R.id.voltage60);
            TextView voltage72 = (TextView) sizeLayout.findViewById(R.id.voltage72);
            TextView voltage80 = (TextView) sizeLayout.findViewById(R.id.voltage80);
            TextView voltage84 = (TextView) sizeLayout.findViewById(R.id.voltage84);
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
            voltage80.setOnClickListener(this);
            voltage84.setOnClickListener(this);
        }
        //轮胎
        if (i == 1) {
            TextView voltage36 = (TextView) sizeLayout.findViewById(R.id.voltage36);
            TextView voltage48 = (TextView) sizeLayout.findViewById(R.id.voltage48);
            TextView voltage60 = (TextView) sizeLayout.findViewById(R.id.voltage60);
            TextView voltage72 = (TextView) sizeLayout.findViewById(R.id.voltage72);
            TextView voltage80 = (TextView) sizeLayout.findViewById(R.id.voltage80);
            TextView voltage84 = (TextView) sizeLayout.findViewById(R.id.voltage84);
            voltage36.setText("8寸");
            voltage48.setText("10寸");
            voltage60.setText("12寸");
            voltage72.setText("14寸");
            // Only five tyre sizes exist, so the fifth slot is hidden and gets no listener.
            voltage80.setVisibility(View.GONE);
            voltage84.setText("16寸");
            voltage36.setOnClickListener(this);
            voltage48.setOnClickListener(this);
            voltage60.setOnClickListener(this);
            voltage72.setOnClickListener(this);
            voltage84.setOnClickListener(this);
        }

        //popupWindow
        if (Build.VERSION.SDK_INT != 24) {
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        } else {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // On API 24 the y offset is 700 for the tyre grid and 600 for the voltage grid.
            if (i == 1) {
                popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM, x, 700);
            } else {
                popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.BOTTOM, x, 600);
            }
        }
        //添加动画效果
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        //刷新popwindow
        popupWindow.update();
    }

    /**
     * 车辆颜色
     */
    void showPopWindow4() {
        // Opens the colour list that setColor built. That list always ends with "其他", so it opens
        // even when the server returned no colours.
        if(dataSet.size()  != 0) {
            curCarColor = "";
            // Mode 2 is the colour mode passed to the adapter.
            initSizeLayout("车的颜色", 2);
            mComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != curCarColor && !curCarColor.equals("") && !curCarColor.equals("其他")) {
                        myCar.setCOLOR(curCarColor);
                        myColorText.setText(curCarColor);
                    }
                    // The typed colour replaces any chosen one. COLOR_ID is never set on myCar,
                    // here or in the list path.
                    if (curCarColor.equals("其他")) {
                        new MDDialog.Builder(CarSettingActivity.this).setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        final EditText et = (EditText) contentView.findViewById(R.id.frameText);

                                        et.setHint("您车的颜色");
                                        et.setFilters(new InputFilter[]{filter});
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
            // A tap applies the colour and closes the popup immediately. For "其他" it first opens
            // the text dialog, which stays up after the popup closes.
            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarColor = carSetting.getCOLOR();
                    System.out.println("curCarColor:" + curCarColor);
                    if (null != curCarColor && !curCarColor.equals("") && !curCarColor.equals("其他")) {
                        myCar.setCOLOR(curCarColor);
                        myColorText.setText(curCarColor);
                    }
                    if (curCarColor.equals("其他")) {

                        new MDDialog.Builder(CarSettingActivity.this).setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        final EditText et = (EditText) contentView.findViewById(R.id.frameText);

                                        et.setHint("车的颜色");
                                        et.setFilters(new InputFilter[]{filter});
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
        }
    }

    /**
     * 电池
     */
    void showPopWindow5() {
        // Battery picker over the fixed list from getCarBattery. A tap applies the label, for
        // example "20AH", and closes; Complete is only needed when nothing was tapped.
        if(dataSet.size() != 0) {
            curCarBattery = "";
            initSizeLayout("电池容量", 3);
            mComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (null != curCarBattery && !curCarBattery.equals("") && !curCarBattery.equals("其他")) {
                        myCar.setBATTERY(curCarBattery);
                        myBatteryText.setText(curCarBattery);
                    }
                    popupWindow.dismiss();
                }
            });
            // The stored value keeps its unit; responseCarParams reduces it with getNum, so "20AH"
            // becomes CAPACITY "20".
            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarBattery = carSetting.getBATTERY();
                    System.out.println("curCarBattery:" + curCarBattery);
                    if (null != curCarBattery && !curCarBattery.equals("") && !curCarBattery.equals("其他")) {
                        myCar.setBATTERY(curCarBattery);
                        myBatteryText.setText(curCarBattery);
                    }
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 电机
     */
    void showPopWindow6() {
        // Motor-power picker over the fixed list from getCarPower. Unlike battery, a tap only
        // records the choice, and Complete writes it to myCar.
        if(dataSet.size() != 0) {
            curCarPower = "";
            initSizeLayout("电机功率", 4);
            mComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != curCarPower && !curCarPower.equals("") && !curCarPower.equals("其他")) {
                        myCar.setMOTOR_POWER(curCarPower);
                        myPowerText.setText(curCarPower);
                    }
                    popupWindow.dismiss();
                }
            });
            // If Complete is pressed without a tap, curCarPower is "" and the "1000" default set
            // in onCreate stays.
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
     * 极速
     */
    void showPopWindow7() {
        // Top-speed picker over getCarSpeed's list. A tap only records, and Complete stores a
        // label such as "45km/h", which is sent as "45".
        if(dataSet.size() != 0) {
            curCarSpeed = "";
            initSizeLayout("极速", 5);
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            mComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != curCarSpeed && !curCarSpeed.equals("") && !curCarSpeed.equals("其他")) {
                        myCar.setMAX_SPEED(curCarSpeed);
                        mySpeedText.setText(curCarSpeed);
                    }
                    popupWindow.dismiss();
                }
            });
            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarSpeed = carSetting.getMAX_SPEED();
                    System.out.println("curCarSpeed:" + curCarSpeed);
                }
            });
        }
    }

    /**
     * Single click handler for the form rows, the title buttons and the voltage or tyre grid
     * buttons. The rows for pickers with server lists start an HTTP request and open their popup
     * from its success callback; the local-list rows fill dataSet and open at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.carbrand:
                // Changing brand clears the model, because the model list is fetched by brand id.
                myCar.setMODEL_NAME("");
                myCar.setMODEL_ID("");
                myModelText.setText("");
                initPopWindow(0);
                selectCarBrand();
                break;
            case R.id.carmodel:
                initPopWindow(0);
                selectCarModel();
                break;
            case R.id.carframe:
                initPopWindow(1);
                showPopWindow1();
                break;
            case R.id.carVoltage:
                initPopWindow(2);
                showPopWindow3(0);
                break;
            case R.id.carTyre:
                initPopWindow(2);
                showPopWindow3(1);
                break;
            case R.id.carColor:
                // Colour needs a chosen model. A model typed through "其他" has MODEL_ID "", so no
                // colour list can be fetched and the colour is typed directly.
                if (myCar.getMODEL_NAME() != null && !myCar.getMODEL_NAME().equals("")) {
                    if (myCar.getMODEL_ID().equals("")) {
                        new MDDialog.Builder(CarSettingActivity.this).setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        final EditText et = (EditText) contentView.findViewById(R.id.frameText);

                                        et.setHint("车的颜色");
                                        et.setFilters(new InputFilter[]{filter});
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
                                .create().show();
                        return;
                    }
                    // A model with a server id gets the list layout inflated first; setColor then
                    // fetches the colours and opens the popup when the response arrives.
                    initPopWindow(0);
                    setColor();
                } else {
                    ToastUtil.show(CarSettingActivity.this, "请先选择车辆款式");
                }
                break;
            case R.id.carBattery:
                // Order matters here: the layout is inflated, dataSet is filled with the fixed
                // list, then the popup reads both.
                initPopWindow(0);
                getCarBattery();
                showPopWindow5();
                break;
            case R.id.carPower:
                initPopWindow(0);
                getCarPower();
                showPopWindow6();
                break;
            case R.id.relativebuydate:
                ToastUtil.show(CarSettingActivity.this,"时间为自动获取");
                break;
            case R.id.relativeaddress:
                ToastUtil.show(CarSettingActivity.this,"地址为自动获取");
                break;
            case R.id.carSpeed:
                initPopWindow(0);
                getCarSpeed();
                showPopWindow7();
                break;
            // Submits the form; postData validates first and does nothing beyond a toast if a
            // field is missing.
            case R.id.title_right:
                postData();
                break;
            case R.id.title_left:
                // The "finish" extra "1" means close the screen. Otherwise the user confirms, and
                // SetsessionId logs out on the server before opening login.
                if(text_finish != null && text_finish.equals("1")){
                    this.finish();
                }else{
                    AlertDialog.Builder builder =new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("是否返回到登录页");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SetsessionId();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            break;
            case R.id.voltage36:
                // The grid buttons are shared, so the label decides: "36V" sets VOLTAGE "36", and
                // "8寸" sets TIRE_SIZE "8". The value stored drops the unit while the label keeps
                // it.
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
        }
    }

    /**
     * 上传数据
     */
    protected void postData() {
        // Runs the checks, shows a progress dialog, starts a 10-second timer that closes the
        // dialog if no answer comes, and posts the form built by responseCarParams.
        boolean flag = dataValidate();
        if(flag){
            mDialog.show(CarSettingActivity.this, "", true, null);
            if(mTimer != null){
                mTimer.cancel();
            }
            mTimer = new Timer();
            // The timer only closes the progress dialog; the request keeps running and its
            // callbacks still fire later.
            mTimer.schedule(new CarSettingActivity.timerTask(), 10000);
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(HttpUtil.url_saveInfo, responseCarParams(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    System.out.println("url_saveInfo:" + s);
                    try {
                        mDialog.cancel();
                        JSONObject jsonObject = new JSONObject(s);
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // Result "0" is a server-side refusal, and its message is shown. Result
                        // "-1" means the session is in use elsewhere. Any other result counts as
                        // saved.
                        if (result.equals("0")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (result.equals("-1")){
                            // A non-cancellable dialog forces logout through SetsessionId and
                            // stops push delivery for this device.
                            AlertDialog.Builder builder =new AlertDialog.Builder(CarSettingActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("您的账号已在别处登录，请重新登录");
                            builder.setPositiveButton("知道了",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,int which) {
                                    SetsessionId();
                                    JPushInterface.stopPush(CarSettingActivity.this);
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                        } else{
                            // Marks vehicle setup as done in the loginInfo preferences.
                            // MainActivity then starts with whereActivity = "1" in a fresh task,
                            // so back cannot return here.
                            SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);//初始化存储登录信息接口
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("CarSetting", "1");
                            editor.commit();
                            Intent intent = new Intent();
                            intent.setClass(CarSettingActivity.this, MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("whereActivity","1");
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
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
    }

    /**
     * 判断车辆设置部分数据是否填写齐整
     *
     * @return 是否齐整
     */
    protected boolean dataValidate(){
        // Checks fields in a fixed order and stops at the first gap, showing one toast: brand,
        // frame number, model, voltage, tyre, colour, address, dealer name, dealer phone, battery,
        // then power. Address, dealer name and phone are copied from their EditTexts into myCar as
        // each passes. Top speed is never required.
        boolean flag = false;
        System.out.println("品牌id:"+myCar.getBRAND_ID());
        System.out.println("品牌名:"+myCar.getBRAND_NAME());
        System.out.println("型号id:"+myCar.getMODEL_ID());
        System.out.println("型号名:"+myCar.getMODEL_NAME());
        System.out.println("车架号:"+myCar.getFRAME());
        System.out.println("颜色:"+myCar.getCOLOR());
        System.out.println("电压:"+myCar.getVOLTAGE());
        System.out.println("轮胎大小:"+myCar.getTIRE_SIZE());
        System.out.println("用户id:"+MEMBER_ID);
        System.out.println("购买时间:"+myCar.getBUY_TIME());
        System.out.println("详细地址:"+myAddressText.getText().toString());
        System.out.println("经销商名称:"+myCar.getDEALER());
        System.out.println("经销商电话:"+myCar.getDEALER_PHONE());
        System.out.println("电池容量:"+myCar.getBATTERY());
        System.out.println("电机功率:"+myCar.getMOTOR_POWER());
        System.out.println("极速:"+myCar.getMAX_SPEED());
        // Brand and power start with defaults from onCreate, and the purchase date is set in init,
        // so those pass unless cleared.
        if (myCar.getBRAND_NAME().equals("")){
            Toast.makeText(getApplicationContext(), "请选择品牌", Toast.LENGTH_SHORT).show();
        } else if (myCar.getFRAME().equals("")){
            Toast.makeText(getApplicationContext(), "请填写车架号", Toast.LENGTH_SHORT).show();
            ToastUtil.show(CarSettingActivity.this, "请填写车架号");
        } else if (myCar.getMODEL_NAME().equals("")){
            Toast.makeText(getApplicationContext(), "请选择辆款式", Toast.LENGTH_SHORT).show();
        } else if (myCar.getVOLTAGE().equals("")){
            Toast.makeText(getApplicationContext(), "请选择电压", Toast.LENGTH_SHORT).show();

        } else if (myCar.getTIRE_SIZE().equals("")){
            Toast.makeText(getApplicationContext(), "请选择轮胎大小", Toast.LENGTH_SHORT).show();

        } else if (myCar.getCOLOR().equals("")){

            Toast.makeText(getApplicationContext(), "请选择车的颜色", Toast.LENGTH_SHORT).show();

        } else {
            // The address field may already hold the text filled in by the first location fix; the
            // user can edit it before submitting.
            String address = myAddressText.getText().toString();
            if (address.equals("")) {
                Toast.makeText(getApplicationContext(), "请填写详细地址", Toast.LENGTH_SHORT).show();
            } else {
                myCar.setBUY_ADDRESS(address);
                String name = mySellerText.getText().toString();
                if (name.equals("")) {
                    Toast.makeText(getApplicationContext(), "请填写销售商名称", Toast.LENGTH_SHORT).show();
                } else {
                    myCar.setDEALER(name);
                    String tel = myTelText.getText().toString();
                    if (TextUtils.isEmpty(tel)) {
                        Toast.makeText(getApplication(), "请填写经销商号码", Toast.LENGTH_SHORT).show();
                    } else {
                        myCar.setDEALER_PHONE(tel);


                        // Battery is checked only after dealer data, so its toast appears last
                        // among the missing fields.
                        if (myCar.getBATTERY().equals("")) {
                            Toast.makeText(getApplicationContext(), "请选择电池容量", Toast.LENGTH_SHORT).show();
                        } else if (myCar.getMOTOR_POWER().equals("")) {
                            Toast.makeText(getApplicationContext(), "请选择电机功率", Toast.LENGTH_SHORT).show();
                        } else {

                            flag = true;
                        }
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 存加车辆设置参数
     *
     * @return param
     */
    public RequestParams responseCarParams(){
        // Builds the save request from myCar and global session data. IMEI, MEMBER_ID and
        // SESSION_ID come from the MyApplication statics, not from the ids read from preferences
        // in onCreate.
        RequestParams params = new RequestParams();
        // BRAND_ID is sent whenever it is non-null, including "" for a user-typed brand.
        if (myCar.getBRAND_ID() != null) {

            params.put("BRAND_ID", myCar.getBRAND_ID());
        }
            params.put("MODEL_NAME", myCar.getMODEL_NAME());
            params.put("BRAND_NAME", myCar.getBRAND_NAME());
            params.put("IMEI", MyApplication.imei);
            params.put("MEMBER_ID", MyApplication.memberId);
            params.put("COLOR", myCar.getCOLOR());
            params.put("VOLTAGE", myCar.getVOLTAGE());
            params.put("TIRE_SIZE", myCar.getTIRE_SIZE());
            if(String.valueOf(latitude) == null && String.valueOf(latitude).equals("")
                    && String.valueOf(longitude) == null && String.valueOf(longitude).equals("")){
                params.put("LAT", "0.0");
                params.put("LON", "0.0");
            }else {
                // Coordinates are sent as decimal strings; both doubles stay 0.0 until the first
                // location fix arrives.
                params.put("LAT", String.valueOf(latitude));
                params.put("LON", String.valueOf(longitude));
            }
            Log.e("CarSettingActivity","latitude"+String.valueOf(latitude)+String.valueOf(longitude));
            // Unit-bearing labels are reduced to digits: "20AH" becomes "20", and "1500W" becomes
            // "1500".
            params.put("CAPACITY", getNum(myCar.getBATTERY()));
            params.put("MOTOR_POWER", getNum(myCar.getMOTOR_POWER()));
            // An unset speed defaults to "20"; otherwise "45km/h" is sent as "45".
            params.put("MAX_SPEED", TextUtils.isEmpty(myCar.getMAX_SPEED()) ? "20" : getNum(myCar.getMAX_SPEED()));
            params.put("LOCATION", myCar.getBUY_ADDRESS());
            params.put("FRAMENUM", myCar.getFRAME());
            params.put("DEALER", myCar.getDEALER());
            params.put("DEALER_PHONE", myCar.getDEALER_PHONE());
            params.put("SESSION_ID", MyApplication.sessionId);

        // MODEL_ID is only logged; the request carries MODEL_NAME.
        Log.i("CarSettingActivity","MODEL_ID"+myCar.getMODEL_ID());
        return params;
    }
    //提取字符串中的数字
    public  String getNum(String str){
             // Removes spaces, then keeps only the characters '0' to '9' (codes 48 to 57) in
             // order. For example "1 000W" becomes "1000", and a string with no digits becomes "".
             String s = str.replace(" ", "");
          System.out.println(s);
           String rtstring = "";
           for (int i = 0; i < s.length(); i++) {
              if (s.charAt(i) >= 48 && s.charAt(i) <= 57) {
                 rtstring += s.charAt(i);
               }
            }
          return rtstring;
    }

    /**
     * 获取车辆品牌所需参数
     *
     * @return param
     */
    public RequestParams requestCarBrandParams() {
        // The brand list request sends only the global member and session ids.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        System.out.println("MEMBER_ID  "+MyApplication.memberId);
        return params;
    }

    /**
     * 获取车辆型号所需参数
     *
     * @return param
     */
    public RequestParams requestCarModelParams() {
        RequestParams params = new RequestParams();
        // Uses the brand id currently in myCar: the onCreate default, a picked brand's id, or ""
        // after a typed brand.
        params.put("BRAND_ID", myCar.getBRAND_ID());
        return params;
    }

    /**
     * url_listBrand
     */
    void selectCarBrand() {
        // Fetches the brand list; on success getCarBrand refills dataSet and showPopWindow opens
        // the picker if anything was added. On network failure only a toast appears.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_listBrand, requestCarBrandParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("url_getCarBrand:" + s);
                getCarBrand(s);
                showPopWindow();
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * url_selectBrand
     */
    void selectCarModel() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Fetches models for the current brand; getCarModel refills dataSet and showPopWindow2
        // opens the list if it is non-empty.
        client.post(HttpUtil.url_selectBrand, requestCarModelParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("url_getCarModel:" + s);
                getCarModel(s);
                showPopWindow2();
            }
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getCarBrand(String s){
        try {
            // The list is cleared before parsing, so a result "0" or "-1" leaves it empty and the
            // brand popup does not open.
            dataSet.clear();
            JSONObject jsonObject = new JSONObject(s);
            String result = jsonObject.getString("result");
            if (result.equals("0")) {
                message_carBrand = jsonObject.getString("message");
                Toast.makeText(getApplicationContext(), message_carBrand, Toast.LENGTH_SHORT).show();
            } else if (result.equals("1")) {
                dataSet.clear();
                message_carBrand = "获取品牌列表数据成功";
                JSONArray jsonArray = jsonObject.getJSONArray("varList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject index = jsonArray.getJSONObject(i);
                    CarSetting mDetail = new CarSetting();
                    mDetail.setBRAND_ID(index.getString("BRAND_ID"));
                    mDetail.setBRAND_NAME(index.getString("BRAND_NAME"));
                    dataSet.add(mDetail);
                }
                // "其他" is appended after the server brands; picking it switches to free text
                // input.
                CarSetting mDetail = new CarSetting("其他");
                dataSet.add(mDetail);
            }else if (result.equals("-1")){
                // Result "-1" shows the same forced-logout dialog used by postData.
                AlertDialog.Builder builder =new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("您的账号已在别处登录，请重新登录");
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        SetsessionId();
                        JPushInterface.stopPush(CarSettingActivity.this);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        }catch (Exception e) {
                // Parse errors are only printed. Items added before the error stay in dataSet,
                // without the trailing "其他".
                e.printStackTrace();
        }
    }

    private void getCarModel(String s) {
        try {
            // Result "1" replaces dataSet with the models (id and name) followed by "其他". Result
            // "0" only keeps the message, with no toast.
            JSONObject jsonObject = new JSONObject(s);
            String result = jsonObject.getString("result");
            if (result.equals("0")){
                message_carModel = jsonObject.getString("message");
            }else if (result.equals("1")){
                dataSet.clear();
                message_carModel = "获取型号列表数据成功";
                JSONArray jsonArray = jsonObject.getJSONArray("varList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject index = jsonArray.getJSONObject(i);
                    CarSetting mDetail = new CarSetting();
                    mDetail.setMODEL_ID(index.getString("MODEL_ID"));
                    mDetail.setMODEL_NAME(index.getString("MODEL_NAME"));
                    System.out.println("i="+i+" MODEL_ID="+index.getString("MODEL_ID")+" MODEL_NAME="+index.getString("MODEL_NAME"));
                    dataSet.add(mDetail);
                }
                CarSetting mDetail = new CarSetting("其他");
                dataSet.add(mDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location callback. The plain Location overloads do nothing, and only the AMapLocation
     * overload is used.
     */
    class AMap implements AMapLocationListener {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        /**
         * The first fix stores the coordinates and address parts, writes the address into the
         * form, then unregisters. Later moves therefore never overwrite an address the user has
         * edited.
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            mAddress = location.getAddress();
            mDistrict = location.getDistrict();
            mRoad = location.getRoad();
            myAddressText.setText(mAddress);
            destroyAMapLocationListener();
        }
    }

    //取消定位监听
    public void destroyAMapLocationListener() {
        // After this the manager field is null, so onDestroy skips removeUpdates.
        mAMapLocationManager.removeUpdates(aMap);
        mAMapLocationManager.destory();
        mAMapLocationManager = null;
    }

    /**
     * Assigned in onCreate before location updates are requested, and used again to unregister.
     */
    private AMap aMap;

    /**
     * 车的颜色
     * <p/>
     * url_getColor
     */
    public RequestParams getColro() {
        // Colour list request: the model id chosen in the model picker plus the global member id.
        RequestParams params = new RequestParams();
        params.put("MODEL_ID", myCar.getMODEL_ID());
        params.put("MEMBER_ID", MyApplication.memberId);
        System.out.println("车的颜色参数:" + myCar.getMODEL_ID() + "   " + MyApplication.memberId);
        return params;
    }

    void setColor() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getColor, getColro(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("车的颜色:" + s);
                // dataSet is cleared and rebuilt, and "其他" is always appended, even when Jsocolor
                // added nothing. The colour popup therefore always opens, at least with "其他".
                dataSet.clear();
                Jsocolor(s);
                CarSetting mDetail = new CarSetting("其他");
                dataSet.add(mDetail);
                showPopWindow4();
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void Jsocolor(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String result = jsonObject.getString("result");
            // Result "1" adds each colour with its COLOR_ID and COLOR. Result "0" stores the
            // message in message_carModel, which the model parser also writes to.
            if (result.equals("0")) {
                message_carModel = jsonObject.getString("message");
            } else if (result.equals("1")) {
                dataSet.clear();
                message_carModel = "获取颜色列表数据成功";
                JSONArray jsonArray = jsonObject.getJSONArray("varList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject index = jsonArray.getJSONObject(i);
                    CarSetting mDetail = new CarSetting();
                    mDetail.setCOLOR_ID(index.getString("COLOR_ID"));
                    mDetail.setCOLOR(index.getString("COLOR"));
                    dataSet.add(mDetail);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 初始化电池
     */
    private void getCarBattery(){
        // Fixed battery choices from 10AH to 45AH. showPopWindow5 reads each back through
        // getBATTERY(), and getNum later strips the "AH".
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
     * 初始化电机
     */
    private void getCarPower() {
        dataSet.clear();
        // Fixed motor power choices from 180W to 3000W. The picker reads getMOTOR_POWER(), and the
        // "W" is stripped on submit.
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
     * 初始化极速
     */
    private void getCarSpeed() {
        dataSet.clear();
        // Fixed top speeds from 30 to 80 km/h in steps of 5; "km/h" is stripped on submit.
        CarSetting mDetail = new CarSetting("speed", "30km/h");
        dataSet.add(mDetail);
        CarSetting mDetail1 = new CarSetting("speed", "35km/h");
        dataSet.add(mDetail1);
        CarSetting mDetail2 = new CarSetting("speed", "40km/h");
        dataSet.add(mDetail2);
        CarSetting mDetail3 = new CarSetting("speed", "45km/h");
        dataSet.add(mDetail3);
        CarSetting mDetail4 = new CarSetting("speed", "50km/h");
        dataSet.add(mDetail4);
        CarSetting mDetail5 = new CarSetting("speed", "55km/h");
        dataSet.add(mDetail5);
        CarSetting mDetail6 = new CarSetting("speed", "60km/h");
        dataSet.add(mDetail6);
        CarSetting mDetail7 = new CarSetting("speed", "65km/h");
        dataSet.add(mDetail7);
        CarSetting mDetail8 = new CarSetting("speed", "70km/h");
        dataSet.add(mDetail8);
        CarSetting mDetail9 = new CarSetting("speed", "75km/h");
        dataSet.add(mDetail9);
        CarSetting mDetail10 = new CarSetting("speed", "80km/h");
        dataSet.add(mDetail10);
    }

    private TextView mUnbund;
    private long exitTime = 0;
    /**
     * Back closes the screen when the "finish" extra is "1". Otherwise it asks to return to login
     * and returns true, so the activity stays open behind the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(text_finish != null && text_finish.equals("1")){
                    this.finish();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("是否返回到登录页");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlike the title's left button, this path makes no server call: it
                            // opens login and clears only the stored and static member ids.
                            Intent intent = new Intent(CarSettingActivity.this, LoginActivity.class);
                            startActivity(intent);
                            SharePerferenceUtils.getIns().putString("memberId", "");
                            MyApplication.memberId = "";
                            finish();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /*****隐藏软件盘相关*******/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, a keyboard opened for an EditText is hidden when the touch lands
        // outside that field. The event is still passed on either way.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    // 判定是否需要隐藏
    private boolean isHideInput(View v, MotionEvent ev) {
        // Only a focused EditText counts. The bounds are from getLocationInWindow and compared
        // with strict inequalities. For example, a field at (40, 300) sized 600×100 keeps the
        // keyboard for touches with 40 < x < 640 and 300 < y < 400; a touch at (700, 350) hides
        // it.
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }

        return false;
    }
    // 隐藏软键盘
    private void HideSoftInput(IBinder token) {
        // A null token, from a view with no window, leaves the keyboard alone.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Scheduled by postData to close the progress dialog 10 seconds after submission if the
     * response callback has not closed it already.
     */
    class timerTask extends TimerTask {

        @Override
        public void run() {

            CarSettingActivity.this.mDialog.cancel();
        }

    }

    /*
    测试接口1
     */
    private RequestParams getsessionId(){
        // The logout request sends only the global member id.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID",MyApplication.memberId);
        Log.e("测试接口参数：" ," "+ MyApplication.memberId);
        return params;
    }
    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Server logout. Result "1" opens login in a new task and clears the stored memberId,
        // sessionId and imei and the static memberId; any other result only shows a failure toast.
        client.post(HttpUtil.url_editSession, getsessionId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.i("", "测试接口111:" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    String result = json.getString("result");
                    if (result.equals("1")) {
                        Intent intent = new Intent(CarSettingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        CarSettingActivity.this.startActivity(intent);
                        finish();
                        SharePerferenceUtils.getIns().putString("memberId", "");
                        MyApplication.memberId = "";
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(CarSettingActivity.this, "退出成功");
                    } else {

                        ToastUtil.show(CarSettingActivity.this, "退出失败");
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
     * 广播接收
     * */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        // A push broadcast carries a frame number in its "result" extra and is applied just like a
        // scan result. A picker popup is closed if one was ever created.
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Actions.ACTION_RECEIVE_PUSH.equals(action)) {
                Bundle bundle = intent.getExtras();
                Toast.makeText(getApplicationContext(), bundle.getString("result"), Toast.LENGTH_SHORT).show();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                String frame = bundle.getString("result");
                // An empty frame number leaves the current one unchanged.
                if (!frame.equals("")) {
                    //设置车架号
                    myCar.setFRAME(frame);
                    myFrameText.setText(frame);
                }
            }
        }
    };
}
