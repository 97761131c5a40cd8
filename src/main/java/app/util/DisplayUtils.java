/*
 * Lazily fetches the application's display metrics on first call and keeps them in a public static
 * field for later reuse.
 */
package app.util;

import android.util.DisplayMetrics;

import com.milavia.yehou.MainApplication;

public class DisplayUtils {

    public static DisplayMetrics displayMetrics;

    public static DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = MainApplication.getAppContext().getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }
}
