/*
 * Runs a user report through ComplainActivity, building the same intent that
 * UserDetailFragment.reportUserDialog does. The intent carries a ComplainRequest with the reported
 * user's id and nickname, plus biz 1. The test picks the first reason from ComplaintDialog and
 * types a description. It then answers the picker started by the add tile with three PNG files
 * written to the cache dir, and waits until all three are uploaded. Submitting must end in a
 * QMUIDialog, and the collected image URLs must point under the server's files path.
 */
package com.milavia.yehou.main.park.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.milavia.yehou.TestSupport;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.ComplainRequest;
import app.model.UserInfo;
import app.ui.dialog.ComplaintDialog;
import app.util.SystemInfo;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {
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
    public void reportWithAReasonAndThreePickedImagesIsSent() throws IOException {
        UserInfo woman = TestSupport.registeredUser(server, "13900000041", 2);
        // Registered last, so the report is sent from this user's session; the reported user is
        // the first one.
        TestSupport.registeredUser(server, "13800000042", 1);
        // the intent UserDetailFragment.reportUserDialog builds
        ComplainRequest request = new ComplainRequest();
        request.toUserId = woman.getImuserId();
        request.toUserName = woman.getNickName();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class);
        // The request travels in the "dynamicItem" extra, and biz 1 is set alongside it.
        intent.putExtra("dynamicItem", request);
        intent.putExtra("biz", 1);
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();

        complain.reasonView.performClick();
        ComplaintDialog reasons = (ComplaintDialog) ShadowDialog.getLatestDialog();
        // Null views with position 0 select the first reason, as a tap on the dialog's first item
        // would.
        reasons.onItemClick(null, null, 0, 0);
        complain.descriptionInput.setText("骗子");

        complain.onItemClick(null, null, 0, 0); // the "add" tile
        // The picker intent is kept so that receiveResult below can be matched to the request that
        // started it.
        Intent picker = Shadows.shadowOf(complain).getNextStartedActivityForResult().intent;
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File f = new File(complain.getCacheDir(), "shot" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // An 8×8 bitmap compressed to PNG gives each file real, decodable image content
                // for the upload.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            // Mime type and file name are set along with the path, because LocalMedia carries all
            // three into the result.
            m.setMimeType("image/png");
            m.setFileName(f.getName());
            picked.add(m);
        }
        // PictureSelector.putIntentResult wraps the list in the result intent that the activity
        // reads in onActivityResult.
        Shadows.shadowOf(complain).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // Uploads finish after the result is handled, so the test waits on uploadedImages rather
        // than on the adapter.
        TestSupport.await(() -> complain.uploadedImages.size() == 3);
        assertEquals(3, complain.imageAdapter.getDataCount()); // three images, no "add" tile

        // lastClickTime is a static field; zeroing it keeps the earlier clicks in this test from
        // affecting the submit click.
        SystemInfo.lastClickTime = 0;
        complain.submitView.performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof QMUIDialog); // 举报成功
        // Index 2 is the third upload; its URL must start with the server base followed by
        // "files/".
        assertTrue(complain.collectImageUrls().get(2).startsWith(server.baseUrl() + "files/"));
    }
}
