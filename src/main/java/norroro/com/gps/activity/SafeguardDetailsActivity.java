/*
 * Shows the page named by the launching intent in a WebView, with a back button in the title bar.
 */
package norroro.com.gps.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * 保障详情：ProductDetailActivity 给的 url 页面。
 */
public class SafeguardDetailsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safeguard_details);
        ((TextView) findViewById(R.id.title)).setText("保障详情");
        findViewById(R.id.title_left).setOnClickListener(backOnClickListener);
        WebView webView = (WebView) findViewById(R.id.webview);
        // Scripts are allowed so that script-driven content on the loaded page can render.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The intent must carry the "url" extra; without it, the value passed here is null.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
