package clean;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

import java.util.List;

/**
 * A group row of a file list page (BaseFileListActivity) with the files under it.
 */
public class FileListItem {

    public final int index;
    public final ListGroupItemForRubbish group;

    public FileListItem(int index, ListGroupItemForRubbish group) {
        this.index = index;
        this.group = group;
    }

    public List<CleanFileInfo> getFiles() {
        return group.items;
    }
}
