/*
 * Keeps the user-agreement flag, the uid and the token in the private preferences file sp_system,
 * reading with defaults and writing with apply. Each method opens the file from the context it is
 * given. A missing uid reads as an empty string, and the token is only ever written here.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {

    /*用户协议*/
    public static boolean isAgreed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        // A fresh install has not agreed until true is stored.
        return preferences.getBoolean("agreement", false);
    }

    public static void setAgreed(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("agreement", value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following isAgreed call already sees the new value.
        editor.apply();
    }

    /*uid*/
    public static String getUid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        return preferences.getString("uid", "");
    }

    public static void saveUid(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("uid", value);
        editor.apply();
    }
    /*token*/

    public static void saveToken(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences("sp_system", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", value);
        editor.apply();
    }
}
