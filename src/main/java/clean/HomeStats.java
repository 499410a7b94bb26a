package clean;

/**
 * The figures the home page's first pager page shows: storage and memory in use.
 */
public class HomeStats {

    public long storageTotal;
    public long storageUsed;
    public long memoryTotal;
    public long memoryUsed;

    /** Reads this device's storage (external volume) and memory now. */
    public static HomeStats read() {
        HomeStats stats = new HomeStats();
        stats.storageTotal = StorageUtil.getTotalStorage();
        stats.storageUsed = stats.storageTotal - StorageUtil.getFreeStorage();
        stats.memoryTotal = MemoryUtils.getTotalMemory();
        stats.memoryUsed = stats.memoryTotal - MemoryUtils.getFreeMemory();
        return stats;
    }

    /** Percent of the total in use; 0 when the total is unknown. */
    static int percent(long used, long total) {
        return total <= 0 ? 0 : (int) (used * 100 / total);
    }
}
