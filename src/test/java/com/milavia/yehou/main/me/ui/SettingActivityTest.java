/*
 * Checks two actions of the settings screen against a local AppServer. Logging out must end the
 * session both on the server and in the Hyphenate IM client, and start the login screen. Entering
 * an invite code through its dialog must leave the screen showing that code. Both tests build
 * SettingActivity right after registering users.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.hyphenate.chat.EMClient;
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

import app.config.UserSession;
import app.data.user.UserApi;
import app.model.UserInfo;
import app.net.ApiClient;
import app.ui.dialog.InviteCodeDialog;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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
    public void logoutEndsTheSessionOnServerAndImAndReturnsToLogin() {
        TestSupport.registeredUser(server, "13800001201", 1);
        // The token is kept so the server can be asked afterwards whether it still accepts it.
        String token = UserSession.getInstance().getLoginToken();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_logout).performClick();

        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // EMClient has no current user, so the IM login ended as well.
        assertNull(EMClient.getInstance().getCurrentUser());
        // Putting the old token back and getting resultCode 2 for the user's data shows the server
        // no longer honours it, not only that the app dropped it.
        UserSession.getInstance().setLoginToken(token);
        assertEquals(2, TestSupport.value(ApiClient.getFullRetrofit().create(UserApi.class).getUserMsg()).resultCode);
    }

    @Test
    public void inviteCodeEnteredInSettingsIsShown() {
        // Two users: the inviter supplies the code, and the second, registered after it, enters
        // it.
        UserInfo inviter = TestSupport.registeredUser(server, "13800001202", 2);
        TestSupport.registeredUser(server, "13800001203", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_invite_code).performClick();
        // Runs the main looper so the dialog fragment's commit is done before the lookup.
        ShadowLooper.idleMainLooper();
        InviteCodeDialog dialog = (InviteCodeDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_dialog_inviteCode_look");
        app.util.SystemInfo.lastClickTime = 0; // the untouched field is empty: nothing is sent
        dialog.getDialog().findViewById(R.id.confirmBtn).performClick();
        // Confirming with the empty field raises the prompt toast and no request.
        assertEquals("请输入邀请码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.getDialog().findViewById(R.id.inviteCodeEdit)).setText(inviter.getInviteCode());
        app.util.SystemInfo.lastClickTime = 0;
        dialog.getDialog().findViewById(R.id.confirmBtn).performClick();

        // The settings row shows the inviter's code once it has been accepted.
        TestSupport.await(() -> inviter.getInviteCode().contentEquals(activity.inviteCodeView.getText()));
    }
}
