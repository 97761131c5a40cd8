// Stand-in for the Alibaba verification SDK's ALBiometricsEventListener: what the face-detection screen tells its starter.
package com.alibaba.security.biometrics;

public interface ALBiometricsEventListener {
    /** The user closed the screen before a face was detected. */
    void onCancel(int errorCode);
}
