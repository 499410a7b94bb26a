package clean;

/**
 * A home card offering to clean one kind of file; its figures come from the scan result.
 */
public abstract class CleanCard implements ListItem {

    /** Told when the card is clicked. */
    public CardViewBinder.OnCardClickListener clickListener;
    /** What the scan found for this card's kind; its sizes are the figures the card shows. */
    public CleanManager.CleanResult result;
}
