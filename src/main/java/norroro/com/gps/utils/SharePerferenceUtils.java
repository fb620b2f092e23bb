/*
 * Keeps the app's settings in one private SharedPreferences file named by NAME, reached through
 * the single instance from getIns(). Every call looks the file up again and reads or writes one
 * key. A write is committed before the method returns.
 */
package norroro.com.gps.utils;

import android.content.Context;
import android.content.SharedPreferences;

import norroro.com.gps.application.MyApplication;

/**
 * The app's one key/value store (both the GPS and the Bluetooth screens write and read it). It
 * needs no Context from its callers: it uses the running Application, so it works from the
 * Application's onCreate on.
 */
public class SharePerferenceUtils {
    private static final String NAME = "SharePerferenceUtils";
    private static final SharePerferenceUtils ins = new SharePerferenceUtils();

    private SharePerferenceUtils() {
    }

    public static SharePerferenceUtils getIns() {
        return ins;
    }

    private SharedPreferences getSp() {
        // Not cached in a field, since the lookup needs MyApplication.getInstance(); Android hands
        // back the same SharedPreferences object for the same name within a process.
        return MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getSp().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }
}
