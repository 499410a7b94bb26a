/*
 * Holds its own copy of the group list and answers BaseExpandableListAdapter's position queries
 * from it. Every lookup is bounds-checked, so an out-of-range position or null entry yields null,
 * zero or type 0 instead of throwing. Group and child types come from each item's getType, and
 * subclasses use them to choose layouts. Ids are the raw positions and are reported as stable.
 */
package good.security;

import android.widget.BaseExpandableListAdapter;

import clean.ExpandableChild;
import clean.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedListAdapter<C extends ExpandableChild, G extends ExpandableGroup<C>> extends BaseExpandableListAdapter {
    /**
     * The adapter owns this list; setGroups copies into it, so later changes to the caller's list
     * are not seen here.
     */
    private List<G> groups = new ArrayList<>();

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.getGroupItem(groupPosition);
    }

    public GroupedListAdapter(List<G> groups) {
        this.setGroups(groups);
    }

    /**
     * Clears first, so a null argument leaves the adapter empty; this method does not call
     * notifyDataSetChanged.
     */
    public void setGroups(List<G> groups) {
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
    }

    @Override
    public int getGroupCount() {
        // Same as groups.size(); the size test only maps an empty list to 0.
        return this.groups != null && this.groups.size() > 0 ? this.groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (this.groups != null && groupPosition >= 0 && groupPosition < this.groups.size()) {
            ExpandableGroup group = this.groups.get(groupPosition);
            if (group != null) {
                List lis = group.getChildren();
                if (lis != null) {
                    return lis.size();
                }
            }
        }

        return 0;
    }

    public G getGroupItem(int groupPosition) {
        if (this.groups != null && groupPosition >= 0 && groupPosition < this.groups.size()) {
            try {
                // Because of erasure the cast to G is not checked here, so a mismatched element
                // fails later where the caller uses it.
                return (G) this.groups.get(groupPosition);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public C getChildItem(int groupPosition, int childPosition) {
        if (this.groups != null && groupPosition >= 0 && groupPosition < this.groups.size()) {
            try {
                ExpandableGroup group = this.groups.get(groupPosition);
                if (group != null) {
                    List lis = group.getChildren();
                    // Only the upper bound of childPosition is checked; a negative index throws
                    // inside get, and the catch returns null.
                    if (lis != null && childPosition < lis.size()) {
                        return (C) lis.get(childPosition);
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    public int getGroupItemType(int groupPosition) {
        G group = getGroupItem(groupPosition);
        if (group != null) {
            return group.getType();
        }
        // Missing groups fall back to type 0.
        return 0;
    }

    public int getChildItemType(int groupPosition, int childPosition) {
        C child = getChildItem(groupPosition, childPosition);
        if (child != null) {
            return child.getType();
        }

        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids equal positions, so an id names whatever item sits at that position when it is asked
        // for.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
