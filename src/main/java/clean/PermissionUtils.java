package clean;

import android.content.Context;

/** Checks of the app's special permissions. */
public class PermissionUtils {

    /** Whether the user granted usage access, which the lock needs to see the app in front. */
    public static boolean hasUsageAccess(Context context) {
        return AccessibilityUtil.hasUsageStatsPermission(context);
    }
}
