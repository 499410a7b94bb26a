package good.security;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import clean.NotificationCache;
import clean.NotificationCleaner;
import clean.NotificationInfo;
import clean.NotifySettings;

/**
 * Catches the clearable notifications other apps post while the cleaner is on, and those already in
 * the bar when the listener connects: each one is taken off the status bar and kept in
 * NotificationCache. Apps switched off in the settings keep theirs.
 */
public class NotificationCleanService extends NotificationListenerService {

    @Override
    public void onListenerConnected() {
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                onNotificationPosted(sbn);
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || !NotificationCleaner.isEnabled(this)) {
            return;
        }
        String pkg = sbn.getPackageName();
        if (getPackageName().equals(pkg) || !sbn.isClearable()
                || !NotifySettings.isCleanOn(this, pkg)) {
            return;
        }
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        NotificationInfo info = new NotificationInfo();
        info.key = sbn.getKey();
        info.packageName = pkg;
        info.postTime = sbn.getPostTime();
        if (extras != null) {
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            info.title = title == null ? null : title.toString();
            info.subTitle = text == null ? null : text.toString();
        }
        NotificationCache.add(info);
        cancelNotification(sbn.getKey());
    }
}
