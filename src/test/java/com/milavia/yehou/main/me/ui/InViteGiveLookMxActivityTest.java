/*
 * Checks that the invite records screen lists the users who entered the current user's invite
 * code. One user is registered, then a friend registered after that user enters the code through
 * the API. The first user logs in again, and the screen, opened through its own start method,
 * shows only the friend.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.data.user.UserApiCalls;
import app.feature.user.model.InviteCodeReq;
import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class InViteGiveLookMxActivityTest {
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
    public void inviteRecordsListTheUsersWhoSignedUpWithTheCode() {
        UserInfo me = TestSupport.registeredUser(server, "13800001411", 1);
        UserInfo friend = TestSupport.registeredUser(server, "13800001412", 2);
        InviteCodeReq req = new InviteCodeReq();
        req.code = me.getInviteCode();
        // The code is entered while the friend is the latest registered user, and resultCode 1
        // shows the server took it.
        assertEquals(1, TestSupport.value(UserApiCalls.settInviteCode(req)).resultCode);
        TestSupport.login(server, "13800001411");

        // A blank host activity is used only to call start, and the intent it records is then
        // replayed to build the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InViteGiveLookMxActivity.start(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        InViteGiveLookMxActivity activity = Robolectric.buildActivity(InViteGiveLookMxActivity.class, intent).setup().get();
        TestSupport.await(() -> activity.adapter.getDataCount() > 0);

        // Only the friend used the code, so exactly one record is listed, under the friend's
        // nickname.
        assertEquals(1, activity.adapter.getDataCount());
        assertEquals(friend.getNickName(), activity.adapter.getItems().get(0).nickName);
    }
}
