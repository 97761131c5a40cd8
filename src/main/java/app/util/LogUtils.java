package app.util;

/**
 * Every method discards its message, so calls never log.
 */
public class LogUtils {

    public static void logDebug(String str) {
    }

    public static void logError(String str) {
    }

    public static void debug(String tag, String msg) {
    }

}
