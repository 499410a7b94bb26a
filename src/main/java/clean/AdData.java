package clean;

/**
 * Which slot, network, source entry and network placement a load event is about.
 */
public class AdData {

    private final String adUnit;
    private final String adSource;
    private final String adType;
    private final String adId;

    public AdData(String adUnit, String adSource, String adType, String adId) {
        this.adUnit = adUnit;
        this.adSource = adSource;
        this.adType = adType;
        this.adId = adId;
    }

    /** The app's slot id. */
    public String getAdUnit() {
        return adUnit;
    }

    /** The network's short name. */
    public String getAdSource() {
        return adSource;
    }

    /** The source entry's tag. */
    public String getAdType() {
        return adType;
    }

    /** The network's placement id. */
    public String getAdId() {
        return adId;
    }
}
