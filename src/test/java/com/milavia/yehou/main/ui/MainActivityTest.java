/*
 * Starts MainActivity under Robolectric against a local AppServer, after TestSupport registers a
 * user, and checks what the shell does on start. The tests cover its five tabs with ParkFragment
 * first, the agreement dialog driven by preference keys, and the invite-code dialog driven by a
 * session flag. They also cover the push registration id, the unread badge, a push payload that
 * opens a chat, and the invite icon. Each test sets its precondition in SpUtil or UserSession
 * before the activity is built, since the dialogs are looked up as soon as setup returns.
 */
package com.milavia.yehou.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import cn.jpush.android.api.JPushInterface;

import com.google.android.material.tabs.TabLayout;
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

import java.util.HashMap;

import app.appraise.dialog.ParkFragment;
import app.config.UserSession;
import app.helper.EventBus;
import app.model.UserInfo;
import app.util.SpUtil;
import app.util.SystemInfo;
import com.milavia.yehou.main.me.ui.InViteGiveActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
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
    public void mainShellShowsFiveTabsAndTheParkFirst() {
        TestSupport.registeredUser(server, "13800000021", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragments are attached after setup returns, so the test polls until the first page is
        // present under tag f0.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof ParkFragment);
    }

    @Test
    public void agreementDialogStaysUntilAgreed() {
        TestSupport.registeredUser(server, "13800000022", 1);
        // Both keys are written before the activity is built; with DEALPOP_KEY true the agreement
        // dialog, filled from this stored JSON, is already on screen when setup returns.
        SpUtil.put("DEALPOP_SORT", "{\"title\":\"协议\",\"content\":\"内容\",\"sort\":2}");
        SpUtil.put("DEALPOP_KEY", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_dlg_agreement");
        // Not cancelable, so back or an outside tap does not dismiss it; the test closes it
        // through the agree button.
        assertFalse(dialog.isCancelable());
        dialog.getView().findViewById(R.id.btn_agree).performClick();
        // Runs the main-thread work queued by the click, so the flag write and the dialog's
        // removal have happened before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(SpUtil.getBoolean("DEALPOP_KEY"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_dlg_agreement"));
    }

    @Test
    public void inviteCodeIsSentToTheServer() {
        // The inviter is logged in first to obtain a real invite code; the user registered next is
        // the one who enters it.
        UserInfo inviter = TestSupport.login(server, "13800000023").userInfoVo;
        TestSupport.registeredUser(server, "13800000024", 1);
        // With this session flag set, MainActivity shows the invite-code dialog on start.
        UserSession.getInstance().setInviteCode(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog_inviteCode_look");
        ((EditText) dialog.getView().findViewById(R.id.inviteCodeEdit)).setText(inviter.inviteCode);
        SystemInfo.lastClickTime = 0;
        dialog.getView().findViewById(R.id.confirmBtn).performClick();
        // The test waits for the session flag to turn false before reading what the server stored
        // as setInvite.
        TestSupport.await(() -> !UserSession.getInstance().isInviteCode());
        assertEquals(inviter.inviteCode, TestSupport.serverUser().setInvite);
    }

    @Test
    public void aNewUserWithoutAFriendsCodeTakesTheDefaultOne() {
        TestSupport.registeredUser(server, "13800000027", 1);
        UserSession.getInstance().setInviteCode(true); // as the login screen keeps inputInviteCode
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog_inviteCode_look");
        TestSupport.tap(dialog.getView().findViewById(R.id.autoBtn)); // 使用默认邀请码
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog_inviteCode_look") == null);
        // The default code the server must record when autoBtn is used and no code was typed.
        assertEquals("XMI2RVJ", TestSupport.serverUser().setInvite);
    }

    @Test
    public void mainScreenRefreshesTheUserRegistersForPushAndShowsTheBadge() {
        TestSupport.registeredUser(server, "13800000025", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In this build JPushInterface returns an id kept in the app's preferences, so the value
        // read here is the one MainActivity sends; the server stores it as auroraId.
        String regId = JPushInterface.getRegistrationID(activity);
        TestSupport.await(() -> regId.equals(TestSupport.serverUser().auroraId));

        UserSession.getInstance().getUserInfo().unreadSysMsgCount = 2;
        // Posting the integer 3 on the app EventBus makes MainActivity read the unread count set
        // just above; idling the looper delivers that event before the badge check.
        EventBus.getInstance().post(3);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.msgHintView.getVisibility());
    }

    @Test
    public void pushPayloadOpensItsChat() {
        TestSupport.registeredUser(server, "13800000026", 1);
        HashMap<String, String> payload = new HashMap<>();
        payload.put("sessionID", "1001");
        // PAYLOAD_KEY carries a serializable map, the same extra the OPPO push channel fills on a
        // notification click.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("PAYLOAD_KEY", payload);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent chat = Shadows.shadowOf(activity).getNextStartedActivity();
        // Startup may start other activities first, so queued intents are drained until one
        // targets MessageHxUserActivity; if none does, chat ends up null and the assertion fails.
        while (chat != null && (chat.getComponent() == null || !chat.getComponent().getClassName().equals(MessageHxUserActivity.class.getName()))) {
            chat = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(chat);
    }

    @Test
    public void inviteTabOpensTheInviteScreen() {
        TestSupport.registeredUser(server, "13800000028", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.inviteIcon.performClick();
        assertEquals(InViteGiveActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
