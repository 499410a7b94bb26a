package clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Counts of the locked apps. */
public class AppLockStats {

    /** Installed locked apps; with uninstallOnly, only those the user can uninstall (not system). */
    public static int count(Context context, boolean uninstallOnly) {
        PackageManager pm = context.getPackageManager();
        int count = 0;
        for (String packageName : new LockStoreImpl().getLockedPackages(context)) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                if (!uninstallOnly || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    count++;
                }
            } catch (PackageManager.NameNotFoundException ignore) {
                // Uninstalled: not counted.
            }
        }
        return count;
    }
}
