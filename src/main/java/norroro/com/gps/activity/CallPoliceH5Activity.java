/*
 * Shows an alarm detail web page and, alongside it, reports the alarm position to the server as a
 * street address. onCreate reads URL, la, lo and WARNING_ID from the intent, converts the GPS
 * point to AMap coordinates, starts an asynchronous reverse geocode and loads the URL in the web
 * view. When the geocoder answers, onRegeocodeSearched stores addressName and calls getContacts,
 * which posts it with the member and session ids to HttpUtil.url_fill. A progress dialog shown at
 * start is closed either by the server reply or by the timer after 10 seconds.
 */
package norroro.com.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.R;

import java.util.Timer;
import java.util.TimerTask;

import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.CustomProgress;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//报警H5
public class CallPoliceH5Activity extends Activity implements
        GeocodeSearch.OnGeocodeSearchListener {
    /**
     * The web view id comes from the app's R, while title comes from com.valrerel.common.R.
     */
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.webView)
    WebView mWebView;
    @Bind(R.id.title)
    TextView mTitle;
    // 逆地理编码
    private GeocodeSearch geocoderSearch;
    // 逆地理编码查询条件：逆GPS点的名字
    private LatLonPoint latLonPoint;
    private String addressName;
    String LA, LO, WARNING_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
        }
        setContentView(norroro.bodyguardsaddgps.myapplication2.R.layout.activity_callpolice);
        ButterKnife.bind(this);
        // The dialog is shown before the geocode and the upload start. The 10000 ms timer gives a
        // second way to close it if neither the geocoder nor the request answers.
        mDialog = new CustomProgress(this);
        mDialog.show(CallPoliceH5Activity.this, "", true, null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new timerTask(), 10000);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        mTitle.setText("详情");
        String URL = getIntent().getStringExtra("URL");
        LA = getIntent().getStringExtra("la");
        LO = getIntent().getStringExtra("lo");
        WARNING_ID = getIntent().getStringExtra("WARNING_ID");
        // la and lo must be present and numeric, since a missing or malformed extra makes
        // parseDouble throw and onCreate fail. They are raw GPS values, which is why they pass
        // through CoordinateConverter from CoordType.GPS before geocoding.
        LatLng latLng = new LatLng(Double.parseDouble(LA), Double.parseDouble(LO));
        CoordinateConverter converter = new CoordinateConverter(CallPoliceH5Activity.this);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latLng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();
        // The converted point goes to getAddress, while relative still passes on the unconverted
        // LA and LO.
        latLonPoint = new LatLonPoint(desLatLng.latitude, desLatLng.longitude);
        getAddress(latLonPoint);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用js脚本
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        // File-URL cross access is turned off only on API 16 and later, where these setters exist.
        // Plain file access stays enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setDomStorageEnabled(true);//启用本地存储
        webHtml(URL);
    }

    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.title_left)
    void titleleft() {
        finish();
    }

    CustomProgress mDialog;

    private void webHtml(String url) {
        try {
            mWebView.loadUrl(url);
            System.out.println("url:" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens MyNaviActivity with the raw la and lo, parsed to doubles, under the keys latitude and
     * longitude.
     */
    void relative() {
        Intent i = new Intent(this, MyNaviActivity.class);
        i.putExtra("latitude", Double.parseDouble(LA));
        i.putExtra("longitude", Double.parseDouble(LO));
        startActivity(i);
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 1000 leads to the upload. Any other code is shown as a toast with its number,
        // and an empty result shows no_result, so in those cases only the timer closes the dialog.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // addressName must be set before getContacts, because modify reads it into
                // LOCATION.
                addressName = "" + result.getRegeocodeAddress().getFormatAddress();
                System.out.println("逆地理" + addressName);
                getContacts();
            } else {
                ToastUtil.show(CallPoliceH5Activity.this, norroro.bodyguardsaddgps.myapplication2.R.string.no_result);
            }
        } else {
            ToastUtil.show(CallPoliceH5Activity.this, rCode+"");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // The query is made in AMap coordinates, which is why onCreate converts the GPS point
        // first. The answer comes back through onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the shared MyApplication.mstate flag to true each time this screen is destroyed.
        MyApplication.mstate = true;
        System.out.println("销毁");
    }


    Timer mTimer;

    //超时后关闭加载框
    class timerTask extends TimerTask {

        @Override
        public void run() {
            mDialog.cancel();
        }
    }

    /**
     * Collects the four form fields for the upload. WARNING_ID comes from the intent, addressName
     * from the geocoder, and the two ids from MyApplication's shared fields.
     */
    private RequestParams modify() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);// 用户member_id
        params.put("SESSION_ID", MyApplication.sessionId);// 用户session_id
        params.put("WARNING_ID", WARNING_ID);// 报警id
        params.put("LOCATION", addressName);// 逆地理地址
        System.out.println("上传逆地理 " + MyApplication.memberId + "   " + MyApplication.sessionId + "  " + WARNING_ID + "  " + addressName);
        return params;
    }

    private void getContacts() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The dialog is closed before parsing, so any reply closes it. A result other than "1"
        // shows the server's message, and bad JSON is only printed.
        client.post(HttpUtil.url_fill, modify(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                System.out.println("上传逆地理:" + content);
                try {
                    mDialog.cancel();
                    JSONObject jsonObject = new JSONObject(content);
                    String result = jsonObject.getString("result");
                    if (result.equals("1")) {//成功
                    } else {
                        ToastUtil.show(CallPoliceH5Activity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure closes the dialog and shows a generic toast through the
            // application context.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mDialog.cancel();
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
