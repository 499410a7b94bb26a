package clean;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels of this screen.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Converts scale-independent pixels (text sizes) to pixels of this screen. */
    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
