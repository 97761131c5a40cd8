/*
 * Drives account deletion end to end against a test server that is started before each test and
 * stopped after it. A row on the settings screen opens a confirmation dialog, and its confirm
 * button launches the cancel screen. On that screen an SMS code is requested, and a wrong code is
 * rejected with a toast and no navigation. The code the server recorded for the number then
 * deletes the account and sends the user to the login screen. The profile is finally queried with
 * the credentials captured before deletion.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.login.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.UserSession;
import app.data.user.UserApi;
import app.net.ApiClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AuthCancelActivityTest {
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
    public void accountIsDeletedOnlyWithTheSmsCode() {
        TestSupport.registeredUser(server, "13800001301", 2);
        // Token and uid are captured while the account still exists, so they can be put back into
        // the session after deletion for the final server query.
        String token = UserSession.getInstance().getLoginToken();
        String uid = UserSession.getInstance().getLoginUid();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_auth_cancel).performClick();
        // Idling the main looper lets the dialog fragment commit, so it can be found by its
        // "authCancelDialog" tag.
        ShadowLooper.idleMainLooper();
        DialogFragment prompt = (DialogFragment) setting.getSupportFragmentManager().findFragmentByTag("authCancelDialog");
        prompt.getDialog().findViewById(R.id.tv_auth).performClick();
        Intent intent = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(AuthCancelActivity.class.getName(), intent.getComponent().getClassName());

        AuthCancelActivity activity = Robolectric.buildActivity(AuthCancelActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_get_code).performClick();
        // The server keeps the SMS code per phone number, so a non-null code shows the request
        // finished before any code is typed.
        TestSupport.await(() -> server.smsCode("13800001301") != null);
        ((EditText) activity.findViewById(R.id.edt_edit)).setText("000000");
        activity.findViewById(R.id.tv_next).performClick();
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must leave the user on the screen, so no activity has been started.
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());

        ((EditText) activity.findViewById(R.id.edt_edit)).setText(server.smsCode("13800001301"));
        // The code typed just before this submit is the one the server holds for this number, so
        // this submit is accepted.
        activity.findViewById(R.id.tv_next).performClick();
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The credentials saved at the start are restored so the profile request goes out as the
        // deleted account, and resultCode 2 is what the test expects back.
        UserSession.getInstance().setLoginToken(token);
        UserSession.getInstance().setLoginUid(uid);
        assertEquals(2, TestSupport.value(ApiClient.getFullRetrofit().create(UserApi.class).getUserMsg()).resultCode);
    }
}
