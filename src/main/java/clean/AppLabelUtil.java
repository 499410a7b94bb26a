package clean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Looks up installed apps' labels. */
public class AppLabelUtil {

    /** True when the package is installed and has a non-empty label. */
    public static boolean hasLabel(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return !TextUtils.isEmpty(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
