/*
 * Registers with Firebase by asking asynchronously for an instance ID, then hands the resulting
 * token to onToken, which forwards it to PushDispatcher under type 8; the appKey, publicKey and
 * token arguments are not used.
 */
package app.push.fcm;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import app.push.core.PushDispatcher;
import app.push.core.PushService;
import app.stats.log.PushLog;

/**
 * Google FCM Push
 */
public class FcmPushService implements PushService {
    @Override
    public void register(Context context, String appKey, String publicKey, String token) {
        PushLog.log("fcm push register start");

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // On failure the exception, if any, is logged and no token is dispatched,
                        // and nothing here retries the request.
                        if (!task.isSuccessful()) {
                            PushLog.log("fcm push getInstanceId failed");
                            if (task.getException() != null){
                                PushLog.log("fcm push " + task.getException().toString());
                            }
                            return;
                        }

                        // Get new Instance ID token
                        String pushToken = task.getResult().getToken();
                        PushLog.log("fcm push getInstanceId token success");
                        // The listener runs after register has returned, so token dispatch happens
                        // asynchronously.
                        onToken(pushToken);
                    }
                });

    }

    @Override
    public void onToken(String token) {
        PushLog.log("fcm push onToken " + token);
        // Type 8 matches the FCM entries in both factories, so the token is tied to the same
        // channel type.
        PushDispatcher.dispatchToken(8, token);
    }

    @Override
    public void onNotificationClick(Context context, Object data) {
    }
}
