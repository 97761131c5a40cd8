/*
 * Template for plain dialogs with a theme chosen by the caller. onCreate sets the getLayoutId
 * layout, runs configureWindow, and passes the window's layout attributes through
 * configureLayoutParams before writing them back. There is no default-theme constructor and no
 * stored context.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class ThemedDialog extends Dialog {
    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext();
        setContentView(getLayoutId());
        Window window = getWindow();
        configureWindow(window);

        // setAttributes is what applies the subclass's edits; changing params alone does not.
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
