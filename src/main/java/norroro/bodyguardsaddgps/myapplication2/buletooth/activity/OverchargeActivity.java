/*
 * Shows a fixed web page under a translucent status bar. After ButterKnife fills the three fields,
 * onCreate loads the page, sets the screen title and closes the screen when the left icon is
 * tapped.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import norroro.bodyguardsaddgps.myapplication2.R;

public class OverchargeActivity extends Activity {

    @Bind(R.id.title_left)
    ImageView mTitleLift;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.webview)
    WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_overcharge);
        ButterKnife.bind(this);
        // The host comes from the "ble.overcharge" system property, with a built-in default when
        // it is unset, and the page path is appended to it. ButterKnife.bind must run before this
        // line, or mWebview is still null.
        mWebview.loadUrl(System.getProperty("ble.overcharge", "http://192.168.11.115:8080") + "/MVNFHM/static/news/guo.jsp");
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("消息详情");
        mTitleLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
