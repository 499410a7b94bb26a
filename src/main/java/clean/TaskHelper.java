package clean;

import android.app.Activity;
import android.content.Context;

/**
 * The home screen's pending tasks: junk not cleaned for a day and apps waiting to be locked.
 * The count is kept in prefs for the badge.
 */
public class TaskHelper {
    public static final String KEY_TASK_COUNT = "home_task_count";
    private static final long CLEAN_INTERVAL = 24 * 60 * 60 * 1000L;

    /** True when the last clean is more than a day ago (or never ran). */
    public static boolean hasCleanTask(Context context) {
        long last = PrefUtils.getLong(context, CleanManager.KEY_LAST_CLEAN_TIME, 0L);
        return System.currentTimeMillis() - last > CLEAN_INTERVAL;
    }

    /** True when the app lock holds apps. */
    public static boolean hasLockedApps(Context context) {
        return !AppLockManager.lockedApps.isEmpty();
    }

    /** Recounts the pending tasks. */
    public static void refreshTask(Context context) {
        updateTask(context, 0);
    }

    /** Recounts the pending tasks, plus delta (-1 when one was just dealt with), never below 0. */
    public static void updateTask(Context context, int delta) {
        int count = (hasCleanTask(context) ? 1 : 0) + (hasLockedApps(context) ? 1 : 0);
        PrefUtils.putInt(context, KEY_TASK_COUNT, Math.max(0, count + delta));
    }

    /** A task ran (BoostEvent: 1 memory boost, 5 junk clean): the pending tasks are recounted. */
    public static void handleAction(Activity activity, int type) {
        refreshTask(activity);
    }
}
