/*
 * Shows one pushed message in a WebView and posts a status update for it. onCreate reads the url
 * and ids from the intent extras and loads the url; each time a page finishes loading, updState
 * posts the message's list id. The finish field carries the outcome back to the caller. It is
 * reset to 0 when a page starts and set to 1 only after the server answers with result "1". Both
 * the title's back icon and the back key return that value as the result code before closing.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends Activity implements View.OnClickListener {
    private ImageView mTitleLeft;
    private WebView MyWebView;
    private String url;
    private String MEMBER_ID;
    private String PUSHMESSAGE_ID;
    /**
     * Result code returned to the caller. It is 0, the value of RESULT_CANCELED, until a status
     * update succeeds, and then 1, the value of RESULT_FIRST_USER.
     */
    private int finish;
    private String PUSHLIST_ID;
    private TextView mNewstitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_news_detail);
        mNewstitle = (TextView) findViewById(R.id.title);
        mNewstitle.setVisibility(View.VISIBLE);
        mNewstitle.setText("消息详情");
        Intent it=getIntent();
        // getExtras() must not be null, so the caller has to start this activity with extras. A
        // missing key gives null, and a null url is passed on to webHtml.
        url=it.getExtras().getString("url");
        MEMBER_ID = it.getExtras().getString("MEMBER_ID");
        PUSHMESSAGE_ID = it.getExtras().getString("PUSHMESSAGE_ID");
        PUSHLIST_ID = it.getExtras().getString("PUSHLIST_ID");
        System.out.println("MEMBER_ID="+MEMBER_ID+ " PUSHMESSAGE_ID"+PUSHMESSAGE_ID);
        mTitleLeft = (ImageView) findViewById(R.id.title_left);
        mTitleLeft.setOnClickListener(this);
        MyWebView=(WebView)findViewById(R.id.MyWebview);
        MyWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // Each page start clears the result code, so a reported 1 needs a successful
                // status reply after this point.
                finish = 0;
            }
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // onPageFinished can run more than once for one visit, for example on redirects,
                // and each run sends another status request.
                updState();//调用接口改变信息状态

            }
        });
        webHtml(url);
        System.out.println("url1" + "  " + url);

    }
    //加载网页
    private void webHtml(final String url) {
        try{
            MyWebView.loadUrl(url);
            System.out.println("url:"+url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Returns the current finish value. If the status reply has not arrived yet, the
                // caller receives 0.
                setResult(finish);
                finish();
                break;
            default:
                break;
        }
    }

    public RequestParams updStateParams() {
        RequestParams params = new RequestParams();
        params.put("PUSHLIST_ID",  PUSHLIST_ID);
        // Sends the list id from the intent together with a fixed STATUS of "0".
        params.put("STATUS", "0");
        System.out.println("url_updState参数" + PUSHLIST_ID);
        return params;

    }

    private void updState(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(HttpUtil.url_updState, updStateParams(), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String s){
                super.onSuccess(s);
                System.out.println("url_updState:" + s);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    String result = jsonObject.getString("result");
                    // Result "0" shows the server's message, result "1" marks success for the
                    // caller, and any other result is ignored.
                    if(result.equals("0")){
                        String message_deletenews = jsonObject.getString("message");
                        Toast.makeText(getApplicationContext(),message_deletenews, Toast.LENGTH_SHORT).show();
                    }else if (result.equals("1")){
                        finish = 1;
                    }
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                //点了返回键的处理代码
                setResult(finish);
                finish();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
