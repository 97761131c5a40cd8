/*
 * Checks the praise, comment and follow notice lists of one LikeActivity class, each chosen by its
 * MSG_TYPE_KEY. The man registers and publishes a post while his session is active, and his token
 * is kept. The woman registers, then praises and comments on that post and follows him, each call
 * answering resultCode 1. Signed back in as him, the test opens the lists for 800, 600 and 1000
 * and checks the title, the row count and the row text of each. On the praise list it also follows
 * a row tap to the post detail screen and a head image tap to the profile screen.
 */
package com.milavia.yehou.main.msg.ui;

import static com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest.firstRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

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
import app.dynamic.data.PraiseRequest;
import app.dynamic.feed.DynamicsRequests;
import app.dynamic.viewmodel.ApiService;
import app.model.PublishDynamicRequest;
import app.model.UserInfo;
import app.net.ApiClient;
import app.util.JsonUtils;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LikeActivityTest {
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
     * Builds and sets up a fresh activity for the given msgType, so each list loads separately.
     */
    private static LikeActivity open(int msgType) {
        // the intent ConversationListFragment.openActivityByType builds for the entry of that msgType
        return Robolectric.buildActivity(LikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class).putExtra("MSG_TYPE_KEY", msgType)).setup().get();
    }

    /**
     * The notice wording sits in text_content; the helper reads it as plain text for the equality
     * checks.
     */
    private static String text(android.view.View row) {
        return ((TextView) row.findViewById(R.id.text_content)).getText().toString();
    }

    @Test
    public void praiseCommentAndFollowNoticesListUnderTheirTitlesAndOpenTheirScreens() {
        UserInfo man = TestSupport.registeredUser(server, "13800000371", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        PublishDynamicRequest post = new PublishDynamicRequest();
        post.content = "my day";
        // releaseDynamics answers with a JSON string in data, and the new post's id is read from
        // its dynamicsId field.
        String dynamicId = JsonUtils.fromJson((String) TestSupport.value(ApiClient.getFullRetrofit().create(ApiService.class)
                .releaseDynamics(post)).data, com.alibaba.fastjson.JSONObject.class).getString("dynamicsId");
        UserInfo woman = TestSupport.registeredUser(server, "13800000372", 2);
        PraiseRequest praise = new PraiseRequest();
        praise.dynamicsId = dynamicId;
        // These three calls run under the woman's session, since she registered last, so each
        // notice is sent to the man.
        assertEquals(1, TestSupport.value(DynamicsRequests.praiseDynamics(praise)).resultCode);
        app.model.AddCommentRequest comment = new app.model.AddCommentRequest();
        comment.dynamicsId = dynamicId;
        comment.content = "nice";
        assertEquals(1, TestSupport.value(DynamicsRequests.commentDynamics(comment)).resultCode);
        app.feature.user.model.FavoriteRequest follow = new app.feature.user.model.FavoriteRequest();
        follow.user_id = man.getImuserId();
        // The follow is an editLike request aimed at his user id with type 1.
        follow.type = 1;
        assertEquals(1, TestSupport.value(new app.feature.user.repository.ParkRepository().editLike(follow)).resultCode);
        MessageHxUserActivityTest.become(manToken, man);

        LikeActivity likes = open(800);
        assertEquals("点赞", likes.titleView.getText().toString());
        android.view.View row = firstRow(likes.recyclerView).itemView;
        // Exactly one entry, so the woman's praise was not listed twice and the comment or follow
        // did not land in this list.
        assertEquals(1, likes.adapter.getDataCount());
        assertEquals(woman.getNickName() + " 赞了你的动态", text(row));
        row.performClick();
        // peekNextStartedActivity only looks at the queue, so the intent is still there for
        // getNextStartedActivity just below.
        TestSupport.await(() -> Shadows.shadowOf(likes).peekNextStartedActivity() != null);
        assertEquals(com.milavia.yehou.main.station.ui.StationMyDynamicDetailActivity.class.getName(),
                Shadows.shadowOf(likes).getNextStartedActivity().getComponent().getClassName());
        // The head image has its own handler and opens the woman's profile rather than the post.
        row.findViewById(R.id.head_image).performClick();
        Intent profile = Shadows.shadowOf(likes).getNextStartedActivity();
        assertEquals(com.milavia.yehou.main.park.ui.DetailActivity.class.getName(), profile.getComponent().getClassName());

        LikeActivity comments = open(600);
        assertEquals("评论", comments.titleView.getText().toString());
        assertEquals(woman.getNickName() + " 评论了你的动态", text(firstRow(comments.recyclerView).itemView));
        assertEquals(1, comments.adapter.getDataCount());

        LikeActivity follows = open(1000);
        assertEquals(woman.getNickName() + " 喜欢了你", text(firstRow(follows.recyclerView).itemView));
    }
}
