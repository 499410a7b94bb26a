package clean;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import good.security.ResultViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of rows or cards; each row's type picks the holder the page's factory makes, and
 * the holder binds the row. The adapter keeps its own copy of the rows: the page changes its
 * list and then tells the adapter (removeItem, insertItem) or hands it the list again (setItems).
 */
public class JunkListAdapter extends RecyclerView.Adapter<ResultViewHolder> {

    /** Makes the holder of one row type. */
    public interface HolderFactory {
        ResultViewHolder createHolder(Context context, ViewGroup parent, int type);
    }

    private final Context context;
    private final HolderFactory factory;
    private final List<ListItem> items = new ArrayList<>();

    public JunkListAdapter(Context context, List<ListItem> items, HolderFactory factory) {
        this.context = context;
        this.factory = factory;
        setItems(items);
    }

    public List<ListItem> getItems() {
        return items;
    }

    /** Takes a copy of the rows; the page then calls notifyDataSetChanged. */
    public void setItems(List<ListItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /** Removes the row at position, if there is one. */
    public void removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    /** Removes the row, if it is listed. */
    public void removeItem(ListItem item) {
        removeItem(items.indexOf(item));
    }

    /** Inserts the row at position; a position past the end appends it. */
    public void insertItem(ListItem item, int position) {
        if (position < 0 || position > items.size()) {
            position = items.size();
        }
        items.add(position, item);
        notifyItemInserted(position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createHolder(context, parent, viewType);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
