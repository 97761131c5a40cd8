/*
 * Checks the gift list screen as its owner sees it. One user sends another two gifts through the
 * server. The receiver's own list then shows one gift entry, the owner panel, the gift count and
 * the gold count. Its recharge button opens the wallet screen.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.config.UserSession;
import app.feature.user.repository.ParkRepository;
import app.model.GiftSendRequest;
import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class GiftListActivityTest {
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
    public void ownerSeesTheGiftsReceivedAndGoesToTheWalletToRecharge() {
        UserInfo her = TestSupport.registeredUser(server, "13800001207", 2);
        UserInfo him = TestSupport.registeredUser(server, "13800001208", 1);
        // He is given 100 gold so the two gifts can be paid for.
        server.setGold(him.getImuserId(), 100);
        GiftSendRequest gift = new GiftSendRequest();
        gift.giftId = "1";
        gift.toUserId = her.getImuserId();
        gift.num = 2;
        // resultCode 1 confirms the server accepted the gift before the list is opened.
        assertEquals(1, TestSupport.value(new ParkRepository().giveGift(gift)).resultCode);
        // Registering her number again makes her the current user, so the login uid read below
        // opens her own list and the owner panel shows.
        TestSupport.registeredUser(server, "13800001207", 2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftListActivity.class);
        intent.putExtra("UserId", UserSession.getInstance().getLoginUid());
        GiftListActivity activity = Robolectric.buildActivity(GiftListActivity.class, intent).setup().get();
        // The two gifts of one kind arrive as a single adapter entry.
        TestSupport.await(() -> activity.giftAdapter.getDataCount() == 1);
        assertEquals(View.VISIBLE, activity.ownerPanel.getVisibility());
        assertEquals("2", activity.giftCountView.getText().toString());
        // The panel shows 2 gifts received and 20 gold for them.
        assertEquals("20", activity.goldCountView.getText().toString());

        activity.findViewById(R.id.recharge_view).performClick();
        assertEquals(WalletNewActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
