package clean;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the Facebook files page with the card's result.
 */
public class FacebookCardAction extends CardAction {

    public FacebookCardAction() {
        super(37);
    }

    @Override
    protected Intent createIntent(Activity activity, ListItem item) {
        CleanManager.getInstance().setSelectedResult(((CleanCard) item).result);
        return new Intent().setClassName(activity, "good.security.CleanResultActivity");
    }
}
