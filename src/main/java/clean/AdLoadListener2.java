package clean;

import org.lorvaria.mediation.openapi.f;

/**
 * Hears whether an interstitial for a place was loaded.
 */
public interface AdLoadListener2 {

    void onAdLoaded(f ad);

    void onAdFailed();
}
