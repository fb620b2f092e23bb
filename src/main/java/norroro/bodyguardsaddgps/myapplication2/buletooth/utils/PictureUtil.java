/*
 * Shrinks a picture in two steps. getSmallBitmap decodes it at a power-of-two sample size, and
 * compressImage re-encodes the result as JPEG. Every failure path returns the source path, so a
 * caller can still use the original file.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before they are uploaded.
 */
public class PictureUtil {
    /**
     * Limits used to choose the sample size. The decoded picture can still be larger than these.
     */
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * Decodes the picture at srcPath scaled down to about 480x800 and writes it to dstPath as a
     * JPEG of the given quality (0-100). srcPath and dstPath may be the same file.
     *
     * @return dstPath, or srcPath unchanged when the picture cannot be decoded or written
     */
    public static String compressImage(String srcPath, String dstPath, int quality) {
        // Decoding fully before the output file is opened is what allows dstPath to equal srcPath.
        Bitmap bitmap = getSmallBitmap(srcPath);
        if (bitmap == null) {
            return srcPath;
        }
        File outFile = new File(dstPath);
        File parent = outFile.getParentFile();
        // Creates any missing parent directories; the result of mkdirs is not checked.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled in finally on both the success and the failure paths; it is
            // not used after this.
            bitmap.recycle();
        }
        return outFile.getPath();
    }

    private static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Halves while either side would still meet its limit after halving again. For example,
        // 3000x4000 goes from 1 to 2 (750 ≥ 480), then to 4 (375 < 480 and 500 < 800), and decodes
        // at 750x1000. If the bounds could not be read, the sides are -1, the sample size stays 1,
        // and the decode returns null.
        while (options.outWidth / (sampleSize * 2) >= MAX_WIDTH
                || options.outHeight / (sampleSize * 2) >= MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
