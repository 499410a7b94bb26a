package clean;

import android.os.Environment;
import android.os.StatFs;

/**
 * The size and the free space of the device's shared storage, in bytes.
 */
public class StorageUtil {

    public static long getTotalStorage() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public static long getFreeStorage() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }
}
