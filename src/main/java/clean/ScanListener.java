package clean;

import com.cleanapp.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Hears a full scan of {@link AntivirusModule}; called on the scan thread.
 */
public interface ScanListener {

    void onScanStart();

    /** One package or file is being scanned. */
    void onScanItem(String name, String itemId);

    void onScanUpdate();

    void onThreatFound(AvInfo item);

    void onProgress(int progress);

    void onSuccess(List<AvInfo> detectedList);

    void onCancel(List<AvInfo> detectedList);

    void onError(List<AvInfo> detectedList, Throwable e);
}
