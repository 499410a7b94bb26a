/*
 * Handles view recycling for an expandable adapter, so subclasses only create typed group and
 * child holders. On a fresh row the holder's rootView becomes the row and the holder is stored as
 * its tag. On a recycled row the tag is read back and the holder is rebound with the item at the
 * new position.
 */
package good.security;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import clean.ChildHolder;
import clean.ExpandableChild;
import clean.ExpandableGroup;
import clean.GroupHolder;

import java.util.List;

public abstract class BindingExpandableAdapter<C extends ExpandableChild, G extends ExpandableGroup<C>> extends GroupedListAdapter {
    public BindingExpandableAdapter(List list) {
        super(list);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder v;
        int groupType = getGroupItemType(groupPosition);
        // When no holder exists for the type, convertView stays null and the method returns null.
        if (convertView == null) {
            v = createGroupHolder(parent.getContext(), groupType);
            if (v != null) {
                convertView = v.rootView;
                if (convertView != null) {
                    convertView.setTag(v);
                }
            }
        } else {
            // A recycled row keeps the holder made when the row was first created, so its child
            // views are not looked up again.
            v = (GroupHolder) convertView.getTag();
        }
        bindGroupView(v, groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder v;
        int childItemType = getChildItemType(groupPosition, childPosition);
        if (convertView == null) {
            v = createChildHolder(parent.getContext(), childItemType);
            if (v != null) {
                convertView = v.rootView;
                if (convertView != null) {
                    convertView.setTag(v);
                }
            }
        } else {
            v = (ChildHolder) convertView.getTag();
        }
        bindChildView(v, groupPosition, childPosition);
        return convertView;
    }

    /**
     * Receives the type from getGroupItemType and may return null for types it does not handle.
     */
    public abstract GroupHolder createGroupHolder(Context context, int i);

    /**
     * Receives the type from getChildItemType; a null result is tolerated by getChildView and
     * bindChildView.
     */
    public abstract ChildHolder createChildHolder(Context context, int i);

    public void bindGroupView(GroupHolder holder, int groupPosition) {
        if (holder != null) {
            holder.bind(getGroupItem(groupPosition), groupPosition);
        }
    }

    public void bindChildView(ChildHolder holder, int groupPosition, int childPosition) {
        if (holder != null) {
            holder.bind(getGroupItem(groupPosition), getChildItem(groupPosition, childPosition), groupPosition, childPosition);
        }
    }
}
