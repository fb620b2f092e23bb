/*
 * Lets a user file a breakdown report: onCreate reads the member and vehicle ids from the
 * loginInfo preferences, prefills phone and description, and starts location updates that fill the
 * address field once. Picking up to three images uploads each one through postPicture, collecting
 * the server's returned names in returnNameString, while a background compression pass feeds
 * showImages. The apply button validates phone, address and description, then postData sends those
 * fields, the image names and the coordinates written by the inner AMap listener. A shared
 * 10-second Timer and mDialog cover both upload and submit, and a server result of -1 leads to
 * dialog(), which logs the vehicle out and disconnects Bluetooth.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.valrerel.common.imageselector.MultiImageSelectorActivity;
import com.valrerel.common.utils.DeviceUtils;
import com.valrerel.common.utils.ImageUtils;
import com.valrerel.common.utils.ToastUtils;
import com.valrerel.common.volley.RequestQueue;
import com.valrerel.common.widgets.loadingdialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.com.gps.utils.CustomProgress;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.PictureUtil;
import norroro.com.gps.utils.SharePerferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 故障申报
 */

public class FailureReportingActivity extends BaseActivity implements AMapLocationListener, View.OnClickListener {
    /**
     * Filled by ButterKnife.bind in onCreate; these stay null before that call and after unbind.
     */
    @Bind(R.id.phone2xText)
    EditText mPhone;
    @Bind(R.id.address)
    EditText mAddress;
    @Bind(R.id.descript)
    EditText descript;
    @Bind(R.id.apply)
    Button ly;
    @Bind(R.id.image_layout)
    LinearLayout linearLayout;
    @Bind(R.id.image_layout1)
    LinearLayout linearLayout1;
    @Bind(R.id.address2x)
    TextView mAddress2x;

    /**
     * Set in onCreate and Address2x, and nulled by destroyAMapLocationListener after the first fix
     * with an address, which is why onDestroy checks it for null.
     */
    private LocationManagerProxy mAMapLocationManager;

    /**
     * Both start at 0.0 and are only written by AMap.onLocationChanged, so a report sent before
     * any fix carries LON and LAT of "0.0".
     */
    private double longitude;
    private double latitude;//获取在地图上坐标代表的地理经度，纬度
    LocationManagerProxy mLocationManagerProxy;

    CustomProgress mDialog;
    /**
     * Shared by setData and onActivityResult: each schedules a one-shot timerTask that cancels
     * mDialog after 10 seconds, cancelling any previous timer first.
     */
    Timer mTimer;

    /**
     * Sent as MEMBER_ID with the report and as userPhoneId with each image.
     */
    private String MEMBER_ID;
    private String VEHICLE_ID;
    Intent intent;
    private ImageView addImage;
    LinearLayout.LayoutParams params;
    private int width;
    ImageView spareImage;
    private String mContent;

    /**
     * Paths chosen in the image selector; handleImages later overwrites each with its compressed
     * path, and the list is passed back as default_list so the selector reopens with them chosen.
     */
    private ArrayList<String> mSelectPath;
    private static final int REQUEST_IMAGES = 3;
    private final String TAG = "FailureReportingActivity";
    private boolean mShow = false;
    private Gson gson = new Gson();

    private String phone;
    protected RequestQueue mRequestQueue;
    protected LoadingDialog progressDialog;

    private TextView mTitle;                //主标题
    private ImageView mTitleLeft;

    public FailureReportingActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The translucent status bar flag is only available from API 19 on.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_fault_report);
        // Missing keys give empty strings, which are then sent to the server as they are.
        SharedPreferences preferencesLogin = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        MEMBER_ID = preferencesLogin.getString("memberId", "");
        VEHICLE_ID = preferencesLogin.getString("VEHICLE_ID", "");
        //获取手机号信息
        phone = SharePerferenceUtils.getIns().getString("activityindex", "");

        // Must run before any use of the bound views below, since addImage is added to
        // linearLayout and mPhone is filled from phone.
        ButterKnife.bind(this);
        // Updates go to this inner listener, not to the activity's own empty callbacks; provider
        // "lbs", at least 5000 ms and 10 m between updates.
        aMap = new AMap();
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10f, aMap);

        mDialog = new CustomProgress(this);
        intent = new Intent();

        mTitle = (TextView) findViewById(R.id.title);
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("故障申报");

        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        addImage = new ImageView(mContext);
        // This id is what onClick switches on to open the image selector.
        addImage.setId(R.id.action0);
        // Four tiles fit one row: on a 1080-pixel-wide display the side is (1080 - 100) / 4 = 245
        // pixels, each with a 20-pixel left and 10-pixel top margin.
        width = (DeviceUtils.getDisplay(mContext).widthPixels - 100) / 4;
        params = new LinearLayout.LayoutParams(width, width);
        params.setMargins(20, 10, 0, 0);
        addImage.setImageDrawable(getResources().getDrawable(R.mipmap.addpicture2x));
        addImage.setLayoutParams(params);
        addImage.setOnClickListener(this);
        linearLayout.addView(addImage);

        mPhone.setText(phone);
        // An optional "connent" extra prefills the description; without it the field starts empty.
        mContent = getIntent().getStringExtra("connent");
        descript.setText(mContent);
        // setFilters replaces any filters already on these fields with the single-space filter
        // below.
        mPhone.setFilters(new InputFilter[]{filter});
        mAddress.setFilters(new InputFilter[]{filter});
        descript.setFilters(new InputFilter[]{filter});
        // Only the description gets the emoji and 100-character checks.
        descript.addTextChangedListener(new TextChange(descript));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides a progress dialog left from an upload or submit when the screen leaves the
        // foreground; a pending timer may still fire later.
        mDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The manager is already null if a fix with an address has arrived.
        if (mAMapLocationManager != null) {
            destroyAMapLocationListener();
        }
        super.onDestroy();
    }

    /**
     * 发送图片
     *
     * @param imagepath
     */
    public void postPicture(String imagepath) {
        // A new client per image, so uploads run concurrently and names join returnNameString in
        // response order, not selection order.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.ur_saveImageAndroid, Params(imagepath), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("ur_saveImageAndroid:" + s);
                try {
                    // Any response closes the progress dialog, even while other images are still
                    // uploading.
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    // A result of "0" only shows the server message and records no name; any other
                    // result appends the returned name.
                    if (result.equals("0")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        //多个图片名称之间以逗号分隔
                        if (returnNameString.equals("")) {
                            returnNameString = returnNameString + jsonObject.getString("returnNameString");
                            System.out.println("图片是否上传1  " + returnNameString);
                        } else {
                            returnNameString = returnNameString + "," + jsonObject.getString("returnNameString");
                            System.out.println("图片是否上传2  " + returnNameString);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                // After 2 seconds the first row is reset to just the add tile and the selection
                // cleared, so images must be picked again; each failed upload schedules its own
                // reset.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        linearLayout.removeAllViews();
                        addImage = new ImageView(mContext);
                        addImage.setId(R.id.action0);
                        width = (DeviceUtils.getDisplay(mContext).widthPixels - 100) / 4;
                        params = new LinearLayout.LayoutParams(width, width);
                        params.setMargins(20, 10, 0, 0);
                        addImage.setImageDrawable(getResources().getDrawable(R.mipmap.addpicture2x));
                        addImage.setLayoutParams(params);
                        addImage.setOnClickListener(FailureReportingActivity.this);
                        linearLayout.addView(addImage);
                        mSelectPath.clear();
                    }
                }, 2000);
            }
        });

    }

    /**
     * 图片参数
     *
     * @param imagepath
     * @return
     */
    public RequestParams Params(String imagepath) {
        RequestParams params = new RequestParams();
        //这个个是选择图片后  在把相片压缩一下
        String s = PictureUtil.compressImage(imagepath, getCacheDir() + "/" + new File(imagepath).getName(), 30);
        File f = new File(s);
        try {
            System.out.println("file=" + f);
            // When the compressed file is missing or empty the params stay empty and the post is
            // still sent.
            if (f.exists()) {
                if (f.length() > 0) {
                    params.put("file", f);
                    params.put("userPhoneId", MEMBER_ID);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 向服务器提交数据
     */
    public void postData() {
        AsyncHttpClient client = new AsyncHttpClient();
        // mDialog is not closed in these callbacks; the 10-second timer from setData or onStop
        // closes it.
        client.post(HttpUtil.url_saveBreak, failureParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("url_saveBreak:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    // "0" shows the server message and keeps the form; "-1" opens dialog();
                    // anything else shows the message and closes the screen.
                    if (result.equals("0")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (result.equals("-1")) {
                        dialog();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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

    /**
     * 上传数据
     *
     * @return
     */
    public RequestParams failureParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MEMBER_ID);
        params.put("VEHICLE_ID", VEHICLE_ID);//用户车辆ID
        params.put("PHONE", mPhone.getText().toString());//联系电话号码
        params.put("CONTENT", descript.getText().toString());//事件描述
        params.put("LOCATION", mAddress.getText().toString());//地址
        params.put("LON", String.valueOf(longitude));//经度，地图定位获得该点经度
        params.put("LAT", String.valueOf(latitude));//纬度，地图定位获得该点纬度
        // TYPE is always "1" from this screen.
        params.put("TYPE", "1");
        System.out.println("图片是否上传3 =" + returnNameString);
        // Empty when no upload has succeeded yet, including a submit made before the uploads
        // answer.
        params.put("PICTURE_NAME", returnNameString);//图片名称
        // Local time in the yyyy-MM-dd HH:mm:ss pattern.
        params.put("RECORD_DATE", getCurrentDate());

        System.out.println("电话" + mPhone.getText().toString() + "故障 " + descript.getText().toString()
                + "地址 " + mAddress.getText().toString() + "经度" + String.valueOf(longitude) + "纬度" + String.valueOf(latitude));
        return params;
    }

    @OnClick(R.id.apply)
    void setData() {

        new HashMap<String, String>();
        // Checks run in order phone, address, description, and only the first failure is shown;
        // the phone must be non-empty and exactly 11 characters long.
        if (!TextUtils.isEmpty(mPhone.getText().toString()) & mPhone.getText().length() == 11 && mPhone.getText().toString() != "") {
            if (TextUtils.isEmpty(mAddress.getText().toString().trim())) {
                ToastUtils.showToast(this, "请输入地址");
            } else {
                if (TextUtils.isEmpty(descript.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请描述故障现象");
                } else {
                    // Replacing the timer keeps only the newest 10-second cancel pending.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTitle = null;
                    }
                    mTimer = new Timer();
                    mTimer.schedule(new timerTask(), 10000);
                    mDialog.show(mContext, "", true, null);
                    postData();
                }
            }
        } else {
            ToastUtils.showToast(this, "请输入正确手机号");
        }
    }

    /**
     * Runs on the Timer's own background thread, not the main thread.
     */
    class timerTask extends TimerTask {
        @Override
        public void run() {
            mDialog.cancel();
        }
    }

    /**
     * 故障申报时间
     *
     * @return
     */
    private String getCurrentDate() {
        // A new formatter on each call, using the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis()); //获取当前时间
        String str = formatter.format(curDate);
        return str;
    }


    /**
     * Location data arrives through the inner AMap listener instead; these callbacks are left
     * empty.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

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

    //选择图片
    @Override
    public void onClick(View view) {
        // Only the add tile carries this id; other views using this listener are ignored.
        switch (view.getId()) {
            case R.id.action0:
                intent = new Intent(mContext, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 3);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // The earlier selection is passed back so the selector shows it already
                    // chosen.
                    intent.putExtra("default_list", mSelectPath);
                }
                // The result returns to onActivityResult under REQUEST_IMAGES.
                startActivityForResult(intent, REQUEST_IMAGES);
                break;

        }
    }

    //选择的图片返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current selection and images unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGES:
                    // The returned list replaces the previous selection and returnNameString is
                    // reset, so every chosen image is uploaded again and older names are dropped.
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    if (mSelectPath != null) {
                        returnNameString = "";
                        for (int i = 0; i < mSelectPath.size(); i++) {
                            // Each iteration cancels the timer and dialog and reshows the dialog,
                            // so with three images the dialog is shown three times and one
                            // 10-second timer is scheduled after the loop.
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                                mDialog.cancel();
                            }
                            mTimer = new Timer();
                            mDialog.show(mContext, "", true, null);
                            try {
                                postPicture(mSelectPath.get(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mTimer.schedule(new timerTask(), 10000);
                    }
                    // Compression for display starts after the uploads, which used the original
                    // paths.
                    handleImages();
                    break;
            }
        }
    }

    /**
     * 对所选择的图片进行处理
     */
    private void handleImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread and rewrites mSelectPath in place; the handler then
                // draws from the compressed paths.
                for (int i = 0; i < mSelectPath.size(); i++) {
                    mSelectPath.set(i, ImageUtils.getCompressImagePath(mSelectPath.get(i)));
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Bound to the looper of the thread that creates the activity, so showImages runs on the
     * thread that owns the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            showImages();

            // Dismisses progressDialog only when it is set; mDialog is closed separately by its
            // timer or the upload responses.
            dissMissDialog();

        }
    };

    /**
     * 显示所选择的图片
     */
    private void showImages() {
        // Both rows are rebuilt from scratch on every call, which also detaches addImage before it
        // is added again.
        linearLayout.removeAllViews();
        linearLayout1.removeAllViews();
        // With fewer than three images all thumbnails and the add tile share the first row, e.g.
        // two images give three tiles.
        if (mSelectPath.size() < 3) {
            for (int i = 0; i < mSelectPath.size(); i++) {
                ImageView main_item_gridview_bottom_sheet;
                main_item_gridview_bottom_sheet = new ImageView(mContext);
                linearLayout.addView(main_item_gridview_bottom_sheet, params);
                File f = new File(mSelectPath.get(i));
                // Picasso loads the file off the main thread, shows default_error until then, and
                // crops it to a width-by-width square.
                Picasso.with(mContext).load(f).placeholder(R.drawable.default_error).resize(width, width).centerCrop().into(main_item_gridview_bottom_sheet);
            }
            // Within this branch the size is below 3, so the add tile lands in the first row.
            if (mSelectPath.size() < 4) {
                linearLayout.addView(addImage, params);
            } else {
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout1.addView(addImage, params);
            }
        } else {
            // Reached with three images, the selector's maximum: indexes below 4 go in the first
            // row, later ones in the second, and the add tile is left out because the size is not
            // below 3.
            linearLayout1.setVisibility(View.VISIBLE);
            for (int i = 0; i < mSelectPath.size(); i++) {
                ImageView main_item_gridview_bottom_sheet;
                main_item_gridview_bottom_sheet = new ImageView(mContext);
                if (i < 4) {
                    linearLayout.addView(main_item_gridview_bottom_sheet, params);
                } else {
                    linearLayout1.addView(main_item_gridview_bottom_sheet, params);
                }
                File f = new File(mSelectPath.get(i));
                Picasso.with(mContext).load(f).placeholder(R.drawable.default_error).resize(width, width).centerCrop().into(main_item_gridview_bottom_sheet);
            }
            if (mSelectPath.size() < 3) {
                linearLayout1.addView(addImage, params);
            }

        }
    }

    protected void dissMissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    private List<String> netImageList = new ArrayList<>();
    /**
     * Comma-separated names returned by the upload endpoint, sent as PICTURE_NAME; reset whenever
     * a new selection comes back.
     */
    private String returnNameString = "";


    private AMap aMap;


    /**
     * Stops updates to aMap and releases the manager; callers check for null because the field is
     * cleared here.
     */
    public void destroyAMapLocationListener() {
        mAMapLocationManager.removeUpdates(aMap);
        mAMapLocationManager.destory();
        mAMapLocationManager = null;
    }

    @OnClick(R.id.address2x)
    void Address2x() {
        // Re-creates the manager, so tapping the address label fetches a new address after the
        // first fix stopped updates.
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10f, aMap);
    }


    /**
     * 弹窗
     */
    void dialog() {
        // Not cancelable, so the button is the only way out and it always logs the vehicle out.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框的标题
        builder.setTitle("提示");
        // 设置对话框显示的内容
        builder.setMessage("您已被车主移出用车人名单，不能使用该车，如需继续使用，请联系车主。");
        // 设置对话框的操作按钮
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears VEHICLE_IDTest and sets UserSetting to "0" in loginInfo; commit writes
                // synchronously.
                SharedPreferences shareInfo = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = shareInfo.edit();
                editor.putString("VEHICLE_IDTest", "");
                editor.putString("UserSetting", "0");
                editor.commit();
                Intent intent = new Intent(FailureReportingActivity.this, QuitActivity.class);
                // NEW_TASK with CLEAR_TASK drops the existing back stack so QuitActivity starts in
                // a fresh task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // Resets the shared connection flags and the saved device address before
                // disconnecting the Bluetooth service.
                Parameter.isInitiativeNotConnected = true;
                Parameter.isAutoConnected = false;
                Parameter.isClickConnect = false;
                Parameter.isBackgroundRun = true;
                Parameter.isAutoConnected = false;
                Parameter.isConnected = false;
                Parameter.savaToSharedStr(FailureReportingActivity.this, "address", "");
                MyApp.getmBluetoothService().disconnect();
                finish();
            }
        });
        builder.setCancelable(false);
        // 对话框显示
        builder.show();
    }

    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Compares the whole inserted text, so typing a single space is dropped while pasted
            // text containing spaces, such as "a b", passes; returning null keeps the input.
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    };

    private class TextChange implements TextWatcher {
        private EditText et;

        public TextChange(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The characters just inserted; count 0 means a pure deletion, which is not checked.
            CharSequence input = s.subSequence(start, start + count);
            if (count == 0) {

            } else {
                // On a flagged character, every flagged character in the whole text is removed,
                // not only in the inserted part.
                if (isEmojiCharacter(input)) {
                    show("不能输入表情");
                    et.setText(removeEmoji(s));
                }

                // Caps the field at 100 chars by removing only the inserted text; what came after
                // the insertion point is kept.
                if (s.length() > 100) {
                    // E.g. 98 characters plus a 5-character paste gives 103, and those 5 pasted
                    // characters are removed again.
                    show("超过输入的最大限制");
                    et.setText(new StringBuilder(s).delete(start, start + count));
                }
                // Runs after every insertion, so the cursor jumps to the end even for an edit in
                // the middle.
                et.setSelection(et.getText().toString().length());
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private String removeEmoji(CharSequence source) {
        // Builds the result by string concatenation, one char at a time.
        String res = "";
        for (int i = 0; i < source.length(); i++) {
            char ss = source.charAt(i);
            if (!isEmojiCharacter(ss)) {
                res += ss;
            }
        }
        return res;
    }

    /**
     * Returns true as soon as any char is flagged.
     */
    private boolean isEmojiCharacter(CharSequence input) {
        for (int i = 0; i < input.length(); i++) {
            if (isEmojiCharacter(input.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A char is flagged when it falls outside the listed ranges: control chars other than tab,
     * line feed and carriage return, the surrogate halves 0xD800–0xDFFF that encode characters
     * above the basic plane such as most emoji, 0x263a, and 0xFFFE or 0xFFFF. A char never exceeds
     * 0xFFFF, so the last range never matches.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263a))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)) ? false
                : true;
    }

    private void show(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Bitmap转为base64，用于与服务器传递数据
     *
     * @param bitmap
     * @return
     */
    public static String convertIconToString(Bitmap bitmap) {
        // PNG is lossless so the quality value has no effect; Base64.DEFAULT inserts line breaks
        // into the output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appicon = baos.toByteArray();// 转为byte数组
        return Base64.encodeToString(appicon, Base64.DEFAULT);
    }

    /**
     * The listener actually registered for updates; it writes the activity's latitude, longitude
     * and address field.
     */
    class AMap implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            latitude = location.getLatitude();//获取纬度
            longitude = location.getLongitude();//获取经度
            // Only a fix that carries an address fills the field and stops updates; fixes without
            // one still update the coordinates and keep updates running.
            if (location.getAddress().length() > 0) {
                mAddress.setText(location.getAddress());
                destroyAMapLocationListener();
            }
            System.out.println("故障申报地址： " + location.getAddress());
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


        @Override
        public void onLocationChanged(Location location) {

        }
    }
}
