package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the documents page from its home card.
 */
public class DocumentCardAction extends CardAction {

    public DocumentCardAction() {
        super(10);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent(activity, good.security.DocumentsActivity.class);
    }
}
