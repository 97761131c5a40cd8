/*
 * Drives the bind-phone screen against a test server that is started before each test and stopped
 * after it. A registered user types a new number, asks for a code, and enters the code the server
 * issued for that number along with a password. The test then submits and checks that the local
 * session and the server's user record both carry the new number.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.UserSession;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyBindPhoneActivityTest {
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
    public void boundPhoneChangesWithTheCodeSentToTheNewPhone() {
        TestSupport.registeredUser(server, "13800001401", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyBindPhoneActivity.class);
        ModifyBindPhoneActivity activity = Robolectric.buildActivity(ModifyBindPhoneActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800001402");
        activity.findViewById(R.id.tv_send_code).performClick();
        // The submit step needs the token that the send-code round trip sets, so the code field is
        // filled only once that token exists.
        TestSupport.await(() -> activity.smsToken != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode("13800001402"));
        ((EditText) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.tv_submit).performClick();
        // Finishing the screen is the sign that the change went through, so the assertions below
        // run only after it.
        TestSupport.await(activity::isFinishing);

        // Both sides must agree: the cached session user and the server's copy.
        assertEquals("13800001402", UserSession.getInstance().getUserInfo().getTel());
        assertEquals("13800001402", TestSupport.serverUser().getTel());
    }
}
