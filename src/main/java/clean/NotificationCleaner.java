package clean;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import good.security.NotificationCleanActivity;

/**
 * Entry of the notification cleaner: whether it may read notifications, whether the user turned it
 * on, and the intent that opens its screen.
 */
public class NotificationCleaner {

    private static final String KEY_ENABLED = "key_notification_clean_enabled";

    /** True when the user granted this app notification listener access. */
    public static boolean isAccessGranted(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isEnabled(Context context) {
        return PrefUtils.getBoolean(context, KEY_ENABLED, false);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PrefUtils.putBoolean(context, KEY_ENABLED, enabled);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, NotificationCleanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void open(Context context) {
        context.startActivity(getIntent(context));
    }
}
