/*
 * Tests the dynamic detail screen: its content and recommendations, praise and comments, the
 * prompt a non-VIP reader gets on the comment field, and the verified mark on a dynamic opened
 * from the main feed. Dynamics are posted through TestSupport by whoever is signed in. A reader is
 * then registered and opens the screen through the intent built by DynamicDetailActivity.start.
 * touch() sends a down and up pair, and gate() uses it to open the prompt once the dynamic has
 * loaded.
 */
package com.milavia.yehou.main.station.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static void touch(android.view.View v) {
        // Sends a press and a release at the same instant at (1, 1). This reaches touch listeners,
        // which performClick alone does not.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void detailShowsRecommendationsAndTakesPraiseAndComment() {
        // The first man posts two dynamics. The second man, registered after him, is the reader.
        TestSupport.registeredUser(server, "13800000041", 1);
        String id = TestSupport.dynamic(server, "sunrise");
        TestSupport.dynamic(server, "sunset");
        TestSupport.registeredUser(server, "13800000042", 1);
        StationFixture.vip(server);

        DynamicDetailActivity activity = Robolectric.buildActivity(DynamicDetailActivity.class,
                StationFixture.intent(c -> DynamicDetailActivity.start(c, id))).setup().get();
        TestSupport.await(() -> "sunrise".equals(activity.contentView.getText().toString()));
        // One recommendation is expected, with two dynamics posted.
        TestSupport.await(() -> activity.feedAdapter.items.size() == 1);

        // Zeroes the shared static lastClickTime so that an earlier tap's time plays no part in
        // the praise tap.
        app.util.SystemInfo.lastClickTime = 0;
        activity.praiseView.performClick();
        TestSupport.await(() -> activity.praiseView.getText().toString().equals("1"));

        // The field is touched before typing, the same touch that opens the comment prompt in the
        // gate test.
        touch(activity.commentInput);
        activity.commentInput.setText("lovely");
        // Sent with the keyboard's send action. The count label and the comment stored in the
        // fixture confirm it was taken.
        activity.commentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await(() -> activity.commentView.getText().toString().equals("评论(1)"));
        assertEquals("lovely", StationFixture.item(id).comments.get(0).content);
    }

    @Test
    public void commentGateOffersVipToAManAndVerificationToAWoman() {
        TestSupport.registeredUser(server, "13800000043", 1);
        String id = TestSupport.dynamic(server, "lake");
        // The reader is a second man without VIP, so touching the comment field brings up the
        // member offer.
        TestSupport.registeredUser(server, "13800000044", 1);
        DynamicDetailActivity man = Robolectric.buildActivity(DynamicDetailActivity.class,
                StationFixture.intent(c -> DynamicDetailActivity.start(c, id))).setup().get();
        app.appraise.dialog.VipViewDialog gate = gate(man);
        assertEquals("开通会员", gate.openVipButton.getText().toString());
        gate.openVipButton.performClick();
        // The member purchase dialog is found by its tag, and its product list is awaited before
        // the test moves on.
        TestSupport.await(() -> man.getSupportFragmentManager().findFragmentByTag("MEMBER_VIP_TAH") != null);
        app.ui.dialog.VipPayDialog pay = (app.ui.dialog.VipPayDialog) man.getSupportFragmentManager().findFragmentByTag("MEMBER_VIP_TAH");
        TestSupport.await(() -> pay.productGroup != null && pay.productGroup.getChildCount() > 0);

        // A woman registered last becomes the reader, so the same prompt offers verification
        // instead.
        TestSupport.registeredUser(server, "13800000045", 2);
        DynamicDetailActivity woman = Robolectric.buildActivity(DynamicDetailActivity.class,
                StationFixture.intent(c -> DynamicDetailActivity.start(c, id))).setup().get();
        gate = gate(woman);
        assertEquals("去认证", gate.openVipButton.getText().toString());
        gate.openVipButton.performClick();
        assertEquals(com.milavia.yehou.main.me.ui.RealIdentityNewActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(woman).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aManOpensAVerifiedWomansDynamicFromTheFeedAndSeesHerVerifiedMark() {
        // The verified woman posts. The man registered after her opens the feed.
        app.appraise.dialog.ParkFragmentTest.verifiedWoman(server, "13800000047");
        TestSupport.dynamic(server, "garden");
        TestSupport.registeredUser(server, "13800000048", 1);
        com.milavia.yehou.main.ui.MainActivity main = Robolectric.buildActivity(com.milavia.yehou.main.ui.MainActivity.class).setup().get();
        app.dynamic.adapter.DynamicViewHolder row = app.dynamic.comment.StationDynamicFragmentTest.firstRow(main);
        // getNextStartedActivity removes each launch MainActivity recorded on start-up, so the
        // later peek sees only the detail launch.
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // the park's location permission request
        }
        app.util.SystemInfo.lastClickTime = 0;
        // The row's detail area is tapped once it is shown, right after the click time is zeroed.
        TestSupport.tap(app.dynamic.comment.StationDynamicFragmentTest.shown(row, row.detailLayout));
        TestSupport.await(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> "garden".equals(detail.contentView.getText().toString()));
        // The badge must be both visible and holding an image.
        assertEquals(android.view.View.VISIBLE, detail.faceAuthBadge.getVisibility());
        org.junit.Assert.assertNotNull(detail.faceAuthBadge.getDrawable());
    }

    /** The prompt that a touch on the comment field opens, once the dynamic has loaded. */
    private static app.appraise.dialog.VipViewDialog gate(DynamicDetailActivity activity) {
        // The field is touched only after dynamicDetail is set. The prompt is then awaited by its
        // tag.
        TestSupport.await(() -> activity.dynamicDetail != null);
        touch(activity.commentInput);
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("LOOKDIALOG_FRAGMENT") != null);
        app.appraise.dialog.VipViewDialog gate = (app.appraise.dialog.VipViewDialog) activity.getSupportFragmentManager().findFragmentByTag("LOOKDIALOG_FRAGMENT");
        // openVipButton becomes non-null once the dialog's view has been created, so the returned
        // prompt is ready to tap.
        TestSupport.await(() -> gate.openVipButton != null);
        return gate;
    }
}
