/*
 * Sizes the camera preview inside a circular dialog frame. a() sets the chosen preview's width to
 * the diameter from getCameraSurfaceCircle, scales its height by the preview's height-to-width
 * ratio and centres it in its FrameLayout.
 */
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

    @Override
    public void a(int height, int width, boolean isCameraViewA, boolean isMirror) {
        int diameter = getCameraSurfaceCircle();

        // Locale.US keeps the formatted digits ASCII, so Float.parseFloat can read them back; the
        // #0 pattern writes each int with no decimals.
        DecimalFormat df = new DecimalFormat("#0", new DecimalFormatSymbols(Locale.US));
        float scaledHeight;
        FrameLayout.LayoutParams layoutParams;
        // isCameraViewA picks b or c, and the same choice decides which view gets the params back.
        if (isCameraViewA) {
            layoutParams = (FrameLayout.LayoutParams) b.getLayoutParams();
        } else {
            layoutParams = (FrameLayout.LayoutParams) c.getLayoutParams();
        }

        // keep the preview's aspect ratio with the circle's diameter as width
        scaledHeight =
                Float.parseFloat(df.format(height)) / Float.parseFloat(df.format(width)) * diameter;
        layoutParams.width = diameter;
        // Example: height 640, width 480, diameter 600 gives 640 / 480 * 600 = 800. A width of 0
        // makes the quotient infinite or NaN before the cast.
        layoutParams.height = (int) (scaledHeight);
        layoutParams.gravity = Gravity.CENTER;
        if (isCameraViewA) {
            b.setLayoutParams(layoutParams);
        } else {
            c.setLayoutParams(layoutParams);
        }
    }

    /**
     * The doubled value is what a() uses as the diameter.
     */
    private int getCameraSurfaceCircle() {
        return d_2.a(getContext(), getWidth())
                * 2;
    }
}
