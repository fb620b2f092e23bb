/*
 * Shows an alarm detail page loaded from the "url" extra. Taps on links whose URL contains "rrcc"
 * become a request for the device's last GPS position. That request uses the "imei" extra with the
 * member and session ids held in MyApplication, and a successful reply becomes coordinates and
 * extras for ActivityTrack. One progress dialog covers the request. MyApplication.Mapfinish is set
 * false when the track screen opens and true when this activity is destroyed.
 */
package norroro.gps.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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
import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.ToastUtil;

import org.json.JSONObject;

public class MapWarningActivity extends BaseActivity {


	@Bind(R.id.webView)WebView mWebView;
	String url;
	String imei;
	String localState,latitude,longitude,localStatelatitude,localStatelongitude,location_TIME;
	private ProgressDialog progDialog = null;
	@Bind(com.valrerel.common.R.id.title)TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_callpolice);
		// Must run after setContentView so the required views exist, and before mWebView and title
		// are used below.
		ButterKnife.bind(MapWarningActivity.this);
		url=getIntent().getStringExtra("url");
		imei=getIntent().getStringExtra("imei");
		final WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("测试url "+url);
				// indexOf above -1 matches "rrcc" anywhere in the URL, including its query part.
				if (url.indexOf("rrcc")>-1){
					showProgressDialog();
					getLastGpsLocation();
				}
				// Returning true for every URL keeps the WebView on the loaded page: links never
				// navigate, and only "rrcc" ones trigger anything.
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


	private void webHtml(String url2) {
		// An exception from loadUrl is only printed, and the page stays empty.
		try {
			mWebView.loadUrl(url2);
			System.out.println("url:"+url2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@OnClick(R.id.title_left)
	void titleleft(){
		finish();
	}
	//	GPS定位再获取位置
	public RequestParams getInstructCheck1() {
		RequestParams params = new RequestParams();
		params.put("memberId", MyApplication.memberId);
		params.put("imei",imei);
		params.put("sessionId", MyApplication.sessionId);
		return params;
	}

	void getLastGpsLocation() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_getLastGpsLocation,getInstructCheck1(),new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				System.out.println("获取最后GPS位置坐标接口:" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					String result=jsonObject.getString("result");
					if(result.equals("1")){
						dissmissProgressDialog();
						MyApplication.Mapfinish=false;
						localStatelatitude=jsonObject.getString("latitude");
						localStatelongitude=jsonObject.getString("longitude");
						location_TIME=jsonObject.getString("locationTime");
						// The server may send the literal string "null" for a coordinate; both
						// then become "0.0", so the later parse succeeds.
						if(jsonObject.getString("latitude").equals("null")||jsonObject.getString("longitude").equals("null")){
							latitude=String.valueOf("0.0");
							longitude=String.valueOf("0.0");
							System.out.println("测试1");
						}else {
							latitude=jsonObject.getString("latitude");
							longitude=jsonObject.getString("longitude");
							System.out.println("测试2"+latitude+longitude);
						}
						localState=jsonObject.getString("localState");
						Intent intent = new Intent(MapWarningActivity.this, ActivityTrack.class);
						// After the block above, latitude and longitude are never null. Empty
						// strings send 0.0, and other values are parsed; a non-numeric value
						// throws, the exception is caught below, and no screen opens.
						if (latitude==null||longitude==null||latitude.equals("")||longitude.equals("")){
							intent.putExtra("latitude",0.0);
							intent.putExtra("longitude",0.0);
							intent.putExtra("la", 0.0);
							intent.putExtra("lo", 0.0);
							intent.putExtra("time",location_TIME);
							intent.putExtra("localState", localState);
							intent.putExtra("mynavi",true);
							intent.putExtra("localStatelatitude",localStatelatitude);
							intent.putExtra("localStatelongitude",localStatelongitude);
						}else {
							intent.putExtra("latitude", Double.parseDouble(latitude));
							intent.putExtra("longitude", Double.parseDouble(longitude));
							// la and lo are always 0.0; the raw coordinate strings travel
							// separately as localStatelatitude and localStatelongitude.
							intent.putExtra("la", 0.0);
							intent.putExtra("lo", 0.0);
							intent.putExtra("time",location_TIME);
							intent.putExtra("localState", localState);
							intent.putExtra("mynavi",true);
							intent.putExtra("localStatelatitude",localStatelatitude);
							intent.putExtra("localStatelongitude",localStatelongitude);
						}
						startActivity(intent);
					}else{
						ToastUtil.show(MapWarningActivity.this, jsonObject.getString("message"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
				dissmissProgressDialog();
				Toast.makeText(MapWarningActivity.this, "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		// The dialog is created once and reused, so repeated taps show the same dialog rather than
		// a new one each time.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("请稍后");
		progDialog.show();
	}
	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		// The null check covers a dismiss before any dialog has been created.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Counterpart of the false set when the track screen is opened from this activity.
		MyApplication.Mapfinish=true;
	}
}
