/*
 * Fetches a URL synchronously and saves the whole body into the public Downloads directory,
 * returning the saved path. download() picks the file name, buffers the body through
 * readInputStream and then writes it, while printUrlInfo and printHeader only log connection
 * details.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Downloader {
	private static final String TAG = "Downloader";
	/**
	 * Resolved once when the class loads, and download() creates the directory if it is absent
	 * before writing.
	 */
	private static final File DOWNLOAD_DIR = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

	/**
	 * Must run off the main thread because it blocks on the network. Returns null when the
	 * response code is not 200 or the request fails before a path is chosen, and an existing file
	 * with the same name is overwritten.
	 */
	public String download(String urlStr) {
		String filePath = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlStr);
			conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int rspCode = conn.getResponseCode();
			if (rspCode == HttpURLConnection.HTTP_OK) {
				// The default name is everything after the URL's last slash, query string
				// included, so a URL ending in /app.apk?v=2 gives app.apk?v=2.
				String fileName = urlStr.substring(urlStr.lastIndexOf('/') + 1);
				String dispos = conn.getHeaderField("Content-Disposition");
				if (dispos != null) {
					int index = dispos.indexOf("filename=");
					if (index != -1) {
						// 只保留文件名部分，避免写到下载目录之外
						String value = dispos.substring(index
								+ "filename=".length()).trim();
						// For example, filename="a.apk" gives a.apk from inside the quotes,
						// filename=b.bin; size=3 gives b.bin, and an unterminated quote keeps
						// everything after it.
						if (value.startsWith("\"")) {
							int end = value.indexOf('"', 1);
							value = end != -1 ? value.substring(1, end) : value.substring(1);
						} else if (value.indexOf(';') != -1) {
							value = value.substring(0, value.indexOf(';')).trim();
						}
						// getName keeps only the last path element, so ../x/y.apk becomes y.apk.
						fileName = new File(value).getName();
					}
				}

				InputStream inputStream = conn.getInputStream();
				// The entire body is held in memory before any byte is written.
				byte[] data = readInputStream(inputStream);
				if (!DOWNLOAD_DIR.exists()) {
					DOWNLOAD_DIR.mkdirs();
				}
				filePath = (DOWNLOAD_DIR.getPath() + "/" + fileName);
				File file = new File(filePath);
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				fileOutputStream.write(data);
				fileOutputStream.close();
			} else {
				Log.e(TAG, "download() - rspCode = " + rspCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return filePath;
	}

	private void printUrlInfo(HttpURLConnection conn) {
		try {
			URL realUrl = conn.getURL();
			Log.e(TAG,
					"conn.getContentEncoding() = "
							+ conn.getContentEncoding());
			Log.e(TAG, "conn.getContentType() = " + conn.getContentType());
			Log.e(TAG, "conn.getContent() = " + conn.getContent());
			Log.e(TAG,
					"conn.getRequestMethod() = " + conn.getRequestMethod());
			Log.e(TAG,
					"conn.getResponseMessage() = "
							+ conn.getResponseMessage());
			Log.e(TAG, "realUrl = " + realUrl.toString());
			Log.e(TAG, "getPath = " + realUrl.getPath());
			Log.e(TAG, "getAuthority = " + realUrl.getAuthority());
			Log.e(TAG, "getHost = " + realUrl.getHost());
			Log.e(TAG, "getQuery = " + realUrl.getQuery());
			Log.e(TAG, "getFile = " + realUrl.getFile());
			Log.e(TAG, "getProtocol = " + realUrl.getProtocol());
			Log.e(TAG, "getRef = " + realUrl.getRef());
			Log.e(TAG, "getUserInfo = " + realUrl.getUserInfo());
			Log.e(TAG, "getContent = "
					+ realUrl.getContent().getClass().getName());
			Log.e(TAG, "getPort = " + realUrl.getPort());
			Log.e(TAG, "getDefaultPort = " + realUrl.getDefaultPort());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void printHeader(HttpURLConnection conn) {
		// Logs every value of every header, and the status line appears under a null key in
		// HttpURLConnection's map.
		Map<String, List<String>> hf = conn.getHeaderFields();
		Set<String> keySet = hf.keySet();
		if (keySet != null) {
			for (String key : keySet) {
				List<String> valueList = hf.get(key);
				if (valueList != null) {
					for (String value : valueList) {
						Log.e(TAG, "### key=" + key + ", value=" + value);
					}
				}
			}
		}
	}

	private byte[] readInputStream(InputStream inputStream) throws Exception {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Copies 1 KB chunks until read returns -1, then closes the caller's stream. Closing a
		// ByteArrayOutputStream has no effect.
		while ((len = inputStream.read(buffer)) != -1) {
			byteArrayOutputStream.write(buffer, 0, len);
		}
		byteArrayOutputStream.close();
		inputStream.close();
		return byteArrayOutputStream.toByteArray();
	}
}
