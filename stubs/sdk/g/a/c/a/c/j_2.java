// Stand-in for the Alibaba verification SDK's frame cache (obfuscated as g.a.c.a.c.j): no camera frames are kept, so there is nothing to release.
package g.a.c.a.c;

public class j_2 {
    public static void b() {
    }
}
