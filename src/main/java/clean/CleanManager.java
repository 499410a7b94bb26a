package clean;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the scan result that the clean pages open with.
 */
public class CleanManager {
    private static final CleanManager INSTANCE = new CleanManager();

    /** Files found by one scan and their total size. */
    public static class ScanResult {
        public List<CleanFileInfo> items = new ArrayList<>();
        public long size;
    }

    private ScanResult currentResult;

    public static CleanManager getInstance() {
        return INSTANCE;
    }

    public ScanResult getCurrentResult() {
        return currentResult;
    }

    public void setCurrentResult(ScanResult result) {
        this.currentResult = result;
    }
}
