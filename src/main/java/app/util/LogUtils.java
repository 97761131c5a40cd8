package app.util;

/**
 * Both methods discard their message, so calls never log.
 */
public class LogUtils {

    public static void logDebug(String str) {
    }

    public static void logError(String str) {
    }

}
