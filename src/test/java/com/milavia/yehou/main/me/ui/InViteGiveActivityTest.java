/*
 * Opens the invite page with a URL extra and checks that the web view loads the server's invite
 * link for the registered user's code. It then checks that the share dialog offers two choices,
 * and that the first choice hands an invite card to the WeChat SDK.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.model.UserInfo;
import app.ui.dialog.PairChoiceDialog;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class InViteGiveActivityTest {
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
    public void invitePageLoadsTheUsersInviteLinkAndOffersSharing() {
        UserInfo me = TestSupport.registeredUser(server, "13800001209", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InViteGiveActivity.class);
        // The assertion below shows that the page actually loaded is built from the server's base
        // URL and the invite code, not from this extra.
        intent.putExtra("URL", "https://www.app.example/share/invite_page/index.html?inviteCode=");
        InViteGiveActivity activity = Robolectric.buildActivity(InViteGiveActivity.class, intent).setup().get();
        // The URL is loaded asynchronously, so the test polls until the web view has loaded
        // something.
        TestSupport.await(() -> Shadows.shadowOf(activity.webView).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "invite?code=" + me.getInviteCode(), Shadows.shadowOf(activity.webView).getLastLoadedUrl());

        activity.findViewById(R.id.share).performClick();
        // Tapping share shows a PairChoiceDialog, which is read as the latest dialog.
        PairChoiceDialog share = (PairChoiceDialog) ShadowDialog.getLatestDialog();
        // its choices 1 and 2 share to WeChat's session and timeline (ShareManager types 2 and 3)
        assertEquals("微信好友", share.firstOption.getText().toString());
        assertEquals("朋友圈", share.secondOption.getText().toString());
        // to a WeChat chat: once its cover, the user's avatar, has loaded, the invite card reaches the WeChat SDK, which finds no WeChat to send it to
        share.firstOption.performClick();
        // With no WeChat app present, the SDK logs a failed send under its tag, and that log is
        // the sign that the request reached it.
        TestSupport.await(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> "sendReq failed for wechat app signature check failed".equals(log.msg)));
    }
}
