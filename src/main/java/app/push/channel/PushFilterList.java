/*
 * Holds a shared set of two names, filled once at class load and returned as the same mutable set.
 */
package app.push.channel;

import java.util.HashSet;

public class PushFilterList {
    public static final HashSet<String> ignoredNames = new HashSet<>();
    static {
        ignoredNames.add("nim");
        ignoredNames.add("notify_foreground");
    }

    public static HashSet<String> getIgnoredNames() {
        return ignoredNames;
    }
}
