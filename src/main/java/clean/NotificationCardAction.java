package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the notification cleaner from its home card.
 */
public class NotificationCardAction extends CardAction {

    public NotificationCardAction() {
        super(34);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        return new Intent(activity, good.security.NotificationCleanActivity.class);
    }
}
