/*
 * Downloads a list of image URLs in the background and scales each decoded bitmap to 252 pixels
 * wide, keeping its aspect ratio. It reports each result through DownloadListener. download queues
 * one task per URL on a single shared thread, so images are fetched one at a time in list order.
 * Listener callbacks run on that worker thread, not on the thread that called download.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class DownloadService {

    /**
     * Static and single-threaded, so every DownloadService instance shares this one worker and
     * their downloads queue behind each other.
     */
    static final ExecutorService DEFAULT_EXECUTOR = Executors.newFixedThreadPool(1);
    private List<String> mUrlList;
    private DownloadListener mListener;
    final String TAG = getClass().getSimpleName();

    final  int BUFFER_SIZE = 1024;

    public DownloadService(List<String> list, DownloadListener listener) {
        mUrlList = list;
        mListener = listener;
    }

    public void download() {
        try {
            // An empty list queues nothing, and no callback fires. Each url is captured as final
            // so the Runnable can use it.
            for (final String url : mUrlList) {
                DEFAULT_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadImage(url);
                    }
                });
            }
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载图片并缩放
     * @param urlStr 图片下载路径
     */
    private void downloadImage(String urlStr) {

        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            int rspCode = conn.getResponseCode();

            // Any status other than 200 reports the numeric code as the error text, for example
            // "404".
            if (rspCode == HttpURLConnection.HTTP_OK) {
              InputStream inputStream = conn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // decodeStream returns null for data it cannot decode. Throwing here sends that
                // case through the same onFailed path as network errors.
                if (bitmap == null) {
                    throw new IOException("Unable to decode image");
                }

                // Example: a 1000x500 image gives rate 0.5 and is scaled to 252x126. The int cast
                // truncates any fractional height.
                float rate = (float) bitmap.getHeight() / bitmap.getWidth();
                final int dstWidth = 252;
                bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, (int) (dstWidth * rate), false);
                if(mListener != null) {
                    mListener.onFinish(urlStr, bitmap);
                }
            } else {
                if(mListener != null) {
                    mListener.onFailed(urlStr, String.valueOf(rspCode));
                }
            }
        } catch (MalformedURLException e) {
            if(mListener != null) {
                mListener.onFailed(urlStr, e.getMessage());
            }
        } catch (IOException e) {
            if(mListener != null) {
                mListener.onFailed(urlStr, e.getMessage());
            }
        }

        // Reached after success and after either caught failure, releasing the connection in each
        // of those cases.
        if(conn != null) {
            conn.disconnect();
        }
    }

    public interface DownloadListener {
        void onFinish(String url, Bitmap bitmap);
        void onFailed(String url, String errMsg);
    }
}
