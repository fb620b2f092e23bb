/*
 * Takes one network-based AMap location fix and reports it, with a cause and a device MAC, to the
 * breakdown endpoint for the logged-in user. Call initLocationManagerProxy to start, and the first
 * AMapLocation callback stops updates and uploads once. If the server rejects the sign, autoLogin
 * logs in again with the stored mobile and password, saves the new sign key through LoginUtils and
 * repeats the upload.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <b>类名：</b>LocationUtils
 * <br/><b>类描述：</b>定位工具类
 */
public class LocationUtils implements AMapLocationListener{
	private Activity activity;
	private final String TAG = getClass().getSimpleName();
	private LocationManagerProxy mLocationManagerProxy;
	private String cause;
	private String mac;
	/**
	 * Guards against a second upload if another fix arrives before updates stop.
	 */
	private boolean isUpload=false;
	
	/**
	 * 利用高德地图的api 定位LBS设备的位置 
	 * 定位成功，提交定位信息
	 * @param cause 报故原因
	 * @param mac 设备的MAC地址
	 * @param activity 当前的Activity
	 */
	public LocationUtils(String cause,String mac,Activity activity) {
		this.cause = cause;
		this.mac =mac;
		this.activity =activity;
		this.isUpload=false;
	}
	
	/**
	 * 初始化定位
	 */
	public void initLocationManagerProxy(){
		mLocationManagerProxy = LocationManagerProxy.getInstance(activity);
		// Uses AMap's network provider with GPS turned off, and the callback is this object's
		// onLocationChanged(AMapLocation).
		mLocationManagerProxy.requestLocationData(LocationProviderProxy.AMapNetwork,
				5, 15, this);
    	mLocationManagerProxy.setGpsEnable(false);

	}
	
	/**
     * 停止定位
     */
	public void stopLocation(){
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		// Cleared even when already null, so stopLocation can be called repeatedly. isUpload stays
		// true, so a request restarted later does not upload again.
		mLocationManagerProxy = null;
	}

	/**
	 * The interface requires the platform Location callbacks, but they do nothing here, and only
	 * the AMapLocation overload acts.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocationClient) {
		double lat=aMapLocationClient.getLatitude();
		double lon=aMapLocationClient.getLongitude();
		String location=aMapLocationClient.getAddress();
		
        // Stopping on the first fix makes this a one-shot lookup.
        stopLocation();
        // 只上传一次定位结果
        if (!isUpload) {
        	isUpload = true;
        	uploadData(cause ,lat, lon, location , mac);
        }
	}
	

	private void uploadData(final String cause, final double lat, final double lon, final String location, 
			final String mac) {
		final VolleyUtils utils = new VolleyUtils(activity);
		final User user = LoginUtils.getUser(activity);
		final Object tag = new Object();
		// Nothing is sent, and no callback fires, when no user is stored or its id is 0.
		if(user != null && user.getUser_id()!=0){
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_id", user.getUser_id()+"");
			params.put("product_key", CommonConfig.PRODUCT_KEY);
			params.put("framenum", user.getFramenum());
			params.put("mobile", user.getMobile());
			params.put("content", "");
			params.put("cause", cause);
			params.put("mac", mac);
			params.put("lat", lat+"");
			params.put("lon", lon+"");
			params.put("location", location);
			params.put("record_date", DateUtil.getCurrentDate());
			// The sign is the MD5 of a fixed prefix plus the user's sign_key, passed through
			// StringUtil.stringChange, so a stale sign_key yields SIGN_ERROR.
			String sign = MD5Util.GetMD5Code("smartphone"+user.getSign_key());
			sign = StringUtil.stringChange(sign);
			params.put("sign", sign);
			utils.postNoProgress(tag, CommonConfig.WEB_DEFAULT_BROKEN, new Response.Listener<String>(){

				@Override
				public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int status = jsonObject.getInt("status");
						// Status 0 (NO_NET) cancels the tagged request and SIGN_ERROR starts a
						// re-login, while any other status needs no further action here. Each
						// SIGN_ERROR reply starts a fresh round of login and upload.
						if(status == CommonConfig.NO_NET){
							utils.cancel(tag);
						}else if(status == CommonConfig.SIGN_ERROR){
							autoLogin(user , cause , lat , lon , location , mac);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					utils.cancel(tag);
				}
				
			}, params);
		}
	}
	
	/**
	 * 
	 * <b>类名：</b>LocationUtils
	 * <br/><b>方法名：</b>autoLogin
	 * <br/><b>功能描述：</b>用户自动登陆，防止用户的sign_key过期
	 * <br/>@param u 用户信息类
	 */
	private void  autoLogin( final User u,final String cause,final double lat,final double lon,final String location, 
			final String mac){
		// Skipped unless the user id is positive and checkNetwork sees an available mobile or
		// Wi-Fi link.
		if(u!=null && u.getUser_id()>0 && Check.checkNetwork(activity)){
			final VolleyUtils utils = new VolleyUtils(activity);
			final Object tag = new Object();
			final String password = u.getPassword();
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("product_key", CommonConfig.PRODUCT_KEY);
			maps.put("mobile", u.getMobile());
			maps.put("member_pass", password);
			utils.postNoProgress(tag, CommonConfig.WEB_DEFAULT_LOGIN, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						JSONObject json = new JSONObject(response);
						int status = json.getInt("status");
						// Here 0 marks a successful login, unlike the upload reply, where 0 is
						// NO_NET. The saved User has only mobile, sign_key, user_id and password
						// set, and uploadData then calls LoginUtils.getUser again to build the
						// retried request.
						if(status == 0){
							utils.cancel(tag);
							JSONObject data = json.getJSONObject("data");
							User user = new User();
							user.setMobile(data.getString("mobile"));
							user.setSign_key(data.getString("sign_key"));
							user.setUser_id(data.getInt("user_id"));
							user.setPassword(password);
							LoginUtils.setUser(activity, user);
							uploadData(cause, lat, lon, location, mac);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					utils.cancel(tag);
				}
				
			}, maps);
		}
	}

}
