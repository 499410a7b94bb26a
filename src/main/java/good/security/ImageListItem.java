package good.security;

import clean.FileListItem;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * Group row of its file list page.
 */
public class ImageListItem extends FileListItem {

    public ImageListItem(int index, ListGroupItemForRubbish group) {
        super(index, group);
    }

    public static ImageListItem create(int index, ListGroupItemForRubbish group) {
        return new ImageListItem(index, group);
    }
}
