/*
 * Tests the social-accounts list after a wechat exchange has been accepted in chat. As the second
 * user, the test first stores her wechat value through editUserMsg. It then sends, through
 * ChatClient, a custom "ChangeWechat" message to the first user with status "2" and the same id.
 * After switching to his saved session, SocialAccountActivity opened with MSG_TYPE_KEY 700 must
 * list her id and the exchange title. Tapping the row's action must add the rating dialog
 * fragment. tearDown logs the chat client out before stopping the server, because ChatClient is
 * reached through a static instance whose state outlives the test.
 */
package com.milavia.yehou.main.msg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.config.UserSession;
import app.dynamic.viewmodel.ApiService;
import app.model.UserInfo;
import app.model.UserInfoRequest;
import app.net.ApiClient;
import chat.client.ChatClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SocialAccountActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        ChatClient.getInstance().logout();
        server.stop();
    }

    /** She accepts his WeChat request in the chat: he finds her WeChat id among his social accounts and can rate her. */
    @Test
    public void acceptedWechatExchangeListsTheOthersIdAndOffersARating() {
        UserInfo man = TestSupport.registeredUser(server, "13800000371", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        UserInfo woman = TestSupport.registeredUser(server, "13800000372", 2);
        // Enters her session using the token issued by her registration just above.
        MessageHxUserActivityTest.become(UserSession.getInstance().getLoginToken(), woman);
        UserInfoRequest wechat = new UserInfoRequest();
        wechat.wechat = "wx_her";
        // Her profile gets the same wechat value that the chat message carries.
        assertEquals(1, TestSupport.value(ApiClient.getFullRetrofit().create(ApiService.class).editUserMsg(wechat)).resultCode);
        // her answer as MessageHxUserActivity.sendWechatStatus("2") sends it
        EMMessage answer = EMMessage.createSendMessage(EMMessage.Type.CUSTOM);
        // The custom event name "ChangeWechat", with params "status" and "wechatID", is the shape
        // that the chat answer uses; status "2" marks it as accepted.
        EMCustomMessageBody body = new EMCustomMessageBody("ChangeWechat");
        Map<String, String> params = new HashMap<>();
        params.put("status", "2");
        params.put("wechatID", "wx_her");
        body.setParams(params);
        answer.setBody(body);
        // Addressed by his IM user id so that the message lands in his conversation.
        answer.setTo(man.getImuserId());
        ChatClient.getInstance().sendMessage(answer);

        MessageHxUserActivityTest.become(manToken, man);
        // the intent ConversationListFragment.openActivityByType builds for msgType 700
        SocialAccountActivity accounts = Robolectric.buildActivity(SocialAccountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SocialAccountActivity.class).putExtra("MSG_TYPE_KEY", 700)).setup().get();
        // firstRow is the shared helper from MessageHxUserActivityTest that yields the first bound
        // row of the list.
        View row = MessageHxUserActivityTest.firstRow(accounts.recyclerView).itemView;
        assertEquals("wx_her", ((TextView) row.findViewById(R.id.wechat_text_view)).getText().toString());
        assertEquals(woman.getNickName() + " 与你交换了微信", ((TextView) row.findViewById(R.id.title_text_view)).getText().toString());
        TestSupport.tap(row.findViewById(R.id.action_text_view));
        // The rating dialog is looked up by its fragment tag, spelled
        // "fragment_dialog_appriase_look" as the code uses it.
        assertNotNull(accounts.getSupportFragmentManager().findFragmentByTag("fragment_dialog_appriase_look"));
    }
}
