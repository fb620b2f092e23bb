/*
 * Fills a fake media provider with three real image files and opens MultiImageSelectorActivity in
 * multi-select mode, with a limit of two and one path already picked. It then taps two grid
 * positions and commits. The test checks three things: the second tap is refused with the limit
 * toast, the result is RESULT_OK, and the result list holds the preselected path followed by the
 * tapped one.
 */
package com.valrerel.common.imageselector;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.valrerel.common.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiImageSelectorActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The phone's MediaStore: keeps the image rows inserted and lists them. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Row order in query results is insertion order. insert answers with a URI ending in the
         * new 1-based count, so the first insert ends in "1".
         */
        final List<String> paths = new ArrayList<String>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void returnsDefaultAndTappedPicturesUpToMax() throws Exception {
        // "media" is MediaStore's authority, so the app's resolver queries for images reach this
        // instance and see the three rows inserted below.
        ShadowContentResolver.registerProviderInternal("media", new MediaProvider());
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            // The rule creates real files in a temporary folder and removes them after the test.
            paths[i] = folder.newFile("IMG_" + i + ".jpg").getAbsolutePath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, paths[i]);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // As the fault-report screens start it: camera shown, multi mode, the earlier pick given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImageSelectorActivity.class)
                .putExtra("show_camera", true).putExtra("max_select_count", 2)
                .putExtra("select_count_mode", 1)
                .putExtra("default_list", new ArrayList<String>(Arrays.asList(paths[0])));
        MultiImageSelectorActivity activity =
                Robolectric.buildActivity(MultiImageSelectorActivity.class, intent).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.mis_grid);
        // The adapter reports 3 items for the three inserted rows with the camera option on.
        assertEquals(3, grid.getAdapter().getCount());
        // No item view is passed. Position and id are given equal values.
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 2, 2);
        // The default pick plus the first tap already reach max_select_count 2, so this second tap
        // must be refused with the toast rather than added.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.mis_commit).performClick();

        // The result keeps the default pick first and the tapped path after it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(paths[0], paths[1]),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
