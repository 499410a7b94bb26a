package clean;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Record of what the clean pages remove. Files marked as deleted wait here until flush adds
 * their count and bytes to the prefs; it also keeps what the junk page hands to its clean.
 */
public class CacheHelper {

    static final String KEY_DELETED_COUNT = "cache_helper_deleted_count";
    static final String KEY_DELETED_SIZE = "cache_helper_deleted_size";
    static final String KEY_CLEAN_ITEMS_COUNT = "cache_helper_clean_items_count";
    static final String KEY_CLEAN_ITEMS_SIZE = "cache_helper_clean_items_size";
    static final String KEY_CLEAN_START_TIME = "cache_helper_clean_start_time";

    private static final List<String> pendingPaths = new ArrayList<>();
    private static long pendingSize;
    /** Paths deleted by deleteFiles that the media store has not been told of yet. */
    private static final List<String> unscannedPaths = new ArrayList<>();

    /** Marks the files (children included) as deleted; flush records them. */
    public static synchronized void markDeleted(Context context, List<CleanFileInfo> files) {
        if (files == null) {
            return;
        }
        for (CleanFileInfo info : files) {
            if (info == null) {
                continue;
            }
            if (info.children != null && !info.children.isEmpty()) {
                markDeleted(context, info.children);
            } else if (info.path != null && !pendingPaths.contains(info.path)) {
                pendingPaths.add(info.path);
                pendingSize += info.size;
            }
        }
    }

    /** Adds the files marked since the last flush to the deleted count and size in the prefs. */
    public static synchronized void flush(Context context) {
        if (pendingPaths.isEmpty()) {
            return;
        }
        PrefUtils.putLong(context, KEY_DELETED_COUNT,
                PrefUtils.getLong(context, KEY_DELETED_COUNT, 0L) + pendingPaths.size());
        PrefUtils.putLong(context, KEY_DELETED_SIZE,
                PrefUtils.getLong(context, KEY_DELETED_SIZE, 0L) + pendingSize);
        pendingPaths.clear();
        pendingSize = 0;
    }

    /** Deletes the files (children included) from storage and marks those gone as deleted. */
    public static synchronized void deleteFiles(Context context, List<CleanFileInfo> files) {
        if (files == null) {
            return;
        }
        List<CleanFileInfo> gone = new ArrayList<>();
        for (CleanFileInfo info : files) {
            if (info == null) {
                continue;
            }
            if (info.children != null && !info.children.isEmpty()) {
                deleteFiles(context, info.children);
                continue;
            }
            if (info.path == null) {
                continue;
            }
            File file = new File(info.path);
            if (!file.exists() || file.delete()) {
                gone.add(info);
                unscannedPaths.add(info.path);
            }
        }
        markDeleted(context, gone);
    }

    /** Tells the media store that the files deleteFiles removed are gone, then flushes. */
    public static synchronized void notifyFilesDeleted(Context context) {
        if (!unscannedPaths.isEmpty()) {
            MediaScannerConnection.scanFile(context.getApplicationContext(),
                    unscannedPaths.toArray(new String[0]), null, null);
            unscannedPaths.clear();
        }
        flush(context);
    }

    /** Reports the system cache size of each app that the deep clean removes. */
    public static void recordCacheStats(Map<String, Long> cacheSizes) {
        if (cacheSizes == null || cacheSizes.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Long> entry : cacheSizes.entrySet()) {
            StatsReporter.logScanResult("sys_cache", entry.getKey(), entry.getValue());
        }
    }

    /** Keeps the number and checked bytes of the items the junk page hands to its clean. */
    public static void saveCleanItems(Context context, List<CleanFileInfo> items) {
        long size = 0;
        int count = 0;
        if (items != null) {
            for (CleanFileInfo info : items) {
                size += info.getCheckedSize();
                count++;
            }
        }
        PrefUtils.putInt(context, KEY_CLEAN_ITEMS_COUNT, count);
        PrefUtils.putLong(context, KEY_CLEAN_ITEMS_SIZE, size);
    }

    /** Records when the junk clean started. */
    public static void onCleanStart(Context context) {
        PrefUtils.putLong(context, KEY_CLEAN_START_TIME, System.currentTimeMillis());
    }
}
