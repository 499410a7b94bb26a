package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app manager to uninstall apps from its home card.
 */
public class UninstallCardAction extends CardAction {

    public UninstallCardAction() {
        super(4);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent(activity, good.security.AppManagerActivity.class);
    }
}
