// Stand-in for the Alibaba verification SDK's face-detection manager (obfuscated as Wa): one detection's context, options and listener.
package com.alibaba.security.biometrics.build;

import android.content.Context;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.params.ALBiometricsParams;

public class Wa {
    private final Context context;
    private final ALBiometricsParams params;
    private final ALBiometricsEventListener listener;

    public Wa(Context context, ALBiometricsParams params, ALBiometricsEventListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public Context a() {
        return context;
    }

    public ALBiometricsEventListener d() {
        return listener;
    }

    public ALBiometricsParams e() {
        return params;
    }
}
