package clean;

import com.scanengine.clean.files.ui.listitem.CleanFileInfo;

import org.lorvaria.mediation.openapi.AdResponse;

/**
 * A native ad shown as a row of a file list; the list keeps it beside its file rows.
 */
public class AdListItem extends CleanFileInfo {

    /** The loaded ad the row shows. */
    public AdResponse ad;
}
