package app.push.core;

import android.content.Context;

/**
 * Cache the available status of push channel.
 */
public class PushAvailability {
    public static boolean initialized;
    public static boolean available;
    private static int cachedPushType;

    /**
     * Check if the specific push channel is available or not.
     *
     * @param context Context.
     * @param pushType Push channel.
     * @return true if the push channel is available, otherwise false.
     */
    public static boolean isChannelAvailable(Context context, int pushType) {
        // The result is evaluated once per pushType; later calls for the same pushType return
        // the cached result.
        if (!initialized || cachedPushType != pushType) {
            PushChannel channel = PushChannelFactory.createChannel(pushType);
            available = channel != null && channel.isAvailable(context);
            cachedPushType = pushType;
            initialized = true;
        }

        return available;
    }
}
