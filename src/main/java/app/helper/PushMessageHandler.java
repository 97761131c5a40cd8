/*
 * Routes a push payload map. A non-empty sessionID opens the chat screen for that session.
 * Otherwise a Bundle with action 9 and the optional numeric msgType is posted on EventBus for
 * subscribers. If the context is null, a message carrying a sessionID is dropped without any log.
 */
package app.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.milavia.yehou.main.msg.ui.MessageHxUserActivity;

import app.util.LogUtils;

import java.util.Map;

/**
 * @describe Push Message Handler
 */
public class PushMessageHandler {

    private Context context;
    private String tag = "PushUtil";

    public PushMessageHandler(Context context) {
        this.context = context;
    }

    public void handlePushMessage(Map<String, String> message) {
        if (message == null) {
            LogUtils.debug(tag, "handlePushMessage-payload == null");
            return;
        }
        String submsgType = message.get("subMsgType");
        String sessionId = message.get("sessionID");
        if (!TextUtils.isEmpty(sessionId)) {
            if (context != null) {
                MessageHxUserActivity.start(context,sessionId);
            }
        } else {
            String msgType = message.get("msgType");
            Bundle bundle = new Bundle();
            bundle.putSerializable("INTENT_ACTION_KEY", 9);
            if (!TextUtils.isEmpty(msgType)) {
                // msgType must be a decimal integer string. Any other non-empty text makes
                // Integer.parseInt throw a NumberFormatException out of handlePushMessage, so
                // nothing is posted.
                bundle.putInt("INTENT_DATA_KEY", Integer.parseInt(msgType));
            }
            EventBus.getInstance().post(bundle);
        }
    }
}
