/*
 * Stores and reads typed values in one private preferences file, yehou_sp, which is opened once
 * from the application context when the class loads. put picks the editor method from the runtime
 * type of the value and saves with apply. For missing keys, the getters return 0, an empty string
 * or false.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.milavia.yehou.MainApplication;

public class SpUtil {
    public static String prefsName = "yehou_sp";

    public static SharedPreferences prefs = MainApplication.getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

    public static <T> void put(String key, T value) {
        SharedPreferences.Editor editor = prefs.edit();

        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is rejected before anything is written, and that includes null, since
            // null matches none of the instanceof checks.
            throw new IllegalArgumentException("SP save type error");
        }


        editor.apply();
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public static void clear() {
        prefs.edit().clear().apply();
    }
}
