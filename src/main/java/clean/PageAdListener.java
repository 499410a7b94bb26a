package clean;

import org.lorvaria.mediation.openapi.AdResponse;

/**
 * Hears whether the ad of the home pager's ad page was loaded.
 */
public interface PageAdListener {
    void onAdLoaded(AdResponse ad);

    void onAdFailed();
}
