// Stand-in for the Easemob IM SDK's HyphenateException.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
