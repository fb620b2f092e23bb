/*
 * Loads a web page from the URL extra under a progress dialog and, at the same time, reports a
 * street address for a given point to the server. onCreate converts the la/lo extras from GPS
 * coordinates and starts an asynchronous reverse-geocode query, then loads the page. When the
 * callback yields a formatted address, getContacts posts it together with WARNING_ID and the
 * MyApplication session values. The dialog is cancelled by the server response, by a network
 * failure, or by a ten-second timer.
 */
package norroro.gps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.valrerel.common.R;

import java.util.Timer;
import java.util.TimerTask;

import norroro.gps.application.MyApplication;
import norroro.gps.http.HttpUtil;
import norroro.gps.utils.CustomProgress;
import norroro.gps.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CallPoliceH5Activity extends Activity implements
		GeocodeSearch.OnGeocodeSearchListener {
	@Bind(norroro.bodyguardsaddgps.myapplication2.R.id.webView)
	WebView mWebView;
	@Bind(R.id.title)
	TextView mTitle;
	/**
	 * Raw coordinate strings from the intent; both must be present and parse as doubles, or
	 * Double.parseDouble throws in onCreate and relative.
	 */
	String LA;
	String LO;
	String WARNING_ID;
	private LatLonPoint latLonPoint;
	private GeocodeSearch geocoderSearch;
	/**
	 * Stays null until onRegeocodeSearched succeeds, and modify sends it as LOCATION.
	 */
	private String addressName;
	Timer mTimer;
	CustomProgress mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(norroro.bodyguardsaddgps.myapplication2.R.layout.activity_callpolice);
		ButterKnife.bind(this);
		mDialog = new CustomProgress(this);
		mDialog.show(this, "", true, null);
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// One-shot task: after 10000 ms timerTask cancels the dialog, so the dialog does not
		// depend on either HTTP callback arriving.
		mTimer.schedule(new timerTask(), 10000);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		mTitle.setText("详情");
		String URL = getIntent().getStringExtra("URL");
		LA = getIntent().getStringExtra("la");
		LO = getIntent().getStringExtra("lo");
		WARNING_ID = getIntent().getStringExtra("WARNING_ID");
		// The extras are treated as GPS coordinates, and CoordinateConverter maps them into AMap's
		// system before the geocode query is built.
		LatLng latLng = new LatLng(Double.parseDouble(LA),
				Double.parseDouble(LO));
		CoordinateConverter converter = new CoordinateConverter(this);
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(latLng);
		LatLng desLatLng = converter.convert();
		latLonPoint = new LatLonPoint(desLatLng.latitude, desLatLng.longitude);
		// The query is asynchronous, so the page load below starts without waiting for it; the
		// result arrives in onRegeocodeSearched.
		getAddress(latLonPoint);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);
		webHtml(URL);
	}

	/**
	 * Exceptions from loadUrl are printed rather than rethrown, so onCreate still completes.
	 */
	private void webHtml(String URL) {
		try {
			mWebView.loadUrl(URL);
			System.out.println("url:" + URL);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@OnClick(norroro.bodyguardsaddgps.myapplication2.R.id.title_left)
	void titleleft() {
		finish();
	}

	/**
	 * Passes the raw la/lo values, not the converted coordinates used for geocoding.
	 */
	void relative() {
		Intent intent = new Intent(this, MyNaviActivity.class);
		intent.putExtra("latitude", Double.parseDouble(LA));
		intent.putExtra("longitude", Double.parseDouble(LO));
		startActivity(intent);
	}

	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// The upload runs only when the code is 1000 and the formatted address is non-null. A
		// missing address shows the no_result string, and any other code is shown as its number.
		// In both of those cases only the timer cancels the dialog.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = "" + result.getRegeocodeAddress().getFormatAddress(); // 逆地理编码查询所得的结果
				System.out.println("逆地理" + addressName);
				getContacts();
			} else {
				ToastUtil.show(CallPoliceH5Activity.this, norroro.bodyguardsaddgps.myapplication2.R.string.no_result);
			}
		} else {
			ToastUtil.show(CallPoliceH5Activity.this, String.valueOf(rCode));
		}
	}

	/**
	 * 逆地理编码查询
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.mstate = true;
		System.out.println("销毁");
	}

	/**
	 * getContacts runs only after addressName is set, so LOCATION carries the geocoded address.
	 */
	private RequestParams modify() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", MyApplication.memberId);
		params.put("SESSION_ID", MyApplication.sessionId);
		params.put("WARNING_ID", WARNING_ID);
		params.put("LOCATION", addressName);
		System.out.println("上传逆地理 " + MyApplication.memberId + "   "
				+ MyApplication.sessionId + "  " + WARNING_ID + "  "
				+ addressName);
		return params;
	}

	private void getContacts() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(HttpUtil.url_fill, modify(), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				System.out.println("上传逆地理:" + content);
				// The dialog is cancelled before parsing, so a malformed body still dismisses it.
				// Any result other than "1" toasts the server's message field, and a JSON error is
				// only printed.
				try {
					mDialog.cancel();
					JSONObject jsonObject = new JSONObject(content);
					String result = jsonObject.getString("result");
					if (result.equals("1")) {

					} else {
						ToastUtil.show(CallPoliceH5Activity.this,
								jsonObject.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				mDialog.cancel();
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Cancels the progress dialog once the ten-second delay scheduled in onCreate runs out.
	 */
	class timerTask extends TimerTask {

		@Override
		public void run() {
			mDialog.cancel();
		}

	}
}
