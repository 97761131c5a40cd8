/*
 * Maps an integer push type to a new PushService implementation, using the same type numbers 5 to
 * 10 as PushChannelFactory.
 */
package app.push.core;

import com.netease.nimlib.mixpush.vivo.VivoPush;

import app.push.asus.AsusPushService;
import app.push.channel.MiPushService;
import app.push.fcm.FcmPushService;
import app.push.huawei.HuaweiPushService;
import e.t.b.t.oppo.OppoPushChannel;

/**
 * Constructs the specific push service with the channel type.
 */
public class PushServiceFactory {
    /**
     * Each call returns a new instance; for example type 8 gives FcmPushService, whose onToken
     * reports tokens under type 8.
     */
    public static PushService createService(int pushType) {
        switch (pushType) {
            case 5: {
                return new MiPushService();
            }
            case 6: {
                return new HuaweiPushService();
            }
            case 7: {
                return new AsusPushService();
            }
            case 8: {
                return new FcmPushService();
            }
            case 10: {
                return new OppoPushChannel();
            }
            case 9: {
                return new VivoPush();
            }
            // Unknown types return null rather than throwing.
            default: {
                return null;
            }
        }
    }
}
