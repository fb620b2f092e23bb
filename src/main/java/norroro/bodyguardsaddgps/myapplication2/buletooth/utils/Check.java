/*
 * Answers two yes/no connectivity questions: whether the active network is an available mobile or
 * Wi-Fi link, and whether a request to a given URL returns HTTP 200. Both methods are static and
 * keep no state, and LocationUtils calls checkNetwork before it retries a login.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * <b>类名：</b>Check
 * <br/><b>类描述：</b>常用的一些检查
 */
public class Check {

	/**
	 * 
	 * <b>类名：</b>Check
	 * <br/><b>方法名：</b>checkNetwork
	 * <br/><b>功能描述：</b>检查网络（仅移动网络或WIFI视为可用）
	 * <br/>@param context
	 * <br/>@return 网络状态是否畅通
	 */
	public static boolean checkNetwork(Context context){
		boolean network = true;
		ConnectivityManager manager = (ConnectivityManager) context.
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		// No active network, or one reported as unavailable, gives false, and an available network
		// of any other type, such as Ethernet, also gives false.
		if(networkinfo == null || !networkinfo.isAvailable()){
			network = false;
		}else if(networkinfo.getType()!=ConnectivityManager.TYPE_MOBILE && 
				networkinfo.getType()!=ConnectivityManager.TYPE_WIFI){
			network = false;
		}
		return network;
	}
	
	
	/**
	 * This call blocks on the network, so on the Android main thread it throws, the exception is
	 * caught, and the result is false. Null, empty or malformed URLs and any response code other
	 * than 200 also give false.
	 */
	public static boolean checkHttpURL(String string){
		boolean value = false;
		if(string != null && string.length()>0){
			try{
				URL url = new URL(string);
				if(url != null){
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					if(conn != null){
						// Only the connect phase is limited to 60 s, and reading the response uses
						// the connection's default timeout.
						conn.setConnectTimeout(60*1000);
						if(conn.getResponseCode() == 200){
							value = true;
						}
						conn.disconnect();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return value;
	}
	
}
