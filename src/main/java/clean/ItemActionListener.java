package clean;

import android.view.View;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

/**
 * Click listener of a file row of the junk list: a click on the check box checks or unchecks
 * the file, a click elsewhere on the row opens or closes its sub files.
 */
public class ItemActionListener implements View.OnClickListener {

    /** What the page does for a file row. */
    public interface ItemActionCallback {
        void onExpandClick(CleanFileInfo clickedItem);

        void onCheckClick(CleanFileInfo file);
    }

    private final ItemActionCallback callback;
    private final View checkView;
    private CleanFileInfo item;

    public ItemActionListener(ItemActionCallback callback, View checkView) {
        this.callback = callback;
        this.checkView = checkView;
    }

    /** The file the row shows now. */
    public void setItem(CleanFileInfo item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (callback == null || item == null) {
            return;
        }
        if (v == checkView) {
            callback.onCheckClick(item);
        } else {
            callback.onExpandClick(item);
        }
    }
}
