// Stand-in for Alibaba real-person verification's ALRealIdentityResult.
package com.alibaba.security.realidentity;

public enum ALRealIdentityResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}
