package clean;

import android.util.Log;

import java.util.Arrays;

/**
 * The app's usage statistics; with no analytics service here each event goes to the log, by its
 * name and values.
 */
public class StatsReporter {

    private static void log(String event, Object... args) {
        Log.i("Stats", event + " " + Arrays.toString(args));
    }

    public static void a(Object... args) {
        log("a", args);
    }

    public static void logAction(Object... args) {
        log("logAction", args);
    }

    public static void logAdEvent(Object... args) {
        log("logAdEvent", args);
    }

    public static void logCard(Object... args) {
        log("logCard", args);
    }

    public static void logCardEvent(Object... args) {
        log("logCardEvent", args);
    }

    public static void logClick(Object... args) {
        log("logClick", args);
    }

    public static void logEntryEvent(Object... args) {
        log("logEntryEvent", args);
    }

    public static void logEvent(Object... args) {
        log("logEvent", args);
    }

    public static void logEventWithResult(Object... args) {
        log("logEventWithResult", args);
    }

    public static void logLocalAdClick(Object... args) {
        log("logLocalAdClick", args);
    }

    public static void logLocalAdShow(Object... args) {
        log("logLocalAdShow", args);
    }

    public static void logNativeAd(Object... args) {
        log("logNativeAd", args);
    }

    public static void logOperation(Object... args) {
        log("logOperation", args);
    }

    public static void logPageEvent(Object... args) {
        log("logPageEvent", args);
    }

    public static void logPageShow(Object... args) {
        log("logPageShow", args);
    }

    public static void logPageView(Object... args) {
        log("logPageView", args);
    }

    public static void logPopupShow(Object... args) {
        log("logPopupShow", args);
    }

    public static void logScanResult(Object... args) {
        log("logScanResult", args);
    }

    public static void logShow(Object... args) {
        log("logShow", args);
    }

    public static void logShowEvent(Object... args) {
        log("logShowEvent", args);
    }

    public static void report(Object... args) {
        log("report", args);
    }

    public static void reportClick(Object... args) {
        log("reportClick", args);
    }

    public static void reportEnter(Object... args) {
        log("reportEnter", args);
    }

    public static void reportEvent(Object... args) {
        log("reportEvent", args);
    }

    public static void reportNotification(Object... args) {
        log("reportNotification", args);
    }

    public static void reportPage(Object... args) {
        log("reportPage", args);
    }

    public static void reportPageClick(Object... args) {
        log("reportPageClick", args);
    }

    public static void reportPageShow(Object... args) {
        log("reportPageShow", args);
    }

    public static void reportPageView(Object... args) {
        log("reportPageView", args);
    }

    public static void reportShow(Object... args) {
        log("reportShow", args);
    }

    public static void reportResult(Object... args) {
        log("reportResult", args);
    }

    public static void reportScan(Object... args) {
        log("reportScan", args);
    }
}
