package com.milavia.yehou.main.station.ui;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StationProgramDetailActivityTest {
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
    public void visitorPraisesAndCommentsOnAProgram() {
        UserInfo owner = TestSupport.registeredUser(server, "13800000101", 1);
        String id = TestSupport.dynamic(server, "dinner on friday");
        TestSupport.registeredUser(server, "13800000102", 1);

        StationProgramDetailActivity activity = Robolectric.buildActivity(StationProgramDetailActivity.class,
                StationFixture.intent(c -> StationProgramDetailActivity.launch(c, owner.getImuserId()))).setup().get();
        TestSupport.await(() -> activity.mProgramDetail != null);
        TextView praise = activity.mHeaderView.findViewById(R.id.tv_like);
        app.util.SystemInfo.lastClickTime = 0;
        praise.performClick();
        TestSupport.await(() -> praise.getText().toString().equals("1"));
        assertEquals(1, StationFixture.item(id).getDynamicInfo().getPraiseCount());

        activity.mCommentInput.setText("count me in");
        activity.mCommentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await(() -> activity.mCommentAdapter.getCurrentList() != null && activity.mCommentAdapter.getCurrentList().size() == 1);
        assertEquals("count me in", activity.mCommentAdapter.getCurrentList().get(0).content);
    }
}
