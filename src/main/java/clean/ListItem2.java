package clean;

import com.scanengine.clean.files.ui.listitem.BaseListItem;

import java.util.List;

/**
 * A row of the junk list (RubbishRecyclerView); an expanded row shows its children below it.
 */
public interface ListItem2 {

    /** The rows under this one, or null. */
    List<? extends BaseListItem> getChildren();
}
