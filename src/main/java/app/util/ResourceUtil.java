/*
 * Reads strings, colors and the Resources object from the application context, so callers need no
 * Context of their own; an unknown id is printed and answered with a fallback value.
 */
package app.util;

import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.milavia.yehou.MainApplication;

public class ResourceUtil {

    public static Resources getResources() {
        return MainApplication.getAppContext().getResources();
    }

    public static String getString(@StringRes int stringRes) {
        String str = "";
        try {
            str = getResources().getString(stringRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return str;
    }


    public static int getColor(@ColorRes int colorRes) {

        // -1 is returned when the color id is not found; as an ARGB int it equals opaque white, so
        // it cannot be told apart from a real white.
        int colorVal = -1;
        try {
            colorVal = ContextCompat.getColor(MainApplication.getAppContext(), colorRes);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return colorVal;
    }
}
