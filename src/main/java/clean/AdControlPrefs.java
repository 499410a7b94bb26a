/*
 * Lazily creates one shared preferences object backed by the "product_ad_control.prop" store, and
 * reports whether ads are switched on from its "enable" integer.
 */
package clean;

import android.content.Context;

public class AdControlPrefs extends ProductPrefs {
    private static volatile AdControlPrefs instance = null;

    /**
     * Double-checked locking on the volatile field builds the instance at most once. It keeps the
     * application context rather than the caller's context.
     */
    public static AdControlPrefs getInstance(Context context) {
        if (null == instance) {
            synchronized (AdControlPrefs.class) {
                if (null == instance) {
                    instance = new AdControlPrefs(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private AdControlPrefs(Context context) {
        super(context, "product_ad_control.prop");
    }

    /**
     * Only the exact value 1 counts as enabled. A missing key reads as 0, so ads are off by
     * default.
     */
    public boolean isAdEnabled() {
        return getInt("enable", 0) == 1;
    }
}
