package clean;

/** A row under a group of an expandable list; its type picks the row layout. */
public interface ExpandableChild {
    int getType();
}
