/*
 * Shows the user's insurance page in a WebView, whose address is fetched from the server at
 * startup. onCreate binds the views and registers for the finish broadcast. It then posts member,
 * session and IMEI to url_getInsPay and configures the WebView; a reply with result "1" supplies
 * the URL to load. Taps on links inside the page are never followed by the WebView.
 * shouldOverrideUrlLoading matches marker text in the URL and opens ProductDetailActivity or
 * ToExamineActivity instead. The receiver registered in onCreate is unregistered in onDestroy, so
 * the two calls must stay paired.
 */
package norroro.com.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import norroro.com.gps.application.MyApplication;
import norroro.com.gps.http.HttpUtil;
import norroro.com.gps.utils.WebHost;

import org.json.JSONObject;

public class MyInsuranceActivity extends BaseActivity {
   @Bind(R.id.title)TextView mTitle;
   @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.webview)WebView mWebView;
   @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.pb_progress)ProgressBar pbProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status flag is applied only on KITKAT or later; older releases keep the
        // default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(norroro.bodyguardsaddgps.myapplication2.R.layout.activity_my_insurance);
        // Must come after setContentView and before any use of mTitle, mWebView or pbProgress,
        // because it fills those fields from the layout.
        ButterKnife.bind(this);
        mTitle.setText("我的保险");
        registerReceiver(mReceiver, makeFilter());
        // The request is started before the WebView is configured; the page is loaded only in the
        // success callback, once the server has returned its URL.
        getLastGpsLocation();

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden rather than reset, so later loads update its progress
                // while it stays gone.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);

                } else {
                    pbProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Page scripts reach the WebHost object under the name location, which requires JavaScript
        // to be enabled as on the line above.
        mWebView.addJavascriptInterface(new WebHost(this), "location");
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE sends every load to the network and ignores cached copies.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持自动打开窗口
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                System.out.println("测试url "+url);
                // The markers are checked in order and the first match wins. Because true is
                // returned in every case, the WebView never navigates by itself, and a URL
                // matching no marker is simply dropped.
                if(url.indexOf("tapProductDetail_Phone_")>-1){
                    // Drops the first 31 characters, then turns every & into ?phone=. For example,
                    // a remainder of x&y becomes x?phone=y, and &imei= plus the IMEI is appended.
                    // A URL shorter than 31 characters would make substring throw.
                    String s = url.substring(31).replace("&", "?phone=");
                    System.out.println("测试url1 "+s+"&imei="+MyApplication.imei);
                    Intent intent=new Intent(MyInsuranceActivity.this,ProductDetailActivity.class);
                    intent.putExtra("url",s+"&imei="+MyApplication.imei);
                    startActivity(intent);
                }else if(url.indexOf("tapMyorder_?wait")>-1){
                    // ToExamineActivity receives the matched word (wait, on or history) as its
                    // title extra.
                    Intent intent=new Intent(MyInsuranceActivity.this,ToExamineActivity.class);
                    intent.putExtra("title","wait");
                    startActivity(intent);
                }else if(url.indexOf("tapMyorder_?on")>-1){
                    Intent intent=new Intent(MyInsuranceActivity.this,ToExamineActivity.class);
                    intent.putExtra("title","on");
                    startActivity(intent);
                }else if(url.indexOf("tapMyorder_?history")>-1){
                    Intent intent=new Intent(MyInsuranceActivity.this,ToExamineActivity.class);
                    intent.putExtra("title","history");
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });


    }
    private IntentFilter makeFilter() {
        IntentFilter intentFilter = new IntentFilter();

        // Only the ALL_FSINH action is delivered to mReceiver.
        intentFilter.addAction(ALL_FSINH);

        return intentFilter;
    }
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any ALL_FSINH broadcast finishes this screen, whichever screen sent it.
            if (BaseActivity.ALL_FSINH.equals(intent.getAction())) {
                MyInsuranceActivity.this.finish();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver call in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.title_left)void left(){
        finish();
    }
    public RequestParams getInstructCheck1() {
        // The values are read from MyApplication's static fields each time this is called, so they
        // reflect the current session.
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", MyApplication.memberId);
        params.put("SESSION_ID", MyApplication.sessionId);
        params.put("IMEI", MyApplication.imei);
        return params;
    }
    void getLastGpsLocation() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The request posts member, session and IMEI to url_getInsPay; the reply is expected to be
        // a JSON object with result and url keys.
        client.post(HttpUtil.url_getInsPay,getInstructCheck1(),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println("测试url:"+s);
                try{
                    JSONObject jsonObject=new JSONObject(s);
                    String result = jsonObject.getString("result");
                    // Any result other than "1" leaves the WebView blank with no message. A
                    // missing result or url key throws JSONException, which is only printed.
                    if(result.equals("1")){
                        String myInsUrl = jsonObject.getString("url");
                        mWebView.loadUrl(myInsUrl);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // On a network or HTTP failure a toast is shown; the page stays empty and the
                // request is not retried.
                Toast.makeText(MyInsuranceActivity.this,"操作失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
