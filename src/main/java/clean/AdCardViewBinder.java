package clean;

/**
 * Binds an ad card's row on the home list; tells its listener when the user asks for another ad
 * or closes the card.
 */
public class AdCardViewBinder {

    /** Told of the user's actions on an ad card. */
    public interface AdCardListener {
        /** Another ad for the card at position, loaded with the ad code. */
        void onRefresh(ListItem item, int position, String code);

        void onClose(ListItem item);
    }
}
