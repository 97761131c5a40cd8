/*
 * Checks the messages tab of the main screen with chats sent through ChatClient: one user sends to
 * another, the test switches identity to the receiver and opens MainActivity on page 3, then reads
 * the first conversation row. The first test checks the preview, unread count and tab badge and
 * then each swipe action and the notice entry; the second checks that a video sent while the
 * screen was stopped replaces a text as the row's preview.
 */
package app.station.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.msg.ui.EvaluationNoticeActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest;
import com.milavia.yehou.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.config.UserSession;
import app.model.UserInfo;
import app.ui.holder.ConversationViewHolder;
import chat.client.ChatClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // ChatClient and UserSession are shared singletons, so logging out and clearing the token
        // keeps one test's identity out of the next.
        ChatClient.getInstance().logout();
        UserSession.getInstance().setLoginToken(null);
        server.stop();
    }

    @Test
    public void messagesTabListsConversationsWithUnreadCountsAndActsOnSwipeActions() {
        UserInfo woman = TestSupport.registeredUser(server, "13800000311", 2);
        // Registering logs the new user in, so each token is read right after its registration,
        // before the next one replaces it.
        String womanToken = UserSession.getInstance().getLoginToken();
        UserInfo man = TestSupport.registeredUser(server, "13800000312", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        // The woman sends as herself, then the test becomes the man, whose list is checked.
        MessageHxUserActivityTest.become(womanToken, woman);
        ChatClient.getInstance().sendMessage(EMMessage.createTxtSendMessage("first", man.getImuserId()));
        ChatClient.getInstance().sendMessage(EMMessage.createTxtSendMessage("second", man.getImuserId()));
        MessageHxUserActivityTest.become(manToken, man);

        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = controller.get();
        // The page is chosen between create and start, so page 3 is current when the activity
        // first becomes visible.
        main.viewPager.setCurrentItem(3, false);
        controller.start().resume().visible();
        TestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("f3") != null);
        ConversationListFragment list = (ConversationListFragment) main.getSupportFragmentManager().findFragmentByTag("f3");
        TestSupport.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        ConversationViewHolder row = (ConversationViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        TestSupport.await(() -> woman.getNickName().equals(row.nameView.getText().toString()));
        assertEquals("second", row.messageView.getText().toString());
        // Both messages are unread, so the row and the tab badge each show 2.
        assertEquals("2", row.unreadView.getText().toString());
        assertEquals(View.VISIBLE, main.msgHintView.getVisibility());
        assertEquals("2", main.msgHintView.getText().toString());

        row.markReadView.performClick();
        TestSupport.await(() -> main.msgHintView.getVisibility() == View.GONE);
        // Position 0 is looked up again because after the update the list may bind it to another
        // holder.
        ConversationViewHolder read = (ConversationViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, read.unreadView.getVisibility());

        read.pinView.performClick();
        // Pinning stores toTop in the conversation's ext field in the chat SDK.
        assertEquals("toTop", EMClient.getInstance().chatManager().getConversation(woman.getImuserId()).getExtField());

        read.rootLayout.performClick();
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MessageHxUserActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen is told whose conversation to open through the NET_ID_KEY extra.
        assertEquals(woman.getImuserId(), chat.getStringExtra("NET_ID_KEY"));

        read.deleteView.performClick();
        // Deleting the only conversation leaves the adapter empty.
        assertEquals(0, list.adapter.getDataCount());

        // The view tagged 400 opens the notice screen with the same number as its message type.
        list.getView().findViewWithTag("400").performClick();
        Intent notice = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EvaluationNoticeActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(400, notice.getIntExtra("MSG_TYPE_KEY", 0));
    }

    @Test
    public void aVideoSentAfterATextTakesTheRowsPreview() throws java.io.IOException {
        UserInfo woman = TestSupport.registeredUser(server, "13800000313", 2);
        String womanToken = UserSession.getInstance().getLoginToken();
        UserInfo man = TestSupport.registeredUser(server, "13800000314", 1);
        MessageHxUserActivityTest.become(womanToken, woman);
        ChatClient.getInstance().sendMessage(EMMessage.createTxtSendMessage("hello", man.getImuserId()));
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        controller.get().viewPager.setCurrentItem(3, false);
        controller.start().resume().visible();
        TestSupport.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag("f3") != null);
        ConversationListFragment list = (ConversationListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("f3");
        TestSupport.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        assertEquals("hello", ((ConversationViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).messageView.getText().toString());

        // she sends a video from the chat and comes back to the list
        controller.pause().stop();
        java.io.File clip = new java.io.File(controller.get().getCacheDir(), "clip.mp4");
        // A four-byte file gives the video message a path that exists.
        java.nio.file.Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        ChatClient.getInstance().sendMessage(EMMessage.createVideoSendMessage(clip.getPath(), "", 1, man.getImuserId()));
        controller.restart().start().resume();
        // The row is read only once layout has finished, so the holder reflects the refreshed
        // list.
        TestSupport.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null && !list.recyclerView.isComputingLayout());
        // The newer video must replace hello as the preview, which now shows as empty text.
        assertEquals("", ((ConversationViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0)).messageView.getText().toString());
    }
}
