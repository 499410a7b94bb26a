package clean;

/**
 * The tools tab's non-standard ad slot as the ad library's loader sees it: {@code h()} starts a
 * report of the slot's page, {@code a()} marks the page shown, {@code a(filled, reason)} marks it
 * left with whether an ad had filled, and {@code c()} sends the report.
 */
public class AdLoader {

    public Report h() {
        return new Report();
    }

    /** One report of the slot's page. */
    public static class Report {
        private String action = "";
        private boolean filled;
        private String reason;

        /** The page is shown. */
        public Report a() {
            action = "page_show";
            return this;
        }

        /** The page is left; filled tells whether an ad was loaded for it. */
        public Report a(boolean filled, String reason) {
            action = "page_leave";
            this.filled = filled;
            this.reason = reason;
            return this;
        }

        public void c() {
            StatsReporter.logAdEvent("NonStandardAd", "FunctionPage", action, filled, reason);
        }
    }
}
