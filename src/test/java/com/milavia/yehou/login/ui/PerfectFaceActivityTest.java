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
        app.data.user.PerfectBean step = new app.data.user.PerfectBean();
        step.nickName = "小雨";
        step.gender = "2";
        step.birthday = "1996-06-06";
        step.registerStatus = 3;
        TestSupport.value(app.data.user.UserApiCalls.userRegMsg(step));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectFaceActivity.class).putExtra("FACE_TYPE_ADD", 1);
        return Robolectric.buildActivity(PerfectFaceActivity.class, intent).setup().get();
    }

    @Test
    public void unverifiedFaceLeavesTheGateShut() {
        PerfectFaceActivity activity = openFaceStep("13800000061");
        // the captured photo has been uploaded; its address goes on as the sample face
        activity.uploadFace(server.baseUrl() + "files/face1");
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
        UserInfo user = TestSupport.serverUser();
        assertEquals(0, user.faceAuth);
    }

    @Test
    public void noSampleFaceSendsTheUserToTheAvatar() {
        PerfectFaceActivity activity = openFaceStep("13800000062");
        activity.presenter.checkFaceType(1);
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PerfectAvatarActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSampleFaceOffersARetry() {
        PerfectFaceActivity activity = openFaceStep("13800000063");
        activity.uploadFace(null);
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent fail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PerfectFaceFailActivity.class.getName(), fail.getComponent().getClassName());
        PerfectFaceFailActivity failScreen = Robolectric.buildActivity(PerfectFaceFailActivity.class, fail).setup().get();
        failScreen.findViewById(R.id.atv_perfect_face_fail_retry).performClick();
        Intent retry = Shadows.shadowOf(failScreen).getNextStartedActivity();
        assertNotNull(retry);
        assertEquals(PerfectFaceActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(1, retry.getIntExtra("FACE_TYPE_ADD", 0));
    }
}
