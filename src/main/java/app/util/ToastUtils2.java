/*
 * Shows short toasts through the application context, so no activity is needed; the resource
 * variant first resolves the string id.
 */
package app.util;

import android.widget.Toast;

import com.milavia.yehou.MainApplication;

public class ToastUtils2 {
    public static void showToast(CharSequence chars) {
        Toast.makeText(MainApplication.getAppContext(), chars, Toast.LENGTH_SHORT).show();
    }

    public static void showToastResId(int resId) {
        String chars = ResourceUtil.getString(resId);
        Toast.makeText(MainApplication.getAppContext(), chars, Toast.LENGTH_SHORT).show();
    }
}
