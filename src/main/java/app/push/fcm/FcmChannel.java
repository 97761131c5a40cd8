/*
 * Firebase channel whose availability requires Google Play Services status 2 and the Firebase
 * Instance ID class on the classpath; every device passes the device check.
 */
package app.push.fcm;

import android.content.Context;

import app.push.core.PushChannel;
import app.stats.log.PushLog;

/**
 * Google FCM Push Channel
 */
public class FcmChannel extends PushChannel {
    public FcmChannel(int channelType) {
        super(channelType);
    }

    @Override
    public boolean isPlatformReady(Context context) {
        // Push platform should be ready: Google Play Services status 2.
        int status = PlayServiceChecker.getPlayServiceStatus();
        return status == 2;
    }

    @Override
    public boolean isSdkPresent() {
        try {
            String fcmSDK = "com.google.firebase.iid.FirebaseInstanceId";
            // Loading the class by name detects the SDK without linking to it; any Throwable, such
            // as a missing class, counts as absent.
            Class.forName(fcmSDK).getName();

            PushLog.log("fcm push sdk find");
            return true;
        } catch (Throwable e) {
            PushLog.log("fcm push sdk not find");
            return false;
        }
    }

    @Override
    public boolean isDeviceSupported(Context context) {
        return true;
    }
}
