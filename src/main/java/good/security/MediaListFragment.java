package good.security;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.util.Pair;

import bolts.Continuation;
import bolts.Task;

import clean.BaseRecyclerAdapter2;
import clean.BottomUpdateEvent;
import clean.CheckableNode;
import clean.CleanListFragment;
import clean.DeleteEvent;
import clean.SizeFormatter;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * One page of the image, video or voice clean screens: the page's files under one header, shown
 * as list rows or grid cells. It keeps the checked size, posts it to the host's bottom bar
 * tagged with its page index, deletes the checked files from storage and records them in the
 * host's deleted list, which the host takes out of the scan result when it closes.
 */
public abstract class MediaListFragment extends CleanListFragment {
    private static final int SPAN_COUNT = 3;

    private final List<CleanFileInfo> files;
    protected final int pageIndex;
    private boolean listMode;
    private HeaderItem header;
    private boolean deleting;

    protected MediaListFragment(List<CleanFileInfo> files, boolean listMode, int pageIndex) {
        this.files = files == null ? new ArrayList<CleanFileInfo>() : files;
        this.listMode = listMode;
        this.pageIndex = pageIndex;
        // Grid cells take one span each; list rows fill the row.
        this.stickyHeader = !listMode;
    }

    /** Title of the page's header. */
    protected abstract String getHeaderTitle();

    /** Sorts the page's items by the host's current order. */
    protected abstract void sortItems(List<FileItem> items);

    /** The checked files, read from the adapter. */
    protected abstract List<CleanFileInfo> getCheckedFiles();

    /** Takes the files whose hash codes are in the set out of the adapter. */
    protected abstract boolean removeFromAdapter(Set<Integer> hashCodes);

    /** The host's list of deleted files, taken out of the scan result when the host closes. */
    protected abstract List<CleanFileInfo> getDeletedList();

    @Override
    protected int getSpanCount() {
        return SPAN_COUNT;
    }

    @Override
    protected boolean isStickyHeader() {
        return !listMode;
    }

    @Override
    protected String getEmptyTips() {
        return getResources().getString(com.cleanerapp.filesgo.R.string.not_find_file);
    }

    /** Puts the page's files under its header, sorted by the host's order. */
    @Override
    public void loadGroups() {
        header = null;
        if (!files.isEmpty()) {
            header = new HeaderItem(new Pair<>(getHeaderTitle(), System.currentTimeMillis()));
            for (CleanFileInfo info : files) {
                header.add(new FileItem(header, info) {
                    @Override
                    public int getType() {
                        return listMode ? 2 : 3;
                    }
                });
            }
            sortItems(header.getChildren());
        }
        List<HeaderItem> groups = new ArrayList<>();
        if (header != null) {
            groups.add(header);
        }
        adapter.setData(groups);
        if (adapter.getData().size() > 0) {
            adapter.expand(0);
        }
    }

    /** The page's file items; the list the header holds, so sorting it reorders the page. */
    public List<FileItem> getItems() {
        return header == null ? new ArrayList<FileItem>() : header.getChildren();
    }

    /**
     * Checked bytes of the page, from its header: the adapter's sum would count an open group's
     * files twice (the header and its rows).
     */
    @Override
    public long getCheckedSize() {
        return header == null ? 0 : header.getCheckedSize();
    }

    /** Bytes of the page's files, from its header. */
    @Override
    protected long getTotalSize() {
        return header == null ? 0 : header.getTotalSize();
    }

    /** Switches between list rows (true) and grid cells. */
    public void setListMode(boolean listMode) {
        if (this.listMode == listMode) {
            return;
        }
        this.listMode = listMode;
        setStickyHeader(!listMode);
    }

    /** Sorts again by the host's current order and shows the new order. */
    public void refreshSort() {
        if (header == null || !header.hasChildren() || adapter == null) {
            return;
        }
        sortItems(header.getChildren());
        boolean expanded = header.isExpanded();
        adapter.setData((Collection) java.util.Collections.singletonList(header));
        if (expanded) {
            header.setExpanded(false);
            adapter.expand(0);
        }
    }

    @Override
    public boolean selectAll(boolean check) {
        boolean changed = super.selectAll(check);
        postSelectionChanged();
        return changed;
    }

    /** A tap on a header row opens or closes its group. */
    @Override
    public void onItemClick(BaseRecyclerAdapter2 baseAdapter, View view, int position) {
        super.onItemClick(baseAdapter, view, position);
        Object node = baseAdapter.getData().get(position);
        if (node instanceof HeaderItem) {
            adapter.toggleExpand(position);
        } else if (node instanceof FileItem) {
            // a file opens in the viewer, as in the file lists
            FileViewerActivity.files.clear();
            FileViewerActivity.files.add(((FileItem) node).getData());
            startActivity(new android.content.Intent(getActivity(), FileViewerActivity.class));
        }
    }

    /** A tap on a row's check box checks or unchecks the file, or the whole group. */
    @Override
    public void onItemChildClick(BaseRecyclerAdapter2 baseAdapter, View view, int position) {
        super.onItemChildClick(baseAdapter, view, position);
        if (view.getId() != com.cleanerapp.filesgo.R.id.ccb_select) {
            return;
        }
        CheckableNode node = (CheckableNode) baseAdapter.getData().get(position);
        node.setChecked(node.getCheckState() != SelectCheckBox.CheckState.CHECK);
        baseAdapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged();
        }
        postSelectionChanged();
    }

    protected void postSelectionChanged() {
        BottomUpdateEvent event = new BottomUpdateEvent();
        event.page = pageIndex;
        event.size = getCheckedSize();
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /** Deletes the checked files of this page. */
    @org.greenrobot.eventbus.Subscribe
    public void onDeleteEvent(DeleteEvent event) {
        final List<CleanFileInfo> checked = new ArrayList<>(getCheckedFiles());
        if (checked.isEmpty() || deleting) {
            return;
        }
        deleting = true;
        final Context context = getContext().getApplicationContext();
        Task.callInBackground(new Callable<Long>() {
            @Override
            public Long call() {
                return deleteFiles(checked);
            }
        }).onSuccess(new Continuation<Long, Object>() {
            @Override
            public Object then(Task<Long> task) {
                deleting = false;
                getDeletedList().addAll(checked);
                Set<Integer> hashCodes = new HashSet<>();
                for (CleanFileInfo info : checked) {
                    hashCodes.add(info.hashCode());
                }
                removeFromAdapter(hashCodes);
                postSelectionChanged();
                if (listener != null) {
                    listener.onSelectionChanged();
                }
                Toast.makeText(context, String.format(Locale.US,
                        context.getString(com.cleanapp.av.R.string.app_clean_h_c_d_d),
                        SizeFormatter.formatSize(task.getResult())), Toast.LENGTH_SHORT).show();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /** Deletes the files from storage; returns the bytes freed. */
    static long deleteFiles(List<CleanFileInfo> files) {
        long freed = 0;
        for (CleanFileInfo info : files) {
            File file = new File(info.path);
            if (!file.exists() || file.delete()) {
                freed += info.size;
            }
        }
        return freed;
    }

    /**
     * Copies the checked files into the phone's album (DCIM/Camera) and has the media store index
     * them; returns how many were copied.
     */
    public int saveToAlbum() {
        List<CleanFileInfo> checked = getCheckedFiles();
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        int saved = 0;
        List<String> paths = new ArrayList<>();
        if (album.isDirectory() || album.mkdirs()) {
            for (CleanFileInfo info : checked) {
                File target = new File(album, new File(info.path).getName());
                if (copy(new File(info.path), target)) {
                    paths.add(target.getAbsolutePath());
                    saved++;
                }
            }
        }
        Context context = getContext();
        if (!paths.isEmpty()) {
            MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
        }
        Toast.makeText(context, context.getString(saved > 0 ? com.cleanerapp.filesgo.R.string.media_saved_to_album
                : com.cleanerapp.filesgo.R.string.media_save_failed), Toast.LENGTH_SHORT).show();
        return saved;
    }

    private static boolean copy(File from, File to) {
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
