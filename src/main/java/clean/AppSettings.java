package clean;

import android.content.Context;

/**
 * App-wide settings; pages register the context the settings are read with.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private Context context;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        this.context = context.getApplicationContext();
    }

    /** True once the user has accepted the splash agreement on an earlier launch. */
    public boolean hasLaunchedBefore(Context context) {
        return PrefUtils.getBoolean(context, "key_has_agreement_splash", false);
    }

    public boolean isHomeVisited(Context context) {
        return PrefUtils.getBoolean(context, "key_home_visited", false);
    }

    public void setHomeVisited(Context context, boolean visited) {
        PrefUtils.putBoolean(context, "key_home_visited", visited);
    }

    /**
     * Which retain popup to show when leaving home (0 = none): the configured type, at most once
     * per configured interval (hours), and type 5 (WeChat short videos) only with junk found.
     */
    public int getRetainPopupType(Context context, long junkSize) {
        int type = ConfigReader.getInt(context, "main_retain_popup.prop", "type", 0);
        if (type == 0 || (type == 5 && junkSize <= 0)) {
            return 0;
        }
        long intervalHours = ConfigReader.getLong(context, "main_retain_popup.prop", "interval_hours", 24);
        long last = PrefUtils.getLong(context, "sp_home_back_guide_time", 0);
        if (System.currentTimeMillis() - last < intervalHours * 60 * 60 * 1000) {
            return 0;
        }
        return type;
    }

    /**
     * Offers the app-lock dialog on home fewer times than the configured maximum and not within
     * the configured gap (days) of the last showing.
     */
    public boolean shouldShowAppLockDialog(Context context) {
        int max = ConfigReader.getInt(context, "main_app_lock.prop", "max_count", 3);
        if (PrefUtils.getInt(context, "home_app_lock_dialog_count", 0) >= max) {
            return false;
        }
        int gapDays = ConfigReader.getInt(context, "main_app_lock.prop", "gap_day", 1);
        long last = PrefUtils.getLong(context, "home_lsat_show_app_lock", 0);
        return System.currentTimeMillis() - last >= gapDays * 24L * 60 * 60 * 1000;
    }

    /** Remembers that the WeChat clean page was opened. */
    public void setWeChatPageOpened(Context context, boolean opened) {
        PrefUtils.putBoolean(context, "key_wechat_page_opened", opened);
    }

    /** Records now as the time of the last WeChat clean. */
    public void updateWeChatCleanTime(Context context) {
        PrefUtils.putLong(context, "key_wechat_clean_time", System.currentTimeMillis());
    }
}
