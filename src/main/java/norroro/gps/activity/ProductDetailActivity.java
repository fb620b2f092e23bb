/*
 * Shows a product page in a WebView and turns the page's link clicks into native screens.
 * shouldOverrideUrlLoading matches keywords in each requested URL and opens a details or clause
 * screen. A payment link is split on '+' into fields that go either to PaymentTypeActivity or, for
 * a zero amount, straight to the free-insurance POST in getweixin. extraall carries the payload
 * from that parser to setweixin, so it is filled before getweixin runs. A receiver registered in
 * onCreate and removed in onDestroy closes the screen when BaseActivity.ALL_FSINH is broadcast.
 */
package norroro.gps.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import java.io.UnsupportedEncodingException;

import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.ToastUtil;
import norroro.gps.utils.WebHost;

import org.json.JSONException;
import org.json.JSONObject;

//产品详情
public class ProductDetailActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.webview)
    WebView mWebView;
    @Bind(norroro.bodyguardsaddgps.myapplication2.R.id.pb_progress)
    ProgressBar pbProgress;


    /**
     * The page address handed in by the starting Intent under "url"; it is read once in onCreate.
     */
    String url;

    /**
     * Payment payload written by the URL parser and read by setweixin; it stays empty until a
     * payment link is clicked.
     */
    String extraall="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only requested from API 19 on, the first level that
        // has it.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(norroro.bodyguardsaddgps.myapplication2.R.layout.activity_product_details);
        ButterKnife.bind(this);
        // Paired with unregisterReceiver in onDestroy; dropping either call leaks the receiver or
        // makes the unregister throw.
        registerReceiver(mReceiver,makeFilter());
        mTitle.setText("产品详情");
        url=getIntent().getStringExtra("url");
        mWebView.loadUrl(url);
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar follows the percentage while loading and is hidden once the page reports
                // 100.
                if (newProgress == 100) {
                    // 网页加载完成
                    pbProgress.setVisibility(View.GONE);
                } else {
                    // 加载中
                    pbProgress.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
        // JavaScript must be on for the page to call into the WebHost object registered next under
        // the name location.
        mWebView.getSettings().setJavaScriptEnabled(true);

        //在JS调用这个方法, 再去调用本地JAVA中的方法
        mWebView.addJavascriptInterface(new WebHost(
                this), "location");

        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        // Every load skips the cache, so the page always comes from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Returns true for every URL, so the WebView never navigates by itself. Links without
            // one of the three keywords are simply dropped, and matching ones open a native screen
            // instead.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("测试url "+url);
                if(url.indexOf("checkTheDetails")>-1){
                    // The rest of the URL after the first 24 characters is forwarded as the
                    // details screen's url. The offset is fixed, so it only works for the exact
                    // prefix the page sends.
                    String ur2=url.substring(24);
                    System.out.println("测试ur2 "+ur2);
                    Intent mintent = new Intent(ProductDetailActivity.this, SafeguardDetailsActivity.class);
                    mintent.putExtra("url",ur2);
                    startActivity(mintent);
                }else if(url.indexOf("checkInsuranceClause")>-1){
                    // Same pattern as the details link, with a fixed offset of 29 characters.
                    String ur2=url.substring(29);
                    System.out.println("测试ur2 "+ur2);
                    Intent mintent = new Intent(ProductDetailActivity.this, InsuranceClausesActivity.class);
                    mintent.putExtra("url",ur2);
                    startActivity(mintent);
                }else if(url.indexOf("payMoneyForInsurance")>-1){
                    // conet is the text between '?' and the first '+'. This try block only logs
                    // its decoded form.
                    String conet=url.substring(url.indexOf("?")+1,url.indexOf("+"));
                    try {
                        String Wechatr2=toUtf8(conet);
                        System.out.println("测试ur2 " + Wechatr2);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    System.out.println("测试ur2 "+url);
                    // Fields are read by '+' positions. For …?NAME+ID+PH+FR+1234+ABCDEFGHIJ+REST,
                    // the parser gives conet=NAME, IdNumber=ID, phone=PH,
                    // AAFramenumber=FR+1234+ABCDEFGHIJ+REST, Framenumber=FR, money=1234 (always
                    // four characters), insurance=ABCDEFGHIJ (always ten) and INS=REST. The URL
                    // must follow this layout or the substring calls throw.
                    int idEnd=url.indexOf("+",url.indexOf("+")+1);
                    int phoneEnd=url.indexOf("+",idEnd+1);
                    String IdNumber=url.substring(url.indexOf("+")+1,idEnd);
                    System.out.println("测试ur2 "+IdNumber);
                    String phone=url.substring(idEnd+1,phoneEnd);
                    System.out.println("测试ur2 "+phone);
                    String AAFramenumber=url.substring(phoneEnd+1);
                    System.out.println("测试ur2 "+AAFramenumber);
                    String Framenumber=AAFramenumber.substring(0,AAFramenumber.indexOf("+"));
                    System.out.println("测试ur2 "+Framenumber);
                    String money=AAFramenumber.substring(AAFramenumber.indexOf("+")+1,AAFramenumber.indexOf("+")+5);
                    System.out.println("测试ur2 "+money);
                    String insurance=AAFramenumber.substring(AAFramenumber.indexOf("+")+6,AAFramenumber.indexOf("+")+16);
                    System.out.println("测试ur2 "+insurance);
                    String INS=AAFramenumber.substring(AAFramenumber.indexOf("+")+17);
                    System.out.println("测试ur2 "+INS);
                    // extra keeps the whole query after '?', and the decoded first field is
                    // appended after a '+'. The result is stored in extraall for the free path and
                    // sent as the "extra" extra on the paid path.
                    String extra=url.substring(url.indexOf("?")+1);
                    extraall=extra+"+"+toUtf8(conet);
                    // money is exactly "0+in" when the amount field is a single 0 and the next
                    // field starts with "in", as in …+FR+0+in…. In that case the request goes
                    // straight to getweixin and the payment screen is skipped.
                    if(money.equals("0+in")){
                        System.out.println("得到的值1 "+phone+" "+insurance+" "+insurance+" "+money+" "+INS);
                        getweixin();
                    }else{
                        Intent intent=new Intent(ProductDetailActivity.this,PaymentTypeActivity.class);
                        intent.putExtra("extra",extra+"+"+toUtf8(conet));
                        intent.putExtra("imei",phone);
                        // Both traffic extras carry the same insurance field, and phone is sent
                        // under the key "imei".
                        intent.putExtra("trafficofone",insurance);
                        intent.putExtra("traffic",insurance);
                        intent.putExtra("money",money);
                        intent.putExtra("WLK",INS);
                        System.out.println("得到的值 "+phone+" "+insurance+" "+insurance+" "+money+" "+INS);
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
    @OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.title_left)
    void left() {
        finish();
    }
    /**
     * Only the ALL_FSINH action reaches mReceiver.
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseActivity.ALL_FSINH);
        return filter;
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            if (BaseActivity .ALL_FSINH.equals(action)) {
                ProductDetailActivity.this.finish();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * URL-decodes s as UTF-8, so "a%20b" and "a+b" both give "a b". It returns null only when the
     * decode throws UnsupportedEncodingException.
     */
    public static String toUtf8(String s) {
        String str = null;
        try {
            str = java.net.URLDecoder.decode(s, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Body of the free request: the app-wide IMEI plus extraall, which the payment-link parser
     * must already have set.
     */
    private RequestParams setweixin() {
        RequestParams params = new RequestParams();
        params.put("IMEI", MyApplication.imei);
        params.put("extra",extraall);
        Log.i("7天内免费送保险接口",extraall);
        return params;
    }
    /**
     * Posts to HttpUtil.ur_free. A reply with result "1" shows the server message and closes this
     * screen, and any other result only shows the message. Unparseable JSON is just printed, and a
     * transport failure shows a generic network toast.
     */
    private void getweixin() {
        AsyncHttpClient client=new AsyncHttpClient();
        client.post(HttpUtil.ur_free,setweixin(),new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("7天内免费送保险接口",content);
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    String result=jsonObject.getString("result");
                    if(result.equals("1")){
                        ToastUtil.show(ProductDetailActivity.this,jsonObject.getString("message"));
                        finish();
                    }else{
                        ToastUtil.show(ProductDetailActivity.this,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
