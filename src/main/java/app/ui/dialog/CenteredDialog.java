/*
 * Loading dialog built from R.layout.dialog_load on the NoBackGroundDialog style, centered and
 * sized to its content through the ThemedDialog hooks. A touch outside does not close it, but the
 * back key still cancels it.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.milavia.yehou.R;

public class CenteredDialog extends ThemedDialog {

    public CenteredDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public void configureWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void configureLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_load;
    }

}
