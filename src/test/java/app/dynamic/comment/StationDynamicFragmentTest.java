/*
 * Robolectric tests of the station page (main pager item 1, tag f1) and its square tab (child tag
 * f1), run against a local server. They cover published dynamics with photos, a first load that
 * fails, opening the page from the messages tab, the topics row, row actions, tab label sizes and
 * deleting one's own dynamic. firstRow, shown and assertLabelSizes are public so other test
 * classes reuse them. shown scrolls the feed so a view is centred before a tap, and started taps
 * and reports which activity the tap started.
 */
package app.dynamic.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavia.yehou.R;
import com.milavia.yehou.main.park.ui.ComplainActivity;
import com.milavia.yehou.main.station.ui.DynamicDetailActivity;
import com.milavia.yehou.main.station.ui.DynamicLocationActivity;
import com.milavia.yehou.main.station.ui.StationMediaBrowserActivity;
import com.milavia.yehou.main.station.ui.TopicDetailsActivity;

import app.dynamic.adapter.DynamicViewHolder;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StationDynamicFragmentTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the station page of the main screen and waits for the square tab's first row. */
    public static DynamicViewHolder firstRow(MainActivity activity) {
        // Moves the pager to the station page without a smooth scroll.
        activity.viewPager.setCurrentItem(1, false);
        RecyclerView list = squareList(activity);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        return (DynamicViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    /** Waits for the station page and its square tab, and gives the square's list. */
    private static RecyclerView squareList(MainActivity activity) {
        // The station page and its square tab are both found under tag f1, each in its own
        // fragment manager, once attached.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        Fragment station = activity.getSupportFragmentManager().findFragmentByTag("f1");
        TestSupport.await(() -> station.getChildFragmentManager().findFragmentByTag("f1") != null);
        return ((DynamicFragment) station.getChildFragmentManager().findFragmentByTag("f1")).recyclerView;
    }

    /** Scrolls the feed as a finger does until the middle of the row's view is on the screen, and gives the view. */
    public static View shown(RecyclerView.ViewHolder row, View view) {
        View list = (View) row.itemView.getParent();
        int[] at = new int[2], top = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(top);
        // Scrolls by the view's middle minus the list's middle, both in window coordinates. Take a
        // view whose middle is at 1500 in a list whose top is at 200 and whose height is 1000: the
        // list scrolls by 1500 - 200 - 500 = 800.
        list.scrollBy(0, at[1] + view.getHeight() / 2 - top[1] - list.getHeight() / 2);
        // Idling lets the scroll's layout pass run before the caller taps.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void squareShowsPublishedDynamicsWithTheirPhotos() {
        // The first user posts two dynamics and the second user is the viewer; the newer one,
        // evening tea, must come first.
        TestSupport.registeredUser(server, "13800000031", 1);
        TestSupport.dynamic(server, "first walk");
        TestSupport.dynamic(server, "evening tea");
        TestSupport.registeredUser(server, "13800000032", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        DynamicViewHolder row = firstRow(activity);
        assertEquals("evening tea", row.contentText.getText().toString());
        assertEquals(View.VISIBLE, row.mediaBanner.getVisibility());
        assertTrue(row.nicknameText.getText().toString().startsWith("u"));
    }

    @Test
    public void squareWhoseFirstLoadFailsOnTheNetworkStopsLoading() {
        TestSupport.registeredUser(server, "13800000040", 1);
        java.util.concurrent.atomic.AtomicInteger failed = new java.util.concurrent.atomic.AtomicInteger();
        // Every request to the square's list path fails as if offline, and the counter proves the
        // request was made.
        TestSupport.intercept(chain -> {
            if (chain.request().url().encodedPath().endsWith("park/getParkInfoList")) {
                failed.incrementAndGet();
                throw new java.io.IOException("offline");
            }
            return chain.proceed(chain.request());
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.viewPager.setCurrentItem(1, false);
        squareList(activity);
        DynamicFragment square = (DynamicFragment) activity.getSupportFragmentManager().findFragmentByTag("f1")
                .getChildFragmentManager().findFragmentByTag("f1");
        TestSupport.await(() -> failed.get() > 0);
        // After the failure the loading layout must be hidden.
        TestSupport.await(() -> square.loadingLayout.getVisibility() == View.GONE);
    }

    @Test
    public void squareListsTheDynamicsWhenTheStationIsOpenedFromMessages() {
        TestSupport.registeredUser(server, "13800000038", 1);
        TestSupport.dynamic(server, "first walk");
        TestSupport.dynamic(server, "evening tea");
        TestSupport.dynamic(server, "night swim");
        TestSupport.registeredUser(server, "13800000039", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The messages tab (3) is visited before the station tab (1). The newest dynamic must then
        // sit at row 0 and be shown.
        TestSupport.tap(activity.tabLayout.getTabAt(3).view);
        TestSupport.tap(activity.tabLayout.getTabAt(1).view);
        RecyclerView list = squareList(activity);
        TestSupport.await(() -> server.requests("park/getParkInfoList") > 0 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("night swim", ((DynamicViewHolder) list.findViewHolderForAdapterPosition(0)).contentText.getText().toString());
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.isShown());
    }

    @Test
    public void squareCarriesARowOfItsTopicsThatOpensThem() {
        TestSupport.registeredUser(server, "13800000036", 1);
        TestSupport.dynamic(server, "first walk");
        TestSupport.dynamic(server, "evening tea");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two dynamics plus the topics row make 3 items, and the topics row sits at position 1.
        RecyclerView list = (RecyclerView) firstRow(activity).itemView.getParent();
        assertEquals(3, list.getAdapter().getItemCount());
        list.scrollToPosition(1);
        TestSupport.await(() -> list.findViewHolderForAdapterPosition(1) != null);
        DynamicViewHolder topics = (DynamicViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, topics.topicLayout.getVisibility());
        assertEquals(View.GONE, topics.dynamicLayout.getVisibility());
        // The topics row shows only its topic layout, with no dynamic content, avatar or praise.
        assertTrue(!topics.avatar.isShown() && !topics.praiseText.isShown());
        // the one topic the dynamics are in
        assertEquals(1, topics.topicList.getAdapter().getItemCount());
        TestSupport.await(() -> topics.topicList.findViewHolderForAdapterPosition(0) != null);
        assertEquals(TopicDetailsActivity.class.getName(),
                started(activity, () -> TestSupport.tap(shown(topics, topics.topicList.findViewHolderForAdapterPosition(0).itemView))));
        assertEquals(com.milavia.yehou.main.station.ui.TopicMoreActivity.class.getName(),
                started(activity, () -> TestSupport.tap(shown(topics, topics.topicMoreText))));
    }

    private static String started(MainActivity activity, Runnable tap) {
        // Reset so the tap passes the click-time check.
        app.util.SystemInfo.lastClickTime = 0;
        tap.run();
        // peek waits without taking the intent; get then takes it, so the next call starts from a
        // clear queue.
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    /** Taps the only entry of the row's more menu (a QMUI quick action in a popup window). */
    private static void menuEntry(DynamicViewHolder row, String title) {
        app.util.SystemInfo.lastClickTime = 0;
        TestSupport.tap(shown(row, row.menuButton));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup's content is measured and laid out by hand within 1080x1920 so that
        // findViewsWithText can search it.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        content.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View entry = found.get(0);
        // Climbs from the matching text view to its first ancestor that has a click listener, and
        // clicks that.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
    }

    @Test
    public void rowActionsPraiseAndOpenTheirScreens() {
        TestSupport.registeredUser(server, "13800000033", 1);
        // The author's city is set before posting, so the dynamic carries a location for the
        // distance tap to open.
        app.config.UserSession.getInstance().getSettings().setAddress("北京市"); // the author's phone has found its city
        String id = TestSupport.dynamic(server, "city walk");
        TestSupport.registeredUser(server, "13800000034", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DynamicViewHolder row = firstRow(activity);

        app.util.SystemInfo.lastClickTime = 0;
        TestSupport.tap(shown(row, row.praiseText));
        // The praise count becomes 1 once the server answers, and the row records itself as
        // praised.
        TestSupport.await(() -> row.praiseText.getText().toString().equals("1"));
        assertTrue(row.praised);

        assertEquals(DynamicDetailActivity.class.getName(), started(activity, () -> TestSupport.tap(shown(row, row.detailLayout))));
        assertEquals(DynamicDetailActivity.class.getName(), started(activity, () -> TestSupport.tap(shown(row, row.commentLayout))));
        assertEquals(DynamicLocationActivity.class.getName(), started(activity, () -> TestSupport.tap(shown(row, row.distanceText))));
        assertEquals(TopicDetailsActivity.class.getName(), started(activity, () -> TestSupport.tap(shown(row, row.topicText))));
        // The media banner's pager holds a RecyclerView as its first child; tapping its first page
        // opens the media browser.
        RecyclerView pages = (RecyclerView) row.mediaBanner.pager.getChildAt(0);
        assertEquals(StationMediaBrowserActivity.class.getName(),
                started(activity, () -> TestSupport.tap(shown(row, pages.findViewHolderForAdapterPosition(0).itemView))));
        assertEquals(ComplainActivity.class.getName(), started(activity, () -> menuEntry(row, "举报")));

        // the author's page and chat are offered only across genders
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // the park's location permission request
        }
        // Both users are men, so taps on the avatar and on the message button must start nothing.
        app.util.SystemInfo.lastClickTime = 0;
        TestSupport.tap(shown(row, row.avatar));
        app.util.SystemInfo.lastClickTime = 0;
        TestSupport.tap(shown(row, row.messageButton));
        assertEquals(null, Shadows.shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void stationTabLabelsAreReadableAndATappedOneStandsOut() {
        TestSupport.registeredUser(server, "13800000037", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the station tab creates the page. Its tab layout is read once the page's view
        // exists.
        TestSupport.tap(activity.tabLayout.getTabAt(1).view);
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null
                && activity.getSupportFragmentManager().findFragmentByTag("f1").getView() != null);
        com.google.android.material.tabs.TabLayout tabs = activity.getSupportFragmentManager().findFragmentByTag("f1").getView().findViewById(R.id.tab_layout);
        // 广场 is the one selected at first
        assertLabelSizes(tabs, 1);
        TestSupport.tap(tabs.getTabAt(0).view);
        assertLabelSizes(tabs, 0);
    }

    /** The selected tab's label is 18sp and every other label 15sp. */
    public static void assertLabelSizes(com.google.android.material.tabs.TabLayout tabs, int selected) {
        // Expected sizes are converted from sp to pixels with the same display metrics, and the
        // check allows 0.5 px. At a scaled density of 2, for example, 18sp is 36 px and 15sp is 30
        // px.
        android.util.DisplayMetrics metrics = tabs.getResources().getDisplayMetrics();
        float[] expected = new float[tabs.getTabCount()], sizes = new float[expected.length];
        for (int i = 0; i < sizes.length; i++) {
            expected[i] = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, i == selected ? 18 : 15, metrics);
            // Each tab has a custom view whose tv_title holds its label.
            sizes[i] = ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getTextSize();
        }
        org.junit.Assert.assertArrayEquals(expected, sizes, 0.5f);
    }

    @Test
    public void authorDeletesOwnDynamicFromTheFeed() {
        TestSupport.registeredUser(server, "13800000035", 1);
        // The viewer is the author, so the row's menu offers 删除.
        TestSupport.dynamic(server, "to be removed");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DynamicViewHolder row = firstRow(activity);

        menuEntry(row, "删除");
        Fragment station = activity.getSupportFragmentManager().findFragmentByTag("f1");
        DynamicFragment square = (DynamicFragment) station.getChildFragmentManager().findFragmentByTag("f1");
        // Deleting the only dynamic leaves the square empty, so the empty layout shows with its
        // prompt text.
        TestSupport.await(() -> square.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals("暂时没有动态，快去发布吧！", ((TextView) square.emptyLayout.findViewById(R.id.emptyTextView)).getText().toString());
    }
}
