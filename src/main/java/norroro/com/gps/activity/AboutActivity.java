/*
 * Shows the app's name with its installed version name, then posts that version and the platform
 * to the server. The server's reply text is put in the status label, and a network failure only
 * raises a toast.
 */
package norroro.com.gps.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于：应用的名称和版本，并向服务器查有没有新版本 (url_checkVersio)。
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_about);
        ((TextView) findViewById(R.id.title)).setText("关于");
        findViewById(R.id.title_left).setOnClickListener(backOnClickListener);
        // Stays empty if the package lookup fails, so the label ends in "V " and the request
        // carries an empty VERSION.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.version)).setText(getString(R.string.app_name) + " V " + version);
        checkVersion(version);
    }

    void checkVersion(String version) {
        RequestParams params = new RequestParams();
        params.put("VERSION", version);
        params.put("SYSTEM", "Android");
        // The server alone judges whether an update exists. Only its "message" text is shown, and
        // a reply that is not JSON or lacks "message" is logged while the label is left unchanged.
        new AsyncHttpClient().post(HttpUtil.url_checkVersio, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    ((TextView) findViewById(R.id.version_state)).setText(new JSONObject(s).getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
