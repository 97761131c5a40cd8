/*
 * Drives the phone-binding screen that a WeChat sign-in leads to, against a local AppServer
 * started and stopped around each test. The test types a phone number, requests an SMS code and
 * polls until the server has issued it. It then enters that code and binds, and checks both the
 * next screen and the WeChat nickname saved on the server.
 */
package com.milavia.yehou.login.ui;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.Shadows;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class BindWechatActivityTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so no codes or users carry over between
     * tests.
     */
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
    public void wechatUserBindsAPhoneAndGoesOnToTheProfile() {
        // the intent BindWechatActivity.launch builds for WeChat's answer
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindWechatActivity.class)
                .putExtra("openid", "wx-open-1").putExtra("nickName", "微信昵称");
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are typed into or clicked.
        BindWechatActivity activity = Robolectric.buildActivity(BindWechatActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_input)).setText("13800000041");
        activity.findViewById(R.id.tv_get_code).performClick();
        // The code request finishes off the main thread; polling the server for this number keeps
        // the next line from reading null.
        TestSupport.await(() -> server.smsCode("13800000041") != null);
        ((EditText) activity.findViewById(R.id.et_code_input)).setText(server.smsCode("13800000041"));
        activity.findViewById(R.id.btn_bind).performClick();

        // Binding also finishes asynchronously; peek waits without taking the intent, which the
        // next line then takes.
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(JushPerfectActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The nickname only reaches the server's user record through the bind request, so this
        // confirms the extra was sent on.
        assertEquals("微信昵称", TestSupport.serverUser().wxNickName);
    }
}
