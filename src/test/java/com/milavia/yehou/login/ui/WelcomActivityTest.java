package com.milavia.yehou.login.ui;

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
public class WelcomActivityTest {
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
    public void freshInstallGoesToLogin() {
        WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
