package clean;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * The size and free space of the device's shared storage.
 */
public class StorageInfoProvider {

    public static class Stats {
        public long total;
        public long free;
    }

    public static class StorageInfo {
        public Stats stats;
    }

    public static StorageInfo getStorageInfo(Context context) {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        StorageInfo info = new StorageInfo();
        info.stats = new Stats();
        info.stats.total = statFs.getTotalBytes();
        info.stats.free = statFs.getAvailableBytes();
        return info;
    }
}
