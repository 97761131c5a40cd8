// Stand-in for the Alibaba verification SDK's logger (obfuscated as g.a.c.a.a.a).
package g.a.c.a.a;

import android.util.Log;

public class a {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void a(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
