package clean;

import android.content.Context;

/** Whether the user enabled the app's accessibility service. */
public class AccessibilityUtils {

    public static boolean isServiceEnabled(Context context) {
        return AccessibilityUtil.isServiceEnabled(false);
    }
}
