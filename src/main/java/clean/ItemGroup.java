package clean;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import java.util.ArrayList;

/**
 * A list row that groups file entries under one name and timestamp.
 */
public class ItemGroup implements ListItem {

    public ArrayList<CleanFileInfo> items = new ArrayList<>();
    public String name;
    public long timestamp;

    @Override
    public int getType() {
        // The value is fixed, so every group shares one view type.
        return 9;
    }
}
