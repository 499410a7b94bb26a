package clean;

import org.lorvaria.mediation.openapi.AdResponse;

/**
 * Hears whether a home banner ad was loaded, or the network's error.
 */
public interface BannerAdListener {
    void onAdLoaded(AdResponse ad);

    void onAdFailed(String error);
}
