/*
 * Chooses the first screen at launch from stored login state. With no saved member id it opens
 * GuideActivity on a first run, or StartActivity with the cached logo URL. With a member id it
 * posts the vehicle id to the logo endpoint, and StartActivity receives the logo, member id and
 * vehicle id taken from the reply. After it launches the next screen, the activity finishes
 * itself.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity{

	/**
	 * The loginInfo preferences, opened once in onCreate and read for the ids and the cached logo.
	 */
	private SharedPreferences preferences;
	private String memberId,VEHICLE_ID;
	private String logo_url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	        // 透明状态栏
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    }
		setContentView(R.layout.activity_splash);
		preferences=getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		memberId=preferences.getString("memberId","");
		VEHICLE_ID=preferences.getString("VEHICLE_ID","");
		
		System.out.println("VEHICLE_ID="+VEHICLE_ID);
		
		// An empty member id means no user is logged in, so no request is made.
		if(memberId.equals("")){
			boolean mFirst=isFirstEnter(this,this.getClass().getName());
			if(mFirst){
				//进入引导页面
				Intent mIntent=new Intent();
				mIntent.setClass(this, GuideActivity.class);
				startActivity(mIntent);
				finish();
			}else{
				Intent mIntent=new Intent();
				mIntent.setClass(this, StartActivity.class);
				Bundle bundle =new Bundle();
				// The cached logo URL, or empty if none was stored.
				logo_url=preferences.getString("LOGO_URL", "");
				bundle.putString("logo", logo_url);
				bundle.putString("memberId", "");
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				finish();
			}
		}else{
			//请求数据
			postData();
		}
	}
	/**
	 * Handles result "0" (no logo for this vehicle type) and "1" (logo URL present). Any other
	 * result, a JSON parse error or a network failure starts no activity, so the splash stays on
	 * screen; a network failure also shows a toast.
	 */
	private void postData(){
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params=new RequestParams("VEHICLE_ID",VEHICLE_ID);
		client.post(HttpUtil.url_getLogo, params,new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				System.out.println("url_getLogo:"+response);
				JSONObject json;
				try {
					json=new JSONObject(response);
					String result=json.getString("result");
					if(result.equals("0")){//该车型没有logo
						if(!VEHICLE_ID.equals("")){
							Intent mIntent=new Intent();
							mIntent.setClass(SplashActivity.this, StartActivity.class);
							Bundle bundle =new Bundle();
							bundle.putString("logo", "");
							bundle.putString("memberId", memberId);
							bundle.putString("VEHICLE_ID", "");
							mIntent.putExtras(bundle);
							startActivity(mIntent);
							finish();
						}else if(VEHICLE_ID.equals("")){
							Intent mIntent=new Intent();
							mIntent.setClass(SplashActivity.this, StartActivity.class);
							Bundle bundle =new Bundle();
							bundle.putString("logo", "");
							bundle.putString("memberId", memberId);
							bundle.putString("VEHICLE_ID", VEHICLE_ID);
							mIntent.putExtras(bundle);
							startActivity(mIntent);
							finish();
						}
					}else if(result.equals("1")){//logo
						// If "LOGO" is missing, this throws JSONException, which the catch below
						// prints.
						logo_url=json.getString("LOGO");
						System.out.println("logo="+logo_url);
						
						//在此获得LOGO连接后跳转至StartActivity
						Intent mIntent=new Intent();
						mIntent.setClass(SplashActivity.this, StartActivity.class);
						Bundle bundle =new Bundle();
						bundle.putString("logo", logo_url);
						bundle.putString("memberId", memberId);
						bundle.putString("VEHICLE_ID", VEHICLE_ID);
						mIntent.putExtras(bundle);
						startActivity(mIntent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable throwable, String response) {
				super.onFailure(throwable, response);
				Toast.makeText(getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Returns true unless the "guide" preference equals "false", ignoring case. For example, a
	 * missing key reads as "", which gives true and opens the guide. A null context or an empty
	 * class name returns false.
	 */
	private boolean isFirstEnter(Context context,String className){
		if(context==null||className==null||"".equalsIgnoreCase(className)){
			return false;
		}
		SharedPreferences sharedPref =context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		String result=sharedPref.getString("guide","");
		if(result.equalsIgnoreCase("false")){
			return false;
		}else{
			return true;
		}
	}
}
