package good.security;

import clean.FileListItem;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * Group row of its file list page.
 */
public class DownloadedFileListItem extends FileListItem {

    public DownloadedFileListItem(int index, ListGroupItemForRubbish group) {
        super(index, group);
    }

    public static DownloadedFileListItem create(int index, ListGroupItemForRubbish group) {
        return new DownloadedFileListItem(index, group);
    }
}
