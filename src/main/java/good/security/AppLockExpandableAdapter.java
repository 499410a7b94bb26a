/*
 * Drives an expandable list of app-lock groups. Group rows show a title and an arrow, and child
 * rows are built by ListItemFactory and bound through their ChildHolder. Group views come from two
 * paths: getGroupView for rows inside the list, and createGroupView or rebindGroupView for the
 * header that GroupHeaderListView asks for, which reuses one cached view. A group click flips the
 * AppLockGroup expanded flag, and bindGroupView turns that flag into the arrow icon. Child check
 * changes go to an optional listener and, while selectable is on, are mirrored into selectedItems.
 */
package good.security;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import clean.AppLockChildHolder;
import clean.AppLockGroup;
import clean.AppLockItem;
import clean.AppLockManager;
import clean.ChildHolder;
import clean.ExpandableChild;
import clean.LockStore;
import clean.LockStoreImpl;

import com.kot.applock.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AppLockExpandableAdapter extends GroupedListAdapter implements ExpandableListView.OnGroupClickListener, GroupHeaderListView.HeaderAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * One header view shared by every createGroupView call; it is inflated on the first call and
     * only rebound after that, so every call returns the same View instance.
     */
    private View cachedView;
    private AppLockManager appLockManager;
    private LockStore lockStore;
    private boolean selectable;
    /**
     * Insertion-ordered set of checked children, updated only while selectable is true; checks
     * made while selection is off are never added.
     */
    private Set<ExpandableChild> selectedItems = new LinkedHashSet<>();
    private OnChildCheckedListener checkListener;

    public AppLockExpandableAdapter(Context context, List groups) {
        super(groups);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.appLockManager = AppLockManager.getInstance(context);
        this.lockStore = new LockStoreImpl();
    }

    /**
     * The value is passed to each holder when it is created and is also read inside the check
     * callback at the moment each check changes.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnChildCheckedListener(OnChildCheckedListener checkListener) {
        this.checkListener = checkListener;
    }

    @Override
    public View createGroupView(int groupPosition) {
        // Passing the cached view back into obtainGroupView means inflation happens once; later
        // calls only reset layout params and rebind.
        this.cachedView = this.obtainGroupView(this.cachedView, true);
        // AbsListView params are needed because the header is hosted like a list row; it fills the
        // parent's width and wraps its content height.
        this.cachedView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindGroupView((GroupViewHolder) cachedView.getTag(), groupPosition, true);
        return this.cachedView;
    }

    @Override
    public void rebindGroupView(View groupView, int groupPosition) {
        bindGroupView((GroupViewHolder) groupView.getTag(), groupPosition, true);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = this.obtainGroupView(convertView, true);
        bindGroupView((GroupViewHolder) groupView.getTag(), groupPosition, false);
        return groupView;
    }

    public void bindChildView(ChildHolder holder, int groupPosition, int childPosition) {
        if (holder != null) {
            // bind receives both the group and the child item; either can be null when a position
            // is out of range, because GroupedListAdapter returns null instead of throwing.
            holder.bind(this.getGroupItem(groupPosition), this.getChildItem(groupPosition, childPosition), groupPosition, childPosition);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        // The type picks the layout in ListItemFactory: 0 gives an app-lock row, 1 or 2 a question
        // row, and any other value no holder.
        final int childType = getChildItemType(groupPosition, childPosition);
        if (convertView == null) {
            holder = this.createChildHolder(parent.getContext(), childType);
            if (holder != null && holder.rootView != null) {
                holder.rootView.setTag(holder);
            }
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // A fresh holder is always created; the convert view is not reused
        holder = this.createChildHolder(parent.getContext(), childType);
        final View view = holder.rootView;
        this.bindChildView(holder, groupPosition, childPosition);
        return view;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        AppLockGroup group = (AppLockGroup) this.getGroupItem(groupPosition);
        if (group != null) {
            // The flag flips before the list acts; returning false lets ExpandableListView do its
            // default expand or collapse, so the flag and the list's own state move together.
            group.setExpanded(!group.isExpanded());
        }
        return false;
    }

    @Override
    public boolean isSelectable(int groupPosition, int childPosition, int outsidePosition) {
        return true;
    }

    private void bindGroupView(GroupViewHolder holder, int groupPosition, boolean isSpace) {
        if (holder != null) {
            AppLockGroup group = (AppLockGroup) this.getGroupItem(groupPosition);
            if (group != null) {
                holder.title.setText(group.title);
                // Groups with no children hide the arrow entirely; otherwise it points up when
                // expanded and down when collapsed.
                if (this.getChildrenCount(groupPosition) > 0) {
                    holder.expandButton.setVisibility(View.VISIBLE);
                    holder.expandButton.setImageResource(group.isExpanded() ? R.drawable.app_lock_ic_arrow_top : R.drawable.app_lock_ic_arrow_down);
                } else {
                    holder.expandButton.setVisibility(View.GONE);
                }
            }
        }
    }

    public ChildHolder createChildHolder(Context context, int type) {
        // Each holder gets its own listener tied to this adapter; the listener notifies
        // checkListener first, then updates selectedItems.
        return ListItemFactory.createChildHolder(context, type, new AppLockChildHolder.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(AppLockItem lockInfo) {
                if (AppLockExpandableAdapter.this.checkListener != null) {
                    AppLockExpandableAdapter.this.checkListener.onChildChecked(lockInfo);
                }

                if (AppLockExpandableAdapter.this.selectable) {
                    if (lockInfo.isChecked()) {
                        // Being a set, selectedItems stores an item checked twice only once, as
                        // judged by the item's equals and hashCode.
                        AppLockExpandableAdapter.this.selectedItems.add(lockInfo);
                    } else {
                        AppLockExpandableAdapter.this.selectedItems.remove(lockInfo);
                    }
                }
            }
        }, this.selectable);
    }

    private View obtainGroupView(View groupView, boolean withLine) {
        if (groupView == null) {
            // Inflated with a null parent, so the layout params of the XML root are not applied;
            // createGroupView sets them explicitly.
            groupView = this.inflater.inflate(R.layout.list_item_applock_main_group, null);
            GroupViewHolder holder = new GroupViewHolder();
            holder.title = (TextView) groupView.findViewById(R.id.list_item_applock_main_group_title);
            holder.expandButton = (ImageView) groupView.findViewById(R.id.list_item_applock_main_group_expand_btn);
            holder.line = groupView.findViewById(R.id.list_item_applock_main_group_line);
            // The holder is stored as the view's tag, and every bind path reads it back with
            // getTag.
            groupView.setTag(holder);
        }

        return groupView;
    }

    public interface OnChildCheckedListener {
        void onChildChecked(AppLockItem lockInfo);
    }

    class GroupViewHolder {
        TextView title;
        ImageView expandButton;
        View line;
    }
}
