// Stand-in for EaseIMKit's EaseIM (only the main-process check the app makes).
package com.hyphenate.easeui;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class EaseIM {
    private static final EaseIM INSTANCE = new EaseIM();

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    public boolean isMainProcess(Context context) {
        String process = Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : null;
        return process == null || process.equals(context.getPackageName());
    }
}
