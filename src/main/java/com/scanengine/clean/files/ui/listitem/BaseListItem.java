package com.scanengine.clean.files.ui.listitem;

import clean.ListItem2;

import java.util.List;

/**
 * A row of the clean lists: a group or a file, with its check state.
 * selectState is 101 unchecked, 102 checked, 103 partly checked.
 */
public abstract class BaseListItem implements ListItem2 {

    public static final int STATE_UNCHECKED = 101;
    public static final int STATE_CHECKED = 102;
    public static final int STATE_PARTLY = 103;

    /** Row kind the adapters draw. */
    public int viewType;

    public int selectState = STATE_UNCHECKED;

    public boolean expanded;

    protected BaseListItem parent;

    public BaseListItem getParent() {
        return parent;
    }

    public void setParent(BaseListItem parent) {
        this.parent = parent;
    }

    /** The rows under this one, or null. */
    public abstract List<? extends BaseListItem> getChildren();

    public int getSelectState() {
        return selectState;
    }

    /** Recounts selectState from the children: all checked, none, or partly. */
    public void refreshState() {
        List<? extends BaseListItem> children = getChildren();
        if (children == null || children.isEmpty()) {
            return;
        }
        int checked = 0;
        int partly = 0;
        for (BaseListItem child : children) {
            if (child.selectState == STATE_CHECKED) {
                checked++;
            } else if (child.selectState == STATE_PARTLY) {
                partly++;
            }
        }
        if (checked == children.size()) {
            selectState = STATE_CHECKED;
        } else if (checked == 0 && partly == 0) {
            selectState = STATE_UNCHECKED;
        } else {
            selectState = STATE_PARTLY;
        }
    }
}
