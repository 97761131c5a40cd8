/*
 * Opens WebviewActivity for a page on the local test server, passing a title and a BannerExtra.
 * The test checks that the page is loaded and that the JavaScript bridge named hander gives the
 * user's aqsToken on that page. It also checks that the bridge gives null once a page on another
 * host starts loading, and that the banner's action button is shown and starts
 * MemberCenterActivity.
 */
package com.milavia.yehou.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.feature.user.model.BannerExtra;
import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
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
    public void bannerPageGivesItsScriptTheTokenAndItsButtonOpensTheTarget() throws Exception {
        UserInfo user = TestSupport.registeredUser(server, "13800000072", 1);
        BannerExtra extra = new BannerExtra();
        extra.button_type = "1";
        extra.bd = "开通会员";
        extra.bc = "#FFFFFF";
        extra.bg = "#938AF3";
        String page = server.baseUrl() + "files/gift1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", page).putExtra("title", "活动").putExtra("bannerInfo", extra);
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        assertEquals(page, Shadows.shadowOf(activity.webView).getLastLoadedUrl());

        // The shadow returns the object registered through addJavascriptInterface under this name.
        Object bridge = Shadows.shadowOf(activity.webView).getJavascriptInterface("hander");
        // Reflection calls gettoken by name, as page script would, without the test depending on
        // the bridge's class.
        java.lang.reflect.Method gettoken = bridge.getClass().getMethod("gettoken");
        // pages reach only methods marked for JavaScript
        assertEquals(true, gettoken.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        // On the page first loaded, the bridge returns the registered user's token.
        assertEquals(user.aqsToken, gettoken.invoke(bridge));
        // a link followed to a page elsewhere gets no token
        Shadows.shadowOf(activity.webView).getWebViewClient()
                .onPageStarted(activity.webView, "https://elsewhere.example/page", null);
        // Calling onPageStarted directly acts as a navigation; once it names another host, the
        // same bridge returns null.
        assertNull(gettoken.invoke(bridge));

        assertEquals(View.VISIBLE, activity.actionButton.getVisibility());
        // With button_type set to "1", this click must start MemberCenterActivity.
        activity.actionButton.performClick();
        assertEquals(MemberCenterActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
