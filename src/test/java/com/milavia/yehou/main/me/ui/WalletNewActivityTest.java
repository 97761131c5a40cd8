/*
 * Checks the wallet screen's two balance tabs and its paged transaction log against a local
 * AppServer, and that the tab labels change when another tab is tapped. The tabs are
 * WalletFragments tagged f0 for coins and f1 for cash. The cash tab holds its own
 * RecordListFragment child, also tagged f0, for the log. State is seeded through the server and
 * DataViewModel calls before the screen opens.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.milavia.yehou.TestSupport;
import com.milavia.yehou.widget.StressTabLayout;
import com.milavia.yehou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import app.dynamic.viewmodel.DataViewModel;
import app.feature.park.media.RecordListFragment;
import app.feature.park.media.WalletFragment;
import app.model.RecordItem;
import app.model.UserInfo;
import app.net.bean.main.WithdrawRequest;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WalletNewActivityTest {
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
    public void walletShowsBothBalancesAndPagesTheLogWithoutDuplicates() {
        UserInfo me = TestSupport.registeredUser(server, "13800001202", 1);
        // 2550 coins less 100 for each of the 25 transfers below leaves the 50 the coin tab waits
        // for.
        server.setGold(me.getImuserId(), 2550);
        // 25 transfers is more than the first log page of 20, so loading more must bring exactly
        // the other 5.
        for (int i = 0; i < 25; i++) {
            WithdrawRequest turn = new WithdrawRequest();
            turn.pricingId = "t1";
            // resultCode 1 for each transfer, so all 25 entries exist before the screen loads.
            assertEquals(1, TestSupport.value(new DataViewModel().changeGold(turn)).resultCode);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletNewActivity.class);
        WalletNewActivity activity = Robolectric.buildActivity(WalletNewActivity.class, intent).setup().get();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        WalletFragment coins = (WalletFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        TestSupport.await(() -> "50".equals(coins.goldText.getText().toString()));

        ((StressTabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        WalletFragment cash = (WalletFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        // The cash tab shows 250 after the 25 transfers.
        TestSupport.await(() -> "250".equals(cash.goldText.getText().toString()));

        // The log is a child fragment of the cash tab, looked up in its child manager.
        TestSupport.await(() -> cash.getChildFragmentManager().findFragmentByTag("f0") != null);
        RecordListFragment log = (RecordListFragment) cash.getChildFragmentManager().findFragmentByTag("f0");
        TestSupport.await(() -> log.adapter.getDataCount() == 20);
        // The load-more listener is called directly instead of scrolling the list.
        log.recordList.loadMoreListener.onLoadMore();
        TestSupport.await(() -> log.adapter.getDataCount() == 25);
        // 25 distinct payInfoIds over both pages means the second page repeated none of the first.
        Set<String> ids = new HashSet<>();
        for (RecordItem item : log.adapter.getItems()) {
            // Every entry has tradeType 4, the type the transfers were logged with.
            assertEquals(4, item.tradeType);
            ids.add(item.payInfoId);
        }
        assertEquals(25, ids.size());
    }

    @Test
    public void walletTabLabelsAreReadableAndATappedOneStandsOut() {
        TestSupport.registeredUser(server, "13800001203", 1);
        // 我的钱包 on the me tab
        com.milavia.yehou.main.ui.MainActivity main = Robolectric.buildActivity(com.milavia.yehou.main.ui.MainActivity.class).setup().get();
        TestSupport.tap(main.tabLayout.getTabAt(4).view);
        // Waits for both f4 and its view, since the wallet row lives inside that view.
        TestSupport.await(() -> main.getSupportFragmentManager().findFragmentByTag("f4") != null
                && main.getSupportFragmentManager().findFragmentByTag("f4").getView() != null);
        TestSupport.tap(main.getSupportFragmentManager().findFragmentByTag("f4").getView().findViewById(R.id.tv_me_wallet));
        WalletNewActivity activity = Robolectric.buildActivity(WalletNewActivity.class,
                org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        StressTabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Label sizes are checked with tab 0 selected, then again after tapping tab 1.
        app.dynamic.comment.StationDynamicFragmentTest.assertLabelSizes(tabs, 0);
        TestSupport.tap(tabs.getTabAt(1).view);
        app.dynamic.comment.StationDynamicFragmentTest.assertLabelSizes(tabs, 1);
    }
}
