package clean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps with a launcher entry (other than this app), and the system ones among them.
 */
public class InstalledApps {

    /** One launchable app. */
    public static class AppEntry {
        public String packageName;
        public String label;
        public boolean system;
    }

    public static List<AppEntry> getApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> seen = new LinkedHashSet<>();
        List<AppEntry> apps = new ArrayList<>();
        for (ResolveInfo ri : pm.queryIntentActivities(launcher, 0)) {
            String pkg = ri.activityInfo.packageName;
            if (context.getPackageName().equals(pkg) || !seen.add(pkg)) {
                continue;
            }
            AppEntry entry = new AppEntry();
            entry.packageName = pkg;
            entry.label = String.valueOf(ri.loadLabel(pm));
            entry.system = (ri.activityInfo.applicationInfo.flags
                    & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
            apps.add(entry);
        }
        return apps;
    }
}
