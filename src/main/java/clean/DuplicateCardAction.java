package clean;

import android.app.Activity;
import android.content.Intent;
import good.security.DownloadedFilesActivity2;

/**
 * Opens the duplicate copies of the card's result, by age, from its home card.
 */
public class DuplicateCardAction extends CardAction {

    public DuplicateCardAction() {
        super(8);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        CleanManager.getInstance().setSelectedResult(((CleanCard) item).result);
        return new Intent(activity, DownloadedFilesActivity2.class).putExtra("fromSource", "home");
    }
}
