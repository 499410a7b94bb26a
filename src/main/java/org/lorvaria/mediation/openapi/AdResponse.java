package org.lorvaria.mediation.openapi;

import clean.BaseNativeAd;

/**
 * A native ad loaded for a slot, as the app's screens hold it.
 */
public class AdResponse {

    private final String unitId;
    private final BaseNativeAd<?> ad;

    public AdResponse(String unitId, BaseNativeAd<?> ad) {
        this.unitId = unitId;
        this.ad = ad;
    }

    public BaseNativeAd<?> getAd() {
        return ad;
    }

    /** The app's slot. */
    public String getPlacementId() {
        return unitId;
    }

    /** The network's placement (unit) that served the ad. */
    public String getUnitId() {
        return ad.getPlacementId();
    }

    /** The network's short name. */
    public String getSourceTag() {
        return ad.sourceTag;
    }

    /** The tag of the slot's source entry that served the ad. */
    public String getSourceTypeTag() {
        return ad.sourceTypeTag;
    }

    public boolean isAdDisplayed() {
        return ad.isDisplayed();
    }

    public boolean isAdExpired() {
        return ad.isExpired();
    }

    public boolean isDestroyed() {
        return ad.isDestroyed();
    }
}
