/*
 * Checks that gold pays for a chat unlock and an album unlock on another user's detail screen only
 * while the balance covers the price. Each test gets a fresh AppServer from setUp, and tearDown
 * stops it. The test registers two users, opens DetailActivity on the first one and waits for her
 * profile to load. It then pays through the chat dialog and the reward dialog, checking the
 * payer's gold after each step.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.WalletNewActivity;
import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;
import com.milavia.yehou.main.park.ui.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.appraise.dialog.UnlockChatDialog;
import app.appraise.dialog.UserDetailFragment;
import app.feature.park.media.RechargeDialogTest;
import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits until the dialog fragment is attached, because fragment transactions commit on the
     * main looper, then taps pay; callers wait for the outcome themselves.
     */
    private static void payChatUnlock(UserDetailFragment detail) {
        detail.startChat(detail.userDetail);
        TestSupport.await(() -> detail.getChildFragmentManager().findFragmentByTag("CHATDIALOG_FRAGMENT") != null);
        UnlockChatDialog dialog = (UnlockChatDialog) detail.getChildFragmentManager().findFragmentByTag("CHATDIALOG_FRAGMENT");
        dialog.payButton.performClick();
    }

    @Test
    public void goldPaysForAnUnlockOnlyWhenTheBalanceCoversIt() {
        UserInfo her = TestSupport.registeredUser(server, "13800001210", 2);
        // Registered last, so login leaves him as the session user, and he is the one who pays.
        UserInfo him = TestSupport.registeredUser(server, "13800001211", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("USERID", her.getImuserId());
        intent.putExtra("ISSHOW", 0);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        UserDetailFragment detail = (UserDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_park_detail");
        // The profile arrives asynchronously; startChat and showPayDialog below read userDetail.
        TestSupport.await(() -> detail.userDetail != null);

        // chat unlock: pay/goldSendOrder answers 26 without enough gold, and the top-up opens
        payChatUnlock(detail);
        TestSupport.await(() -> detail.getChildFragmentManager().findFragmentByTag("TOPUP_FRAGMENT") != null);
        // Zero gold, so the failed attempt charged nothing.
        assertEquals(0, RechargeDialogTest.balance().gold);
        // With 150 gold, the unlock leaves 50, so it costs 100 (150 - 100 = 50).
        server.setGold(him.getImuserId(), 150);
        payChatUnlock(detail);
        // Peeking waits without consuming the intent, so the next line can still take it.
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MessageHxUserActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(50, RechargeDialogTest.balance().gold);

        // album unlock through the reward dialog: the first claim is covered, the second is not
        detail.showPayDialog(detail.userDetail.getUnbanAlbumPricing(), her.getImuserId(), 0L);
        RewardDialog reward = (RewardDialog) ShadowDialog.getLatestDialog();
        reward.claimButton.performClick();
        // The dialog closes after a paid claim; the balance goes from 50 to 0.
        TestSupport.await(() -> !reward.isShowing());
        assertEquals(0, RechargeDialogTest.balance().gold);
        detail.showPayDialog(detail.userDetail.getUnbanAlbumPricing(), her.getImuserId(), 0L);
        RewardDialog again = (RewardDialog) ShadowDialog.getLatestDialog();
        again.claimButton.performClick();
        // A failed claim leaves the dialog open and shows the toast, so the wallet button below
        // can still be tapped.
        TestSupport.await(() -> "爱豆不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        again.walletButton.performClick();
        // No wait comes first, so the click must start the wallet screen synchronously.
        assertEquals(WalletNewActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
