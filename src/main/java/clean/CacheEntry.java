package clean;

import org.lorvaria.mediation.core.base.AbstractAd;

/**
 * A loaded ad kept for a later request of its slot.
 */
public class CacheEntry {

    private AbstractAd<?> ad;

    public void setAd(AbstractAd<?> ad) {
        this.ad = ad;
    }

    public AbstractAd<?> getAd() {
        return ad;
    }

    public String getPlacementId() {
        return ad == null ? "" : ad.getPlacementId();
    }

    /** The source entry's tag that loaded the ad. */
    public String getSourceId() {
        return ad == null ? "" : ad.sourceTypeTag;
    }
}
