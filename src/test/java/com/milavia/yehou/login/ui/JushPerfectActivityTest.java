/*
 * End-to-end tests of the profile-completion screen, built around completeProfile. That helper
 * logs a phone in on the local server, fills the nickname, birthday, city and chosen gender as a
 * user would, confirms, and returns the class name of the screen opened next. Both male cases lead
 * to the avatar screen; one also picks a photo and compares the uploaded bytes with the file on
 * disk. The female case leads to the face step. The server reads gender back as 1 for the male box
 * and 2 for the female box.
 */
package com.milavia.yehou.login.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.milavia.yehou.Gallery;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.model.UserInfo;
import app.util.SystemInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class JushPerfectActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The locate tap needs this permission to fill tv_city_name; without it the wait on the
        // city label would time out.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Fills the profile as the user does and confirms the gender; returns the screen it opens. */
    private String completeProfile(String phone, int genderBox) {
        TestSupport.login(server, phone);
        JushPerfectActivity activity = Robolectric.buildActivity(JushPerfectActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_nick_name)).setText("小林");
        // Resetting the shared last-click time before each guarded tap keeps the fast-click check
        // from dropping taps that follow each other closely.
        SystemInfo.lastClickTime = 0;
        activity.findViewById(R.id.choice_birthday_tv).performClick();
        // The birthday picker is a plain Dialog, so it is fetched through ShadowDialog; confirming
        // it unchanged accepts the date it shows.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.date_confirm_button).performClick();
        SystemInfo.lastClickTime = 0;
        activity.findViewById(R.id.tv_locate).performClick();
        // Locating runs asynchronously, and a non-empty city label marks that it has finished.
        TestSupport.await(() -> ((TextView) activity.findViewById(R.id.tv_city_name)).getText().length() > 0);
        activity.findViewById(genderBox).performClick();
        SystemInfo.lastClickTime = 0;
        activity.findViewById(R.id.tv_submit_profile).performClick();
        // Idling the main looper lets the confirmation DialogFragment commit before it is looked
        // up by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_perfect_look");
        // The confirm button is inside the fragment's own view, not the activity's.
        confirm.getView().findViewById(R.id.confirm_button).performClick();
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void manFillsTheProfileAndGoesOnToTheAvatar() {
        assertEquals(PerfectAvatarActivity.class.getName(), completeProfile("13800000051", R.id.cb_male));
        UserInfo user = TestSupport.serverUser();
        assertEquals("小林", user.nickName);
        assertEquals(1, user.getGender());
        // The city must be a real name: null, empty and the placeholder "未知" all fail.
        assertFalse(user.cityName == null || user.cityName.isEmpty() || user.cityName.equals("未知"));
        // State 4 follows the profile step; in LoginActivityTest a new user's login gives 3 and a
        // completed account gives 5.
        assertEquals(4, app.config.UserSession.getInstance().getLoginState());
    }

    @Test
    @Config(shadows = Gallery.CropMatrix.class)
    public void manPicksAndCropsHisAvatarAndEntersTheApp() throws Exception {
        assertEquals(PerfectAvatarActivity.class.getName(), completeProfile("13800000053", R.id.cb_male));
        // The avatar activity is built directly, not from the intent the profile step started.
        PerfectAvatarActivity avatar = Robolectric.buildActivity(PerfectAvatarActivity.class).setup().get();
        Gallery.install();
        avatar.avatarView.performClick();
        Gallery.pick(avatar, "sea.jpg");
        TestSupport.await(() -> avatar.headImg != null);
        avatar.findViewById(R.id.tv_submit).performClick();
        // Submitting uploads the image and finishes the screen, so waiting for isFinishing covers
        // the upload before the started intent is read.
        TestSupport.await(avatar::isFinishing);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(avatar).getNextStartedActivity().getComponent().getClassName());
        String headImg = TestSupport.serverUser().headImg;
        assertEquals(avatar.headImg, headImg);
        // the crop frame was left on the whole photo, so the crop screen hands on the photo as it is
        File photo = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera/sea.jpg");
        try (InputStream image = new URL(headImg).openStream()) {
            // The served avatar must match the photo in DCIM/Camera byte for byte.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), image.readAllBytes());
        }
    }

    @Test
    public void womanGoesOnToTheFaceStep() {
        assertEquals(PerfectFaceActivity.class.getName(), completeProfile("13800000052", R.id.cb_female));
        // The female box is stored as gender 2, against 1 for the male box above.
        assertEquals(2, TestSupport.serverUser().getGender());
    }
}
