/*
 * Checks the upgrade dialog that WelcomActivity shows when the server announces a newer version: a
 * forced upgrade hides the optional controls, ignores the back key and, once downloaded, starts an
 * install of the saved file; a download with part of the file already on disk must finish with the
 * full served bytes.
 */
package app.login.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.milavia.yehou.R;
import com.milavia.yehou.TestSupport;
import com.milavia.yehou.login.ui.WelcomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The package the stand-in serves at upgradeUrl. */
    private static byte[] servedApk() {
        // 64 KiB whose bytes cycle through all 256 values, since the cast keeps only the low eight
        // bits; for example i = 300 gives 44.
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        return apk;
    }

    private static DialogFragment upgradeDialog(WelcomActivity activity) {
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog_upgrade") != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog_upgrade");
    }

    private static Intent installIntent(WelcomActivity activity) {
        // peek leaves the intent in place so the wait can poll, and the get that follows takes it
        // off the shadow's queue.
        TestSupport.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void forcedUpgradeCannotBeDismissedAndInstallsTheDownload() throws Exception {
        server.setLatestVersion("1.2.3", true);
        WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        DialogFragment dialog = upgradeDialog(activity);
        View view = dialog.getView();
        assertEquals(View.GONE, view.findViewById(R.id.optional_layout).getVisibility());
        // Both the down and up events of the back key are sent, as a press would deliver them; the
        // dialog must still be showing afterwards.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.getDialog().isShowing());

        view.findViewById(R.id.download_button).performClick();
        Intent install = installIntent(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install points at a content URI from the app's file provider rather than at the file
        // path.
        assertEquals("com.milavia.yehou.fileProvider", install.getData().getAuthority());
        // The download is saved under the external files dir as the version name plus .apk.
        File apk = new File(activity.getExternalFilesDir(null), "1.2.3.apk");
        assertArrayEquals(servedApk(), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void downloadResumesFromThePartOnDisk() throws Exception {
        server.setLatestVersion("1.2.3", false);
        WelcomActivity activity = Robolectric.buildActivity(WelcomActivity.class).setup().get();
        DialogFragment dialog = upgradeDialog(activity);
        File apk = new File(activity.getExternalFilesDir(null), "1.2.3.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The first 5000 of the 65536 served bytes are written as if a download had stopped
            // there; a restart that appended the full file after them would leave 70536 bytes and
            // fail the comparison.
            out.write(Arrays.copyOf(servedApk(), 5000));
        }
        dialog.getView().findViewById(R.id.retry_button).performClick();
        installIntent(activity);
        assertArrayEquals(servedApk(), Files.readAllBytes(apk.toPath()));
    }
}
