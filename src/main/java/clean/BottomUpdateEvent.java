package clean;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.Set;

/**
 * Posted by a list page when its selection changes; the host's bottom bar shows the size of the
 * page it is showing.
 */
public class BottomUpdateEvent {
    /** Index of the page that posted, -1 for none. */
    public int page;
    /** Bytes selected on that page. */
    public long size;
    /** Items selected on that page. */
    public int count;
    /** The selected files, where the page tells them. */
    public Set<CleanFileInfo> selectedItems;
}
