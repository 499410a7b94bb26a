package clean;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Facts about the device.
 */
public class DeviceUtils {

    /** The system reports low memory now, or the device is a low-RAM device. */
    public static boolean isLowMemory() {
        Context context = AppContext.getContext();
        ActivityManager am = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory || am.isLowRamDevice();
    }
}
