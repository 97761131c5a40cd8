// Stand-in for the Alibaba verification SDK's ALBiometricsParams: the options of one face detection.
package com.alibaba.security.biometrics.params;

import java.io.Serializable;

public class ALBiometricsParams implements Serializable {
    /** Whether the screen shows the steps of the detection. */
    public boolean stepNav;
}
