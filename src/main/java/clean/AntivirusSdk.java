package clean;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The antivirus module's entry: the app hands it a {@link HostCallback} (App.onCreate) for what
 * the module needs from the app, and the pages reach the app through it.
 */
public class AntivirusSdk {

    /**
     * What the app does for the antivirus module.
     */
    public interface HostCallback {

        String getSourceId();

        /** Stored threats. */
        int getRiskCount();

        /** Opens the antivirus home page. */
        void openHome(Context context);

        /** Opens the full-scan result page. */
        void openFullScanResult(Context context, Bundle extrasBundle);

        void release();

        /** Remembers that the user resolved the antivirus threats. */
        void markAntivirusCleaned();

        void loadAd(int type, String tag, OnAdActionListener listener);

        /** No threats stored or pending. */
        boolean isSafe();

        /** Shows the end page after the threats were resolved. */
        void showResult(Activity currentActivity, int threatCount, String origin, Bundle extrasBundle);

        void preloadAd(int type, String tag);
    }

    private static final AntivirusSdk INSTANCE = new AntivirusSdk();
    private HostCallback host;

    public static AntivirusSdk getInstance() {
        return INSTANCE;
    }

    public static void init(HostCallback callback) {
        INSTANCE.host = callback;
    }

    public HostCallback getHost() {
        return host;
    }

    public boolean isSafe() {
        return host.isSafe();
    }

    /** Clears the previous scan's state before a new scan. */
    public void resetScanState() {
        AntivirusModule.reset(AppContext.getContext());
    }

    /** Loads the ad for the page that follows ahead of time. */
    public void prepareAd(int type, String tag) {
        host.preloadAd(type, tag);
    }

    public void startResultPage(Activity activity, Bundle bundle) {
        host.openFullScanResult(activity, bundle);
    }
}
