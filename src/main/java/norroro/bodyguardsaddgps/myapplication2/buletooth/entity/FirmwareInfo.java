/*
 * Parses a firmware-update JSON response, downloads the two image files it lists, and stores the
 * result in the private "firmware_info" SharedPreferences file. parseAndSaveInfo builds and saves
 * an instance, getInfo reads one back, and putCurrentVersion records the installed version on its
 * own. Only putCurrentVersion writes the current version, so the other two methods see whatever it
 * last stored, or 0.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.Downloader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareInfo {

	private static final String TAG = ".entity.FirmwareInfo";
	private static final String NAME = "firmware_info";
	/**
	 * Keys inside the firmware_info preferences file; save and getInfo must use the same keys for
	 * the values to round-trip.
	 */
	private static final String VERSION_CODE = "version_code";
	private static final String VERSION_NAME = "version_name";
	private static final String UPDATE_CONTENT = "update_content";
	private static final String CHECKSUM = "checksum";
	private static final String LOAD_URL_A = "load_url_a";
	private static final String LOAD_URL_B = "load_url_b";
	private static final String FILE_A_PATH = "file_a_path";
	private static final String FILE_B_PATH = "file_b_path";
	private static final String CURRENT_VERSION = "current_version";
	private static final String NEW_VERSION = "new_version";

	public int versionCode;
	public String versionName;
	public String checksum;
	public String content;
	public String loadUrlA;
	public String loadUrlB;

	public String fileAPath;
	public String fileBPath;

	public float currentVersion;
	public float newVersion;

	/**
	 * Private, so instances come only from parseAndSaveInfo or getInfo.
	 */
	private FirmwareInfo() {

	}

	/**
	 * Returns the saved info when result is 1. It returns null when result is any other value,
	 * after logging the server message, or when JSON parsing fails.
	 */
	public static FirmwareInfo parseAndSaveInfo(final Context context, String json) {
		try {
			final JSONObject jsonObject = new JSONObject(json);
			int resultCode = jsonObject.getInt("result");
			if (resultCode == 1) {
				final JSONArray jsonArray = jsonObject.getJSONArray("varlist");

				String loadUrl;
				String subJsonStr;
				JSONObject subJsonObj = null;

				FirmwareInfo info = new FirmwareInfo();
				// Each varlist entry is classified by its serialized text: an entry containing a
				// "url" key fills slot A or B by its filename suffix, and an entry containing
				// "CHECKSUM" supplies the version fields; a later match overwrites an earlier one.
				for (int i = 0; i < jsonArray.length(); i++) {
					subJsonStr = jsonArray.getJSONObject(i).toString();
					if (subJsonStr.contains("\"url\"")) {
						loadUrl = jsonArray.getJSONObject(i).getString("url");
						// A URL that ends in neither A.bin nor B.bin is ignored, and that slot
						// stays null.
						if (loadUrl.endsWith("A.bin"))
							info.loadUrlA = loadUrl;
						else if (loadUrl.endsWith("B.bin"))
							info.loadUrlB = loadUrl;
					} else if (subJsonStr.contains("\"CHECKSUM\""))
						subJsonObj = jsonArray.getJSONObject(i);
				}

				info.versionCode = subJsonObj.getInt("code");
				info.versionName = subJsonObj.getString("codeName");
				info.checksum = subJsonObj.getString("CHECKSUM");
				info.content = subJsonObj.getString("upNews");

				// The values returned by download are stored as the local file paths for images A
				// and B.
				Downloader downloader = new Downloader();
				info.fileAPath = downloader.download(info.loadUrlA);
				info.fileBPath = downloader.download(info.loadUrlB);

				// Parses the text after the first 'V': "V1.05" gives 1.05f, and a name with no 'V'
				// makes indexOf return -1, so the whole name is parsed. Non-numeric text throws
				// NumberFormatException, which reaches the caller.
				info.newVersion = Float.valueOf(info.versionName.substring(info.versionName.indexOf('V') + 1));
				SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
				info.currentVersion = preferences.getFloat(CURRENT_VERSION, 0);

				save(context, info);

				return info;
			} else {
				String msg = jsonObject.getString("message");
				Log.e(TAG, "parseAndSaveInfo() - " + msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes every field except currentVersion, using commit, which writes synchronously.
	 */
	private static void save(final Context context, FirmwareInfo info) {
		SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		preferences.edit().putInt(VERSION_CODE, info.versionCode).putString(VERSION_NAME, info.versionName)
				.putString(CHECKSUM, info.checksum).putString(UPDATE_CONTENT, info.content)
				.putString(LOAD_URL_A, info.loadUrlA).putString(LOAD_URL_B, info.loadUrlB)
				.putString(FILE_A_PATH, info.fileAPath).putString(FILE_B_PATH, info.fileBPath)
				.putFloat(NEW_VERSION, info.newVersion).commit();
	}

	/**
	 * Always returns an instance; when nothing has been saved, numbers read 0 and strings read
	 * null.
	 */
	public static FirmwareInfo getInfo(final Context context) {
		SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		FirmwareInfo info = new FirmwareInfo();
		info.versionCode = preferences.getInt(VERSION_CODE, 0);
		info.versionName = preferences.getString(VERSION_NAME, null);
		info.checksum = preferences.getString(CHECKSUM, null);
		info.content = preferences.getString(UPDATE_CONTENT, null);
		info.loadUrlA = preferences.getString(LOAD_URL_A, null);
		info.loadUrlB = preferences.getString(LOAD_URL_B, null);
		info.fileAPath = preferences.getString(FILE_A_PATH, null);
		info.fileBPath = preferences.getString(FILE_B_PATH, null);
		info.currentVersion = preferences.getFloat(CURRENT_VERSION, 0);
		info.newVersion = preferences.getFloat(NEW_VERSION, 0);
		return info;
	}

	/**
	 * Any exception while writing is printed and swallowed, so the caller gets no sign of failure.
	 */
	public static void putCurrentVersion(final Context context, float ver) {
		try {
			SharedPreferences preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
			preferences.edit().putFloat(CURRENT_VERSION, ver).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "FirmwareInfo[versionCode=" + versionCode + ", versionName=" + versionName + ", checksum=" + checksum
				+ ", content=" + content + ", loadUrlA=" + loadUrlA + ", loadUrlB=" + loadUrlB + ", fileAPath="
				+ fileAPath + ", fileBPath=" + fileBPath + ", currentVersion=" + currentVersion + ", newVersion="
				+ newVersion + "]";
	}
}
