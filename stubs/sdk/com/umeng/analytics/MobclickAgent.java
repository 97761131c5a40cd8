// Stand-in for the Umeng SDK's MobclickAgent: analytics are not rebuilt, so page collection records nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {AUTO, MANUAL}

    public static void setPageCollectionMode(PageMode mode) {
    }
}
