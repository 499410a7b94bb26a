package clean;

/**
 * A row of a list or a card; its type picks the view that shows it.
 */
public interface ListItem {

    int getType();
}
