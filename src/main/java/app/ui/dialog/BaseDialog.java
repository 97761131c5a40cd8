/*
 * Template for plain dialogs. onCreate sets the layout from getLayoutId, lets the subclass adjust
 * the window, then reads, edits and writes back its layout attributes. Subclasses supply all three
 * hooks, and the one-argument constructor applies BaseDialogTheme.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import com.milavia.yehou.R;

public abstract class BaseDialog extends Dialog {
    public Context context;

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is assigned only here, so it stays null until the dialog is first created.
        context = getContext();
        setContentView(getLayoutId());
        Window window = getWindow();
        configureWindow(window);

        // setAttributes is what applies the subclass's edits to the window.
        WindowManager.LayoutParams params = window.getAttributes();
        configureLayoutParams(params);
        window.setAttributes(params);
    }

    /**
     * Returns the layout resource id used by the dialog.
     */
    public abstract int getLayoutId();

    public abstract void configureWindow(Window window);

    public abstract void configureLayoutParams(WindowManager.LayoutParams params);
}
