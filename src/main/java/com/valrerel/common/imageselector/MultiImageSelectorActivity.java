/*
 * Lets the user choose pictures from a three-column grid of the device's MediaStore images, or
 * shoot a new one, and hands the chosen paths back to the caller. onCreate reads the extras,
 * restores or seeds resultList, wires the buttons, fills images through loadImages and only then
 * attaches ImageAdapter to the grid. Grid taps go to selectImage, which in single mode finishes at
 * once and in multi mode toggles the path in resultList. The pending camera file is kept in
 * cameraFile across recreation, and onActivityResult either returns the photo or deletes the file.
 */
package com.valrerel.common.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valrerel.common.R;
import com.valrerel.common.utils.DeviceUtils;
import com.valrerel.common.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures from the phone's images (MediaStore), newest first, or takes one with the camera.
 * Extras: show_camera (boolean), max_select_count (int), select_count_mode (0 single: a tap
 * returns that picture; 1 multi: taps toggle, the done button returns them), default_list (paths
 * chosen already). Returns RESULT_OK with the chosen paths as select_result.
 */
public class MultiImageSelectorActivity extends Activity {
    /**
     * Keys and mode values shared with callers; EXTRA_RESULT also names the chosen list in the
     * saved state.
     */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * Request code matched in onActivityResult, and the saved-state key for the pending camera
     * file's path.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final String KEY_CAMERA_FILE = "camera_file";

    private final ArrayList<String> images = new ArrayList<String>();
    /**
     * Paths chosen in multi mode, in tap order; the done button and the camera result return this
     * list object itself.
     */
    private ArrayList<String> resultList = new ArrayList<String>();
    private int maxCount;
    private int mode;
    /**
     * Non-null only between showCameraAction and its result, and restored after recreation so the
     * result can still find the file.
     */
    private File cameraFile;
    private Button commit;
    private ImageAdapter adapter;
    /**
     * Side in pixels of each square cell; set before the adapter exists so getView can size
     * thumbnails.
     */
    private int itemSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mis_activity_image_selector);
        Intent intent = getIntent();
        // The limit defaults to 9 and the mode to multi when the caller leaves them out.
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        // After recreation the saved choices win; caller defaults are taken only on a fresh start
        // and only in multi mode, since single mode never shows selections.
        if (savedInstanceState != null) {
            resultList = savedInstanceState.getStringArrayList(EXTRA_RESULT);
            String camera = savedInstanceState.getString(KEY_CAMERA_FILE);
            cameraFile = camera == null ? null : new File(camera);
        } else if (mode == MODE_MULTI && defaults != null) {
            resultList.addAll(defaults);
        }

        Button camera = (Button) findViewById(R.id.mis_camera);
        camera.setVisibility(intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true) ? View.VISIBLE : View.GONE);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraAction();
            }
        });
        commit = (Button) findViewById(R.id.mis_commit);
        // Single mode finishes on the first tap, so the done button is hidden there.
        commit.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(resultList);
            }
        });
        // commit must already be assigned here, because updateCommit writes its label and enabled
        // state.
        updateCommit();

        // loadImages runs after resultList is final, so chosen paths missing from MediaStore can
        // still be put in the grid.
        loadImages();
        // For example a 1080-pixel-wide screen gives 360-pixel cells.
        itemSize = DeviceUtils.getDisplay(this).widthPixels / 3;
        GridView grid = (GridView) findViewById(R.id.mis_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectImage(images.get(position));
            }
        });
    }

    /**
     * Every picture in MediaStore whose file is still there, newest first; chosen paths that
     * MediaStore does not list (e.g. compressed copies handed back) go in front so they can be
     * unchosen.
     */
    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone, are skipped so the grid shows no
                // broken thumbnails.
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
            cursor.close();
        }
        // Unlisted chosen paths keep their chosen order at the head of the grid; for example
        // chosen [a, x] with only a listed gives [x, a, ...].
        ArrayList<String> unlisted = new ArrayList<String>();
        for (String path : resultList) {
            if (!images.contains(path)) {
                unlisted.add(path);
            }
        }
        images.addAll(0, unlisted);
    }

    private void selectImage(String path) {
        // Single mode returns a fresh one-item list and leaves resultList untouched.
        if (mode == MODE_SINGLE) {
            ArrayList<String> single = new ArrayList<String>();
            single.add(path);
            finishWith(single);
            return;
        }
        // A tap on a chosen path always unchooses it; a new path is refused with a toast once
        // resultList holds maxCount, e.g. the tenth pick under the default 9.
        if (resultList.contains(path)) {
            resultList.remove(path);
        } else if (resultList.size() >= maxCount) {
            ToastUtils.showToast(this, "最多只能选择" + maxCount + "张图片");
            return;
        } else {
            resultList.add(path);
        }
        // Refreshing the label and the whole grid keeps the counter and every check box in step
        // with resultList.
        updateCommit();
        adapter.notifyDataSetChanged();
    }

    private void updateCommit() {
        // The label reads count over limit, e.g. 3/9.
        commit.setText("完成(" + resultList.size() + "/" + maxCount + ")");
        commit.setEnabled(resultList.size() > 0);
    }

    /**
     * The camera writes its photo to a new file in DCIM; the photo is then returned with the
     * pictures chosen so far.
     */
    private void showCameraAction() {
        // In multi mode the photo is added to resultList, so a full list blocks the camera; single
        // mode always allows it.
        if (mode == MODE_MULTI && resultList.size() >= maxCount) {
            ToastUtils.showToast(this, "最多只能选择" + maxCount + "张图片");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast(this, "没有找到相机");
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // mkdirs makes sure DCIM exists before the camera writes; the millisecond timestamp gives
        // each shot its own name.
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // With EXTRA_OUTPUT the camera writes the full photo to cameraFile instead of returning it
        // in data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive with no pending file are ignored.
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            if (resultCode == RESULT_OK && cameraFile.exists()) {
                // The scan broadcast asks the media scanner to add the new file to MediaStore.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                // Multi mode appends to the current choices, which showCameraAction kept below
                // maxCount, so at most maxCount paths return; single mode returns the photo alone.
                ArrayList<String> result = mode == MODE_MULTI ? resultList : new ArrayList<String>();
                result.add(cameraFile.getAbsolutePath());
                finishWith(result);
            } else {
                // A cancelled or failed shot gives up the file reserved for it.
                cameraFile.delete();
            }
            cameraFile = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both lets onCreate restore the choices and the pending shot if the activity is
        // recreated while the camera is open.
        outState.putStringArrayList(EXTRA_RESULT, resultList);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        // Every exit through here reports RESULT_OK; backing out without it leaves the default
        // RESULT_CANCELED.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Square thumbnails, three to a row, each with a check box showing whether it is chosen.
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.mis_grid_item, parent, false);
                convertView.findViewById(R.id.mis_image)
                        .setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
            }
            String path = images.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.mis_image);
            // Picasso decodes the file scaled and centre-cropped to the square cell.
            Picasso.with(MultiImageSelectorActivity.this).load(new File(path))
                    .resize(itemSize, itemSize).centerCrop().into(image);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.mis_check);
            // Check boxes are reset from resultList each time a cell is bound, so
            // notifyDataSetChanged is enough to update them.
            check.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
            check.setChecked(resultList.contains(path));
            return convertView;
        }
    }
}
