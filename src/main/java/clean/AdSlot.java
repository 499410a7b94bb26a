package clean;

/**
 * One home top-ad request: the configured ad code (network prefix and unit id, e.g.
 * "plnf:FEED_AD_UNIT_ID").
 */
public class AdSlot {
    public final String code;

    public AdSlot(String code) {
        this.code = code;
    }
}
