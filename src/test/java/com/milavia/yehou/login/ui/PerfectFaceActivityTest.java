/*
 * Tests the face step of registration. openFaceStep logs a phone in, saves a partial female
 * profile on the server through userRegMsg and opens PerfectFaceActivity with FACE_TYPE_ADD set to
 * 1. The tests enter the flow at different points: uploadFace with an address or null, the
 * helper's file upload, or the presenter's checkFaceType. Each then checks where the user is sent
 * and what faceAuth the server records. One test sets the static verification result to AUDIT_PASS
 * and sets it back to AUDIT_NOT in finally, so later tests see the default.
 */
package com.milavia.yehou.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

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

import app.model.UserInfo;
import server.AppServer;

/** The face step of registration and the real-person check it runs (RealIdentityHelper). */
@RunWith(RobolectricTestRunner.class)
public class PerfectFaceActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PerfectFaceActivity openFaceStep(String phone) {
        TestSupport.login(server, phone);
        // The profile is written through the API rather than the UI, so each test starts at
        // registerStatus 3 without going through the profile screen.
        app.data.user.PerfectBean step = new app.data.user.PerfectBean();
        step.nickName = "小雨";
        step.gender = "2";
        step.birthday = "1996-06-06";
        step.registerStatus = 3;
        // The call's result is taken before the activity is built, so the profile is on the server
        // when the screen starts.
        TestSupport.value(app.data.user.UserApiCalls.userRegMsg(step));
        // FACE_TYPE_ADD 1 is the same extra that the retry screen must pass back in
        // refusedSampleFaceOffersARetry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectFaceActivity.class).putExtra("FACE_TYPE_ADD", 1);
        return Robolectric.buildActivity(PerfectFaceActivity.class, intent).setup().get();
    }

    @Test
    public void unverifiedFaceLeavesTheGateShut() {
        PerfectFaceActivity activity = openFaceStep("13800000061");
        // the captured photo has been uploaded; its address goes on as the sample face
        activity.uploadFace(server.baseUrl() + "files/face1");
        // The toast is the only visible outcome, so it marks that the asynchronous check has
        // answered.
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
        UserInfo user = TestSupport.serverUser();
        // With the default verification result, faceAuth stays 0 and no next screen opens.
        assertEquals(0, user.faceAuth);
    }

    @Test
    public void verifiedWomanGoesOnThroughTheAvatarToTheMainScreen() throws java.io.IOException {
        // The result is static, so it holds for every verification until the finally block sets it
        // back.
        com.alibaba.security.realidentity.RPVerify.setTestResult(com.alibaba.security.realidentity.RPResult.AUDIT_PASS);
        try {
            PerfectFaceActivity activity = openFaceStep("13800000064");
            // the camera's shot, saved as onPictureTaken saves it, goes up as the face photo
            com.luck.picture.lib.entity.LocalMedia shot = com.milavia.yehou.main.me.ui.Picked.media(activity, "face.jpg", "image/jpeg");
            // The photo goes through the activity's faceHelper directly, so no camera is involved.
            activity.faceHelper.startFileUpload(1, 4, new java.io.File(shot.getPath()));
            TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(PerfectAvatarActivity.class.getName(), next.getComponent().getClassName());
            // A passed audit leaves faceAuth at 2, against 0 in unverifiedFaceLeavesTheGateShut.
            assertEquals(2, TestSupport.serverUser().faceAuth);

            // The avatar screen is built from the started intent, so it gets whatever extras the
            // face step passed.
            PerfectAvatarActivity avatar = Robolectric.buildActivity(PerfectAvatarActivity.class, next).setup().get();
            app.util.SystemInfo.lastClickTime = 0;
            avatar.avatarView.performClick();
            // The avatar tap starts a picker for a result; its intent is taken so that the result
            // below can be delivered against it.
            Intent picker = Shadows.shadowOf(avatar).getNextStartedActivityForResult().intent;
            Shadows.shadowOf(avatar).receiveResult(picker, android.app.Activity.RESULT_OK,
                    com.milavia.yehou.main.me.ui.Picked.result(com.milavia.yehou.main.me.ui.Picked.media(avatar, "me.png", "image/png")));
            TestSupport.await(() -> avatar.headImg != null);
            // Drains every intent recorded so far, so the next one after submit is the main
            // screen.
            while (Shadows.shadowOf(avatar).getNextStartedActivity() != null) {
                // the picker's own screen
            }
            avatar.findViewById(R.id.tv_submit).performClick();
            TestSupport.await(() -> Shadows.shadowOf(avatar).peekNextStartedActivity() != null);
            assertEquals(com.milavia.yehou.main.ui.MainActivity.class.getName(),
                    Shadows.shadowOf(avatar).getNextStartedActivity().getComponent().getClassName());
            UserInfo user = TestSupport.serverUser();
            assertEquals(2, user.faceAuth);
            // State 5 here matches the completed account in LoginActivityTest.
            assertEquals(5, app.config.UserSession.getInstance().getLoginState());
            // the avatar's address serves the picked photo
            try (java.io.InputStream in = new java.net.URL(user.headImg).openStream()) {
                // The bytes served at headImg must match me.png in the avatar's cache directory;
                // comparing their string forms prints both arrays if they differ.
                assertEquals(java.util.Arrays.toString(java.nio.file.Files.readAllBytes(new java.io.File(
                        avatar.getCacheDir(), "me.png").toPath())), java.util.Arrays.toString(in.readAllBytes()));
            }
        } finally {
            // Runs even when an assertion fails, so the static result never stays at AUDIT_PASS
            // for other tests.
            com.alibaba.security.realidentity.RPVerify.setTestResult(com.alibaba.security.realidentity.RPResult.AUDIT_NOT);
        }
    }

    @Test
    public void noSampleFaceSendsTheUserToTheAvatar() {
        PerfectFaceActivity activity = openFaceStep("13800000062");
        // Calling the presenter with type 1 and no sample face uploaded sends the user straight to
        // the avatar screen.
        activity.presenter.checkFaceType(1);
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PerfectAvatarActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSampleFaceOffersARetry() {
        PerfectFaceActivity activity = openFaceStep("13800000063");
        // A null address counts as a refused sample face and leads to the fail screen.
        activity.uploadFace(null);
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent fail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PerfectFaceFailActivity.class.getName(), fail.getComponent().getClassName());
        PerfectFaceFailActivity failScreen = Robolectric.buildActivity(PerfectFaceFailActivity.class, fail).setup().get();
        failScreen.findViewById(R.id.atv_perfect_face_fail_retry).performClick();
        // The retry tap starts its activity at once, so no waiting is needed here.
        Intent retry = Shadows.shadowOf(failScreen).getNextStartedActivity();
        assertNotNull(retry);
        assertEquals(PerfectFaceActivity.class.getName(), retry.getComponent().getClassName());
        // The default of 0 means that a missing extra fails this check.
        assertEquals(1, retry.getIntExtra("FACE_TYPE_ADD", 0));
    }
}
