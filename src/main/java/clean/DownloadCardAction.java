package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the downloaded files page from its home card.
 */
public class DownloadCardAction extends CardAction {

    public DownloadCardAction() {
        super(9);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent(activity, good.security.DownloadedFilesActivity.class);
    }
}
