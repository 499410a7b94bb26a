package clean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a data list with optional header, footer and empty views. Rows bind through
 * bindItem; a row tap goes to OnItemClickListener and a tap on a child view registered with
 * ViewHolder.addOnClickListener goes to ItemClickListener, both with the position in the data.
 */
public abstract class BaseRecyclerAdapter2<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_FOOTER = 0x10000222;
    private static final int TYPE_EMPTY = 0x10000333;

    /** Span of a data row in a grid. */
    public interface OnSpanListener {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    /** Tap on a whole row. */
    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter2 adapter, View view, int position);
    }

    /** Tap on a child view of a row. */
    public interface ItemClickListener {
        void onItemChildClick(BaseRecyclerAdapter2 adapter, View view, int position);
    }

    protected Context context;
    protected List<T> data;
    private int layoutResId;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private View emptyView;
    private OnSpanListener spanListener;
    private OnItemClickListener onItemClickListener;
    private ItemClickListener itemClickListener;

    public BaseRecyclerAdapter2(List<T> data) {
        this(0, data);
    }

    public BaseRecyclerAdapter2(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void bindItem(VH holder, T item);

    /** View type of the data row at this data position. */
    protected int getViewType(int position) {
        return 0;
    }

    protected VH onCreateHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, layoutResId);
    }

    protected VH inflateHolder(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return (VH) new ViewHolder(view);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getHeaderCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmpty() {
        return emptyView != null && data.isEmpty();
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    /** Replaces any header views with this one. */
    public void setHeaderView(View header) {
        if (headerLayout != null) {
            headerLayout.removeAllViews();
        }
        addHeaderView(header);
    }

    public void addFootView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    /** Shown in place of the rows while the data is empty. */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnSpanListener(OnSpanListener listener) {
        this.spanListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    void dispatchChildClick(View view, int adapterPosition) {
        int position = adapterPosition - getHeaderCount();
        if (itemClickListener != null && position >= 0 && position < data.size()) {
            itemClickListener.onItemChildClick(this, view, position);
        }
    }

    @Override
    public int getItemCount() {
        int middle = showsEmpty() ? 1 : data.size();
        return getHeaderCount() + middle + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderCount();
        if (position < headers) {
            return TYPE_HEADER;
        }
        int index = position - headers;
        if (showsEmpty()) {
            return index == 0 ? TYPE_EMPTY : TYPE_FOOTER;
        }
        return index < data.size() ? getViewType(index) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        switch (viewType) {
            case TYPE_HEADER:
                return new ViewHolder(detach(headerLayout));
            case TYPE_FOOTER:
                return new ViewHolder(detach(footerLayout));
            case TYPE_EMPTY:
                return new ViewHolder(detach(emptyView));
            default:
                final VH holder = onCreateHolder(parent, viewType);
                if (holder instanceof ViewHolder) {
                    ((ViewHolder) holder).adapter = this;
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition() - getHeaderCount();
                        if (onItemClickListener != null && position >= 0 && position < data.size()) {
                            onItemClickListener.onItemClick(BaseRecyclerAdapter2.this, v, position);
                        }
                    }
                });
                return holder;
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_HEADER || type == TYPE_FOOTER || type == TYPE_EMPTY) {
            return;
        }
        bindItem((VH) holder, data.get(position - getHeaderCount()));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_HEADER || type == TYPE_FOOTER || type == TYPE_EMPTY) {
                        return grid.getSpanCount();
                    }
                    return spanListener != null
                            ? spanListener.getSpanSize(grid, position - getHeaderCount()) : 1;
                }
            });
        }
    }
}
