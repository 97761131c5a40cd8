// Stand-in for Alibaba real-person verification's RPVerify: the verification service is not rebuilt, so no one passes (AUDIT_NOT).
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.config.GlobalConfig;

public class RPVerify {
    /** Starts the SDK, which hands its embedded WindVane the app context. */
    public static void init(Context context) {
        GlobalConfig.context = context.getApplicationContext();
    }

    public static void startByNative(Context context, String verifyToken, final RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(RPResult.AUDIT_NOT, "-1", "verification service unavailable");
            }
        });
    }
}
