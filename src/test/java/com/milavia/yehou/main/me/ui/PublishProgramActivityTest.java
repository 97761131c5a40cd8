/*
 * Drives the program-publishing screen under Robolectric against a local AppServer, then checks
 * what the server returns for the user's program. Each test registers a user, builds the activity
 * from the station intent, and fills the form through its dialogs for program type, date and time.
 * It submits and waits for the activity to finish before reading the program back through
 * DynamicsRequests. The pick and fragmentDialog helpers both wait for a dialog or its list rows to
 * exist before tapping, since the dialogs appear only after the click has been processed.
 */
package com.milavia.yehou.main.me.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.main.station.ui.StationFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import app.dynamic.data.ProgramItem;
import app.dynamic.feed.DynamicsRequests;
import app.model.UserInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PublishProgramActivityTest {
    /**
     * A server per test, started in setUp and stopped in tearDown.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps an item of the list dialog on top. */
    private static void pick(android.app.Dialog dialog, int item) {
        // The dialog is cast to an AppCompat AlertDialog, so pick works only for list dialogs of
        // that type; any other dialog throws ClassCastException here.
        ListView list = ((AlertDialog) dialog).getListView();
        // Rows are laid out after the dialog shows, so this waits until the list holds more
        // children than the index; before that getChildAt(item) returns null.
        TestSupport.await(() -> list.getChildCount() > item);
        TestSupport.tap(list.getChildAt(item));
        // a list takes the tap as an item's click once the press has shown
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getPressedStateDuration()));
    }

    /**
     * Waits for the fragment under the tag to be added, since the click that shows it commits it
     * later, then returns its dialog; a tag naming a fragment that is not a DialogFragment throws
     * ClassCastException.
     */
    private static android.app.Dialog fragmentDialog(PublishProgramActivity activity, String tag) {
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void vipManPublishesAProgramWithAPhotoAndItListsAsHisProgram() throws IOException {
        UserInfo me = TestSupport.registeredUser(server, "13800002301", 1);
        StationFixture.vip(server);
        PublishProgramActivity activity = Robolectric.buildActivity(PublishProgramActivity.class,
                StationFixture.intent(PublishProgramActivity::start)).setup().visible().get();

        // a cover photo: the add cell, pictures, the picker, then compress and upload
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picnic.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setMimeType("image/jpeg");
        // With no media yet the grid holds only the add cell, so one child means the grid is ready
        // to be clicked.
        TestSupport.await(() -> activity.mediaList.getChildCount() == 1);
        activity.mediaList.getChildAt(0).performClick();
        // Resets PictureSelector's DoubleUtils click guard by reflection, so the next tap is not
        // dropped as coming too soon after the add-cell click.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
        // Item 0 of the chooser the add cell opens is the pictures entry, which starts the picker
        // for a result.
        pick(ShadowDialog.getLatestDialog(), 0);
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode);
        // The picker itself never runs: its result comes back directly in PictureSelector's own
        // intent format, carrying the one photo.
        Shadows.shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // uploadResList reaching one entry means compression and upload have finished for that
        // photo.
        TestSupport.await(() -> activity.uploadResList.size() == 1);

        activity.programText.performClick();
        // Row 2 of the program dialog is the type the server later reports as programmeId 3, and
        // its label is the R.string.program_sing text checked below.
        pick(fragmentDialog(activity, "SelectProgramDlg"), 2);
        activity.dateText.performClick();
        pick(fragmentDialog(activity, "ProgramDatePickerDlg"), 1); // tomorrow
        activity.timeText.performClick();
        // The time choice is a plain dialog, not a tagged fragment, so the latest dialog shown is
        // used.
        pick(ShadowDialog.getLatestDialog(), 3);
        assertEquals(activity.getString(R.string.program_sing), activity.programText.getText().toString());
        activity.contentEdit.setText("picnic by the lake");
        activity.submitButton.performClick();
        // Finishing is the sign that the server accepted the submission.
        TestSupport.await(activity::isFinishing);

        // the station's program screen reads it, with its type and photo, open to enrolment
        ProgramItem program = TestSupport.value(DynamicsRequests.getProgramInfo(me.getImuserId())).data;
        assertEquals("picnic by the lake", program.content);
        assertEquals(3, program.programmeId);
        assertEquals(1, program.programImageVos.size());
        // A new program has no enrolments yet.
        assertEquals(0, program.enrollCount);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h640dp") // the form doesn't scroll: its button is below a smaller screen
    public void verifiedWomanPublishesAProgramWithoutAPrompt() {
        // A verified woman, with no vip fixture as in the first test.
        UserInfo me = app.appraise.dialog.ParkFragmentTest.verifiedWoman(server, "13800002302");
        PublishProgramActivity activity = Robolectric.buildActivity(PublishProgramActivity.class,
                StationFixture.intent(PublishProgramActivity::start)).setup().visible().get();
        TestSupport.tap(activity.programText);
        pick(fragmentDialog(activity, "SelectProgramDlg"), 2);
        TestSupport.tap(activity.dateText);
        pick(fragmentDialog(activity, "ProgramDatePickerDlg"), 1); // tomorrow
        TestSupport.tap(activity.timeText);
        pick(ShadowDialog.getLatestDialog(), 3);
        activity.contentEdit.setText("tea at four");
        TestSupport.tap(activity.submitButton);
        TestSupport.await(activity::isFinishing);
        // No NonFaceAuthDialog fragment was ever added, so the verified user was not stopped by a
        // prompt before the submission went through.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("NonFaceAuthDialog"));
        assertEquals("tea at four", TestSupport.value(DynamicsRequests.getProgramInfo(me.getImuserId())).data.content);
    }
}
