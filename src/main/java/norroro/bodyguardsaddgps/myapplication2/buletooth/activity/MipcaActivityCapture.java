/*
 * Lets the user supply a picture of a code and returns its decoded text to the caller. onClick
 * starts either the camera or a content picker for a result. onActivityResult turns what comes
 * back into a Bitmap and passes it to decode. On success the activity finishes; on failure it
 * shows a toast and stays open, so the user can try again with either source.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * 扫码输入车架号：拍照（相机返回的图片）或从相册选取一张图片，用 zxing 识别其中的二维码，
 * 识别出的文字以 extra "result" 返回（RESULT_OK）。蓝牙与 GPS 两个模块的车辆设置共用此页。
 */
public class MipcaActivityCapture extends Activity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which source the returned Intent came from.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /**
     * Longest side, in pixels, that a picked picture is shrunk to before decoding.
     */
    private static final int MAX_SIZE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.capture_camera).setOnClickListener(this);
        findViewById(R.id.capture_album).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.capture_camera:
                // No EXTRA_OUTPUT is given, so the camera app returns only a small thumbnail in
                // the "data" extra, and that thumbnail is what gets decoded.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                break;
            case R.id.capture_album:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result simply returns: no toast is shown, and the page
        // stays open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA) {
            bitmap = (Bitmap) data.getParcelableExtra("data");
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            bitmap = loadBitmap(data.getData());
        }
        // An unreadable picture (null bitmap) and a picture without a code both end in the same
        // toast.
        String text = bitmap == null ? null : decode(bitmap);
        if (text == null) {
            Toast.makeText(this, R.string.capture_no_code, Toast.LENGTH_SHORT).show();
        } else {
            Intent result = new Intent();
            result.putExtra("result", text);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    //读取选中的图片，大图按比例缩小
    private Bitmap loadBitmap(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size into outWidth/outHeight and allocates
            // no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits. For example, 4000x3000 gives
            // 4000, then 2000, then 1000, so it stops at 4 and decodes at 1000x750. If the size
            // could not be read, outWidth stays -1, the loop never runs, and the second decode
            // returns null.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    //识别图片中的二维码，没有则返回 null
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Copies the ARGB pixels row by row (the stride equals the width) so that
        // RGBLuminanceSource can turn them into grey levels.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER spends more time searching the picture. The character set tells the reader
        // how to turn byte-mode content into text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // MultiFormatReader tries every format it supports, not only QR codes.
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
