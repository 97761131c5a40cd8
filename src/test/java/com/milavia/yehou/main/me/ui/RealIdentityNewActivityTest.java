package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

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

import java.util.Collections;

import app.data.user.SampleFaceReq;
import app.data.user.UserApi;
import app.data.user.UserApiCalls;
import app.dynamic.viewmodel.DataViewModel;
import app.feature.park.media.FaceAuthFragment2;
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
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        FaceAuthFragment2 tab = (FaceAuthFragment2) activity.getSupportFragmentManager().findFragmentByTag("f0");

        tab.authButton.performClick();
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PerfectFaceActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SampleFaceReq face = new SampleFaceReq(); // what the face capture screen uploads
        face.face_url = "face.jpg";
        assertEquals(1, TestSupport.value(UserApiCalls.addSampleFace(face)).resultCode);

        // profile and album not done: the checks stop short of the face check
        tab.authButton.performClick();
        TestSupport.await(() -> tab.getChildFragmentManager().findFragmentByTag("FACE_FRAGMENT") != null);
        DialogFragment checks = (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("FACE_FRAGMENT");
        TestSupport.await(() -> checks.getDialog().findViewById(R.id.btn_retry_profile) != null
                && checks.getDialog().findViewById(R.id.btn_retry_profile).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.verifiedLayout.getVisibility());
        checks.getDialog().findViewById(R.id.iv_real_name_close).performClick();
        ShadowLooper.idleMainLooper();

        UserInfoRequest profile = new UserInfoRequest();
        profile.height = 165;
        profile.weight = 50;
        TestSupport.value(new DataViewModel().submitReport(profile));
        MediaFile photo = new MediaFile();
        photo.imageUrl = "p.jpg";
        photo.fileType = 1;
        photo.type = 1;
        TestSupport.value(new DataViewModel().addAlbum(Collections.singletonList(photo)));
        tab.authButton.performClick();
        TestSupport.await(() -> tab.verifiedLayout.getVisibility() == View.VISIBLE);
        assertEquals(2, JSON.parseObject((String) TestSupport.value(ApiClient.getFullRetrofit()
                .create(UserApi.class).getUserMsg()).data).getIntValue("faceAuth"));
    }
}
