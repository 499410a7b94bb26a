package good.security;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Share of memory or storage in use.
 */
public class StorageUsageCalculator {

    /** Used share (0 to 1) of RAM for type 1, of internal storage for any other type. */
    public static float getUsageRatio(Context context, int type) {
        if (type == 1) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.totalMem <= 0 ? 0f : (float) (info.totalMem - info.availMem) / info.totalMem;
        }
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long total = fs.getTotalBytes();
        return total <= 0 ? 0f : (float) (total - fs.getAvailableBytes()) / total;
    }
}
