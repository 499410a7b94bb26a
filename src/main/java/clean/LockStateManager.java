package clean;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The apps unlocked with the password since the screen last went off. */
public class LockStateManager {
    private static final Set<String> unlocked = Collections.synchronizedSet(new HashSet<String>());

    /** Lets the package through until the screen goes off. */
    public static void markUnlocked(String packageName) {
        unlocked.add(packageName);
        AppLockChecker.screenUnlocked = true;
        AppLockChecker.lastUnlocked = true;
        AppLockChecker.lastPackageName = packageName;
    }

    public static boolean isUnlocked(String packageName) {
        return unlocked.contains(packageName);
    }

    /** Forgets every unlock. */
    public static void reset(Context context) {
        unlocked.clear();
    }

    /** Reloads the lock list, so the next checks read it fresh. */
    public static void init(Context context) {
        AppLockManager.load(context);
    }

    /** Settings relocks as soon as the user leaves it, since it can remove the lock. */
    public static void onSettingsLeft() {
        unlocked.remove("com.android.settings");
    }
}
