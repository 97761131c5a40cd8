/*
 * Checks that a paid chat unlock reaches the other side as income. The woman registers first and
 * her token is kept. The man registers next, gets 1000 gold and opens a chat with her. He pays
 * through the unlock dialog. She is then signed back in and opens the income notices with
 * MSG_TYPE_KEY 300, where the first row must name him and the credited amount, and its link must
 * start the wallet screen.
 */
package com.milavia.yehou.main.msg.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.WalletNewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.config.UserSession;
import app.model.UserInfo;
import chat.client.ChatClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class IncomeNoticeActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // The chat client was signed in through become, so it is signed out before the server goes
        // away.
        ChatClient.getInstance().logout();
        server.stop();
    }

    /** He pays gold to unlock a chat with her: she finds the income among her notices and goes to her wallet. */
    @Test
    public void paidChatUnlockIsListedAsHerIncomeAndLeadsToTheWallet() {
        UserInfo woman = TestSupport.registeredUser(server, "13800000361", 2);
        String womanToken = UserSession.getInstance().getLoginToken();
        UserInfo man = TestSupport.registeredUser(server, "13800000362", 1);
        // Gold is set on the server before he signs in, so his fetched profile already carries it.
        server.setGold(man.getImuserId(), 1000);
        MessageHxUserActivityTest.become(UserSession.getInstance().getLoginToken(), man);
        MessageHxUserActivity chat = MessageHxUserActivityTest.openChat(woman.getImuserId());
        // Opening a chat that is not unlocked yet shows this dialog, found by its fragment tag.
        DialogFragment unlock = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("CHATDIALOG_FRAGMENT");
        unlock.getDialog().findViewById(R.id.unlock_dialog_pay_tv).performClick();
        // Waits until the chat lists a message of type 24, which appears once the unlock has gone
        // through.
        TestSupport.await(() -> MessageHxUserActivityTest.types(chat).contains(24));

        MessageHxUserActivityTest.become(womanToken, woman);
        // the intent ConversationListFragment.openActivityByType builds for msgType 300
        IncomeNoticeActivity notices = Robolectric.buildActivity(IncomeNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeNoticeActivity.class).putExtra("MSG_TYPE_KEY", 300)).setup().get();
        View row = MessageHxUserActivityTest.firstRow(notices.recyclerView).itemView;
        // The expected text combines his nickname with the fixed notice wording and the amount of
        // 100.
        assertEquals(man.getNickName() + " 解锁了与你的私聊，你获得 100 爱豆",
                ((TextView) row.findViewById(R.id.text_content)).getText().toString());
        // The row's text_unlock link leads to the wallet; getNextStartedActivity takes that intent
        // off the shadow's queue.
        row.findViewById(R.id.text_unlock).performClick();
        assertEquals(WalletNewActivity.class.getName(),
                Shadows.shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
    }
}
