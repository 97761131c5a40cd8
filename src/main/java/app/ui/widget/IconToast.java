/*
 * Builds toasts whose custom view is a vertical layout with an optional status icon above white 15
 * sp text on a drawable background, placed centred on screen. The static make methods resolve
 * string ids, pass a duration of 0 and delegate to makeToast, which builds the view through
 * buildToast and normalises the duration. Build failures are logged and return null instead of
 * throwing, and show swallows exceptions, so callers need to null-check a toast before showing it.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DensityUtil;
import app.util.LogUtils;
import com.milavia.yehou.R;

public class IconToast extends Toast {

    public enum IconType {
        ICONTYPE_NONE,
        ICONTYPE_SUCCEED,
        ICONTYPE_ERROR,
        ICONTYPE_INFO,
    }

    public IconToast(Context context) {
        super(context);
    }

    /**
     * Each of these factories passes duration 0, so makeToast sets 0 for all of them.
     */
    public static IconToast makeIconText(Context context, CharSequence text, IconType iconType) {
        return makeToast(context, text, 0, iconType);
    }

    public static IconToast makeText(Context context, CharSequence text) {
        return makeToast(context, text, 0, IconType.ICONTYPE_NONE);
    }

    public static IconToast makeText(Context context, int stringId) {
        return makeToast(context, context.getString(stringId), 0, IconType.ICONTYPE_NONE);
    }

    public static IconToast makeTextWithIcon(Context context, int stringId, IconType iconType) {
        return makeToast(context, context.getString(stringId), 0, iconType);
    }

    /**
     * Returns null when buildToast fails. Any duration other than exactly 1, including negatives
     * or 2, is collapsed to 0.
     */
    public static IconToast makeToast(Context context, CharSequence text, int duration, IconType iconType) {
        IconToast toast = buildToast(context, text, iconType);
        if (toast == null) {
            return null;
        } else if (duration != 1) {
            toast.setDuration(0);
        } else {
            toast.setDuration(1);
        }
        return toast;
    }

    @Override
    public void show() {
        // Exceptions thrown while showing are printed and dropped, so a failed show does not
        // propagate to the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the dp sizes to pixels once (45 dp icon, 5 and 10 dp margins, 100 dp minimum
     * width), then adds the icon and the text in that order. Any exception during building is
     * logged and becomes a null return.
     */
    public static IconToast buildToast(Context context, CharSequence text, IconType iconType) {
        try {
            int smallMargin = DensityUtil.dp2px(context, 5);
            int icon_size = DensityUtil.dp2px(context, 45);
            int margin = DensityUtil.dp2px(context, 10);
            int min_width = DensityUtil.dp2px(context, 100);
            IconToast toast = new IconToast(context);
            LinearLayout layout = new LinearLayout(context);
            // The layout is at least 100 dp wide.
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setMinimumWidth(min_width);
            layout.setBackground(context.getResources().getDrawable(R.drawable.toast_bg));
            ImageView iconView = new ImageView(context);
            // Each icon type sets its own background drawable and makes the icon visible. NONE and
            // any unlisted value hide it with GONE, so it takes no space in the layout.
            switch (iconType) {
                case ICONTYPE_ERROR:
                    iconView.setBackgroundResource(R.drawable.toast_icon_error);
                    iconView.setVisibility(View.VISIBLE);
                    break;
                case ICONTYPE_INFO:
                    iconView.setBackgroundResource(R.drawable.toast_icon_info);
                    iconView.setVisibility(View.VISIBLE);
                    break;
                case ICONTYPE_SUCCEED:
                    iconView.setBackgroundResource(R.drawable.toast_icon_success);
                    iconView.setVisibility(View.VISIBLE);
                    break;
                case ICONTYPE_NONE:
                default:
                    iconView.setVisibility(View.GONE);
                    break;
            }
            // The icon is a fixed square of icon_size pixels, centred horizontally, with 5 dp
            // above and below.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(icon_size, icon_size);
            param.gravity = Gravity.CENTER_HORIZONTAL;
            param.bottomMargin = smallMargin;
            param.topMargin = smallMargin;
            layout.addView(iconView, param);
            TextView textView = new TextView(context);
            // The text wraps its content and is centred, with 10 dp on the sides and bottom but
            // only 5 dp on top. It therefore sits close to the icon, or close to the top edge when
            // the icon is gone.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.topMargin = smallMargin;
            params.bottomMargin = margin;
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
            layout.addView(textView, params);
            toast.setView(layout);
            // The toast is shifted 200 px down from the center.
            toast.setGravity(Gravity.CENTER, 0, 200);
            return toast;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("WToast initToast--e:" + e.toString());
            return null;
        }
    }
}
