package clean;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that groups file entries under one name and timestamp, and the children of an
 * expandable tree row.
 */
public class ItemGroup<T> implements ListItem {

    public ArrayList<CleanFileInfo> items = new ArrayList<>();
    public String name;
    public long timestamp;
    protected List<T> children;
    private boolean expanded;

    public void add(T node) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(node);
    }

    public boolean remove(T node) {
        return children != null && children.remove(node);
    }

    public List<T> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public int getType() {
        // The value is fixed, so every group shares one view type.
        return 9;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
