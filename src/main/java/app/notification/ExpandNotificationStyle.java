/*
 * Gives each incoming message its own status-bar notification. The poster asks this style for the
 * body text, the summary and the tap intent, registers the message's id through addNotificationId,
 * and posts under that id with the MESSAGE tag. The ids stay in notificationIds until
 * cancelAllNotifications cancels and clears them, so an id must be registered before posting for a
 * later clear to reach that notification.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.stats.AppContext;
import app.stats.api.NotifyConfig;
import app.stats.api.msg.constant.ContentFormat;
import app.stats.api.msg.model.ChatMessage;
import im.msg.report.IMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 展开通知方式：每条消息使用单独的通知 id
 */
public class ExpandNotificationStyle extends NotificationStyle {

    /**
     * Holds every id handed out by addNotificationId; the HashSet collapses repeats, so a message
     * posted twice is cancelled once.
     */
    public HashSet<Integer> notificationIds = new HashSet<>();

    public ExpandNotificationStyle(Context context) {
        super(context);
    }

    @Override
    public CharSequence buildExpandContent(IMMessage message, String sessionName, Map<String, IMMessage> recentBySessionIdxByKey, boolean bypassHideContent) {

        CharSequence bodyLastMessage;
        // The flag carries the config's hideContent: when it is set, the UI config title replaces
        // the message text, so nothing of the message itself is shown.
        if (bypassHideContent) {
            //消息体隐藏内容
            bodyLastMessage = super.getUiConfig().title;
        } else {
            //消息体内显示消息内容
            bodyLastMessage = resolveContent(message, sessionName);
        }
        return bodyLastMessage;
    }

    /**
     * 当前消息的每个通知栏唯一id
     */
    public final int getNotificationId(IMMessage chatMessage) {
        if (chatMessage != null) {
            // The cast keeps the low 32 bits of the long message id and abs drops the sign, so id
            // -7 becomes 7; a null message gets 0.
            return Math.abs((int) chatMessage.getId());
        }

        return 0;
    }

    /**
     * showSummary 为 true 时显示通用摘要，否则显示标题
     */
    @Override
    public String resolveSummary(IMMessage chatMessage, int notificationId, Map<String, IMMessage> recentBySessionIdxByKey, String title, boolean showSummary) {
        return showSummary ? getSummary() : title;
    }

    @Override
    public int addNotificationId(IMMessage message) {
        int notificationId = getNotificationId(message);
        // Recorded here so cancelAllNotifications can find this notification later.
        notificationIds.add(notificationId);
        return notificationId;
    }

    @Override
    public void onNotificationShown(Notification notification, int notificationId) {
        // nothing by default
    }

    @Override
    public PendingIntent createExpandIntent(Map<String, IMMessage> recentBySessionIdxByKey) {

        Intent intent = new Intent();
        intent.setComponent(NotificationIntents.getLaunchComponent());
        //要打开页面需要的的消息体
        IMMessage message = null;
        //取第一条消息
        if (recentBySessionIdxByKey != null && recentBySessionIdxByKey.size() > 0) {
            // Only the first value in the map's iteration order is passed to the opened screen,
            // wrapped in a one-item list.
            message = (IMMessage) recentBySessionIdxByKey.values().toArray()[0];

            ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
            messages.add(message);

            NotifyConfig config = AppContext.getSessionConfig().notifyConfig;
            // MESSAGE is the fallback when there is no config or it sets no format.
            ContentFormat format = ContentFormat.MESSAGE;
            if (config != null && config.contentFormat != null) {
                format = config.contentFormat;
            }

            switch (format) {
                case JSON_ARR_STR:
                    intent.putExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT", serializeMessages(messages));
                    break;
                case MESSAGE:
                default:
                    intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
                    break;
            }
        }

        // Intent 通用配置
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The request code is the first message's id, or 0 for a null or empty map;
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the new extras.
        return PendingIntent.getActivity(context,
                getNotificationId(message),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void cancelAllNotifications(NotificationManager nm) {
        Iterator<Integer> iterator = notificationIds.iterator();
        while (iterator.hasNext()) {
            nm.cancel(NotificationType.MESSAGE.getLabel(), iterator.next());
            // Removing through the iterator avoids a ConcurrentModificationException and leaves
            // the set empty, so a second call has nothing left to cancel.
            iterator.remove();
        }
    }
}
