/*
 * Window helpers that change how the status bar and navigation bar are drawn. Each method branches
 * on the platform level, since each level exposes different window flags. Calls act on the
 * activity's current window and decor view.
 */
package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * 设置状态栏全透明
     */
    public static void setStatusBarTranslucent(final Activity activity, final boolean translucent) {
        if (activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // >=5.0
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = window.getDecorView();
            // The listener zeroes only the top system inset when translucent, so content lays out
            // under the status bar while the other insets stay intact.
            decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets windowInsets = v.onApplyWindowInsets(insets);
                windowInsets = windowInsets.replaceSystemWindowInsets(windowInsets.getSystemWindowInsetLeft(),
                        translucent ? 0 : windowInsets.getSystemWindowInsetTop(),
                        windowInsets.getSystemWindowInsetRight(),
                        windowInsets.getSystemWindowInsetBottom());
                return windowInsets;
            });
            // Forces insets to be dispatched again now, so the new listener takes effect without
            // waiting for the next layout change.
            androidx.core.view.ViewCompat.requestApplyInsets(decorView);
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (translucent) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            androidx.core.view.ViewCompat.requestApplyInsets(window.getDecorView());
        }
    }

    public static void setTransparentStatusBar(Activity window, boolean isWhite, boolean lightMode) {
        Window win = window.getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            // On API 21 and above, isWhite drops the translucent flag, and the window then draws
            // the status bar background itself in a transparent colour.
            if (Build.VERSION.SDK_INT >= 21) {
                if (isWhite && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                if (lightMode) {
                    // Each branch replaces all system UI visibility flags, so flags set elsewhere
                    // on the decor view are cleared.
                    win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                }
                win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                win.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    public static void setLightStatusBar(Window window) {
        if (window == null) return;
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            window.getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From API 19 this hides both the status bar and the navigation bar in sticky
            // immersive mode, so bars swiped into view hide again.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
