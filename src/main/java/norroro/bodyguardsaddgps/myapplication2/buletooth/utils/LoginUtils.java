/*
 * Keeps the signed-in account in the private "user" preferences file and runs the login request
 * that fills it. login posts the mobile number and password, turns a status-0 reply into a User,
 * saves it through setUser, and only then tells the OnLoginListener. setUser and setUserForGps
 * write into the same keys, and a null field keeps whatever is already stored. getUser reads those
 * keys back with fixed defaults, and clearUserInfo empties the file so later reads fall back to
 * those defaults.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
    private static final String TAG = LoginUtils.class.getSimpleName();
    public static final String ACTION_LOGIN_SUCCESS = "com.tuner168.bodyguards.utils.LoginUtils.ACTION_LOGIN_SUCCESS";

    /**
     * Writes every account field in one editor and one commit. Each string key takes the User's
     * value when it is non-null; otherwise it rewrites the value already stored, or "" if nothing
     * is stored. The id is the one exception and is always overwritten.
     */
    public static void setUser(Context ctx, User user) {
        SharedPreferences sp = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // With a null user the id becomes 0 while every string key keeps its old value.
        editor.putInt("id", user != null ? user.getUser_id() : 0);
        // Example: login never sets isshake, title or isbat, so those getters return null and the
        // three keys keep their earlier values across a new login.
        editor.putString("mobile", user != null && user.getMobile() != null ? user.getMobile() : sp.getString("mobile", ""));
        editor.putString("password", user != null && user.getPassword() != null ? user.getPassword() : sp.getString("password", ""));
        editor.putString("sign_key", user != null && user.getSign_key() != null ? user.getSign_key() : sp.getString("sign_key", ""));
        editor.putString("isshake", user != null && user.getIsShake() != null ? user.getIsShake() : sp.getString("isshake", ""));
        editor.putString("title", user != null && user.getTitle() != null ? user.getTitle() : sp.getString("title", ""));
        editor.putString("isbat", user != null && user.getIsBat() != null ? user.getIsBat() : sp.getString("isbat", ""));
        editor.putString("framenum", user != null && user.getFramenum() != null ? user.getFramenum() : sp.getString("framenum", ""));
        editor.putString("buydate", user != null && user.getBuy_date() != null ? user.getBuy_date() : sp.getString("buydate", ""));
        editor.putString("buyarea", user != null && user.getBuy_area() != null ? user.getBuy_area() : sp.getString("buyarea", ""));
        editor.putString("buyaddress", user != null && user.getBuy_address() != null ? user.getBuy_address() : sp.getString("buyaddress", ""));
        editor.putString("dealer", user != null && user.getDealer() != null ? user.getDealer() : sp.getString("dealer", ""));
        editor.putString("telno", user != null && user.getTel_no() != null ? user.getTel_no() : sp.getString("telno", ""));
        editor.putString("blemac", user != null && user.getBle_mac() != null ? user.getBle_mac() : sp.getString("blemac", ""));
        editor.putString("style", user != null && user.getStyle() != null ? user.getStyle() : sp.getString("style", ""));
        editor.putString("color", user != null && user.getColor() != null ? user.getColor() : sp.getString("color", ""));
        editor.putString("specs", user != null && user.getSpecs() != null ? user.getSpecs() : sp.getString("specs", ""));
        editor.putString("imei", user != null && user.getImei() != null ? user.getImei() : sp.getString("imei", ""));
        editor.putString("gps_password", user != null && user.getGps_password() != null ? user.getGps_password() : sp.getString("gps_password", ""));
        // commit writes synchronously, so a getUser call made right after this sees the new
        // values.
        editor.commit();
    }

    /**
     * Updates only the id and four keys. Every other key in the file, such as mobile and password,
     * is left untouched. The same null-keeps-old rule applies.
     */
    public static void setUserForGps(Context ctx, User user) {
        SharedPreferences sp = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt("id", user != null ? user.getUser_id() : 0);
        editor.putString("sign_key", user != null && user.getSign_key() != null ? user.getSign_key() : sp.getString("sign_key", ""));
        editor.putString("framenum", user != null && user.getFramenum() != null ? user.getFramenum() : sp.getString("framenum", ""));
        editor.putString("imei", user != null && user.getImei() != null ? user.getImei() : sp.getString("imei", ""));
        editor.putString("gps_password", user != null && user.getGps_password() != null ? user.getGps_password() : sp.getString("gps_password", ""));
        editor.commit();
    }

    //清除用户的信息
    public static void clearUserInfo(Context ctx) {
        // Removes every key in the "user" file. A later getUser then returns id 0, empty strings,
        // and the literal "style", "color" and "specs" defaults.
        SharedPreferences sp = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        sp.edit().clear().commit();
    }

    /**
     * Rebuilds a User from stored keys and never returns null. A missing string key gives "",
     * except style, color and specs, which fall back to their own key names. The "title" key is
     * written by setUser but not read here.
     */
    public static User getUser(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        User user = new User();
        user.setUser_id(sp.getInt("id", 0));
        user.setMobile(sp.getString("mobile", ""));
        user.setSign_key(sp.getString("sign_key", ""));
        user.setPassword(sp.getString("password", ""));
        user.setIsShake(sp.getString("isshake", ""));
        user.setIsBat(sp.getString("isbat", ""));
        user.setIsShake(sp.getString("isshake", ""));
        user.setFramenum(sp.getString("framenum", ""));
        user.setBuy_date(sp.getString("buydate", ""));
        user.setBuy_area(sp.getString("buyarea", ""));
        user.setBuy_address(sp.getString("buyaddress", ""));
        user.setDealer(sp.getString("dealer", ""));
        user.setTel_no(sp.getString("telno", ""));
        user.setBle_mac(sp.getString("blemac", ""));
        user.setStyle(sp.getString("style", "style"));
        user.setColor(sp.getString("color", "color"));
        user.setSpecs(sp.getString("specs", "specs"));
        user.setImei(sp.getString("imei", ""));
        user.setGps_password(sp.getString("gps_password", ""));

        Log.i(TAG, "getUser() - saved mac: " + sp.getString("blemac", ""));

        return user;
    }

    /**
     * Runs asynchronously through VolleyUtils. Exactly one listener callback fires per request,
     * except when the server sends a non-zero status with an empty message, in which case none
     * fires.
     */
    public static void login(VolleyUtils volleyUtils, final String mobile, final String password, final OnLoginListener listener) {
        final HashMap<String, String> parameter = new HashMap<>();
        parameter.put("product_key", "YOUR_PRODUCT_KEY");
        parameter.put("mobile", mobile);
        parameter.put("member_pass", password);

        Object target = new Object();
        // The base address comes from the "ble.login" system property, with a fixed default used
        // when it is unset.
        volleyUtils.postShowProgress(target, System.getProperty("ble.login", "http://server.example") + "/index.php?g=Api&m=User&a=Login&", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.getInt("status");
                    // Only status 0 counts as success. Any other value is treated as a server-side
                    // refusal and reported through onFailed.
                    if (0 == status) {
                        // getString and getInt throw JSONException when a key is missing. So a
                        // success reply that lacks any one of these fields ends in onNetError, and
                        // nothing is saved.
                        JSONObject data = json.getJSONObject("data");
                        User user = new User();
                        user.setMobile(data.getString("mobile"));
                        user.setSign_key(data.getString("sign_key"));
                        user.setUser_id(data.getInt("user_id"));
                        // The stored password is the one the caller typed, not a value from the
                        // reply.
                        user.setPassword(password);
                        user.setBle_mac(data.getString("ble_mac"));
                        user.setFramenum(data.getString("framenum"));
                        user.setDealer(data.getString("dealer"));
                        user.setBuy_date(data.getString("buy_date"));
                        user.setBuy_area(data.getString("buy_area"));
                        user.setBuy_address(data.getString("buy_address"));
                        user.setTel_no(data.getString("tel_no"));
                        user.setStyle(data.getString("style"));
                        user.setColor(data.getString("color"));
                        user.setSpecs(data.getString("specs"));
                        user.setImei(data.getString("imei"));
                        // The server's "imei_password" is saved under the "gps_password" key.
                        user.setGps_password(data.getString("imei_password"));

                        // Saving happens before onSuccess, so a listener that calls getUser
                        // already sees the new account.
                        LoginUtils.setUser(volleyUtils.getContext(), user);

                        listener.onSuccess(password);
                    } else {
                        // If "message" is absent, this throws and the catch below reports
                        // onNetError instead.
                        String tips = json.getString("message");
                        if (!TextUtils.isEmpty(tips)) {
                            listener.onFailed(tips);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is wrapped as a VolleyError, so callers handle parse
                    // failures and transport failures in one place.
                    listener.onNetError(new VolleyError(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onNetError(volleyError);
            }
        }, parameter);
    }

    //登录返回的接口
    public interface OnLoginListener {
        /**
         * onSuccess receives the password that was sent. onFailed receives the server message.
         * onNetError covers both transport errors and unparseable replies.
         */
        public void onSuccess(String password);

        public void onFailed(String error);

        public void onNetError(VolleyError error);
    }
}
