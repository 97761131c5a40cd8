// Stand-in for WindVane's GlobalConfig (the app context, set when the real-person verification SDK starts: RPVerify.init).
package android.taobao.windvane.config;

import android.content.Context;

public class GlobalConfig {
    public static Context context;
}
