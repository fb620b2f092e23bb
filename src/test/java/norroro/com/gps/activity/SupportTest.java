/*
 * Robolectric tests drive the feedback and about activities against a local test server that
 * starts once before any test, with HTTP responses passing through a shadowed async response
 * handler. The feedback test makes a real PNG, checks that the attach button opens the image
 * selector, and feeds the chosen path back. It then waits for the upload dialog to close, submits
 * text and waits for the activity to finish. Both tests poll with TrackerOwner.waitFor, since
 * server answers arrive asynchronously.
 */
package norroro.com.gps.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.valrerel.common.imageselector.MultiImageSelectorActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import com.loopj.android.http.ShadowAsyncHttpResponseHandler;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.application.MyApplication;
import server.TestServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The side menu's feedback and about screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowAsyncHttpResponseHandler.class)
public class SupportTest {
    /**
     * Each test gets a fresh directory that is deleted afterwards, so the generated photo never
     * outlives its test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void server() {
        // Started once for the whole class, before any activity can send a request.
        TestServer.start();
    }

    /** A photo picked from the gallery is uploaded, then the text is sent with it and the screen closes. */
    @Test
    public void feedbackWithPhotoUploads() throws Exception {
        TrackerOwner.login();
        File photo = folder.newFile("brake.png");
        // A blank 64×48 RGB image written as PNG gives the upload a real, decodable file instead
        // of an empty one.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // These bytes are kept so the last assertion can show that the upload left the file
        // unchanged.
        byte[] picked = java.nio.file.Files.readAllBytes(photo.toPath());
        ProblemfeedbackActivity feedback = Robolectric.buildActivity(ProblemfeedbackActivity.class).setup().get();
        feedback.findViewById(com.valrerel.common.R.id.action0).performClick();
        // The attach click must start an activity for result, and its intent is reused to route
        // the reply back.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // Simulates the selector returning exactly one path under "select_result".
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Collections.singletonList(photo.getPath()))));
        // Taken straight after the result as the upload's progress dialog, and held final so the
        // lambda can poll it.
        final Dialog progress = ShadowDialog.getLatestDialog();
        TrackerOwner.waitFor(() -> !progress.isShowing());           // the upload's answer
        assertNull(ShadowToast.getTextOfLatestToast());                 // no refusal

        ((EditText) feedback.findViewById(R.id.descript)).setText("刹车有异响");
        feedback.findViewById(R.id.Submit).performClick();
        // Submission is asynchronous, so the toast is read only once the activity is finishing.
        TrackerOwner.waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals("the picked photo itself is left as it was", picked, java.nio.file.Files.readAllBytes(photo.toPath()));
    }

    /** About shows the app's version and the server's word on it. */
    @Test
    public void aboutShowsVersion() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Read right after setup, unlike the state label below, which has to wait for the server.
        assertEquals("Bodyguard GPS V 1.0", DataPlanTest.text(about, R.id.version));
        TrackerOwner.waitFor(() -> "已是最新版本".equals(DataPlanTest.text(about, R.id.version_state)));
    }
}
