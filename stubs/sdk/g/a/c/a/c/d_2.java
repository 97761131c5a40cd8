// Stand-in for the Alibaba verification SDK's size helper (obfuscated as g.a.c.a.c.d): the radius of the detection circle in a view this wide, which spans it.
package g.a.c.a.c;

import android.content.Context;

public class d_2 {
    public static int a(Context context, int width) {
        return width / 2;
    }
}
