package clean;

/**
 * Hears what happens to a native ad bound into a screen: shown, clicked, closed by the user.
 */
public interface AdCallback2 {

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
