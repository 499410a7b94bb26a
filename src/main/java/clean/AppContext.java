package clean;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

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

    /**
     * The app's channel id: the manifest meta-data "CHANNEL", else "channel" in channel.prop;
     * "" when neither is set.
     */
    public static String getChannel() {
        Context context = getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Our own package is always found.
        }
        return ConfigReader.getString(context, "channel.prop", "channel", "");
    }
}
