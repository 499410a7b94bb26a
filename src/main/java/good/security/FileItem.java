package good.security;

import clean.CheckableLeaf;
import clean.CheckableNode;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

/**
 * A file row of a grouped file list; its type (list row or grid cell) is given by the page that
 * builds it.
 */
public abstract class FileItem extends CheckableLeaf<CleanFileInfo> {

    public FileItem(CheckableNode parent, CleanFileInfo fileInfo) {
        super(parent, fileInfo);
    }

    /** Bytes of the file. */
    public long getSize() {
        return data.size;
    }

    @Override
    public long getTotalSize() {
        return data.size;
    }

    @Override
    public long getCheckedSize() {
        return checked ? data.size : 0;
    }
}
