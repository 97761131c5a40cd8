/*
 * Runs the station screens end to end against a local AppServer. A user and one dynamic are
 * seeded, the topic list screen is opened, and its first row is clicked. The intent that click
 * starts builds the topic details screen. The details list must then show the seeded dynamic, a
 * tap on its text must start DynamicDetailActivity, and a tap on its chat control must end in an
 * IconToast.
 */
package com.milavia.yehou.main.station.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailsActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        // Each test gets a fresh server, which tearDown stops, so no seeded users or dynamics
        // carry over between tests.
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void topicListOpensATopicWithItsDynamics() {
        TestSupport.registeredUser(server, "13800000061", 1);
        TestSupport.dynamic(server, "day out");

        TopicMoreActivity more = Robolectric.buildActivity(TopicMoreActivity.class,
                StationFixture.intent(c -> TopicMoreActivity.launch((android.app.Activity) c))).setup().get();
        // The list loads asynchronously, so the test polls until the adapter holds two items
        // before clicking.
        TestSupport.await(() -> more.adapter.items.size() == 2);
        app.util.SystemInfo.lastClickTime = 0;
        // Calls the click handler directly for position 0 with a null parent and view, so the
        // handler works from the position alone.
        more.onItemClick(null, null, 0, 0);
        // Robolectric queues each intent passed to startActivity; this takes the one the click
        // produced and hands it unchanged to the details screen below.
        Intent open = Shadows.shadowOf(more).getNextStartedActivity();

        TopicDetailsActivity topic = Robolectric.buildActivity(TopicDetailsActivity.class, open).setup().get();
        TestSupport.await(() -> topic.adapter.items.size() == 1);
        assertEquals("day out", topic.adapter.items.get(0).getDynamic().getDynamicInfo().getContent());
        // a tap on the dynamic's text opens it
        app.ui.holder.DynamicViewHolder[] row = new app.ui.holder.DynamicViewHolder[1];
        // Rows are bound only after layout, so this polls the visible children until one holds a
        // DynamicViewHolder; the one-element array lets the lambda store it, because lambdas
        // capture only effectively final locals.
        TestSupport.await(() -> {
            for (int i = 0; i < topic.recyclerView.getChildCount(); i++) {
                if (topic.recyclerView.getChildViewHolder(topic.recyclerView.getChildAt(i)) instanceof app.ui.holder.DynamicViewHolder) {
                    row[0] = (app.ui.holder.DynamicViewHolder) topic.recyclerView.getChildViewHolder(topic.recyclerView.getChildAt(i));
                }
            }
            return row[0] != null;
        });
        app.util.SystemInfo.lastClickTime = 0;
        TestSupport.tap(row[0].contentText);
        assertEquals(DynamicDetailActivity.class.getName(), Shadows.shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
        // and its 私聊 is refused between two men
        app.util.SystemInfo.lastClickTime = 0;
        TestSupport.tap(app.dynamic.comment.StationDynamicFragmentTest.shown(row[0], row[0].chatText));
        // The refusal is checked only through the latest toast being an IconToast.
        org.junit.Assert.assertTrue(org.robolectric.shadows.ShadowToast.getLatestToast() instanceof app.ui.widget.IconToast);
    }
}
