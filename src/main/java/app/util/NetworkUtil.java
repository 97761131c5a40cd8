/*
 * Tells whether the active network is available, returning false for a null context, when there is
 * no active network, or when any exception is thrown while querying the ConnectivityManager.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtil {

    /**
     * 获取当前网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        boolean flag = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity.getActiveNetworkInfo() != null) {
                flag = connectivity.getActiveNetworkInfo().isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
