/*
 * Tests the media browser with two users against a local server. One user posts a dynamic, and a
 * second user opens it in the browser. The test reports the first image as viewed and then
 * collects it. After each step it rereads the dynamic from the server through StationFixture.item
 * to check the stored state.
 */
package com.milavia.yehou.main.station.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.dynamic.data.DynamicItem;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StationMediaBrowserActivityTest {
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
     * Opens the browser at index 0, passing a copy of the dynamic's image list together with the
     * item itself.
     */
    private static StationMediaBrowserActivity open(DynamicItem item) {
        return Robolectric.buildActivity(StationMediaBrowserActivity.class, StationFixture.intent(c ->
                StationMediaBrowserActivity.start(c, false, item, 0, new ArrayList<>(item.getDynamicInfo().getDynamicImageInfoList())))).setup().get();
    }

    @Test
    public void viewOnceCopyIsMarkedSeenOnceAndCanBeCollected() {
        TestSupport.registeredUser(server, "13800000071", 1);
        String id = TestSupport.dynamic(server, "just once", 2);
        TestSupport.registeredUser(server, "13800000072", 1);
        DynamicItem item = StationFixture.item(id);
        // Before anyone has viewed it, the first image's fire value is 0.
        assertEquals(0, item.getDynamicInfo().getDynamicImageInfoList().get(0).getFire());

        StationMediaBrowserActivity browser = open(item);
        // Calls the browser's listener directly for image 0, as the browser would after showing
        // that image. The server then records the view.
        browser.listener.onMediaUpdated(item, item.getDynamicInfo().getDynamicImageInfoList().get(0), 0);
        // The change is checked on the server rather than on the screen, by fetching the dynamic
        // again until fire becomes 1.
        TestSupport.await(() -> StationFixture.item(id).getDynamicInfo().getDynamicImageInfoList().get(0).getFire() == 1);

        app.util.SystemInfo.lastClickTime = 0;
        browser.findViewById(R.id.img_Collect).performClick();
        // The collect icon turns selected once the server has accepted the request; only then is
        // collectStatus 1 expected on the server copy.
        TestSupport.await(() -> browser.findViewById(R.id.img_Collect).isSelected());
        assertTrue(StationFixture.item(id).getDynamicInfo().getDynamicImageInfoList().get(0).collectStatus == 1);
    }
}
