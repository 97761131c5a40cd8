/*
 * Drives the wallet screen's top-up flow against the local server: openWallet opens
 * WalletNewActivity on a tab, openRecharge opens the top-up dialog from that tab's right button
 * and waits for its two offers, and balance reads the gold count straight from the wallet call.
 * The tests buy coins through a pay channel, first with a failing and then a settled order, buy
 * coins out of cash, and check how a cash amount in fen is shown.
 */
package app.feature.park.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.MemberCenterActivityTest;
import com.milavia.yehou.main.me.ui.WalletNewActivity;
import com.milavia.yehou.widget.StressTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.dynamic.viewmodel.DataViewModel;
import app.model.UserInfo;
import app.net.bean.main.AssetSummary;
import app.net.bean.main.WithdrawRequest;
import app.util.JsonUtils;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeDialogTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Puts the pay SDK's test status back to 4000 so a status set by one test does not carry
        // into the next.
        PayTask.setTestResultStatus("4000");
        server.stop();
    }

    public static WalletFragment openWallet(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletNewActivity.class);
        WalletNewActivity activity = Robolectric.buildActivity(WalletNewActivity.class, intent).setup().get();
        ((StressTabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        // The tab's page fragment is tagged f plus the tab index and may appear only after the
        // selection is handled.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f" + tab) != null);
        return (WalletFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
    }

    static RechargeDialog openRecharge(WalletFragment wallet) {
        wallet.rightButton.performClick();
        TestSupport.await(() -> wallet.getChildFragmentManager().findFragmentByTag("TOPUP_FRAGMENT") != null);
        RechargeDialog recharge = (RechargeDialog) wallet.getChildFragmentManager().findFragmentByTag("TOPUP_FRAGMENT");
        TestSupport.await(() -> recharge.adapter.getDataCount() == 2);
        return recharge;
    }

    public static AssetSummary balance() {
        // The wallet call delivers its data as a JSON string, which is parsed into AssetSummary so
        // tests can compare gold with the server's state.
        return JsonUtils.fromJson((String) TestSupport.value(new DataViewModel().getWallet()).data, AssetSummary.class);
    }

    @Test
    public void unpaidOrderAddsNothingAndPaidOrderAddsTheCoins() throws InterruptedException {
        UserInfo me = TestSupport.registeredUser(server, "13800001203", 1);
        WalletFragment coins = openWallet(0);
        TestSupport.await(() -> "0".equals(coins.goldText.getText().toString()));
        RechargeDialog recharge = openRecharge(coins);
        MemberCenterActivityTest.tapRow(recharge.recyclerView, 0);
        recharge.submitButton.performClick();
        TestSupport.await(() -> recharge.getChildFragmentManager().findFragmentByTag("WALLET_PAY_FRAGMENT") != null);
        WalletPayDialog pay = (WalletPayDialog) recharge.getChildFragmentManager().findFragmentByTag("WALLET_PAY_FRAGMENT");
        TestSupport.await(() -> pay.channelAdapter.getDataCount() == 2);
        MemberCenterActivityTest.tapRow(pay.channelList, 1);

        pay.payButton.performClick();
        TestSupport.await(() -> "订单支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed attempt's order id is kept so the second attempt's new order can be told
        // apart.
        String unpaid = server.lastOrder(me.getImuserId());
        assertEquals(0, balance().gold);

        // the provider settles the next order while the pay SDK reports success
        PayTask.setTestResultStatus("9000");
        pay.payButton.performClick();
        // Marking must wait until the second click has created a new order; marking earlier would
        // settle the unpaid one and leave the new one open.
        while (unpaid.equals(server.lastOrder(me.getImuserId()))) {
            Thread.sleep(5);
        }
        server.markOrderPaid(server.lastOrder(me.getImuserId()));
        TestSupport.await(() -> "60".equals(coins.goldText.getText().toString()));
        assertEquals(60, balance().gold);
        // Once paid, the top-up dialog is expected to close.
        TestSupport.await(() -> coins.getChildFragmentManager().findFragmentByTag("TOPUP_FRAGMENT") == null);
    }

    @Test
    public void cashBuysCoinsOnlyWithinTheCashBalance() {
        UserInfo me = TestSupport.registeredUser(server, "13800001204", 1);
        server.setGold(me.getImuserId(), 100);
        WithdrawRequest turn = new WithdrawRequest();
        turn.pricingId = "t1";
        assertEquals(1, TestSupport.value(new DataViewModel().changeGold(turn)).resultCode);
        WalletFragment cash = openWallet(1);
        // Per the assertions below, the t1 exchange turned the 100 gold into 10 cash: after
        // spending 6 cash on row 0 the gold total is 60, which only adds up if no gold was left.
        TestSupport.await(() -> "10".equals(cash.goldText.getText().toString()));

        RechargeDialog recharge = openRecharge(cash);
        MemberCenterActivityTest.tapRow(recharge.recyclerView, 1);
        recharge.submitButton.performClick();
        // Row 1 costs more than the 10 cash on hand, so the insufficient-balance toast appears and
        // nothing is bought.
        TestSupport.await(() -> "现金余额不足".equals(ShadowToast.getTextOfLatestToast()));
        MemberCenterActivityTest.tapRow(recharge.recyclerView, 0);
        recharge.submitButton.performClick();
        TestSupport.await(() -> "4".equals(cash.goldText.getText().toString()));
        assertEquals(60, balance().gold);
    }

    @Test
    public void cashBalanceShowsItsFen() {
        UserInfo me = TestSupport.registeredUser(server, "13800001206", 1);
        server.setCash(me.getImuserId(), 1999);
        WalletFragment cash = openWallet(1);
        // 1999 fen shows as 19.99 on the tab, in the total and in the dialog's available-cash
        // line.
        TestSupport.await(() -> "19.99".equals(cash.goldText.getText().toString()));
        assertEquals("19.99", cash.totalText.getText().toString());
        assertEquals("可用现金：19.99元", openRecharge(cash).balanceView.getText().toString());
    }
}
