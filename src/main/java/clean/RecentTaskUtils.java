package clean;

import android.content.Context;

/**
 * Remembers when each feature was last used, under its own key.
 */
public class RecentTaskUtils {

    public static void record(Context context, String key) {
        PrefUtils.putLong(context, key, System.currentTimeMillis());
    }
}
