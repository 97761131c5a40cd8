// Stand-in for the Alibaba verification SDK's BaseCameraWidgetParent: a frame holding two camera preview views, b and c, which a subclass sizes.
// With no camera, preview b shows black, as a preview with no frames does, and c stays hidden.
package com.alibaba.security.biometrics.logic.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseCameraWidgetParent extends FrameLayout {
    public View b;
    public View c;

    public BaseCameraWidgetParent(Context context) {
        this(context, null);
    }

    public BaseCameraWidgetParent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCameraWidgetParent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        b = new View(context);
        c = new View(context);
        b.setBackgroundColor(Color.BLACK);
        c.setVisibility(GONE);
        addView(b, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Sizes preview view b (or c) for a camera frame of this height and width. */
    public abstract void a(int height, int width, boolean isCameraViewA, boolean isMirror);
}
