package good.security;

import clean.BaseMultiItemAdapter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.List;
import java.util.Set;

/**
 * A page of VideoListActivity: chat videos (page 0) or captured and saved videos (page 1).
 */
public class VideoListFragment extends MediaListFragment {
    public VideoListFragment(List<CleanFileInfo> files, boolean listMode, int pageIndex) {
        super(files, listMode, pageIndex);
    }

    @Override
    protected BaseMultiItemAdapter createAdapter() {
        return new VideoListActivity.VideoListAdapter(null);
    }

    @Override
    protected String getHeaderTitle() {
        return getString(pageIndex == 0 ? R.string.chat_video : R.string.captured_save_video);
    }

    @Override
    protected void sortItems(List<FileItem> items) {
        if (getActivity() instanceof VideoListActivity) {
            ((VideoListActivity) getActivity()).sortList(items);
        }
    }

    @Override
    protected List<CleanFileInfo> getCheckedFiles() {
        return ((VideoListActivity.VideoListAdapter) adapter).getSelectedVideos();
    }

    @Override
    protected boolean removeFromAdapter(Set<Integer> hashCodes) {
        return ((VideoListActivity.VideoListAdapter) adapter).removeItems(hashCodes);
    }

    @Override
    protected List<CleanFileInfo> getDeletedList() {
        return VideoListActivity.selectedItems;
    }
}
