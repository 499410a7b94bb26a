package good.security;

import clean.FileListItem;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * Group row of its file list page.
 */
public class DocumentListItem extends FileListItem {

    public DocumentListItem(int index, ListGroupItemForRubbish group) {
        super(index, group);
    }

    public static DocumentListItem create(int index, ListGroupItemForRubbish group) {
        return new DocumentListItem(index, group);
    }
}
