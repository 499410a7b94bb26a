package clean;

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
}
