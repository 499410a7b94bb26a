package clean;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.BaseListItem;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import good.security.BaseActivity2;
import good.security.DocumentsActivity;
import good.security.DownloadedFilesActivity;
import good.security.LargeFilesActivity;
import good.security.LowResolutionImagesActivity;
import good.security.PicturesActivity;
import good.security.SortPopupWindow;
import good.security.VideoRubbishActivity;

/**
 * A page listing the files of one kind (downloads, documents, large files, pictures, low
 * resolution pictures) in groups by folder: the files of the scan result the page was opened with,
 * else a walk of storage. Files can be sorted, checked and deleted after a confirm.
 */
public abstract class BaseFileListActivity extends BaseActivity2 {

    /** Files from this size on count as large. */
    public static final long LARGE_FILE_SIZE = 10L * 1024 * 1024;
    /** Pictures whose longer side is below this are low resolution. */
    public static final int LOW_RESOLUTION_SIDE = 480;

    /** Sort options of SortPopupWindow. */
    public static final int SORT_DATE = 0;
    public static final int SORT_SIZE = 1;
    public static final int SORT_NAME = 2;
    public static final int SORT_DATE_REVERSE = 4;

    protected View listContainer;
    protected View tipsLayout;
    protected Button tipsConfirmButton;
    protected TextView tipsTextView;
    protected boolean defaultChecked;

    protected final List<FileListItem> items = new ArrayList<>();
    private final List<Object> rows = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView totalView;
    private CheckBox checkAllBox;
    private Button deleteButton;
    private SortPopupWindow sortPopup;
    private int sortOrder = SORT_SIZE;
    private final RowAdapter adapter = new RowAdapter();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    protected abstract String getPageTitle();

    /** Turns the groups into the rows of this page. */
    public abstract void buildListItems(HashMap<String, ListGroupItemForRubbish> groups, List<FileListItem> list);

    /** Files start checked. */
    public abstract boolean isDefaultChecked();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        ((TextView) findViewById(R.id.file_list_title)).setText(getPageTitle());
        listContainer = findViewById(R.id.file_list_container);
        tipsLayout = findViewById(R.id.file_list_tips);
        tipsConfirmButton = findViewById(R.id.file_list_tips_ok);
        tipsTextView = findViewById(R.id.file_list_tips_text);
        recyclerView = findViewById(R.id.file_list_recycler);
        emptyView = findViewById(R.id.file_list_empty);
        totalView = findViewById(R.id.file_list_total);
        checkAllBox = findViewById(R.id.file_list_check_all);
        deleteButton = findViewById(R.id.file_list_delete);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        checkAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAll(checkAllBox.isChecked());
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
        findViewById(R.id.file_list_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopup(v);
            }
        });
        if (this instanceof PicturesActivity) {
            // the pictures page leads on to its low-resolution ones; their deletions show on return
            View lowResolution = findViewById(R.id.file_list_low_resolution);
            lowResolution.setVisibility(View.VISIBLE);
            lowResolution.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(v.getContext(), LowResolutionImagesActivity.class), 1);
                }
            });
        }
        initTipsView();
        loadFiles();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadFiles();
    }

    /** Shows a first-visit explanation instead of the list; none by default. */
    protected void initTipsView() {
    }

    /** Called after checked files were deleted. */
    protected void onCleanFinished() {
    }

    /** The file belongs on this page. */
    public boolean accept(File file) {
        String name = file.getName();
        String ext = FileTypeChecker.getExtension(name);
        if (this instanceof DownloadedFilesActivity) {
            File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
            return file.getAbsolutePath().startsWith(downloads.getAbsolutePath() + File.separator);
        } else if (this instanceof DocumentsActivity) {
            return FileTypeChecker.isPdf(name) || FileTypeChecker.isDoc(name) || FileTypeChecker.isExcel(name)
                    || FileTypeChecker.isPpt(name) || FileTypeChecker.isTxt(name);
        } else if (this instanceof LargeFilesActivity) {
            return file.length() >= LARGE_FILE_SIZE;
        } else if (this instanceof PicturesActivity) {
            return FileTypeChecker.isImage(ext);
        } else if (this instanceof LowResolutionImagesActivity) {
            if (!FileTypeChecker.isImage(ext)) {
                return false;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            return options.outWidth > 0 && Math.max(options.outWidth, options.outHeight) < LOW_RESOLUTION_SIDE;
        } else if (this instanceof VideoRubbishActivity) {
            return FileTypeChecker.isVideo(ext);
        }
        return false;
    }

    /** Groups the page's files by folder, off the main thread, then shows them. */
    private void loadFiles() {
        final CleanManager.CleanResult result = CleanManager.getInstance().getResult();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> files = collectFiles(result);
                final HashMap<String, ListGroupItemForRubbish> groups = new HashMap<>();
                for (File file : files) {
                    if (!file.isFile() || !accept(file)) {
                        continue;
                    }
                    String folder = groupOf(file);
                    ListGroupItemForRubbish group = groups.get(folder);
                    if (group == null) {
                        group = new ListGroupItemForRubbish();
                        group.title = folder;
                        group.items = new ArrayList<>();
                        groups.put(folder, group);
                    }
                    CleanFileInfo info = new CleanFileInfo(file);
                    info.parentGroup = group;
                    info.selectState = isDefaultChecked() ? BaseListItem.STATE_CHECKED : BaseListItem.STATE_UNCHECKED;
                    group.items.add(info);
                    group.totalSize += info.size;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        buildListItems(groups, items);
                        refreshRows();
                    }
                });
            }
        }, "file-list").start();
    }

    /** The files the page may list: those of the scan result, else all of storage. Off the main thread. */
    protected List<File> collectFiles(CleanManager.CleanResult result) {
        List<File> files = new ArrayList<>();
        if (result != null && !result.files.isEmpty()) {
            for (CleanFileInfo info : result.files) {
                if (info.path != null) {
                    files.add(new File(info.path));
                }
            }
        } else {
            walk(Environment.getExternalStorageDirectory(), files);
        }
        return files;
    }

    /** Title of the group the file is listed under: its folder's name. */
    protected String groupOf(File file) {
        return file.getParentFile() == null ? "" : file.getParentFile().getName();
    }

    private static void walk(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, out);
            } else {
                out.add(file);
            }
        }
    }

    /** Sorts by the option (SORT_*) and redraws. */
    public void sortBy(int order) {
        sortOrder = order;
        refreshRows();
    }

    private Comparator<CleanFileInfo> comparator() {
        switch (sortOrder) {
            case SORT_DATE:
                return new Comparator<CleanFileInfo>() {
                    @Override
                    public int compare(CleanFileInfo a, CleanFileInfo b) {
                        return Long.compare(b.modifiedTime, a.modifiedTime);
                    }
                };
            case SORT_DATE_REVERSE:
                return new Comparator<CleanFileInfo>() {
                    @Override
                    public int compare(CleanFileInfo a, CleanFileInfo b) {
                        return Long.compare(a.modifiedTime, b.modifiedTime);
                    }
                };
            case SORT_NAME:
                return new Comparator<CleanFileInfo>() {
                    @Override
                    public int compare(CleanFileInfo a, CleanFileInfo b) {
                        return a.name.compareToIgnoreCase(b.name);
                    }
                };
            default:
                return new Comparator<CleanFileInfo>() {
                    @Override
                    public int compare(CleanFileInfo a, CleanFileInfo b) {
                        return Long.compare(b.size, a.size);
                    }
                };
        }
    }

    /** The rows shown: each group with its files, in the current order. */
    public List<Object> getRows() {
        return rows;
    }

    private void refreshRows() {
        rows.clear();
        Comparator<CleanFileInfo> comparator = comparator();
        for (FileListItem item : items) {
            List<CleanFileInfo> files = item.getFiles();
            if (files == null || files.isEmpty()) {
                continue;
            }
            Collections.sort(files, comparator);
            rows.add(item);
            rows.addAll(files);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        updateTotals();
    }

    /** Checked files of the page. */
    public List<CleanFileInfo> getCheckedFiles() {
        List<CleanFileInfo> checked = new ArrayList<>();
        for (FileListItem item : items) {
            if (item.getFiles() != null) {
                for (CleanFileInfo info : item.getFiles()) {
                    if (info.isChecked()) {
                        checked.add(info);
                    }
                }
            }
        }
        return checked;
    }

    public void checkAll(boolean check) {
        for (FileListItem item : items) {
            item.group.toggleAllChecked(check ? BaseListItem.STATE_CHECKED : BaseListItem.STATE_UNCHECKED);
        }
        adapter.notifyDataSetChanged();
        updateTotals();
    }

    private void updateTotals() {
        long checkedSize = 0;
        List<CleanFileInfo> checked = getCheckedFiles();
        for (CleanFileInfo info : checked) {
            checkedSize += info.size;
        }
        int count = rows.size() - items.size();
        totalView.setText(SizeFormatter.formatSize(checkedSize));
        deleteButton.setEnabled(!checked.isEmpty());
        checkAllBox.setChecked(!checked.isEmpty() && checked.size() == count);
    }

    private void showSortPopup(View anchor) {
        if (sortPopup == null) {
            sortPopup = new SortPopupWindow(LayoutInflater.from(this).inflate(R.layout.popup_file_sort, null));
            sortPopup.setListener(new SortPopupWindow.SortListener() {
                @Override
                public void onDateSelected() {
                    sortBy(SORT_DATE);
                    sortPopup.dismiss();
                }

                @Override
                public void onDateReverseSelected() {
                    sortBy(SORT_DATE_REVERSE);
                    sortPopup.dismiss();
                }

                @Override
                public void onSizeSelected() {
                    sortBy(SORT_SIZE);
                    sortPopup.dismiss();
                }

                @Override
                public void onNameSelected() {
                    sortBy(SORT_NAME);
                    sortPopup.dismiss();
                }
            });
        }
        sortPopup.selectOption(sortOrder);
        sortPopup.showAsDropDown(anchor);
    }

    private void confirmDelete() {
        final List<CleanFileInfo> checked = getCheckedFiles();
        if (checked.isEmpty()) {
            return;
        }
        long size = 0;
        for (CleanFileInfo info : checked) {
            size += info.size;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.files_confirm_delete, checked.size(), SizeFormatter.formatSize(size)))
                .setNegativeButton(R.string.files_cancel, null)
                .setPositiveButton(R.string.files_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFiles(checked);
                    }
                })
                .show();
    }

    /** Deletes the files from storage and the shared scan result, and drops their rows. */
    protected void deleteFiles(List<CleanFileInfo> files) {
        CleanManager.getInstance().deleteFiles(files);
        for (FileListItem item : items) {
            if (item.getFiles() != null) {
                for (CleanFileInfo info : files) {
                    if (item.getFiles().remove(info)) {
                        item.group.totalSize -= info.size;
                    }
                }
            }
        }
        refreshRows();
        onCleanFinished();
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof FileListItem ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == 0 ? R.layout.item_file_list_group : R.layout.item_file_list_file;
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder h = (ViewHolder) holder;
            Object row = rows.get(position);
            if (row instanceof FileListItem) {
                ListGroupItemForRubbish group = ((FileListItem) row).group;
                h.setText(R.id.file_group_title, group.title + "  " + SizeFormatter.formatSize(group.totalSize));
                return;
            }
            final CleanFileInfo info = (CleanFileInfo) row;
            h.setText(R.id.file_item_name, info.name);
            h.setText(R.id.file_item_info, SizeFormatter.formatSize(info.size) + "  "
                    + dateFormat.format(new Date(info.modifiedTime)));
            ImageView thumb = h.getView(R.id.file_item_thumb);
            if (FileTypeChecker.isImage(FileTypeChecker.getExtension(info.name))) {
                Glide.with(thumb.getContext()).load(new File(info.path)).into(thumb);
            } else {
                thumb.setImageResource(R.drawable.ic_default_list_file);
            }
            final CheckBox box = h.getView(R.id.file_item_check);
            box.setOnCheckedChangeListener(null);
            box.setChecked(info.isChecked());
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    info.toggleChecked(box.isChecked() ? BaseListItem.STATE_CHECKED : BaseListItem.STATE_UNCHECKED);
                    updateTotals();
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
