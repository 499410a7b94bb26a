package good.security;

import android.app.Activity;
import android.widget.Toast;

import com.cleanerapp.filesgo.R;

/**
 * A hint shown over a system settings page the caller has opened; dismiss takes it away.
 */
public class SettingsGuide {

    /** Over the app-details page: where to allow storage. */
    public static GuideTask showStorageGuide(Activity activity) {
        return showHint(activity, activity.getString(R.string.homeact_guide_storage, activity.getString(R.string.app_name)));
    }

    /** Over the notification settings page: turn notifications on. */
    public static GuideTask showNotificationGuide(Activity activity) {
        return showHint(activity, activity.getString(R.string.homeact_guide_notification, activity.getString(R.string.app_name)));
    }

    private static GuideTask showHint(Activity activity, String text) {
        final Toast toast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG);
        toast.show();
        return new GuideTask() {
            @Override
            public void dismiss() {
                toast.cancel();
            }
        };
    }
}
