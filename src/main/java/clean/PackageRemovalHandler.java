package clean;

import android.content.Context;

/** Drops an uninstalled package from the lock list. */
public class PackageRemovalHandler {
    public static void onPackageRemoved(Context context, String packageName) {
        new LockStoreImpl().setLocked(context, packageName, false);
        AppLockManager.lockedApps.remove(packageName);
    }
}
