/*
 * Base for push channels: each subclass supplies three checks, and availability combines them with
 * the token check for the channel type.
 */
package app.push.core;

import android.content.Context;

import app.push.PushTokenRegistry;

/**
 * Push Channel
 */
public abstract class PushChannel {
    public int channelType;

    public PushChannel(int channelType) {
        this.channelType = channelType;
    }

    public boolean isTypeSupported() {
        return PushTokenRegistry.hasToken(channelType);
    }

    /**
     * Checks run in this order and stop at the first false, so later checks such as the SDK lookup
     * are skipped.
     */
    public final boolean isAvailable(Context context) {
        return isTypeSupported()
                && isPlatformReady(context)
                && isSdkPresent()
                && isDeviceSupported(context);
    }

    public abstract boolean isPlatformReady(Context context);

    public abstract boolean isSdkPresent();

    public abstract boolean isDeviceSupported(Context context);
}
