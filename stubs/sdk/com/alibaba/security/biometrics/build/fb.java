// Stand-in for the Alibaba verification SDK's sound player (obfuscated as fb): there is nothing to release.
package com.alibaba.security.biometrics.build;

public class fb {
    public static void d() {
    }
}
