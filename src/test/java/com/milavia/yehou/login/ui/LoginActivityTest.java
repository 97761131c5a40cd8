/*
 * Drives the login screen against a local AppServer. openPhoneLogin builds the activity and
 * switches to the phone form, then each test fills the phone and code fields and taps send or
 * login. A new user goes on to profile completion with login state 3, and a completed account goes
 * to the main screen with state 5. A login without the agreement tick is refused, and a malformed
 * number gets no code. A WeChat login without WeChat installed only shows a toast, while a WeChat
 * answer delivered to WXEntryActivity leads on to phone binding.
 */
package com.milavia.yehou.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.UserSession;
import app.pay.PayHelperTest;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity openPhoneLogin() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The phone form exists only after this tap; idling the looper lets it settle before the
        // tests write to et_phone.
        activity.findViewById(R.id.tv_phone_login).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void newUserLogsInWithSmsCodeAndCompletesProfile() throws Exception {
        LoginActivity activity = openPhoneLogin();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000011");
        activity.findViewById(R.id.tv_codesend).performClick();
        // Sending is asynchronous; the code is then read from the server, as the user would read
        // it from the SMS.
        TestSupport.await(() -> server.smsCode("13800000011") != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode("13800000011"));
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        app.util.SystemInfo.lastClickTime = 0; // taps closer than the fast-click window are dropped
        activity.findViewById(R.id.tv_login).performClick();

        // Login also answers asynchronously, so the test waits without taking the intent until one
        // has been recorded.
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(JushPerfectActivity.class.getName(), next.getComponent().getClassName());
        // State 3 goes with being sent to profile completion, against 5 for the completed account
        // below.
        assertEquals(3, UserSession.getInstance().getLoginState());
    }

    @Test
    public void loginNeedsAgreementTick() throws Exception {
        LoginActivity activity = openPhoneLogin();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000012");
        ((EditText) activity.findViewById(R.id.et_code)).setText("1234");
        activity.findViewById(R.id.tv_login).performClick();
        ShadowLooper.idleMainLooper();
        // No screen opens and no code was issued for this number, so the missing tick stops the
        // flow before any request.
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
        assertNull(server.smsCode("13800000012"));
    }

    @Test
    public void completedAccountLogsInToMain() throws Exception {
        // The account already exists on the server, so the same SMS steps lead to the main screen
        // instead of profile completion.
        TestSupport.registeredUser(server, "13800000013", 1);
        LoginActivity activity = openPhoneLogin();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000013");
        activity.findViewById(R.id.tv_codesend).performClick();
        TestSupport.await(() -> server.smsCode("13800000013") != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(server.smsCode("13800000013"));
        ((CheckBox) activity.findViewById(R.id.cb_agreement)).setChecked(true);
        app.util.SystemInfo.lastClickTime = 0;
        activity.findViewById(R.id.tv_login).performClick();

        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(com.milavia.yehou.main.ui.MainActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // State 5 goes with a completed account, against 3 for the new user above.
        assertEquals(5, UserSession.getInstance().getLoginState());
    }

    @Test
    public void wechatLoginWithoutWechatAsksToInstallIt() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_wechat_login).performClick();
        ShadowLooper.idleMainLooper();
        // With no WeChat app in the test runtime, the tap only shows the toast "请先安装微信" and opens
        // nothing.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());

        // WeChat's answer to an authorisation goes on to binding a phone
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK together with an openId is the successful authorisation answer that the entry
        // activity acts on.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.openId = "wx-open-2";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                PayHelperTest.fromWechat(WXEntryActivity.class, resp)).setup().get();
        Intent bind = Shadows.shadowOf(entry).getNextStartedActivity();
        assertEquals(BindWechatActivity.class.getName(), bind.getComponent().getClassName());
        // The openId from WeChat's answer is handed to the binding screen as the "openid" extra.
        assertEquals("wx-open-2", bind.getStringExtra("openid"));
        // The entry activity finishes right after forwarding the answer.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void malformedPhoneGetsNoCode() {
        LoginActivity activity = openPhoneLogin();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("2380000001");
        activity.findViewById(R.id.tv_codesend).performClick();
        ShadowLooper.idleMainLooper();
        // The send button stays clickable after the tap, and the server holds no code for the
        // number.
        assertTrue(activity.findViewById(R.id.tv_codesend).isClickable());
        assertNull(server.smsCode("2380000001"));
    }
}
