package clean;

import android.content.Context;
import android.content.Intent;

import com.kot.applock.AppLockSettings;

import good.security.LockScreenActivity;

import java.util.Set;

/** Decides whether an app in front must be locked, and shows the lock screen for it. */
public class AppLockChecker {
    /** True once an app was unlocked since the screen last went off. */
    public static volatile boolean screenUnlocked;
    /** Whether the last app the user reached was let through by an unlock. */
    public static volatile boolean lastUnlocked;
    public static volatile String lastPackageName;

    /**
     * A package is locked while locking is on, it is on the lock list, and it was not unlocked
     * since the screen last went off. The app itself is never locked.
     */
    public static boolean isLockedApp(Context context, String packageName) {
        if (packageName == null || packageName.equals(context.getPackageName())) {
            return false;
        }
        if (!AppLockSettings.getInstance(context).isLockEnabled()) {
            return false;
        }
        Set<String> locked = LockCache.cached;
        if (locked == null) {
            locked = new LockStoreImpl().getLockedPackages(context);
            LockCache.cached = locked;
        }
        if (!locked.contains(packageName)) {
            return false;
        }
        return !(screenUnlocked && LockStateManager.isUnlocked(packageName));
    }

    /** Puts the lock screen over the app. */
    public static void lockApp(Context context, String packageName) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        intent.putExtra(LockScreenActivity.EXTRA_PACKAGE, packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }
}
