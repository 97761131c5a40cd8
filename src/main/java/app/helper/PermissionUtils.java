/*
 * Static helpers for runtime permissions: a check for whether a permission is granted, and two
 * request calls that forward to an Activity or a Fragment. The results come back in the caller's
 * onRequestPermissionsResult under the given requestCode.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class PermissionUtils {

    /**
     * An empty or null permission gives false. Below API 23 (M) every permission counts as
     * granted; from API 23 on, ContextCompat.checkSelfPermission decides.
     */
    public static boolean hasPermission(Context context, String permission) {
        if(TextUtils.isEmpty(permission)) {
            return false;
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static void requestActivityPermissions(Activity activity, String[] permissions,
                                          int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestFragmentPermissions(Fragment activity, String[] permissions,
                                          int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

}
