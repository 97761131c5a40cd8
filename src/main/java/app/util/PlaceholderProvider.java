package app.util;

import android.graphics.Typeface;
import android.widget.TextView;

import com.milavia.yehou.R;

/**
 * The placeholders shown while content loads: default avatars by gender and the loading tip.
 */
public class PlaceholderProvider {

    public static int getMalePlaceholder() {
        return R.mipmap.default_head_male;
    }

    public static int getFemalePlaceholder() {
        return R.mipmap.default_head_female;
    }

    /** Shows the loading tip in the given text view. */
    public static void applyTo(TextView textView) {
        if (textView != null) {
            textView.setText(R.string.loading_tip);
        }
    }

    /** Title text: bold. */
    public static void applyStyle(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
