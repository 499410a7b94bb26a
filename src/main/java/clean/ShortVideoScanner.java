package clean;

import android.os.Environment;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;
import com.shortvideoclean.activity.ShortVideoSizeEvent;

import java.io.File;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

/**
 * Finds the files (saved and cached videos) the short-video apps keep on external storage
 * (Android/data/&lt;app&gt;).
 */
public class ShortVideoScanner {

    /** Card type of short videos. */
    public static final int TYPE = 3;

    /**
     * Scans on the caller's thread: each file is told to the listener, then the end; the size
     * found is posted as a ShortVideoSizeEvent.
     */
    public static CleanManager.ScanResult scan(CleanManager.ShortVideoScanListener listener) {
        CleanManager.ScanResult result = new CleanManager.ScanResult();
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        for (String pkg : ShortVideoSupport.PACKAGES) {
            collect(new File(data, pkg), pkg, result, listener);
        }
        if (listener != null) {
            listener.onScanFinished(TYPE, Collections.singletonList(result));
        }
        EventBus.getDefault().post(new ShortVideoSizeEvent(result.size));
        return result;
    }

    private static void collect(File dir, String pkg, CleanManager.ScanResult result,
                                CleanManager.ShortVideoScanListener listener) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, pkg, result, listener);
                continue;
            }
            result.items.add(new CleanFileInfo(file));
            result.size += file.length();
            if (listener != null) {
                listener.onScanning(file.getAbsolutePath(), result.size, result.items.size(), pkg, TYPE);
            }
        }
    }
}
