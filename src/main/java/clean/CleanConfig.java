package clean;

import android.content.Context;

/**
 * The home page's social-app cleaner cards (Facebook, WhatsApp) with the scan result each one
 * opens in the clean result page; null until the home scan finds files for them.
 */
public class CleanConfig {

    /** A social-app cleaner card: the files found for the app. */
    public static class Cleaner {
        public CleanManager.CleanResult scanResult;
    }

    public static Cleaner facebookCleaner;
    public static Cleaner whatsAppCleaner;

    private static CleanConfig instance;
    private final Context context;

    private CleanConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The file pages' settings, read from clean_config.prop in the assets. */
    public static synchronized CleanConfig getInstance(Context context) {
        if (instance == null) {
            instance = new CleanConfig(context);
        }
        return instance;
    }

    /** Deletes on a file page between two that show an ad; 3 when not configured. */
    public int getAdInterval() {
        return ConfigReader.getInt(context, "clean_config.prop", "delete_ad_interval", 3);
    }
}
