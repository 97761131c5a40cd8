// Stand-in for Alibaba real-person verification's RPResult.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS("passed"), AUDIT_FAIL("failed"), AUDIT_NOT("not verified");

    public final String message;

    RPResult(String message) {
        this.message = message;
    }
}
