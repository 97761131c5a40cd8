package app.push.core;

import android.content.Context;
import android.content.Intent;

import com.milavia.yehou.main.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.push.PushTokenRegistry;
import app.push.model.PushTokenInfo;

/**
 * Hands what the push channels receive on to the app: tokens to PushTokenRegistry, notification
 * clicks to the main screen.
 */
public class PushDispatcher {

    /** Keeps the token under the channel's type (5 to 10, as in PushTokenRegistry); other types are dropped. */
    public static void dispatchToken(int pushType, String token) {
        PushTokenInfo info = new PushTokenInfo();
        info.token = token;
        switch (pushType) {
            case 5: PushTokenRegistry.firstToken = info; break;
            case 6: PushTokenRegistry.secondToken = info; break;
            case 7: PushTokenRegistry.thirdToken = info; break;
            case 8: PushTokenRegistry.fourthToken = info; break;
            case 9: PushTokenRegistry.fifthToken = info; break;
            case 10: PushTokenRegistry.sixthToken = info; break;
        }
    }

    /**
     * Opens the main screen with the clicked notification's fields under PAYLOAD_KEY, as a JPush
     * click does; the channel's marker keys are left out of the payload.
     */
    public static void dispatchNotificationClick(Context context, Map<String, String> customs, Set<String> markerKeys) {
        HashMap<String, String> payload = new HashMap<>(customs);
        payload.keySet().removeAll(markerKeys);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("PAYLOAD_KEY", payload);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
