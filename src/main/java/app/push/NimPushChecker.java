/*
 * Flags extras as NIM pushes only when key "nim" equals "1"; null returns false.
 */
package app.push;

import java.util.Map;

public class NimPushChecker {
    public static boolean isNimPush(Map<String, String> extra) {
        return extra != null && "1".equals(extra.get("nim"));
    }
}
