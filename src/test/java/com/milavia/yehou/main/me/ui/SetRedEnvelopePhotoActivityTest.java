/*
 * Checks that picking the user's only album photo on the red-envelope photo screen and saving it
 * marks that photo as red on the server. The photo is added through DataViewModel before the
 * screen is built, and the result is read back with searchAlbum for the same user and file type.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.config.UserSession;
import app.dynamic.viewmodel.DataViewModel;
import app.model.MyAlbumParm;
import app.model.UserInfo;
import app.net.bean.main.MediaFile;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class SetRedEnvelopePhotoActivityTest {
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
    public void ownPhotoIsMarkedAsRedEnvelope() {
        UserInfo me = TestSupport.registeredUser(server, "13800002001", 2);
        MediaFile photo = new MediaFile();
        photo.imageUrl = "a.jpg";
        photo.fileType = 1;
        photo.type = 1;
        TestSupport.value(new DataViewModel().addAlbum(Collections.singletonList(photo)));

        // as MeFragment starts it
        SetRedEnvelopePhotoActivity activity = Robolectric.buildActivity(SetRedEnvelopePhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetRedEnvelopePhotoActivity.class)).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.photo_recycler_view);
        // The adapter fills once the album request answers, so the wait makes sure position 0
        // exists.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        // The item click handler is called directly with null parent and view and position 0,
        // selecting the one photo.
        activity.onItemClick(null, null, 0, 0);
        activity.findViewById(R.id.save_button).performClick();
        // Finishing after save is the sign the server accepted the change.
        TestSupport.await(activity::isFinishing);

        MyAlbumParm parm = new MyAlbumParm();
        parm.fileType = 1;
        parm.userId = me.getImuserId();
        // Searched with fileType 1, as the photo was added; the first result carries the red flag.
        assertTrue(TestSupport.value(new DataViewModel().searchAlbum(UserSession.getInstance().getLoginToken(), parm)).getData().get(0).red);
    }
}
