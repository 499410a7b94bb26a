package clean;

import com.scanengine.clean.files.ui.listitem.ListGroupItemForRubbish;

/**
 * The file clean page that holds the page fragments (CleanPageFragment).
 */
public interface FileCleanHost {

    /** Files are shown as a list (else as a grid). */
    boolean isListStyle();

    /** Redraws the select-all icon from the group's check state. */
    void updateCheckIcon(ListGroupItemForRubbish groupItem);
}
