/*
 * Runs a vehicle registration form: the user fills in brand, model, frame number, voltage, tyre
 * size, colour, battery, motor power, top speed, dealer and address, and the result is posted to
 * the server. Each field row opens a bottom popup or text dialog that writes its choice into both
 * the shared CarSetting object myCar and the matching TextView. Brand, model and colour lists come
 * from HTTP calls, while battery, power and speed lists are built locally; all of them go through
 * the single list dataSet and one PopupWindow, so initPopWindow must run before any show method. A
 * one-shot location fix fills the address, and scan results or push broadcasts fill the frame
 * number.
 */
package norroro.com.gps.activity;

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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import norroro.bodyguardsaddgps.myapplication2.buletooth.activity.MipcaActivityCapture;
import norroro.com.gps.adapter.CarSettingAdapter;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.entity.CarSetting;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.MDDialog;
import norroro.com.gps.utils.SharePerferenceUtils;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarSettingActivity extends BaseActivity implements OnClickListener {

	/**
	 * Clickable rows on the form; init binds each one to this activity's onClick, which picks the
	 * popup to open from the row's id.
	 */
	private RelativeLayout mCarBrand; // 车辆品牌
	private RelativeLayout mCarModel; // 车辆型号
	private RelativeLayout mcarFrame; // 车架号
	private RelativeLayout mcarVoltage; // 电压
	private RelativeLayout mcarTyre; // 轮胎大小
	private RelativeLayout mcarColor; // 车的颜色
	private RelativeLayout mcarBattery; // 电池容量
	private RelativeLayout mcarPower; // 电机功率
	private RelativeLayout mcarSpeed; // 极速
	private RelativeLayout mRelativeBuyDate;//购买日期
    /**
     * Address row; tapping it only shows a toast, because the address text is filled from the
     * first location fix.
     */
    private RelativeLayout mRelativeAddress;


    /**
     * Dealer name, dealer phone and address are typed in directly; dataValidate reads their text
     * when Next is tapped, not when they are edited.
     */
    private EditText mySellerText;
    private EditText myTelText;
    private EditText myAddressText; // 详细地址
	/**
	 * Display fields that mirror myCar; every picker and dialog sets the TextView and the myCar
	 * property together so the screen and the posted data agree.
	 */
	private TextView myBrandText; // 车辆品牌
	private TextView myFrameText; // 车架号
	private TextView myModelText; // 车辆型号
	private TextView myVoltageText; // 电压
	private TextView myTyreText; // 轮胎大小
	private TextView myColorText; // 车的颜色
	private TextView myBuyDateText; // 购买时间
	private TextView myBatteryText; // 电池容量
	private TextView myPowerText; // 电机功率
	private TextView mySpeedText; // 极速

	/**
	 * Anchor view for every popup's showAtLocation call, so it must be bound by init before any
	 * popup opens.
	 */
	private LinearLayout selectSizeFragmentLayout;
	/**
	 * Location manager that feeds aMap; it is released after the first fix and set to null, which
	 * is why onDestroy checks for null first.
	 */
	private LocationManagerProxy mAMapLocationManager;

	private TextView mUnbund;
	private RelativeLayout mMain;
	private ImageView mTitleLeft;
	private TextView mTitle;
	private TextView mTitleRight;
	/**
	 * Value of the "finish" intent extra; "1" makes back and the title-left button just close the
	 * screen instead of offering to return to login.
	 */
	String text_finish;

	/**
	 * Cancel and Complete buttons of the current list popup, rebound by initSizeLayout each time a
	 * list layout is shown.
	 */
	TextView mCancel, mComplete;
	ListView mlistView;
	/**
	 * Form state sent by responseCarParams; it is created in init, so nothing may touch it before
	 * init runs.
	 */
	CarSetting myCar;
	/**
	 * Progress dialog shown while saving; it is closed by the save response or, at the latest, by
	 * timerTask ten seconds after posting.
	 */
	CustomProgress mDialog;
	/**
	 * 弹出框布局文件
	 */
	View sizeLayout;
	/**
	 * One popup is rebuilt by each initPopWindow call and used by every show method, the scan
	 * result and the push receiver.
	 */
	private PopupWindow popupWindow;

	/**
	 * Both ids are read from the "loginInfo" preferences in onCreate, with "" when a key is
	 * missing; requests use MyApplication.memberId instead.
	 */
	private String VEHICLE_ID;
	private String MEMBER_ID;

	/**
	 * Stay at 0.0 until the first location fix arrives, so an early save posts "0.0" for LAT and
	 * LON.
	 */
	private double latitude, longitude; // 纬度、经度
	private String mAddress, mDistrict, mRoad;

	/**
	 * Selection made in a list popup but not yet committed; each show method resets its own field
	 * to "" so Complete without a tap changes nothing.
	 */
	private String curCarBrand, curCarModel, curCarBrandId, curCarModelId,
			curCarColor, curCarBattery, curCarPower, curCarSpeed;

	private final String TAG = "CarSettingActivity";

	private BluetoothDevice mBluetoothDevice = null;
	/**
	 * Text of the last tapped voltage or tyre option; its text decides which property the shared
	 * option ids set.
	 */
	private String match = "";
    /**
     * Timer that force-closes the progress dialog; postData cancels any earlier one so only the
     * latest save schedules a close.
     */
    Timer mTimer;
    private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // On API 19 and above the status bar is made translucent before the layout is set.
        if(Build.VERSION.SDK_INT>=19){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_carsetting);

        mDialog = new CustomProgress(this);
		
		// Login data saved under "loginInfo" provides the member and vehicle ids.
		SharedPreferences sp = getSharedPreferences(
				"loginInfo",Context.MODE_PRIVATE);
		MEMBER_ID = sp.getString("memberId", "");
		VEHICLE_ID = sp.getString("VEHICLE_ID", "");

        // Location updates use the "lbs" provider with a 5000 ms interval and 10 m minimum
        // distance; the listener stops updates after its first fix.
        aMap = new AMap();

		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		mAMapLocationManager.requestLocationUpdates(
				"lbs", 5000, 10, aMap);

		// init creates myCar, so these preset brand and motor power values must come after it;
		// with them preset, the brand and power checks in dataValidate pass unless the user
		// changes the values.
		init();
		myCar.setBRAND_ID("33b2b2232ecf474b957dc2cba82f3c22");
		myCar.setBRAND_NAME("示例品牌");
		myCar.setMOTOR_POWER("1000");
		// Receiver for frame numbers delivered by broadcast; it is unregistered in onDestroy to
		// match this registration.
		registerReceiver(mReceiver, makeFilter());
	}

	/**
	 * Only ACTION_RECEIVE_PUSH is accepted, and mReceiver checks the action again before using the
	 * extras.
	 */
	private IntentFilter makeFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Actions.ACTION_RECEIVE_PUSH);
		return intentFilter;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The manager may already be null after the first fix released it, so removeUpdates is
		// skipped in that case.
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(aMap);
		}
		unregisterReceiver(mReceiver);
	}

	/**
	 * Chooses the popup content: 0 is the list layout used by brand, model, colour, battery, power
	 * and speed; 1 is the two-button frame-number layout; 2 is the six-option voltage and tyre
	 * layout. Any other value keeps the previous sizeLayout.
	 */
	void initPopWindow(int layout_size) {
		if (layout_size == 0) {
			sizeLayout = getLayoutInflater().inflate(R.layout.list_carbrand,
					null);
		}
		if (layout_size == 1) {
			sizeLayout = getLayoutInflater().inflate(R.layout.takephoto, null);
		}
		if (layout_size == 2) {
			sizeLayout = getLayoutInflater().inflate(R.layout.voltagetyre,
					null);
		}
		// A new popup is built on each call, so listeners set on an earlier popup do not carry
		// over.
		popupWindow = new PopupWindow(sizeLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// When the popup closes, by a button or by an outside touch, the window alpha returns to 1
		// and undoes the dimming applied by showPopWindow1 and showPopWindow3.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
				LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// Focusable plus outside-touchable with a background drawable lets a touch outside the
		// popup dismiss it; older platform versions need the background for that to work.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Adjust-resize lets the window shrink for the soft keyboard so the popup is not covered
		// by it.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Binds the list layout from initPopWindow(0), titles it and fills it from dataSet; clickWitch
	 * is handed to CarSettingAdapter as its mode: 0 brand, 2 colour, 3 battery, 4 power, 5 speed.
	 * The caller sets Complete and item listeners afterwards, on the mComplete and mlistView
	 * fields set here.
	 */
	void initSizeLayout(String textPopname, final int clickWitch) {
		mlistView = (ListView) sizeLayout.findViewById(R.id.listview);
		mCancel = (TextView) sizeLayout.findViewById(R.id.cancel);
		mComplete = (TextView) sizeLayout.findViewById(R.id.complete);
		TextView popname = (TextView) sizeLayout.findViewById(R.id.popname);
		popname.setText(textPopname);
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The adapter holds dataSet itself, so the list must be filled before this call.
		carSettingAdapter = new CarSettingAdapter(this, dataSet, clickWitch);
		mlistView.setSelector(R.mipmap.a1);
		mlistView.setAdapter(carSettingAdapter);
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		// Below API 24 the popup is placed at the bottom-left of the anchor's window; from API 24
		// it is placed at the left with a y offset equal to the anchor's height.
		if (Build.VERSION.SDK_INT < 24) {
			int[] location = new int[2];
			sizeLayout.getLocationOnScreen(location);
			popupWindow.showAtLocation(selectSizeFragmentLayout,
					Gravity.LEFT | Gravity.BOTTOM, 0, 0);
			popupWindow.update();
		} else {
			popupWindow.showAtLocation(selectSizeFragmentLayout,
					Gravity.LEFT,0, selectSizeFragmentLayout.getHeight());
		}
	}

	/**
	 * 显示弹出窗口选择车辆品牌
	 */
	void showPopWindow() {
		// An empty dataSet means the brand request gave no list, so no popup opens.
		if (dataSet.size() != 0) {
			curCarBrand = "";
			curCarBrandId = "";
			initSizeLayout("车辆品牌", 0);
			// Complete commits the tapped brand; "其他" opens a text dialog instead, and the typed
			// brand is stored with an empty BRAND_ID. Without a tap, curCarBrand stays "" and
			// neither branch runs.
			mComplete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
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
                                        EditText et = (EditText) contentView.findViewById(R.id.frameText);
                                        et.setHint("您的品牌");
                                        // The filter drops a single typed space, keeping stray
                                        // spaces out of the name.
                                        et.setFilters(new InputFilter[]{filter});
                                    }
                                })
                                .setTitle("请输入")
                                .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                                    @Override
                                    public void onClick(View clickedView, View contentView) {
                                        EditText et = (EditText) contentView.findViewById(R.id.frameText);
                                        myCar.setBRAND_NAME(et.getText().toString());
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
                                .create()
                                .show();
					}

					popupWindow.dismiss();
				}
			});
			// A tap only records the choice; it takes effect when Complete is pressed.
			mlistView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CarSetting carSetting = (CarSetting) parent
							.getItemAtPosition(position);
					curCarBrand = carSetting.getBRAND_NAME();
					curCarBrandId = carSetting.getBRAND_ID();
					System.out.println("curCarBrand:" + curCarBrand);
				}
			});
		}
	}

	/**
	 * 点击车架号显示弹出窗口
	 */
	void showPopWindow1() {
		// A transparent background keeps outside-touch dismissal, and the window is dimmed to 0.4
		// alpha while the frame-number popup is open.
		ColorDrawable cd = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(cd);
		LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		// This layout's cancel view id is cannel, unlike cancel in the list layout.
		TextView mCancel = (TextView) sizeLayout.findViewById(R.id.cannel);
		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		TextView takephoto = (TextView) sizeLayout.findViewById(R.id.takephoto);
		takephoto.setText("手动输入");
		// Manual entry opens a numeric-only text dialog; both buttons close the popup, and only
		// the positive one stores the frame number.
		takephoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                new MDDialog.Builder(CarSettingActivity.this)
                        .setContentView(R.layout.content_dialog)
                        .setContentViewOperator(new MDDialog.ContentViewOperator() {
                            @Override
                            public void operate(View contentView) {
                                EditText et = (EditText) contentView.findViewById(R.id.frameText);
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
                        .create()
                        .show();
			}
		});

		TextView choosephoto = (TextView) sizeLayout
				.findViewById(R.id.choosephoto);
		choosephoto.setText("扫码输入");
		// Scanning starts MipcaActivityCapture with request code 1 and the "saoma" extra; the
		// scanned text comes back through onActivityResult.
		choosephoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CarSettingActivity.this,
						MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("saoma", "1");
				// 打开自定义照相机
				startActivityForResult(intent, 1);
			}
		});

		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		if (Build.VERSION.SDK_INT < 24) {
			int[] location = new int[2];
			sizeLayout.getLocationOnScreen(location);
			popupWindow.showAtLocation(selectSizeFragmentLayout,
					Gravity.LEFT | Gravity.BOTTOM, 0, 0);
			popupWindow.update();
		} else {
			popupWindow.showAtLocation(selectSizeFragmentLayout,
					Gravity.LEFT,0, selectSizeFragmentLayout.getHeight());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, the frame-number scan, is handled; other codes and cancelled scans
		// leave the form unchanged.
		switch (requestCode) {
		// 扫码返回
		case 1:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				Toast.makeText(getApplicationContext(),
						bundle.getString("result"), Toast.LENGTH_SHORT).show();
				popupWindow.dismiss();
				// An empty scan result closes the popup but keeps the previous frame number.
				String result = bundle.getString("result");
				if (result.equals("")) {
					return;
				}
				myCar.setFRAME(result);
				myFrameText.setText(result);
			}
			break;
		}
	}

	/**
	 * 显示弹出窗口选择车辆型号
	 */
	void showPopWindow2() {
		// Builds the model list by hand instead of calling initSizeLayout, but still relies on
		// sizeLayout from initPopWindow(0) made in onClick.
		if (dataSet.size() != 0) {
			curCarModel = "";
			curCarModelId = "";
			ListView mlistView = (ListView) sizeLayout
					.findViewById(R.id.listview);
			TextView mCancel = (TextView) sizeLayout.findViewById(R.id.cancel);
			TextView mComplete = (TextView) sizeLayout.findViewById(R.id.complete);
			TextView popname = (TextView) sizeLayout.findViewById(R.id.popname);
			popname.setText("车辆型号");

			mCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			// Complete commits the tapped model, or opens a text dialog for "其他" that stores the
			// typed model with an empty MODEL_ID.
			mComplete.setOnClickListener(new OnClickListener() {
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
                                        EditText et = (EditText) contentView.findViewById(R.id.frameText);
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
                                .create()
                                .show();
					}
					popupWindow.dismiss();
				}
			});
			// Adapter mode 1 is used for model rows.
			carSettingAdapter = new CarSettingAdapter(CarSettingActivity.this,
					dataSet, 1);
			mlistView.setAdapter(carSettingAdapter);
			mlistView.setSelector(R.mipmap.a1);
			// Unlike the brand popup, a tap here commits at once and closes the popup. It also
			// clears the colour, because colours are fetched per MODEL_ID and an old colour might
			// not match the new model.
			mlistView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					myColorText.setText("");
					myCar.setCOLOR("");
					CarSetting carSetting = (CarSetting) parent
							.getItemAtPosition(position);
					curCarModel = carSetting.getMODEL_NAME();
					curCarModelId = carSetting.getMODEL_ID();
					if (curCarModel != null && !curCarModel.equals("")
							&& !curCarModel.equals("其他")) {
						myCar.setMODEL_NAME(curCarModel);
						myCar.setMODEL_ID(curCarModelId);
						myModelText.setText(curCarModel);
					}
					// Choosing "其他" opens the free-text dialog; the empty MODEL_ID it stores later
					// makes the colour row ask for typed text instead of loading a list.
					if (curCarModel.equals("其他")) {
                        new MDDialog.Builder(CarSettingActivity.this)
                                .setContentView(R.layout.content_dialog)
                                .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                    @Override
                                    public void operate(View contentView) {
                                        EditText et = (EditText) contentView.findViewById(R.id.frameText);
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
                                        System.out.println("车辆款式  " + et.getText().toString());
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
					popupWindow.dismiss();
				}
			});
			popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
			if (Build.VERSION.SDK_INT < 24) {
				int[] location = new int[2];
				sizeLayout.getLocationOnScreen(location);
				popupWindow.showAtLocation(selectSizeFragmentLayout,
						Gravity.LEFT | Gravity.BOTTOM, 0, 0);
				popupWindow.update();
			} else {
				popupWindow.showAtLocation(selectSizeFragmentLayout,
						Gravity.LEFT, 0,selectSizeFragmentLayout.getHeight());
			}
		}
	}

	/**
	 * 显示弹出窗口，输入电压，轮胎大小
	 * 
	 * @param kind 0：电压 1：轮胎大小
	 */
	void showPopWindow3(int kind) {
		// The same dimming and transparent background as the frame popup; the cancel view also
		// restores alpha itself.
		ColorDrawable cd = new ColorDrawable(0);
		popupWindow.setBackgroundDrawable(cd);
		LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		TextView mCancel = (TextView) sizeLayout.findViewById(R.id.cannel);

		mCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// Both kinds reuse the six option views from the voltagetyre layout and send taps to
		// onClick, which uses the view text to tell voltage from tyre size.
		if (kind == 0) {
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
		if (kind == 1) {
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
			voltage36.setText("8寸");
			voltage48.setText("10寸");
			voltage60.setText("12寸");
			voltage72.setText("14寸");
			// Tyre mode has only five sizes, so the fifth view is hidden; 16-inch is on the sixth
			// view.
			voltage80.setVisibility(View.GONE);
			voltage84.setText("16寸");
			voltage36.setOnClickListener(this);
			voltage48.setOnClickListener(this);
			voltage60.setOnClickListener(this);
			voltage72.setOnClickListener(this);
			voltage84.setOnClickListener(this);
		}
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		if (Build.VERSION.SDK_INT < 24) {
			int[] location = new int[2];
			sizeLayout.getLocationOnScreen(location);
			popupWindow.showAtLocation(selectSizeFragmentLayout,
					Gravity.LEFT | Gravity.BOTTOM, 0, 0);
			popupWindow.update();
		} else {
			popupWindow.showAtLocation(selectSizeFragmentLayout,
					Gravity.LEFT, 0,selectSizeFragmentLayout.getHeight());
		}
	}

	/**
	 * 点击车的颜色 弹出颜色选择框
	 */
	void showPopWindow4() {
		// The colour list is dataSet after setColor filled it; "其他" is always in it, so this check
		// passes.
		if (dataSet.size() != 0) {
			curCarColor = "";
			initSizeLayout("车的颜色", 2);
			mComplete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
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
                                        EditText et = (EditText) contentView.findViewById(R.id.frameText);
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
			// A tap commits the colour and closes the popup; "其他" opens a text dialog for a custom
			// colour.
			mlistView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CarSetting carSetting = (CarSetting) parent
							.getItemAtPosition(position);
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
                                        EditText et = (EditText) contentView.findViewById(R.id.frameText);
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
                                        myColorText.setText( et.getText() .toString());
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
	 * 点击电池容量弹出选择框
	 */
	void showPopWindow5() {
		// Battery choices come from getCarBattery; a tap commits and closes, and Complete commits
		// any pending choice.
		if (dataSet.size() != 0) {
			curCarBattery = "";
			initSizeLayout("电池容量", 3);
			mComplete.setOnClickListener(new OnClickListener() {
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
			mlistView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CarSetting carSetting = (CarSetting) parent
							.getItemAtPosition(position);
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
	 * 点击电机功率弹出对话框
	 */
	void showPopWindow6() {
		// Power choices come from getCarPower; a tap only records the choice, so Complete is
		// needed to store it.
		if (dataSet.size() != 0) {
			curCarPower = "";
			initSizeLayout("电机功率", 4);
			mComplete.setOnClickListener(new OnClickListener() {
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
			// The stored value keeps its unit, such as "1000W"; getNum removes the unit when the
			// save request is built.
			mlistView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CarSetting carSetting = (CarSetting) parent
							.getItemAtPosition(position);
					curCarPower = carSetting.getMOTOR_POWER();
					System.out.println("curCarPower:" + curCarPower);
				}
			});
		}
	}

	/**
	 * 点击极速弹出对话框
	 */
	void showPopWindow7() {
		// Speed choices come from getCarSpeed; like power, a value is committed only by Complete.
		if (dataSet.size() != 0) {
			curCarSpeed = "";
			initSizeLayout("极速", 5);
			// The cancel listener set by initSizeLayout is replaced by an identical one.
			mCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});
			mComplete.setOnClickListener(new OnClickListener() {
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
			mlistView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					CarSetting carSetting = (CarSetting) parent
							.getItemAtPosition(position);
					curCarSpeed = carSetting.getMAX_SPEED();
					System.out.println("curCarSpeed:" + curCarSpeed);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Single dispatcher for the form rows, the title buttons and the six voltage or tyre
		// option views that showPopWindow3 binds to this.
		switch (v.getId()) {
		case R.id.title_left:
			// Without the "finish" extra set to "1", leaving asks for confirmation and confirming
			// logs out on the server via SetsessionId.
			if (text_finish != null && text_finish.equals("1")) {
				finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
		case R.id.carbrand:
			// Models belong to a brand, so picking a brand first clears the stored model; the
			// brand list opens after the HTTP reply arrives.
			myCar.setMODEL_NAME("");
			myCar.setMODEL_ID("");
			myModelText.setText("");
			initPopWindow(0);
			selectCarBrand();
			break; // 选择品牌
		case R.id.carmodel:
			// The model request sends myCar's BRAND_ID, so it follows the last brand chosen or the
			// one preset in onCreate.
			initPopWindow(0);
			selectCarModel();
			break; // 选择型号，根据所选品牌获取型号列表
		case R.id.carframe:
			initPopWindow(1);
			showPopWindow1();
			break; // 选择车架号
		case R.id.carVoltage:
			initPopWindow(2);
			showPopWindow3(0);
			break; // 选择电压
		case R.id.carTyre:
			initPopWindow(2);
			showPopWindow3(1);
			break; // 选择轮胎
		case R.id.carColor:
			// Colour needs a model first; a typed model has MODEL_ID "" and no server colour list,
			// so free text is asked for, otherwise colours are fetched for MODEL_ID.
			if (myCar.getMODEL_NAME() != null && !myCar.getMODEL_NAME().equals("")) {
				if (myCar.getMODEL_ID().equals("")) {
                    new MDDialog.Builder(this)
                            .setContentView(R.layout.content_dialog)
                            .setContentViewOperator(new MDDialog.ContentViewOperator() {
                                @Override
                                public void operate(View contentView) {
                                    EditText et = (EditText) contentView.findViewById(R.id.frameText);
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
				} else {
					initPopWindow(0);
					setColor();
				}
			} else {
				ToastUtil.show(CarSettingActivity.this, "请先选择车辆款式");
			}
			break; // 选择颜色
		case R.id.carBattery:
			// Local lists are filled into dataSet before the show method, which returns early on
			// an empty list.
			initPopWindow(0);
			getCarBattery();
			showPopWindow5();
			break; // 选择电池容量
		case R.id.carPower:
			initPopWindow(0);
			getCarPower();
			showPopWindow6();
			break; // 选择功率
        case R.id.relativebuydate:
            ToastUtil.show(this,"时间为自动获取");
            break; // 购买日期
        case R.id.relativeaddress:
            ToastUtil.show(this,"地址为自动获取");
            break; // 购买地址
		case R.id.carSpeed:
			initPopWindow(0);
			getCarSpeed();
			showPopWindow7();
			break; // 选择极速
		// The Next button validates and saves the form.
		case R.id.title_right:
			postData();
			break;

		// 电压、轮胎大小弹出框
		case R.id.voltage36:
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
		// In tyre mode this view is hidden, so only the voltage text is checked here.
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
		default:
			break;
		}
	}

	/**
	 * Sends the form only when dataValidate passes. The progress dialog is then closed by the
	 * response or by timerTask after 10000 ms, whichever comes first; the failure handler leaves
	 * the close to the timer.
	 */
	protected void postData() {
		boolean flag = dataValidate();
		if (flag) {
            mDialog.show(CarSettingActivity.this, "", true, null);
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new timerTask(), 10000);
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(HttpUtil.url_saveInfo, responseCarParams(),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							System.out.println("url_saveInfo:" + response);
							try {
                                mDialog.cancel();
								JSONObject jsonObject = new JSONObject(
										response);
								// Result "0" shows the server message and stays on the form; "-1"
								// means the session is in use elsewhere and forces a logout; any
								// other value counts as success.
								String result = jsonObject.getString("result");
								String message = jsonObject
										.getString("message");
								if (result.equals("0")) {
									Toast.makeText(getApplicationContext(),
											message, Toast.LENGTH_SHORT).show();
								}else if(result.equals("-1")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CarSettingActivity.this);
                                    builder.setTitle("温馨提示");
                                    builder.setMessage("您的账号已在别处登录，请重新登录");
                                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            SetsessionId();
                                            JPushInterface.stopPush(CarSettingActivity.this);
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();
                                } else {
									// 跳转
									SharedPreferences sp = getSharedPreferences(
											"loginInfo",
											Context.MODE_PRIVATE);
									// The success flag "CarSetting" = "1" goes into the same
									// "loginInfo" preferences as the login data, then QuitActivity
									// opens in a cleared task with whereActivity "1".
									SharedPreferences.Editor editor = sp.edit();
									editor.putString("CarSetting", "1");
									editor.commit();

									Intent intent1 = new Intent();
									intent1.setClass(CarSettingActivity.this,
											QuitActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("whereActivity", "1");
									intent1.putExtras(bundle);
									intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent1);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable throwable,
								String response) {
							super.onFailure(throwable, response);
							Toast.makeText(getApplicationContext(),
									"操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * Checks fields in a fixed order and shows a toast only for the first missing one: brand,
	 * frame, model, voltage, tyre, colour, address, dealer name, dealer phone, battery, power. Top
	 * speed is optional, and responseCarParams sends a default for it.
	 */
	protected boolean dataValidate() {
		boolean flag = false;
		System.out.println("品牌id:"+myCar.getBRAND_ID());
		System.out.println("品牌名:"+myCar.getBRAND_NAME());
		System.out.println("型号id:"+myCar.getMODEL_ID());
		System.out.println("型号名:"+myCar.getMODEL_NAME());
		System.out.println("车架号:"+myCar.getFRAME());
		System.out.println("颜色:"+myCar.getCOLOR());
		System.out.println("电压:"+myCar.getVOLTAGE());
		System.out.println("轮胎大小:"+myCar.getTIRE_SIZE());
		System.out.println("用户id:" + MEMBER_ID);
		System.out.println("购买时间:" + myCar.getBUY_TIME());
		System.out.println("详细地址:" + myAddressText.getText().toString());
		System.out.println("经销商名称:" + myCar.getDEALER());
		System.out.println("经销商电话:" + myCar.getDEALER_PHONE());
		System.out.println("电池容量:" + myCar.getBATTERY());
		System.out.println("电机功率:" + myCar.getMOTOR_POWER());
		System.out.println("极速:" + myCar.getMAX_SPEED());
		
		if (myCar.getBRAND_NAME().equals("")) {
			Toast.makeText(getApplicationContext(), "请选择品牌",
					Toast.LENGTH_SHORT).show();
		} else if (myCar.getFRAME().equals("")) {
			Toast.makeText(getApplicationContext(), "请填写车架号",
					Toast.LENGTH_SHORT).show();
            ToastUtil.show(this,"请填写车架号");
		} else if (myCar.getMODEL_NAME().equals("")) {
			Toast.makeText(getApplicationContext(), "请选择辆款式",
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
			// The address is copied into myCar only once the earlier checks pass, so BUY_ADDRESS
			// is current whenever validation returns true.
			myCar.setBUY_ADDRESS(myAddressText.getText().toString());
			String sellername=mySellerText.getText().toString();
			if(sellername.equals("")) {
                Toast.makeText(getApplicationContext(), "请填写销售商名称", Toast.LENGTH_SHORT).show();
            } else {
                myCar.setDEALER(sellername);
				String sellerphone = myTelText.getText().toString();
				if(TextUtils.isEmpty(sellerphone)){
                    Toast.makeText(getApplication(),"请填写经销商号码",Toast.LENGTH_SHORT).show();
                }else {
                    myCar.setDEALER_PHONE(sellerphone);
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
	 * Builds the save request; BRAND_ID is sent only when non-null, and MEMBER_ID and SESSION_ID
	 * come from MyApplication rather than this activity's fields.
	 */
	public RequestParams responseCarParams() {
		RequestParams requestParams = new RequestParams();
		if(myCar.getBRAND_ID()!=null) {
			requestParams.put("BRAND_ID", myCar.getBRAND_ID()); // 品牌id
		}
		requestParams.put("MODEL_NAME", myCar.getMODEL_NAME()); // 型号
		requestParams.put("BRAND_NAME",myCar.getBRAND_NAME());
		requestParams.put("IMEI",MyApplication.imei);
		requestParams.put("MEMBER_ID", MyApplication.memberId); // 用户id
		requestParams.put("COLOR", myCar.getCOLOR()); // 车的颜色
		requestParams.put("VOLTAGE", myCar.getVOLTAGE()); // 电压
		requestParams.put("TIRE_SIZE", myCar.getTIRE_SIZE()); // 轮胎大小
		if(String.valueOf(latitude)==null&&String.valueOf(latitude).equals("")&&String.valueOf(longitude)==null&&String.valueOf(longitude).equals("")) {
            requestParams.put("LAT","0.0");
            requestParams.put("LON","0.0");
        } else {
            requestParams.put("LAT", String.valueOf(latitude));
            requestParams.put("LON", String.valueOf(longitude));
        }
        Log.e(TAG,"latitude"+String.valueOf(latitude)+longitude);
        // Capacity, power and speed are sent as digits only, so "20AH" becomes "20" and "1000W"
        // becomes "1000"; an empty top speed is sent as "20".
        requestParams.put("CAPACITY", getNum(myCar.getBATTERY())); // 电池容量
        requestParams.put("MOTOR_POWER", getNum(myCar.getMOTOR_POWER())); // 电机功率
        requestParams.put("MAX_SPEED", TextUtils.isEmpty(myCar.getMAX_SPEED()) ? "20"
                : getNum(myCar.getMAX_SPEED())); // 极速
        requestParams.put("LOCATION", myCar.getBUY_ADDRESS());
		requestParams.put("FRAMENUM", myCar.getFRAME());
		requestParams.put("DEALER", myCar.getDEALER());
		requestParams.put("DEALER_PHONE", myCar.getDEALER_PHONE());
        requestParams.put("SESSION_ID", MyApplication.sessionId);

        Log.i(TAG,"MODEL_ID"+myCar.getMODEL_ID());

		return requestParams;
	}

    /**
     * Removes spaces, then keeps only the characters '0' to '9' in order. For example, "30km/h"
     * gives "30", and "12.5" gives "125" because the dot is dropped; input with no digits gives
     * "".
     */
    public String getNum(String back){
        String str = back.replace(" ", "");
        System.out.println(str);
        String s = "";
        String rt="";
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                s += str.charAt(i);
                rt= s;
            }
        }
        return rt;
    }

	/**
	 * The brand list request carries the member and session ids from MyApplication.
	 */
	public RequestParams requestCarBrandParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("MEMBER_ID", MyApplication.memberId); // 用户id
        requestParams.put("SESSION_ID",MyApplication.sessionId);
		System.out.println("MEMBER_ID  " + MyApplication.memberId);
		return requestParams;
	}

	/**
	 * Asks for the models of myCar's current BRAND_ID.
	 */
	public RequestParams requestCarModelParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("BRAND_ID", myCar.getBRAND_ID()); // 品牌id
		return requestParams;
	}

	void selectCarBrand() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_listBrand, requestCarBrandParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						System.out.println("url_getCarBrand:" + response);
						// The reply is parsed into dataSet before showPopWindow reads it; the
						// popup opens only if the list is non-empty.
						getCarBrand(response);
						showPopWindow();
					}

					@Override
					public void onFailure(Throwable throwable, String response) {
						super.onFailure(throwable, response);
						Toast.makeText(getApplicationContext(),
								"操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	void selectCarModel() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_selectBrand, requestCarModelParams(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						System.out.println("url_getCarModel:" + response);
						// On result "0" getCarModel keeps dataSet as the last picker left it, so
						// showPopWindow2 then shows that older list.
						getCarModel(response);
						showPopWindow2();
					}

					@Override
					public void onFailure(Throwable throwable, String response) {
						super.onFailure(throwable, response);
						Toast.makeText(getApplicationContext(),
								"操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * One list is shared by every picker; each loader clears and refills it just before its popup
	 * is shown, and the adapter built in initSizeLayout or showPopWindow2 holds this same list.
	 */
	private List<CarSetting> dataSet = new ArrayList<CarSetting>();
	private String message_carBrand = null;

	private void getCarBrand(String json) {
		try {
			JSONObject JsonParser = new JSONObject(json);
			String strResult = JsonParser.getString("result");
			// Result "1" refills dataSet and "0" empties it; on "-1" it keeps its previous contents. If
			// parsing throws midway, the list stays cleared and partly filled.
			if (strResult.equals("0")) {
				dataSet.clear();
				message_carBrand = JsonParser.getString("message");
				Toast.makeText(getApplicationContext(), message_carBrand,
						Toast.LENGTH_SHORT).show();
			} else if (strResult.equals("1")) {
				dataSet.clear();
				CarSetting carSetting = null;
				message_carBrand = "获取品牌列表数据成功";
				JSONArray jsonArray = JsonParser.getJSONArray("varList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject index = jsonArray.getJSONObject(i);
					CarSetting mDetail = new CarSetting();
					mDetail.setBRAND_ID(index.getString("BRAND_ID"));
					mDetail.setBRAND_NAME(index.getString("BRAND_NAME"));
					dataSet.add(mDetail);
				}
				// "其他" is appended after the server brands so the user can type a brand not in the
				// list.
				carSetting = new CarSetting("其他");
				dataSet.add(carSetting);
			}
            else if(strResult.equals("-1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("您的账号已在别处登录，请重新登录");
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SetsessionId();
                        JPushInterface.stopPush(CarSettingActivity.this);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String message_carModel = null;

	/**
	 * 获取型号json字符串并且适配数据
	 * 
	 * @param json
	 *            型号json字符串
	 */
	private void getCarModel(String json) {
		try {
			JSONObject JsonParser = new JSONObject(json);
			String strResult = JsonParser.getString("result");
			// On "0" only the message is stored; unlike getCarBrand, dataSet is not cleared here.
			if (strResult.equals("0")) {
				message_carModel = JsonParser.getString("message");
			} else if (strResult.equals("1")) {
				dataSet.clear();
				CarSetting carModel = null;
				message_carModel = "获取型号列表数据成功";
				JSONArray jsonArray = JsonParser.getJSONArray("varList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject index = jsonArray.getJSONObject(i);
					CarSetting mDetail = new CarSetting();
					mDetail.setMODEL_ID(index.getString("MODEL_ID"));
					mDetail.setMODEL_NAME(index.getString("MODEL_NAME"));
					System.out.println("i=" + i + " MODEL_ID="
							+ index.getString("MODEL_ID") + " MODEL_NAME="
							+ index.getString("MODEL_NAME"));
                        dataSet.add(mDetail);
				}
                    // The "其他" row lets a model be typed when it is not listed.
                    carModel = new CarSetting("其他");
                    dataSet.add(carModel);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Colours are requested for myCar's MODEL_ID along with the member id.
	 */
	public RequestParams getColro() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("MODEL_ID", myCar.getMODEL_ID()); // 型号id
		requestParams.put("MEMBER_ID", MyApplication.memberId); // 用户id
		System.out.println("车的颜色参数:" + myCar.getMODEL_ID()+"   "+MyApplication.memberId);
		return requestParams;
	}

	void setColor() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_getColor, getColro(),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						System.out.println("车的颜色:" + response);
						// Whatever Jsocolor did, "其他" is appended here, so the list is never empty
						// and the colour picker always opens. When the result is not "1", it is
						// the only entry.
						dataSet.clear();
						Jsocolor(response);
						CarSetting carSetting = new CarSetting("其他");
						dataSet.add(carSetting);
						showPopWindow4();
					}

					@Override
					public void onFailure(Throwable throwable, String response) {
						super.onFailure(throwable, response);
						Toast.makeText(getApplicationContext(),
								"操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 获取颜色json字符串并且适配数据
	 * 
	 * @param json
	 *            颜色json字符串
	 */
	private void Jsocolor(String json) {
		// On "1" dataSet is refilled with COLOR_ID and COLOR pairs; on "0" the message goes into
		// message_carModel, which the model parser also uses.
		try {
			JSONObject JsonParser = new JSONObject(json);
			String strResult = JsonParser.getString("result");
			if (strResult.equals("0")) {
				message_carModel = JsonParser.getString("message");
			} else if (strResult.equals("1")) {
				dataSet.clear();
				message_carModel = "获取颜色列表数据成功";
				JSONArray jsonArray = JsonParser.getJSONArray("varList");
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

	/**
	 * Fixed list of 13 capacities, from 10AH up to 45AH; each row is built with a kind label and
	 * its display text, and the text keeps its unit until getNum strips it.
	 */
	private void getCarBattery() {
		dataSet.clear();
		CarSetting carSetting = new CarSetting("battery", "10AH");
		dataSet.add(carSetting);
		CarSetting carSetting1 = new CarSetting("battery", "12AH");
		dataSet.add(carSetting1);
		CarSetting carSetting2 = new CarSetting("battery", "14AH");
		dataSet.add(carSetting2);
		CarSetting carSetting3 = new CarSetting("battery", "16AH");
		dataSet.add(carSetting3);
		CarSetting carSetting4 = new CarSetting("battery", "20AH");
		dataSet.add(carSetting4);
		CarSetting carSetting5 = new CarSetting("battery", "22AH");
		dataSet.add(carSetting5);
		CarSetting carSetting6 = new CarSetting("battery", "24AH");
		dataSet.add(carSetting6);
		CarSetting carSetting7 = new CarSetting("battery", "28AH");
		dataSet.add(carSetting7);
		CarSetting carSetting8 = new CarSetting("battery", "30AH");
		dataSet.add(carSetting8);
		CarSetting carSetting9 = new CarSetting("battery", "32AH");
		dataSet.add(carSetting9);
		CarSetting carSetting10 = new CarSetting("battery", "35AH");
		dataSet.add(carSetting10);
		CarSetting carSetting11 = new CarSetting("battery", "42AH");
		dataSet.add(carSetting11);
		CarSetting carSetting12 = new CarSetting("battery", "45AH");
		dataSet.add(carSetting12);
	}

	/**
	 * Fixed list of 10 motor powers, from 180W up to 3000W.
	 */
	private void getCarPower() {
		dataSet.clear();
		CarSetting carSetting = new CarSetting("power", "180W");
		dataSet.add(carSetting);
		CarSetting carSetting1 = new CarSetting("power", "250W");
		dataSet.add(carSetting1);
		CarSetting carSetting2 = new CarSetting("power", "350W");
		dataSet.add(carSetting2);
		CarSetting carSetting3 = new CarSetting("power", "500W");
		dataSet.add(carSetting3);
		CarSetting carSetting4 = new CarSetting("power", "800W");
		dataSet.add(carSetting4);
		CarSetting carSetting5 = new CarSetting("power", "1000W");
		dataSet.add(carSetting5);
		CarSetting carSetting6 = new CarSetting("power", "1200W");
		dataSet.add(carSetting6);
		CarSetting carSetting7 = new CarSetting("power", "1500W");
		dataSet.add(carSetting7);
		CarSetting carSetting8 = new CarSetting("power", "2000W");
		dataSet.add(carSetting8);
		CarSetting carSetting9 = new CarSetting("power", "3000W");
		dataSet.add(carSetting9);
	}

	/**
	 * Fixed list of 11 top speeds, from 30km/h to 80km/h in 5 km/h steps.
	 */
	private void getCarSpeed() {
		dataSet.clear();
		CarSetting carSetting = new CarSetting("speed", "30km/h");
		dataSet.add(carSetting);
		CarSetting carSetting1 = new CarSetting("speed", "35km/h");
		dataSet.add(carSetting1);
		CarSetting carSetting2 = new CarSetting("speed", "40km/h");
		dataSet.add(carSetting2);
		CarSetting carSetting3 = new CarSetting("speed", "45km/h");
		dataSet.add(carSetting3);
		CarSetting carSetting4 = new CarSetting("speed", "50km/h");
		dataSet.add(carSetting4);
		CarSetting carSetting5 = new CarSetting("speed", "55km/h");
		dataSet.add(carSetting5);
		CarSetting carSetting6 = new CarSetting("speed", "60km/h");
		dataSet.add(carSetting6);
		CarSetting carSetting7 = new CarSetting("speed", "65km/h");
		dataSet.add(carSetting7);
		CarSetting carSetting8 = new CarSetting("speed", "70km/h");
		dataSet.add(carSetting8);
		CarSetting carSetting9 = new CarSetting("speed", "75km/h");
		dataSet.add(carSetting9);
		CarSetting carSetting10 = new CarSetting("speed", "80km/h");
		dataSet.add(carSetting10);
	}

	/**
	 * Adapter of the list popup that is open now, replaced each time a list is shown.
	 */
	private CarSettingAdapter carSettingAdapter;

	/**
	 * 初始化
	 */
	private void init() {
		mUnbund = (TextView) findViewById(R.id.unbund);
		mUnbund.setVisibility(View.GONE);
		mMain = (RelativeLayout) findViewById(R.id.activity_main);
		// The title view id comes from another module's R class.
		mTitle = (TextView) findViewById(com.valrerel.common.R.id.title);
		mTitleRight = (TextView) findViewById(R.id.title_right);
		mTitleLeft = (ImageView) findViewById(R.id.title_left);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("车辆设置");
		mTitleRight.setVisibility(View.VISIBLE);
		mTitleRight.setText("下一步");
		text_finish = getIntent().getStringExtra("finish");
		mCarBrand = (RelativeLayout) findViewById(R.id.carbrand);
		mCarModel = (RelativeLayout) findViewById(R.id.carmodel);
		mcarFrame = (RelativeLayout) findViewById(R.id.carframe);
		mcarVoltage = (RelativeLayout) findViewById(R.id.carVoltage);
		mcarTyre = (RelativeLayout) findViewById(R.id.carTyre);
		mcarColor = (RelativeLayout) findViewById(R.id.carColor);
		mcarBattery = (RelativeLayout) findViewById(R.id.carBattery);
		mcarPower = (RelativeLayout) findViewById(R.id.carPower);
		mcarSpeed = (RelativeLayout) findViewById(R.id.carSpeed);
        mRelativeBuyDate=(RelativeLayout) findViewById(R.id.relativebuydate);

        mRelativeAddress=(RelativeLayout)findViewById(R.id.relativeaddress);
        mRelativeAddress.setOnClickListener(this);

        //屏蔽购买时间布局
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
		myTelText=(EditText)findViewById(R.id.myTelText);
		mySellerText=(EditText)findViewById(R.id.mySellerText);
		myAddressText=(EditText)findViewById(R.id.myAddressText);
        // The address field also sends clicks to onClick, which has no case for its id and so does
        // nothing.
        myAddressText.setOnClickListener(this);
		selectSizeFragmentLayout = (LinearLayout) findViewById(R.id.select_size_layout);
		mBluetoothDevice = (BluetoothDevice) getIntent().getParcelableExtra(
				"android.bluetooth.device.extra.DEVICE");
		
		myCar = new CarSetting();
		
		getCurrentDate();
	}

	/**
	 * Blocks a single typed space: returning "" drops the input and null accepts it. Typing "A B"
	 * one key at a time gives "AB", but a pasted "A B" passes because the source is not exactly "
	 * ".
	 */
	private InputFilter filter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			if (source.equals(" "))
				// 这里是禁止输入的空格
				return "";
			else
				return null;

		}
	};

	private long exitTime = 0;



	/**
	 * Stamps today's date, formatted as year-month-day with hyphens, into both the display and
	 * myCar as the purchase time; the date row cannot be edited.
	 */
	private void getCurrentDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		myBuyDateText.setText(str);
		myCar.setBUY_TIME(str);
	}

	/**
	 * Stops and destroys the location manager and nulls the field, so location is read only once.
	 */
	public void destroyAMapLocationListener() {
		mAMapLocationManager.removeUpdates(aMap);
		mAMapLocationManager.destory();
		mAMapLocationManager = null;
	}

    /**
     * Location callbacks; the platform Location callbacks do nothing, and only the AMapLocation
     * one stores results.
     */
    class AMap implements AMapLocationListener {

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
        /**
         * The first fix stores coordinates and the address parts, puts the address in the editable
         * address field, and then stops all further updates.
         */
        @Override
		public void onLocationChanged(AMapLocation aLocation) {
			latitude = aLocation.getLatitude();
			longitude = aLocation.getLongitude();
			mAddress = aLocation.getAddress();
			mDistrict = aLocation.getDistrict();
			mRoad = aLocation.getRoad();

			myAddressText.setText(mAddress);

			destroyAMapLocationListener();
		}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back follows the same "finish" rule as the title button, but confirming only clears
            // the saved memberId and opens login locally, without the server logout. Returning
            // true consumes the key so the dialog stays up.
            case KeyEvent.KEYCODE_BACK:
                if (text_finish != null && text_finish.equals("1")) {
                    finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("是否返回到登录页");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent=new Intent(CarSettingActivity.this,LoginActivity.class);
                            startActivity(intent);
                            SharePerferenceUtils.getIns().putString("memberId","");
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
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On each touch down, if an EditText has focus and the touch is outside it, the soft
        // keyboard is hidden; the event is still passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Compares the touch point with the focused EditText's bounds in window coordinates. For
     * example, a field at left 20, top 300, 200 wide and 50 tall keeps the keyboard for x in (20,
     * 220) and y in (300, 350); the comparisons are strict, so edge pixels count as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        boolean flag = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top
                    && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }
    /**
     * 隐藏软键盘
     */
    private void HideSoftInput(IBinder token) {
        // A null token means no focused window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fired ten seconds after a save is posted to close the progress dialog if no response has
     * closed it yet.
     */
    class timerTask extends TimerTask{
        @Override
        public void run() {
            mDialog.cancel();
        }
    }

    /**
     * The server logout request carries only the member id.
     */
    private RequestParams getsessionId() {
        RequestParams requestParams=new RequestParams();
        requestParams.put("MEMBER_ID", MyApplication.memberId);
        Log.e("测试接口参数：", " " + MyApplication.memberId);
        return requestParams;
    }

    /**
     * Logs out on the server; on result "1" it opens login in a cleared task and wipes the saved
     * memberId, sessionId and imei, otherwise it only reports failure and stays.
     */
    private void SetsessionId() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_editSession, getsessionId(),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.i("", "测试接口111:"+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String result=jsonObject.getString("result");
                    if(result.equals("1")){
                        Intent inten=new Intent(CarSettingActivity.this,LoginActivity.class);
                        inten.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(inten);
                        finish();
                        SharePerferenceUtils.getIns().putString("memberId","");
                        SharePerferenceUtils.getIns().putString("sessionId", "");
                        SharePerferenceUtils.getIns().putString("imei", "");
                        ToastUtil.show(CarSettingActivity.this, "退出成功");
                    }else {
                        ToastUtil.show(CarSettingActivity.this, "退出失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String response) {
                super.onFailure(throwable, response);
                Toast.makeText(getApplicationContext(),
                        "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }
	/**
	 * Push delivery of a frame number: closes any open popup and stores a non-empty "result" extra
	 * exactly as a scan would.
	 */
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Actions.ACTION_RECEIVE_PUSH.equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				Toast.makeText(getApplicationContext(),
						bundle.getString("result"), Toast.LENGTH_SHORT).show();
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				String result = bundle.getString("result");
				if (result.equals("")) {
					return;
				}
				myCar.setFRAME(result);
				myFrameText.setText(result);
				return;
			}
		}
	};
}
