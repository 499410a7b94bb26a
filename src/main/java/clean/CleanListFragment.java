/*
 * Supplies shared setup for list pages that show checkable nodes in a grid. On attach it keeps the
 * host activity. On view creation it validates the span count, builds the RecyclerView with a span
 * rule and the subclass's adapter, and registers with EventBus. onViewCreated then calls
 * loadGroups to fill the adapter, and onDestroy unregisters. Check-all, select-all and size
 * queries delegate to the adapter and fall back to false or 0 before it exists.
 */
package clean;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baselib.ui.views.recyclerview.stickyrecyclerview.StableGridLayoutManager;
import com.cleanerapp.filesgo.R;

import org.greenrobot.eventbus.EventBus;

import good.security.SelectCheckBox;

/************************************************************************
 * 垃圾分析列表fragment基类，包含公共逻辑
 ***********************************************************************/
public abstract class CleanListFragment extends BaseFragment implements BaseRecyclerAdapter2.ItemClickListener, BaseRecyclerAdapter2.OnItemClickListener {
    private RecyclerView recyclerView;
    public BaseMultiItemAdapter<CheckableNode> adapter;
    /**
     * Defaults to true and is overwritten from isStickyHeader() when the view is created.
     */
    protected boolean stickyHeader = true;
    protected BaseMultiItemAdapter.OnItemChangeListener listener;
    protected AppCompatActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity; setupViews later uses it to build
        // the layout manager.
        activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewGroup = inflater.inflate(R.layout.fragment_file_clean, null);
        int count = getSpanCount();
        // Checked before any view setup so a non-positive span count fails early; getSpanCount()
        // is read again for the layout manager and for every span lookup.
        if (count <= 0) {
            throw new IllegalArgumentException("参数异常，列表排列数量非法值");
        }
        stickyHeader = isStickyHeader();
        setupViews(viewGroup);
        // Guarded because EventBus throws when a subscriber that is already registered registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return viewGroup;
    }

    protected void setupViews(View view) {
        recyclerView = view.findViewById(R.id.rv_source_list);
        recyclerView.setLayoutManager(new StableGridLayoutManager(activity, getSpanCount()));
        adapter = createAdapter();
        // With span count 4 in sticky mode, each leaf takes 1 of 4 columns so four leaves share a
        // row, while each group fills a whole row as a header.
        adapter.setOnSpanListener(new BaseRecyclerAdapter2.OnSpanListener() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // 吸顶模式下最小项占一列，其余项占满整行
                return stickyHeader && (adapter.getData().get(position) instanceof CheckableLeaf) ? 1 : getSpanCount();
            }
        });
        adapter.setOnItemClickListener(this);
        adapter.setItemClickListener(this);
        // The adapter shows this view when it has no data, with the subclass's tip text.
        View emptyView = getLayoutInflater().inflate(R.layout.item_app_clean_empty_layout, null);
        ((TextView) emptyView.findViewById(R.id.tv_error_tips)).setText(getEmptyTips());
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    protected abstract String getEmptyTips();

    protected abstract int getSpanCount();

    public boolean isAllChecked() {
        // An empty or missing list counts as not all checked, so an empty page never reports
        // check-all.
        if (adapter == null || adapter.getData().size() == 0)
            return false;
        boolean isCheckAll = true;
        for (CheckableNode node : adapter.getData()) {
            // A single node that is not fully checked, including a PARTLY_CHECK group, is enough
            // to stop the scan.
            if (node.getCheckState() != SelectCheckBox.CheckState.CHECK) {
                isCheckAll = false;
                break;
            }
        }
        return isCheckAll;
    }

    protected abstract BaseMultiItemAdapter createAdapter();

    protected boolean isStickyHeader() {
        return true;
    }

    public void setStickyHeader(boolean stickyHeader) {
        // Redraws only on an actual change; the span lookup reads stickyHeader, so the refresh
        // re-applies the column layout.
        if (this.stickyHeader != stickyHeader) {
            this.stickyHeader = stickyHeader;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public boolean selectAll(boolean check) {
        // Returns false while no adapter exists; otherwise returns the adapter's own result.
        return adapter == null ? false : adapter.setAllChecked(check);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null)
            listener = null;
        // Pairs with the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    public void setCheckListener(BaseMultiItemAdapter.OnItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 返回当前Adapter记录的垃圾总大小
     */
    protected long getTotalSize() {
        return adapter != null ? adapter.getTotalSize() : 0;
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter2 baseAdapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseRecyclerAdapter2 baseAdapter, View view, int position) {
    }

    /**
     * Sort options by time or by size, each in forward or reverse order.
     */
    public static enum SortOrder {
        TIME_FORWARD, //时间正序
        TIME_REVERSE, //时间逆序
        SIZE_FORWARD, //大小正序
        SIZE_REVERSE; //大小逆序
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the adapter built in setupViews already exists when
        // subclasses load their groups.
        loadGroups();
    }

    /** Fills the adapter with the page's groups once its view exists. */
    public abstract void loadGroups();

    /** Checked bytes of the page. */
    public long getCheckedSize() {
        return adapter != null ? adapter.getCheckedSize() : 0;
    }
}
