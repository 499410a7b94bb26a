package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app manager from the app management card.
 */
public class AppManageCardAction extends CardAction {

    public AppManageCardAction() {
        super(40);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        Intent intent = new Intent(activity, good.security.AppManagerActivity.class);
        intent.putExtra("key_intent_from_code", 100);
        return intent;
    }
}
