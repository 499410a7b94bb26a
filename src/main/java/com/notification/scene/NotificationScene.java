package com.notification.scene;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * What the notification module asks of the app: the intents its notifications and popups open
 * (each carrying the notification id it was built for), the app's state, and the services it
 * starts. The app hands its implementation over with {@link SceneManager#init}.
 */
public interface NotificationScene {

    boolean isAntivirusCleanEnabled(Context context);

    Intent getAntivirusIntent(String notificationId);

    Intent getAntivirusNoScanIntent(String notificationId);

    Intent getNotificationPageIntent(Context context, String notificationId);

    Intent getDatabaseUpdateIntent(Context context, String notificationId);

    Intent getSafetyInspectionIntent(Context context, List data, String notificationId);

    Intent getWhatsAppCleanIntent(String notificationId);

    boolean isInForeground(Context context);

    long getNotInUiTime(Context context);

    Intent getFromNotificationIntent(Context context, String notificationId);

    Intent getNotificationScanIntent(Context context, String notificationId);

    float getUsagePercent(Context context);

    void startServiceWithBundle(Context context, String action, Bundle bundle);

    void startServiceAction(Context context, String action);

    Intent getPageIntentForContext(Context context, String notificationId);

    Intent getSecurityPageIntent(String notificationId);

    boolean isSecurityReady(Context context);

    Intent getSecondaryPageIntent(String notificationId);

    Intent getScanPageIntent(String notificationId);

    boolean canEnterPage(Context context);

    List getCachedItems();

    Intent getScanResultIntent(String notificationId);

    Intent getFeaturePageIntent(String notificationId);

    Intent getPermissionIntent(String notificationId);

    Intent getLockScreenIntent(String notificationId);

    Intent getDetailPageIntent(String notificationId);

    Intent getSecurityAdIntent(String notificationId);

    int getTemperatureCelsius(Context context);

    /** Records an app, by package, in the module's app-label table. */
    void savePopupInfo(String packageName);
}
