/*
 * Tests the program detail screen against a local server, switching between owners and visitors.
 * The tests cover praising and commenting, enrolling with a photo and the owner's enrolment list,
 * an enrolment whose photo upload finishes after the dialog is closed, the gender and verification
 * gates, and a reply reached through comment notices. open launches the screen for an owner's user
 * id and waits for the program to load. enrolWithAPhoto drives the sign-up dialog through the
 * picker and its confirm button.
 */
package com.milavia.yehou.main.station.ui;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StationProgramDetailActivityTest {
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
    public void visitorPraisesAndCommentsOnAProgram() {
        UserInfo owner = TestSupport.registeredUser(server, "13800000101", 1);
        String id = TestSupport.dynamic(server, "dinner on friday");
        TestSupport.registeredUser(server, "13800000102", 1);

        StationProgramDetailActivity activity = Robolectric.buildActivity(StationProgramDetailActivity.class,
                StationFixture.intent(c -> StationProgramDetailActivity.launch(c, owner.getImuserId()))).setup().get();
        TestSupport.await(() -> activity.mProgramDetail != null);
        TextView praise = activity.mHeaderView.findViewById(R.id.tv_like);
        app.util.SystemInfo.lastClickTime = 0;
        praise.performClick();
        // The praise label is updated to the new count, 1, and the server copy of the dynamic is
        // then checked to hold the same count.
        TestSupport.await(() -> praise.getText().toString().equals("1"));
        assertEquals(1, StationFixture.item(id).getDynamicInfo().getPraiseCount());

        activity.mCommentInput.setText("count me in");
        activity.mCommentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The list starts empty, so once the send action has gone through, the new comment is the
        // only row.
        TestSupport.await(() -> activity.mCommentAdapter.getCurrentList() != null && activity.mCommentAdapter.getCurrentList().size() == 1);
        assertEquals("count me in", activity.mCommentAdapter.getCurrentList().get(0).content);
    }

    /**
     * Every test opens the program through this helper. It returns only after mProgramDetail is
     * set, so callers can tap at once.
     */
    private static StationProgramDetailActivity open(UserInfo owner) {
        StationProgramDetailActivity activity = Robolectric.buildActivity(StationProgramDetailActivity.class,
                StationFixture.intent(c -> StationProgramDetailActivity.launch(c, owner.getImuserId()))).setup().get();
        TestSupport.await(() -> activity.mProgramDetail != null);
        return activity;
    }

    @Test
    public void manEnrolsWithAPhotoAndTheOwnerSeesHim() throws java.io.IOException {
        UserInfo owner = app.appraise.dialog.ParkFragmentTest.verifiedWoman(server, "13800000103");
        TestSupport.dynamic(server, "karaoke on saturday");
        UserInfo man = TestSupport.registeredUser(server, "13800000104", 1);

        StationProgramDetailActivity activity = open(owner);
        enrolWithAPhoto(activity);
        // After a successful enrolment, the button is disabled and shows the enrolled_tip text.
        TestSupport.await(() -> !activity.mEnrollButton.isEnabled());
        assertEquals(activity.getString(R.string.enrolled_tip), activity.mEnrollButton.getText().toString());

        // the owner opens the enrolments from her program
        app.appraise.dialog.ParkFragmentTest.verifiedWoman(server, "13800000103");
        StationProgramDetailActivity own = open(owner);
        // For the owner, the same button shows the number of enrolments, which is 1 after the
        // man's enrolment.
        assertEquals("查看报名(1)", own.mEnrollButton.getText().toString());
        app.util.SystemInfo.lastClickTime = 0;
        own.mEnrollButton.performClick();
        com.milavia.yehou.main.me.ui.ViewRegistrationActivity list = Robolectric.buildActivity(
                com.milavia.yehou.main.me.ui.ViewRegistrationActivity.class, org.robolectric.Shadows.shadowOf(own).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> list.adapter.getDataCount() == 1);
        assertEquals(man.getNickName(), list.adapter.getItem(0).nickName);
        // The list is laid out at 1080 by 1920 so that the first row is bound and its gender label
        // can be read.
        list.recyclerView.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.recyclerView.layout(0, 0, 1080, 1920);
        android.view.View row = list.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("♂男", ((android.widget.TextView) row.findViewById(R.id.tv_gender)).getText().toString());
    }

    /** Enrols as the sign-up dialog asks: a photo picked from the gallery, then confirm. Gives the dialog. */
    private static app.dynamic.comment.SignUpDialog enrolWithAPhoto(StationProgramDetailActivity activity) {
        app.util.SystemInfo.lastClickTime = 0;
        activity.mEnrollButton.performClick();
        // The sign-up dialog is shown asynchronously, so the helper waits for its fragment tag
        // before using its views.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_program_signup") != null);
        app.dynamic.comment.SignUpDialog signUp = (app.dynamic.comment.SignUpDialog)
                activity.getSupportFragmentManager().findFragmentByTag("fragment_program_signup");
        com.milavia.yehou.Gallery.install();
        // The picker's own static click time is reset as well, so that an earlier picker opening
        // does not swallow this one.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        app.util.SystemInfo.lastClickTime = 0;
        signUp.getView().findViewById(R.id.iv_pick_photo).performClick();
        // Gallery.pick is given the activity, because the picker's result goes back through it to
        // the dialog.
        com.milavia.yehou.Gallery.pick(activity, "walk.jpg");
        app.util.SystemInfo.lastClickTime = 0;
        // The helper returns right after confirm. It does not wait for the upload or the
        // enrolment, so each caller decides what to wait for.
        signUp.getView().findViewById(R.id.btn_confirm).performClick();
        return signUp;
    }

    @Test
    public void enrolmentClosedWhileItsPhotoUploadsSendsNothing() throws Exception {
        UserInfo owner = app.appraise.dialog.ParkFragmentTest.verifiedWoman(server, "13800000108");
        TestSupport.dynamic(server, "picnic");
        TestSupport.registeredUser(server, "13800000109", 1);
        // The latch stays closed until the dialog has been closed.
        java.util.concurrent.CountDownLatch stored = new java.util.concurrent.CountDownLatch(1); // the photo is stored once the dialog is closed
        // Every HTTP PUT, the photo upload, is held until stored is counted down, so the upload is
        // still running when the dialog is closed.
        TestSupport.holdCalls(call -> "PUT".equals(call.method()), stored);
        StationProgramDetailActivity activity = open(owner);
        app.dynamic.comment.SignUpDialog signUp = enrolWithAPhoto(activity);
        app.util.SystemInfo.lastClickTime = 0;
        signUp.getView().findViewById(R.id.btn_back).performClick();
        // Runs the main looper so the dialog has fully closed before the upload is let through.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        stored.countDown();
        // Waits until the OkHttp dispatcher reports no running calls, which means the upload has
        // finished on its thread.
        TestSupport.await(() -> app.net.ApiClient.httpClient.dispatcher().runningCallsCount() == 0);
        // The upload's callback is posted to the main thread after the call ends. The pause and
        // the second idle let it run before the checks.
        Thread.sleep(200); // the upload's answer reaches the main thread
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Zero requests to the enroll endpoint shows that the late upload did not send an
        // enrolment, and the button stays enabled.
        assertEquals(0, server.requests("aqs/uapi/radio/enroll/add"));
        assertEquals(true, activity.mEnrollButton.isEnabled());
    }

    @Test
    public void enrolmentRefusesTheSameGenderAndAsksAnUnverifiedWomanToVerify() {
        // Both the owner and this visitor are registered with 1, the value used for men in these
        // tests, so the visitor shares the owner's gender.
        UserInfo owner = TestSupport.registeredUser(server, "13800000105", 1);
        TestSupport.dynamic(server, "tennis");
        TestSupport.registeredUser(server, "13800000106", 1);
        StationProgramDetailActivity same = open(owner);
        app.util.SystemInfo.lastClickTime = 0;
        same.mEnrollButton.performClick();
        // For the same gender, no sign-up dialog is added.
        assertEquals(null, same.getSupportFragmentManager().findFragmentByTag("fragment_program_signup"));

        // A second registration makes an unverified woman the session user, with 2 as the last
        // argument.
        TestSupport.registeredUser(server, "13800000107", 2);
        StationProgramDetailActivity woman = open(owner);
        app.util.SystemInfo.lastClickTime = 0;
        woman.mEnrollButton.performClick();
        assertEquals(null, woman.getSupportFragmentManager().findFragmentByTag("fragment_program_signup"));
        // For her, the latest dialog must be showing, and no sign-up fragment exists, so the tap
        // opened a different dialog.
        android.app.Dialog verify = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(true, verify.isShowing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a phone's height leaves the comment field below the program on the screen
    public void ownerRepliesFromTheNoticeToAManWhoCommentedOnHerProgram() {
        UserInfo owner = app.appraise.dialog.ParkFragmentTest.verifiedWoman(server, "13800000108");
        String ownerToken = app.config.UserSession.getInstance().getLoginToken();
        // The program is published through StationFixture.program, which makes it open to
        // comments.
        StationFixture.program("bowling");
        UserInfo man = TestSupport.registeredUser(server, "13800000109", 1);
        String manToken = app.config.UserSession.getInstance().getLoginToken();
        // open is called while the man is the session user, so this is his view of her program and
        // his comment is sent from it.
        StationProgramDetailActivity his = open(owner);
        his.mCommentInput.setText("which alley");
        his.mCommentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await(() -> his.mCommentAdapter.getCurrentList() != null && his.mCommentAdapter.getCurrentList().size() == 1);

        // she opens his comment's notice from the messages tab, which opens her program, and replies there
        MessageHxUserActivityTest.become(ownerToken, owner);
        // The notice text names the man who commented. fromNotice checks it and opens the program
        // screen from it.
        StationProgramDetailActivity activity = StationFixture.fromNotice(man.getNickName() + " 评论了你的节目", StationProgramDetailActivity.class);
        TestSupport.await(() -> activity.mCommentAdapter.getCurrentList() != null && activity.mCommentAdapter.getCurrentList().size() == 1);
        // Replying is picked from the sheet on his comment's row, so her next comment is addressed
        // to him.
        StationFixture.pickOnRow(activity.mCommentList, 0, "回复");
        TestSupport.tap(activity.mCommentInput); // verified, she gets no verification prompt
        assertEquals(false, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        activity.mCommentInput.setText("the one downtown");
        activity.mCommentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await(() -> activity.mCommentAdapter.getCurrentList().size() == 2);

        // he opens the reply's notice, which opens her program, and her reply there is addressed to him
        MessageHxUserActivityTest.become(manToken, man);
        // Back as the man, the reply notice names the owner and leads to the same program, which
        // should now hold two comments.
        StationProgramDetailActivity back = StationFixture.fromNotice(owner.getNickName() + " 回复了你的评论", StationProgramDetailActivity.class);
        TestSupport.await(() -> back.mCommentAdapter.getCurrentList() != null && back.mCommentAdapter.getCurrentList().size() == 2);
        // The newest row shows her reply as "@name: text", with his nickname.
        assertEquals("@" + man.getNickName() + ": the one downtown", StationFixture.shownReply(back.mCommentList));
    }
}
