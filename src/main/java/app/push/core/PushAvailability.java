package app.push.core;

import android.content.Context;

/**
 * Cache the available status of push channel.
 */
public class PushAvailability {
    public static boolean initialized;
    public static boolean available;

    /**
     * Check if the specific push channel is available or not.
     *
     * @param context Context.
     * @param pushType Push channel.
     * @return true if the push channel is available, otherwise false.
     */
    public static boolean isChannelAvailable(Context context, int pushType) {
        // Only the first call is evaluated; every later call returns that result, even for a
        // different pushType.
        if (!initialized) {
            PushChannel channel = PushChannelFactory.createChannel(pushType);
            available = channel != null && channel.isAvailable(context);
            initialized = true;
        }

        return available;
    }
}
