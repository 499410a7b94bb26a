package clean;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Checks whether a home feature applies on this device.
 */
public class FeatureChecker {

    /** The notification tip is only worth showing while the app's notifications are off. */
    public static boolean isNotificationTipEnabled(Context context) {
        return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
