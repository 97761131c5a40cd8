/*
 * Maps an integer push type to a new channel object that keeps the same type value, for use by
 * PushAvailability.
 */
package app.push.core;

import app.push.asus.AsusPushChannel;
import app.push.channel.MiPushChannel;
import app.push.fcm.FcmChannel;
import app.push.huawei.HuaweiPushChannel;
import app.push.oppo.OppoChannel;
import app.push.vivo.VivoPushChannel;

/**
 * Constructs the specific push channel with the channel type.
 */
public class PushChannelFactory {
    /**
     * Each call builds a fresh instance; nothing is cached here.
     */
    public static PushChannel createChannel(int pushType) {
        switch (pushType) {
            case 5: {
                return new MiPushChannel(pushType);
            }
            case 6: {
                return new HuaweiPushChannel(pushType);
            }
            case 7: {
                return new AsusPushChannel(pushType);
            }
            case 8: {
                return new FcmChannel(pushType);
            }
            case 9: {
                return new VivoPushChannel(pushType);
            }
            case 10: {
                return new OppoChannel(pushType);
            }
            // Any type outside 5 to 10 yields null, which PushAvailability treats as an
            // unavailable channel instead of failing.
            default: {
                return null;
            }
        }
    }
}
