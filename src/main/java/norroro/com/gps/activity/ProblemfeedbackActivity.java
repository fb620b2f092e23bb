/*
 * Collects a fault report: the user types a description, picks up to three images, and submits it
 * along with the current location. An AMap listener keeps overwriting the latitude, longitude and
 * address fields. Each image returned by the picker is uploaded at once, and every accepted upload
 * appends a server-returned name to the comma-separated returnNameString. Submitting posts the
 * description, location and that name list, and closes the screen on success. One progress dialog
 * is shared by every request and is dismissed by a response or by a 10-second TimeoutTask.
 */
package norroro.com.gps.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.valrerel.common.imageselector.MultiImageSelectorActivity;
import com.valrerel.common.utils.DeviceUtils;
import com.valrerel.common.utils.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.PictureUtil;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈
 */
public class ProblemfeedbackActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches against the image picker result.
     */
    private static final int REQUEST_IMAGES = 3;
    private static final int REQUEST_IMAGESDELETE = 4;
    @Bind(R.id.Submit)
    TextView mSubmit;
    @Bind(com.valrerel.common.R.id.title)
    TextView mTitle;
    @Bind(R.id.descript)
    EditText descript;
    @Bind(R.id.image_layout)
    LinearLayout linearLayout;
    @Bind(R.id.image_layout1)
    LinearLayout linearLayout1;
    /**
     * Written only by MyLocationListener; until the first fix they stay 0.0, 0.0 and null, and
     * failureParams sends whatever they hold.
     */
    double latitude, longitude;
    String address;
    /**
     * Shared by the upload and submit paths; each new schedule first cancels the previous timer.
     */
    Timer mTimer;
    Intent intent;
    CustomProgress mDialog;
    /**
     * Null until the first pick; holds the picker's paths, which handleImages then overwrites in
     * place with compressed paths.
     */
    private ArrayList<String> mSelectPath;
    private MyLocationListener locationListener;
    /**
     * Tile that opens the picker; showImages moves it between rows or leaves it out.
     */
    private ImageView addImage;
    /**
     * Side of each square tile in pixels: (screen width - 100) / 4, for example (1080 - 100) / 4 =
     * 245.
     */
    private int width;
    LinearLayout.LayoutParams params;
    private LocationManagerProxy mAMapLocationManager;
    /**
     * Comma-separated names returned by the server for accepted uploads; sent as PICNAME and reset
     * on every new pick.
     */
    private String returnNameString = "";

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only applied from API 19 on.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_problemfeedback);
        ButterKnife.bind(this);
        mTitle.setText("问题反馈");

        locationListener = new MyLocationListener();
        mDialog = new CustomProgress(this);
        mAMapLocationManager = LocationManagerProxy.getInstance(this);
        // Asks for "lbs" updates at least 5000 ms and 10 m apart; onDestroy removes the listener.
        mAMapLocationManager.requestLocationUpdates(
                "lbs", 5000, 10, locationListener);// 时间,距离
        intent = new Intent();
        addImage = new ImageView(mContext);
        // MyOnClickListener checks for this id to recognise the picker tile.
        addImage.setId(com.valrerel.common.R.id.action0);
        width = (DeviceUtils.getDisplay(mContext).widthPixels - 100) / 4;
        params = new LinearLayout.LayoutParams(width, width);
        params.setMargins(20, 10, 0, 0);
        addImage.setImageDrawable(getResources().getDrawable(R.mipmap.addpicture2x));
        addImage.setLayoutParams(params);
        addImage.setOnClickListener(new MyOnClickListener());
        linearLayout.addView(addImage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker keeps the previous selection
        // and names.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGES:// 获取图片
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    if (mSelectPath != null) {
                        // Every returned path is uploaded again, so old names are dropped first to
                        // keep them from appearing twice.
                        returnNameString = "";
                        for (int i = 0; i < mSelectPath.size(); i++) {
                            // Each pass cancels the previous timer and dialog before showing the
                            // dialog again, so a single 10-second timeout remains after the loop.
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                                mDialog.cancel();
                            }
                            mTimer = new Timer();
                            mDialog.show(mContext, "", true, null);
                            try {
                                // Uploads run asynchronously and may answer in any order, so the
                                // order of returnNameString can differ from the selection order.
                                postPicture(mSelectPath.get(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mTimer.schedule(new TimeoutTask(), 10000);

                    }
                    handleImages();
                    break;
            }
        }
    }

    // 压缩图片
    private void handleImages() {
        // Compression runs off the main thread; the message sent afterwards makes showImages run
        // back on the main thread.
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
     * Created with the activity on the main thread, so handleMessage runs there and any message
     * redraws the image rows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showImages();
        }
    };
    /**
     * Rebuilds both rows from mSelectPath. With two images, both thumbnails and then the tile go
     * in the first row. With three, the else branch puts all three in the first row (each index is
     * below 4), and the size-below-3 test keeps the tile out.
     */
    private void showImages() {
        linearLayout.removeAllViews();
        linearLayout1.removeAllViews();
        if (mSelectPath.size() < 3) {
            for (int i = 0; i < mSelectPath.size(); i++) {

                ImageView imageView = new ImageView(mContext);
                linearLayout.addView(imageView, params);
                File imageFile = new File(mSelectPath.get(i));
                // Picasso shows the placeholder while loading, then scales the file to width by
                // width with a center crop.
                Picasso.with(mContext).load(imageFile)
                        .placeholder(R.drawable.default_error)
                        .resize(width, width).centerCrop().into(imageView);
            }
            // In this branch one or two images are shown, and the tile follows them in the first
            // row.
            if (mSelectPath.size() < 4) {
                linearLayout.addView(addImage, params);
            } else {
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout1.addView(addImage, params);
            }
        } else {
            // Also shows the second row, which only receives thumbnails from the fifth image on.
            linearLayout1.setVisibility(View.VISIBLE);
            for (int i = 0; i < mSelectPath.size(); i++) {

                ImageView imageView = new ImageView(mContext);
                if (i < 4) {
                    linearLayout.addView(imageView, params);
                } else {
                    linearLayout1.addView(imageView, params);
                }
                File imageFile = new File(mSelectPath.get(i));
                Picasso.with(mContext).load(imageFile)
                        .placeholder(R.drawable.default_error)
                        .resize(width, width).centerCrop().into(imageView);
            }
            if (mSelectPath.size() < 3) {
                linearLayout1.addView(addImage, params);
            }
        }
    }

    /**
     * The photo is compressed into a copy in the cache folder. File and user fields are added only
     * when the resulting file exists and is non-empty; otherwise the request carries no fields.
     */
    public RequestParams Params (String imagepath){
        RequestParams params = new RequestParams();
        // The compressed copy goes into the cache directory under the original file name.
        String compressImage = PictureUtil.compressImage(imagepath, getCacheDir() + "/" + new File(imagepath).getName(), 30);
        File f = new File(compressImage);
        try {
            System.out.println("file=" + f);
            if (f.exists() && f.length() > 0) {
                params.put("file", f);
                // Server-side owner of the upload, taken from MyApplication.memberId.
                params.put("userPhoneId", MyApplication.memberId);
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        return params;
    }
    public void postPicture(String imagepath) {
        AsyncHttpClient client = new AsyncHttpClient();

        // Each upload gets its own client and posts the compressed file to ur_saveImageAndroid.
        client.post(HttpUtil.ur_saveImageAndroid, Params(imagepath), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                System.out.println("ur_saveImageAndroid:" + json);
                try {
                    // Any upload response closes the shared dialog, even while other uploads are
                    // still pending.
                    mDialog.cancel();
                    JSONObject jsonObjectResult = new JSONObject(json);
                    String isphoto = jsonObjectResult.getString("result");
                    // A result of "0" means rejection and shows the server's message; any other
                    // result appends the returned name.
                    if (isphoto.equals("0")) {
                        Toast.makeText(getApplicationContext(), jsonObjectResult.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        // Joins names with commas: "a" then "b" gives "a", then "a,b".
                        if (returnNameString.equals("")) {
                            returnNameString = returnNameString + jsonObjectResult.getString("returnNameString");
                            System.out.println("图片是否上传1  " + returnNameString);
                        } else {
                            returnNameString = returnNameString + "," + jsonObjectResult.getString("returnNameString");
                            System.out.println("图片是否上传2  " + returnNameString);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                // After a failure toast, waits 2 seconds, then resets the first row to a fresh
                // picker tile, recomputes width and params, and empties the selection; names from
                // accepted uploads are kept.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        linearLayout.removeAllViews();
                        addImage = new ImageView(mContext);
                        addImage.setId(com.valrerel.common.R.id.action0);
                        width = (DeviceUtils.getDisplay(mContext).widthPixels - 100) / 4;
                        params = new LinearLayout.LayoutParams(width, width);
                        params.setMargins(20, 10, 0, 0);
                        addImage.setImageDrawable(getResources().getDrawable(R.mipmap.addpicture2x));
                        addImage.setLayoutParams(params);
                        addImage.setOnClickListener(new MyOnClickListener());
                        linearLayout.addView(addImage);
                        mSelectPath.clear();
                    }
                }, 2000);
            }
        });
    }

    /**
     * 发布
     */
    @OnClick(R.id.Submit)
    void setData() {
        // An empty or whitespace-only description is rejected with a toast and nothing is sent.
        if (TextUtils.isEmpty(descript.getText().toString().trim())) {
            ToastUtil.show(this, "请描述故障现象");
        } else {
            // Cancels any earlier timeout so only this 10-second timer can close the dialog.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimer.schedule(new TimeoutTask(), 10000);
            mDialog.show(mContext, "", true, null);
            // Sends the names received so far; uploads still in flight are not waited for.
            postData();
        }
    }

    /**
     * Builds the report form: account fields from MyApplication, the description, the last known
     * location and the uploaded image names.
     */
    public RequestParams failureParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("IMEI", MyApplication.imei);
        params.put("CONTENT", descript.getText().toString());//问题反馈内容
        params.put("LOCATION", address);//位置
        // Coordinates are sent as text, for example "0.0" before any fix.
        params.put("LON", String.valueOf(longitude));
        // Empty string when no image upload has been accepted.
        params.put("PICNAME", returnNameString);
        params.put("LAT", String.valueOf(latitude));
        System.out.println("PICTURE_NAME =" + returnNameString
                + " " + String.valueOf(longitude) + "   "
                + String.valueOf(latitude) + " " + address);
        return params;
    }

    public void postData() {
        AsyncHttpClient client = new AsyncHttpClient();

        client.post(HttpUtil.ur_upResponse, failureParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("url_saveBreak:" + s);
                try {
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(s);
                    String str = jsonObject.getString("result");
                    // "0" shows the message and stays, "-1" stays silently, and any other result
                    // shows the message and closes the screen.
                    if (str.equals("0")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else if (!str.equals("-1")) {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops location callbacks before the activity is torn down, so they no longer write into
        // its fields.
        mAMapLocationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @OnClick(R.id.title_left)
    void left() {
        finish();
    }

    /**
     * Runs on the Timer's own thread and only dismisses the dialog.
     */
    class TimeoutTask extends TimerTask {

        @Override
        public void run() {
            mDialog.cancel();
        }
    }

    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the tile carrying the action0 id opens the picker.
            if (v.getId() == com.valrerel.common.R.id.action0) {
                intent = new Intent(mContext, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                // Allows at most three images and offers the camera; passing the current selection
                // as default_list lets the picker start from it.
                intent.putExtra("max_select_count", 3);
                intent.putExtra("select_count_mode", 1);
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGES);
            }
        }
    }

    /**
     * Only the AMapLocation callback stores data; the four android.location callbacks do nothing.
     */
    class MyLocationListener implements AMapLocationListener {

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

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Each fix overwrites the previous one, so a submit always uses the latest values
            // received.
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddress();
            System.out.println("当前城市：" + address);
        }
    }
}
