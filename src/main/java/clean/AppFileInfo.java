package clean;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The files one app keeps on external storage (Android/data and Android/media folders).
 */
public class AppFileInfo {
    public String packageName;
    public String label;
    public long totalSize;
    public final List<CleanFileInfo> files = new ArrayList<>();
}
