/*
 * Exercises the album screen's photos and videos tabs against a test server, and reads the
 * server's side back through photos(). Tabs are found by the fragment tags f0 and f1, which exist
 * only once the pager has created them, so each test waits for them. Media is picked through
 * Gallery and then the preview screen's done button, whose result intent is handed back to the
 * album as request 8 for both photos and videos. For videos, pickVideo captures the cover-frame
 * task instead of running it, so each test decides whether a frame exists before that task runs.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.tools.DoubleUtils;
import com.milavia.yehou.Gallery;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dynamic.viewmodel.DataViewModel;
import app.feature.park.media.AlbumPhotoFragment;
import app.feature.park.media.MyPhotoFragment;
import app.feature.park.media.MyVideoFragment;
import app.net.bean.main.PageInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {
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
     * Returns the raw data string of page 1 with 20 items per page; callers parse it, and an empty
     * album comes back as the text [].
     */
    private static String photos() {
        PageInfo page = new PageInfo();
        page.page = 1;
        page.countOfPage = 20;
        return (String) TestSupport.value(new DataViewModel().getAlbumPage(page)).data;
    }

    @Test
    public void photoIsAddedAfterPreviewAndUploadThenBurnedAndDeleted() throws Exception {
        TestSupport.registeredUser(server, "13800001901", 2);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAlbumActivity.class)).setup().get();
        // The photos tab is added to the fragment manager later, so it is looked up only after its
        // tag appears.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        MyPhotoFragment photosTab = (MyPhotoFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");

        // Gallery is installed right before the add click, so that Gallery.pick can answer the
        // picker the click opens.
        Gallery.install();
        activity.findViewById(R.id.iv_tv_photo).performClick();
        Gallery.pick(activity, "face.png");
        Intent previewIntent = Shadows.shadowOf(activity).getNextStartedActivity();
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, previewIntent).setup().get();
        preview.findViewById(R.id.tv_album_preview_done).performClick();
        // The preview's result is delivered by hand with request code 8, as the system would after
        // the preview finishes; the album then uploads the file.
        activity.onActivityResult(8, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());
        TestSupport.await(() -> photosTab.adapter.getItems().size() == 1);
        // The tab's list and the server must each hold exactly one item, which shows the upload
        // reached the server and the list refreshed.
        assertEquals(1, JSON.parseArray(photos()).size());

        // A click at position 0 with id -1 opens the options dialog for the first photo, while the
        // viewer test below uses id 0 to open the viewer.
        photosTab.onItemClick(null, null, 0, -1);
        // The dialog fragment is committed through the main looper, so the looper is idled before
        // the fragment is looked up by tag.
        ShadowLooper.idleMainLooper();
        DialogFragment options = (DialogFragment) photosTab.getChildFragmentManager().findFragmentByTag("fragment_my_photo");
        TestSupport.tap(options.getDialog().findViewById(R.id.fire_layout));
        // After the fire option, the single item must still be listed, now with type 2, the same
        // value a checked fire box stores in the viewer test.
        TestSupport.await(() -> photosTab.adapter.getItems().size() == 1 && photosTab.adapter.getItems().get(0).type == 2);

        photosTab.onItemClick(null, null, 0, -1);
        ShadowLooper.idleMainLooper();
        options = (DialogFragment) photosTab.getChildFragmentManager().findFragmentByTag("fragment_my_photo");
        TestSupport.tap(options.getDialog().findViewById(R.id.cancel_layout));
        // Cancel must remove the options fragment at once, without touching the photo.
        assertTrue(photosTab.getChildFragmentManager().findFragmentByTag("fragment_my_photo") == null);
        photosTab.onItemClick(null, null, 0, -1);
        ShadowLooper.idleMainLooper();
        options = (DialogFragment) photosTab.getChildFragmentManager().findFragmentByTag("fragment_my_photo");
        TestSupport.tap(options.getDialog().findViewById(R.id.delete_layout));
        TestSupport.await(() -> photosTab.adapter.getItems().isEmpty());
        // Delete empties both the tab's list and the server's album.
        assertEquals("[]", photos());
    }

    /** Picks a video on the videos tab as the user does, and gives its cover task, held until the host has its frame. */
    private static List<Runnable> pickVideo(MyAlbumActivity activity) {
        // Selecting tab 1 makes the videos tab current, so the add button picks a video.
        activity.tabLayout.getTabAt(1).select();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f1") != null);
        List<Runnable> coverTask = new ArrayList<>();
        // Async tasks are queued into coverTask instead of being run, which lets the caller
        // register a frame for the video before cover extraction starts.
        ShadowPausedAsyncTask.overrideExecutor(coverTask::add);

        Gallery.install();
        activity.findViewById(R.id.iv_tv_photo).performClick();
        Gallery.pick(activity, "trip.mp4");
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.tv_album_preview_done).performClick();
        activity.onActivityResult(8, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());
        // The queue holds the cover task once the pick has been processed, which is the point at
        // which it is handed back.
        TestSupport.await(() -> !coverTask.isEmpty());
        return coverTask;
    }

    @Test
    public void videoWithNoFrameForItsCoverEndsItsLoadingWithAToast() {
        TestSupport.registeredUser(server, "13800001906", 2);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAlbumActivity.class)).setup().get();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        // Running the queued task with no frame registered for the video takes the failure path.
        pickVideo(activity).remove(0).run(); // the host has no frame of this video
        ShadowLooper.idleMainLooper();
        // The loading dialog must close even though no cover was made, and the error toast reports
        // it.
        assertEquals(false, activity.loadingDialog.isShowing());
        assertEquals(activity.getString(R.string.text_media_select_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoIsAddedWithItsCoverFrame() {
        TestSupport.registeredUser(server, "13800001903", 2);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAlbumActivity.class)).setup().get();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        List<Runnable> coverTask = pickVideo(activity);
        MyVideoFragment videosTab = (MyVideoFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
        // The picked video's finalUrl is the key the frame is registered under below.
        String video = activity.albumList.get(0).finalUrl;
        // Registers a 32 by 18 frame at time 1 for that source, so the cover task finds a frame
        // when it runs.
        ShadowMediaMetadataRetriever.addFrame(video, new HashMap<>(), 1, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        coverTask.remove(0).run();
        TestSupport.await(() -> videosTab.adapter.getItems().size() == 1);
        assertEquals(video, videosTab.adapter.getItems().get(0).videoUrl);
        // The listed item keeps the video's url and gets a cover saved as a .jpg.
        assertTrue(videosTab.adapter.getItems().get(0).imageUrlOri.endsWith(".jpg"));
    }

    @Test
    public void photosAreAddedAfterTheVideoPickerWasClosedWithoutAPick() {
        TestSupport.registeredUser(server, "13800001905", 2);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAlbumActivity.class)).setup().get();
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("f0") != null);
        MyPhotoFragment photosTab = (MyPhotoFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");

        Gallery.install();
        // Opening the picker from the videos tab and leaving it with a cancel sets up the case
        // under test: a photo pick right after a dismissed video pick.
        activity.tabLayout.getTabAt(1).select();
        activity.findViewById(R.id.iv_tv_photo).performClick();
        // the video picker is left with the back key
        Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // Resets the static lastClickTime, so the next add click is not treated as a repeat of the
        // first.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        activity.tabLayout.getTabAt(0).select();
        activity.findViewById(R.id.iv_tv_photo).performClick();
        Gallery.pick(activity, "face.png");
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        preview.findViewById(R.id.tv_album_preview_done).performClick();
        activity.onActivityResult(8, Activity.RESULT_OK, Shadows.shadowOf(preview).getResultIntent());
        TestSupport.await(() -> photosTab.adapter.getItems().size() == 1);
        assertEquals(1, JSON.parseArray(photos()).size());
    }

    @Test
    public void aLongPressOnAPhotoShowsItsOptionsAloneAndATapOpensTheViewer() {
        MyPhotoFragment photosTab = photosTabWithOnePhoto("13800001904", 0);
        MyAlbumActivity album = (MyAlbumActivity) photosTab.getActivity();
        // The cell exists only after layout binds position 0, so the test waits for its view
        // holder first.
        TestSupport.await(() -> photosTab.recyclerView.findViewHolderForAdapterPosition(0) != null);
        android.view.View cell = photosTab.recyclerView.findViewHolderForAdapterPosition(0).itemView;

        // A long press must open the options dialog and start no activity.
        TestSupport.longPress(cell);
        DialogFragment options = (DialogFragment) photosTab.getChildFragmentManager().findFragmentByTag("fragment_my_photo");
        assertTrue(options.getDialog().isShowing());
        assertNull(Shadows.shadowOf(album).getNextStartedActivity());

        TestSupport.tap(options.getDialog().findViewById(R.id.cancel_layout));
        // After the cancel, a plain tap on the same cell opens the viewer.
        TestSupport.tap(cell);
        assertEquals(MyAlbumViewerActivity.class.getName(), Shadows.shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void viewerBurnToggleSendsTheChosenType() {
        MyPhotoFragment photosTab = photosTabWithOnePhoto("13800001902", 1);
        MyAlbumActivity album = (MyAlbumActivity) photosTab.getActivity();
        TestSupport.await(() -> photosTab.adapter.getItems().size() == 1);
        // Id 0 opens the viewer, and the intent it starts is used to build the viewer below.
        photosTab.onItemClick(null, null, 0, 0);
        MyAlbumViewerActivity viewer = Robolectric.buildActivity(MyAlbumViewerActivity.class,
                Shadows.shadowOf(album).getNextStartedActivity()).setup().get();
        // The viewer's photo page is found by type among its fragments; if several match, the loop
        // keeps the last.
        AlbumPhotoFragment page = null;
        for (androidx.fragment.app.Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumPhotoFragment) {
                page = (AlbumPhotoFragment) f;
            }
        }

        // There is no save button: each toggle reaches the server by itself, so the stored type is
        // polled after each change.
        page.fireCheckBox.setChecked(true);
        TestSupport.await(() -> JSON.parseArray(photos()).getJSONObject(0).getIntValue("type") == 2);
        page.fireCheckBox.setChecked(false);
        TestSupport.await(() -> JSON.parseArray(photos()).getJSONObject(0).getIntValue("type") == 1);
    }

    /** A new account's album with one photo of the given type, opened on its photos tab. */
    private MyPhotoFragment photosTabWithOnePhoto(String phone, int type) {
        TestSupport.registeredUser(server, phone, 2);
        app.net.bean.main.MediaFile photo = new app.net.bean.main.MediaFile();
        photo.imageUrl = "p.jpg";
        photo.fileType = 1;
        photo.type = type;
        // The photo is added through the app's own request, and its result is awaited, so it
        // belongs to the new account before the album opens.
        TestSupport.value(new DataViewModel().addAlbum(java.util.Collections.singletonList(photo)));
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAlbumActivity.class)).setup().get();
        TestSupport.await(() -> album.getSupportFragmentManager().findFragmentByTag("f0") != null);
        return (MyPhotoFragment) album.getSupportFragmentManager().findFragmentByTag("f0");
    }
}
