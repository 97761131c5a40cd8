/*
 * Tests ALBiometricsDialogActivity built from the intent recorded after calling its static a, once
 * with a Wa and once with null. With a Wa, it checks the preview's size inside the camera circle,
 * that the close button reports one cancel and finishes the activity, and that destroy clears
 * ALBiometricsRuntime.mGlobalAlBiometricManager. With null, the activity is already finishing
 * after setup.
 */
package com.alibaba.security.biometrics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.security.biometrics.ALBiometricsRuntime;
import com.alibaba.security.biometrics.R;
import com.alibaba.security.biometrics.build.Wa;
import com.alibaba.security.biometrics.logic.view.ALBiometricsDialogParentView;
import com.alibaba.security.biometrics.params.ALBiometricsParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ALBiometricsDialogActivityTest {

    @Test
    public void startedWithAManagerShowsTheCameraCircleAndCloseCancels() {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the lambda count its calls, whatever code it receives.
        final int[] cancels = {0};
        ALBiometricsDialogActivity.a(app, new Wa(app, new ALBiometricsParams(), code -> cancels[0]++));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<ALBiometricsDialogActivity> controller =
                Robolectric.buildActivity(ALBiometricsDialogActivity.class, started).setup();
        // Runs posted work so that layout has given the views their sizes before they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ALBiometricsDialogActivity activity = controller.get();

        ALBiometricsDialogParentView parent = activity.findViewById(R.id.ll_parent_container);
        // Rounds the width down to an even number: a width of 301 gives 300.
        int diameter = parent.cameraWidget.getWidth() / 2 * 2;
        View preview = parent.cameraWidget.b;
        assertTrue(diameter > 0);
        assertEquals(diameter, preview.getLayoutParams().width);
        // The height is kept at a 640:480 ratio and truncated: a diameter of 300 gives 400.
        assertEquals((int) (640f / 480f * diameter), preview.getLayoutParams().height);

        activity.findViewById(R.id.iv_close).performClick();
        assertEquals(1, cancels[0]);
        assertTrue(activity.isFinishing());
        // The manager is checked only after the full lifecycle has run through destroy.
        controller.pause().stop().destroy();
        assertNull(ALBiometricsRuntime.mGlobalAlBiometricManager);
    }

    @Test
    public void startedWithoutAManagerClosesAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ALBiometricsDialogActivity.a(app, null);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(Robolectric.buildActivity(ALBiometricsDialogActivity.class, started).setup().get().isFinishing());
    }
}
