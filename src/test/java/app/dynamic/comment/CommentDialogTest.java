/*
 * Robolectric tests of the comment dialog, run against a local server, opening it either from a
 * dynamic's detail screen or from the feed's comment sheet. A VIP man comments and deletes his
 * comment. A man without VIP is led to the VIP purchase dialog. An unverified woman is led to
 * identity verification. A muted user gets a notice that closes the screen. Finally the owner
 * answers a man's comment. A dynamic is posted by one registered user and viewed by the next, and
 * gate waits for the prompt that a touch on the input field raises, matched by its button text.
 */
package app.dynamic.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;


import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.station.ui.DynamicDetailActivity;
import com.milavia.yehou.main.station.ui.StationFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The dialog as the detail screen's comment button opens it. */
    private static CommentDialog open(String id) {
        // Starts the detail screen for the dynamic id and waits for its detail to load, then taps
        // the comment view. The dialog counts as ready once its bottom input bar is visible.
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                StationFixture.intent(c -> DynamicDetailActivity.start(c, id))).setup().get();
        TestSupport.await(() -> detail.dynamicDetail != null);
        app.util.SystemInfo.lastClickTime = 0;
        detail.commentView.performClick();
        TestSupport.await(() -> detail.getSupportFragmentManager().findFragmentByTag("DYNAMIC_TAG") != null);
        CommentDialog dialog = (CommentDialog) detail.getSupportFragmentManager().findFragmentByTag("DYNAMIC_TAG");
        TestSupport.await(() -> dialog.bottomLayout != null && dialog.bottomLayout.getVisibility() == View.VISIBLE);
        return dialog;
    }

    private static void send(CommentDialog dialog, String text) {
        // The field is touched first, as a finger focuses it, since that touch is where the gate
        // runs. The text is then sent with the IME send action.
        com.milavia.yehou.main.station.ui.DynamicDetailActivityTest.touch(dialog.inputEdit);
        dialog.inputEdit.setText(text);
        dialog.inputEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void vipManCommentsAndDeletesHisComment() {
        TestSupport.registeredUser(server, "13800000081", 1);
        String id = TestSupport.dynamic(server, "coffee");
        TestSupport.registeredUser(server, "13800000082", 1);
        StationFixture.vip(server);
        CommentDialog dialog = open(id);

        send(dialog, "smells good");
        // Waits until the adapter has items and its paged list holds exactly the one new comment.
        TestSupport.await(() -> dialog.adapter.getItemCount() > 0 && dialog.adapter.getCurrentList() != null && dialog.adapter.getCurrentList().size() == 1);
        assertEquals("smells good", dialog.adapter.getCurrentList().get(0).content);

        // the commenter's sheet offers "delete" first; it calls this
        dialog.delegateDeleteComment(dialog.adapter.getCurrentList().get(0), 0);
        // After the delete, the input bar must be visible again.
        TestSupport.await(() -> dialog.bottomLayout.getVisibility() == View.VISIBLE);
    }

    @Test
    public void manWithoutVipIsOfferedVipBeforeCommenting() {
        // The second man is the viewer and has no VIP, so touching the field raises the gate with
        // its open-VIP button.
        TestSupport.registeredUser(server, "13800000083", 1);
        String id = TestSupport.dynamic(server, "tea");
        TestSupport.registeredUser(server, "13800000084", 1);
        CommentDialog dialog = open(id);

        gate(dialog, "开通会员").openVipButton.performClick();
        TestSupport.await(() -> dialog.getChildFragmentManager().findFragmentByTag("MEMBER_VIP_TAH") != null);
        app.ui.dialog.VipPayDialog pay = (app.ui.dialog.VipPayDialog) dialog.getChildFragmentManager().findFragmentByTag("MEMBER_VIP_TAH");
        // The VIP pay dialog counts as ready once its product group holds at least one product.
        TestSupport.await(() -> pay.productGroup != null && pay.productGroup.getChildCount() > 0);
    }

    @Test
    public void gateStopsAMutedUserAndAsksAnUnverifiedWomanToVerify() {
        TestSupport.registeredUser(server, "13800000085", 1);
        String id = TestSupport.dynamic(server, "picnic");
        TestSupport.registeredUser(server, "13800000086", 2);
        CommentDialog dialog = open(id);
        // For an unverified woman the same gate's button reads 去认证, and tapping it starts
        // RealIdentityNewActivity.
        gate(dialog, "去认证").openVipButton.performClick();
        assertEquals(com.milavia.yehou.main.me.ui.RealIdentityNewActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(dialog.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // a muted account (as its profile carries it; the stand-in mutes no one) gets the blocking notice, whose button leaves the screen
        TestSupport.registeredUser(server, "13800000087", 1);
        StationFixture.vip(server);
        // mute is set directly on the session's profile object before the dialog opens, so the
        // next touch on the field sees it.
        app.config.UserSession.getInstance().getUserInfo().mute = 1;
        CommentDialog muted = open(id);
        com.milavia.yehou.main.station.ui.DynamicDetailActivityTest.touch(muted.inputEdit);
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof app.ui.dialog.IconMessageDialog);
        // The notice's action button must leave the screen, which shows as the activity finishing.
        notice.findViewById(com.milavia.yehou.R.id.action_button).performClick();
        assertTrue(muted.getActivity().isFinishing());
    }

    @Test
    public void ownerAnswersAMansCommentFromTheFeedsSheet() {
        // The owner is a verified woman. Her token is kept so the session can be switched back to
        // her after the man has commented.
        app.model.UserInfo owner = app.appraise.dialog.ParkFragmentTest.verifiedWoman(server, "13800000088");
        String ownerToken = app.config.UserSession.getInstance().getLoginToken();
        String id = TestSupport.dynamic(server, "lakeside");
        app.model.UserInfo man = TestSupport.registeredUser(server, "13800000089", 1);
        app.model.AddCommentRequest comment = new app.model.AddCommentRequest();
        comment.dynamicsId = id;
        comment.content = "lovely view";
        // The man, now the session's user, comments through the app's own request call.
        TestSupport.value(app.dynamic.feed.DynamicsRequests.commentDynamics(comment));
        com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest.become(ownerToken, owner);

        // her dynamic in the feed, its 评论, the man's comment and the sheet's first row
        com.milavia.yehou.main.ui.MainActivity main = Robolectric.buildActivity(com.milavia.yehou.main.ui.MainActivity.class).setup().get();
        // Her dynamic is the only one, so it is the feed's first row.
        app.dynamic.adapter.DynamicViewHolder row = StationDynamicFragmentTest.firstRow(main);
        app.util.SystemInfo.lastClickTime = 0;
        TestSupport.tap(StationDynamicFragmentTest.shown(row, row.commentText));
        // The comment dialog is added to the station page's child fragment manager (tag f1), not
        // the activity's.
        androidx.fragment.app.FragmentManager station = main.getSupportFragmentManager().findFragmentByTag("f1").getChildFragmentManager();
        TestSupport.await(() -> station.findFragmentByTag("DYNAMIC_TAG") != null);
        CommentDialog dialog = (CommentDialog) station.findFragmentByTag("DYNAMIC_TAG");
        TestSupport.await(() -> dialog.adapter != null && dialog.adapter.getCurrentList() != null && dialog.adapter.getCurrentList().size() == 1
                && dialog.recyclerView.findViewHolderForAdapterPosition(0) != null);
        app.util.SystemInfo.lastClickTime = 0;
        // Tapping the comment opens a QMUI bottom sheet. Tapping the first row of its list selects
        // the comment to answer.
        TestSupport.tap(dialog.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        TestSupport.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet);
        androidx.recyclerview.widget.RecyclerView rows = com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest.find(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        TestSupport.tap(rows.findViewHolderForAdapterPosition(0).itemView);

        TestSupport.tap(dialog.inputEdit);
        dialog.inputEdit.setText("thank you");
        dialog.inputEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The answer comes first, ahead of the man's comment. It must carry isAnswer 1 and his id,
        // and the selection is cleared after sending.
        TestSupport.await(() -> dialog.adapter.getCurrentList().size() == 2);
        assertEquals("thank you", dialog.adapter.getCurrentList().get(0).content);
        assertEquals(1, dialog.adapter.getCurrentList().get(0).isAnswer);
        assertEquals(man.getImuserId(), dialog.adapter.getCurrentList().get(0).answerUserId);
        assertEquals(null, dialog.selectedComment);
    }

    /** The prompt that a touch on the comment field opens, once its button reads as given. */
    private static app.appraise.dialog.VipViewDialog gate(CommentDialog dialog, String button) {
        // The touch raises the gate under tag LOOKDIALOG_FRAGMENT. Its button text may not be set
        // yet, so the wait also matches on the text.
        com.milavia.yehou.main.station.ui.DynamicDetailActivityTest.touch(dialog.inputEdit);
        TestSupport.await(() -> dialog.getChildFragmentManager().findFragmentByTag("LOOKDIALOG_FRAGMENT") != null);
        app.appraise.dialog.VipViewDialog gate = (app.appraise.dialog.VipViewDialog) dialog.getChildFragmentManager().findFragmentByTag("LOOKDIALOG_FRAGMENT");
        TestSupport.await(() -> gate.openVipButton != null && button.contentEquals(gate.openVipButton.getText()));
        return gate;
    }
}
