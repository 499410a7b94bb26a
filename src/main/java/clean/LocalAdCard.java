package clean;

/**
 * Home card of the app's own promotion, from the local ad config.
 */
public class LocalAdCard extends CleanCard {

    public String adText;
    public String adTitle;
    /** Page the card links to. */
    public String adUrl;

    @Override
    public int getType() {
        return 28;
    }

    /** Told when the card's button or close is tapped. */
    public AdCardViewBinder.AdCardListener adListener;
}
