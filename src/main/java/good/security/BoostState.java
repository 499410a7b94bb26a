package good.security;

import android.content.Context;

import clean.PrefUtils;

/**
 * When the memory boost last stopped apps. A boost within 10 minutes of it is not repeated.
 */
public class BoostState {
    private static final String KEY_LAST_BOOST = "key_last_boost_time";
    public static final long COOL_DOWN_MS = 600000L;

    public static void record(Context context) {
        PrefUtils.putLong(context, KEY_LAST_BOOST, System.currentTimeMillis());
    }

    public static boolean isRecentlyBoosted(Context context) {
        long last = PrefUtils.getLong(context, KEY_LAST_BOOST, 0L);
        return System.currentTimeMillis() - last <= COOL_DOWN_MS;
    }
}
