// Stand-in for the Easemob IM SDK's EMGroupManager; the app has no groups, so loading them has nothing to do.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
