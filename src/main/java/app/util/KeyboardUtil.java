/*
 * Hides and shows the soft keyboard through the InputMethodManager system service; hideKeyboard
 * and showKeyboard print and swallow any exception. Hiding needs the window token of the
 * activity's decor view, so it does nothing while that view or its token is missing.
 * focusAndShowKeyboard moves the caret to the end and takes focus at once, then forces the
 * keyboard open 200 ms later on a new Timer's background thread.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtil {

    public static void hideKeyboard(Activity act) {
        if (act == null) {
            return;
        }
        try {
            // peekDecorView returns null instead of creating the decor view, so calling this
            // before the window is set up has no side effect.
            View view = act.getWindow().peekDecorView();
            if (view != null && view.getWindowToken() != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) act
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void focusAndShowKeyboard(Context context, EditText et) {
        //光标移到末尾
        et.setSelection(et.getText().length());
        //设置可获得焦点
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        //请求获得焦点
        et.requestFocus();
        //弹出软键盘
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }


}
