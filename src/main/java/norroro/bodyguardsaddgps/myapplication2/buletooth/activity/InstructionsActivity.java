/*
 * Shows the usage instructions by loading the fixed HttpUtil.ure_Instructions address into a
 * WebView under a title bar. The title bar's left arrow just finishes the activity, with no result
 * set and no state kept.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;

/**
 * 使用说明
 */

public class InstructionsActivity extends BaseActivity {


        private WebView mWebView;
    private TextView mTitle;
    private ImageView mTitleLeft;

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_instructions);

        mWebView = (WebView) findViewById(R.id.webview);
        mTitle=(TextView) findViewById(R.id.title);
        mTitleLeft=(ImageView) findViewById(R.id.title_left);
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("使用说明");
        // Loading starts as soon as the views are found; fetching and rendering the page is left
        // to the WebView itself.
        mWebView.loadUrl(HttpUtil.ure_Instructions);

        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        InstructionsActivity.this.finish();
            }
        });
    }
}
