/*
 * Checks the privacy settings screen, opened through the settings screen's entry and used only
 * after its loading dialog has closed. Stored values are read back from the test server through
 * settings(). Turning on the park switch must store showInPark as 0, both in the session and on
 * the server. The personal-data switch shows the stored value without saving or navigating, and
 * saves when turned off. When turned on it is refused: one account is sent to identity
 * verification and another is offered a VIP dialog, and the switch ends up off.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Switch;

import com.alibaba.fastjson.JSON;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.model.ModifyPrivacySettingParm;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PrivacySettingActivity open() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_privacy_setting).performClick();
        Intent intent = Shadows.shadowOf(setting).getNextStartedActivity();
        PrivacySettingActivity activity = Robolectric.buildActivity(PrivacySettingActivity.class, intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog(); // shown until the stored settings have arrived
        TestSupport.await(() -> !loading.isShowing());
        return activity;
    }

    private static String settings() {
        return (String) TestSupport.value(new DataViewModel().getUserSettingInfo()).data;
    }

    @Test
    public void hidingFromTheParkIsSaved() {
        TestSupport.registeredUser(server, "13800001501", 1);
        PrivacySettingActivity activity = open();
        Switch park = activity.findViewById(R.id.park_switch);
        // A new account starts with the park switch off.
        assertFalse(park.isChecked());
        park.setChecked(true);
        // A checked switch stores 0, so the stored flag is the inverse of the switch.
        TestSupport.await(() -> UserSession.getInstance().getUserInfo().getShowInPark() == 0);
        assertEquals(0, JSON.parseObject(settings()).getIntValue("showInPark"));
    }

    @Test
    public void personalDataIsGatedAndLoadingDoesNotSave() {
        TestSupport.registeredUser(server, "13800001502", 2);
        ModifyPrivacySettingParm stored = new ModifyPrivacySettingParm();
        stored.showInPark = 1;
        stored.showPersonalData = 0;
        // Stores settings before opening, so the screen has non-default values to load.
        TestSupport.value(new DataViewModel().updateUserSetting(stored));
        PrivacySettingActivity activity = open();
        Switch data = activity.findViewById(R.id.personal_data_switch);
        // The stored 0 shows as checked, and loading it must not act like a user change: no
        // activity is started and the server value stays 0.
        TestSupport.await(data::isChecked);
        assertNull(Shadows.shadowOf(activity).peekNextStartedActivity());
        assertEquals(0, JSON.parseObject(settings()).getIntValue("showPersonalData"));

        // an unverified woman is sent to verification instead
        data.setChecked(false);
        // Turning the switch off saves 1 right away.
        TestSupport.await(() -> JSON.parseObject(settings()).getIntValue("showPersonalData") == 1);
        // Turning it back on for this account starts verification instead of saving.
        data.setChecked(true);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RealIdentityNewActivity.class.getName(), next.getComponent().getClassName());
        // The verification screen is started with type 0.
        assertEquals(0, next.getIntExtra("type", -1));
        assertFalse(data.isChecked());

        // a man without VIP is offered VIP
        TestSupport.registeredUser(server, "13800001503", 1);
        PrivacySettingActivity man = open();
        Switch manData = man.findViewById(R.id.personal_data_switch);
        // Idles the main looper before and after the change, so pending UI work runs and the
        // dialog fragment is committed.
        ShadowLooper.idleMainLooper();
        manData.setChecked(true);
        ShadowLooper.idleMainLooper();
        // A VIP dialog fragment, tagged MEMBER_VIP_TAH, is shown instead of saving.
        assertNotNull(man.getSupportFragmentManager().findFragmentByTag("MEMBER_VIP_TAH"));
        assertFalse(manData.isChecked());
        // This account's stored value stays 1, since the refused change is not saved.
        assertTrue(JSON.parseObject(settings()).getIntValue("showPersonalData") == 1);
    }
}
