/*
 * Screen for reporting a vehicle fault: the user's phone, address and description are checked and
 * posted to HttpUtil.url_saveBreak2 together with coordinates and the names of photos uploaded
 * beforehand. Location comes from an AMap LocationManagerProxy whose inner listener fills the
 * address field and then unregisters. Photos are picked in MultiImageSelectorActivity and each one
 * is uploaded through postPicture; the server-returned names are comma-joined in returnNameString,
 * which failureParams later sends. Previews are compressed on a worker thread and laid out through
 * a main-thread Handler, while one shared CustomProgress dialog covers the network calls and a
 * Timer closes it after 10 seconds.
 */
package norroro.com.gps.activity;

import android.app.AlertDialog;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.app.MyApp;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Parameter;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.PictureUtil;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.SharePerferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View.OnClickListener serves only the add tile; the apply button and address2x get their
 * listeners from the generated ViewBinder.
 */
public class FailureReportingActivity extends BaseActivity implements
        AMapLocationListener, View.OnClickListener {
    private final String TAG = FailureReportingActivity.class.getSimpleName();
    @Bind(R.id.phone2xText)
    EditText mPhone;
    @Bind(R.id.address)
    EditText mAddress;
    @Bind(R.id.descript)
    EditText descript;
    @Bind(R.id.apply)
    Button ly;

    private LocationManagerProxy mAMapLocationManager;
    LocationManagerProxy mLocationManagerProxy;
    /**
     * The inner listener that actually receives location updates; the activity's own location
     * callbacks stay empty.
     */
    private AMap aMap;
    /**
     * Both stay 0.0 until the first fix arrives, so a report sent earlier carries "0.0" for LON
     * and LAT.
     */
    private double latitude, longitude;
    private String phone;
    private String MEMBER_ID, VEHICLE_ID;
    protected RequestQueue mRequestQueue;
    private Gson gson = new Gson();
    private List<String> netImageList = new ArrayList<>();

    Timer mTimer;
    /**
     * Comma-separated picture names returned by the upload endpoint; it is reset on each new
     * selection and sent as PICTURE_NAME.
     */
    private String returnNameString = "";

    private static final int REQUEST_IMAGES = 3;
    /**
     * Paths from the image selector; handleImages later swaps each entry for its compressed copy,
     * and the list goes back to the selector as default_list the next time it opens.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Tile that opens the selector; showImages moves it between the two rows or leaves it out.
     */
    private ImageView addImage;
    LinearLayout.LayoutParams params;
    ImageView aa;
    /**
     * Side of a square thumbnail in pixels, a quarter of the screen width after taking off 100: on
     * a 1080-pixel screen, (1080 - 100) / 4 = 245.
     */
    private int width;
    @Bind(R.id.image_layout)
    LinearLayout linearLayout;
    @Bind(R.id.image_layout1)
    LinearLayout linearLayout1;
    private TextView mTitle;
    private ImageView mTitleLeft;
    Intent intent;
    private boolean mShow = false;

    @Bind(R.id.address2x)
    TextView mAddress2x;
    private String mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 on.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_fault_report);

        SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", 0);//自己定的文件（loginInfo.xml）名与键值(memberId)
        MEMBER_ID = sharedPreferences.getString("memberId", "");//默认值 为 “”
        VEHICLE_ID = sharedPreferences.getString("VEHICLE_ID", "");//默认值 为 “”
        // Pre-fills the phone field with the stored login name.
        phone = SharePerferenceUtils.getIns().getString("LOGINNAME", "");
        // Has to come before any use of mPhone, mAddress, descript or the image rows, which stay
        // null until bound.
        ButterKnife.bind(this);
        aMap = new AMap();
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        // Asks for fixes at most every 5000 ms or every 10 m of movement, delivered to aMap, which
        // keeps listening until a fix carries an address.
        mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10,
                aMap);
        mDialog = new CustomProgress(this);
        intent = new Intent();
        mTitle = (TextView) findViewById(com.valrerel.common.R.id.title);
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("故障申报");

        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FailureReportingActivity.this.finish();
            }
        });
        addImage = new ImageView(mContext);
        // This id is how onClick tells the add tile apart from other views.
        addImage.setId(com.valrerel.common.R.id.action0);
        width = (DeviceUtils.getDisplay(mContext).widthPixels - 100) / 4;
        params = new LinearLayout.LayoutParams(width, width);
        params.setMargins(20, 10, 0, 0);
        addImage.setImageDrawable(getResources().getDrawable(R.mipmap.addpicture2x));
        addImage.setLayoutParams(params);
        addImage.setOnClickListener(this);
        linearLayout.addView(addImage);
        mPhone.setText(phone);
        // The description can arrive pre-filled from the caller under the extra key "connent".
        mContent = getIntent().getStringExtra("connent");
        descript.setText(mContent);
        // The same filter drops typed spaces in all three fields, while the emoji and length
        // checks of TextChange apply to the description only.
        mPhone.setFilters(new InputFilter[]{filter});
        mAddress.setFilters(new InputFilter[]{filter});
        descript.setFilters(new InputFilter[]{filter});
        descript.addTextChangedListener(new TextChange(descript));

    }

    @Override
    protected void onStop() {
        super.onStop();
        mDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // destroyAMapLocationListener nulls the manager once an address is found, so teardown runs
        // here only if updates are still active.
        if (mAMapLocationManager != null) {
            destroyAMapLocationListener();
        }
        super.onDestroy();
    }

    /**
     * Uploads one picked photo. On success any result other than "0" appends the returned name,
     * e.g. "a.jpg" then "a.jpg,b.jpg", in the order responses arrive, since several uploads can
     * run at once; a failed upload leaves names from successful ones in place.
     */
    public void postPicture(final String imagepath) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.ur_saveImageAndroid, Params(imagepath), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                System.out.println("ur_saveImageAndroid:" + str);
                try {
                    mDialog.cancel();
                    JSONObject object = new JSONObject(str);
                    // "0" marks a rejected upload: its message is shown and no name is recorded.
                    if (object.getString("result").equals("0")) {
                        Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();

                    } else {
                        if (returnNameString.equals("")) {
                            returnNameString += object.getString("returnNameString");
                            System.out.println("图片是否上传1  " + returnNameString);
                        } else {
                            returnNameString += "," + object.getString("returnNameString");
                            System.out.println("图片是否上传2  " + returnNameString);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t, String s) {
                super.onFailure(t, s);
                mDialog.cancel();

                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                // After 2000 ms the first row is rebuilt holding only a fresh add tile, built the
                // same way as in onCreate, and the selection is emptied.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        linearLayout.removeAllViews();
                        addImage = new ImageView(mContext);
                        addImage.setId(com.valrerel.common.R.id.action0);
                        width = (DeviceUtils.getDisplay(mContext).widthPixels - 100) / 4;
                        params = new LinearLayout.LayoutParams(width, width);
                        params.setMargins(20, 10, 0, 0);
                        addImage
                                .setImageDrawable(getResources().getDrawable(R.mipmap.addpicture2x));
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
     * Sends the report built by failureParams. A result of "0" shows the server message and keeps
     * the screen open, "-1" opens the removal dialog, and any other result shows the message and
     * closes the activity.
     */
    public void postData() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_saveBreak2, failureParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);
                System.out.println("url_saveBreak:" + str);

                try {
                    mDialog.cancel();
                    JSONObject object = new JSONObject(str);
                    String result = object.getString("result");
                    if (result.equals("0")) {
                        Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();

                    } else if (result.equals("-1")) {
                        dialog();

                    } else {
                        Toast.makeText(getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String s) {
                // The progress dialog is not cancelled here; the 10-second timer started in
                // setData closes it.
                super.onFailure(t, s);

                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();

            }
        });
    }


    public RequestParams Params(String imagepath) {
        RequestParams params = new RequestParams();
        File f = null;
        // Compresses at quality 30 into a copy in the cache folder, so the picked photo stays as it
        // was; the upload uses the path that comes back.
        String compressImage = PictureUtil.compressImage(imagepath, getCacheDir() + "/" + new File(imagepath).getName(), 30);
        // The upload fields are added only when the compressed file exists and is not empty;
        // otherwise the request goes out with no fields.
        f = new File(compressImage);
        try {
            System.out.println("file=" + f);
            if (f.exists() && f.length() > 0) {
                // RequestParams.put with a File declares FileNotFoundException, which is why the
                // try block is needed.
                params.put("file", f);
                params.put("userPhoneId", MyApplication.memberId);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * PICTURE_NAME holds only the uploads that have answered by the time this runs, so a photo
     * whose upload is still pending is left out. TYPE is always "1".
     */
    public RequestParams failureParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("VEHICLE_ID", VEHICLE_ID);
        params.put("PHONE", mPhone.getText().toString());
        params.put("CONTENT", descript.getText().toString());
        params.put("LOCATION", mAddress.getText().toString());
        params.put("LON", String.valueOf(longitude));
        params.put("LAT", String.valueOf(latitude));
        params.put("TYPE", "1");
        System.out.println("图片是否上传3 =" + returnNameString);
        params.put("PICTURE_NAME", returnNameString);
        // Local time formatted as yyyy-MM-dd HH:mm:ss.
        params.put("RECORD_DATE", getCurrentDate());
        System.out.println("电话" + mPhone.getText().toString() + "故障 " + descript.getText().toString() + "地址 " + mAddress.getText().toString()
                + "经度" + String.valueOf(longitude) + "纬度" + String.valueOf(latitude));
        return params;
    }

    /**
     * The checks run in order and stop at the first failure: the phone must be exactly 11
     * characters long, then the address and the description must be non-blank after trimming. Only
     * then is any earlier timer cancelled, a new 10-second dismiss timer scheduled, the progress
     * dialog shown and postData called.
     */
    @OnClick(R.id.apply)
    void setData() {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(mPhone.getText().toString()) || mPhone.getText().length() != 11 || mPhone.getText().toString() == "") {
            ToastUtils.showToast(this, "请输入正确手机号");
        } else if (TextUtils.isEmpty(mAddress.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入地址");
        } else if (TextUtils.isEmpty(descript.getText().toString().trim())) {
            ToastUtils.showToast(this, "请描述故障现象");
        } else {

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


    CustomProgress mDialog;

    private String getCurrentDate() {
        // SimpleDateFormat uses the device's default time zone, so RECORD_DATE is device-local
        // time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String date = formatter.format(curDate);
        return date;
    }


    /**
     * Left empty; the manager set up in onCreate and Address2x delivers fixes to aMap, not to the
     * activity.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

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
         * Coordinates are updated on every fix; the first fix with a non-empty address writes it
         * into mAddress and unregisters, so later edits by the user are not overwritten.
         */
        @Override
        public void onLocationChanged(AMapLocation location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            if (location.getAddress().length() > 0) {
                mAddress.setText(location.getAddress());
                // After this call mAMapLocationManager is null until Address2x creates a new one.
                destroyAMapLocationListener();
            }
            System.out.println("故障申报地址： " + location.getAddress());
        }

    }

    /**
     * Opens the selector with the camera shown, at most 3 picks and select mode 1, passing the
     * current paths as default_list when there are any.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == (com.valrerel.common.R.id.action0)) {
            intent = new Intent(mContext, MultiImageSelectorActivity.class);
            // 是否显示照相
            intent.putExtra("show_camera", true);
            // 最大显示数量
            intent.putExtra("max_select_count", 3);
            // 选择模式
            intent.putExtra("select_count_mode", 1);
            // 默认选择
            if (mSelectPath != null && mSelectPath.size() > 0) {
                intent.putExtra("default_list", mSelectPath);
            }
            startActivityForResult(intent, REQUEST_IMAGES);
        }
    }

    /**
     * Every returned path is uploaded at once. Each loop pass cancels the previous timer and shows
     * the dialog again, and one 10-second timer is scheduled after the loop, so the dialog closes
     * when an upload answers or when that timer fires. The previews are rebuilt afterwards by
     * handleImages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGES:
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    if (mSelectPath != null) {
                        // Cleared because the whole selection is uploaded again, including photos
                        // that were uploaded before.
                        returnNameString = "";
                        for (int i = 0; i < mSelectPath.size(); i++) {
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
                    handleImages();
                    break;
            }
        }
    }


    /**
     * Compression runs off the main thread; the empty message is sent only after every path has
     * been replaced, so showImages sees the full updated list.
     */
    private void handleImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mSelectPath.size(); i++) {
                    mSelectPath.set(i, ImageUtils.getCompressImagePath(mSelectPath.get(i)));
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Created as a field of the activity on the main thread, so handleMessage runs there and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showImages();
            dissMissDialog();
        }
    };

    /**
     * Rebuilds both rows from mSelectPath. With 0 to 2 photos all of them go in the first row,
     * followed by the add tile; with 3, the selector's maximum, all three fill the first row and
     * no add tile is shown.
     */
    private void showImages() {
        linearLayout.removeAllViews();
        linearLayout1.removeAllViews();
        if (mSelectPath.size() < 3) {
            for (int i = 0; i < mSelectPath.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                linearLayout.addView(imageView, params);
                File imageFile = new File(mSelectPath.get(i));
                Picasso.with(mContext).load(imageFile).placeholder(R.drawable.default_error)
                        .resize(width, width).centerCrop().into(imageView);
            }
            if (mSelectPath.size() < 4) {
                linearLayout.addView(addImage, params);
            } else {
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout1.addView(addImage, params);
            }
        } else {
            linearLayout1.setVisibility(View.VISIBLE);
            for (int i = 0; i < mSelectPath.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                if (i < 4) {
                    linearLayout.addView(imageView, params);
                } else {
                    linearLayout1.addView(imageView, params);
                }
                File imageFile = new File(mSelectPath.get(i));
                Picasso.with(mContext).load(imageFile).placeholder(R.drawable.default_error)
                        .resize(width, width).centerCrop().into(imageView);
            }
            if(mSelectPath.size() < 3){
                linearLayout1.addView(addImage, params);
            }
        }
    }


    protected void dissMissDialog() {
    }

    /**
     * Needs a non-null manager; when it returns the manager is null, and latitude and longitude
     * keep their last values.
     */
    public void destroyAMapLocationListener() {
        mAMapLocationManager.removeUpdates(aMap);
        mAMapLocationManager.destory();
        mAMapLocationManager = null;
    }

    /**
     * Restarts updates with the same settings as onCreate, so the next fix with an address fills
     * mAddress again and unregisters.
     */
    @OnClick(R.id.address2x)
    void Address2x() {
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10,
                aMap);
    }

    /**
     * Runs on the Timer's own thread and only cancels the progress dialog.
     */
    class timerTask extends TimerTask {

        @Override
        public void run() {
            mDialog.cancel();
        }
    }


    /**
     * Shown when the report returns "-1". It can't be cancelled, so the user must press the
     * button, which clears the stored vehicle keys, starts QuitActivity in a fresh task, resets
     * the Bluetooth flags in Parameter, disconnects the service and closes this screen.
     */
    void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您已被车主移出用车人名单，不能使用该车，如需继续使用，请联系车主。");

        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", 0);//自己定的文件（loginInfo.xml）名与键值
                SharedPreferences.Editor editor = sharedPreferences
                        .edit();
                editor.putString("VEHICLE_IDTest", "");
                editor.putString("UserSetting", "0");
                editor.commit();
                //跳转到退出界面
                Intent intent = new Intent();
                intent.setClass(FailureReportingActivity.this, QuitActivity.class);
                /**清除之前的activtiy堆栈，在新任务中启动*/
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);//启动Activity

                Parameter.isInitiativeNotConnected = true;//主动断开蓝牙连接
                Parameter.isAutoConnected = false;
                Parameter.isClickConnect = false;
                Parameter.isBackgroundRun = true;//程序是否在后台运行状态
                Parameter.isAutoConnected = false;
                Parameter.isConnected = false;
                Parameter.savaToSharedStr(FailureReportingActivity.this, "address", "");
                MyApp.getmBluetoothService().disconnect();//主动断开
                finish();
            }
        });
        // 显示dialog
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 过滤输入内容
     */
    private class TextChange implements TextWatcher {

        private EditText et;

        public TextChange(EditText et){
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The slice from start to start + count is the text just inserted; a count of 0 means
            // a pure deletion, which is not checked.
            CharSequence input = s.subSequence(start, start + count);
            if(count != 0 ) {
                if(isEmojiCharacter(input)){
                    show("不能输入表情");
                    // setText calls this watcher again, now with the whole cleaned text as the
                    // inserted slice.
                    et.setText(removeEmoji(s));
                }
                if (s.length() > 100) {
                    show("超过输入的最大限制");
                    // Removes only the inserted text. With 98 characters, pasting
                    // 5 at the end keeps the first 98.
                    et.setText(new StringBuilder(s).delete(start, start + count));
                }

                // setText leaves the cursor at the start, so it is moved to the end after either
                // replacement.
                et.setSelection(et.getText().toString().length());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private InputFilter filter = new InputFilter() {

        // Returning "" drops the inserted text and null accepts it unchanged; only a source for
        // which equals(" ") holds is dropped.
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            if (source.equals(" ")) {
                return "";
            } else {
                return null;
            }
        }
    };

    /**
     * Walks char by char, so an emoji stored as a surrogate pair loses both halves: "a😀b" becomes
     * "ab".
     */
    private String removeEmoji(CharSequence source) {
        String result = "";
        for (int i = 0; i < source.length(); i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                result += codePoint;
            }
        }
        return result;
    }

    private boolean isEmojiCharacter(CharSequence input) {
        for (int i = 0; i < input.length(); i++) {
            if (isEmojiCharacter(input.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for any char outside the listed ranges. A char never exceeds 0xFFFF, so characters
     * beyond that arrive as surrogate halves in 0xD800–0xDFFF, which no range covers, and count as
     * emoji; so do control characters below 0x20 other than tab, LF and CR.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }


    private void show(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Encodes the bitmap as lossless PNG and returns the bytes as Base64 text; Base64.DEFAULT adds
     * line breaks to long output.
     */
    public static String convertIconToString(Bitmap bitmap)// convert Bitmap to String
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// 将bitmap压缩成PNG编码，质量为100%存储
        byte[] appicon = baos.toByteArray();// 为压缩后的数据
        return Base64.encodeToString(appicon, Base64.DEFAULT);// 用Base64算法进行编码
    }
}
