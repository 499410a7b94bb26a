package clean;

/**
 * A row of an expandable tree list.
 */
public interface TreeItem extends ListItem {
}
