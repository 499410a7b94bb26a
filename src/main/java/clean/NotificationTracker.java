package clean;

/**
 * Reports which notification opened a page.
 */
public class NotificationTracker {

    public static void track(String notification) {
        StatsReporter.logClick("notification", notification, null);
    }
}
