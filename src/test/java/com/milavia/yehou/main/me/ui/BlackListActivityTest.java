/*
 * Checks the blacklist screen reached from settings. A user blocked through the server and the IM
 * contact manager must show up there. Unblocking that user from the row must empty both the screen
 * and the server list. Two users are registered, and the second, the viewer, logs into IM before
 * the block is made and before the screen opens.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.dynamic.viewmodel.DataViewModel;
import app.model.PageRequest;
import app.model.UnblockRequest;
import app.model.UserInfo;
import app.feature.user.repository.ParkRepository;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {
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
    public void blockedUserIsListedAndUnblocked() throws Exception {
        UserInfo other = TestSupport.registeredUser(server, "13800001401", 2);
        UserInfo me = TestSupport.registeredUser(server, "13800001402", 1);
        // The IM login callbacks ignore every outcome, and the test goes on without waiting for
        // them.
        EMClient.getInstance().login(me.getImuserId(), "im", new com.hyphenate.EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String error) { }
            public void onProgress(int progress, String status) { }
        });
        UnblockRequest block = new UnblockRequest();
        block.setUser_id(other.getImuserId());
        // Type 1 on the request is the block that the server answers with resultCode 1.
        block.setType(1);
        assertEquals(1, TestSupport.value(new ParkRepository().editBlack(block)).resultCode);
        // The block is also added to the IM client's own blacklist, next to the server record.
        EMClient.getInstance().contactManager().addUserToBlackList(other.getImuserId(), true);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_blacklist).performClick();
        Intent intent = Shadows.shadowOf(setting).getNextStartedActivity();
        BlackListActivity activity = Robolectric.buildActivity(BlackListActivity.class, intent).setup().get();
        // The list loads asynchronously, so the test polls until the single blocked user is
        // present.
        TestSupport.await(() -> activity.adapter.getItems().size() == 1);
        // The row helper of another test class returns the first view holder, and tapping its
        // action view unblocks that user.
        TestSupport.tap(com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest.firstRow(activity.recyclerView).itemView.findViewById(R.id.tv_action));

        TestSupport.await(() -> activity.adapter.getItems().isEmpty());
        PageRequest page = new PageRequest();
        page.page = 1;
        page.countOfPage = 20;
        // Page 1 with up to 20 entries must read back as an empty JSON array once the unblock has
        // reached the server.
        assertEquals("[]", TestSupport.value(new DataViewModel().getBlackList(page)).data);
    }
}
