package good.security;

import clean.BaseMultiItemAdapter;

import com.cleanerapp.filesgo.R;
import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.List;
import java.util.Set;

/**
 * The page of VoiceCleanActivity: the chat apps' voice files.
 */
public class CleanPageFragment2 extends MediaListFragment {

    public CleanPageFragment2(List<CleanFileInfo> files, boolean listMode, int pageIndex) {
        super(files, listMode, pageIndex);
    }

    @Override
    protected BaseMultiItemAdapter createAdapter() {
        return new VoiceCleanActivity.CleanItemAdapter(null);
    }

    @Override
    protected String getHeaderTitle() {
        return getString(R.string.chat_audio);
    }

    @Override
    protected void sortItems(List<FileItem> items) {
        if (getActivity() instanceof VoiceCleanActivity) {
            ((VoiceCleanActivity) getActivity()).sortFileItems(items);
        }
    }

    @Override
    protected List<CleanFileInfo> getCheckedFiles() {
        return ((VoiceCleanActivity.CleanItemAdapter) adapter).getCheckedItems();
    }

    @Override
    protected boolean removeFromAdapter(Set<Integer> hashCodes) {
        return ((VoiceCleanActivity.CleanItemAdapter) adapter).removeByHashCodes(hashCodes);
    }

    @Override
    protected List<CleanFileInfo> getDeletedList() {
        return VoiceCleanActivity.selectedFiles;
    }
}
