// Stand-in for the Alibaba verification SDK's ALBiometricsRuntime: the slot that hands the running detection's manager to its screen.
package com.alibaba.security.biometrics;

import com.alibaba.security.biometrics.build.Wa;

public class ALBiometricsRuntime {
    public static Wa mGlobalAlBiometricManager;
}
