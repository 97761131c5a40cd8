/*
 * Picks a storage root based on the platform level and creates a cover-face folder beneath it.
 */
package app.util;

import android.os.Build;
import android.os.Environment;

import com.milavia.yehou.MainApplication;

import java.io.File;

public class FileUtils {
    public static File getCoverFaceDir() {
        String filePath = getStorageRoot() + File.separator + "coverface";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
    /**
     * On API 29 and above, the app-specific external files directory replaces the shared external
     * storage root.
     */
    public static String getStorageRoot(){
            String root=Environment.getExternalStorageDirectory().getPath();
            if (Build.VERSION.SDK_INT >= 29) {
                root = MainApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath();

            }

            return root;
    }
}
