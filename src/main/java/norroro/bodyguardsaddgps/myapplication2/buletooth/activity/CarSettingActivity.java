/*
 * Collects a vehicle's setup details (brand, model, frame number, voltage, tyre size, colour,
 * battery, motor power, top speed, dealer and purchase place) and posts them to a server. Each row
 * click in onClick calls initPopWindow to inflate a popup layout, refills the shared dataSet from
 * a server reply or a fixed list, and then calls a showPopWindow method whose listeners write the
 * pick into myCar and into the row's label. A location listener fills the address field through a
 * Handler message. The title's right button runs dataValidate and then postData; on success the
 * values are saved to the "loginInfo" preferences and SetModeActivity is started. The fields
 * popupWindow, sizeLayout, dataSet and myCar are shared by every picker, so initPopWindow must run
 * before the matching show method.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.adapter.CarSettingAdapter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.CarSetting;
import norroro.com.gps.utils.CustomProgress;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.com.gps.utils.MDDialog;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every settings row and for the option labels inside the
 * voltage/tyre popup, dispatching on view id in onClick.
 */
public class CarSettingActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = CarSettingActivity.class.getSimpleName();
    private BluetoothDevice mBluetoothDevice = null;

    private TextView mTitle, mTitleRight;
    private ImageView mTitleLeft;
    private RelativeLayout mMain, mCarBrand, mCarModel, mcarFrame,
            mcarVoltage, mcarTyre, mcarColor, mcarBattery, mcarPower,
            mcarSpeed, mRelativeBuyDate, mRelativeAddress;
    private TextView myBrandText, myFrameText, myModelText, myVoltageText,
            myTyreText, myColorText, myBuyDateText, myBatteryText, myPowerText,
            mySpeedText;
    private TextView mCarAddressText;
    private EditText mySellerText, myTelText, myAddressText;
    private LinearLayout selectSizeFragmentLayout;
    private PopupWindow popupWindow;
    private String curCarBrand, curCarModel, curCarColor, curCarBrandId,
            curCarModelId, curCarBattery, curCarPower, curCarSpeed;
    CarSetting myCar;
    TextView mCancel, mComplete;
    ListView mlistView;
    CarSettingAdapter carSettingAdapter;
    CustomProgress mDialog;
    Timer mTimer;
    /**
     * Message code used only between the location callback and handler; it has no meaning outside
     * this class.
     */
    private static final int RESULT = 6666;
    private String mAddress;//定位地址
    private String mDistrict;//定位地区
    private String mRoad;//定位详细地址
    /**
     * Latitude and longitude stay 0.0 until the first location callback arrives, so a save made
     * before any fix sends and stores "0.0".
     */
    private double latitude;
    private double longitude;

    /**
     * Holds the text of the last tapped voltage/tyre label; onClick compares it with label strings
     * to tell voltage picks from tyre picks, because both popups reuse the same view ids.
     */
    private String match = "";
    /**
     * Backs the list in every list popup; each picker clears and refills it before showing, so its
     * contents always belong to whichever picker ran last.
     */
    private List<CarSetting> dataSet = new ArrayList<CarSetting>();
    private String message_carBrand = null;
    private String message_carModel;
    View sizeLayout;
    private LocationManagerProxy mAMapLocationManager;

    private AMap aMap;

    private long exitTime = 0;

    /**
     * Applied to the free-text dialogs: when the inserted source equals a single space it returns
     * an empty replacement, and returning null keeps any other input unchanged, per the
     * InputFilter contract.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) return "";
            return null;
        }
    };
    /**
     * Both ids are read once in onCreate from "loginInfo"; an absent key leaves them as the empty
     * string, which is then sent unchanged in the requests.
     */
    private String MEMBER_ID;
    private String VEHICLE_ID;


    /**
     * Sets up the window, reads the stored ids, starts location updates, builds the views, and
     * presets part of myCar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_carsetting);

        // MEMBER_ID feeds the brand, colour and save requests; VEHICLE_ID is sent with the save
        // request and written back to the same preferences on success.
        SharedPreferences sp = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        MEMBER_ID = sp.getString("memberId", "");
        VEHICLE_ID = sp.getString("VEHICLE_ID", "");

        TextView unbund = (TextView) findViewById(R.id.unbund);
        unbund.setVisibility(View.GONE);

        /** 高德地图初始化 */
        aMap = new AMap();
        // Requests updates from the "lbs" provider every 5000 ms or 10 m into the AMap listener;
        // if setup throws, the stack trace is printed and no address arrives until the user taps
        // the address row, which retries the same call.
        try {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            mAMapLocationManager.requestLocationUpdates(
                    "lbs", 5000, 10, aMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mDialog = new CustomProgress(CarSettingActivity.this);

        // Must run before the next lines, because init is where myCar is created.
        init();

        // Presets a fixed brand id, brand name and a motor power of "1000", so the save can pass
        // the brand and power checks without a pick and the model list can load straight away,
        // since requestCarModelParams sends this BRAND_ID.
        myCar.setBRAND_ID("ec27e120ea9e4b4a9f769f0f0cf2a5fe");
        myCar.setBRAND_NAME("可人");
        myCar.setMOTOR_POWER("1000");
    }

    /**
     * Inflates the popup body chosen by i: 0 is the list layout, 1 the two-button frame-number
     * layout, 2 the voltage/tyre grid. Any other value keeps the previous sizeLayout. The popup is
     * full width and wraps its content height.
     */
    void initPopWindow(int i) {
        if (i == 0)
            sizeLayout = getLayoutInflater().inflate(R.layout.list_carbrand,
                    null);

        if (i == 1)
            sizeLayout = getLayoutInflater()
                    .inflate(R.layout.takephoto, null);

        if (i == 2)
            sizeLayout = getLayoutInflater().inflate(R.layout.voltagetyre,
                    null);
        // 创建PopupWindow
        popupWindow = new PopupWindow(sizeLayout,
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        // Every way of closing the popup ends here, so the window alpha dimmed to 0.4 by
        // showPopWindow1 and showPopWindow3 is always set back to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                popupWindow.dismiss();
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // 点击外部区域关闭popupwindow
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable with a background drawable lets a tap outside close the
        // popup; the resize soft-input mode keeps the popup above the keyboard.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Binds the list layout's views into the mlistView, mCancel and mComplete fields, titles the
     * popup with name, and shows it. It needs sizeLayout from initPopWindow(0). Callers attach
     * their own Complete and item listeners to these fields after the call, while the popup is
     * already showing.
     */
    void initSizeLayout(String name, int mode) {
        mlistView = (ListView) sizeLayout
                .findViewById(R.id.listview);
        mCancel = (TextView) sizeLayout
                .findViewById(R.id.cancel);
        mComplete = (TextView) sizeLayout
                .findViewById(R.id.complete);
        TextView mName = (TextView) sizeLayout
                .findViewById(R.id.popname);
        mName.setText(name);

        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The mode picks how CarSettingAdapter renders each entry: 0 brands, 1 models, 2 colours,
        // 3 battery, 4 power, 5 speed, as passed by the callers here.
        carSettingAdapter = new CarSettingAdapter(mContext,
                dataSet, mode);
        mlistView.setSelector(R.mipmap.a1);
        mlistView.setAdapter(carSettingAdapter);
        // On API level 24 the popup is placed with plain BOTTOM gravity at the on-screen x of
        // sizeLayout and a fixed y offset of 1100; on every other level it sits at the bottom-left
        // corner with no offset.
        if (Build.VERSION.SDK_INT == 24) {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();

            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popupWindow
                    .showAtLocation(selectSizeFragmentLayout,
                            Gravity.BOTTOM, x, 1100);
        } else {
            // 显示PopupWindow
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeFragmentLayout,
                    Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }

        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.update();
    }

    /**
     * Brand picker, run after the brand list arrives. When dataSet is empty nothing is shown, for
     * example after getCarBrand cleared it on a result of "0".
     */
    void showPopWindow() {
        if (dataSet.size() != 0) {

            // Resetting the picks means a Complete tap with no row chosen leaves myCar's brand as
            // it was.
            curCarBrand = "";
            curCarBrandId = "";

            initSizeLayout("车辆品牌", 0);

            mComplete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Complete applies the current pick again; the item listener below already
                    // applies a pick and closes the popup on the first tap, so this path only runs
                    // when the user taps Complete instead.
                    if (curCarBrand != null && !curCarBrand.equals("")
                            && !curCarBrand.equals("其他")) {
                        myCar.setBRAND_NAME(curCarBrand);
                        myCar.setBRAND_ID(curCarBrandId);
                        myBrandText.setText(curCarBrand);
                    }

                    // The "其他" entry, added last by getCarBrand, opens a text dialog instead of
                    // applying a list value, and the brand typed there replaces the name.
                    if (curCarBrand.equals("其他")) {
                        new MDDialog.Builder(CarSettingActivity.this)
                                .setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        EditText et = (EditText) contentView
                                                .findViewById(R.id.frameText);
                                        et.setHint("您的品牌");
                                        et.setFilters(new InputFilter[]{filter});
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                                EditText et = (EditText) contentView
                                                        .findViewById(R.id.frameText);
                                                myCar.setBRAND_NAME(et.getText()
                                                        .toString());
                                                // An empty BRAND_ID marks a typed-in brand;
                                                // responseCarParams still sends it because it is not
                                                // null, and requestCarModelParams would then ask for
                                                // models of "".
                                                myCar.setBRAND_ID("");
                                                myBrandText.setText(et.getText()
                                                        .toString());
                                            }
                                        })
                                .setNegativeButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                            }
                                        }).setWidthMaxDp(600).create().show();
                    }

                    popupWindow.dismiss();
                }
            });

            // Tapping a row records its name and id, applies them unless the entry is "其他", and
            // closes the popup.
            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarBrand = carSetting.getBRAND_NAME();
                    curCarBrandId = carSetting.getBRAND_ID();
                    System.out.println("curCarBrand:" + curCarBrand);
                    if (curCarBrand != null && !curCarBrand.equals("")
                            && !curCarBrand.equals("其他")) {
                        myCar.setBRAND_NAME(curCarBrand);
                        myCar.setBRAND_ID(curCarBrandId);
                        myBrandText.setText(curCarBrand);
                    }
                    if (curCarBrand.equals("其他")) {
                        new MDDialog.Builder(CarSettingActivity.this)
                                .setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        EditText et = (EditText) contentView
                                                .findViewById(R.id.frameText);
                                        et.setHint("您的品牌");
                                        et.setFilters(new InputFilter[]{filter});

                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                                EditText et = (EditText) contentView
                                                        .findViewById(R.id.frameText);
                                                myCar.setBRAND_NAME(et.getText()
                                                        .toString());
                                                myCar.setBRAND_ID("");
                                                myBrandText.setText(et.getText()
                                                        .toString());
                                            }
                                        })
                                .setNegativeButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                            }
                                        }).setWidthMaxDp(600).create().show();
                    }
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Frame-number chooser on the two-button layout from initPopWindow(1): one button opens a
     * numeric text dialog, the other starts the code scanner and waits for its result in
     * onActivityResult.
     */
    void showPopWindow1() {
        // 设置PopupWindow以外部分的背景颜色 有一种变暗的效果
        ColorDrawable cd = new ColorDrawable(0x000000);
        // 将该颜色设置为PopupWindow的背景颜色
        popupWindow.setBackgroundDrawable(cd);
        // Dims the activity behind the popup; the dismiss listener set in initPopWindow restores
        // alpha 1 however the popup closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置透明度为0.4
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        TextView mCancel = (TextView) sizeLayout
                .findViewById(R.id.cannel);
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // 恢复屏幕透明度
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                // 设置透明度为1所见即所得
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        TextView takephoto = (TextView) sizeLayout
                .findViewById(R.id.takephoto);
        takephoto.setText("手动输入");
        takephoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new MDDialog.Builder(CarSettingActivity.this)
                        .setContentView(R.layout.content_dialog)
                        .setContentViewOperator(new MDDialog.ContentViewOperator() {
                            @Override
                            public void operate(View contentView) {
                                EditText et = (EditText) contentView
                                        .findViewById(R.id.frameText);
                                // The entry is numeric only, and the space filter is also set.
                                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                                et.setHint("您的车架号");
                                et.setFilters(new InputFilter[]{filter});
                            }
                        })
                        .setTitle("请输入")
                        .setPositiveButtonMultiListener(
                                new MDDialog.OnMultiClickListener() {
                                    @Override
                                    public void onClick(View clickedView,
                                                        View contentView) {
                                        EditText et = (EditText) contentView
                                                .findViewById(R.id.frameText);
                                        myCar.setFRAME(et.getText().toString());
                                        myFrameText.setText(et.getText()
                                                .toString());
                                        popupWindow.dismiss();
                                    }
                                })
                        .setNegativeButtonMultiListener(
                                new MDDialog.OnMultiClickListener() {
                                    @Override
                                    public void onClick(View clickedView,
                                                        View contentView) {
                                        popupWindow.dismiss();
                                    }
                                }).setWidthMaxDp(600).create().show();
            }
        });
        TextView choosephoto = (TextView) sizeLayout
                .findViewById(R.id.choosephoto);
        choosephoto.setText("扫码输入");
        choosephoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks; the popup is dismissed right
                // away while the scanner runs.
                Intent intent = new Intent();
                intent.setClass(CarSettingActivity.this,
                        MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
                popupWindow.dismiss();
            }
        });
        if (Build.VERSION.SDK_INT == 24) {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            popupWindow
                    .showAtLocation(selectSizeFragmentLayout,
                            Gravity.BOTTOM, x, 1200);
        } else {
            // 显示PopupWindow
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeFragmentLayout,
                    Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }

        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.update();
    }

    /**
     * Handles only request code 1 from the scanner; any other code or a result other than
     * RESULT_OK changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    Toast.makeText(getApplicationContext(),
                            bundle.getString("result"), Toast.LENGTH_SHORT)
                            .show();
                    popupWindow.dismiss();
                    String frame = bundle.getString("result");
                    // An empty scan result leaves the previous frame number in place; the toast
                    // above still shows the raw result first.
                    if (!frame.equals("")) {
                        myCar.setFRAME(frame);
                        myFrameText.setText(frame);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Model picker, run after getCarModel refilled dataSet. Unlike the other list pickers it binds
     * the list views itself from the sizeLayout inflated by initPopWindow(0), using locals instead
     * of the shared fields.
     */
    void showPopWindow2() {
        if (dataSet.size() != 0) {

            curCarModel = "";
            curCarModelId = "";

            ListView mlistView = (ListView) sizeLayout
                    .findViewById(R.id.listview);
            TextView mCancel = (TextView) sizeLayout
                    .findViewById(R.id.cancel);
            TextView mComplete = (TextView) sizeLayout
                    .findViewById(R.id.complete);
            TextView mName = (TextView) sizeLayout
                    .findViewById(R.id.popname);
            mName.setText("车辆款式");

            mCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            mComplete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (curCarModel != null && !curCarModel.equals("")
                            && !curCarModel.equals("其他")) {
                        myCar.setMODEL_NAME(curCarModel);
                        myCar.setMODEL_ID(curCarModelId);
                        myModelText.setText(curCarModel);
                    }

                    if (curCarModel.equals("其他")) {
                        new MDDialog.Builder(CarSettingActivity.this)
                                .setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        EditText et = (EditText) contentView
                                                .findViewById(R.id.frameText);
                                        et.setHint("您的款式");
                                        et.setFilters(new InputFilter[]{filter});
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                                EditText et = (EditText) contentView
                                                        .findViewById(R.id.frameText);
                                                myCar.setMODEL_NAME(et
                                                        .getText().toString());
                                                myCar.setMODEL_ID("");
                                                myModelText.setText(et.getText()
                                                        .toString());
                                            }
                                        })
                                .setNegativeButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                            }
                                        }).setWidthMaxDp(600).create().show();
                    }
                    popupWindow.dismiss();
                }
            });

            // Mode 1 renders model entries; the list shows whatever dataSet holds, and getCarModel
            // leaves dataSet unchanged when the server answers "0".
            carSettingAdapter = new CarSettingAdapter(mContext,
                    dataSet, 1);
            mlistView.setAdapter(carSettingAdapter);
            mlistView.setSelector(R.mipmap.a1);
            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Colour choices depend on the model (setColor asks for them by MODEL_ID), so
                    // any model tap wipes the colour already picked.
                    myColorText.setText("");
                    myCar.setCOLOR("");
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarModel = carSetting.getMODEL_NAME();
                    curCarModelId = carSetting.getMODEL_ID();
                    if (curCarModel != null && !curCarModel.equals("")
                            && !curCarModel.equals("其他")) {
                        myCar.setMODEL_NAME(curCarModel);
                        myCar.setMODEL_ID(curCarModelId);
                        myModelText.setText(curCarModel);
                    }

                    if (curCarModel.equals("其他")) {
                        new MDDialog.Builder(CarSettingActivity.this)
                                .setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        EditText et = (EditText) contentView
                                                .findViewById(R.id.frameText);
                                        et.setHint("您的款式");
                                        et.setFilters(new InputFilter[]{filter});
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                                EditText et = (EditText) contentView
                                                        .findViewById(R.id.frameText);
                                                myCar.setMODEL_NAME(et
                                                        .getText().toString());
                                                myCar.setMODEL_ID("");
                                                myModelText.setText(et.getText()
                                                        .toString());
                                            }
                                        })
                                .setNegativeButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                            }
                                        }).setWidthMaxDp(600).create().show();
                    }
                    popupWindow.dismiss();
                }
            });
            // Same placement as initSizeLayout except the API level 24 y offset is 1200.
            if (Build.VERSION.SDK_INT == 24) {
                WindowManager wm = (WindowManager) mContext
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();

                int[] location = new int[2];
                sizeLayout.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // 显示PopupWindow
                popupWindow
                        .showAtLocation(selectSizeFragmentLayout,
                                Gravity.BOTTOM, x, 1200);
            } else {
                // 显示PopupWindow
                int[] location = new int[2];
                sizeLayout.getLocationOnScreen(location);
                popupWindow.showAtLocation(selectSizeFragmentLayout,
                        Gravity.BOTTOM | Gravity.LEFT, 0, 0);
            }
            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
            popupWindow.update();

        }
    }

    /**
     * Shows the voltage or tyre grid from initPopWindow(2); its labels call back into this
     * activity's onClick, which reads their text to decide what was picked.
     */
    void showPopWindow3(int i) {
        // 设置PopupWindow以外部分的背景颜色 有一种变暗的效果
        ColorDrawable cd = new ColorDrawable(0x000000);
        // 将该颜色设置为PopupWindow的背景颜色
        popupWindow.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置透明度为0.4
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        TextView mCancel = (TextView) sizeLayout
                .findViewById(R.id.cannel);
        mCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // 恢复屏幕透明度
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                // 设置透明度为1所见即所得
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // Voltage mode: the six labels become 36V to 84V.
        if (i == 0) {
            TextView voltage36 = (TextView) sizeLayout
                    .findViewById(R.id.voltage36);
            TextView voltage48 = (TextView) sizeLayout
                    .findViewById(R.id.voltage48);
            TextView voltage60 = (TextView) sizeLayout
                    .findViewById(R.id.voltage60);
            TextView voltage72 = (TextView) sizeLayout
                    .findViewById(R.id.voltage72);
            TextView voltage80 = (TextView) sizeLayout
                    .findViewById(R.id.voltage80);
            TextView voltage84 = (TextView) sizeLayout
                    .findViewById(R.id.voltage84);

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
        // Tyre mode reuses the same six views: voltage80 is hidden, so five sizes from 8寸 to 16寸
        // remain, and voltage84 becomes 16寸.
        if (i == 1) {
            TextView voltage36 = (TextView) sizeLayout
                    .findViewById(R.id.voltage36);
            TextView voltage48 = (TextView) sizeLayout
                    .findViewById(R.id.voltage48);
            TextView voltage60 = (TextView) sizeLayout
                    .findViewById(R.id.voltage60);
            TextView voltage72 = (TextView) sizeLayout
                    .findViewById(R.id.voltage72);
            TextView voltage80 = (TextView) sizeLayout
                    .findViewById(R.id.voltage80);
            TextView voltage84 = (TextView) sizeLayout
                    .findViewById(R.id.voltage84);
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

        // On API level 24 the y offset is 700 for tyres and 600 for voltages; elsewhere the popup
        // sits at the bottom-left with no offset.
        if (Build.VERSION.SDK_INT == 24) {
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();

            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            // 显示PopupWindow
            if (i == 1) {
                popupWindow.showAtLocation(
                        selectSizeFragmentLayout, Gravity.BOTTOM, x, 700);
            } else {
                popupWindow.showAtLocation(
                        selectSizeFragmentLayout, Gravity.BOTTOM, x, 600);
            }
        } else {
            // 显示PopupWindow
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            popupWindow.showAtLocation(selectSizeFragmentLayout,
                    Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.update();
    }

    /**
     * Colour picker with adapter mode 2, run from setColor once the list ends with "其他". Unlike
     * the others it uses the bottom-left placement on every API level, set again below after
     * initSizeLayout has shown it.
     */
    void showPopWindow4() {
        if (dataSet.size() != 0) {
            curCarColor = "";

            initSizeLayout("车的颜色", 2);

            mComplete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (curCarColor != null && !curCarColor.equals("")
                            && !curCarColor.equals("其他")) {
                        myCar.setCOLOR(curCarColor);
                        myColorText.setText(curCarColor);
                    }

                    // A typed colour is stored as text only; no COLOR_ID is recorded for it.
                    if (curCarColor.equals("其他")) {
                        new MDDialog.Builder(CarSettingActivity.this)
                                .setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        EditText et = (EditText) contentView
                                                .findViewById(R.id.frameText);
                                        et.setHint("车的颜色");
                                        et.setFilters(new InputFilter[]{filter});
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                                EditText et = (EditText) contentView
                                                        .findViewById(R.id.frameText);
                                                myCar.setCOLOR(et.getText()
                                                        .toString());
                                                myColorText.setText(et.getText()
                                                        .toString());
                                            }
                                        })
                                .setNegativeButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                            }
                                        }).setWidthMaxDp(600).create().show();
                    }
                    popupWindow.dismiss();
                }
            });

            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarColor = carSetting.getCOLOR();
                    System.out.println("curCarColor:" + curCarColor);
                    if (curCarColor != null && !curCarColor.equals("")
                            && !curCarColor.equals("其他")) {
                        myCar.setCOLOR(curCarColor);
                        myColorText.setText(curCarColor);
                    }

                    if (curCarColor.equals("其他")) {
                        new MDDialog.Builder(CarSettingActivity.this)
                                .setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        EditText et = (EditText) contentView
                                                .findViewById(R.id.frameText);
                                        et.setHint("车的颜色");
                                        et.setFilters(new InputFilter[]{filter});
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                                EditText et = (EditText) contentView
                                                        .findViewById(R.id.frameText);
                                                myCar.setCOLOR(et.getText()
                                                        .toString());
                                                myColorText.setText(et.getText()
                                                        .toString());
                                            }
                                        })
                                .setNegativeButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                            }
                                        }).setWidthMaxDp(600).create().show();
                    }
                    popupWindow.dismiss();
                }
            });
            int[] location = new int[2];
            sizeLayout.getLocationOnScreen(location);
            // 显示PopupWindow
            popupWindow.showAtLocation(selectSizeFragmentLayout,
                    Gravity.BOTTOM | Gravity.LEFT, 0, 0);

            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
            popupWindow.update();

        }
    }

    /**
     * Battery picker with adapter mode 3 over the fixed list from getCarBattery. That list holds
     * no "其他" entry, so only the direct-apply branch can run.
     */
    void showPopWindow5() {
        if (dataSet.size() != 0) {
            curCarBattery = "";

            initSizeLayout("电池容量", 3);

            mComplete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (curCarBattery != null && !curCarBattery.equals("")
                            && !curCarBattery.equals("其他")) {
                        myCar.setBATTERY(curCarBattery);
                        myBatteryText.setText(curCarBattery);
                    }

                    popupWindow.dismiss();
                }
            });

            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarBattery = carSetting.getBATTERY();
                    System.out.println("curCarBattery:" + curCarBattery);
                    if (curCarBattery != null && !curCarBattery.equals("")
                            && !curCarBattery.equals("其他")) {
                        myCar.setBATTERY(curCarBattery);
                        myBatteryText.setText(curCarBattery);
                    }

                    popupWindow.dismiss();
                }
            });

        }
    }

    /**
     * Motor power picker with adapter mode 4 over getCarPower's ten fixed values; a tap applies
     * the value and closes the popup.
     */
    void showPopWindow6() {
        if (dataSet.size() != 0) {
            curCarPower = "";

            initSizeLayout("电机功率", 4);

            mComplete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (curCarPower != null && !curCarPower.equals("")
                            && !curCarPower.equals("其他")) {
                        myCar.setMOTOR_POWER(curCarPower);
                        myPowerText.setText(curCarPower);
                    }

                    popupWindow.dismiss();
                }
            });

            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarPower = carSetting.getMOTOR_POWER();
                    System.out.println("curCarPower:" + curCarPower);
                    if (curCarPower != null && !curCarPower.equals("")
                            && !curCarPower.equals("其他")) {
                        myCar.setMOTOR_POWER(curCarPower);
                        myPowerText.setText(curCarPower);
                    }
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Top speed picker with adapter mode 5 over getCarSpeed's list.
     */
    void showPopWindow7() {

        if (dataSet.size() != 0) {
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
                    if (curCarSpeed != null && !curCarSpeed.equals("")
                            && !curCarSpeed.equals("其他")) {
                        myCar.setMAX_SPEED(curCarSpeed);
                        mySpeedText.setText(curCarSpeed);
                    }

                    popupWindow.dismiss();
                }
            });

            mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Unlike the other pickers a row tap here only records the pick and keeps the
                    // popup open; the value reaches myCar and the label only when Complete is
                    // tapped.
                    CarSetting carSetting = (CarSetting) parent.getItemAtPosition(position);
                    curCarSpeed = carSetting.getMAX_SPEED();
                    System.out.println("curCarSpeed:" + curCarSpeed);
                }
            });
        }
    }

    /**
     * Dispatches row taps to the matching popup and handles the voltage/tyre labels. Ids without a
     * case, such as myAddressText, which also has this listener, fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving goes through QuitActivity only when a Bluetooth service exists; without one
            // the tap does nothing.
            case R.id.title_left:
                if (MyApp.getmBluetoothService() != null) {
                    MyApp.getmBluetoothService().disconnect();
                    Parameter.isConnected = false;
                    Parameter.isAutoConnected = false;
                    Intent intent = new Intent();
                    intent.setClass(CarSettingActivity.this,
                            QuitActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.carbrand:
                // Picking a new brand clears the model first, since models are fetched by
                // BRAND_ID.
                myCar.setMODEL_NAME("");
                myCar.setMODEL_ID("");
                myModelText.setText("");

                initPopWindow(0);
                selectCarBrand();
                break;
            case R.id.carmodel:
                // The model list is fetched with myCar's current BRAND_ID, which onCreate presets,
                // so no brand pick is required first.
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
                // A colour needs a model. A model typed through "其他" has an empty MODEL_ID, so
                // there is no server list and the colour is typed in; otherwise the list for that
                // MODEL_ID is fetched.
                if (myCar.getMODEL_NAME() != null
                        && !myCar.getMODEL_NAME().equals("")) {
                    if (myCar.getMODEL_ID().equals("")) {
                        new MDDialog.Builder(CarSettingActivity.this)
                                .setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        EditText et = (EditText) contentView
                                                .findViewById(R.id.frameText);
                                        et.setHint("车的颜色");
                                        et.setFilters(new InputFilter[]{filter});
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                                EditText et = (EditText) contentView
                                                        .findViewById(R.id.frameText);
                                                myCar.setCOLOR(et.getText()
                                                        .toString());
                                                myColorText.setText(et.getText()
                                                        .toString());
                                            }
                                        })
                                .setNegativeButtonMultiListener(
                                        new MDDialog.OnMultiClickListener() {
                                            @Override
                                            public void onClick(
                                                    View clickedView,
                                                    View contentView) {
                                            }
                                        }).setWidthMaxDp(600).create().show();
                    } else {
                        initPopWindow(0);
                        setColor();
                    }
                } else {
                    ToastUtil.show(CarSettingActivity.this, "请先选择车辆款式");
                }
                break;
            case R.id.carBattery:
                // Battery, power and speed fill dataSet synchronously, so their show methods can
                // run at once, unlike brand, model and colour, which show from the HTTP callback.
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
                ToastUtils.showToast(mContext, "时间为自动获取");
                break;

            case R.id.relativeaddress:
                ToastUtils.showToast(mContext, "地址为自动获取");
                break;
            case R.id.carAddressText:
                // Gets the manager again and re-requests updates with the same "lbs", 5000 ms, 10
                // m settings used in onCreate.
                try {
                    mAMapLocationManager = LocationManagerProxy.getInstance(this);
                    mAMapLocationManager.requestLocationUpdates(
                            "lbs", 5000, 10, aMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.carSpeed:
                initPopWindow(0);
                getCarSpeed();
                showPopWindow7();
                break;
            case R.id.title_right:
                // Shows the progress dialog, replaces any earlier timer with one that closes it
                // after 10000 ms, then starts the save.
                mDialog.show(mContext, "", true, null);
                if (mTimer != null)
                    mTimer.cancel();
                mTimer = new Timer();
                mTimer.schedule(new timerTask(), 10000);
                postData();
                break;
            case R.id.voltage36:
                // The same id serves a voltage label and a tyre label, so the text decides the
                // field: "36V" sets VOLTAGE "36", "8寸" sets TIRE_SIZE "8".
                match = ((TextView) v).getText().toString();
                if (match.equals("36V")) {
                    myCar.setVOLTAGE("36");
                    myVoltageText.setText("36V");
                }
                if (match.equals("8寸")) {
                    myCar.setTIRE_SIZE("8");
                    myTyreText.setText("8寸");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage48:
                match = ((TextView) v).getText().toString();
                if (match.equals("48V")) {
                    myCar.setVOLTAGE("48");
                    myVoltageText.setText("48V");
                }
                if (match.equals("10寸")) {
                    myCar.setTIRE_SIZE("10");
                    myTyreText.setText("10寸");
                }

                popupWindow.dismiss();
                break;
            case R.id.voltage60:
                match = ((TextView) v).getText().toString();
                if (match.equals("60V")) {
                    myCar.setVOLTAGE("60");
                    myVoltageText.setText("60V");
                }
                if (match.equals("12寸")) {
                    myCar.setTIRE_SIZE("12");
                    myTyreText.setText("12寸");
                }

                popupWindow.dismiss();
                break;
            case R.id.voltage72:
                match = ((TextView) v).getText().toString();
                if (match.equals("72V")) {
                    myCar.setVOLTAGE("72");
                    myVoltageText.setText("72V");
                }
                if (match.equals("14寸")) {
                    myCar.setTIRE_SIZE("14");
                    myTyreText.setText("14寸");
                }

                popupWindow.dismiss();
                break;
            // Only a voltage match exists here because showPopWindow3 hides this label in tyre
            // mode.
            case R.id.voltage80:
                match = ((TextView) v).getText().toString();
                if (match.equals("80V")) {
                    myCar.setVOLTAGE("80");
                    myVoltageText.setText("80V");
                }
                popupWindow.dismiss();
                break;
            case R.id.voltage84:
                match = ((TextView) v).getText().toString();
                if (match.equals("84V")) {
                    myCar.setVOLTAGE("84");
                    myVoltageText.setText("84V");
                }
                if (match.equals("16寸")) {
                    myCar.setTIRE_SIZE("16");
                    myTyreText.setText("16寸");
                }

                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Saves the form: validates, records voltage and battery as numbers in SharePerferenceUtils,
     * then posts the request. The progress dialog is closed on validation failure, on any server
     * reply and on network failure.
     */
    protected void postData() {
        boolean flag = dataValidate();
        if (!flag) {
            mDialog.cancel();
            return;
        }

        // Parsing runs after dataValidate, so both strings are non-empty; for example battery
        // "12AH" passes through getNum as "12" and is stored as 12, voltage "48" as 48.
        SharePerferenceUtils.getIns().putInt("getVOLTAGE", Integer.parseInt(myCar.getVOLTAGE()));
        SharePerferenceUtils.getIns().putInt("getBATTERY", Integer.parseInt(getNum(myCar.getBATTERY())));


        AsyncHttpClient client = new AsyncHttpClient();
        // The response handler runs asynchronously; the values posted are the ones built by
        // responseCarParams at this moment.
        client.post(HttpUtil.url_saveInfo, responseCarParams(),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        System.out.println("url_saveInfo:" + response);
                        try {
                            // The dialog is closed before parsing, so it closes even when the
                            // reply cannot be parsed.
                            mDialog.cancel();
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String message = jsonObject.getString("message");
                            // Result "0" shows the server message and stays on this screen; any
                            // other result is treated as saved.
                            if (result.equals("0")) {
                                Toast.makeText(getApplicationContext(),
                                        message, Toast.LENGTH_SHORT).show();
                            } else {
                                // Stores a local copy of the saved settings in "loginInfo" and
                                // marks setup done with "CarSetting" = "1"; nothing is written
                                // until commit below.
                                SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("CarSetting", "1");
                                // getString throws when the reply lacks FIRM_NAME; the catch below
                                // then skips the commit and the screen change.
                                if (myCar.getBRAND_ID() != null) {
                                    editor.putString("BRAND_ID", myCar.getBRAND_ID());
                                    editor.putString("FIRM_NAME", jsonObject.getString("FIRM_NAME"));
                                }
                                editor.putString("MODEL_NAME", myCar.getMODEL_NAME());
                                // The stored BRAND_NAME is myCar's name, while responseCarParams
                                // sends a fixed one.
                                editor.putString("BRAND_NAME", myCar.getBRAND_NAME());
                                editor.putString("VEHICLE_ID", VEHICLE_ID);
                                editor.putString("COLOR", myCar.getCOLOR());
                                editor.putString("VOLTAGE", myCar.getVOLTAGE());
                                editor.putString("TIRE_SIZE", myCar.getTIRE_SIZE());
                                editor.putString("LAT", String.valueOf(latitude));
                                editor.putString("LON", String.valueOf(longitude));
                                Log.e(TAG, "latitude2" + latitude + "" + longitude);
                                // CAPACITY is stored as the raw label such as "12AH", while the
                                // request sent only its digits.
                                editor.putString("CAPACITY", myCar.getBATTERY());
                                editor.putString("MOTOR_POWER", myCar.getMOTOR_POWER());
                                editor.putString("MAX_SPEED", myCar.getMAX_SPEED());
                                editor.putString("LOCATION", myCar.getBUY_ADDRESS());
                                editor.putString("FRAMENUM", myCar.getFRAME());
                                editor.putString("BUY_TIME", myCar.getBUY_TIME());
                                editor.putString("DEALER", myCar.getDEALER());
                                editor.putString("DEALER_PHONE", myCar.getDEALER_PHONE());
                                editor.commit();
                                // Moves on to SetModeActivity with whereActivity "1" and closes
                                // this screen.
                                Intent intent = new Intent();
                                intent.setClass(CarSettingActivity.this, SetModeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("whereActivity", "1");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Network failures keep the user here with a retry message; no preferences are
                    // written.
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        mDialog.cancel();
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Checks fields in a fixed order and shows a toast for the first one missing, returning false.
     * While passing, it also copies the address, dealer name and dealer phone from the edit fields
     * into myCar. Top speed is not checked; responseCarParams falls back to 20.
     */
    protected boolean dataValidate() {
        boolean flag = false;

        System.out.println("品牌id:" + myCar.getBRAND_ID());
        System.out.println("品牌名:" + myCar.getBRAND_NAME());
        System.out.println("型号id:" + myCar.getMODEL_ID());
        System.out.println("型号名:" + myCar.getMODEL_NAME());
        System.out.println("车架号:" + myCar.getFRAME());
        System.out.println("颜色:" + myCar.getCOLOR());
        System.out.println("电压:" + myCar.getVOLTAGE());
        System.out.println("轮胎大小:" + myCar.getTIRE_SIZE());
        System.out.println("用户id:" + MEMBER_ID);
        System.out.println("购买时间:" + myCar.getBUY_TIME());
        System.out.println("详细地址:" + myAddressText.getText().toString());
        System.out.println("经销商名称:" + myCar.getDEALER());
        System.out.println("经销商电话:" + myCar.getDEALER_PHONE());
        System.out.println("电池容量:" + myCar.getBATTERY());
        System.out.println("电机功率:" + myCar.getMOTOR_POWER());
        System.out.println("极速:" + myCar.getMAX_SPEED());

        // The getters are compared to "" directly, so these checks assume myCar's fields are
        // non-null by this point.
        if (myCar.getBRAND_NAME().equals("")) {
            Toast.makeText(getApplicationContext(), "请选择品牌", Toast.LENGTH_SHORT)
                    .show();
        } else if (myCar.getFRAME().equals("")) {
            // A missing frame number shows two toasts, one through each toast helper.
            Toast.makeText(getApplicationContext(), "请填写车架号",
                    Toast.LENGTH_SHORT).show();
            ToastUtils.showToast(this, "请填写车架号");
        } else if (myCar.getMODEL_NAME().equals("")) {
            Toast.makeText(getApplicationContext(), "请选择车的款式",
                    Toast.LENGTH_SHORT).show();
        } else if (myCar.getVOLTAGE().equals("")) {
            Toast.makeText(getApplicationContext(), "请选择电压",
                    Toast.LENGTH_SHORT).show();
        } else if (myCar.getTIRE_SIZE().equals("")) {
            Toast.makeText(getApplicationContext(), "请选择轮胎大小",
                    Toast.LENGTH_SHORT).show();
        } else if (myCar.getCOLOR().equals("")) {
            Toast.makeText(getApplicationContext(), "请选择车的颜色",
                    Toast.LENGTH_SHORT).show();
        } else if (myAddressText.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "请填写详细地址",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The address is copied into myCar only once every check before it passed, so a
            // failing run leaves later fields as they were.
            myCar.setBUY_ADDRESS(myAddressText.getText().toString());
            if (mySellerText.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "请填写销售商名称",
                        Toast.LENGTH_SHORT).show();
            } else {
                myCar.setDEALER(mySellerText.getText().toString());
                String num = myTelText.getText().toString();
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(getApplication(), "请填写经销商号码",
                            Toast.LENGTH_SHORT).show();

                } else {
                    myCar.setDEALER_PHONE(myTelText.getText().toString());
                    // Battery is only set by its picker, while motor power was preset in onCreate,
                    // so this power check fails only if it was cleared.
                    if (myCar.getBATTERY().equals("")) {
                        Toast.makeText(getApplicationContext(), "请选择电池容量",
                                Toast.LENGTH_SHORT).show();
                    } else if (myCar.getMOTOR_POWER().equals("")) {
                        Toast.makeText(getApplicationContext(), "请选择电机功率",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Builds the save request from myCar and the stored ids. CAPACITY and MOTOR_POWER are reduced
     * to digits by getNum, for example "350W" becomes "350".
     */
    public RequestParams responseCarParams() {
        RequestParams params = new RequestParams();


        // BRAND_ID is left out only when null; a typed-in brand has "", which is still sent.
        if (myCar.getBRAND_ID() != null) {
            params.put("BRAND_ID", myCar.getBRAND_ID());
        }
        params.put("MODEL_NAME", myCar.getMODEL_NAME());
        // BRAND_NAME is sent as a fixed value whatever the user picked. MAX_SPEED carries the
        // digits of the picked speed, or 20 when none was picked.
        params.put("BRAND_NAME", "可人");
        params.put("VEHICLE_ID", VEHICLE_ID);
        params.put("MEMBER_ID", MEMBER_ID);
        params.put("COLOR", myCar.getCOLOR());
        params.put("VOLTAGE", myCar.getVOLTAGE());
        params.put("TIRE_SIZE", myCar.getTIRE_SIZE());

        // The sent LAT and LON are the String.valueOf of the last fix, so "0.0" goes out before
        // any fix arrives.
        if (String.valueOf(latitude) == null && String.valueOf(latitude).equals("") && String.valueOf(longitude) == null && String.valueOf(longitude).equals("")) {
            params.put("LAT", "0.0");
            params.put("LON", "0.0");
        } else {
            params.put("LAT", String.valueOf(latitude));
            params.put("LON", String.valueOf(longitude));
        }
        Log.e(TAG, "latitude" + latitude + longitude);

        params.put("CAPACITY", getNum(myCar.getBATTERY()));
        params.put("MOTOR_POWER", getNum(myCar.getMOTOR_POWER()));
        // For example a picked "45km/h" is sent as "45".
        params.put("MAX_SPEED", TextUtils.isEmpty(myCar.getMAX_SPEED()) ? "20"
                : getNum(myCar.getMAX_SPEED()));
        params.put("LOCATION", myCar.getBUY_ADDRESS());
        params.put("FRAMENUM", myCar.getFRAME());
        params.put("BUY_TIME", myCar.getBUY_TIME());
        params.put("DEALER", myCar.getDEALER());
        params.put("DEALER_PHONE", myCar.getDEALER_PHONE());
        params.put("MODEL_ID", myCar.getMODEL_ID());
        Log.i(TAG, "MODEL_ID" + myCar.getMODEL_ID());

        return params;
    }


    /**
     * Returns only the ASCII digits of the input, in order, after removing spaces; character codes
     * 48 to 57 are '0' to '9'. For example "30 km/h" gives "30", and a string without digits gives
     * "". A null input throws at replace.
     */
    public String getNum(String string) {
        String newStr = string.replace(" ", "");
        System.out.println(newStr);
        String rtstring = "";
        for (int i = 0; i < newStr.length(); i++) {
            if (newStr.charAt(i) >= 48 && newStr.charAt(i) <= 57) {
                rtstring += newStr.charAt(i);
            }
        }
        return rtstring;
    }

    /**
     * The brand list request carries only the member id.
     */
    public RequestParams requestCarBrandParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MEMBER_ID);
        return params;
    }

    /**
     * Sends myCar's current BRAND_ID, the preset one until the user picks a brand.
     */
    public RequestParams requestCarModelParams() {
        RequestParams params = new RequestParams();
        params.put("BRAND_ID", myCar.getBRAND_ID());
        System.out.println("url_getCarModel:" + myCar.getBRAND_ID());
        return params;
    }

    /**
     * Fetches the brand list, fills dataSet with it, then shows the brand picker; on network
     * failure only a toast appears.
     */
    void selectCarBrand() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getCarBrand, requestCarBrandParams(),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        System.out.println("url_getCarBrand:" + response);

                        // getCarBrand must finish before showPopWindow, which shows nothing when
                        // dataSet is empty.
                        getCarBrand(response);
                        showPopWindow();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same pattern for models: fetch by brand id, refill dataSet, show the model picker.
     */
    void selectCarModel() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getCarModel, requestCarModelParams(),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        System.out.println("url_getCarModel:" + response);

                        getCarModel(response);
                        showPopWindow2();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 填充ListView为车辆品牌
    private void getCarBrand(String response) {
        // A parse failure is printed and swallowed; entries already added stay in dataSet and the
        // caller still shows the popup.
        try {
            //根据后台返回值设定车辆品牌数值
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("result");
            // Result "0" empties dataSet and shows the server message. Result "1" replaces
            // dataSet; any other result changes nothing.
            if (result.equals("0")) {
                dataSet.clear();
                message_carBrand = jsonObject.getString("message");
                Toast.makeText(getApplicationContext(), message_carBrand,
                        Toast.LENGTH_SHORT).show();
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
                // The "其他" entry always goes last, so two brands from the server give a list of
                // three.
                CarSetting mDetail = new CarSetting("其他");
                dataSet.add(mDetail);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the model reply into dataSet with a trailing "其他" entry. A result of "0" only stores
     * the message, and dataSet keeps whatever it held.
     */
    private void getCarModel(String response) {
        try {
            //根据后台返回值设定车辆型号数值
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("result");
            if (result.equals("0")) {
                message_carModel = jsonObject.getString("message");
            } else if (result.equals("1")) {

                dataSet.clear();
                message_carModel = "获取型号列表数据成功";
                JSONArray jsonArray = jsonObject.getJSONArray("varList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject index = jsonArray.getJSONObject(i);
                    CarSetting mDetail = new CarSetting();
                    mDetail.setMODEL_ID(index.getString("MODEL_ID"));
                    mDetail.setMODEL_NAME(index.getString("MODEL_NAME"));
                    System.out.println("i=" + i + " MODEL_ID=" + index.getString("MODEL_ID") + " MODEL_NAME=" + index.getString("MODEL_NAME"));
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
     * 车颜色
     * **/
    public RequestParams getColro() {
        // Builds the colour request from the picked MODEL_ID and the member id.
        RequestParams params = new RequestParams();
        params.put("MODEL_ID", myCar.getMODEL_ID());
        params.put("MEMBER_ID", MEMBER_ID);
        System.out.println("车的颜色参数:" + myCar.getMODEL_ID() + "   " + MEMBER_ID);
        return params;
    }

    /**
     * Fetches colours for the current model. dataSet is cleared and "其他" is appended here whatever
     * the reply holds, so a failed or "0" reply still shows a one-entry list.
     */
    void setColor() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_getColor, getColro(),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        System.out.println("车的颜色:" + response);

                        //解析json
                        dataSet.clear();
                        Jsocolor(response);

                        // Appended after Jsocolor, so "其他" is always the last entry.
                        CarSetting mDetail = new CarSetting("其他");
                        dataSet.add(mDetail);
                        showPopWindow4();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Toast.makeText(getApplicationContext(),
                                "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills dataSet with COLOR_ID and COLOR pairs when the result is "1"; a result of "0" only
     * stores the message in message_carModel.
     */
    private void Jsocolor(String response) {

        try {
            //根据后台返回值设定车辆颜色数值
            JSONObject jsonObject = new JSONObject(response);
            String result = jsonObject.getString("result");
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

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 填充ListView为车颜色
    private void getCarColor() {
        // Fills dataSet with five fixed colours and a final "其他" entry.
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

    // 填充ListView为电池容量
    private void getCarBattery() {
        // Twelve fixed capacities from 12AH to 45AH, with no "其他" entry.
        dataSet.clear();
        CarSetting mDetail = new CarSetting();
        mDetail = new CarSetting("battery", "12AH");
        dataSet.add(mDetail);
        CarSetting mDetail1 = new CarSetting("battery", "14AH");
        dataSet.add(mDetail1);
        CarSetting mDetail2 = new CarSetting("battery", "16AH");
        dataSet.add(mDetail2);
        CarSetting mDetail3 = new CarSetting("battery", "20AH");
        dataSet.add(mDetail3);
        CarSetting mDetail4 = new CarSetting("battery", "22AH");
        dataSet.add(mDetail4);
        CarSetting mDetail5 = new CarSetting("battery", "24AH");
        dataSet.add(mDetail5);
        CarSetting mDetail6 = new CarSetting("battery", "28AH");
        dataSet.add(mDetail6);
        CarSetting mDetail7 = new CarSetting(
                "battery", "30AH");
        dataSet.add(mDetail7);
        CarSetting mDetail8 = new CarSetting("battery", "32AH");
        dataSet.add(mDetail8);
        CarSetting mDetail9 = new CarSetting("battery", "35AH");
        dataSet.add(mDetail9);
        CarSetting mDetail10 = new CarSetting("battery", "42AH");
        dataSet.add(mDetail10);
        CarSetting mDetail11 = new CarSetting("battery", "45AH");
        dataSet.add(mDetail11);
    }


    // 填充ListView为电机功率
    private void getCarPower() {
        // Ten fixed power values from 180W to 3000W.
        dataSet.clear();
        CarSetting mDetail = new CarSetting("power", "180W");
        dataSet.add(mDetail);
        mDetail = new CarSetting("power", "250W");
        dataSet.add(mDetail);
        mDetail = new CarSetting("power", "350W");
        dataSet.add(mDetail);
        mDetail = new CarSetting("power", "500W");
        dataSet.add(mDetail);
        mDetail = new CarSetting("power", "800W");
        dataSet.add(mDetail);
        mDetail = new CarSetting("power", "1000W");
        dataSet.add(mDetail);
        mDetail = new CarSetting("power", "1200W");
        dataSet.add(mDetail);
        mDetail = new CarSetting("power", "1500W");
        dataSet.add(mDetail);
        mDetail = new CarSetting("power", "2000W");
        dataSet.add(mDetail);
        mDetail = new CarSetting("power", "3000W");
        dataSet.add(mDetail);
    }

    // 填充ListView为极速
    private void getCarSpeed() {
        // Eleven fixed speeds from 30km/h to 80km/h in steps of 5.
        dataSet.clear();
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


    /**
     * Binds the rows, the labels and the edit fields, registers this activity as the click
     * listener, and creates a fresh myCar with today's date as buy time.
     */
    private void init() {
        mMain = (RelativeLayout) findViewById(R.id.activity_main);
        mTitle = (TextView) findViewById(R.id.title);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("车辆设置");
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setText("下一步");

        mCarBrand = (RelativeLayout) findViewById(R.id.carbrand);
        mCarModel = (RelativeLayout) findViewById(R.id.carmodel);
        mcarFrame = (RelativeLayout) findViewById(R.id.carframe);
        mcarVoltage = (RelativeLayout) findViewById(R.id.carVoltage);
        mcarTyre = (RelativeLayout) findViewById(R.id.carTyre);
        mcarColor = (RelativeLayout) findViewById(R.id.carColor);
        mcarBattery = (RelativeLayout) findViewById(R.id.carBattery);
        mcarPower = (RelativeLayout) findViewById(R.id.carPower);
        mcarSpeed = (RelativeLayout) findViewById(R.id.carSpeed);
        mRelativeBuyDate = (RelativeLayout) findViewById(R.id.relativebuydate);
        mRelativeAddress = (RelativeLayout) findViewById(R.id.relativeaddress);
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

        myBrandText = (TextView) findViewById(R.id.myBrandText);
        myFrameText = (TextView) findViewById(R.id.myFrameText);
        myModelText = (TextView) findViewById(R.id.myModelText);
        myVoltageText = (TextView) findViewById(R.id.myVoltageText);
        myTyreText = (TextView) findViewById(R.id.myTyreText);
        myColorText = (TextView) findViewById(R.id.myColorText);
        myBuyDateText = (TextView) findViewById(R.id.myBuyDateText);
        myBatteryText = (TextView) findViewById(R.id.myBatteryText);
        myPowerText = (TextView) findViewById(R.id.myPowerText);
        mySpeedText = (TextView) findViewById(R.id.mySpeedText);
        myTelText = (EditText) findViewById(R.id.myTelText);
        mySellerText = (EditText) findViewById(R.id.mySellerText);
        myAddressText = (EditText) findViewById(R.id.myAddressText);
        myAddressText.setOnClickListener(this);
        mCarAddressText = (TextView) findViewById(R.id.carAddressText);
        mCarAddressText.setOnClickListener(this);
        selectSizeFragmentLayout = (LinearLayout) findViewById(R.id.select_size_layout);

        // The Bluetooth device is read from the launching Intent's EXTRA_DEVICE and may be null.
        mBluetoothDevice = getIntent().getParcelableExtra(
                BluetoothDevice.EXTRA_DEVICE);

        myCar = new CarSetting();
        getCurrentDate();

    }


    // 自动获取日期
    private void getCurrentDate() {

        // 获取系统当前日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Buy time is today's date in yyyy-MM-dd form, for example 2-digit month and day, shown
        // and stored in myCar; the row itself cannot change it.
        Date curDate = new Date(System.currentTimeMillis());
        String buydate = formatter.format(curDate);
        myBuyDateText.setText(buydate);
        myCar.setBUY_TIME(buydate);
    }

    /**
     * Stops location updates when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyAMapLocationListener();
    }

    /**
     * 销毁定位
     */
    public void destroyAMapLocationListener() {
        // If the manager was never created, the exception is caught and only printed.
        try {
            mAMapLocationManager.removeUpdates(aMap);
            mAMapLocationManager.destory();
            mAMapLocationManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the progress dialog when the 10000 ms timer from the save button fires, whether or
     * not the reply has come.
     */
    class timerTask extends TimerTask {

        @Override
        public void run() {
            mDialog.cancel();
        }

    }

    /**
     * Receives location updates; only the AMapLocation overload does any work, the plain Location
     * and provider callbacks are empty.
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
         * Records coordinates on every update; the address is passed on only when it is non-empty.
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            try {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                mAddress = location.getAddress();
                // The address goes through SharePerferenceUtils and a RESULT message, and handler
                // copies it from there into the address field.
                if (mAddress != null && !mAddress.equals("")) {
                    Message msg = handler.obtainMessage(RESULT);
                    msg.sendToTarget();
                    SharePerferenceUtils.getIns().putString("myAddressText", mAddress);
                }

                System.out.println("获取地址： " + mAddress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back does the same disconnect and QuitActivity step as the left title button when a
     * Bluetooth service exists; in every case the key then goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (MyApp.getmBluetoothService() != null) {
                    MyApp.getmBluetoothService().disconnect();
                    Parameter.isConnected = false;
                    Parameter.isAutoConnected = false;
                    Intent intent = new Intent();
                    intent.setClass(CarSettingActivity.this,
                            QuitActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /*
	 * 点击EditText以外区域时隐藏软键盘
	 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks on each ACTION_DOWN and always passes the event on, so taps are never consumed
        // here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /*
     * 判断当前产生焦点的view，中是不是EditText，然后判断点击位置是否在EditText上
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // Only a focused EditText can cause hiding; any other focused view, or none, returns
        // false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            // The bounds test uses strict comparisons in window coordinates, so a tap exactly on
            // an edge counts as outside: for an EditText with left 100 and width 200, x = 300
            // hides the keyboard.
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev
                    .getY() < bottom);
        }
        return false;
    }

    /*
     * 隐藏软件盘不占屏幕
     */
    private void HideSoftInput(IBinder token) {
        // A null window token skips the call; HIDE_NOT_ALWAYS leaves a keyboard that was opened
        // explicitly.
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    /**
     * Copies the saved address into the address field when the location listener sends RESULT;
     * other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESULT:
                    myAddressText.setText(SharePerferenceUtils.getIns().getString("myAddressText", ""));
                    break;
            }
        }
    };


}
