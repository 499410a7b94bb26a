package clean;

import android.app.Activity;
import android.content.Intent;
import good.security.CleanResultActivity;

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
        return new Intent(activity, CleanResultActivity.class);
    }
}
