package clean;

/**
 * Hears how one source's interstitial load ends; an interstitial loads and ends as a reward ad
 * does.
 */
public interface InterstitialAdLoadCallback extends RewardAdListener {
}
