package clean;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter whose rows pick their layout by item type; group headers expand their sub items into
 * the list right below them and collapse them out again.
 */
public abstract class MultiTypeAdapter<T extends ListItem, VH extends ViewHolder> extends BaseRecyclerAdapter2<T, VH> {

    private final SparseIntArray layouts = new SparseIntArray();
    private int defaultLayout;

    public MultiTypeAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected void setDefaultItemLayout(int layoutResId) {
        defaultLayout = layoutResId;
    }

    @Override
    protected int getViewType(int position) {
        T item = getItem(position);
        return item == null ? 0 : item.getType();
    }

    @Override
    protected VH onCreateHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, layouts.get(viewType, defaultLayout));
    }

    /**
     * Shows the sub items of the collapsed group at this data position right below it.
     * Returns how many rows were added.
     */
    public int expand(int position, boolean animate, boolean notify) {
        T item = getItem(position);
        if (!(item instanceof GroupItem) || ((GroupItem<?, ?>) item).isExpanded()) {
            return 0;
        }
        GroupItem<?, ?> group = (GroupItem<?, ?>) item;
        List<T> subItems = (List<T>) group.getSubItems();
        getData().addAll(position + 1, subItems);
        group.setExpanded(true);
        if (notify) {
            notifyItemChanged(position + getHeaderCount());
        }
        notifyItemRangeInserted(position + 1 + getHeaderCount(), subItems.size());
        return subItems.size();
    }

    /** Takes the sub items of the expanded group at this data position out of the list. */
    public int collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof GroupItem) || !((GroupItem<?, ?>) item).isExpanded()) {
            return 0;
        }
        GroupItem<?, ?> group = (GroupItem<?, ?>) item;
        int count = 0;
        while (position + 1 < getData().size() && group.getSubItems().contains(getData().get(position + 1))) {
            getData().remove(position + 1);
            count++;
        }
        group.setExpanded(false);
        notifyItemChanged(position + getHeaderCount());
        notifyItemRangeRemoved(position + 1 + getHeaderCount(), count);
        return count;
    }
}
