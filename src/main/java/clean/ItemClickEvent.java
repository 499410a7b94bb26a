package clean;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

/**
 * Posted on the EventBus when a row of a chat-app clean list is tapped; the page opens or cleans
 * the row's entry.
 */
public class ItemClickEvent {

    /** The tapped row. */
    public final CleanFileInfo item;

    public ItemClickEvent(CleanFileInfo item) {
        this.item = item;
    }
}
