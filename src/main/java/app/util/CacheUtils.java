/*
 * Sums and deletes everything inside the internal and external cache folders. The folders
 * themselves are kept. A folder that is null or missing counts as zero bytes and is skipped when
 * clearing.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders: their size for the settings screen, and clearing them.
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        long bytes = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        if (bytes == 0) {
            return "0KB";
        }
        // Sizes under 1 MiB are shown in KB and larger ones in MB, with one decimal. For example,
        // 1536 bytes gives "1.5KB" and 3 MiB gives "3.0MB". Locale.US keeps the decimal point a
        // dot.
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / 1024f / 1024f);
    }

    public static void clearCache(Context context) {
        delete(context.getCacheDir());
        delete(context.getExternalCacheDir());
    }

    private static long size(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) total += size(child);
        }
        return total;
    }

    private static void delete(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // A folder's children are deleted first because File.delete does not remove a
            // directory that still has contents.
            delete(child);
            child.delete();
        }
    }
}
