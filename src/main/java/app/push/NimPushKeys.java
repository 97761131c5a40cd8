/*
 * Exposes a shared, mutable set of extra keys, filled at class load with "nim".
 */
package app.push;

import java.util.HashSet;

public class NimPushKeys {
    public static final HashSet<String> keys = new HashSet();

    static {
        keys.add("nim");
    }

    public static HashSet<String> getKeys() {
        return keys;
    }
}
