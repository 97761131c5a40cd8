/*
 * Tests the profile screen end to end under Robolectric, against a local test server that is
 * started before each test and stopped after it. Each test registers its users on that server and
 * opens a profile through open(). It then taps buttons and dialogs and waits with
 * TestSupport.await for the asynchronous answers. It checks labels, toasts, started activities,
 * and the profile as a fresh open reads it back. The user registered last acts as the signed-in
 * viewer: his gold pays, and his view of the other profile is checked. The helpers shown, grid,
 * find and tapAction locate fragments and views inside the screen and its dialogs.
 */
package com.milavia.yehou.main.park.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.milavia.yehou.login.ui.PerfectFaceActivity;
import com.milavia.yehou.main.me.ui.RealIdentityNewActivity;

import app.appraise.dialog.EvalTagDialog;
import app.appraise.dialog.GiftDialog;
import app.appraise.dialog.ParkFragmentTest;
import app.appraise.dialog.UnlockChatDialog;
import app.appraise.dialog.UserDetailDialog;
import app.appraise.dialog.UserInfoFragment;
import app.appraise.dialog.UserDetailFragment;
import app.feature.park.media.FaceAuthFragment2;
import app.feature.park.media.RechargeDialog;
import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.model.GoddessAuthRequest;
import app.model.UserInfo;
import app.ui.dialog.RewardDialog;
import app.util.SystemInfo;
import chat.client.ChatClient;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * A new backend for each test, so every test starts only with the users it registers itself.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Logs the chat client out while the server is still running, so the next test's logins
        // start with no IM session.
        ChatClient.getInstance().logout();
        server.stop();
    }

    /** The profile screen as UserListAdapter opens it, with the profile loaded. */
    public static UserDetailFragment open(String userId) {
        // USERID picks whose profile loads and ISSHOW is passed as 0. setup() runs the activity
        // through create, start and resume, so its fragment is attached under the tag looked up
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("USERID", userId);
        intent.putExtra("ISSHOW", 0);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        UserDetailFragment detail = (UserDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_park_detail");
        // The profile arrives asynchronously. Other test classes call this method too, so they
        // also get a screen whose userDetail is already set.
        TestSupport.await(() -> detail.userDetail != null);
        return detail;
    }

    /**
     * Returns the first fragment of the given type that has a view, or null. A dialog fragment
     * that is added but not yet laid out, or whose view is gone, is skipped. Callers idle the main
     * looper first so a just-requested dialog has created its view.
     */
    public static <T extends Fragment> T shown(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    @Test
    public void followUnfollowEvaluateBlockUnblockAndReport() {
        UserInfo woman = TestSupport.registeredUser(server, "13900000011", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000012", 1);
        UserDetailFragment detail = open(woman.getImuserId());
        // age, the sign of her birthday (5 May) and her unstated profession
        assertEquals(" | " + detail.userDetail.getAge() + " | 金牛座 | 保密", detail.detailInfoText.getText().toString());

        // Each tap waits until the selected state flips before the next tap, so the unfollow is
        // not sent before the follow has landed.
        detail.likeButton.performClick();
        TestSupport.await(() -> detail.likeButton.isSelected());
        detail.likeButton.performClick(); // unfollow
        TestSupport.await(() -> !detail.likeButton.isSelected());

        detail.evaluateButton.performClick();
        // Runs pending main-thread work so the evaluation dialog is added and its view created
        // before shown() looks for it.
        ShadowLooper.idleMainLooper();
        EvalTagDialog eval = shown(detail.getChildFragmentManager(), EvalTagDialog.class);
        ViewGroup tags = eval.getView().findViewById(R.id.flowlayout);
        // The tags fill in asynchronously. Four are expected, and the second one is chosen.
        TestSupport.await(() -> tags.getChildCount() == 4);
        tags.getChildAt(1).performClick();
        // Keeps the current profile object. The wait below detects the reload by a new object
        // being assigned, not by a field changing.
        Object evaluated = detail.userDetail;
        eval.getView().findViewById(R.id.text_submit).performClick();
        // getDialog() returns null once the dialog fragment has been dismissed, so both halves
        // must hold before the test moves on.
        TestSupport.await(() -> eval.getDialog() == null && detail.userDetail != evaluated); // the profile reloads after the evaluation

        // the more menu's entries (its QMUI sheet lays out no items under Robolectric); the IM blocks her by her IM id
        ChatClient.getInstance().login(man.getNimAccid(), man.getNimToken());
        detail.addToBlacklist();
        TestSupport.await(() -> detail.userDetail.getBlack() == 1);
        // delivered() signs the chat client in as the woman, so her message to the man who blocked
        // her is expected to fail.
        assertFalse(delivered(woman, man));
        // Signs the man back in, because delivered() left the woman logged in and the unblock must
        // come from his account.
        ChatClient.getInstance().login(man.getNimAccid(), man.getNimToken());
        detail.removeFromBlacklist();
        TestSupport.await(() -> detail.userDetail.getBlack() == 0);
        assertTrue(delivered(woman, man));

        detail.reportUserDialog();
        // getNextStartedActivity pops the latest launch recorded by the activity's shadow, here
        // the complaint screen.
        Intent report = Shadows.shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), report.getComponent().getClassName());
    }

    /** Whether a text message from one user's IM account reaches another's. */
    private static boolean delivered(UserInfo from, UserInfo to) {
        // Switches the shared chat client to the sender's account, so any later IM step for
        // another user must log in again.
        ChatClient.getInstance().login(from.getNimAccid(), from.getNimToken());
        EMMessage message = EMMessage.createTxtSendMessage("hi", to.getNimAccid());
        // A one-element array lets the anonymous callback set a flag that the enclosing method can
        // read.
        boolean[] sent = new boolean[1];
        message.setMessageStatusCallback(new EMCallBack() {
            public void onSuccess() { sent[0] = true; }
            public void onError(int code, String error) { }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // The flag is read as soon as sendMessage returns, so only a success reported during that
        // call counts. onError leaves it false.
        return sent[0];
    }

    /**
     * Depth-first search in child order. A view that is itself a GridView is returned before any
     * children are searched. Null means no grid exists yet, which is the state the gift test waits
     * out.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void giftAsksToTopUpWithoutGoldAndSpendsItWithGold() {
        UserInfo woman = TestSupport.registeredUser(server, "13900000013", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000014", 1);
        UserDetailFragment detail = open(woman.getImuserId());

        detail.giftButton.performClick();
        ShadowLooper.idleMainLooper();
        GiftDialog gift = shown(detail.getParentFragmentManager(), GiftDialog.class);
        TextView gold = gift.getView().findViewById(R.id.text_gold);
        TestSupport.await(() -> grid(gift.getView()) != null); // the gift list and the balance come in one answer
        // A newly registered man holds no gold, so the balance reads 0.
        assertEquals("0", gold.getText().toString());
        GridView grid = grid(gift.getView());
        grid.performItemClick(null, 0, 0); // the 10-gold rose
        // lastClickTime is a static field shared with the app. It is zeroed before each send tap
        // so that a time left by earlier taps plays no part in this one.
        SystemInfo.lastClickTime = 0;
        gift.getView().findViewById(R.id.text_send).performClick();
        TestSupport.await(() -> "爱豆不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        // The top-up button opens the recharge dialog as a child of the gift dialog, which is
        // where the check looks.
        gift.getView().findViewById(R.id.text_topup).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(shown(gift.getChildFragmentManager(), RechargeDialog.class));

        // With 100 gold the 10-gold rose can be paid. The same dialog and selection are reused, so
        // only the balance has changed.
        server.setGold(man.getImuserId(), 100);
        SystemInfo.lastClickTime = 0;
        gift.getView().findViewById(R.id.text_send).performClick();
        TestSupport.await(() -> "赠送礼物成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatUnlockPaysGoldThenOpensTheChatWithItsTip() {
        UserInfo woman = TestSupport.registeredUser(server, "13900000015", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000016", 1);
        UserDetailFragment detail = open(woman.getImuserId());

        detail.chatButton.performClick();
        ShadowLooper.idleMainLooper();
        UnlockChatDialog unlock = shown(detail.getChildFragmentManager(), UnlockChatDialog.class);
        // With no gold, paying for the unlock leads to the recharge dialog instead of the chat.
        unlock.getView().findViewById(R.id.unlock_dialog_pay_tv).performClick();
        TestSupport.await(() -> shown(detail.getChildFragmentManager(), RechargeDialog.class) != null);

        // 150 gold is set, then the chat button is tapped again and the unlock dialog is looked up
        // anew rather than reusing the earlier reference.
        server.setGold(man.getImuserId(), 150);
        detail.chatButton.performClick();
        ShadowLooper.idleMainLooper();
        shown(detail.getChildFragmentManager(), UnlockChatDialog.class).getView().findViewById(R.id.unlock_dialog_pay_tv).performClick();
        // peek waits for the launch without consuming it, leaving the intent queued for
        // getNextStartedActivity below.
        TestSupport.await(() -> Shadows.shadowOf(detail.getActivity()).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(MessageHxUserActivity.class.getName(), chat.getComponent().getClassName());
        // The extras are checked through their printed form, which passes whatever key carries her
        // id.
        assertTrue(chat.getExtras().toString().contains(woman.getImuserId()));
    }

    /** Taps the action with this text in the latest (QMUI) dialog. */
    private static void tapAction(String text) {
        ShadowLooper.idleMainLooper(); // the dialog lays out
        // Searches the whole window of the most recently shown dialog. The assert uses the text as
        // its message, so a missing action names itself.
        TextView action = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, action);
        TestSupport.tap(action);
    }

    private static TextView find(View v, String text) {
        // contentEquals compares characters only, so a styled or spannable label still matches
        // plain text. The first match in depth-first order wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aBlurredAlbumUnlocksWithGoldTheBalanceCoversOrAVipsFreeUnban() {
        UserInfo first = TestSupport.registeredUser(server, "13900000017", 2);
        UserInfo second = TestSupport.registeredUser(server, "13900000018", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000019", 1);
        UserDetailFragment detail = open(first.getImuserId());
        // The first woman's album starts locked. Tapping it opens a dialog whose paid action costs
        // 50 gold.
        detail.unlockGroup.findViewById(R.id.unlock_album).performClick();
        tapAction("付费查看(50爱豆)");
        // The reward dialog stays open after a failed claim, so the same claim button is tapped
        // again once gold is set.
        RewardDialog reward = (RewardDialog) ShadowDialog.getLatestDialog();
        reward.claimButton.performClick();
        TestSupport.await(() -> "爱豆不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        // The failed payment must leave the album locked.
        assertEquals(View.VISIBLE, detail.unlockGroup.getVisibility());

        server.setGold(man.getImuserId(), 60);
        reward.claimButton.performClick();
        TestSupport.await(() -> detail.unlockGroup.getVisibility() == View.GONE);
        // 60 gold minus the 50-gold unlock leaves 10 on the man's account.
        assertEquals(10, TestSupport.serverUser().getAllGold());
        // A fresh open reads the album state back from the server, where the unlock must have been
        // stored as 1.
        assertEquals(1, open(first.getImuserId()).userDetail.getAlbumStatus());

        server.setVip(man.getImuserId(), true);
        // After the VIP change the session is replaced with the server's copy of his user, so the
        // client reads the updated user.
        UserSession.getInstance().setUserInfo(TestSupport.serverUser());
        UserDetailFragment vip = open(second.getImuserId());
        vip.unlockGroup.findViewById(R.id.unlock_album).performClick();
        // The VIP action spends one of his free unlocks instead of gold.
        tapAction("使用一次机会");
        TestSupport.await(() -> vip.unlockGroup.getVisibility() == View.GONE);
        UserDetailFragment again = open(second.getImuserId());
        assertEquals(1, again.userDetail.getAlbumStatus());
        // The count drops from 3 to 2 after one free unlock. The goddess test below sees 3 when
        // none is spent.
        assertEquals(2, again.userDetail.getRemainUnbanNum());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's height shows 解锁相册 above the bottom bar
    public void anApprovedGoddessUnlocksAnAlbumFreeAndOneInReviewIsOfferedTheGoddessCheck() {
        UserInfo man = TestSupport.registeredUser(server, "13800000047", 1);
        // The verified woman is registered after the man, so she is the one signed in and viewing
        // his profile.
        UserInfo woman = ParkFragmentTest.verifiedWoman(server, "13900000048");
        // Files a goddess application built from an empty request, which leaves her application in
        // review.
        TestSupport.value(new DataViewModel().requestGoddess(new GoddessAuthRequest())); // her application, in review
        UserSession.getInstance().setUserInfo(TestSupport.serverUser());
        // While the application is in review, tapping the locked album offers the goddess check
        // rather than a free unlock.
        TestSupport.tap(open(man.getImuserId()).unlockGroup.findViewById(R.id.unlock_album));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成女神认证，免费解锁相册"));

        // Approval happens on the server. The session and the profile are then reloaded so the
        // approved state reaches the screen.
        server.approveGoddess(woman.getImuserId());
        UserSession.getInstance().setUserInfo(TestSupport.serverUser());
        UserDetailFragment detail = open(man.getImuserId());
        TestSupport.tap(detail.unlockGroup.findViewById(R.id.unlock_album));
        tapAction("免费解锁");
        TestSupport.await(() -> detail.unlockGroup.getVisibility() == View.GONE);
        UserDetailFragment again = open(man.getImuserId());
        assertEquals(1, again.userDetail.getAlbumStatus());
        assertEquals(3, again.userDetail.getRemainUnbanNum()); // none of her daily free unlocks spent
    }

    @Test
    public void aVipUnlocksTheChatFreeAndItOpensWithTheUnlockTip() {
        UserInfo woman = TestSupport.registeredUser(server, "13900000020", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000021", 1);
        server.setVip(man.getImuserId(), true);
        UserSession.getInstance().setUserInfo(TestSupport.serverUser());
        // Signs him in to the chat client before the chat opens, since the chat screen's message
        // list is read below.
        ChatClient.getInstance().login(man.getNimAccid(), man.getNimToken());
        UserDetailFragment detail = open(woman.getImuserId());

        detail.chatButton.performClick();
        ShadowLooper.idleMainLooper();
        UnlockChatDialog unlock = shown(detail.getChildFragmentManager(), UnlockChatDialog.class);
        // The counter starts at 3, the same count the goddess test sees when no unlock is spent.
        assertEquals("3/10次", unlock.unbanCountText.getText().toString());
        unlock.vipButton.performClick();
        TestSupport.await(() -> Shadows.shadowOf(detail.getActivity()).peekNextStartedActivity() != null);
        // The recorded intent builds the real chat activity, so its peer id and message list can
        // be inspected.
        MessageHxUserActivity chat = Robolectric.buildActivity(MessageHxUserActivity.class,
                Shadows.shadowOf(detail.getActivity()).getNextStartedActivity()).setup().get();
        assertEquals(woman.getImuserId(), chat.chatUserId);
        TestSupport.await(() -> chat.messageAdapter.getDataCount() > 0 && chat.messageAdapter.getMessageType(0) == 24); // the unlock tip
        // One free unlock spent: 3 becomes 2 on a fresh profile load.
        assertEquals(2, open(woman.getImuserId()).userDetail.getRemainUnbanNum());
    }

    @Test
    public void anUnverifiedWomanIsSentToVerifyAndStaysShutWhenItFails() {
        UserInfo man = TestSupport.registeredUser(server, "13800000022", 1);
        // Registered last, the woman is the one signed in. Without face verification her unlock
        // dialog offers verification instead of VIP.
        TestSupport.registeredUser(server, "13900000023", 2);
        UserDetailFragment detail = open(man.getImuserId());

        detail.chatButton.performClick();
        ShadowLooper.idleMainLooper();
        UnlockChatDialog unlock = shown(detail.getChildFragmentManager(), UnlockChatDialog.class);
        assertEquals("真人认证", unlock.vipButton.getText().toString());
        unlock.vipButton.performClick();
        // The tap starts the verification screen at once, with no server wait.
        Intent verify = Shadows.shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(RealIdentityNewActivity.class.getName(), verify.getComponent().getClassName());

        // the face tab: with no sample face yet she takes one, which the verification service doesn't pass
        RealIdentityNewActivity identity = Robolectric.buildActivity(RealIdentityNewActivity.class, verify).setup().get();
        // The face tab's fragment is added after setup, so it is awaited by tag before its button
        // is tapped.
        TestSupport.await(() -> identity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        ((FaceAuthFragment2) identity.getSupportFragmentManager().findFragmentByTag("f0")).authButton.performClick();
        TestSupport.await(() -> Shadows.shadowOf(identity).peekNextStartedActivity() != null);
        PerfectFaceActivity face = Robolectric.buildActivity(PerfectFaceActivity.class,
                Shadows.shadowOf(identity).getNextStartedActivity()).setup().get();
        face.uploadFace(server.baseUrl() + "files/face1");
        // Any toast marks the upload as answered. The user's face flag, read back from the server,
        // must still be 0.
        TestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(0, TestSupport.serverUser().getFaceAuth());

        // The dialog is dismissed and opened again, and it must still offer verification.
        unlock.dismiss();
        detail.chatButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("真人认证", shown(detail.getChildFragmentManager(), UnlockChatDialog.class).vipButton.getText().toString());
    }

    @Test
    public void aPrivatePageAsksForAccessAndTheApplicationWaits() {
        // She is registered first, so she is signed in for the privacy update below.
        TestSupport.registeredUser(server, "13900000043", 2);
        app.model.ModifyPrivacySettingParm privacy = new app.model.ModifyPrivacySettingParm();
        privacy.showInPark = 1;
        privacy.showPersonalData = 0; // the woman hides her page
        TestSupport.value(app.net.ApiClient.getFullRetrofit().create(app.dynamic.viewmodel.ApiService.class).updateUserSetting(privacy));
        // Read before the man registers, because serverUser returns whoever is signed in and would
        // then return him.
        String womanId = TestSupport.serverUser().getImuserId();
        TestSupport.registeredUser(server, "13800000044", 1);
        UserDetailFragment detail = open(womanId);

        // A hidden page opens the access dialog over the profile, and it is awaited as a child of
        // the profile fragment.
        TestSupport.await(() -> shown(detail.getChildFragmentManager(), UserDetailDialog.class) != null);
        UserDetailDialog apply = shown(detail.getChildFragmentManager(), UserDetailDialog.class);
        apply.actionButton.performClick();
        // contentEquals compares the button's CharSequence text. The label changes once the
        // application has been sent.
        TestSupport.await(() -> "等待对方同意".contentEquals(apply.actionButton.getText()));
    }

    @Test
    public void receivedGiftsShowOnTheProfile() {
        UserInfo woman = TestSupport.registeredUser(server, "13900000045", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000046", 1);
        // 600 gold covers both gifts. They are sent one at a time through the repository before
        // the profile opens.
        server.setGold(man.getImuserId(), 600);
        for (String giftId : new String[]{"1", "2"}) {
            app.model.GiftSendRequest gift = new app.model.GiftSendRequest();
            gift.giftId = giftId;
            gift.toUserId = woman.getImuserId();
            gift.num = 1;
            gift.type = 1;
            TestSupport.value(new app.feature.user.repository.ParkRepository().giveGift(gift));
        }
        UserDetailFragment detail = open(woman.getImuserId());
        TestSupport.await(() -> shown(detail.getChildFragmentManager(), UserInfoFragment.class) != null);
        UserInfoFragment info = shown(detail.getChildFragmentManager(), UserInfoFragment.class);
        // Passes once the gift list is visible and holds exactly the two gifts sent above.
        TestSupport.await(() -> info.giftList.getVisibility() == View.VISIBLE && info.giftAdapter.getDataCount() == 2);
    }
}
