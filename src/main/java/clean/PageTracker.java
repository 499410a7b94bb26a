package clean;

/** Records which pages are shown, for the analytics log. */
public class PageTracker {

    public static void track(String pageName, int pageId) {
        StatsReporter.logPageShow(pageName, pageId);
    }

    public static void trackWithTag(String pageName, int pageId, String tag) {
        StatsReporter.logPageShow(pageName, pageId, tag);
    }
}
