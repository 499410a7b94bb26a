package good.security;

import clean.FileListItem;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * Group row of its file list page.
 */
public class VideoListItem extends FileListItem {

    public VideoListItem(int index, ListGroupItemForRubbish group) {
        super(index, group);
    }

    public static VideoListItem create(int index, ListGroupItemForRubbish group) {
        return new VideoListItem(index, group);
    }
}
