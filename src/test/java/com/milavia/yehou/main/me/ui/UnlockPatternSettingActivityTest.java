/*
 * Walks the unlock-pattern feature end to end: setting a pattern from account settings, unlocking
 * with it, and turning it off, checking the value saved under PATTERN_PASSWORD_KEY at each stage.
 * The draw helper feeds the lock view one touch gesture through the centres of the given dots. The
 * same activity class takes all three roles, chosen by its intent. The intent account settings
 * starts is used to set and later to turn off the pattern, and a bare intent is used to unlock.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.widget.LockView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.model.UserInfo;
import app.util.SharedPrefsHelper;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UnlockPatternSettingActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Draws through the given dots (0-8) with one finger. */
    private static void draw(UnlockPatternSettingActivity activity, int... dots) {
        LockView lock = activity.lockView;
        // One timestamp serves as both down time and event time for every event of the gesture.
        long t = SystemClock.uptimeMillis();
        // The first dot gets ACTION_DOWN and each later one ACTION_MOVE, so dots 0,1,2,5 send
        // down, move, move, move, then the up below.
        int action = MotionEvent.ACTION_DOWN;
        for (int dot : dots) {
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, action, lock.centerX(dot), lock.centerY(dot), 0));
            action = MotionEvent.ACTION_MOVE;
        }
        // The gesture ends with ACTION_UP on the last dot; an empty dots array throws here.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, lock.centerX(dots[dots.length - 1]),
                lock.centerY(dots[dots.length - 1]), 0));
        // Lets work posted by the gesture run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void patternIsSetUnlocksTheAppAndCanBeTurnedOff() {
        UserInfo me = TestSupport.registeredUser(server, "13800001701", 1);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_account_setting).performClick();
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class,
                Shadows.shadowOf(setting).getNextStartedActivity()).setup().get();
        account.findViewById(R.id.tv_unlock_pattern).performClick();
        // This intent is kept and reused below to open the screen again in its settings role.
        Intent setIntent = Shadows.shadowOf(account).getNextStartedActivity();

        UnlockPatternSettingActivity set = Robolectric.buildActivity(UnlockPatternSettingActivity.class, setIntent).setup().get();
        // The pattern is drawn twice, once to enter and once to confirm; only after the match does
        // the screen finish.
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 5);
        assertTrue(set.isFinishing());
        // The saved value is the user's id followed by the dots counted from 1: dots 0,1,2,5
        // become 1236.
        assertEquals(me.getId() + "1236", SharedPrefsHelper.getString(set, "PATTERN_PASSWORD_KEY", ""));

        // the lock the splash opens lets only the right pattern through
        UnlockPatternSettingActivity unlock = Robolectric.buildActivity(UnlockPatternSettingActivity.class,
                new Intent(set, UnlockPatternSettingActivity.class)).setup().get();
        // A different pattern, 0,3,6,7, leaves the lock screen open; the right one finishes it.
        draw(unlock, 0, 3, 6, 7);
        assertFalse(unlock.isFinishing());
        draw(unlock, 0, 1, 2, 5);
        assertTrue(unlock.isFinishing());

        // in the settings, the right pattern offers to turn the lock off
        UnlockPatternSettingActivity off = Robolectric.buildActivity(UnlockPatternSettingActivity.class, setIntent).setup().get();
        draw(off, 0, 1, 2, 5);
        // In the settings role the right pattern brings up the unlockPatternDialog; its cancel
        // button is the one that clears the pattern and closes the screen.
        DialogFragment dialog = (DialogFragment) off.getSupportFragmentManager().findFragmentByTag("unlockPatternDialog");
        dialog.getDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(off.isFinishing());
        // A cleared pattern reads back as the empty default.
        assertEquals("", SharedPrefsHelper.getString(off, "PATTERN_PASSWORD_KEY", ""));
    }
}
