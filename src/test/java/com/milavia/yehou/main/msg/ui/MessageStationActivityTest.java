/*
 * Checks that likes and comments on the logged-in user's own dynamic show up in
 * MessageStationActivity. The first user publishes a dynamic, and its id is read from the JSON
 * string returned in the response data. The second user then praises and comments on that dynamic.
 * After `become` restores the owner's session, the first tab (fragment tag "f0") lists the like
 * under her nickname and opens DynamicDetailActivity on tap. The second tab ("f1") is a
 * StationListFragment with messageType 1 that shows the comment line. `awaitRow` is shared by both
 * tabs to wait for the first bound row.
 */
package com.milavia.yehou.main.msg.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.station.ui.DynamicDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.config.UserSession;
import app.dynamic.data.PraiseRequest;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.viewmodel.ApiService;
import app.model.UserInfo;
import app.net.ApiClient;
import app.station.fragment.StationListFragment;
import app.util.JsonUtils;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MessageStationActivityTest {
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
    public void likesAndCommentsOnMyDynamicListAndOpenIt() {
        UserInfo man = TestSupport.registeredUser(server, "13800000331", 1);
        // Saved before the second registration so `become` can switch back to him after she has
        // interacted.
        String manToken = UserSession.getInstance().getLoginToken();
        app.model.PublishDynamicRequest post = new app.model.PublishDynamicRequest();
        post.content = "my day";
        // The response's data is cast to String and parsed with fastjson; "dynamicsId" inside it
        // identifies the new dynamic for the praise and comment requests.
        String dynamicId = JsonUtils.fromJson((String) TestSupport.value(ApiClient.getFullRetrofit().create(ApiService.class)
                .releaseDynamics(post)).data, com.alibaba.fastjson.JSONObject.class).getString("dynamicsId");
        UserInfo woman = TestSupport.registeredUser(server, "13800000332", 2);
        PraiseRequest praise = new PraiseRequest();
        praise.dynamicsId = dynamicId;
        // Sent from her session, because she was the last user registered; the request carries
        // only the dynamic id.
        assertEquals(1, TestSupport.value(DynamicsRequests.praiseDynamics(praise)).resultCode);
        app.model.AddCommentRequest comment = new app.model.AddCommentRequest();
        comment.dynamicsId = dynamicId;
        comment.content = "nice";
        assertEquals(1, TestSupport.value(DynamicsRequests.commentDynamics(comment)).resultCode);
        MessageHxUserActivityTest.become(manToken, man);

        MessageStationActivity activity = Robolectric.buildActivity(MessageStationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageStationActivity.class)).setup().get();
        // The tab fragments are found by the tags "f0" and "f1", one per tab position; the test
        // waits for each tag because the fragment is not there straight after setup.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        StationListFragment likes = (StationListFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        RecyclerView.ViewHolder row = awaitRow(likes);
        // The like row's title is the liker's nickname, not the post content.
        assertEquals(woman.getNickName(), ((TextView) row.itemView.findViewById(R.id.chat_item_title)).getText().toString());

        row.itemView.performClick();
        Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Tab 1 is selected before the test waits for "f1"; the comments fragment is only looked
        // up after this selection.
        activity.tabLayout.getTabAt(1).select();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        StationListFragment comments = (StationListFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        // messageType 1 is what tells the second list fragment to show comments rather than likes.
        assertEquals(1, comments.messageType);
        assertEquals(woman.getNickName() + " 评论了你的动态",
                ((TextView) awaitRow(comments).itemView.findViewById(R.id.chat_item_content)).getText().toString());
    }

    /**
     * Polls until adapter position 0 is bound, then returns that holder; used for both tabs, which
     * load independently.
     */
    private static RecyclerView.ViewHolder awaitRow(StationListFragment list) {
        TestSupport.await(() -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
        return list.recyclerView.findViewHolderForAdapterPosition(0);
    }
}
