package clean;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the apps the user installed (not system apps, not this app) with their install and last
 * use times, and keeps the last list.
 */
public class AppListManager {

    /** Told as the apps load. */
    public interface Listener {
        void onLoadStart();

        void onAppLoaded(AppInfo info);

        void onAppsLoaded(List<AppInfo> apps);
    }

    /** Usage looked at for the last use of each app. */
    private static final long USAGE_SPAN = 30L * 24 * 60 * 60 * 1000;

    private static AppListManager instance;

    private final Context context;
    private volatile List<AppInfo> cachedApps;
    private volatile Listener listener;

    private AppListManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppListManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppListManager(context);
        }
        return instance;
    }

    /** The apps of the last load, or null before one finished. */
    public List<AppInfo> getCachedApps() {
        return cachedApps;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Loads the apps on the caller's thread and tells the listener. */
    public void loadApps() {
        Listener l = listener;
        if (l != null) {
            l.onLoadStart();
        }
        PackageManager pm = context.getPackageManager();
        Map<String, UsageStats> usage = null;
        if (PermissionUtils.hasUsageAccess(context)) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            if (usm != null) {
                usage = usm.queryAndAggregateUsageStats(now - USAGE_SPAN, now);
            }
        }
        List<AppInfo> apps = new ArrayList<>();
        for (PackageInfo pkg : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = pkg.applicationInfo;
            if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || context.getPackageName().equals(pkg.packageName)) {
                continue;
            }
            AppInfo info = new AppInfo();
            info.packageName = pkg.packageName;
            info.label = String.valueOf(ai.loadLabel(pm));
            info.installTime = pkg.firstInstallTime;
            UsageStats stats = usage == null ? null : usage.get(pkg.packageName);
            info.lastUsedTime = stats == null ? 0 : stats.getLastTimeUsed();
            apps.add(info);
            l = listener;
            if (l != null) {
                l.onAppLoaded(info);
            }
        }
        cachedApps = apps;
        l = listener;
        if (l != null) {
            l.onAppsLoaded(apps);
        }
    }

    /** Forgets the listener (the page that set it is gone). */
    public void release() {
        listener = null;
    }
}
