/*
 * Reads and writes string and boolean values in the private preferences file madata, logging each
 * key and value at error level. Writes use commit, so each one reaches the disk before the method
 * returns.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharedPrefsHelper {
    public static String tag = "SharePreferencesUtil";

    public static String getString(Context ctx, String key, String value) {
        SharedPreferences settings = ctx.getSharedPreferences("madata",
                Context.MODE_PRIVATE);

        String result = settings.getString(key, value);

        Log.e(tag, "getString()-" + key + "=" + result);
        return result;
    }

    public static void putString(Context ctx, String key, String value) {
        Log.e(tag, "putString()-" + key + "=" + value);
        SharedPreferences settings = ctx.getSharedPreferences("madata",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit blocks the calling thread until the disk write finishes and returns whether it
        // succeeded; that result is ignored here.
        editor.commit();
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        Log.e(tag, "putBoolean()-" + key + "=" + value);
        SharedPreferences settings = ctx.getSharedPreferences("madata",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
