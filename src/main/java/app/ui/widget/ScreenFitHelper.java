/*
 * Keeps a view's layout height equal to the height of the window's visible display frame. It
 * re-checks on every global layout pass and requests layout only when that height changes.
 * attachTo installs this without keeping a handle, because the registered listener holds the
 * helper. A separate static check reports whether the device shows a navigation bar.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class ScreenFitHelper {

    public View contentView;
    public int lastHeight;
    public ViewGroup.LayoutParams layoutParams;

    public ScreenFitHelper(View contentView) {
        this.contentView = contentView;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ScreenFitHelper.this.resize();
            }
        });
        // The layout params are read once here, so the view must already have params when the
        // helper is constructed. resize then changes this same object.
        this.layoutParams = this.contentView.getLayoutParams();
    }

    public final void resize() {
        int visibleHeight = computeVisibleHeight();
        // Comparing with lastHeight stops the layout pass that requestLayout triggers from
        // requesting yet another layout each time.
        if (visibleHeight != this.lastHeight) {
            this.layoutParams.height = visibleHeight;
            this.contentView.requestLayout();
            this.lastHeight = visibleHeight;
        }
    }

    public static void attachTo(View contentView) {
        new ScreenFitHelper(contentView);
    }

    public final int computeVisibleHeight() {
        Rect r = new Rect();
        this.contentView.getWindowVisibleDisplayFrame(r);
        // Height of the visible frame; for example, top 72 and bottom 1200 give 1128.
        return r.bottom - r.top;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        // Starts from the platform resource and falls back to false when no resource id is found.
        boolean hasNav = resourceId > 0 ? res.getBoolean(resourceId) : false;
        try {
            // The qemu.hw.mainkeys system property overrides the resource value
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            String navBarOverrride = (String) systemPropertiesClass.getMethod("get", new Class[]{String.class}).invoke(systemPropertiesClass, new Object[]{"qemu.hw.mainkeys"});
            // Only the values "1" and "0" change the result. Any other value, or a reflection
            // failure, keeps the resource value.
            if ("1".equals(navBarOverrride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverrride)) {
                hasNav = true;
            }
        } catch (Exception e) {
        }
        return hasNav;
    }
}
