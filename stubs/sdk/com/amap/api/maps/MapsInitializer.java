// Stand-in for the AMap map SDK's MapsInitializer (privacy consent calls; the stand-in map needs no consent).
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
