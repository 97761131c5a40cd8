package com.milavia.yehou.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SchemaProxyActivityTest {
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
    public void yehouLinkOpensItsPage() {
        TestSupport.registeredUser(server, "13800000071", 1);
        String page = server.baseUrl() + "files/gift1";
        // Uri.encode escapes the inner URL, so its colon, slashes and any query of its own stay
        // inside the single url parameter; an unescaped &a=b would otherwise split off as a
        // separate parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yehou://openurl?url=" + Uri.encode(page)));
        // Resolving through the package manager checks the manifest's intent filter, not just that
        // the activity class exists.
        assertEquals(SchemaProxyActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        SchemaProxyActivity proxy = Robolectric.buildActivity(SchemaProxyActivity.class, link).setup().get();
        Intent web = Shadows.shadowOf(proxy).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The proxy finishes itself right after forwarding, so it leaves no screen of its own.
        assertTrue(proxy.isFinishing());

        WebActivity webActivity = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals(page, Shadows.shadowOf(webActivity.webView).getLastLoadedUrl());

        // a link to a page elsewhere opens nothing
        Intent elsewhere = new Intent(Intent.ACTION_VIEW,
                Uri.parse("yehou://openurl?url=" + Uri.encode("https://elsewhere.example/page")));
        SchemaProxyActivity second = Robolectric.buildActivity(SchemaProxyActivity.class, elsewhere).setup().get();
        // getNextStartedActivity gives null when the proxy started nothing.
        assertNull(Shadows.shadowOf(second).getNextStartedActivity());
    }
}
