package clean;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/** Checks of the app's special permissions. */
public class PermissionUtils {

    /** Whether the user granted usage access, which the lock needs to see the app in front. */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
