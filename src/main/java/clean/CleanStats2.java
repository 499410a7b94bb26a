package clean;

import android.content.Context;

/**
 * What the user has got from the app so far: the days since it was installed and the total size
 * it has cleaned, both kept in the shared prefs.
 */
public class CleanStats2 {

    static final String KEY_INSTALL_TIME = "clean_stats_install_time";
    static final String KEY_CLEANED_SIZE = "clean_stats_cleaned_size";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Records the install time once: the package's first install, or now when it is unknown. */
    public static void initialize(Context context) {
        if (PrefUtils.getLong(context, KEY_INSTALL_TIME, 0L) > 0) {
            return;
        }
        long installed = AdProtectStore.getLastAdTime(context);
        PrefUtils.putLong(context, KEY_INSTALL_TIME, installed > 0 ? installed : System.currentTimeMillis());
    }

    /** Days since the install, counting the install day as day 1. */
    public static long getInstallDays(Context context) {
        initialize(context);
        long installed = PrefUtils.getLong(context, KEY_INSTALL_TIME, 0L);
        long elapsed = Math.max(System.currentTimeMillis() - installed, 0L);
        return elapsed / DAY_MS + 1;
    }

    /** The total cleaned size as number and unit, e.g. {"12.3", "MB"}. */
    public static String[] getCleanedSize(Context context) {
        return SizeFormatter.splitSize(PrefUtils.getLong(context, KEY_CLEANED_SIZE, 0L));
    }

    /** Adds freed bytes to the total; a size of zero or less changes nothing. */
    public static void addCleanedSize(Context context, long size) {
        if (size <= 0) {
            return;
        }
        PrefUtils.putLong(context, KEY_CLEANED_SIZE, PrefUtils.getLong(context, KEY_CLEANED_SIZE, 0L) + size);
    }
}
