package clean;

/**
 * Hears an interstitial shown on leaving a page: shown, failed (none ready), dismissed, clicked.
 */
public interface InterstitialCallback {
    void onAdLoaded();

    void onAdFailed();

    void onAdDismissed();

    void onAdClicked();
}
