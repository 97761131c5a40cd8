// Stand-in for the Alibaba verification SDK's event tracker (obfuscated as yb): its analytics service is not rebuilt, so events go to the log.
package com.alibaba.security.biometrics.build;

import android.os.Bundle;
import android.util.Log;

public class yb {
    private static final yb instance = new yb();

    public static yb c() {
        return instance;
    }

    public void a(String eventId, Bundle params) {
        Log.d("ALBiometrics", "event " + eventId + " " + params);
    }

    public void a(Throwable t) {
        Log.w("ALBiometrics", t);
    }
}
