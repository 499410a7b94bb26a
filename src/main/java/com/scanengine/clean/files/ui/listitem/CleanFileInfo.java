package com.scanengine.clean.files.ui.listitem;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One file that a scan found.
 */
public class CleanFileInfo extends BaseListItem implements clean.ListItem {

    /** Item type of the system cache entry. */
    public static final int TYPE_SYS_CACHE = 109;

    /** Absolute path of the file. */
    public String path;

    /** File name shown in lists. */
    public String name;

    /** Size in bytes. */
    public long size;

    /** Last-modified time, in ms. */
    public long modifiedTime;

    /** Play length of a video or voice file in ms; 0 while not read yet. */
    public long duration;

    /** Text shown over the preview (for example the formatted size); may be null. */
    public String previewInfo;

    /** Item type; 109 is the system cache. */
    public int type;

    /** Category of the group the file was found in (ListGroupItemForRubbish.category). */
    public int groupCategory;

    /** Entries under this one (for example the files of one app's cache), or null. */
    public List<CleanFileInfo> children;

    /** Group of the junk list this file belongs to. */
    public ListGroupItemForRubbish group;

    /** Group of a file page (BaseCleanActivity) this file belongs to. */
    public ListGroupItemForRubbish parentGroup;

    /** Path of a thumbnail file of a video or audio, or null. */
    public String thumbnailPath;

    /** True once loading this file's preview failed, so lists show the error picture. */
    public boolean loadFailed;

    /** For an APK: its package is installed. */
    public boolean installed;

    /** Paths a clean of this entry removes; filled by prepareClean. */
    public final List<String> cleanPaths = new ArrayList<>();

    public CleanFileInfo() {
    }

    public CleanFileInfo(File file) {
        path = file.getAbsolutePath();
        name = file.getName();
        size = file.length();
        modifiedTime = file.lastModified();
    }

    @Override
    public List<CleanFileInfo> getChildren() {
        return children;
    }

    @Override
    public BaseListItem getParent() {
        if (parent != null) {
            return parent;
        }
        return group != null ? group : parentGroup;
    }

    public boolean isChecked() {
        return selectState == STATE_CHECKED;
    }

    public int getCheckState() {
        return selectState;
    }

    /**
     * Sets the check state, -1 toggles; children follow. Returns the change of checked bytes,
     * negative when unchecked.
     */
    public long toggleChecked(int state) {
        if (state == -1) {
            state = selectState == STATE_CHECKED ? STATE_UNCHECKED : STATE_CHECKED;
        }
        long before = getCheckedSize();
        selectState = state;
        if (children != null) {
            for (CleanFileInfo child : children) {
                child.toggleChecked(state);
            }
        }
        return getCheckedSize() - before;
    }

    /** Bytes of this entry that are checked. */
    public long getCheckedSize() {
        if (children != null && !children.isEmpty()) {
            long sum = 0;
            for (CleanFileInfo child : children) {
                sum += child.getCheckedSize();
            }
            return sum;
        }
        return selectState == STATE_CHECKED ? size : 0;
    }

    /** Works out cleanPaths: this entry when checked, else its checked children. */
    public void prepareClean(Context context) {
        cleanPaths.clear();
        if (isChecked() || children == null) {
            if (isChecked() && path != null) {
                cleanPaths.add(path);
            }
            return;
        }
        for (CleanFileInfo child : children) {
            child.prepareClean(context);
            cleanPaths.addAll(child.cleanPaths);
        }
    }

    /** Source label of a file merged into a chat-app group row (CHAT_PHOTO, SAVE_VIDEO, ...). */
    public String subType;

    /** Row kind the list adapters draw (viewType). */
    @Override
    public int getType() {
        return viewType;
    }
}
