// Stand-in for the Alibaba verification SDK's face-detection view part (obfuscated as Q). This machine has no camera:
// the preview is laid out for a 640x480 frame once the view has its size, and no face is ever detected.
package com.alibaba.security.biometrics.build;

import android.app.Activity;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.logic.view.ALBiometricsDialogParentView;

public class Q {
    public ALBiometricsEventListener listener;

    public void a(Activity activity, final ALBiometricsDialogParentView view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.cameraWidget.a(640, 480, true, false);
            }
        });
    }

    public void a(ALBiometricsEventListener listener) {
        this.listener = listener;
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
    }
}
