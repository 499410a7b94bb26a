package clean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One page of a file clean page (BaseCleanActivity): the files of a page group, to check, sort
 * and delete. Selection changes go to the page as BottomUpdateEvent and RefreshTitleEvent.
 */
public class CleanPageFragment extends Fragment {

    /** Sort orders of SortEvent. */
    public static final int SORT_DATE = 0;
    public static final int SORT_SIZE = 1;
    public static final int SORT_NAME = 2;
    public static final int SORT_DATE_REVERSE = 4;

    public ListGroupItemForRubbish groupItem;
    private int page;
    private int sortType = SORT_SIZE;
    private RecyclerView recyclerView;
    private final FileAdapter adapter = new FileAdapter();

    public static CleanPageFragment newInstance(ListGroupItemForRubbish groupItem, int page) {
        CleanPageFragment fragment = new CleanPageFragment();
        fragment.groupItem = groupItem;
        fragment.page = page;
        fragment.sortFiles();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_clean_page, container, false);
        recyclerView.setAdapter(adapter);
        applyListStyle(!(getActivity() instanceof FileCleanHost) || ((FileCleanHost) getActivity()).isListStyle());
        return recyclerView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() instanceof FileCleanHost) {
            applyListStyle(((FileCleanHost) getActivity()).isListStyle());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void applyListStyle(boolean listMode) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(listMode ? new LinearLayoutManager(getContext())
                : new GridLayoutManager(getContext(), 3));
    }

    private List<CleanFileInfo> files() {
        if (groupItem.items == null) {
            groupItem.items = new ArrayList<>();
        }
        return groupItem.items;
    }

    /** Checked files, in list order. */
    public Set<CleanFileInfo> getSelectedItems() {
        Set<CleanFileInfo> selected = new LinkedHashSet<>();
        for (CleanFileInfo file : files()) {
            if (file != null && file.isChecked()) {
                selected.add(file);
            }
        }
        return selected;
    }

    public long getSelectedSize() {
        long size = 0;
        for (CleanFileInfo file : getSelectedItems()) {
            size += file.size;
        }
        return size;
    }

    public int getSelectedCount() {
        return getSelectedItems().size();
    }

    /** Kind of the page's files (ScanPresenter.KIND_*); for all files the kind they share, else 0. */
    public int getFileType() {
        if (groupItem.category != ScanPresenter.KIND_ALL) {
            return groupItem.category;
        }
        int kind = -1;
        for (CleanFileInfo file : files()) {
            if (file == null) {
                continue;
            }
            int k = ScanPresenter.kindOf(file.name);
            if (kind != -1 && k != kind) {
                return ScanPresenter.KIND_ALL;
            }
            kind = k;
        }
        return kind == -1 ? ScanPresenter.KIND_ALL : kind;
    }

    public int getSortType() {
        return sortType;
    }

    public FileAdapter getAdapter() {
        return adapter;
    }

    /** Unchecks all when all are checked, else checks all. */
    public void toggleSelectAll() {
        boolean all = !files().isEmpty() && getSelectedCount() == files().size();
        setAllChecked(all ? BaseListItem.STATE_UNCHECKED : BaseListItem.STATE_CHECKED);
    }

    /** Unchecks every file. */
    public void resetSelection() {
        setAllChecked(BaseListItem.STATE_UNCHECKED);
    }

    private void setAllChecked(int state) {
        for (CleanFileInfo file : files()) {
            if (file != null) {
                file.selectState = state;
            }
        }
        onSelectionChanged();
    }

    private void onSelectionChanged() {
        groupItem.selectState = BaseListItem.STATE_UNCHECKED;
        groupItem.refreshState();
        groupItem.selectedSize = getSelectedSize();
        adapter.refresh();
        if (getActivity() instanceof FileCleanHost) {
            ((FileCleanHost) getActivity()).updateCheckIcon(groupItem);
        }
        BottomUpdateEvent update = new BottomUpdateEvent();
        update.page = page;
        update.size = groupItem.selectedSize;
        update.count = getSelectedCount();
        update.selectedItems = getSelectedItems();
        EventBus.getDefault().post(update);
        RefreshTitleEvent title = new RefreshTitleEvent();
        title.id = page;
        title.selectedSize = groupItem.selectedSize;
        EventBus.getDefault().post(title);
    }

    /**
     * Deletes the checked files off the main thread (from storage and the shared scan result
     * through CleanManager), then drops them from the page.
     */
    public void deleteFiles(DeleteEvent event) {
        final List<CleanFileInfo> selected = new ArrayList<>(getSelectedItems());
        if (selected.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                CleanManager.getInstance().deleteFiles(selected);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        files().removeAll(selected);
                        long total = 0;
                        for (CleanFileInfo file : files()) {
                            if (file != null) {
                                total += file.size;
                            }
                        }
                        groupItem.totalSize = total;
                        onSelectionChanged();
                    }
                });
            }
        }, "file-clean-delete").start();
    }

    /** Shows the group's files again (after they changed). */
    public void reloadData() {
        sortFiles();
        onSelectionChanged();
    }

    @Subscribe
    public void onSortEvent(SortEvent event) {
        if (event.page != page) {
            return;
        }
        sortType = event.sortType;
        sortFiles();
        adapter.refresh();
    }

    @Subscribe
    public void onListStyleEvent(ListStyleEvent event) {
        if (event.page == page) {
            applyListStyle(event.listMode);
        }
    }

    /** Orders the files: newest first (date), oldest first (date reverse), largest first, by name. */
    private void sortFiles() {
        Comparator<CleanFileInfo> comparator;
        switch (sortType) {
            case SORT_DATE:
                comparator = new Comparator<CleanFileInfo>() {
                    @Override
                    public int compare(CleanFileInfo a, CleanFileInfo b) {
                        return Long.compare(b.modifiedTime, a.modifiedTime);
                    }
                };
                break;
            case SORT_DATE_REVERSE:
                comparator = new Comparator<CleanFileInfo>() {
                    @Override
                    public int compare(CleanFileInfo a, CleanFileInfo b) {
                        return Long.compare(a.modifiedTime, b.modifiedTime);
                    }
                };
                break;
            case SORT_NAME:
                comparator = new Comparator<CleanFileInfo>() {
                    @Override
                    public int compare(CleanFileInfo a, CleanFileInfo b) {
                        return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
                    }
                };
                break;
            default:
                comparator = new Comparator<CleanFileInfo>() {
                    @Override
                    public int compare(CleanFileInfo a, CleanFileInfo b) {
                        return Long.compare(b.size, a.size);
                    }
                };
                break;
        }
        List<CleanFileInfo> list = files();
        list.removeAll(Collections.singleton((CleanFileInfo) null));
        Collections.sort(list, comparator);
    }

    /** Rows of the page's files, each with a check box. */
    public class FileAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_file_list_file, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CleanFileInfo info = files().get(position);
            holder.setText(R.id.file_item_name, info.name);
            holder.setText(R.id.file_item_info, SizeFormatter.formatSize(info.size) + "  "
                    + dateFormat.format(new Date(info.modifiedTime)));
            ImageView thumb = holder.getView(R.id.file_item_thumb);
            int kind = ScanPresenter.kindOf(info.name);
            if (kind == ScanPresenter.KIND_IMAGE || kind == ScanPresenter.KIND_VIDEO) {
                Glide.with(thumb.getContext()).load(new File(info.path)).into(thumb);
            } else {
                thumb.setImageResource(R.drawable.ic_default_list_file);
            }
            final CheckBox box = holder.getView(R.id.file_item_check);
            box.setChecked(info.isChecked());
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.selectState = box.isChecked() ? BaseListItem.STATE_CHECKED : BaseListItem.STATE_UNCHECKED;
                    onSelectionChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return files().size();
        }
    }
}
