package good.security;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the app's notification settings with the guide hint over them.
 */
public class NotificationGuide {

    /** Replaces the activity's previous guide; does nothing when the settings page is missing. */
    public static GuideTask show(BaseActivity2 activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return null;
        }
        if (activity.lifecycleListener != null) {
            activity.lifecycleListener.dismiss();
        }
        activity.lifecycleListener = SettingsGuide.showNotificationGuide(activity);
        return activity.lifecycleListener;
    }
}
