/*
 * Reports whether the device's SDK level is API 26 or higher.
 */
package app.compat;

import android.os.Build;

public class VersionCheck {
    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
