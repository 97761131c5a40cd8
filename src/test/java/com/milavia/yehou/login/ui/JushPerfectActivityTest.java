package com.milavia.yehou.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.model.UserInfo;
import app.util.SystemInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class JushPerfectActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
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
        SystemInfo.lastClickTime = 0;
        activity.findViewById(R.id.choice_birthday_tv).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.date_confirm_button).performClick();
        SystemInfo.lastClickTime = 0;
        activity.findViewById(R.id.tv_locate).performClick();
        TestSupport.await(() -> ((TextView) activity.findViewById(R.id.tv_city_name)).getText().length() > 0);
        activity.findViewById(genderBox).performClick();
        SystemInfo.lastClickTime = 0;
        activity.findViewById(R.id.tv_submit_profile).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_perfect_look");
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
        assertFalse(user.cityName == null || user.cityName.isEmpty() || user.cityName.equals("未知"));
        assertEquals(4, app.config.UserSession.getInstance().getLoginState());
    }

    @Test
    public void womanGoesOnToTheFaceStep() {
        assertEquals(PerfectFaceActivity.class.getName(), completeProfile("13800000052", R.id.cb_female));
        assertEquals(2, TestSupport.serverUser().getGender());
    }
}
