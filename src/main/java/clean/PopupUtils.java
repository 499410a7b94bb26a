package clean;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Helpers for popup windows.
 */
public class PopupUtils {

    /**
     * Dismisses a showing popup; a popup whose window is already gone is left as it is.
     */
    public static void dismissSafely(PopupWindow popup) {
        if (popup == null || !popup.isShowing()) {
            return;
        }
        try {
            popup.dismiss();
        } catch (IllegalArgumentException e) {
            // The anchor's window was removed first (activity finishing).
        }
    }

    /** Shows the popup below the anchor unless the activity is finishing. */
    public static void show(PopupWindow popup, Activity activity, View anchor) {
        if (popup == null || activity == null || activity.isFinishing() || popup.isShowing()) {
            return;
        }
        popup.showAsDropDown(anchor);
    }

    /** Shows the popup below the anchor, moved by the offsets. */
    public static void show(PopupWindow popup, View anchor, int xOffset, int yOffset) {
        if (popup == null || anchor == null || popup.isShowing()) {
            return;
        }
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }
}
