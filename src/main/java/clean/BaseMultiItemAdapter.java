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

    /** Bytes of all top-level rows. */
    public long getTotalSize() {
        long size = 0;
        for (T item : getData()) {
            if (item instanceof CheckableNode) {
                size += ((CheckableNode) item).getTotalSize();
            }
        }
        return size;
    }

    /** Checked bytes of all top-level rows. */
    public long getCheckedSize() {
        long size = 0;
        for (T item : getData()) {
            if (item instanceof CheckableNode) {
                size += ((CheckableNode) item).getCheckedSize();
            }
        }
        return size;
    }
}
