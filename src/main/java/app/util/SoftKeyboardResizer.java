/*
 * Keeps a root view's height equal to the bottom of the window's visible frame, so the view
 * shrinks when the soft keyboard covers part of the window. attach registers a global layout
 * listener that, on each layout pass, sets the layout height only when it differs from the last
 * value set.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class SoftKeyboardResizer {


    public static void attach(View rootView) {
        new SoftKeyboardResizer(rootView);
    }

    public View rootView;
    public ViewGroup.LayoutParams layoutParams;

    public SoftKeyboardResizer(View rootView) {
        this.rootView = rootView;
        // 每次布局变化时把视图高度设为可见区域的底部
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setHeight(computeVisibleHeight());
            }
        });
        layoutParams = rootView.getLayoutParams();
    }

    public int lastHeight;

    public final void setHeight(int height) {
        // Skipping an unchanged height avoids a requestLayout that would trigger another layout
        // pass and another callback.
        if (height != lastHeight) {
            layoutParams.height = height;
            rootView.requestLayout();
            lastHeight = height;
        }
    }

    public final int computeVisibleHeight() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
