package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the large files page from its home card.
 */
public class LargeFileCardAction extends CardAction {

    public LargeFileCardAction() {
        super(12);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent(activity, good.security.LargeFilesActivity.class);
    }
}
