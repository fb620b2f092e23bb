/*
 * Makes a smaller JPEG copy of a picture by reading its size first, choosing a power-of-two sample
 * size, then decoding and re-encoding it to a temp file.
 */
package com.valrerel.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers.
 */
public class ImageUtils {
    private static final int MAX_SHORT_SIDE = 480;
    private static final int MAX_LONG_SIDE = 800;
    private static final int QUALITY = 80;

    /**
     * Decodes the picture at the path scaled down by a power of two while it stays at least
     * 800x480 (either way round), writes it as a JPEG of quality 80 to a new file in the temp
     * directory (the app's cache directory on a phone) and returns that file's path. A picture that cannot be read or written gives back
     * the path it was given.
     */
    public static String getCompressImagePath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the size, so no pixels are loaded; an unreadable file gives
        // no positive size and the loop stops at 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        // Doubling stops before either side would drop below its floor; 4000x3000 passes at 2
        // (2000x1500) and 4 (1000x750) but not at 8 (500x375), so 4 is used.
        while (longSide / (inSampleSize * 2) >= MAX_LONG_SIDE
                && shortSide / (inSampleSize * 2) >= MAX_SHORT_SIDE) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // null means the file could not be decoded, so the original path comes back unchanged.
        if (bitmap == null) {
            return path;
        }
        FileOutputStream out = null;
        try {
            // createTempFile picks a new unique name on every call, so each call leaves another
            // file behind.
            File file = File.createTempFile("compress_", ".jpg");
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // The bitmap is recycled and the stream closed on every path, including the successful
            // return.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
