package clean;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of this screen.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
