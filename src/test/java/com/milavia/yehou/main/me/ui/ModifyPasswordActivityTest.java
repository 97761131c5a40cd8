/*
 * Checks the change-password screen, reached by the same clicks a user makes: settings, then
 * account settings. Each next activity is built from the intent the previous one started. A first
 * change from the registered password to a new one finishes the screen. A second attempt that
 * still gives the replaced password must stay open with the old-password error toast, and only the
 * current password lets it finish with the success toast.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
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
     * Each screen is built from the intent its predecessor started, so this path relies on both
     * clicks actually starting an activity.
     */
    private ModifyPasswordActivity open() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_account_setting).performClick();
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class,
                Shadows.shadowOf(setting).getNextStartedActivity()).setup().get();
        account.findViewById(R.id.tv_modify_password).performClick();
        return Robolectric.buildActivity(ModifyPasswordActivity.class,
                Shadows.shadowOf(account).getNextStartedActivity()).setup().get();
    }

    /**
     * Only fills the fields and clicks; the request is answered later, so callers wait for the
     * outcome themselves.
     */
    private static void submit(ModifyPasswordActivity activity, String oldPassword, String newPassword) {
        ((EditText) activity.findViewById(R.id.et_old_password)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(newPassword);
        activity.findViewById(R.id.tv_btn_modify_password).performClick();
    }

    @Test
    public void passwordChangesOnlyWithTheOldOne() {
        TestSupport.registeredUser(server, "13800001702", 2);
        ModifyPasswordActivity first = open();
        // The first submit's old password must match what the account was registered with, or this
        // screen would not finish.
        submit(first, "start1", "secret1");
        TestSupport.await(first::isFinishing);

        ModifyPasswordActivity second = open();
        // The password that was just replaced must now be rejected.
        submit(second, "start1", "secret2");
        TestSupport.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected attempt leaves the screen open so the user can retry in place, as the next
        // submit does.
        assertFalse(second.isFinishing());
        submit(second, "secret1", "secret2");
        TestSupport.await(second::isFinishing);
        assertEquals(second.getString(R.string.resetPwd_success), ShadowToast.getTextOfLatestToast());
    }
}
