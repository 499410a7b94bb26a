package clean;

import org.lorvaria.mediation.openapi.HulkInterstitialAd;

/**
 * Hears the load of a full-screen (splash) ad for a slot: each source's request, the ad, or the
 * failure of every source. Implement what is needed.
 */
public interface InterstitialLoadListener {

    default void onAdStart(AdData source) {
    }

    default void onAdLoaded(HulkInterstitialAd ad, boolean isCache) {
    }

    default void onAdError(AdError error, AdData lastSource) {
    }
}
