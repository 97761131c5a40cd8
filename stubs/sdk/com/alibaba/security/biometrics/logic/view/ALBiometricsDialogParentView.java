// Stand-in for the Alibaba verification SDK's ALBiometricsDialogParentView: the dialog's face-detection area, holding the camera widget.
package com.alibaba.security.biometrics.logic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alibaba.security.biometrics.logic.view.widget.dialog.CameraDialogWidgetParent;
import com.alibaba.security.biometrics.params.ALBiometricsParams;

public class ALBiometricsDialogParentView extends LinearLayout {
    public final CameraDialogWidgetParent cameraWidget;
    public ALBiometricsParams params;

    public ALBiometricsDialogParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraWidget = new CameraDialogWidgetParent(context);
        addView(cameraWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setALBiometricsParams(ALBiometricsParams params) {
        this.params = params;
    }
}
