package clean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps whose notifications are kept unless the user switches them on: the system's own apps.
 */
public class NotifyWhitelist {

    public static List<String> getPackages(Context context) {
        List<String> packages = new ArrayList<>();
        for (InstalledApps.AppEntry app : InstalledApps.getApps(context)) {
            if (app.system) {
                packages.add(app.packageName);
            }
        }
        return packages;
    }
}
