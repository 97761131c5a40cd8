/*
 * Exercises the identity-check screen's two tabs against a local AppServer: the real-person check
 * (tag f0, FaceAuthFragment2) and the goddess application (tag f1, FaceAuthFragment). The tests
 * move the user's state forward partly through the UI and partly by calling the same APIs directly
 * for the sample face, profile and album. After each step they tap the tab's button again and
 * check which dialog, screen or status follows. The open helper builds the activity on a given tab
 * index and waits for its fragment. The last test holds the check request open with a latch, to
 * see that an answer arriving after the dialog is closed shows nothing.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.login.ui.PerfectFaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import app.data.user.SampleFaceReq;
import app.data.user.UserApi;
import app.data.user.UserApiCalls;
import app.dynamic.viewmodel.DataViewModel;
import app.config.UserSession;
import app.feature.park.media.FaceAuthFragment;
import app.feature.park.media.FaceAuthFragment2;
import app.model.UserInfo;
import app.util.JsonUtils;
import app.model.UserInfoRequest;
import app.net.ApiClient;
import app.net.bean.main.MediaFile;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RealIdentityNewActivityTest {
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
    public void realPersonCheckNeedsSampleFaceProfileAndAlbum() {
        TestSupport.registeredUser(server, "13800002501", 2);
        // as the privacy gate and the me tab start it
        RealIdentityNewActivity activity = Robolectric.buildActivity(RealIdentityNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealIdentityNewActivity.class).putExtra("type", 0)).setup().get();
        // The tab fragments are attached after setup returns, so the lookup waits; type 0 selects
        // the f0 tab.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        FaceAuthFragment2 tab = (FaceAuthFragment2) activity.getSupportFragmentManager().findFragmentByTag("f0");

        // Without a sample face the first tap starts the face capture screen instead of running
        // the checks.
        TestSupport.tap(tab.authButton);
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PerfectFaceActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SampleFaceReq face = new SampleFaceReq(); // what the face capture screen uploads
        face.face_url = "face.jpg";
        // The capture screen is not run; its upload is made directly, and resultCode 1 confirms
        // the server took it.
        assertEquals(1, TestSupport.value(UserApiCalls.addSampleFace(face)).resultCode);

        // profile and album not done: the checks stop short of the face check
        TestSupport.tap(tab.authButton);
        // The checks dialog is a child fragment of the tab, so it is found through the tab's child
        // manager, not the activity's.
        TestSupport.await(() -> tab.getChildFragmentManager().findFragmentByTag("FACE_FRAGMENT") != null);
        DialogFragment checks = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("FACE_FRAGMENT");
        // The retry-profile button turning visible marks where the checks stopped on the missing
        // profile; the null check covers the dialog's layout not yet being in place.
        TestSupport.await(() -> checks.getDialog().findViewById(R.id.btn_retry_profile) != null
                && checks.getDialog().findViewById(R.id.btn_retry_profile).getVisibility() == View.VISIBLE);
        // The verified layout stays hidden while a check fails.
        assertEquals(View.GONE, tab.verifiedLayout.getVisibility());
        checks.getDialog().findViewById(R.id.iv_real_name_close).performClick();
        // Drains the main looper so the dismissal is processed before the next tap.
        ShadowLooper.idleMainLooper();

        fillProfileAndAlbum();
        TestSupport.tap(tab.authButton);
        TestSupport.await(() -> tab.verifiedLayout.getVisibility() == View.VISIBLE);
        // getUserMsg returns the user as a JSON string; faceAuth 2 there shows the pass was stored
        // on the server, not only shown on screen.
        assertEquals(2, JSON.parseObject((String) TestSupport.value(ApiClient.getFullRetrofit()
                .create(UserApi.class).getUserMsg()).data).getIntValue("faceAuth"));
    }

    @Test
    public void goddessApplicationNeedsTheRealPersonCheckThenThreePhotosAndAVideo() throws Exception {
        TestSupport.registeredUser(server, "13800002502", 2);
        RealIdentityNewActivity unverified = open(1);
        FaceAuthFragment goddessTab = (FaceAuthFragment) unverified.getSupportFragmentManager().findFragmentByTag("f1");
        TestSupport.await(() -> !goddessTab.loadingDialog6.isShowing()); // the application's status has arrived
        TestSupport.tap(goddessTab.getView().findViewById(R.id.apply_button));
        ShadowLooper.idleMainLooper();
        // Before the real-person check, the apply button adds the GODDESS_FRAGMENT dialog and
        // starts no activity.
        assertNotNull(goddessTab.getChildFragmentManager().findFragmentByTag("GODDESS_FRAGMENT"));
        assertNull(Shadows.shadowOf(unverified).peekNextStartedActivity());

        // verified, with three album photos, as the real-person tab leaves her
        SampleFaceReq face = new SampleFaceReq();
        face.face_url = "face.jpg";
        TestSupport.value(UserApiCalls.addSampleFace(face));
        UserInfoRequest profile = new UserInfoRequest();
        profile.height = 165;
        profile.weight = 50;
        TestSupport.value(new DataViewModel().editUserMsg(profile));
        for (int i = 0; i < 3; i++) {
            MediaFile photo = new MediaFile();
            photo.imageUrl = "p" + i + ".jpg";
            photo.fileType = 1;
            photo.type = 1;
            TestSupport.value(new DataViewModel().addAlbum(Collections.singletonList(photo)));
        }
        // The session user is replaced with the record authFaceRecall returns as JSON, before the
        // tab is opened again.
        UserSession.getInstance().setUserInfo(JsonUtils.fromJson((String) TestSupport.value(new DataViewModel().authFaceRecall()).data, UserInfo.class));

        // Opened anew; once its status has loaded, the same tap now starts an activity instead of
        // showing the dialog.
        RealIdentityNewActivity activity = open(1);
        FaceAuthFragment tab = (FaceAuthFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        TestSupport.await(() -> !tab.loadingDialog6.isShowing());
        TestSupport.tap(tab.getView().findViewById(R.id.apply_button));
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        // The button starts the camera screen, which in turn starts the application form; each is
        // built from the intent the one before it started, without the camera running.
        CameraViewActivity camera = Robolectric.buildActivity(CameraViewActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        GoddessCertificationActivity apply = Robolectric.buildActivity(GoddessCertificationActivity.class,
                Shadows.shadowOf(camera).getNextStartedActivity()).setup().get();

        // Request code 188 is handed in directly with three picked images, as the picker would
        // return them.
        apply.onActivityResult(188, Activity.RESULT_OK, Picked.result(Picked.media(apply, "g1.png", "image/png"),
                Picked.media(apply, "g2.png", "image/png"), Picked.media(apply, "g3.png", "image/png")));
        TestSupport.await(() -> apply.mediaList.size() == 3);
        apply.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(apply.isFinishing()); // the video is still missing
        // The video comes as a second result under the same request code; the submit below
        // finishes the form only once the three images and the video are both present.
        apply.onActivityResult(188, Activity.RESULT_OK, Picked.result(Picked.media(apply, "g.mp4", "video/mp4")));
        TestSupport.await(() -> apply.videoUrls.size() == 1);
        apply.findViewById(R.id.btn_submit).performClick();
        TestSupport.await(apply::isFinishing);

        RealIdentityNewActivity after = open(1);
        FaceAuthFragment status = (FaceAuthFragment) after.getSupportFragmentManager().findFragmentByTag("f1");
        // Reopening tab f1 shows the application as under review on the apply button once the
        // server's status loads.
        TestSupport.await(() -> "女神审核中".contentEquals(((TextView) status.getView().findViewById(R.id.apply_button)).getText()));
    }

    @Test
    public void checksClosedWhileTheyRunShowNothingOnceTheyPass() throws Exception {
        TestSupport.registeredUser(server, "13800002503", 2);
        // ready for every check: a sample face, the profile and an album photo
        SampleFaceReq face = new SampleFaceReq();
        face.face_url = "face.jpg";
        TestSupport.value(UserApiCalls.addSampleFace(face));
        fillProfileAndAlbum();
        CountDownLatch answer = new CountDownLatch(1); // the checks answer once the user has closed them
        // Every call whose path contains /auth/auth is held until the latch opens, so the dialog
        // can be closed while the checks are still in flight.
        TestSupport.holdCalls(call -> call.url().encodedPath().contains("/auth/auth"), answer);
        FaceAuthFragment2 tab = (FaceAuthFragment2) open(0).getSupportFragmentManager().findFragmentByTag("f0");
        TestSupport.tap(tab.authButton);
        TestSupport.await(() -> tab.getChildFragmentManager().findFragmentByTag("FACE_FRAGMENT") != null);
        DialogFragment checks = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("FACE_FRAGMENT");
        // Closing the dialog while the request is held is the case under test.
        checks.getDialog().findViewById(R.id.iv_real_name_close).performClick();
        ShadowLooper.idleMainLooper();

        answer.countDown();
        // No running calls on the HTTP client's dispatcher means the released responses have been
        // received.
        TestSupport.await(() -> ApiClient.httpClient.dispatcher().runningCallsCount() == 0);
        Thread.sleep(200); // the answers reach the main thread
        ShadowLooper.idleMainLooper();
        // No toast and the auth button still visible: the late answer changed nothing on screen.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tab.authButton.getVisibility());
    }

    /** The profile and an album photo, as the profile editor and the album leave them. */
    private static void fillProfileAndAlbum() {
        UserInfoRequest profile = new UserInfoRequest();
        profile.height = 165;
        profile.weight = 50;
        TestSupport.value(new DataViewModel().editUserMsg(profile));
        MediaFile photo = new MediaFile();
        photo.imageUrl = "p.jpg";
        photo.fileType = 1;
        photo.type = 1;
        TestSupport.value(new DataViewModel().addAlbum(Collections.singletonList(photo)));
    }

    /**
     * The tab index goes in as the "type" extra and the fragment is tagged "f" plus the index;
     * returns only once that fragment is attached.
     */
    private static RealIdentityNewActivity open(int tab) {
        RealIdentityNewActivity activity = Robolectric.buildActivity(RealIdentityNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RealIdentityNewActivity.class).putExtra("type", tab)).setup().get();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + tab) != null);
        return activity;
    }
}
