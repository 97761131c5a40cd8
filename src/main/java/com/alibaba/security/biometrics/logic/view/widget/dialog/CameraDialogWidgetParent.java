package com.alibaba.security.biometrics.logic.view.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.alibaba.security.biometrics.logic.view.widget.BaseCameraWidgetParent;

import g.a.c.a.c.d_2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CameraDialogWidgetParent extends BaseCameraWidgetParent {

    public CameraDialogWidgetParent(Context context) {
        super(context);
    }

    public CameraDialogWidgetParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraDialogWidgetParent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the view chosen by isCameraViewA is resized per call.
     */
    @Override
    public void a(int height, int width, boolean isCameraViewA, boolean isMirror) {
        int mRadius = getCameraSurfaceCircle();

        DecimalFormat df = new DecimalFormat("#0", new DecimalFormatSymbols(Locale.US));
        int diameter = mRadius;
        float scaleWidth;
        FrameLayout.LayoutParams br;
        if (isCameraViewA) {
            br = (FrameLayout.LayoutParams) b.getLayoutParams();
        } else {
            br = (FrameLayout.LayoutParams) c.getLayoutParams();
        }

        // keep the preview's aspect ratio with the circle's diameter as width
        scaleWidth =
                Float.parseFloat(df.format(height)) / Float.parseFloat(df.format(width)) * diameter;
        // E.g. height 1280, width 720 and diameter 400 give 400 x 711 (711.1 truncated). A zero
        // width makes the ratio infinite, and the cast turns that into Integer.MAX_VALUE.
        br.width = diameter;
        br.height = (int) (scaleWidth);
        br.gravity = Gravity.CENTER;
        if (isCameraViewA) {
            b.setLayoutParams(br);
        } else {
            c.setLayoutParams(br);
        }
    }

    /**
     * The doubled value is what a() uses as the diameter, whatever the mRadius name says.
     */
    private int getCameraSurfaceCircle() {
        return d_2.a(getContext(), getWidth())
                * 2;
    }
}
