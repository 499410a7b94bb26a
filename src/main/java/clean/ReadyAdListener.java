package clean;

import org.lorvaria.mediation.openapi.AdResponse;

/**
 * Hears whether a ready-to-show native ad was loaded, and for which slot it failed.
 */
public interface ReadyAdListener {

    void onAdLoaded(AdResponse ad);

    void onAdFailed(String unitId);
}
