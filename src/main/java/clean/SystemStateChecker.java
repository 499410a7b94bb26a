package clean;

import android.content.Context;

/**
 * State of the phone that the clean pages look at.
 */
public class SystemStateChecker {

    /** Time of the last junk clean in ms, or def when none was recorded. */
    public static long getLastCleanTime(Context context, long def) {
        return PrefUtils.getLong(context, CleanManager.KEY_LAST_CLEAN_TIME, def);
    }

    /** A junk scan can run when the shared storage is mounted. */
    public static boolean canScan(Context context) {
        String state = android.os.Environment.getExternalStorageState();
        return android.os.Environment.MEDIA_MOUNTED.equals(state)
                || android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
