// Stand-in for Alibaba real-person verification's RPEventListener.
package com.alibaba.security.realidentity;

public interface RPEventListener {
    void onFinish(RPResult result, String code, String message);
}
