/*
 * Shows an alarm detail page in a WebView and, when that page navigates to a URL containing
 * "rrcc", fetches the device's last GPS fix and opens ActivityTrack with it. onCreate reads the
 * url and imei extras, sets up the WebView and installs a client that intercepts navigation.
 * getLastGpsLocation posts memberId, imei and sessionId, then turns the JSON reply into intent
 * extras. A spinner shows from the interception until a result of "1" or a network failure.
 * MyApplication.Mapfinish is set false when the track screen is launched and true when this
 * activity is destroyed.
 */
package norroro.com.gps.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONObject;

public class MapWarningActivity extends BaseActivity {

    @Bind(R.id.webView)
    WebView mWebView;
    /**
     * Page address from the url extra, loaded once in onCreate.
     */
    String url;
    @Bind(com.valrerel.common.R.id.title)
    TextView title;

    /**
     * Device identifier from the imei extra, sent with every location request.
     */
    String imei;
    String localState;
    String location_TIME;
    String latitude;
    String longitude;
    /**
     * Raw coordinate strings from the reply, forwarded unchanged even when they hold the text
     * "null".
     */
    String localStatelatitude;
    String localStatelongitude;

    /**
     * Created on first show and reused for later requests.
     */
    private ProgressDialog progDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Translucent status bars exist only from API 19, hence the version check.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_callpolice);
        // Must follow setContentView so the bound views exist before mWebView and title are used
        // below.
        ButterKnife.bind(this);
        // 从上一个页面获取url的参数值
        url = getIntent().getStringExtra("url");
        imei = getIntent().getStringExtra("imei");
        WebSettings webSettings = mWebView.getSettings();
        // 设置了这句才能让WebView支持Js交互功能。
        webSettings.setJavaScriptEnabled(true);
        // Web画面包含通过file:// URI图像访问本地文件,允许访问
        webSettings.setAllowFileAccess(true);
        // 设置支持本地存储
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {

            //对特殊的 scheme的操作：
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("测试url " + url);
                // Returning true for every URL stops the WebView from loading any link itself.
                // Only URLs containing "rrcc" start the spinner and the location request; other
                // links do nothing.
                if (url.indexOf("rrcc")>-1){
                    showProgressDialog();
                    getLastGpsLocation();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        webHtml(url);
        title.setText("报警详情");
    }

    private void webHtml(String url) {
        // Any exception from loadUrl is caught and only printed, so onCreate still goes on to set
        // the title.
        try {
            // 设置要显示的网页
            mWebView.loadUrl(url);
            System.out.println("url:" + url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.title_left)
    void titleleft() {
        finish();
    }

    /**
     * Builds the form parameters from the session values in MyApplication and this screen's imei.
     */
    public RequestParams getInstructCheck1() {
        RequestParams params = new RequestParams();
        params.put("memberId", MyApplication.memberId);
        params.put("imei", imei);
        params.put("sessionId", MyApplication.sessionId);
        return params;

    }

    void getLastGpsLocation() {

        AsyncHttpClient client = new AsyncHttpClient();
        // The reply arrives asynchronously: onSuccess gets the body as a string and onFailure
        // handles network errors.
        client.post(HttpUtil.url_getLastGpsLocation, getInstructCheck1(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("获取最后GPS位置坐标接口:" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("result").equals("1")) {
                        dissmissProgressDialog();
                        MyApplication.Mapfinish = false;
                        localStatelatitude = jsonObject.getString("latitude");
                        localStatelongitude = jsonObject.getString("longitude");
                        location_TIME = jsonObject.getString("locationTime");
                        // Missing coordinates may arrive as the text "null", which becomes "0.0".
                        // So latitude "null" yields 0.0 in the intent, while "22.5" is parsed to
                        // 22.5.
                        if (jsonObject.getString("latitude").equals("null") || jsonObject.getString("longitude").equals("null")) {
                            latitude = String.valueOf("0.0");
                            longitude = String.valueOf("0.0");
                            System.out.println("测试1");
                        } else {
                            latitude = jsonObject.getString("latitude");
                            longitude = jsonObject.getString("longitude");
                            System.out.println("测试2" + latitude + longitude);
                        }
                        localState = jsonObject.getString("localState");
                        //启动地图轨迹页面
                        Intent intent = new Intent(MapWarningActivity.this, ActivityTrack.class);

                        // Empty strings fall back to 0.0. Otherwise parseDouble converts them, and
                        // a non-numeric value throws into the catch, so no screen opens. la and lo
                        // are 0.0 in both branches.
                        if (latitude == null || longitude == null || latitude.equals("") || longitude.equals("")) {
                            intent.putExtra("latitude", 0.0);
                            intent.putExtra("longitude", 0.0);
                            intent.putExtra("la", 0.0);
                            intent.putExtra("lo", 0.0);
                            intent.putExtra("time", location_TIME);
                            intent.putExtra("localState", localState);
                            intent.putExtra("mynavi", true);
                            intent.putExtra("localStatelatitude", localStatelatitude);
                            intent.putExtra("localStatelongitude", localStatelongitude);
                        } else {
                            intent.putExtra("latitude", Double.parseDouble(latitude));
                            intent.putExtra("longitude", Double.parseDouble(longitude));
                            intent.putExtra("la", (double) 0.0);
                            intent.putExtra("lo", (double) 0.0);
                            intent.putExtra("time", location_TIME);
                            intent.putExtra("localState", localState);
                            intent.putExtra("mynavi", true);
                            intent.putExtra("localStatelatitude", localStatelatitude);
                            intent.putExtra("localStatelongitude", localStatelongitude);
                        }
                        startActivity(intent);
                    } else {
                        // Any result other than "1" shows the server's message text.
                        ToastUtil.show(MapWarningActivity.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    // JSON errors, such as a missing key, are only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e, String s) {
                super.onFailure(e, s);
                // Closes the spinner opened when the rrcc link was intercepted before telling the
                // user to check the network.
                dissmissProgressDialog();
                Toast.makeText(MapWarningActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void showProgressDialog() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        // A cancelable dialog can be closed with back while the request is still running.
        progDialog.setCancelable(true);
        progDialog.setMessage("请稍后");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells other screens reading MyApplication.Mapfinish that this map flow has ended.
        MyApplication.Mapfinish = true;
    }
}
