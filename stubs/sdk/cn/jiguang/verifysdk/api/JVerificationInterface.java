// Stand-in for the JVerification SDK's JVerificationInterface: the verification service is not rebuilt, so init reports it unavailable.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        callback.onResult(-1, "verification service unavailable");
    }

    /** Reached only by reflection (MainApplication); there is no network switching to control. */
    private static void setControlWifiSwitch(boolean enable) {
    }
}
