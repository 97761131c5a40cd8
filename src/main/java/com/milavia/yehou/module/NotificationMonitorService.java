package com.milavia.yehou.module;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.util.LogUtils2;

/**
 * Runs once the user grants notification access. It only logs the title and text of each posted or
 * removed notification.
 */
public class NotificationMonitorService extends NotificationListenerService {

    public String TAG = "NotificationMonitorService";

    public NotificationMonitorService() {
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        LogUtils2.log(TAG, "onNotificationPosted()......");

        Bundle extras = sbn.getNotification().extras;
        String notificationPkg = sbn.getPackageName();
        // getString returns null when the extra is missing or is not stored as a String, so the
        // log then shows "null".
        String notificationTitle = extras.getString(Notification.EXTRA_TITLE);
        String notificationText = extras.getString(Notification.EXTRA_TEXT);
        LogUtils2.log(TAG, "onNotificationPosted-notificationTitle = "+notificationTitle);
        LogUtils2.log(TAG, "onNotificationPosted-notificationText = "+notificationText);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        LogUtils2.log(TAG, "onNotificationRemoved()......");

        Bundle extras = sbn.getNotification().extras;
        String notificationPkg = sbn.getPackageName();
        String notificationTitle = extras.getString(Notification.EXTRA_TITLE);
        String notificationText = extras.getString(Notification.EXTRA_TEXT);
        LogUtils2.log(TAG, "onNotificationRemoved()......notificationTitle = "+notificationTitle);
        LogUtils2.log(TAG, "onNotificationRemoved()......notificationText = "+notificationText);
    }
}
