package good.security;

import clean.FileListItem;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * Group row of its file list page.
 */
public class LowResolutionImageListItem extends FileListItem {

    public LowResolutionImageListItem(int index, ListGroupItemForRubbish group) {
        super(index, group);
    }

    public static LowResolutionImageListItem create(int index, ListGroupItemForRubbish group) {
        return new LowResolutionImageListItem(index, group);
    }
}
