package app.sdk.core.log;

import android.util.Log;

/**
 * Log of the push channels' steps, under one tag.
 */
public class PushLog {
    public static void write(String msg) {
        Log.i("PushLog", msg);
    }
}
