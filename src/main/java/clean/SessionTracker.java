package clean;

import android.content.Context;

/**
 * Times how long the user stays on the home screen (from startTimer to stopTimer, cut off a
 * minute after the last touch) and keeps the home ad's show count and last show time.
 */
public class SessionTracker {
    private static final String KEY_SESSION_TIME = "home_session_time";
    private static final String KEY_AD_SHOW_COUNT = "home_ad_show_count";
    private static final String KEY_AD_SHOW_TIME = "home_ad_show_time";
    /** Time without a touch after which the user no longer counts as present. */
    private static final long IDLE_LIMIT = 60 * 1000L;

    private static final SessionTracker instance = new SessionTracker();

    private Context context;
    private long startTime;
    private long lastActiveTime;

    public static SessionTracker getInstance() {
        return instance;
    }

    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }

    public void startTimer(Context context) {
        this.context = context.getApplicationContext();
        startTime = System.currentTimeMillis();
        lastActiveTime = startTime;
    }

    /** Adds the time since startTimer to the stored total; does nothing when not started. */
    public void stopTimer() {
        if (startTime == 0 || context == null) {
            return;
        }
        long end = Math.min(System.currentTimeMillis(), Math.max(lastActiveTime, startTime) + IDLE_LIMIT);
        long spent = Math.max(0, end - startTime);
        startTime = 0;
        PrefUtils.putLong(context, KEY_SESSION_TIME, PrefUtils.getLong(context, KEY_SESSION_TIME, 0L) + spent);
        StatsReporter.logAction("home_session", spent);
    }

    /** Stops timing and lets go of the context. */
    public void release() {
        stopTimer();
        context = null;
    }

    public static int getAdShowCount(Context context) {
        return PrefUtils.getInt(context, KEY_AD_SHOW_COUNT, 0);
    }

    public static void setAdShowCount(Context context, int count) {
        PrefUtils.putInt(context, KEY_AD_SHOW_COUNT, count);
    }

    public static void saveAdShowTime(Context context) {
        PrefUtils.putLong(context, KEY_AD_SHOW_TIME, System.currentTimeMillis());
    }
}
