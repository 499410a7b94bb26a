/*
 * Generic RecyclerView adapter over a list of items. RecyclerView's create and bind callbacks are
 * routed to createHolder, bindItemAt and bindItemWithPayloads, which inflate the layout a subclass
 * names in getItemLayout and then call its bindItem or bindPartialItem. Every holder is cast to
 * BaseViewHolder, so createHolder, or any override of it, must return that type. The items list
 * alone drives getItemCount. addItems and clearItems change that list and notify the view.
 */
package clean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items = new ArrayList<>();
    private LayoutInflater inflater;

    public BaseRecyclerAdapter() {
        inflater = ResourceUtils.getInflater();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemAt((BaseViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemWithPayloads((BaseViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the view itself, while parent still
        // supplies the layout params.
        View view = inflater.inflate(getItemLayout(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    public void bindItemAt(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItemWithPayloads(BaseViewHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind through bindItem. Otherwise only
        // bindPartialItem runs, and by default it does nothing.
        boolean bindAllView = payloads.isEmpty();
        if (bindAllView) {
            bindItem(holder, position);
        } else {
            bindPartialItem(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(Collection<T> items) {
        // oldSize is read before addAll so the inserted range starts at the first new row. For
        // example, 3 existing items plus 2 added notifies 2 rows starting at position 3. Nothing
        // is notified when the collection adds nothing.
        int oldSize = this.items.size();
        if (this.items.addAll(items)) {
            notifyItemRangeInserted(oldSize, items.size());
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public abstract int getItemLayout(int viewType);

    public abstract void bindItem(BaseViewHolder holder, int position);

    public void bindPartialItem(BaseViewHolder holder, int position, List<Object> payloads) {
        // ignored
    }

}
