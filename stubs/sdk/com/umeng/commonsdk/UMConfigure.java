// Stand-in for the Umeng SDK's UMConfigure: analytics are not rebuilt, so these settings are taken and dropped.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
