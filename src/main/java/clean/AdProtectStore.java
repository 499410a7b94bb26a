package clean;

import android.content.Context;

/**
 * Keeps ads away from a new user: the protect period runs from the app's first install.
 */
public class AdProtectStore {

    public static boolean isInProtectPeriod(Context context, float hours) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return System.currentTimeMillis() - installed < hours * 60 * 60 * 1000;
        } catch (Exception e) {
            return false;
        }
    }

    /** The time the protect period runs from: the app's first install, in ms (0 if unknown). */
    public static long getLastAdTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            return 0;
        }
    }
}
