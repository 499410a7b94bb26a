package clean;

import java.util.Set;

/**
 * Asks a list page to delete files: its checked files, or with selectedOnly the files whose
 * CleanFileInfo hash codes are in ids.
 */
public class DeleteEvent {
    public boolean selectedOnly;
    public Set<Integer> ids;
    /** Index of the page that should delete. */
    public int page;
    /** Whether an ad is shown after this delete. */
    public boolean showAd;
    public String reportKey;
    public int fromSource;
}
