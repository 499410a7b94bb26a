package clean;

import org.lorvaria.mediation.openapi.AdResponse;
import org.lorvaria.mediation.openapi.f;

/**
 * Hears a slot's load through the app's ad loaders: each source's request, the ad (native or
 * interstitial, by the loader), or the failure of every source. Implement what is needed.
 */
public interface AdLoadListener {

    /** A source of the slot is asked for an ad. */
    default void onError(AdData source) {
    }

    default void onFail(AdInfo adInfo, AdData lastSource) {
    }

    default void onSuccess(AdResponse ad, boolean isCache) {
    }

    default void onSuccess(f ad, boolean isCache) {
    }
}
