/*
 * Checks the me tab of the main screen: with a registered user logged in, selecting tab index 4
 * creates the page tagged f4, which must show the user's name and membership status, and its
 * settings entry must start SettingActivity.
 */
package app.feature.park.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.SettingActivity;
import com.milavia.yehou.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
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
    public void meTabShowsOwnSummaryAndOpensSettings() {
        TestSupport.registeredUser(server, "13800001101", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        tabs.getTabAt(4).select();
        // The page fragment may not exist right after the selection, so the test waits for its tag
        // before casting.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f4") != null);
        MeFragment me = (MeFragment) activity.getSupportFragmentManager().findFragmentByTag("f4");

        // The expected name u1101 ends in the same four digits as the registered number.
        TestSupport.await(() -> "u1101".contentEquals(((TextView) me.getView().findViewById(R.id.tv_me_name)).getText()));
        assertTrue(me.statusView.getText().toString().contains("未开通会员"));
        me.getView().findViewById(R.id.tv_me_setting).performClick();
        // The shadow records the started intent instead of launching it, so its component names
        // the screen the click opened.
        assertEquals(SettingActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
