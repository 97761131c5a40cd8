// Stand-in for Alibaba real-person verification's RPVerify: the verification service is not rebuilt, so it answers
// "not verified" (AUDIT_NOT) unless a test sets the answer.
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.config.GlobalConfig;

public class RPVerify {
    private static volatile RPResult result = RPResult.AUDIT_NOT;

    /** Test hook: the result that later verifications answer. */
    public static void setTestResult(RPResult answer) {
        result = answer;
    }

    /** Starts the SDK, which hands its embedded WindVane the app context. */
    public static void init(Context context) {
        GlobalConfig.context = context.getApplicationContext();
    }

    public static void startByNative(Context context, String verifyToken, final RPEventListener listener) {
        final RPResult answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(answer, answer == RPResult.AUDIT_PASS ? "1" : "-1",
                        answer == RPResult.AUDIT_PASS ? "" : "verification service unavailable");
            }
        });
    }
}
