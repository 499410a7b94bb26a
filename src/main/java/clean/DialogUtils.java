package clean;

import android.app.Dialog;

/**
 * Dialog helpers.
 */
public class DialogUtils {

    /** Dismisses a showing dialog; one whose window is gone is left alone. */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // window already detached
            }
        }
    }
}
