/*
 * Tests the album browser that a man opens from a woman's profile, and the burn-after-reading
 * label in that profile's header. profile() uploads a three-item album as the woman and opens her
 * profile as the man. openAlbum() follows the album button into the browser. index() finds an item
 * by its type pair and page() turns the pager to it. The tests then drive collecting, playback and
 * the timed burn viewing through clicks, touch events and looper time.
 */
package com.milavia.yehou.main.park.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.me.ui.MemberCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.appraise.dialog.UserDetailFragment;
import app.dynamic.data.StationMediaBean;
import app.net.bean.main.MediaFile;
import app.ui.widget.zoom.ZoomImageView;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ParkMediaBrowserActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A woman with a photo, a burn-after-reading photo and a video; a man opens her album from her profile. */
    private ParkMediaBrowserActivity openAlbum() {
        UserDetailFragment detail = profile();
        detail.albumButton.performClick();
        // The album button records a launch instead of running it. The recorded intent builds the
        // browser, so the browser gets the same extras.
        Intent album = Shadows.shadowOf(detail.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(ParkMediaBrowserActivity.class, album).setup().get();
    }

    /** The same woman's profile as the man opens it. */
    private UserDetailFragment profile() {
        TestSupport.registeredUser(server, "13900000051", 2);
        List<MediaFile> files = new ArrayList<>();
        // The three passes make a plain photo (type 1, fileType 1), a burn-after-reading photo
        // (type 2, fileType 1) and a video (type 1, fileType 2, with a video URL).
        for (int type = 1; type <= 3; type++) {
            MediaFile f = new MediaFile();
            f.imageUrl = "files/gift1";
            f.type = type == 2 ? 2 : 1;
            f.fileType = type == 3 ? 2 : 1;
            f.videoUrl = type == 3 ? "files/app.apk" : null;
            files.add(f);
        }
        // Uploaded while the woman is signed in, so the album is hers.
        TestSupport.value(app.net.ApiClient.getFullRetrofit().create(app.dynamic.viewmodel.ApiService.class).addAlbum(files));
        // Her id is read before the man registers, because serverUser returns the signed-in user.
        String womanId = TestSupport.serverUser().getImuserId();
        TestSupport.registeredUser(server, "13800000052", 1);

        // The same launch as DetailActivityTest.open, leaving the man viewing her profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("USERID", womanId);
        intent.putExtra("ISSHOW", 0);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        UserDetailFragment detail = (UserDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_park_detail");
        TestSupport.await(() -> detail.userDetail != null);
        return detail;
    }

    @Test
    public void theProfileHeaderLabelsAnUnviewedBurnPhoto() {
        UserDetailFragment detail = profile();
        int burn = 0;
        while (detail.userDetail.getAlbumList().get(burn).type != 2) burn++;
        // A copy that is never reassigned, so the lambda below can capture it. burn itself changes
        // in the loop.
        int page = burn;
        // The banner's pager keeps its pages in a RecyclerView as its first child, which gives
        // access to the bound page views.
        androidx.recyclerview.widget.RecyclerView pages = (androidx.recyclerview.widget.RecyclerView) detail.headerBanner.pager.getChildAt(0);
        TestSupport.await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the header's banner turns every 2 s
            // Both conditions must hold: the banner rests on the burn page, and that page's view
            // is bound so its label can be read.
            return detail.headerBanner.pager.getCurrentItem() == page && pages.findViewHolderForAdapterPosition(page) != null;
        });
        assertEquals("阅后即焚", ((android.widget.TextView) pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.status_text)).getText().toString());
    }

    /**
     * Maps a browser item back to the upload. index(browser, 1, 2) finds the video (MediaFile type
     * 1, fileType 2) and index(browser, 2, 1) finds the burn photo. When nothing matches it
     * throws, which fails the test.
     */
    private static int index(ParkMediaBrowserActivity browser, int type, int imageType) {
        for (int i = 0; i < browser.mediaList.size(); i++) {
            StationMediaBean m = browser.mediaList.get(i);
            if (m.type == type && m.imageType == imageType) return i;
        }
        throw new AssertionError("no such item");
    }

    private static ViewGroup page(ParkMediaBrowserActivity browser, int position) {
        // Jumps without smooth scrolling and idles the looper, so the adapter's current view
        // belongs to the new position.
        browser.viewPager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        return (ViewGroup) browser.adapter.getCurrentView();
    }

    @Test
    public void photosAndVideosBrowseAndAPhotoIsCollectedAndUncollected() {
        ParkMediaBrowserActivity browser = openAlbum();
        // The photo, the burn photo and the video each become a page.
        assertEquals(3, browser.adapter.getCount());
        assertNotNull(page(browser, index(browser, 1, 2)).findViewById(1001)); // the video player
        // Paging to the photo last also makes it the current item for the collect button below.
        int photo = index(browser, 1, 1);
        assertNotNull(page(browser, photo).findViewById(1000));

        browser.collectButton.performClick();
        TestSupport.await(() -> browser.collectButton.isSelected());
        // The collect status lands on the current item's entry in mediaList.
        assertEquals(1, browser.mediaList.get(photo).collectStatus);
        browser.collectButton.performClick();
        TestSupport.await(() -> !browser.collectButton.isSelected());
    }

    @Test
    public void aViewOnceItemShowsWhileHeldForItsTimeAndThenBurns() {
        ParkMediaBrowserActivity browser = openAlbum();
        int burn = index(browser, 2, 1);
        ViewGroup page = page(browser, burn);
        ZoomImageView photo = page.findViewById(1000);
        assertNotNull(page.findViewById(100)); // "可查看为2s"

        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // held: a long press
        TestSupport.await(() -> browser.progressView.getVisibility() == View.VISIBLE);
        // The view-time label is removed once viewing starts.
        assertNull(page.findViewById(100));
        // The up event reuses the down time, so the two events form one gesture.
        photo.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // a man without VIP sees it for 2 s
        assertEquals(View.GONE, browser.progressView.getVisibility());
        // Once the time runs out, the page shows an extend offer whose button leads to the member
        // center.
        View extend = page.findViewById(102);
        assertNotNull(extend);
        extend.findViewById(R.id.btn_extend_vip).performClick();
        assertEquals(MemberCenterActivity.class.getName(), Shadows.shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        // Calls the listener directly. A double tap marks the item burned, setting fire to 1.
        photo.longPressListener.onDoubleTap(photo);
        assertEquals(1, browser.mediaList.get(burn).fire);
        photo.longPressListener.onLongPress(photo); // burned: no second viewing
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The progress view staying hidden shows that the long press no longer starts a viewing.
        assertEquals(View.GONE, browser.progressView.getVisibility());
    }
}
