package good.security;

import clean.BaseMultiItemAdapter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.List;
import java.util.Set;

/**
 * A page of ImageCleanActivity: thumbnails (page 0) or large pictures (page 1).
 */
public class ImageListFragment extends MediaListFragment {
    public ImageListFragment(List<CleanFileInfo> files, boolean listMode, int pageIndex) {
        super(files, listMode, pageIndex);
    }

    @Override
    protected BaseMultiItemAdapter createAdapter() {
        return new ImageCleanActivity.ImageListAdapter(null);
    }

    @Override
    protected String getHeaderTitle() {
        return getString(pageIndex == 0 ? R.string.thumbnails : R.string.big_pic);
    }

    @Override
    protected void sortItems(List<FileItem> items) {
        if (getActivity() instanceof ImageCleanActivity) {
            ((ImageCleanActivity) getActivity()).sortItems(items);
        }
    }

    @Override
    protected List<CleanFileInfo> getCheckedFiles() {
        return ((ImageCleanActivity.ImageListAdapter) adapter).getCheckedItems();
    }

    @Override
    protected boolean removeFromAdapter(Set<Integer> hashCodes) {
        return ((ImageCleanActivity.ImageListAdapter) adapter).removeByHashCodes(hashCodes);
    }

    @Override
    protected List<CleanFileInfo> getDeletedList() {
        return ImageCleanActivity.selectedItems;
    }
}
