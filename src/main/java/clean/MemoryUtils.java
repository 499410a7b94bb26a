package clean;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device memory read from /proc/meminfo.
 */
public class MemoryUtils {

    /** Total memory in bytes, or 0 when /proc/meminfo can't be read. */
    public static long getTotalMemory() {
        return readMemInfo("MemTotal:");
    }

    /** Available memory in bytes (MemAvailable, else MemFree), or 0 when unreadable. */
    public static long getFreeMemory() {
        long available = readMemInfo("MemAvailable:");
        return available > 0 ? available : readMemInfo("MemFree:");
    }

    public static String formatSize(long bytes) {
        return SizeFormatter.formatSize(bytes);
    }

    private static long readMemInfo(String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    String[] parts = line.substring(key.length()).trim().split("\\s+");
                    return Long.parseLong(parts[0]) * 1024L;
                }
            }
        } catch (Exception e) {
            // unreadable: 0
        }
        return 0;
    }

    /** RAM in use and in total, in bytes, as {used, total}, from the ActivityManager. */
    public static long[] getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return new long[]{info.totalMem - info.availMem, info.totalMem};
    }
}
