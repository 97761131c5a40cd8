// Stand-in for the Alibaba verification SDK's window helper (obfuscated as rb): the window needs no change here.
package com.alibaba.security.biometrics.build;

import android.view.Window;

public class rb {
    public static void a(Window window, boolean flag) {
    }
}
