package clean;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

/**
 * A file was checked or unchecked outside its list (e.g. in the viewer); position is the list
 * page it belongs to.
 */
public class CheckItemEvent {
    public int position;
    public boolean checked;
    public CleanFileInfo file;
}
