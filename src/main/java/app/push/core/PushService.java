package app.push.core;

import android.content.Context;

/**
 * Push Service
 */
public interface PushService {
    /**
     * Register push service.
     *
     * @param context Context.
     */
    void register(Context context, String appKey, String publicKey, String token);

    /**
     * Called when a push token has been received.
     *
     * @param token Push token.
     */
    void onToken(String token);

    /**
     * Called when the user clicked notification.
     *
     * @param context User context.
     * @param notification The notification which was clicked.
     */
    void onNotificationClick(Context context, Object notification);
}
