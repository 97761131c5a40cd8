// Stand-in for the Easemob IM SDK's PushListener.
package com.hyphenate.push;

public abstract class PushListener {
    public abstract void onError(EMPushType pushType, long errorCode);

    /** A channel is supported when the app's push config enables it. */
    public boolean isSupportPush(EMPushType pushType, EMPushConfig pushConfig) {
        return pushConfig != null && pushConfig.isEnabled(pushType);
    }
}
