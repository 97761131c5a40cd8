/*
 * Checks the wallet turn screen in its two uses, moving coins to cash and withdrawing cash to a
 * bound account, against a local AppServer. Balances are read back through
 * RechargeDialogTest.balance. Each flow opens a wallet tab, clicks its left button and builds the
 * started WalletTurnActivity with openTurn. The withdrawal first binds an Alipay account and a
 * bank card through bind, which runs each binding screen and hands its result back. Both tests end
 * by repeating the action with too little balance and expecting the refusal toast.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.dynamic.viewmodel.DataViewModel;
import app.feature.park.media.RechargeDialogTest;
import app.feature.park.media.WalletFragment;
import app.model.RecordItem;
import app.model.RecordRequest;
import app.model.UserInfo;
import app.net.bean.main.WithdrawRequest;
import app.ui.dialog.IconMessageDialog;
import app.util.JsonUtils;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WalletTurnActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static WalletTurnActivity openTurn(Activity from) {
        // The turn screen is built from the exact intent the wallet's button started, so it opens
        // in whatever mode that intent carries.
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        WalletTurnActivity turn = Robolectric.buildActivity(WalletTurnActivity.class, started).setup().get();
        // One option row loaded means the screen is ready to be tapped.
        TestSupport.await(() -> turn.adapter.getDataCount() == 1);
        return turn;
    }

    /** Opens the screen the button starts for a result, fills it, submits, and hands the result back. */
    private static void bind(WalletTurnActivity turn, Class<? extends Activity> screen, int[] fields, String... values) {
        // The binding screen is built from the intent the turn screen started, and that same
        // intent is passed back with receiveResult so the result matches its request.
        Intent started = Shadows.shadowOf(turn).getNextStartedActivity();
        Activity bind = Robolectric.buildActivity(screen, started).setup().get();
        // Fields and values pair by index, so values must hold at least as many entries as fields.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) bind.findViewById(fields[i])).setText(values[i]);
        }
        // Two fields means the Alipay screen, whose button is tv_submit; the five-field bank
        // screen uses tv_commit.
        bind.findViewById(fields.length == 2 ? R.id.tv_submit : R.id.tv_commit).performClick();
        TestSupport.await(bind::isFinishing);
        // The result carries no data; the turn screen's walletInfo is awaited below for the bound
        // accounts.
        Shadows.shadowOf(turn).receiveResult(started, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void transferMovesCoinsToCashOnlyWithinTheBalance() {
        UserInfo me = TestSupport.registeredUser(server, "13800001205", 1);
        // 150 coins allow one transfer of row 0, leaving 50, which is too few for a second.
        server.setGold(me.getImuserId(), 150);
        WalletFragment coins = RechargeDialogTest.openWallet(0);
        coins.leftButton.performClick();
        WalletTurnActivity turn = openTurn(coins.getActivity());
        MemberCenterActivityTest.tapRow(turn.recyclerView, 0);
        turn.submitButton.performClick();
        TestSupport.await(turn::isFinishing);
        // The one transfer left 50 coins and put 1000 into withdrawMoney.
        assertEquals(50, RechargeDialogTest.balance().gold);
        assertEquals(1000, RechargeDialogTest.balance().withdrawMoney);
        // The wallet tab shows 50 after the turn screen closes.
        TestSupport.await(() -> "50".equals(coins.goldText.getText().toString()));

        coins.leftButton.performClick();
        WalletTurnActivity again = openTurn(coins.getActivity());
        MemberCenterActivityTest.tapRow(again.recyclerView, 0);
        again.submitButton.performClick();
        // The second try with 50 coins is refused with the toast, and the coins stay at 50.
        TestSupport.await(() -> "爱豆余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, RechargeDialogTest.balance().gold);
    }

    @Test
    public void withdrawalGoesToTheChosenAccountWithinTheCashBalance() {
        UserInfo me = TestSupport.registeredUser(server, "13800001206", 1);
        // Ten transfers of t1 use up the 1000 coins at 100 each and fill the cash balance.
        server.setGold(me.getImuserId(), 1000);
        for (int i = 0; i < 10; i++) {
            WithdrawRequest turn = new WithdrawRequest();
            turn.pricingId = "t1";
            assertEquals(1, TestSupport.value(new DataViewModel().changeGold(turn)).resultCode);
        }
        WalletFragment cash = RechargeDialogTest.openWallet(1);
        cash.leftButton.performClick();
        WalletTurnActivity turn = openTurn(cash.getActivity());
        // walletInfo must be loaded before the binding rows are tapped.
        TestSupport.await(() -> turn.walletInfo != null);

        TestSupport.tap(turn.alipayView);
        bind(turn, ZfbWalletActivity.class, new int[]{R.id.et_wallet_account, R.id.et_wallet_name}, "13912345678", "王五");
        TestSupport.tap(turn.bankNameView);
        bind(turn, BindBankActivity.class, new int[]{R.id.edt_name, R.id.edt_back_card, R.id.edt_fill_bank, R.id.edt_phone, R.id.edt_id_card},
                "王五", "6222020200112233445", "工商银行", "13912345678", "110101199001011234");
        // Both numbers set means both bindings have reached the turn screen.
        TestSupport.await(() -> turn.walletInfo.alipayNum != null && turn.walletInfo.cardNum != null);

        // The Alipay checkbox picks that account as the destination, which the log entry checked
        // below names.
        TestSupport.tap(turn.alipayCheckBox);
        MemberCenterActivityTest.tapRow(turn.recyclerView, 0);
        turn.submitButton.performClick();
        // Submitting asks for confirmation in an IconMessageDialog, and the withdrawal goes ahead
        // on its confirm button.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof IconMessageDialog);
        ((IconMessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        assertTrue(turn.isFinishing());
        // Row 0 took the whole cash balance, leaving 0.
        assertEquals(0, RechargeDialogTest.balance().withdrawMoney);
        RecordRequest log = new RecordRequest();
        // Log type 5, page 1; its first entry is the withdrawal, naming the Alipay account.
        log.type = 5;
        log.page = 1;
        List<RecordItem> items = JsonUtils.fromJsonList((String) TestSupport.value(new DataViewModel().getWalletLogList(log)).data, RecordItem.class);
        assertEquals("提现到 13912345678", items.get(0).content);

        // With cash at 0, a further withdrawal is refused with the toast.
        cash.leftButton.performClick();
        WalletTurnActivity again = openTurn(cash.getActivity());
        TestSupport.await(() -> again.walletInfo != null);
        MemberCenterActivityTest.tapRow(again.recyclerView, 0);
        again.submitButton.performClick();
        TestSupport.await(() -> "现金余额不足".equals(ShadowToast.getTextOfLatestToast()));
    }
}
