package good.security;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import clean.ListItem2;
import clean.RubbishViewHolders;

import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.ArrayList;
import java.util.List;

/**
 * The junk list: the page's top rows, each expanded row followed by its children, with the
 * title of the group at the top pinned above the list (the sticky header).
 */
public class RubbishRecyclerView extends FrameLayout {

    /** Makes the rows' holders and hands over the top rows. */
    public interface RubbishAdapterCallback {
        RecyclerView.ViewHolder onCreateViewHolder(Context context, ViewGroup parent, int viewType);

        void onLoadData(List<ListItem2> datas);
    }

    private final RecyclerView recyclerView;
    private final TextView stickyHeader;
    private final List<ListItem2> data = new ArrayList<>();
    private final List<Object> rows = new ArrayList<>();
    private final List<Integer> depths = new ArrayList<>();
    private RubbishAdapterCallback callback;
    private boolean useStickyHeader = true;

    public RubbishRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickyHeader = new TextView(context);
        stickyHeader.setBackgroundColor(0xFFF0F4FC);
        stickyHeader.setTextColor(0xFF333333);
        stickyHeader.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        stickyHeader.setPadding(pad, pad / 2, pad, pad / 2);
        stickyHeader.setVisibility(GONE);
        addView(stickyHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateStickyHeader();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setCallback(RubbishAdapterCallback callback) {
        this.callback = callback;
        recyclerView.setAdapter(new RowAdapter());
    }

    public void setLayoutAnimationController(LayoutAnimationController controller) {
        recyclerView.setLayoutAnimation(controller);
    }

    /** Whether the title of the group at the top stays pinned while its files scroll. */
    public void setUseStickyHeader(boolean use) {
        useStickyHeader = use;
        updateStickyHeader();
    }

    /** Asks the callback for the top rows again and shows them. */
    public void reload() {
        data.clear();
        if (callback != null) {
            callback.onLoadData(data);
        }
        notifyDataChanged();
    }

    /** Shows the changed states (checks, expanded rows) of the rows held. */
    public void notifyDataChanged() {
        rows.clear();
        depths.clear();
        for (ListItem2 item : data) {
            addRow(item, 0);
        }
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateStickyHeader();
    }

    private void addRow(Object row, int depth) {
        rows.add(row);
        depths.add(depth);
        BaseListItem item = (BaseListItem) row;
        List<? extends BaseListItem> children = item.getChildren();
        if (item.viewType == 0 && item.expanded && children != null) {
            for (BaseListItem child : children) {
                addRow(child, depth + 1);
            }
        }
    }

    /** The row type of a row: its own viewType (3, 4), else group or file. */
    private int typeOf(Object row) {
        int viewType = ((BaseListItem) row).viewType;
        if (viewType != 0) {
            return viewType;
        }
        return row instanceof CleanFileInfo ? RubbishViewHolders.TYPE_FILE : RubbishViewHolders.TYPE_GROUP;
    }

    private void updateStickyHeader() {
        ListGroupItemForRubbish group = null;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (useStickyHeader && lm instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            // The header shows only once the group's own row has scrolled away.
            for (int i = first; i >= 0 && i < rows.size(); i--) {
                if (rows.get(i) instanceof ListGroupItemForRubbish) {
                    if (i < first) {
                        group = (ListGroupItemForRubbish) rows.get(i);
                    }
                    break;
                }
            }
        }
        if (group == null) {
            stickyHeader.setVisibility(GONE);
            return;
        }
        stickyHeader.setText(group.title != null ? group.title
                : getContext().getString(RubbishViewHolders.categoryNameOf(group.category)));
        stickyHeader.setVisibility(VISIBLE);
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return typeOf(rows.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return callback.onCreateViewHolder(parent.getContext(), parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RubbishViewHolders.RowHolder) {
                ((RubbishViewHolders.RowHolder) holder).bind(rows.get(position), depths.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
