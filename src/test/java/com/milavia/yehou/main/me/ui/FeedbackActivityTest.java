/*
 * Submits feedback from the screen reached through settings. A picked picture is uploaded first. A
 * first submit with text but no reason chosen is held back. After a reason row is tapped, the
 * submit finishes the screen with the success toast. The uploaded picture's URL is finally fetched
 * to check that the server serves it.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackWithReasonAndUploadedPictureIsSent() throws Exception {
        TestSupport.registeredUser(server, "13800001601", 1);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_feedback).performClick();
        Intent intent = Shadows.shadowOf(setting).getNextStartedActivity();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

        // Request code 188 with a picked PNG delivers a picture the way the picker result would.
        activity.onActivityResult(188, Activity.RESULT_OK, Picked.result(Picked.media(activity, "shot.png", "image/png")));
        // The upload is done once its single result carries a server file name.
        TestSupport.await(() -> activity.uploadResults.size() == 1 && activity.uploadResults.get(0).fileName != null);
        ((EditText) activity.findViewById(R.id.content_input)).setText("广告太多");
        activity.findViewById(R.id.submit_button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing()); // no reason chosen: nothing is sent

        // Measuring the list and laying it out at 1080 by 1920 makes the RecyclerView bind its
        // rows, and without this there is no view holder to click.
        activity.opinionList.measure(0, 0);
        activity.opinionList.layout(0, 0, 1080, 1920);
        // Tapping the row at position 2 chooses a reason, which is what the first submit lacked.
        activity.opinionList.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.submit_button).performClick();
        TestSupport.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.suggest_ok), ShadowToast.getTextOfLatestToast());
        // A plain HTTP GET on the first image URL must answer 200, so the picture is stored where
        // the feedback points.
        HttpURLConnection picture = (HttpURLConnection) new URL(activity.getImageUrls().get(0)).openConnection();
        assertEquals(200, picture.getResponseCode());
    }
}
