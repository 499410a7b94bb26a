package clean;

/**
 * Binds a home card's row; tells its listener when the card is clicked.
 */
public class CardViewBinder {

    /** Told when the user clicks a home card. */
    public interface OnCardClickListener {
        void onCardClick(ListItem item);
    }
}
