package clean;

import org.lorvaria.mediation.openapi.AdResponse;

/**
 * Hears whether a native ad for a place was loaded.
 */
public interface OnAdActionListener {

    void onAdLoaded(AdResponse ad);

    void onAdFailed();
}
