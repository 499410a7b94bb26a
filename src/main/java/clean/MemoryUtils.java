package clean;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device memory as the ActivityManager reports it.
 */
public class MemoryUtils {

    /** Total memory in bytes. */
    public static long getTotalMemory() {
        return getMemoryInfo(AppContext.get())[1];
    }

    /** Available memory in bytes. */
    public static long getFreeMemory() {
        long[] memory = getMemoryInfo(AppContext.get());
        return memory[1] - memory[0];
    }

    public static String formatSize(long bytes) {
        return SizeFormatter.formatSize(bytes);
    }

    /** RAM in use and in total, in bytes, as {used, total}, from the ActivityManager. */
    public static long[] getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return new long[]{info.totalMem - info.availMem, info.totalMem};
    }
}
