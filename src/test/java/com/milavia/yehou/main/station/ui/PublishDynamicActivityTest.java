/*
 * Drives the publish flow end to end against a local server. pickPhoto goes through the
 * publish-class chooser, the gallery picker and the album preview, then builds the publish screen
 * from the intent the chooser starts and waits for both photo uploads. publish fills in the text,
 * taps publish and returns the confirm dialog. Each test then taps that dialog's primary or
 * secondary button to check, in turn, paying gold, a code-38 answer, and the verification and VIP
 * gates. Before each tap the tests set the static app.util.SystemInfo.lastClickTime to 0, so a tap
 * made soon after the last one is not ignored.
 */
package com.milavia.yehou.main.station.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milavia.yehou.Gallery;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.AlbumPreviewActivity;
import com.milavia.yehou.main.msg.ui.MessageLocationSelectActivity;
import com.milavia.yehou.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import app.config.UserSession;
import app.dynamic.adapter.DynamicViewHolder;
import app.feature.park.media.ConfirmPublishDialog;
import app.feature.park.media.TopicsDialog;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks two photos in the picker of the publish class screen and carries them through the preview to the publish screen. */
    static PublishDynamicActivity pickPhoto() throws IOException {
        // The gallery is installed before photoLayout is clicked, because Gallery.pick below
        // answers the picker that this click opens.
        Gallery.install();
        PublishClassActivity chooser = Robolectric.buildActivity(PublishClassActivity.class,
                StationFixture.intent(c -> PublishClassActivity.start((Activity) c))).setup().get();
        // the picker ignores a second opening within 800 ms
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        chooser.photoLayout.performClick();
        Gallery.pick(chooser, "walk.jpg", "sea.jpg");
        ShadowActivity.IntentForResult preview = Shadows.shadowOf(chooser).getNextStartedActivityForResult();
        // Robolectric's receiveResult finds the request code from the intent it is given, so
        // passing preview.intent back returns this result as request 8.
        assertEquals(8, preview.requestCode);
        AlbumPreviewActivity album = Robolectric.buildActivity(AlbumPreviewActivity.class, preview.intent).setup().get();
        album.doneButton.performClick();
        // Delivers the album's result code and intent to the chooser, as onActivityResult would.
        // The chooser then finishes and starts the publish screen, which the next two lines check.
        Shadows.shadowOf(chooser).receiveResult(preview.intent, Shadows.shadowOf(album).getResultCode(),
                Shadows.shadowOf(album).getResultIntent());
        assertTrue(chooser.isFinishing());
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class,
                Shadows.shadowOf(chooser).getNextStartedActivity()).setup().get();
        // the photos go up at once (file/getUploadFileInfo, then PUT)
        TestSupport.await(() -> ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(publish, "uploadFilles")).size() == 2);
        return publish;
    }

    @Test
    public void manWithoutVipPaysGoldAndHisPhotoDynamicReachesTheFeed() throws IOException {
        TestSupport.registeredUser(server, "13800000121", 1);
        // The user starts with 100 gold, and the check at the end expects 90, so this publish
        // costs 10.
        server.setGold(UserSession.getInstance().getUserInfo().getImuserId(), 100);
        PublishDynamicActivity publish = pickPhoto();
        TextView topic = publish.findViewById(R.id.new_dynamic_topic_textview);
        // The topic label starts with "#" only once a topic is shown. Waiting for it here means
        // the topic data has loaded before the label is tapped.
        TestSupport.await(() -> topic.getText().toString().startsWith("#"));

        // a topic from the dialog
        app.util.SystemInfo.lastClickTime = 0;
        topic.performClick();
        TestSupport.await(() -> publish.getSupportFragmentManager().findFragmentByTag("TOPICS_FRAGMENT") != null);
        TopicsDialog topics = (TopicsDialog) publish.getSupportFragmentManager().findFragmentByTag("TOPICS_FRAGMENT");
        TestSupport.await(() -> topics.topics.size() > 1);
        // Position 1 selects the second topic, so the dialog must hold more than one topic, which
        // the wait above ensures. The label then reads "# " followed by that topic.
        topics.onItemClick(null, null, 1, 1);
        assertEquals("# " + topics.topics.get(1).topic, topic.getText().toString());

        // a place from the location screen
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        app.util.SystemInfo.lastClickTime = 0;
        publish.findViewById(R.id.new_station_location_textview).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(publish).getNextStartedActivityForResult();
        MessageLocationSelectActivity selector = Robolectric.buildActivity(MessageLocationSelectActivity.class, pick.intent).setup().get();
        TestSupport.await(() -> selector.adapter.getDataCount() > 0);
        selector.findViewById(R.id.bt_confirm).performClick();
        // Hands the selector's confirmed result back to the publish screen under the request that
        // started it.
        Shadows.shadowOf(publish).receiveResult(pick.intent, Shadows.shadowOf(selector).getResultCode(), Shadows.shadowOf(selector).getResultIntent());

        ((EditText) publish.findViewById(R.id.new_station_content_edittext)).setText("morning walk");
        app.util.SystemInfo.lastClickTime = 0;
        publish.findViewById(R.id.new_station_publish_btn).performClick();
        TestSupport.await(() -> publish.getSupportFragmentManager().findFragmentByTag("PUBLISH_FRAGMENT") != null);
        ConfirmPublishDialog confirm = (ConfirmPublishDialog) publish.getSupportFragmentManager().findFragmentByTag("PUBLISH_FRAGMENT");
        // The secondary button is created asynchronously. The test waits both for it to exist and
        // for it to show this exact label before tapping it.
        TestSupport.await(() -> confirm.secondaryButton != null && "支付并发布".contentEquals(confirm.secondaryButton.getText()));
        app.util.SystemInfo.lastClickTime = 0;
        confirm.secondaryButton.performClick();
        // The publish screen finishing is the sign that the paid publish was accepted.
        TestSupport.await(publish::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The newest dynamic is expected to be the first row of the main screen's feed. Its text,
        // media banner and topic must all match what was entered above.
        DynamicViewHolder row = app.dynamic.comment.StationDynamicFragmentTest.firstRow(main);
        assertEquals("morning walk", row.contentText.getText().toString());
        assertEquals(View.VISIBLE, row.mediaBanner.getVisibility());
        assertEquals(topics.topics.get(1).topic, row.topicText.getText().toString());
        // 100 - 10 = 90 gold is left on the server after the paid publish.
        assertEquals(90, TestSupport.serverUser().allGold);
    }

    @Test
    public void publishAnsweredWithCode38AndNoPayloadShowsTheUnlocksAnswer() throws IOException {
        TestSupport.registeredUser(server, "13800000124", 1);
        // Only requests whose path ends in park/releaseDynamics get a made-up 200 answer with
        // resultCode 38 and an empty resultStr; every other request proceeds to the local server.
        TestSupport.intercept(chain -> !chain.request().url().encodedPath().endsWith("park/releaseDynamics") ? chain.proceed(chain.request())
                : new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1)
                .code(200).message("OK").body(okhttp3.ResponseBody.create(okhttp3.MediaType.get("application/json"),
                        "{\"resultCode\":38,\"resultStr\":\"\"}")).build());
        PublishDynamicActivity man = pickPhoto();
        publish(man).secondaryButton.performClick();
        // With code 38 the app shows this toast instead of finishing, so the screen must stay
        // open.
        TestSupport.await(() -> "动态不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!man.isFinishing());
    }

    /** Fills the text, taps publish once the photo is up, and gives the confirm dialog, ready for a tap. */
    private static ConfirmPublishDialog publish(PublishDynamicActivity publish) {
        // pickPhoto returns as soon as the uploads are recorded, so this wait for the topic label
        // is what guarantees the screen is fully loaded before publishing.
        TestSupport.await(() -> ((TextView) publish.findViewById(R.id.new_dynamic_topic_textview)).getText().toString().startsWith("#"));
        ((EditText) publish.findViewById(R.id.new_station_content_edittext)).setText("a walk");
        app.util.SystemInfo.lastClickTime = 0;
        publish.findViewById(R.id.new_station_publish_btn).performClick();
        TestSupport.await(() -> publish.getSupportFragmentManager().findFragmentByTag("PUBLISH_FRAGMENT") != null);
        ConfirmPublishDialog confirm = (ConfirmPublishDialog) publish.getSupportFragmentManager().findFragmentByTag("PUBLISH_FRAGMENT");
        // A non-empty primary label means the dialog has been filled in and can be tapped.
        TestSupport.await(() -> confirm.primaryButton != null && confirm.primaryButton.getText().length() > 0);
        // The caller's next tap is on a dialog button, so the click time is reset here on the
        // caller's behalf.
        app.util.SystemInfo.lastClickTime = 0;
        return confirm;
    }

    @Test
    public void gatesSendAnUnverifiedWomanToVerificationAndOfferAManVipFirst() throws IOException {
        // Here the last argument 2 registers the woman, while 1 is used for the man further down.
        TestSupport.registeredUser(server, "13800000122", 2);
        PublishDynamicActivity woman = pickPhoto();
        // The tap is expected to start RealIdentityNewActivity directly, with no dialog in
        // between.
        publish(woman).primaryButton.performClick();
        assertEquals(com.milavia.yehou.main.me.ui.RealIdentityNewActivity.class.getName(),
                Shadows.shadowOf(woman).getNextStartedActivity().getComponent().getClassName());

        // Registering a second user in the same test replaces the session, so the following
        // pickPhoto publishes as the man.
        TestSupport.registeredUser(server, "13800000123", 1);
        PublishDynamicActivity man = pickPhoto();
        publish(man).primaryButton.performClick();
        // For the man the same button shows the fragment tagged MEMBER_VIP_TAH instead of starting
        // verification.
        TestSupport.await(() -> man.getSupportFragmentManager().findFragmentByTag("MEMBER_VIP_TAH") != null);
    }
}
