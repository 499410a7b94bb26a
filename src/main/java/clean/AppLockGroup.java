package clean;

import java.util.ArrayList;
import java.util.List;

/** A titled group of the app-lock list, expanded or collapsed. */
public class AppLockGroup implements ExpandableGroup<AppLockItem> {
    public final String title;
    private final List<AppLockItem> children = new ArrayList<>();
    private boolean expanded = true;

    public AppLockGroup(String title, List<AppLockItem> children) {
        this.title = title;
        this.children.addAll(children);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<AppLockItem> getChildren() {
        return children;
    }

    @Override
    public int getType() {
        return 0;
    }
}
