// Stand-in for the Easemob IM SDK's EMPushType (the vendor push channels).
package com.hyphenate.push;

public enum EMPushType {
    NORMAL, MIPUSH, HMSPUSH, OPPOPUSH, VIVOPUSH
}
