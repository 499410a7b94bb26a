package clean;

import android.app.Activity;
import android.content.Intent;
import good.security.RubbishListActivity;

/**
 * Opens the junk list from the junk card.
 */
public class TrashCardAction extends CardAction {

    public TrashCardAction() {
        super(0);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent(activity, RubbishListActivity.class);
    }
}
