/*
 * Turns an incoming chat message into a posted status-bar notification. The constructor reads the
 * session's notify config, picks a NotificationStyle from its style mode and creates the channels.
 * showNotification then resolves the sender and session names, asks the style for the summary,
 * body, id and tap intent, picks a channel and alert flags, and posts under the MESSAGE tag.
 * Names, avatars and titles come from providers in the session config, with team managers, account
 * ids and the app's own label and icon as fallbacks. lastShowTime and the cached largeIcon persist
 * across calls, so sound and vibration are throttled and the app icon is loaded only once.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import app.stats.AppContext;
import app.stats.api.NotifyConfig;
import app.stats.api.NotifyStyleMode;
import app.stats.api.UiConfig;
import app.stats.api.msg.CustomSummaryProvider;
import app.stats.api.msg.TitleProvider;
import app.stats.api.msg.constant.SessionType;
import app.stats.api.msg.model.ChatMessage;
import app.stats.api.superteam.SuperTeamInfo;
import app.stats.api.team.model.TeamInfo;
import app.profile.AvatarProvider;
import app.stats.superteam.SuperTeamManager;
import app.stats.log.PushLog;
import app.stats.team.TeamManager;
import im.msg.report.IMMessage;
import app.notification.builder.NotificationSupport.NotificationBuilder;

import java.util.Map;

/**
 * 消息通知显示
 */
public class NotificationPoster {

    public NotificationManager notificationManager;

    public NotificationStyle style;

    public NotifyStyleMode styleMode;

    public Context context;

    /**
     * App icon bitmap, cached by resolveLargeIcon after its first successful load and returned
     * whenever no avatar is found.
     */
    public Bitmap largeIcon;

    // interval for sound & vibrator
    public long lastShowTime = 0;
    /**
     * Minimum gap in milliseconds between alerting notifications, checked by isRateLimited.
     */
    private static final long INTERVAL = 1500;

    public NotificationPoster() {
        context = AppContext.getContext();
        NotifyConfig notifyConfig = AppContext.getSessionConfig().notifyConfig;
        // Without a notify config, style stays null and showNotification only writes a log line.
        if (notifyConfig != null) {
            if (notifyConfig.styleMode == null) {
                // A missing mode is written back into the shared config as ALL, so later readers
                // of that config see it too.
                notifyConfig.styleMode = NotifyStyleMode.ALL;
            }

            styleMode = notifyConfig.styleMode;
            initStyle();
        }
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannels.createChannels(context);
    }

    public void initStyle() {
        // Each mode maps to one style class; ALL uses BaseRecyclerAdapter, which resolveAvatar
        // treats specially.
        switch (styleMode) {
            case ALL:
                style = new BaseRecyclerAdapter(context);
                break;
            case EXPAND:
                style = new ExpandNotificationStyle(context);
                break;
            case CONTACT:
                style = new ContactNotificationStyle(context);
                break;
        }
    }

    public void clearNotifications() {
        if (style != null) {
            style.cancelAllNotifications(notificationManager);
        }
    }

    public final int getSmallIconRes(NotifyConfig notifyConfig) {
        // An iconRes of 0 means no icon is configured, so the app's own icon is used.
        if (notifyConfig.iconRes == 0) {
            return context.getApplicationInfo().icon;
        } else {
            return notifyConfig.iconRes;
        }
    }

    public final UiConfig getUiConfig() {
        UiConfig uiConfig = AppContext.getUiConfig();
        return uiConfig;
    }

    public final boolean isRateLimited() {
        boolean rateLimited = true;
        long now = SystemClock.elapsedRealtime();
        // Returns false and stamps the time only when at least 1500 ms have passed since the last
        // unthrottled call. For example, after a post at 10000, a call at 11000 is limited and
        // keeps 10000, while a call at 11600 is not and stores 11600. elapsedRealtime counts from
        // boot, so wall-clock changes don't affect it.
        if (now - lastShowTime >= INTERVAL) {
            lastShowTime = now;
            rateLimited = false;
        }
        return rateLimited;
    }

    /**
     * 向通知栏添加或更新一条消息
     *
     * @param message                 通知消息
     * @param recentBySessionIdxByKey 待显示的消息
     * @param sessionNameByKey        缺省显示的名称
     * @param notifyType              通知类型
     * @param muteBySetting           为 true 时不响铃、不振动
     */
    public void showNotification(IMMessage message,
                                 Map<String, IMMessage> recentBySessionIdxByKey,
                                 String sessionNameByKey,
                                 int notifyType,
                                 boolean muteBySetting) {

        NotifyConfig notifyConfig = AppContext.getSessionConfig().notifyConfig;
        if (notifyConfig != null && style != null) {
            IMMessage chatMessage = message;
            //获取发送者名称
            String senderName = resolveTitle(chatMessage, sessionNameByKey);
            //获取收到消息的会话名称
            String title = resolveSessionName(message, senderName);
            CharSequence bodyLastMessage = null;
            String s = null;
            // With hideContent set, the content title becomes a fixed generic text instead of the
            // style's summary.
            if (notifyConfig.hideContent) {
                //消息体隐藏内容
                //只显示通用内容
                s = "新消息";
            } else {
                //消息体内显示消息内容
                s = style.resolveSummary(message,
                        notifyType,
                        recentBySessionIdxByKey,
                        title,
                        notifyConfig.showSummary);
            }
            //展开后的消息体文字
            bodyLastMessage = style.buildExpandContent(
                    message,
                    senderName,
                    recentBySessionIdxByKey,
                    notifyConfig.hideContent);
            // This is the content title: the summary line or the generic text, while the session
            // title reaches it only through resolveSummary.
            CharSequence title1 = s;
            //每个通知栏唯一id
            int style_size = style.addNotificationId(message);

            // The sub text names the message source through buildTitle.
            CharSequence sebtext = buildTitle(message, senderName, title);
            //resolve small icon
            int smallIconRes = getSmallIconRes(notifyConfig);
            try {
                // getDrawable throws when the configured resource is missing, and the catch then
                // falls back to the app icon; the drawable itself is not used.
                Drawable d = context.getResources().getDrawable(smallIconRes);
            } catch (Throwable thr) {
                smallIconRes = context.getApplicationInfo().icon;
            }
            // The notification shows the message's own time, not the time of posting.
            long when = message.getTime();

            Bitmap largeIcon = resolveLargeIcon(notifyConfig, message, recentBySessionIdxByKey);
            // resolve intent
            PendingIntent intent = createPendingIntent(recentBySessionIdxByKey);
            // A style that cannot build an intent stops the post with only a log line.
            if (intent == null) {
                PushLog.log("showStatusBarNotify pendingIntent null");
                return;
            }
            //resolve sound & vibrate
            boolean isSoundAndVibrate = isRateLimited();
            boolean useSound = notifyConfig.soundEnabled && !isSoundAndVibrate;
            boolean useVibrator = notifyConfig.vibrateEnabled && !isSoundAndVibrate;
            String channelId = NotificationChannels.getDefaultChannel(context);
            // Muting, both switches off, or throttling all choose the silent channel. Otherwise,
            // for example, sound on and vibrate off, not muted and not throttled, gives useSound
            // true and useVibrator false, so the sound channel is used. On Android 8 and later,
            // the channel decides the alert behaviour.
            if (muteBySetting || (!notifyConfig.soundEnabled && !notifyConfig.vibrateEnabled) || isSoundAndVibrate) {
                channelId = NotificationChannels.getSilentChannel(context);
            } else {
                if (useSound && useVibrator) {
                    channelId = NotificationChannels.getDefaultChannel(context);
                } else if (useSound) {
                    channelId = NotificationChannels.getSoundChannel(context);
                } else if (useVibrator) {
                    channelId = NotificationChannels.getVibrateChannel(context);
                }
            }

            NotificationBuilder builder = new NotificationBuilder(context, channelId);
            builder.setContentTitle(title1);
            builder.setContentText(bodyLastMessage);
            builder.setAutoCancel(true);
            builder.setContentIntent(intent);
            builder.setSubText(sebtext);
            builder.setSmallIcon(smallIconRes);
            builder.setWhen(when);
            builder.setLargeIcon(largeIcon);
            builder.setColor(notifyConfig.color);
            // muteBySetting is applied again so that the builder defaults stay silent too, not
            // only the channel.
            applyAlertFlags(useSound && !muteBySetting, useVibrator && !muteBySetting, notifyConfig, builder);
            Notification notification = builder.build();

            style.onNotificationShown(notification, notifyType);
            // The tag must match the one cancelAllNotifications uses, or cleared notifications
            // would stay in the status bar.
            notificationManager.notify(NotificationType.MESSAGE.getLabel(), style_size, notification);
        } else {
            PushLog.log(String.format("showStatusBarNotify config is null %b notificationStyle is null %b",
                    notifyConfig == null, style == null));
        }
    }

    public final PendingIntent createPendingIntent(Map<String, IMMessage> recentBySessionIdxByKey) {
        // The style decides the target screen, the extras and the request code.
        return style.createExpandIntent(recentBySessionIdxByKey);
    }

    public final CharSequence buildTitle(IMMessage s,
                                         String sessionName,
                                         String title) {
        // A CustomSummaryProvider gets makeCustomTitle and any other provider gets makeTitle; a
        // null or empty result falls through to the default, where a subTextFormat of "%s" with
        // title "Team A" yields "Team A".
        TitleProvider titleProvider = AppContext.getSessionConfig().titleProvider;
        if (titleProvider != null) {
            final CharSequence text;
            if (titleProvider instanceof CustomSummaryProvider) {
                text = ((CustomSummaryProvider) titleProvider).makeCustomTitle(sessionName, s);
            } else {
                text = titleProvider.makeTitle(sessionName, s);
            }
            if (!TextUtils.isEmpty(text)) {
                return text;
            }
        }
        // 缺省显示消息源
        return String.format(getUiConfig().subTextFormat, title);
    }

    /**
     * 显示是哪个群组的消息
     */
    public final String resolveSessionName(IMMessage chatMessage,
                                           String sessionName) {
        // P2P returns the sender name passed in. Team sessions look up the team name and replace
        // an empty one with the configured appName, falling back to the team id only when the
        // result is null, so an empty name with no appName comes back empty. Other session types
        // show the app label.
        SessionType type = chatMessage.getSessionType();
        if (type == SessionType.P2P) {
            return sessionName;
        } else if (type == SessionType.Team || type == SessionType.SUPER_TEAM) {
            String teamId = chatMessage.getSessionId();
            String teamName = null;
            if (type == SessionType.Team) {
                teamName = TeamManager.getTeamName(teamId);
            } else {
                teamName = SuperTeamManager.getTeamName(teamId);
            }
            if (TextUtils.isEmpty(teamName)) {
                teamName = resolveAppName(teamName);
            }
            return teamName == null ? teamId : teamName;
        } else {
            return context.getString(context.getApplicationInfo().labelRes);
        }
    }

    /**
     * Returns the configured appName when it is non-empty, and otherwise the argument unchanged,
     * null included.
     */
    public final String resolveAppName(String sessionName) {
        NotifyConfig notifyConfig = AppContext.getSessionConfig().notifyConfig;
        if (notifyConfig != null && !TextUtils.isEmpty(notifyConfig.appName)) {
            sessionName = notifyConfig.appName;
        }
        return sessionName;
    }

    public final Bitmap resolveAvatar(ChatMessage message, Map<String, IMMessage> recentBySessionIdxByKey) {
        AvatarProvider avatarProvider = AppContext.getSessionConfig().avatarProvider;

        if (avatarProvider == null) {
            return null;
        }

        //BaseRecyclerAdapter 样式下数据源超过1条时，不显示头像
        if (style instanceof BaseRecyclerAdapter && recentBySessionIdxByKey.size() > 1) {
            return null;
        }

        // P2P avatars are keyed by the sender's account and team types by the session id; Ysf
        // reads the avatar cache rather than the provider, and any other type gets no avatar.
        if (message.getSessionType() == SessionType.P2P) {
            return avatarProvider.loadAvatar(SessionType.P2P, message.getFromAccount());
        } else if (message.getSessionType() == SessionType.Team) {
            return avatarProvider.loadAvatar(SessionType.Team, message.getSessionId());
        } else if (message.getSessionType() == SessionType.SUPER_TEAM) {
            return avatarProvider.loadAvatar(SessionType.SUPER_TEAM, message.getSessionId());
        } else if (message.getSessionType() == SessionType.Ysf) {
            return AppContext.getAvatarCache().getCachedAvatar(SessionType.Ysf, message.getFromAccount());
        }

        return null;
    }

    public final void applyAlertFlags(boolean enableSound, boolean enableVibrate, NotifyConfig config, NotificationBuilder builder) {
        int flags;
        // With custom LED values, DEFAULT_LIGHTS is left out so the system lights are not mixed
        // with setLights, which runs after setDefaults. For example, vibrate and sound enabled
        // with no soundUri give DEFAULT_VIBRATE | DEFAULT_SOUND.
        boolean hasLed = hasLedConfig(config);

        if (hasLed) {
            flags = 0;
        } else {
            flags = Notification.DEFAULT_LIGHTS;
        }

        if (enableVibrate) {
            flags |= Notification.DEFAULT_VIBRATE;
        }

        if (enableSound) {
            // A custom soundUri replaces DEFAULT_SOUND rather than adding to it.
            if (config.soundUri != null) {
                builder.setSound(Uri.parse(config.soundUri));
            } else {
                flags |= Notification.DEFAULT_SOUND;
            }
        }
        builder.setDefaults(flags);

        if (hasLed) {
            applyLed(builder, config);
        }
    }

    public final boolean hasLedConfig(NotifyConfig config) {
        // All three values must be set: -1 marks no colour, and a zero or negative on or off time
        // disables the LED setup, so on 500 with off 0 gives false.
        return config.ledColor != (-1) && config.ledOnMs > 0 && config.ledOffMs > 0;
    }

    public final void applyLed(NotificationBuilder builder, NotifyConfig config) {
        builder.setLights(config.ledColor, config.ledOnMs, config.ledOffMs);
    }

    public final Bitmap resolveLargeIcon(NotifyConfig notifyConfig, IMMessage message, Map<String, IMMessage> recentBySessionIdxByKey) {
        Bitmap bitmap;
        // Hidden content also hides the sender's avatar, leaving only the app icon.
        if (!notifyConfig.hideContent) {
            bitmap = resolveAvatar(message, recentBySessionIdxByKey);
        } else {
            bitmap = null;
        }
        if (bitmap != null) {
            return bitmap;
        }

        // 缺省使用 app 图标
        if (largeIcon != null) {
            return largeIcon;
        }
        PackageManager packageManager = context.getPackageManager();
        Drawable drawable = context.getApplicationInfo().loadIcon(packageManager);
        if (drawable == null) {
            return null;
        }
        // Only a BitmapDrawable can be cached as a Bitmap; any other drawable returns null and is
        // loaded again on the next call.
        if (drawable instanceof BitmapDrawable) {
            largeIcon = ((BitmapDrawable) drawable).getBitmap();
            return largeIcon;
        }
        return null;
    }

    public final String resolveTitle(ChatMessage message, String sessionName) {
        AvatarProvider avatarProvider = AppContext.getSessionConfig().avatarProvider;
        String title = null;
        if (avatarProvider != null) {
            // A non-empty value from the provider's buildCacheKey is used as the sender name
            // before any team lookup.
            title = avatarProvider.buildCacheKey(message.getFromAccount(), message.getSessionId(), message.getSessionType());
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }

        if (message.getSessionType() == SessionType.Team) {
            // Team and super-team sessions use the name returned by the manager's lookup for this
            // sender in that session, when it is non-empty.
            TeamInfo team = TeamManager.queryTeamInfo(message.getSessionId(), message.getFromAccount());
            if (team != null && !TextUtils.isEmpty(team.getName())) {
                return team.getName();
            }
        }
        if (message.getSessionType() == SessionType.SUPER_TEAM) {
            SuperTeamInfo team = SuperTeamManager.querySuperTeamInfo(message.getSessionId(), message.getFromAccount());
            if (team != null && !TextUtils.isEmpty(team.getName())) {
                return team.getName();
            }
        }
        // As a last resort, the given session name is used, or the sender's account when that name
        // is null or empty.
        if (TextUtils.isEmpty(sessionName)) {
            return message.getFromAccount();
        } else {
            return sessionName;
        }
    }
}
