/*
 * Bottom-anchored dialog whose window sits at bottom gravity, spans the full display width and
 * uses BottomDialogAnimation. Subclasses supply the layout and may override these settings.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.util.DisplayUtils;
import com.milavia.yehou.R;

public abstract class BottomDialog extends BaseDialog {
    public BottomDialog(Context context) {
        super(context);
    }

    @Override
    public void configureWindow(Window window) {
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        params.width = DisplayUtils.getDisplayMetrics().widthPixels;
        params.windowAnimations = R.style.BottomDialogAnimation;
    }
}
