package clean;

import android.app.Application;
import android.content.Context;

import com.cleanerapp.filesgo.App;

/**
 * The application context for code that has none at hand; {@link App} is created first.
 */
public class AppContext {

    public static Application getApplication() {
        return App.app;
    }

    public static Context getContext() {
        return App.app;
    }

    public static Context get() {
        return App.app;
    }

    /** The notification-clean variant the config picks (notification_clean.prop, "type"); 0 when unset. */
    public static long getNotificationCleanType() {
        return ConfigReader.getLong(getContext(), "notification_clean.prop", "type", 0L);
    }
}
