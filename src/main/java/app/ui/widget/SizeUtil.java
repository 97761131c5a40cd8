package app.ui.widget;

import android.content.Context;

/**
 * Screen size and dp conversion for the star animation.
 */
public class SizeUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
