package clean;

/** Records which pages are shown, for the analytics log. */
public class PageTracker {

    private static final PageTracker INSTANCE = new PageTracker();

    public static PageTracker getInstance() {
        return INSTANCE;
    }

    /** A tab of the home pager (1 is the tools tab) is shown in this activity. */
    public void onPageResumed(android.app.Activity activity, int tab) {
        trackWithTag("HomeTab", tab, activity == null ? "" : activity.getClass().getSimpleName());
    }

    /** The mine tab (tab 2 of the home pager) is shown. */
    public void onMyPageResumed() {
        track("MyPage", 2);
    }

    public static void track(String pageName, int pageId) {
        StatsReporter.logPageShow(pageName, pageId);
    }

    public static void trackWithTag(String pageName, int pageId, String tag) {
        StatsReporter.logPageShow(pageName, pageId, tag);
    }
}
