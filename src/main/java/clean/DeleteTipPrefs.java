package clean;

import android.content.Context;

/**
 * Whether the delete dialog of the file pages still shows its one-time tip line.
 */
public class DeleteTipPrefs {

    private static final String KEY_TIP_SHOWN = "sp_key_delete_tip_shown";

    /** True until the tip has been shown once. */
    public static boolean shouldShowTip(Context context) {
        return !PrefUtils.getBoolean(context, KEY_TIP_SHOWN, false);
    }

    public static void markTipShown(Context context) {
        PrefUtils.putBoolean(context, KEY_TIP_SHOWN, true);
    }
}
