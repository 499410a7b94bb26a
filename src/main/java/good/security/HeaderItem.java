package good.security;

import androidx.core.util.Pair;

import clean.CheckableGroup;

/**
 * A group header of a file list: its data is the label and the time the group stands for; its
 * children are the group's files.
 */
public class HeaderItem extends CheckableGroup<FileItem, Pair<String, Long>> {

    /** View type of a header row. */
    public static final int TYPE_HEADER = 1;

    public HeaderItem(Pair<String, Long> title) {
        super(title);
    }

    public boolean hasChildren() {
        return getChildren() != null && !getChildren().isEmpty();
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
