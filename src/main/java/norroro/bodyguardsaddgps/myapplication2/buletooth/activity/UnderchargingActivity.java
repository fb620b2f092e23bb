/*
 * Shows a page in a WebView under a title bar whose back arrow closes the screen.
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

//欠费充值
public class UnderchargingActivity extends Activity {
    @Bind(R.id.webview)
    WebView mWebview;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.title_left)
    ImageView mTitleLift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag exists from API 19 onward, so older versions skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_undercharging);
        // Binding must come after setContentView, because the generated binder finds the views in
        // the content just set.
        ButterKnife.bind(this);
        // The host comes from the "ble.undercharge" system property, with a built-in default, and
        // the page path is fixed.
        mWebview.loadUrl(System.getProperty("ble.undercharge", "http://203.0.113.15:8080") + "/MVNFHM/static/news/qian.jsp");
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText("消息详情");
        //返回上一页
        mTitleLift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
