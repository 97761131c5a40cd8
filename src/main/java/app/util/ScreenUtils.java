package app.util;

import android.content.res.Resources;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
