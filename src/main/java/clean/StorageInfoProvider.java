package clean;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The primary shared storage: its root folder and how full it is.
 */
public class StorageInfoProvider {

    /** Root path (ending in a separator) and space of one storage volume. */
    public static class StorageInfo {
        public String rootPath;
        public StorageStats stats;
    }

    /** Total and free bytes of a volume. */
    public static class StorageStats {
        public long total;
        public long free;
    }

    /**
     * Reads the external storage root and its StatFs figures.
     */
    public static StorageInfo getStorageInfo(Context context) {
        File root = Environment.getExternalStorageDirectory();
        StorageInfo info = new StorageInfo();
        String path = root.getAbsolutePath();
        info.rootPath = path.endsWith(File.separator) ? path : path + File.separator;
        StatFs statFs = new StatFs(root.getAbsolutePath());
        StorageStats stats = new StorageStats();
        stats.total = statFs.getTotalBytes();
        stats.free = statFs.getAvailableBytes();
        info.stats = stats;
        return info;
    }
}
