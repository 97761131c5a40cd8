/*
 * Holds the selected push channel in mixState and uses it to gate token upload and notification
 * taps. commitToken passes tokens to uploadToken only while mixState is nonzero, and a successful
 * reply records the token as committed. setState may adopt a channel and starts PushDispatcher
 * when PushAvailability supports it. openNotification lets sListener handle a tap before launching
 * the activity from getLaunchComponent.
 */
package app.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.config.NotifyConfig;
import app.config.intercept.NotificationInterceptor;
import app.log.PushLog;
import app.push.core.PushAvailability;
import app.push.core.PushDispatcher;
import app.push.model.PushToken;
import app.stats.AppContext;
import app.stats.PushManager;
import app.stats.PushRequestCallback;
import app.net.response.BaseResponse;
import app.stats.PushResponse;

import java.util.Map;

public class MixPushManager {
    /**
     * Zero disables token commits and dispatcher setup; setState replaces it only while it holds
     * 8.
     */
    public static int mixState = 0;
    /**
     * Optional hook asked first on each notification tap; returning true stops the default launch.
     */
    public static NotificationInterceptor sListener = null;

    public static final void commitToken(final PushToken token) {
        if (mixState != 0) {
            // A null or invalid token clears the saved committed token and uploads a null request,
            // which sends blank fields.
            if (token == null || !token.isValid()) {
                PushToken.saveCommitted(null);
                uploadToken(null);
            } else {
                uploadToken(token);
            }
        }
    }

    public static void uploadToken(final PushToken token) {
        PushLog.info("commit mix push token:" + token);
        PushManager.getInstance().execute(new PushRequestCallback(new MixPushTokenRequest(token)) {
            @Override
            public void onResponse(BaseResponse response) {
                BaseResponse result = (PushResponse) response;
                // The committed token is saved only on success; a failure just logs the result
                // code.
                if (result.isSuccess()) {
                    PushToken.saveCommitted(token);
                    PushLog.info("commit mix push token success");
                    return;
                }
                PushLog.info("commit mix push token failed, error code=" + result.getResultCode());
            }
        });
    }

    public static final void setState(int channel) {
        // The channel argument is adopted only when mixState is 8; otherwise it is ignored and the
        // current state is initialised.
        if (mixState == 8) {
            mixState = channel;
        }
        if (mixState != 0 && PushAvailability.isSupported(AppContext.getContext(), mixState)) {
            PushDispatcher.init(AppContext.getContext(), mixState);
        }
    }

    public static final void openNotification(Context context, Map<String, String> extra) {
        if (context != null) {
            NotificationInterceptor notificationInterceptor = sListener;
            if (notificationInterceptor == null || !notificationInterceptor.intercept(context, extra)) {
                // With mixState 6 no activity is started here, even when no interceptor consumed
                // the tap.
                if (mixState != 6) {
                    Intent launchIntent = new Intent();
                    launchIntent.setComponent(getLaunchComponent(context));
                    launchIntent.addFlags(603979776);
                    launchIntent.setAction("android.intent.action.VIEW");
                    launchIntent.addFlags(268435456);
                    context.startActivity(launchIntent);
                }
            }
        }
    }

    public static ComponentName getLaunchComponent(Context context) {
        Class defaultActivity = null;
        NotifyConfig config = AppContext.getOptions().notifyConfig;
        if (config != null) {
            defaultActivity = config.launchActivity;
        }
        // Without a configured launch activity, the package's own launcher intent supplies the
        // component.
        if (defaultActivity == null) {
            return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
        }
        return new ComponentName(context, defaultActivity);
    }
}
