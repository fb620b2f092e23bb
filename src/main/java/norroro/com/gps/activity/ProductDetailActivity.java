/*
 * Shows a product page in a WebView and turns the page's link navigations into app actions.
 * onCreate binds the views, registers a receiver that closes the screen on the ALL_FSINH
 * broadcast, loads the url extra and installs the clients. The WebViewClient intercepts every
 * link. Detail and clause links open other activities with a shortened url. Payment links are
 * split into fields that either go to PaymentTypeActivity or, for one money value, go straight to
 * a server through getweixin. extraall carries the payment string from the link handler to
 * setweixin, so it must be set before getweixin runs.
 */
package norroro.com.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import norroro.com.gps.application.MyApplication;
import norroro.com.gps.utils.WebHost;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.webview)
    WebView mWebView;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.pb_progress)
    ProgressBar pbProgress;
    @Bind(R.id.title)
    TextView mTitle;
    /**
     * Page address read from the starting intent's url extra; it is null when that extra is
     * absent.
     */
    String url;
    /**
     * Payment string built in the payMoneyForInsurance branch and read by setweixin; it stays
     * empty until such a link is handled.
     */
    String extraall="";
    /**
     * Closes this screen whenever a broadcast with the ALL_FSINH action arrives; it is registered
     * in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ALL_FSINH.equals(intent.getAction())) {
            finish();
        }
    }

};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(norroro.bodyguardsaddgps.myapplication2.R.layout.activity_product_details);
        // Binding must come after setContentView so the ids resolve, and before mTitle, mWebView
        // and pbProgress are first used below.
        ButterKnife.bind(this);
        registerReceiver(mReceiver, makeFilter());
        mTitle.setText("产品详情");

        url = getIntent().getStringExtra("url");

        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and nothing in this class shows it again, so later
                // loads in the same screen show no progress.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes a WebHost built on this activity to page scripts under the name location;
        // scripts can reach it only because JavaScript is enabled on the line above.
        mWebView.addJavascriptInterface(new WebHost(this), "location");
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Pages are always fetched from the network rather than from the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("测试url "+url);
                // Markers are matched as substrings anywhere in the url and tested in this order,
                // so a url that contains several markers takes the first branch that matches.
                if(url.indexOf("checkTheDetails")>-1){
                    // The first 24 characters are dropped, and the remainder is passed on as the
                    // detail page address.
                    String url2 = url.substring(24);
                    System.out.println("测试ur2 "+url2);
                    //保险详情
                    Intent intent = new Intent(ProductDetailActivity.this, SafeguardDetailsActivity.class);
                    intent.putExtra("url", url2);
                    startActivity(intent);
                }else if(url.indexOf("checkInsuranceClause")>-1){
                    //保险条款
                    String url2 = url.substring(29);
                    System.out.println("测试ur2 "+url2);
                    // As with the detail link, the remainder after the first 29 characters is
                    // passed on as the clause page address.
                    Intent intent = new Intent(ProductDetailActivity.this, InsuranceClausesActivity.class);
                    intent.putExtra("url", url2);
                    startActivity(intent);
                }else if(url.indexOf("payMoneyForInsurance")>-1){
                    //付款
                    //参数以"+"分隔，按固定位置截取
                    String UrlChepai = url.substring(url.indexOf("?")+1,url.indexOf("+"));
                    // UrlChepai is the text between '?' and the first '+'. Decoding it here only
                    // feeds the log, and any decoding error is caught.
                    try {
                        System.out.println("测试ur2 "+toUtf8(UrlChepai));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println("测试ur2 "+url);
                    //身份证ID
                    int idEnd = url.indexOf("+", url.indexOf("+")+1);
                    int phoneEnd = url.indexOf("+", idEnd+1);
                    String ID = url.substring(url.indexOf("+")+1,idEnd);
                    System.out.println("测试ur2 "+ID);
                    //联系方式
                    String Phone = url.substring(idEnd+1,phoneEnd);
                    System.out.println("测试ur2 "+Phone);
                    String AAFramenumber = url.substring(phoneEnd+1);
                    System.out.println("测试ur2 "+AAFramenumber);
                    //车架号Framenumber
                    String Framenumber = AAFramenumber.substring(0,AAFramenumber.indexOf("+"));
                    System.out.println("测试ur2 "+Framenumber);
                    String lexing = AAFramenumber.substring(AAFramenumber.indexOf("+")+1,AAFramenumber.indexOf("+")+5);
                    System.out.println("测试ur2 "+lexing);
                    String note = AAFramenumber.substring(AAFramenumber.indexOf("+")+6,AAFramenumber.indexOf("+")+16);
                    System.out.println("测试ur2 "+note);
                    String INS = AAFramenumber.substring(AAFramenumber.indexOf("+")+17);
                    System.out.println("测试ur2 "+INS);
                    // chepai is the whole query after '?' with every '+' kept; the decoded
                    // UrlChepai is appended after one more '+'.
                    String chepai = url.substring(url.indexOf("?")+1);
                    extraall=chepai+"+"+toUtf8(UrlChepai);
                    // The exact value 0+in selects the direct server call. Any other value opens
                    // the payment-type screen, where note is sent as both trafficofone and
                    // traffic, and lexing is sent as money.
                    if(lexing.equals("0+in")){
                        System.out.println("得到的值1 "+Phone+" "+note+" "+note+" "+lexing+" "+INS);
                        getweixin();
                    }else {
                        Intent intent = new Intent(ProductDetailActivity.this, PaymentTypeActivity.class);
                        intent.putExtra("extra", chepai+"+"+toUtf8(UrlChepai));
                        intent.putExtra("imei", Phone);
                        intent.putExtra("trafficofone", note);
                        intent.putExtra("traffic", note);
                        intent.putExtra("money", lexing);
                        intent.putExtra("WLK", INS);
                        System.out.println("得到的值 "+Phone+" "+note+" "+note+" "+lexing+" "+INS);
                        startActivity(intent);
                    }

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
    }
    /**
     * The generated binder calls this on clicks of title_left.
     */
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.title_left)
    void left(){
        finish();
    }
    private IntentFilter makeFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(ALL_FSINH);
        return filter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with registerReceiver in onCreate; the platform throws
        // IllegalArgumentException for a receiver that was never registered.
        unregisterReceiver(mReceiver);
    }
    /**
     * URL-decodes str as UTF-8, so %XX sequences become characters and '+' becomes a space. It
     * returns null only if the charset is unsupported, which the Java platform rules out for
     * UTF-8. Malformed escapes throw IllegalArgumentException, which this method does not catch.
     */
    public static String toUtf8 (String str){
        String returnStr = null;
        try {
            returnStr =  URLDecoder.decode(str,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return returnStr;
    }
    /**
     * Builds the form body for getweixin from the global MyApplication.imei and from extraall, so
     * extraall must already hold the current payment string.
     */
    private RequestParams setweixin(){
        RequestParams params = new RequestParams();
        params.put("IMEI", MyApplication.imei);
        params.put("extra", extraall);
        Log.i("7天内免费送保险接口",extraall);
        return params;
    }
    private void getweixin(){
        AsyncHttpClient client=new AsyncHttpClient();
        // Posts to HttpUtil.ur_free without blocking. A result of 1 shows the server message and
        // closes the screen; any other result shows the message and the screen stays open.
        client.post(HttpUtil.ur_free, setweixin(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    Log.i("7天内免费送保险接口",s);
                    JSONObject jsonObject=new JSONObject(s);
                    // A reply that is not JSON, or that lacks result or message, goes to the
                    // JSONException handler and shows nothing to the user.
                    if(jsonObject.getString("result").equals("1")){
                        ToastUtil.show(ProductDetailActivity.this, jsonObject.getString("message"));
                        finish();
                    }else{
                        ToastUtil.show(ProductDetailActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Transport or HTTP failures get a fixed retry message instead of a server
                // message.
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
