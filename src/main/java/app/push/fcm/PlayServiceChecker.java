/*
 * Computes and caches Google Play Services availability as a code from 0 to 2;
 * getPlayServiceStatus returns the cached code once set and otherwise queries
 * GoogleApiAvailability through updatePlayServiceStatus.
 */
package app.push.fcm;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import app.stats.AppContext;
import app.stats.log.PushLog;

/**
 * Google Play Service Checker.
 */
public class PlayServiceChecker {
    /**
     * The status code, -1 until checked.
     *
     * 0: Unavailable
     * 1: Disabled or invalid.
     * 2: Available, updating or update required.
     */
    public static int playServiceStatus = -1;

    public static int getPlayServiceStatus() {
        // Any non-negative value is cached, including 0 set after an exception, so later calls
        // skip the query.
        if (playServiceStatus >= 0) {
            return playServiceStatus;
        }

        Context context = AppContext.getContext();
        // Without an application context the status stays -1 and nothing is cached, so a later
        // call retries the check.
        if (context == null) {
            return playServiceStatus;
        }

        try {
            updatePlayServiceStatus(context);
        } catch (Throwable e) {
            playServiceStatus = 0;
            PushLog.log("check Google Play Service exception = " + e);
        }

        PushLog.log("check Google Play Service status = " + playServiceStatus);
        return playServiceStatus;
    }

    private static void updatePlayServiceStatus(Context context) {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Example: SERVICE_UPDATING maps to 2, which FcmChannel treats as ready; any code not
        // listed, such as SERVICE_MISSING, maps to 0.
        switch (status) {
            case ConnectionResult.SUCCESS:
            case ConnectionResult.SERVICE_UPDATING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED: {
                playServiceStatus = 2;
                break;
            }
            case ConnectionResult.SERVICE_INVALID:
            case ConnectionResult.SERVICE_DISABLED: {
                playServiceStatus = 1;
                break;
            }
            default: {
                playServiceStatus = 0;
                break;
            }
        }
    }
}
