package good.security;

import clean.FileListItem;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * Group row of its file list page.
 */
public class LargeFileListItem extends FileListItem {

    public LargeFileListItem(int index, ListGroupItemForRubbish group) {
        super(index, group);
    }

    public static LargeFileListItem create(int index, ListGroupItemForRubbish group) {
        return new LargeFileListItem(index, group);
    }
}
