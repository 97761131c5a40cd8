package app.util;

/**
 * 描述: 全局状态 放在app的强内存中，app内存没有被回收时，获取此变量值有效
 */

public class GlobalState {
    /**
     * Static fields fall back to false and 0 whenever the process restarts.
     */
    public static boolean enabled;
    public static int count;
}
