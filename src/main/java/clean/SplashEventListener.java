package clean;

/**
 * Hears what happens to a shown splash or interstitial ad.
 */
public interface SplashEventListener {

    void onAdShown();

    void onAdClicked();

    void onAdSkip();

    void onAdTimeout();
}
