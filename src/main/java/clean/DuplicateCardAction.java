package clean;

import android.app.Activity;
import android.content.Intent;
import good.security.ChatFileListActivity;

/**
 * Opens the list of duplicate files with the card's result.
 */
public class DuplicateCardAction extends CardAction {

    public DuplicateCardAction() {
        super(8);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        CleanManager.getInstance().setSelectedResult(((CleanCard) item).result);
        return new Intent(activity, ChatFileListActivity.class);
    }
}
