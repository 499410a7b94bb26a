package clean;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter whose rows take their layout from their type: addItemType maps a ListItem.getType() to
 * a layout. Rows bind in convert. Check-all and sizes work on the top-level CheckableNodes.
 */
public class BaseMultiItemAdapter<T> extends BaseRecyclerAdapter2<T, ViewHolder> {

    /** Told when the checked rows change. */
    public interface OnItemChangeListener {
        void onSelectionChanged();
    }

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }

    /** Rows of this type inflate this layout. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getViewType(int position) {
        T item = getItem(position);
        return item instanceof ListItem ? ((ListItem) item).getType() : 0;
    }

    @Override
    protected ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, layouts.get(viewType));
    }

    @Override
    protected void bindItem(ViewHolder holder, T item) {
        convert(holder, item);
    }

    /** Binds one row; holder.getItemViewType() tells which layout it has. */
    protected void convert(ViewHolder holder, T item) {
    }

    /** Replaces the rows with these. */
    @SuppressWarnings("unchecked")
    public void setData(Collection<? extends T> items) {
        setData(items == null ? new ArrayList<T>() : new ArrayList<T>(items));
    }

    /** Checks or unchecks every row; true when any row changed. */
    public boolean setAllChecked(boolean check) {
        boolean changed = false;
        for (T item : getData()) {
            if (item instanceof CheckableNode && ((CheckableNode) item).setChecked(check)) {
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
        return changed;
    }

    /** Bytes a delete takes: the checked bytes of all top-level rows, as CleanListFragment reads it. */
    public long getTotalSize() {
        return getCheckedSize();
    }

    /** Checked bytes of all top-level rows (an expanded group's children count in it). */
    public long getCheckedSize() {
        long size = 0;
        for (T item : getData()) {
            if (item instanceof CheckableNode && getParentPosition(item) < 0) {
                size += ((CheckableNode) item).getCheckedSize();
            }
        }
        return size;
    }

    /**
     * Shows the children of the group at this position right below it; returns how many rows
     * were added (0 when it is no group or already expanded).
     */
    public int expand(int position) {
        T item = getItem(position);
        if (!(item instanceof ItemGroup) || ((ItemGroup<?>) item).isExpanded()) {
            return 0;
        }
        ItemGroup<T> group = (ItemGroup<T>) item;
        group.setExpanded(true);
        List<T> children = group.getChildren();
        int count = children == null ? 0 : children.size();
        if (count > 0) {
            getData().addAll(position + 1, children);
        }
        notifyDataSetChanged();
        return count;
    }

    /**
     * Hides the shown children of the group at this position; with notify the list is redrawn
     * (animated as a removal with animate). Returns how many rows were removed.
     */
    public int collapse(int position, boolean animate, boolean notify) {
        T item = getItem(position);
        if (!(item instanceof ItemGroup) || !((ItemGroup<?>) item).isExpanded()) {
            return 0;
        }
        ItemGroup<T> group = (ItemGroup<T>) item;
        group.setExpanded(false);
        int count = 0;
        List<T> children = group.getChildren();
        if (children != null) {
            while (position + 1 < getData().size() && children.contains(getData().get(position + 1))) {
                getData().remove(position + 1);
                count++;
            }
        }
        if (notify) {
            if (animate) {
                notifyItemChanged(position + getHeaderCount());
                notifyItemRangeRemoved(position + 1 + getHeaderCount(), count);
            } else {
                notifyDataSetChanged();
            }
        }
        return count;
    }

    /** Collapses an expanded group, expands a collapsed one. */
    public void toggleExpand(int position) {
        T item = getItem(position);
        if (item instanceof ItemGroup && ((ItemGroup<?>) item).isExpanded()) {
            collapse(position, false, true);
        } else {
            expand(position);
        }
    }

    /** Position of the group whose children hold this item, or -1. */
    public int getParentPosition(Object item) {
        for (int i = 0; i < getData().size(); i++) {
            T node = getData().get(i);
            if (node instanceof ItemGroup && ((ItemGroup<?>) node).getChildren() != null
                    && ((ItemGroup<?>) node).getChildren().contains(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Drops the checked rows: checked children leave their groups, and fully checked groups and
     * checked rows leave the list.
     */
    public void removeChecked() {
        List<CheckableNode> removed = new ArrayList<>();
        for (T item : getData()) {
            if (item instanceof CheckableGroup && ((CheckableGroup<?, ?>) item).isRoot()) {
                ((CheckableGroup<?, ?>) item).collectCheckedItems(removed);
            }
        }
        java.util.Iterator<T> iterator = getData().iterator();
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (removed.contains(item) || (item instanceof CheckableNode
                    && ((CheckableNode) item).getCheckState() == good.security.SelectCheckBox.CheckState.CHECK)) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
    }
}
