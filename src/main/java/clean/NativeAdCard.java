package clean;

/**
 * Home card showing a native (feed or banner) ad among the clean cards.
 */
public class NativeAdCard implements ListItem {

    /** The ad code the card's ads are loaded with. */
    public String adCode;
    public AdCardViewBinder.AdCardListener adListener;
    /** The ad shown. */
    public org.lorvaria.mediation.openapi.AdResponse ad;
    /** Set once a fresh ad was put in the card. */
    public boolean bound;

    @Override
    public int getType() {
        return 39;
    }
}
