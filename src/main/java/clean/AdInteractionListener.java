package clean;

/**
 * Hears what the user does with a shown ad.
 */
public interface AdInteractionListener {

    void onAdImpression();

    void onAdClick();

    void onAdClosed();

    /** A reward ad was watched to its end. */
    default void onAdReward() {
    }
}
