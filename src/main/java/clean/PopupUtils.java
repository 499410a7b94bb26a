package clean;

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
}
