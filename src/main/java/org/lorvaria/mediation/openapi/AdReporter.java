/*
 * Puts a loaded ad into the shared AdCacheManager under its placement key. It is cached only if it
 * has not been shown, has not expired and is not null. There are two synchronized entry points,
 * one taking AdResponse and one taking HulkInterstitialAd, and both make the same four guard
 * checks. A null response or any failed check returns without caching anything.
 */
package org.lorvaria.mediation.openapi;

import clean.AdCacheManager;
import clean.CacheEntry;

public class AdReporter {
    public static synchronized void reportLoad(AdResponse response) {
        if (response == null) {
            return;
        }
        if (response.isAdDisplayed()) {
            return;
        }
        if (response.isAdExpired()) {
            return;
        }
        if (response.getAd() == null) {
            return;
        }
        // The new entry is given only the ad before put is called.
        CacheEntry entry = new CacheEntry();
        entry.setAd(response.getAd());
        AdCacheManager.getInstance().put(response.getPlacementId(), response.getUnitId(), entry);
    }

    public static synchronized void reportLoadResult(HulkInterstitialAd response) {
        if (response == null) {
            return;
        }
        if (response.isAdDisplayed()) {
            return;
        }
        if (response.isAdExpired()) {
            return;
        }
        if (response.getAd() == null) {
            return;
        }
        CacheEntry entry = new CacheEntry();
        entry.setAd(response.getAd());
        AdCacheManager.getInstance().put(response.getPlacementId(), response.getPlacementId(), entry);
    }
}
