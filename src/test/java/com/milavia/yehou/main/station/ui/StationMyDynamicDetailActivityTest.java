/*
 * Tests a comment and reply exchange on a verified owner's dynamic, switching between two
 * logged-in users. The owner posts, the visitor comments, and then the owner reaches the comment
 * through her broadcasts list and the detail screen and replies to it. Finally the visitor opens
 * the reply's notice and sees the reply addressed to him. Each user's token is saved right after
 * registration, so that MessageHxUserActivityTest.become can switch the session back to that user
 * later.
 */
package com.milavia.yehou.main.station.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.MyBroadcastActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.config.UserSession;
import app.dynamic.feed.DynamicsRequests;
import app.feature.park.media.DynamicFragment;
import app.mydynamic.adapter.MyDynamicViewHolder;
import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StationMyDynamicDetailActivityTest {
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
    public void verifiedOwnerReadsTheCommentsOnHerProgramAndRepliesToOne() {
        UserInfo owner = app.appraise.dialog.ParkFragmentTest.verifiedWoman(server, "13800000131");
        String ownerToken = UserSession.getInstance().getLoginToken();
        String id = TestSupport.dynamic(server, "hiking on sunday");
        UserInfo visitor = TestSupport.registeredUser(server, "13800000132", 1);
        String visitorToken = UserSession.getInstance().getLoginToken();
        // The comment is posted while the visitor is the session user, so it is stored as his.
        TestSupport.value(DynamicsRequests.addRadioComment(Long.parseLong(id), "where do we meet", false, null));
        MessageHxUserActivityTest.become(ownerToken, owner);

        // her broadcasts list, then the row's comments
        MyBroadcastActivity broadcasts = Robolectric.buildActivity(MyBroadcastActivity.class).setup().get();
        // The first fragment of the broadcasts screen is taken to be the list of her own dynamics.
        DynamicFragment mine = (DynamicFragment) broadcasts.getSupportFragmentManager().getFragments().get(0);
        TestSupport.await(() -> mine.adapter != null && mine.adapter.getItemCount() > 0);
        RecyclerView list = mine.recyclerView;
        // Without measuring and laying out the list, no view holders are bound, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        app.util.SystemInfo.lastClickTime = 0;
        ((MyDynamicViewHolder) list.findViewHolderForAdapterPosition(0)).commentContainer.performClick();
        Intent next = Shadows.shadowOf(broadcasts).getNextStartedActivity();
        StationMyDynamicDetailActivity detail = Robolectric.buildActivity(StationMyDynamicDetailActivity.class, next).setup().get();
        // The wait requires exactly one comment, the visitor's, with his text and nickname.
        TestSupport.await(() -> detail.commentAdapter.getCurrentList() != null && detail.commentAdapter.getCurrentList().size() == 1);
        assertEquals("where do we meet", detail.commentAdapter.getCurrentList().get(0).content);
        assertEquals(visitor.getNickName(), detail.commentAdapter.getCurrentList().get(0).commentUserNickName);

        // the owner's reply goes to the comment chosen from the row's menu; verified, she gets no verification prompt
        StationFixture.pickOnRow(detail.commentList, 0, "回复");
        TestSupport.tap(detail.commentInput);
        // The latest dialog is the bottom sheet that has just been dismissed. If a verification
        // prompt had opened, it would be the latest dialog and it would be showing.
        assertEquals(false, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        detail.commentInput.setText("at the gate");
        // The IME send action submits the text. The list grows to 2 because the reply is added
        // alongside the original comment.
        detail.commentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await(() -> detail.commentAdapter.getCurrentList().size() == 2);

        // he opens the reply's notice from the messages tab: her dynamic, where her reply is addressed to him
        MessageHxUserActivityTest.become(visitorToken, visitor);
        // fromNotice asserts that the newest notice reads exactly this text before opening it.
        StationMyDynamicDetailActivity back = StationFixture.fromNotice(owner.getNickName() + " 回复了你的评论", StationMyDynamicDetailActivity.class);
        TestSupport.await(() -> back.commentAdapter.getCurrentList() != null && back.commentAdapter.getCurrentList().size() == 2);
        // shownReply reads the newest row's answer line, so the owner's reply must be shown in the
        // "@name: text" form.
        assertEquals("@" + visitor.getNickName() + ": at the gate", StationFixture.shownReply(back.commentList));
    }
}
