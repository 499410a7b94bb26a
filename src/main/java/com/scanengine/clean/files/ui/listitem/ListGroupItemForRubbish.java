package com.scanengine.clean.files.ui.listitem;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * A category group of the junk list (or a page of a file list) with its files.
 */
public class ListGroupItemForRubbish extends BaseListItem {

    /** Caches under Android/data/&lt;package&gt;/cache. */
    public static final int CATEGORY_APP_CACHE = 1001;
    /** Installer packages (.apk). */
    public static final int CATEGORY_APK = 1002;
    /** Temporary files (.tmp, .temp). */
    public static final int CATEGORY_TEMP = 1004;
    /** Log files (.log). */
    public static final int CATEGORY_LOG = 1005;
    /** Thumbnail caches (.thumbnails folders). */
    public static final int CATEGORY_THUMBNAIL = 1007;

    /** The categories of the junk list, in display order. */
    public static final int[] JUNK_CATEGORIES = {
            CATEGORY_APP_CACHE, CATEGORY_APK, CATEGORY_TEMP, CATEGORY_LOG, CATEGORY_THUMBNAIL};

    public int category;
    public String title;
    public long totalSize;
    public long selectedSize;
    public List<CleanFileInfo> items;
    /** True once a scan result has reached this group. */
    public boolean scanned;
    /** 101 once the group's result has arrived. */
    public int scanState;
    public boolean allExpanded;

    /** One empty group per junk category. */
    public static List<ListGroupItemForRubbish> createList(Context context) {
        List<ListGroupItemForRubbish> list = new ArrayList<>();
        for (int category : JUNK_CATEGORIES) {
            ListGroupItemForRubbish group = new ListGroupItemForRubbish();
            group.category = category;
            list.add(group);
        }
        return list;
    }

    @Override
    public List<CleanFileInfo> getChildren() {
        return items;
    }

    /** Sets the state back to before a scan; true also drops the files. */
    public void resetState(boolean clearItems) {
        expanded = false;
        allExpanded = false;
        scanned = false;
        scanState = 0;
        if (clearItems) {
            items = null;
            totalSize = 0;
            selectedSize = 0;
        }
        refreshState();
    }

    /**
     * Checks or unchecks every file, -1 unchecks when all are checked and checks otherwise.
     * Returns the change of checked bytes; selectedSize is left to the caller.
     */
    public long toggleAllChecked(int state) {
        if (state == -1) {
            state = selectState == STATE_CHECKED ? STATE_UNCHECKED : STATE_CHECKED;
        }
        long delta = 0;
        if (items != null) {
            for (CleanFileInfo item : items) {
                delta += item.toggleChecked(state);
            }
        }
        selectState = state;
        refreshState();
        return delta;
    }

    /** Files of this group that are checked, wholly or in part (some of their sub files). */
    public List<CleanFileInfo> getCheckedItems() {
        List<CleanFileInfo> checked = new ArrayList<>();
        if (items != null) {
            for (CleanFileInfo item : items) {
                if (item.getCheckState() != STATE_UNCHECKED) {
                    checked.add(item);
                }
            }
        }
        return checked;
    }

    /** A group of the same category holding only the checked files. */
    public ListGroupItemForRubbish copySelected(Context context) {
        ListGroupItemForRubbish copy = new ListGroupItemForRubbish();
        copy.category = category;
        copy.title = title;
        copy.viewType = viewType;
        copy.items = getCheckedItems();
        for (CleanFileInfo item : copy.items) {
            copy.totalSize += item.getCheckedSize();
        }
        copy.selectedSize = copy.totalSize;
        copy.refreshState();
        return copy;
    }
}
