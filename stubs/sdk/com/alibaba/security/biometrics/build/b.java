// Stand-in for the Alibaba verification SDK's close button listener (obfuscated as b): tells the listener the user cancelled and closes the screen.
package com.alibaba.security.biometrics.build;

import android.view.View;

import com.alibaba.security.biometrics.activity.ALBiometricsDialogActivity;

public class b implements View.OnClickListener {
    private final ALBiometricsDialogActivity activity;

    public b(ALBiometricsDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.g_4 != null) {
            activity.g_4.onCancel(-1);
        }
        activity.finish();
    }
}
