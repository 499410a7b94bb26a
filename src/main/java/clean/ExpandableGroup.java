package clean;

import java.util.List;

/** A group of an expandable list with its rows; its type picks the group layout. */
public interface ExpandableGroup<C extends ExpandableChild> {
    List<C> getChildren();

    int getType();
}
