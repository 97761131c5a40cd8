/*
 * Runs one Robolectric test against a local app server that is started before each test and
 * stopped after it. The test registers a user, posts two dynamics and opens the location screen
 * for the second one. It then checks that the screen's list shows only the first dynamic.
 */
package com.milavia.yehou.main.station.ui;

import static org.junit.Assert.assertEquals;

import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dynamic.data.DynamicItem;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicLocationActivityTest {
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
    public void sameCityListShowsTheCitysOtherDynamics() {
        TestSupport.registeredUser(server, "13800000051", 1);
        TestSupport.dynamic(server, "harbour");
        String id = TestSupport.dynamic(server, "old town");
        DynamicItem item = StationFixture.item(id);

        DynamicLocationActivity activity = Robolectric.buildActivity(DynamicLocationActivity.class,
                StationFixture.intent(c -> DynamicLocationActivity.start(c, item))).setup().get();
        // The wait ends at exactly one item, and that item must be "harbour", so the dynamic the
        // screen was opened with is not listed.
        TestSupport.await(() -> activity.adapter.items.size() == 1);
        assertEquals("harbour", activity.adapter.items.get(0).getDynamic().getDynamicInfo().getContent());
    }
}
