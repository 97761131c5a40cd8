/*
 * Runs the full flow for an application to view a home page: one user applies, and the owner then
 * grants it from the message list. The AppServer is started before each test and stopped after it,
 * so the test begins with a fresh server. The application is sent while the second registered
 * user's session is current. `become` then switches back to the owner's saved session before
 * MessageMsgActivity is built. The test checks that the row's action buttons give way to a status
 * text after agreeing, and that tapping the row starts MessageHxUserActivity for the applicant.
 */
package com.milavia.yehou.main.msg.ui;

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
import app.feature.user.repository.ApplyUserHomeRequest;
import app.feature.user.repository.ParkRepository;
import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageMsgActivityTest {
    /**
     * Assigned anew in setUp for each test and stopped in tearDown.
     */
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
    public void interactionsListAnApplicationAndGrantIt() {
        UserInfo man = TestSupport.registeredUser(server, "13800000321", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        UserInfo woman = TestSupport.registeredUser(server, "13800000322", 2);
        // she applies to see his home page, as the profile dialog does
        ApplyUserHomeRequest apply = new ApplyUserHomeRequest();
        apply.type = 1;
        apply.user_id = man.getImuserId();
        // A resultCode of 1 is the success value that every request in these tests asserts.
        assertEquals(1, TestSupport.value(new ParkRepository().applyUserHome(apply)).resultCode);
        MessageHxUserActivityTest.become(manToken, man);

        MessageMsgActivity activity = Robolectric.buildActivity(MessageMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageMsgActivity.class)).setup().get();
        // The list fills from the server after setup, so the test polls until adapter position 0
        // has a bound view holder.
        TestSupport.await(() -> activity.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View row = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.chat_item_layout_action).getVisibility());

        // Agreeing re-binds the row, so the view holder is looked up again below instead of
        // reusing `row`.
        row.findViewById(R.id.chat_item_action_agree).performClick();
        // The condition checks the holder and the status view for null before reading visibility,
        // because the row can be mid-rebind during polling.
        TestSupport.await(() -> activity.recyclerView.findViewHolderForAdapterPosition(0) != null
                && activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_item_action_status) != null
                && activity.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.chat_item_action_status).getVisibility() == View.VISIBLE);
        View granted = activity.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已同意", ((android.widget.TextView) granted.findViewById(R.id.chat_item_action_status)).getText().toString());
        assertEquals(View.GONE, granted.findViewById(R.id.chat_item_layout_action).getVisibility());

        granted.performClick();
        // Robolectric records started intents instead of launching them; this returns the one
        // started by the row click.
        Intent chat = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageHxUserActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the applicant's IM user id under "NET_ID_KEY".
        assertEquals(woman.getImuserId(), chat.getStringExtra("NET_ID_KEY"));
    }
}
