package clean;

import org.lorvaria.mediation.openapi.AdResponse;

/**
 * Hears whether a home feed ad was loaded.
 */
public interface FeedAdListener {
    void onAdLoaded(AdResponse ad);

    void onAdFailed();
}
