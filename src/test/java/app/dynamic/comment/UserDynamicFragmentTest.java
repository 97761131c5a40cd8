/*
 * Checks that a profile's dynamics tab lists only its own user's posts: two users post through the
 * local server, the fragment is added to a bare activity, and its adapter must settle on exactly
 * the author's two posts.
 */
package app.dynamic.comment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;

import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UserDynamicFragmentTest {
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
    public void profileTabListsOnlyThatUsersDynamics() {
        UserInfo author = TestSupport.registeredUser(server, "13800000091", 1);
        // The test relies on posts belonging to the user registered last, so these two are the
        // author's and the one below is not.
        TestSupport.dynamic(server, "mine one");
        TestSupport.dynamic(server, "mine two");
        TestSupport.registeredUser(server, "13800000092", 1);
        TestSupport.dynamic(server, "someone else");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // as the profile's dynamics tab creates it (UserDetailFragment)
        UserDynamicFragment tab = UserDynamicFragment.newInstance(author.getImuserId(), 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestSupport.await(() -> tab.adapter.getCurrentList() != null && tab.adapter.getCurrentList().size() == 2);
        // Of the author's posts, the later one, mine two, comes first.
        assertEquals("mine two", tab.adapter.getCurrentList().get(0).getDynamicInfo().getContent());
    }
}
