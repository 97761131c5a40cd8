package com.milavia.yehou.main.msg.ui;

import static com.milavia.yehou.main.msg.ui.MessageHxUserActivityTest.firstRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

    @Test
    public void praiseNoticeOpensThePraisedDynamicAndTheUser() {
        UserInfo man = TestSupport.registeredUser(server, "13800000371", 1);
        String manToken = UserSession.getInstance().getLoginToken();
        PublishDynamicRequest post = new PublishDynamicRequest();
        post.content = "my day";
        String dynamicId = JsonUtils.fromJson((String) TestSupport.value(ApiClient.getFullRetrofit().create(ApiService.class)
                .releaseDynamics(post)).data, com.alibaba.fastjson.JSONObject.class).getString("dynamicsId");
        UserInfo woman = TestSupport.registeredUser(server, "13800000372", 2);
        PraiseRequest praise = new PraiseRequest();
        praise.dynamicsId = dynamicId;
        assertEquals(1, TestSupport.value(DynamicsRequests.praiseDynamics(praise)).resultCode);
        MessageHxUserActivityTest.become(manToken, man);

        // the intent ConversationListFragment.openActivityByType builds for msgType 600
        LikeActivity activity = Robolectric.buildActivity(LikeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class).putExtra("MSG_TYPE_KEY", 600)).setup().get();
        android.view.View row = firstRow(activity.recyclerView).itemView;
        row.performClick();
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(com.milavia.yehou.main.station.ui.StationMyDynamicDetailActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.head_image).performClick();
        Intent profile = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.milavia.yehou.main.park.ui.DetailActivity.class.getName(), profile.getComponent().getClassName());
    }
}
