package clean;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Drops an uninstalled package from the lock list. */
public class PackageRemovalHandler {
    public static void onPackageRemoved(Context context, String packageName) {
        new LockStoreImpl().setLocked(context, packageName, false);
        AppLockManager.lockedApps.remove(packageName);
    }

    /** The locked packages that are still installed. */
    public static List<String> getLockedApps(Context context) {
        AppLockManager.load(context);
        return new ArrayList<>(AppLockManager.lockedApps);
    }
}
