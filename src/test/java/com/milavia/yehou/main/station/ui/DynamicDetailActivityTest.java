package com.milavia.yehou.main.station.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static void touch(android.view.View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void detailShowsRecommendationsAndTakesPraiseAndComment() {
        TestSupport.registeredUser(server, "13800000041", 1);
        String id = TestSupport.dynamic(server, "sunrise");
        TestSupport.dynamic(server, "sunset");
        TestSupport.registeredUser(server, "13800000042", 1);
        StationFixture.vip(server);

        DynamicDetailActivity activity = Robolectric.buildActivity(DynamicDetailActivity.class,
                StationFixture.intent(c -> DynamicDetailActivity.start(c, id))).setup().get();
        TestSupport.await(() -> "sunrise".equals(activity.contentView.getText().toString()));
        TestSupport.await(() -> activity.feedAdapter.items.size() == 1);

        app.util.SystemInfo.lastClickTime = 0;
        activity.praiseView.performClick();
        TestSupport.await(() -> activity.praiseView.getText().toString().equals("1"));

        touch(activity.commentInput);
        activity.commentInput.setText("lovely");
        activity.commentInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await(() -> activity.commentView.getText().toString().equals("评论(1)"));
        assertEquals("lovely", StationFixture.item(id).comments.get(0).content);
    }
}
