/*
 * Shows one vehicle's stored settings, fetched from a server, and lets the user change some of
 * them before saving them back. onCreate reads the vehicle and member ids from the "loginInfo"
 * preferences. When a vehicle id is present, it posts them to load the record, which fills the
 * text views and the myCar holder. Tapping a row opens a bottom popup (an option list, voltage or
 * tyre choices, or frame-number entry), and each choice is written into a text view and, for some
 * fields, into myCar. Leaving through the title's left button or the back key posts the edited
 * values and finishes on the reply, unless the load failed, in which case the screen just closes.
 * A 10-second timer hides the progress dialog if a request never answers.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.adapter.CarSettingAdapter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.CarSetting;
import norroro.com.gps.utils.CustomProgress;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.com.gps.utils.MDDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener both for its own rows and for the option views inside the
 * voltage/tyre popup, so one onClick dispatches on view id for both.
 */
public class CarSettingModifyActivity extends BaseActivity implements View.OnClickListener{

	private final String TAG = CarSettingModifyActivity.class.getSimpleName();
	/**
	 * Content view of the current popup, replaced on each initPopWindow call; the show methods and
	 * initSizeLayout look up their child views inside it.
	 */
	View sizeLayout;
	private ImageView mTitleLeft; 
	private TextView mTitle, mTitleRight;
	private RelativeLayout mMain,mCarBrand,mCarModel,mcarFrame,mcarVoltage,mcarTyre,
			mcarColor,mRelativeBuyDate,mRelativeAddress,mcarBattery,mcarPower,mcarSpeed;
	//车辆品牌	车架号	车辆型号	电压	轮胎型号	颜色	购买日期	电池容量	电机功率	最高速度	经销商	经销商电话
	private TextView myBrandText,myFrameText,myModelText,myVoltageText,myTyreText,myColorText,myBuyDateText,
	myBatteryText,myPowerText,mySpeedText;
	/**
	 * Dealer name and dealer phone are the only free-text fields; editVehicle sends their text
	 * exactly as typed.
	 */
	private EditText myTelText,mySellerText ;
	private TextView myAddressText;
	private LinearLayout selectSizeFragmentLayout;
	/**
	 * A new popup is created by every initPopWindow call, so dismiss calls act on the most
	 * recently built one.
	 */
	private PopupWindow popupWindow;
	/**
	 * Options for the list popup; getCarBattery, getCarPower and getCarColor clear and refill it,
	 * and showPopWindow4/5/6 do nothing while it is empty.
	 */
	private List<CarSetting> dataSet = new ArrayList<CarSetting>();
	/**
	 * Holds the voltage, tyre size, battery and power values that editVehicle sends; a successful
	 * load fills it first, and the pickers overwrite single fields.
	 */
	CarSetting myCar;
	ListView mlistView;
	private CarSettingAdapter carSettingAdapter;
	/**
	 * Item tapped in the open list popup, kept until the complete button applies it; each list
	 * popup resets its own value to empty when it opens.
	 */
	private String curCarBrand,curCarModel,curCarColor,curCarBrandId,curCarModelId,curCarBattery,curCarPower,curCarSpeed;
	TextView mCancel,mComplete;
	/**
	 * Field values from the load response; VEHICLE_ID and MEMBER_ID come from preferences instead.
	 */
	private String VEHICLE_ID,MEMBER_ID,BRAND_NAME,MODEL_NAME,FRAMENUM,
	COLOR,VOLTAGE,TIRE_SIZE,CAPACITY,MOTOR_POWER,MAX_SPEED,DEALER,DEALER_PHONE,
	BUY_TIME,LOCATION;
	/**
	 * Label of the option last tapped in the voltage/tyre popup, which tells voltage from tyre
	 * choices because both sets use the same view ids.
	 */
	private String match="";
	/**
	 * One-shot timer that hides the progress dialog; it is cancelled and replaced before each
	 * request.
	 */
	Timer mTimer;
	/**
	 * Set only when the load request fails; after that, both exits finish the activity without
	 * posting an edit.
	 */
	boolean qingqiu=false;
	CustomProgress mDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On API 19 and above, the status bar is made translucent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.activity_carsetting);
		mDialog=new CustomProgress(this);
		// Both ids default to an empty string when they were never saved.
		SharedPreferences sharedPreferences = getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
		VEHICLE_ID = sharedPreferences.getString("VEHICLE_ID", "");
		MEMBER_ID = sharedPreferences.getString("memberId", "");
		init();
		// Without a vehicle id, nothing is loaded and the fields keep their layout defaults.
		if(!VEHICLE_ID.equals("")){
			mDialog.show(mContext, "", true, null);
			if(mTimer!=null)mTimer.cancel();
    		mTimer=new Timer();
    		// Schedules timerTask 10000 ms later, so the dialog closes even if the request never
    		// replies.
    		mTimer.schedule(new timerTask(), 10000);
			geteditNick();
		}

	}

	/**
	 * Binds the title bar, the field rows, their value views and the popup anchor, and registers
	 * this activity as click listener. It must run before a request starts, because the callbacks
	 * write into these views.
	 */
	private void init() {
		mMain = (RelativeLayout) findViewById(R.id.activity_main);
		mTitle = (TextView) findViewById(R.id.title);
		mTitleRight = (TextView) findViewById(R.id.title_right);
		mTitleLeft = (ImageView) findViewById(R.id.title_left);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("车辆信息");
		mTitleRight.setVisibility(View.GONE);
		mTitleRight.setText("修改");
		// 车辆品牌	车架号	车辆型号	电压	轮胎型号	颜色	购买日期	电池容量	电机功率	最高速度	经销商	经销商电话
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
		myBrandText=(TextView)findViewById(R.id.myBrandText);
		myFrameText=(TextView)findViewById(R.id.myFrameText);
		myModelText=(TextView)findViewById(R.id.myModelText);
		myVoltageText=(TextView)findViewById(R.id.myVoltageText);
		myTyreText=(TextView)findViewById(R.id.myTyreText);
		myColorText=(TextView)findViewById(R.id.myColorText);
		myBuyDateText=(TextView)findViewById(R.id.myBuyDateText);
		myBatteryText=(TextView)findViewById(R.id.myBatteryText);
		myPowerText=(TextView)findViewById(R.id.myPowerText);
		mySpeedText=(TextView)findViewById(R.id.mySpeedText);
		myTelText=(EditText)findViewById(R.id.myTelText);
		mySellerText=(EditText)findViewById(R.id.mySellerText);
		myAddressText=(TextView)findViewById(R.id.myAddressText);
		// With no key listener, the address view takes no typed input; a click shows the
		// cannot-change toast instead.
		myAddressText.setKeyListener(null);
		myAddressText.setOnClickListener(this);
		// Every popup uses this layout as the anchor view passed to showAtLocation.
		selectSizeFragmentLayout = (LinearLayout)findViewById(
				R.id.select_size_layout);
		myCar=new CarSetting();
	}
	/**
	 * Body for the load request, which carries only the member and vehicle ids.
	 */
	private RequestParams modify() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MEMBER_ID);
		params.put("VEHICLE_ID", VEHICLE_ID);
		return params;
	}

	/**
	 * Posts to HttpUtil.url_getVehicle. On result "1" it copies each field into its view, adds
	 * units to voltage, tyre, battery and power, and seeds myCar with the four values that
	 * editVehicle sends back. On any other result it shows the server's message.
	 */
	private void geteditNick() {

		AsyncHttpClient jsonSynHttpClient = new AsyncHttpClient();
		jsonSynHttpClient.post(HttpUtil.url_getVehicle, modify(),
				new AsyncHttpResponseHandler() {

					// 服务器返回的数据
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						System.out.println("获得车辆设置信息接口" + content);
						try {
							// The dialog is cancelled before parsing, so it closes even when the
							// body is not valid JSON.
							mDialog.cancel();
							JSONObject mJSONObject = new JSONObject(content);
							// getString throws JSONException when a key is absent; that skips all
							// later assignments, and the exception is only printed.
							if (mJSONObject.getString("result").equals("1")) {
								BRAND_NAME=mJSONObject.getString("BRAND_NAME");
								MODEL_NAME=mJSONObject.getString("MODEL_NAME");
								FRAMENUM=mJSONObject.getString("FRAMENUM");
								COLOR=mJSONObject.getString("COLOR");
								VOLTAGE=mJSONObject.getString("VOLTAGE");
								TIRE_SIZE=mJSONObject.getString("TIRE_SIZE");
								CAPACITY=mJSONObject.getString("CAPACITY");
								MOTOR_POWER=mJSONObject.getString("MOTOR_POWER");
								MAX_SPEED=mJSONObject.getString("MAX_SPEED");
								LOCATION=mJSONObject.getString("LOCATION");
								DEALER=mJSONObject.getString("DEALER");
								DEALER_PHONE=mJSONObject.getString("DEALER_PHONE");
								BUY_TIME=mJSONObject.getString("BUY_TIME");
								myBrandText.setText(BRAND_NAME);
								myFrameText.setText(FRAMENUM);
								myModelText.setText(MODEL_NAME);
								// Example: VOLTAGE "48" is shown as "48V", while myCar keeps the
								// bare "48".
								myVoltageText.setText(VOLTAGE + "V");
								myTyreText.setText(TIRE_SIZE + "寸");
								myColorText.setText(COLOR);
								myBuyDateText.setText(BUY_TIME);
								myBatteryText.setText(CAPACITY + "HA");
								myPowerText.setText(MOTOR_POWER + "W");
								myTelText.setText(DEALER_PHONE);
								mySellerText.setText(DEALER);
								myAddressText.setText(LOCATION);
								// Only these four values go through myCar; colour, frame number,
								// dealer and phone are read back from their views at save time.
								myCar.setVOLTAGE(VOLTAGE);
								myCar.setTIRE_SIZE(TIRE_SIZE);
								myCar.setBATTERY(CAPACITY);
								myCar.setMOTOR_POWER(MOTOR_POWER);
							} else {
								ToastUtils.showToast(mContext,
										mJSONObject.getString("message"));
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					// 请求失败
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(mContext,"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
						// Records the failed load so that leaving the screen does not try to save.
						qingqiu=true;
						mDialog.cancel();
					}

				});
	}
	/**
	 * Builds the save request from current state. Colour, frame number, dealer and phone come from
	 * the views, voltage and tyre size from myCar, and battery and power from myCar after getNum
	 * strips the units. MAX_SPEED is always sent as "20".
	 */
	private RequestParams editVehicle() {
		RequestParams params = new RequestParams();
		//修改车辆的参数：车架、颜色、车辆电压、轮胎尺寸、电池容量、电机功率、最高车速、经销商、车商电话
		params.put("VEHICLE_ID", VEHICLE_ID);//车辆ID
		params.put("COLOR",myColorText.getText().toString() );//车辆颜色
		params.put("FRAMENUM",  myFrameText.getText().toString());//车架号
		params.put("VOLTAGE", myCar.getVOLTAGE());//电压
		params.put("TIRE_SIZE", myCar.getTIRE_SIZE());//轮胎尺寸
		// getNum turns a value such as "20AH" into "20", so a unit-suffixed choice and a bare
		// loaded number are sent in the same form.
		params.put("CAPACITY", getNum(myCar.getBATTERY()));//电池容量
		params.put("MOTOR_POWER", getNum(myCar.getMOTOR_POWER()));//电机功率
		params.put("MAX_SPEED",  "20");//最高车速
		params.put("DEALER",  mySellerText.getText().toString());//经销商
		params.put("DEALER_PHONE", myTelText.getText().toString());//经销电话
		System.out.println("修改车辆信息接口参数"+ VEHICLE_ID+myColorText.getText().toString()+ myFrameText.getText().toString()
				+myCar.getVOLTAGE()+myCar.getTIRE_SIZE()+getNum(myCar.getBATTERY())+
				getNum(myCar.getMOTOR_POWER())+mySellerText.getText().toString()+myTelText.getText().toString());
		return params;
	}
	/**
	 * Posts the edit. On result "1" it shows a success toast and finishes. On another result it
	 * shows the server message and stays open. On a network failure it shows a toast and finishes,
	 * so the edit is not saved.
	 */
	private void geteditVehicle() {

		AsyncHttpClient jsonSynHttpClient = new AsyncHttpClient();
		jsonSynHttpClient.post(HttpUtil.url_editVehicle, editVehicle(),
				new AsyncHttpResponseHandler() {

					// 服务器返回的数据
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						System.out.println("修改车辆信息接口" + content);
						try {
							mDialog.cancel();
							JSONObject mJSONObject = new JSONObject(content);
							if (mJSONObject.getString("result").equals("1")) {
								ToastUtils.showToast(mContext,"修改车辆信息成功");
								finish();
							} else {
								ToastUtils.showToast(mContext,
										mJSONObject.getString("message"));
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					// 请求失败
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						Toast.makeText(mContext,"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
						mDialog.cancel();
						finish();
					}

				});
	}
	/**
	 * Removes spaces, then keeps only the ASCII digits in order; for example "1 000W" becomes
	 * "1000W" and then "1000". It returns an empty string when there is no digit, and it drops a
	 * decimal point, so "2.5" gives "25".
	 */
	public String getNum(String value){
		String value1 = value.replace(" ","");
		System.out.println(value1);
		String rtstring = "";
		for (int i = 0; i < value1.length(); i++) {
			if (value1.charAt(i) >= '0' && value1.charAt(i) <= '9') {
				rtstring += value1.charAt(i);
			}  
		}   
		return rtstring;
	}

	/**
	 * 初始化popup
	 */
	@SuppressWarnings("deprecation")
	void initPopWindow(int type){
		if(type==0){
			sizeLayout = getLayoutInflater().inflate(
					R.layout.list_carbrand, null);
		}
		if(type==1){
			sizeLayout = getLayoutInflater().inflate(
					R.layout.takephoto, null);
		}
		if(type==2){
			sizeLayout = getLayoutInflater().inflate(
					R.layout.voltagetyre, null);
		}
		 popupWindow = new PopupWindow(sizeLayout,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// After every dismissal, including outside taps and option clicks, the window alpha is
		// reset to 1, undoing the 0.4 dimming set by the show methods.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss() {
				popupWindow.dismiss();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
			
		});
		
		// Being focusable and outside-touchable with a background drawable lets a tap outside the
		// popup, or the back key, close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Frame-number popup. It offers manual entry in an MDDialog, or scanning through
	 * MipcaActivityCapture with request code 1, whose result arrives in onActivityResult.
	 * initPopWindow(1) must run first to create the layout and the popup.
	 */
	void showPopWindow1(){
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity while the popup is open; the dismiss listener restores it.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		
		TextView mCancel=(TextView) sizeLayout.findViewById(R.id.cannel);
		mCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);				
			}			
		});
		TextView changeText=(TextView) sizeLayout.findViewById(R.id.takephoto);
		changeText.setText("手动输入");
		changeText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				new MDDialog.Builder(CarSettingModifyActivity.this)
				.setContentView(R.layout.content_dialog)
				.setContentViewOperator(new MDDialog.ContentViewOperator() {

					@Override
					public void operate(View contentView) {
						EditText et = (EditText) contentView.findViewById(R.id.frameText);
						et.setHint("您的车架号");
					}
				}).setTitle("请输入")
				.setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {

					@Override
					public void onClick(View clickedView, View contentView) {
						EditText et = (EditText) contentView.findViewById(R.id.frameText);
						myFrameText.setText(et.getText().toString());
						popupWindow.dismiss();
					}
				}).setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {

					@Override
					public void onClick(View clickedView, View contentView) {
						popupWindow.dismiss();
					}
				}).setWidthMaxDp(600).create().show();
			}
		});
		
		TextView choosephoto=(TextView) sizeLayout.findViewById(R.id.choosephoto);
		choosephoto.setText("扫码输入");
		choosephoto.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CarSettingModifyActivity.this, MipcaActivityCapture.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 1 is the only code that onActivityResult handles.
				startActivityForResult(intent, 1);
			}
			
		});		
		
		int	[] location=new int[2];
		sizeLayout.getLocationOnScreen(location);
		// Shown at the bottom-left of the screen, relative to the anchor's window.
		popupWindow.showAtLocation(selectSizeFragmentLayout, Gravity.LEFT | Gravity.BOTTOM, 0, 0);

		
		// The animation style is set after showing; update() applies the changed properties to the
		// visible popup.
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		popupWindow.update();
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                //显示扫描到的内容
                Toast.makeText(getApplicationContext(),bundle.getString("result"),Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
                String frame=bundle.getString("result");
                if(!frame.equals("")){
                	myFrameText.setText(frame);
                }
            }
            break;
        }
    }
	/**
	 * Voltage/tyre popup. The same six option views are relabelled by type: 0 for voltages from
	 * 36V to 84V, 1 for tyre sizes from 8 to 16 inches. Their clicks go to this activity's
	 * onClick, which tells the two sets apart by label text.
	 */
	void showPopWindow3(int type){
		ColorDrawable cd = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(cd);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		
		TextView mCancel=(TextView) sizeLayout.findViewById(R.id.cannel);
		mCancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);				
			}			
		});
		if(type==0){
			TextView voltage36=(TextView) sizeLayout.findViewById(R.id.voltage36);
			TextView voltage48=(TextView) sizeLayout.findViewById(R.id.voltage48);
			TextView voltage60=(TextView) sizeLayout.findViewById(R.id.voltage60);
			TextView voltage72=(TextView) sizeLayout.findViewById(R.id.voltage72);
			TextView voltage84=(TextView) sizeLayout.findViewById(R.id.voltage84);
			TextView voltage80=(TextView) sizeLayout.findViewById(R.id.voltage80);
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
		if(type==1){//轮胎尺寸
			TextView voltage36=(TextView) sizeLayout.findViewById(R.id.voltage36);
			TextView voltage48=(TextView) sizeLayout.findViewById(R.id.voltage48);
			TextView voltage60=(TextView) sizeLayout.findViewById(R.id.voltage60);
			TextView voltage72=(TextView) sizeLayout.findViewById(R.id.voltage72);
			TextView voltage84=(TextView) sizeLayout.findViewById(R.id.voltage84);
			TextView voltage80=(TextView) sizeLayout.findViewById(R.id.voltage80);
			// There are only five tyre sizes, so the view with id voltage80 is hidden.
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
    	
    	int	[] location=new int[2];
    	sizeLayout.getLocationOnScreen(location);
    	popupWindow.showAtLocation(selectSizeFragmentLayout , Gravity.LEFT | Gravity.BOTTOM , 0,0) ;
    	

    	popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
    	popupWindow.update();
	}

	// 车的颜色
	private void getCarColor(){
		// Fills dataSet with six colour options; the last, "其他", is handled by showPopWindow4 as
		// free-text entry.
		dataSet.clear();
		CarSetting mDetail=new CarSetting("color","红色");
		dataSet.add(mDetail);
		CarSetting mDetail1=new CarSetting("color","绿色");
		dataSet.add(mDetail1);
		CarSetting mDetail2=new CarSetting("color","银色");
		dataSet.add(mDetail2);
		CarSetting mDetail3=new CarSetting("color","蓝色");
		dataSet.add(mDetail3);
		CarSetting mDetail4=new CarSetting("color","黑色");
		dataSet.add(mDetail4);
		CarSetting mDetail5=new CarSetting("color","其他");
		dataSet.add(mDetail5);
	}

	//电池容量
	private void getCarBattery(){
		// Twelve battery capacities, in ascending order, with the unit in the label.
		dataSet.clear();
		CarSetting setting=new CarSetting();
		CarSetting mDetail=new CarSetting("battery","12AH");
		dataSet.add(mDetail);
		CarSetting mDetail1=new CarSetting("battery","14AH");
		dataSet.add(mDetail1);
		CarSetting mDetail2=new CarSetting("battery","16AH");
		dataSet.add(mDetail2);
		CarSetting mDetail3=new CarSetting("battery","20AH");
		dataSet.add(mDetail3);
		CarSetting mDetail4=new CarSetting("battery","22AH");
		dataSet.add(mDetail4);
		CarSetting mDetail5=new CarSetting("battery","24AH");
		dataSet.add(mDetail5);
		CarSetting mDetail6=new CarSetting("battery","28AH");
		dataSet.add(mDetail6);
		CarSetting mDetail7=new CarSetting("battery","30AH");
		dataSet.add(mDetail7);
		CarSetting mDetail8=new CarSetting("battery","32AH");
		dataSet.add(mDetail8);
		CarSetting mDetail9=new CarSetting("battery","35AH");
		dataSet.add(mDetail9);
		CarSetting mDetail10=new CarSetting("battery","42AH");
		dataSet.add(mDetail10);
		CarSetting mDetail11=new CarSetting("battery","45AH");
		dataSet.add(mDetail11);
	}

	//	电机功率
	private void getCarPower(){
		// Ten motor power options, in ascending order, with the unit in the label.
		dataSet.clear();
		CarSetting mDetail=new CarSetting("power","180W");
		dataSet.add(mDetail);
		CarSetting mDetail1=new CarSetting("power","250W");
		dataSet.add(mDetail1);
		CarSetting mDetail2=new CarSetting("power","350W");
		dataSet.add(mDetail2);
		CarSetting mDetail3=new CarSetting("power","500W");
		dataSet.add(mDetail3);
		CarSetting mDetail4=new CarSetting("power","800W");
		dataSet.add(mDetail4);
		CarSetting mDetail5=new CarSetting("power","1000W");
		dataSet.add(mDetail5);
		CarSetting mDetail6=new CarSetting("power","1200W");
		dataSet.add(mDetail6);
		CarSetting mDetail7=new CarSetting("power","1500W");
		dataSet.add(mDetail7);
		CarSetting mDetail8=new CarSetting("power","2000W");
		dataSet.add(mDetail8);
		CarSetting mDetail9=new CarSetting("power","3000W");
		dataSet.add(mDetail9);
	}
	/**
	 * Opens the list popup in mode 4 and binds the complete button, which copies the tapped power
	 * into myCar and the power view. If no item was tapped, curCarPower stays empty and nothing
	 * changes.
	 */
	void showPopWindow6(){
		if(dataSet.size()!=0){
			curCarPower="";
			initSizeLayout("电机功率",4);
			mComplete.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// A choice is applied only when it is non-empty and not "其他".
					if(curCarPower!=null&&!curCarPower.equals("")&&!curCarPower.equals("其他")){
						myCar.setMOTOR_POWER(curCarPower);
						myPowerText.setText(curCarPower);
					}
					popupWindow.dismiss();
				}
			});

			mlistView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent,
										View view, int position, long id) {
					CarSetting mDetail=(CarSetting)(parent.getItemAtPosition(position));
					curCarPower=mDetail.getMOTOR_POWER();
					System.out.println("curCarPower:"+curCarPower);
				}			
			});
		}
	}
	/**
	 * Same flow as the power picker, but for battery capacity, using mode 3 and curCarBattery.
	 */
	void showPopWindow5(){
		if(dataSet.size()!=0){
			curCarBattery="";
			initSizeLayout("电池容量",3);
			mComplete.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(curCarBattery!=null&&!curCarBattery.equals("")&&!curCarBattery.equals("其他")){
						myCar.setBATTERY(curCarBattery);
						myBatteryText.setText(curCarBattery);
					}
					popupWindow.dismiss();
				}
			});

			mlistView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent,
										View view, int position, long id) {
					CarSetting mDetail=(CarSetting)(parent.getItemAtPosition(position));
					curCarBattery=mDetail.getBATTERY();
					System.out.println("curCarBattery:"+curCarBattery);
				}			
			});
		}
	}
	/**
	 * Colour picker in mode 2. A normal choice is applied directly, while "其他" opens a text dialog
	 * for a custom colour.
	 */
	void showPopWindow4(){
		if(dataSet.size()!=0){
			curCarColor="";
			initSizeLayout("车的颜色",2);
			mComplete.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					if(curCarColor!=null&&!curCarColor.equals("")&&!curCarColor.equals("其他")){
						myCar.setCOLOR(curCarColor);
						myColorText.setText(curCarColor);
					}
					// For "其他", the list value itself is not applied; the dialog's positive button
					// writes the typed text into myCar and the colour view.
					if(curCarColor.equals("其他")){
						new MDDialog.Builder(CarSettingModifyActivity.this)
						.setContentView(R.layout.content_dialog)
						.setContentViewOperator(new MDDialog.ContentViewOperator() {

							@Override
							public void operate(View contentView) {
								EditText et = (EditText) contentView.findViewById(R.id.frameText);
								et.setHint("您车的颜色");
							}
						}).setTitle("请输入")
						.setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {

							@Override
							public void onClick(View clickedView, View contentView) {
								EditText et = (EditText) contentView.findViewById(R.id.frameText);
								myCar.setCOLOR(et.getText().toString());
								myColorText.setText(et.getText().toString());
							}
						}).setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {

							@Override
							public void onClick(View clickedView, View contentView) {							}
						}).setWidthMaxDp(600).create().show();
					}
					// The popup closes right after the dialog is shown, so the dialog stays on
					// screen alone.
					popupWindow.dismiss();
				}
			});

			mlistView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent,
										View view, int position, long id) {
					CarSetting mDetail=(CarSetting)(parent.getItemAtPosition(position));
					curCarColor=mDetail.getCOLOR();
					System.out.println("curCarColor:"+curCarColor);
				}			
			});
		}
	}

	/**
	 * Binds the list, cancel, complete and title views of the list layout, builds the adapter over
	 * the shared dataSet with the given mode, and shows the popup. Callers attach the complete and
	 * item-click listeners afterwards, which works because the popup is already showing.
	 */
	void initSizeLayout(String name, final int mode){
		mlistView=(ListView)sizeLayout.findViewById(R.id.listview);			
		mCancel=(TextView)sizeLayout.findViewById(R.id.cancel);
		mComplete=(TextView)sizeLayout.findViewById(R.id.complete);
		TextView titlename=(TextView)sizeLayout.findViewById(R.id.popname);
		titlename.setText(name);
		mCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// mode selects which CarSetting field the adapter shows; the callers pass 2 for colour, 3
		// for battery and 4 for power.
		carSettingAdapter=new CarSettingAdapter(mContext, dataSet,mode);
		mlistView.setSelector(R.mipmap.a1);
		mlistView.setAdapter(carSettingAdapter);				
		
		int	[] location=new int[2];
		sizeLayout.getLocationOnScreen(location);
		popupWindow.showAtLocation(selectSizeFragmentLayout , Gravity.LEFT | Gravity.BOTTOM , 0,0) ;
		

		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		popupWindow.update();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left:
				// After a failed load, this exits at once instead of posting an edit.
				if(qingqiu){
					finish();
					break;
				}
				mDialog.show(mContext, "", true, null);
				if(mTimer!=null)mTimer.cancel();
				mTimer=new Timer();
				mTimer.schedule(new timerTask(), 10000);
				// The activity is finished by the save callback, not here.
				geteditVehicle();
				break;
			case R.id.carbrand:
				//车辆品牌
				ToastUtils.showToast(mContext, "车辆品牌不能更改");
				break;
			case R.id.carmodel:
				//车辆款式
				ToastUtils.showToast(mContext, "车辆款式不能更改");
				break;
			case R.id.carframe:
				//车架号
				initPopWindow(1);
				showPopWindow1();
			break;
			case R.id.carVoltage:
				//电压
				initPopWindow(2);
				showPopWindow3(0);
				break;
			case R.id.carTyre:
				//轮胎尺寸
				initPopWindow(2);
				showPopWindow3(1);
				break;
			case R.id.carColor:
				ToastUtils.showToast(mContext, "车辆颜色不能更改");
				break;
			case R.id.carBattery:
				//电池容量
				initPopWindow(0);
				getCarBattery();
				showPopWindow5();
				break;
			case R.id.carPower:
				//电机功率
				initPopWindow(0);
				getCarPower();
				showPopWindow6();
				break;
			case R.id.relativebuydate:
				//购买日期不能更改
				ToastUtils.showToast(mContext, "购买日期不能更改");
				break;
			case R.id.myAddressText:
				//经销商地址不能更改
				ToastUtils.showToast(mContext, "经销商地址不能更改");
				break;
			case R.id.voltage36:
				// Each option id carries either a voltage or a tyre label, and the text decides
				// which field is set. myCar gets the bare number and the view gets the unit; for
				// example, "8寸" sets a tyre size of "8".
				match=((TextView) view).getText().toString();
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
				match=((TextView) view).getText().toString();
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
				match=((TextView) view).getText().toString();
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
				match=((TextView) view).getText().toString();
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
				// This view is hidden in tyre mode, so only its voltage label can be clicked.
				match=((TextView) view).getText().toString();
				if(match.equals("80V")){
					myCar.setVOLTAGE("80");
					myVoltageText.setText("80V");
				}
				popupWindow.dismiss();
				break;
			case R.id.voltage84:
				match=((TextView) view).getText().toString();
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(qingqiu){
				finish();
				break;
			}
			mDialog.show(mContext, "", true, null);
			if(mTimer!=null)mTimer.cancel();
			mTimer=new Timer();
			mTimer.schedule(new timerTask(), 10000);
			geteditVehicle();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	 /**
	  * Runs on the Timer's own thread after 10 s and only hides the progress dialog; the HTTP
	  * request is not cancelled.
	  */
	 class timerTask extends TimerTask {

		@Override
		public void run() {

			mDialog.cancel();
		}
	}
}
