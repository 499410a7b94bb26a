package clean;

import java.util.ArrayList;
import java.util.List;

/**
 * A header row keyed by K whose sub items are shown under it while it is expanded.
 */
public abstract class GroupItem<S extends ListItem, K> implements ListItem {

    private final K key;
    private final List<S> subItems = new ArrayList<>();
    private boolean expanded;

    public GroupItem(K key) {
        this.key = key;
    }

    public K getKey() {
        return key;
    }

    public List<S> getSubItems() {
        return subItems;
    }

    public void addSubItem(S item) {
        subItems.add(item);
    }

    public boolean removeSubItem(S item) {
        return subItems.remove(item);
    }

    public boolean hasSubItems() {
        return !subItems.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public abstract int getItemType();

    /** Depth of the header: 0 for a top-level group. */
    public abstract int getLevel();

    @Override
    public int getType() {
        return getItemType();
    }
}
