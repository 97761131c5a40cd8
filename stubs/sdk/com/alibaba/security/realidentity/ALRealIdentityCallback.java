// Stand-in for Alibaba real-person verification's ALRealIdentityCallback.
package com.alibaba.security.realidentity;

public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String verifyToken);
}
