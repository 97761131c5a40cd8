// Stand-in for Alibaba real-person verification's CloudRealIdentityTrigger: the verification service is not rebuilt, so no one passes (AUDIT_NOT).
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

public class CloudRealIdentityTrigger {
    public static void startVerifyByNative(Context context, final String verifyToken, final ALRealIdentityCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, verifyToken);
            }
        });
    }
}
