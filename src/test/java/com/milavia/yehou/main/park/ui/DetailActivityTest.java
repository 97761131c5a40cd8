package com.milavia.yehou.main.park.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.appraise.dialog.EvalTagDialog;
import app.appraise.dialog.GiftDialog;
import app.appraise.dialog.UnlockChatDialog;
import app.appraise.dialog.UserDetailDialog;
import app.appraise.dialog.UserInfoFragment;
import app.appraise.dialog.UserDetailFragment;
import app.feature.park.media.RechargeDialog;
import app.model.UserInfo;
import app.util.SystemInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The profile screen as UserListAdapter opens it, with the profile loaded. */
    private UserDetailFragment open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("USERID", userId);
        intent.putExtra("ISSHOW", 0);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        UserDetailFragment detail = (UserDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_park_detail");
        TestSupport.await(() -> detail.userDetail != null);
        return detail;
    }

    private static <T extends Fragment> T shown(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    @Test
    public void followEvaluateBlockAndReport() {
        UserInfo woman = TestSupport.registeredUser(server, "13900000011", 2);
        TestSupport.registeredUser(server, "13800000012", 1);
        UserDetailFragment detail = open(woman.getImuserId());

        detail.likeButton.performClick();
        TestSupport.await(() -> detail.likeButton.isSelected());

        detail.evaluateButton.performClick();
        ShadowLooper.idleMainLooper();
        EvalTagDialog eval = shown(detail.getChildFragmentManager(), EvalTagDialog.class);
        ViewGroup tags = eval.getView().findViewById(R.id.flowlayout);
        TestSupport.await(() -> tags.getChildCount() == 4);
        tags.getChildAt(1).performClick();
        eval.getView().findViewById(R.id.text_submit).performClick();
        TestSupport.await(() -> eval.getDialog() == null);

        // the more menu's two entries (its QMUI sheet lays out no items under Robolectric)
        detail.addToBlacklist();
        TestSupport.await(() -> detail.userDetail.getBlack() == 1);

        detail.reportUserDialog();
        Intent report = Shadows.shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), report.getComponent().getClassName());
    }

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
        TestSupport.await(() -> "0".equals(gold.getText().toString()));
        GridView grid = grid(gift.getView());
        grid.performItemClick(null, 0, 0); // the 10-gold rose
        SystemInfo.lastClickTime = 0;
        gift.getView().findViewById(R.id.text_send).performClick();
        TestSupport.await(() -> "爱豆不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        gift.getView().findViewById(R.id.text_topup).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(shown(gift.getChildFragmentManager(), RechargeDialog.class));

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
        unlock.getView().findViewById(R.id.unlock_dialog_pay_tv).performClick();
        TestSupport.await(() -> shown(detail.getChildFragmentManager(), RechargeDialog.class) != null);

        server.setGold(man.getImuserId(), 150);
        detail.chatButton.performClick();
        ShadowLooper.idleMainLooper();
        shown(detail.getChildFragmentManager(), UnlockChatDialog.class).getView().findViewById(R.id.unlock_dialog_pay_tv).performClick();
        TestSupport.await(() -> Shadows.shadowOf(detail.getActivity()).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(detail.getActivity()).getNextStartedActivity();
        assertEquals(MessageHxUserActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getExtras().toString().contains(woman.getImuserId()));
    }

    @Test
    public void aPrivatePageAsksForAccessAndTheApplicationWaits() {
        TestSupport.registeredUser(server, "13900000043", 2);
        app.model.ModifyPrivacySettingParm privacy = new app.model.ModifyPrivacySettingParm();
        privacy.showInPark = 1;
        privacy.showPersonalData = 0; // the woman hides her page
        TestSupport.value(app.net.ApiClient.getFullRetrofit().create(app.dynamic.viewmodel.ApiService.class).updateUserSetting(privacy));
        String womanId = TestSupport.serverUser().getImuserId();
        TestSupport.registeredUser(server, "13800000044", 1);
        UserDetailFragment detail = open(womanId);

        TestSupport.await(() -> shown(detail.getChildFragmentManager(), UserDetailDialog.class) != null);
        UserDetailDialog apply = shown(detail.getChildFragmentManager(), UserDetailDialog.class);
        apply.actionButton.performClick();
        TestSupport.await(() -> "等待对方同意".contentEquals(apply.actionButton.getText()));
    }

    @Test
    public void receivedGiftsShowOnTheProfile() {
        UserInfo woman = TestSupport.registeredUser(server, "13900000045", 2);
        UserInfo man = TestSupport.registeredUser(server, "13800000046", 1);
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
        TestSupport.await(() -> info.giftList.getVisibility() == View.VISIBLE && info.giftAdapter.getDataCount() == 2);
    }
}
