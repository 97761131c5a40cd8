/*
 * Tests how the launch screen routes the user, against a local AppServer. With nothing stored it
 * goes to login. A registered user is signed into chat and sent to main, and a saved pattern
 * password puts the unlock screen over main. A frozen account is held at a dialog, a declined
 * optional upgrade still enters the app, and a cached start ad is shown and can be tapped. Each
 * test sets stored preferences or server state before building the activity, and nextStarted then
 * takes the started intents in order.
 */
package com.milavia.yehou.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.UnlockPatternSettingActivity;
import com.milavia.yehou.main.ui.MainActivity;
import com.milavia.yehou.widget.WebviewActivity;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import app.feature.user.model.BannerItem;
import app.net.ApiClient;
import app.model.UserInfo;
import app.util.JsonUtils;
import app.util.SharedPrefsHelper;
import app.util.SpUtil;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // A start-page request still open would fail once the server stops, and its answer would
        // reach this test's screen during the next test.
        OkHttpClient client = (OkHttpClient) ApiClient.getLiveRetrofit().callFactory();
        // Waits on the live Retrofit client's dispatcher until no call is running; idling the main
        // looper then delivers the callbacks already posted.
        TestSupport.await(() -> client.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /**
     * Waits until an intent is recorded and then takes it, so repeated calls return the started
     * screens in the order they were opened.
     */
    private static Intent nextStarted(WelcomActivity activity) {
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesToLogin() {
        WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void signedInUserLogsIntoChatAndGoesToMain() {
        UserInfo user = TestSupport.registeredUser(server, "13800000031", 1);
        WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The chat client's current user must equal this user's nim accid, which shows the launch
        // signed into chat before opening main.
        assertEquals(user.getNimAccid(), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void patternLockOpensOverMain() {
        UserInfo user = TestSupport.registeredUser(server, "13800000032", 1);
        // The stored pattern value starts with this user's id, so the launch ties the pattern to
        // the signed-in user.
        SharedPrefsHelper.putString(org.robolectric.RuntimeEnvironment.getApplication(), "PATTERN_PASSWORD_KEY", user.getId() + "1258");
        WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        // the lock opens over the main screen
        assertEquals(UnlockPatternSettingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The second intent taken is main, so the unlock screen was started first and main after
        // it.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void frozenAccountIsHeldAtABlockingDialog() {
        UserInfo user = TestSupport.registeredUser(server, "13800000033", 2);
        // The moderation flags are changed on the server, and the next line saves the profile
        // again locally so the launch reads the frozen state.
        server.setModeration(user.getImuserId(), true, false);
        // the profile as the server now sends it, kept as the app keeps it
        SpUtil.put("USERINFO_KEY", JsonUtils.toJson(TestSupport.serverUser()));
        WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        // The tag is spelled "dialg_frozen"; waiting for the dialog and then finding no started
        // activity shows the launch stops there.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialg_frozen") != null);
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
        String message = ((android.widget.TextView) ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dialg_frozen")).getView().findViewById(R.id.tv_message)).getText().toString();
        // Passing the message as the assertion text prints it if "冻结" is missing.
        assertTrue(message, message.contains("冻结"));
    }

    @Test
    public void declinedOptionalUpgradeStillEntersTheApp() {
        // The test's premise is an optional upgrade, set by the false flag, to version 1.2.3 on
        // the server.
        server.setLatestVersion("1.2.3", false);
        TestSupport.registeredUser(server, "13800000034", 1);
        WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog_upgrade") != null);
        View dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_dialog_upgrade")).getDialog().getWindow().getDecorView();
        // Cancelling declines the upgrade, and routing then goes on to main.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** A start ad that an earlier launch cached. */
    private BannerItem cacheStartAd() {
        BannerItem ad = new BannerItem();
        ad.type = 1;
        ad.title = "活动";
        ad.url = server.baseUrl() + "files/gift1";
        // Saved as JSON under START_KEY, where a later launch reads the ad; the url points to a
        // file on the local server.
        SpUtil.put("START_KEY", JsonUtils.toJson(ad));
        return ad;
    }

    @Test
    public void tappingTheCachedStartAdOpensItsPage() {
        BannerItem ad = cacheStartAd();
        WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        // Advances the main looper's clock by three seconds, by which time the splash layout
        // holding the ad must be visible.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_splash_layout).getVisibility());
        activity.findViewById(R.id.tv_content).performClick();
        Intent next = nextStarted(activity);
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        // The ad's url is passed unchanged as the webview's "url" extra.
        assertEquals(ad.url, next.getStringExtra("url"));
    }

    @Test
    public void cachedStartAdStillShowsWhenTheAppIsLeftInItsFirstSeconds() {
        cacheStartAd();
        ActivityController<WelcomActivity> splash = Robolectric.buildActivity(WelcomActivity.class).setup();
        // the home key at once, then back to the app
        splash.pause().stop();
        // Returning runs restart, start and resume, the path back from the stopped state.
        splash.restart().start().resume();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.ll_splash_layout).getVisibility());
        // Five more seconds later the launch moves on, to login because no user is signed in.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
    }
}
