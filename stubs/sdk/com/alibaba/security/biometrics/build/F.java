// Stand-in for the Alibaba verification SDK's detection controller (obfuscated as F): holds the running detection's parts by class.
// There is no camera or detector here, so setting up, pausing, resuming and ending a detection has nothing more to do.
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Context;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.params.ALBiometricsParams;

import java.util.HashMap;
import java.util.Map;

public class F {
    private static final Map<Class<?>, Object> parts = new HashMap<>();

    /** Starts a new detection with no parts. */
    public static void a() {
        parts.clear();
    }

    public static void a(Activity activity, ALBiometricsParams params, Context context, ALBiometricsEventListener listener) {
    }

    /** The detection's part of this class, made on first use. */
    public static <T> T b(Class<T> type) {
        Object part = parts.get(type);
        if (part == null) {
            try {
                part = type.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            parts.put(type, part);
        }
        return type.cast(part);
    }

    /** Ends the detection and drops its parts. */
    public static void c() {
        parts.clear();
    }

    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }

    public static void c(Activity activity) {
    }
}
