/*
 * Registers the device with the Heytap push service and forwards the result through
 * PushDispatcher. register resets the shared retry counter, then either starts registerPush or
 * reports an empty token when the platform lacks push support. The registerPush callback maps each
 * result state to a token, an empty token or another registerPush call. onToken is the only path a
 * token takes to dispatchToken, and notification clicks go straight to PushDispatcher with the
 * NimPushKeys key set.
 */
package e.t.b.t.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

import app.sdk.core.log.PushLog;
import app.push.NimPushKeys;
import app.push.core.PushDispatcher;
import app.push.core.PushService;

import java.util.Map;

public class OppoPushChannel implements PushService {

    /**
     * The counter is static, so every instance shares it, and register sets it back to 0 before
     * each run of attempts.
     */
    public static int retryCount = 0;

    @Override
    public void onNotificationClick(Context paramContext, Object paramObject) {
        PushLog.write("oppo push on onNotificationClick");
        // This is an unchecked cast: paramObject must be a Map of strings, otherwise it throws
        // ClassCastException.
        Map<String, String> customs = (Map<String, String>) paramObject;
        PushDispatcher.dispatchNotificationClick(paramContext, customs, NimPushKeys.getKeys());
    }

    @Override
    public void onToken(String token) {
        PushLog.write("oppo push on token:" + token);
        PushDispatcher.dispatchToken(10, token);
    }

    @Override
    public void register(final Context context, String sdkAppKey, final String appId, final String appKey) {
        PushLog.write("oppo push start register");
        retryCount = 0;
        if (HeytapPushManager.isSupportPush()) {
            registerPush(context, appId, appKey);
        } else {
            onToken("");
        }
    }

    public final void registerPush(final Context context, final String appId, final String appKey) {
        // give up after three attempts
        if (++retryCount > 3) {
            return;
        }
        try {
            HeytapPushManager.register(context, appId, appKey, new ICallBackResultService() {
                @Override
                public void onRegister(int i, String s) {
                    PushLog.write(String.format("oppo push on register, state=%s, registerId(token)=%s", i, s));
                    switch (i) {
                        case 0:
                            // A success state with an empty id reports nothing, and any state not
                            // listed below is ignored as well.
                            if (!TextUtils.isEmpty(s)) {
                                onToken(s);
                            }
                            break;
                        case 11:
                        case 14:
                            onToken("");
                            break;
                        case -1:
                        case 13:
                            registerPush(context, appId, appKey);
                            break;
                    }
                }

                @Override
                public void onUnRegister(int i) {

                }

                @Override
                public void onSetPushTime(int i, String s) {
                }

                @Override
                public void onGetPushStatus(int i, int i1) {
                }

                @Override
                public void onGetNotificationStatus(int i, int i1) {

                }
            });

            //通知权限申请
            HeytapPushManager.requestNotificationPermission();

        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
